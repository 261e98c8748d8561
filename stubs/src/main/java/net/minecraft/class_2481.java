// Stand-in for Minecraft 1.21.1 NbtByte (intermediary net.minecraft.class_2481): a byte NBT element (also booleans).
package net.minecraft;

public class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    /** of(boolean): 1 or 0. */
    public static class_2481 method_23234(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public int method_10701() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
