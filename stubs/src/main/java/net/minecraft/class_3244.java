// Stand-in for Minecraft 1.21.1 ServerPlayNetworkHandler (intermediary net.minecraft.class_3244): a player's server-side play connection.
package net.minecraft;

public class class_3244 {
    /** The connected player ({@code player}). */
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
