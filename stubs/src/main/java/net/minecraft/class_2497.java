// Stand-in for Minecraft 1.21.1 NbtInt (intermediary net.minecraft.class_2497): an int NBT element.
package net.minecraft;

public class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) {
        this.value = value;
    }

    /** of. */
    public static class_2497 method_23247(int value) {
        // Always a new object; the game caches small values.
        return new class_2497(value);
    }

    @Override
    public byte method_10711() {
        return 3;
    }

    @Override
    public int method_10701() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
