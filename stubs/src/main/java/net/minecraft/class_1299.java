// Stand-in for Minecraft 1.21.1 EntityType (intermediary net.minecraft.class_1299): a registered entity type with its size.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    /** PLAYER */
    public static final class_1299<class_3222> field_6097 = register("minecraft:player", 0.6f, 1.8f);

    final float width;
    final float height;

    private class_1299(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Host helper: creates a type of the given size and registers it in Registries.ENTITY_TYPE under the id. */
    public static <T extends class_1297> class_1299<T> register(String id, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>(width, height));
    }
}
