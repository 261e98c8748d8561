// Stand-in for Minecraft 1.21.1 ServerCommandSource (intermediary net.minecraft.class_2168): who runs a command, where, with what permission.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** A player's source ({@code player.method_5671()}) or the console ({@code server.getCommandSource()}). */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final String name;

    public class_2168(MinecraftServer server, class_3222 player, int level, String name) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.name = name;
    }

    /** getPlayer: the player, or null for the console. */
    public class_3222 method_44023() {
        return player;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getName */
    public String method_9214() {
        return name;
    }

    /** sendFeedback: to the player's chat, or printed for the console. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    /** sendError: the message in red. */
    public void method_9213(class_2561 message) {
        send(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    private void send(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            System.out.println("[console] " + message.describe());
        }
    }
}
