// Stand-in for Minecraft 1.21.1 NbtString (intermediary net.minecraft.class_2519): a string NBT element.
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = java.util.Objects.requireNonNull(value, "Null string not allowed");
    }

    /** of. */
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public byte method_10711() {
        return 8;
    }

    @Override
    public String method_10714() {
        return value;
    }

    @Override
    public String toString() {
        // Always double-quoted; the game single-quotes text whose first quote mark is a double
        // quote.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
