// Stand-in for Minecraft 1.21.1 NbtList (intermediary net.minecraft.class_2499): a list of NBT elements of one type.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    /** getHeldType: the element type id, 0 when empty. */
    public byte method_10601() {
        return elements.isEmpty() ? 0 : elements.get(0).method_10711();
    }

    /** The element at index (the game's intermediary name for get(int)). */
    public class_2520 method_10534(int index) {
        return elements.get(index);
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
