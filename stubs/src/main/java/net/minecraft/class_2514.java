// Stand-in for Minecraft 1.21.1 AbstractNbtNumber (intermediary net.minecraft.class_2514): a numeric NBT element.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    /** intValue. */
    public abstract int method_10701();

    /** byteValue. */
    public byte method_10698() {
        return (byte) method_10701();
    }
}
