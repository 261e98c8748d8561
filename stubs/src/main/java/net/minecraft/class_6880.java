// Stand-in for Minecraft 1.21.1 RegistryEntry (intermediary net.minecraft.class_6880): a registry value with its key.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    /** value. */
    T comp_349();

    /** getKey: empty for a direct (unregistered) entry. */
    Optional<class_5321<T>> method_40230();

    /** RegistryEntry.Reference: a value registered under a key. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
