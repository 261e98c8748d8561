/*
 * Sends a chat component to a player, and quietly does nothing when the player or message is null
 * or the message's plain text is blank.
 */
package com.vallatia.cobblespawnalertreforged.text;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AlertChatSender {
    private AlertChatSender() {}

    public static void send(class_3222 player, class_2561 message) {
        if (player == null || message == null) return;

        // protection simple anti null/vide (légère)
        String plain = message.getString();
        if (plain == null || plain.trim().isEmpty()) return;

        player.method_7353(message, false);
    }
}
