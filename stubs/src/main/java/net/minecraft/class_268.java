// Stand-in for Minecraft 1.21.1 Team (intermediary net.minecraft.class_268): a named scoreboard team with a colour.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_268 {
    private final String name;
    private class_124 color = class_124.field_1070;
    final Set<String> members = new HashSet<>();

    class_268(String name) {
        this.name = name;
    }

    /** getName */
    public String method_1197() {
        return name;
    }

    /** setColor */
    public void method_1141(class_124 color) {
        this.color = color;
    }

    /** getPlayerList: the score holders (player names, entity UUIDs) in this team. */
    public Set<String> method_1204() {
        return Set.copyOf(members);
    }
}
