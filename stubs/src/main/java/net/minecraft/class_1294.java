// Stand-in for Minecraft 1.21.1 StatusEffects (intermediary net.minecraft.class_1294): the effects the mod uses.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    /** SLOW_FALLING */
    public static final class_6880<class_1291> field_5906 = new class_6880.class_6883<>(
            class_5321.method_29179(class_7924.field_41208, class_2960.method_60656("slow_falling")));
}
