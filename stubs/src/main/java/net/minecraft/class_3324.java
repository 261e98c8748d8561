// Stand-in for Minecraft 1.21.1 PlayerManager (intermediary net.minecraft.class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    final List<class_3222> players = new ArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer by UUID, or null. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** broadcast: sends the message to every player. */
    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 p : List.copyOf(players)) {
            p.method_7353(message, overlay);
        }
    }
}
