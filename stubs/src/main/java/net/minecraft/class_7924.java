// Stand-in for Minecraft 1.21.1 RegistryKeys (intermediary net.minecraft.class_7924): keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    /** WORLD */
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60656("dimension"));
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(class_2960.method_60656("worldgen/biome"));
    /** STATUS_EFFECT */
    public static final class_5321<class_2378<class_1291>> field_41208 = class_5321.method_29180(class_2960.method_60656("mob_effect"));
}
