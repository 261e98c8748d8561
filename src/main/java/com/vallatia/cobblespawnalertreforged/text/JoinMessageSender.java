/*
 * Sends a welcome block to each player as they join the server, but only when the main config's
 * showWorldLoadChatMessage flag is set. register hooks the join event, and each join then sends
 * four chat lines. These are a loaded notice, a help line whose "/csar help" part runs that
 * command when clicked, a next-update notice, and a row of three clickable links separated by " |
 * ". Apart from the command, separators and link labels, the text is translation keys, so the
 * receiving client supplies the wording.
 */
package com.vallatia.cobblespawnalertreforged.text;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class JoinMessageSender {
    /**
     * Targets of the link row, opened by the click events built in link.
     */
    private static final String GITHUB_URL = "https://code.example/example-author/CobbleSpawnAlert-Reforged";
    private static final String DISCORD_URL = "https://chat.example/invite";
    private static final String BISECT_URL = "https://links.example/bisect";

    private JoinMessageSender() {
    }

    /**
     * Each call adds another listener, so calling this twice would send the block twice per join.
     */
    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> send(handler.field_14140));
    }

    private static void send(class_3222 player) {
        // When the flag is off, none of the four lines is sent.
        if (!ConfigManager.main().messages.showWorldLoadChatMessage) {
            return;
        }
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.join.loaded").method_27692(class_124.field_1065), false);

        class_5250 helpLine = class_2561.method_43471("cobblespawnalertreforged.join.help.prefix")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("/csar help")
                        .method_27692(class_124.field_1075)
                        .method_27694(style -> style
                                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar help"))
                                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                        class_2561.method_43471("cobblespawnalertreforged.join.help.hover").method_27692(class_124.field_1054)))));
        player.method_7353(helpLine, false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.join.next_update").method_27692(class_124.field_1063), false);

        // Starts from an empty literal so the links and separators are appended as siblings under
        // a parent that carries no style of its own.
        class_5250 linksLine = class_2561.method_43470("")
                .method_10852(link("Discord", DISCORD_URL, class_2561.method_43471("cobblespawnalertreforged.join.discord.hover")))
                .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                .method_10852(link("GitHub", GITHUB_URL, class_2561.method_43471("cobblespawnalertreforged.join.github.hover")))
                .method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1063))
                .method_10852(link("BH", BISECT_URL, class_2561.method_43471("cobblespawnalertreforged.join.bisect.hover")));
        player.method_7353(linksLine, false);
    }

    /**
     * Builds a styled label whose click event opens url and whose hover event shows a formatted
     * form of the given hover text.
     */
    private static class_5250 link(String label, String url, class_2561 hover) {
        return class_2561.method_43470(label)
                .method_27692(class_124.field_1060)
                .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, hover.method_27661().method_27692(class_124.field_1054))));
    }
}
