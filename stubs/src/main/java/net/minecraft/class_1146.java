// Stand-in for Minecraft 1.21.1 WeightedSoundSet (intermediary net.minecraft.class_1146): the sounds registered under one id.
package net.minecraft;

public class class_1146 {
    private final class_2960 id;

    public class_1146(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "WeightedSoundSet[" + id + "]";
    }
}
