// Stand-in for Minecraft 1.21.1 RegistryEntry (intermediary net.minecraft.class_6880): a registry entry, known by its key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    /** getKey: empty for a direct (unregistered) entry. */
    Optional<class_5321<T>> method_40230();

    /** RegistryEntry.Reference: an entry registered under a key (the mod never reads the value). */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;

        public class_6883(class_5321<T> key) {
            this.key = key;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }
    }
}
