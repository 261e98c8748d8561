// Stand-in for Minecraft 1.21.1 ServerCommandSource (intermediary net.minecraft.class_2168): who runs a command, where, with what permission.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** A player's source ({@code player.method_5671()}): the host runs commands only as its players. */
public class class_2168 {
    private final class_3222 player;
    /** A level the source was raised to ({@link #method_9230}); 0 for the player's own source. */
    private final int raisedLevel;

    public class_2168(class_3222 player) {
        this(player, 0);
    }

    private class_2168(class_3222 player, int raisedLevel) {
        this.player = player;
        this.raisedLevel = raisedLevel;
    }

    /** getPlayer */
    public class_3222 method_44023() {
        return player;
    }

    /** hasPermissionLevel: the player's op level, or the level the source was raised to. */
    public boolean method_9259(int level) {
        return level <= raisedLevel || player.method_5687(level);
    }

    /** withMaxLevel: the same source with at least this permission level (a higher one is kept). */
    public class_2168 method_9230(int level) {
        return method_9259(level) ? this : new class_2168(player, level);
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return player.method_5682();
    }

    /** getName */
    public String method_9214() {
        return player.method_5820();
    }

    /** sendFeedback: to the player's chat. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }

    /** sendError: the message in red. */
    public void method_9213(class_2561 message) {
        player.method_7353(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061), false);
    }
}
