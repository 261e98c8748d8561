// Stand-in for Minecraft 1.21.1 MathHelper (intermediary net.minecraft.class_3532): math helpers the mod calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** clamp(int, min, max). */
    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
