// Stand-in for Minecraft 1.21.1 BlockState (intermediary net.minecraft.class_2680): the state of one block.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** isAir */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** getFluidState */
    public class_3610 method_26227() {
        return class_3610.EMPTY;
    }

    /** isOf */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }
}
