// Stand-in for Minecraft 1.21.1 Block (intermediary net.minecraft.class_2248): a block with one state.
package net.minecraft;

/** Register a new block with {@code class_2378.method_10230(class_7923.field_41175, id, new class_2248())}. */
public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    /** getDefaultState */
    public class_2680 method_9564() {
        return defaultState;
    }
}
