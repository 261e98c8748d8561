// Stand-in for Minecraft 1.21.1 RegistryKey (intermediary net.minecraft.class_5321): a registry id plus a value id.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registryKey, id): a key inside the registry named by registryKey. */
    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 value) {
        return new class_5321<>(registry.value, value);
    }

    /** ofRegistry(id): the key naming a registry (its own registry is minecraft:root). */
    public static <T> class_5321<T> method_29180(class_2960 registry) {
        return new class_5321<>(ROOT, registry);
    }

    /** getValue. */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && registry.equals(k.registry) && value.equals(k.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, value);
    }
}
