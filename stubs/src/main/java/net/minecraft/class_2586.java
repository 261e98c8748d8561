// Stand-in for Minecraft 1.21.1 BlockEntity (intermediary net.minecraft.class_2586): data attached to a block position.
package net.minecraft;

/** Other mods' block entities extend this; the host places them with {@code world.addBlockEntity}. */
public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos.method_10062();
        this.state = state;
    }

    /** getPos */
    public class_2338 method_11016() {
        return pos;
    }

    /** getCachedState */
    public class_2680 method_11010() {
        return state;
    }
}
