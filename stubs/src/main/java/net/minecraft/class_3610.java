// Stand-in for Minecraft 1.21.1 FluidState (intermediary net.minecraft.class_3610): the stand-in terrain holds no fluid.
package net.minecraft;

public final class class_3610 {
    /** The fluid state of every stand-in block: none. */
    static final class_3610 EMPTY = new class_3610();

    private class_3610() {}

    /** isEmpty */
    public boolean method_15769() {
        return this == EMPTY;
    }
}
