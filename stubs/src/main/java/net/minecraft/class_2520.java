// Stand-in for Minecraft 1.21.1 NbtElement (intermediary net.minecraft.class_2520): a value in an NBT tree.
package net.minecraft;

public interface class_2520 {
    /** getType: the type id (1 byte, 3 int, 8 string, 9 list, 10 compound, 11 int array). */
    byte method_10711();

    /** asString: the text for a string element, SNBT for the others. */
    default String method_10714() {
        return toString();
    }
}
