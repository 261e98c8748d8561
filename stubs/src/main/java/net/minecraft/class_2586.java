// Stand-in for Minecraft 1.21.1 BlockEntity (intermediary net.minecraft.class_2586): data attached to a block position.
package net.minecraft;

/** Other mods' block entities extend this; the host places them with {@code world.addBlockEntity}. */
public class class_2586 {
    private final class_2338 pos;
    class_1937 world;

    public class_2586(class_2338 pos) {
        this.pos = pos.method_10062();
    }

    /** getWorld: the world it was placed in, or null before that. */
    public class_1937 method_10997() {
        return world;
    }

    /** getPos */
    public class_2338 method_11016() {
        return pos;
    }
}
