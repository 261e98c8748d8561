// Stand-in for Minecraft 1.21.1 Blocks (intermediary net.minecraft.class_2246): the blocks of the stand-in terrain and those the mod names.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /** AIR */
    public static final class_2248 field_10124 = register("air");
    /** STONE */
    public static final class_2248 field_10340 = register("stone");
    /** GRASS_BLOCK */
    public static final class_2248 field_10219 = register("grass_block");
    /** NETHERRACK */
    public static final class_2248 field_10515 = register("netherrack");
    /** CACTUS */
    public static final class_2248 field_10029 = register("cactus");
    /** MAGMA_BLOCK */
    public static final class_2248 field_10092 = register("magma_block");

    private static class_2248 register(String path) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), new class_2248());
    }
}
