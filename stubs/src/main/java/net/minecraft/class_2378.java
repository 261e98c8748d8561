// Stand-in for Minecraft 1.21.1 Registry (intermediary net.minecraft.class_2378): ids of registered values.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

/** A plain map from registered value to its id (the game's interface hierarchy is not rebuilt). */
public class class_2378<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** getId: the id the value was registered under, or null when it is not registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** register: adds the value under the id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.ids.containsValue(id)) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        registry.ids.put(value, id);
        return value;
    }
}
