/*
 * Works out which chat formatting values an alert message uses for a given player, and applies one
 * of those values plus a bold flag to a text component. resolve starts from the server config's
 * alertColors, switches to the player's own saved colors when that player has opted out of the
 * server colors, and falls back to a newly constructed AlertTextColors when neither is set. Each
 * field is then passed through AlertTextColors.formatting with its own fallback value. The two
 * apply overloads accept either a class_2561, which is copied first, or a class_5250, which is
 * styled directly.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class AlertChatColors {

    private AlertChatColors() {
    }

    /**
     * A null UUID skips the per-player lookup, so only the server configuration is consulted.
     */
    public static Resolved resolve(UUID playerUuid) {
        AlertTextColors source = ConfigManager.main().alertColors;

        if (playerUuid != null) {
            PlayerAlertSettings settings = PlayerAlertSettingsManager.get(playerUuid);

            // The player's colors win only when settings exist, the player disabled
            // useServerAlertColors, and a color set is actually stored; otherwise the server set
            // stays.
            if (settings != null && !settings.useServerAlertColors && settings.alertColors != null) {
                source = settings.alertColors;
            }
        }

        // Covers a config with no alertColors, so the field reads below never dereference null.
        if (source == null) {
            source = new AlertTextColors();
        }

        return new Resolved(
                AlertTextColors.formatting(source.tag, class_124.field_1065),
                source.tagBold,

                AlertTextColors.formatting(source.pokemon, class_124.field_1075),
                source.pokemonBold,

                AlertTextColors.formatting(source.category, class_124.field_1076),
                AlertTextColors.formatting(source.player, class_124.field_1060),
                AlertTextColors.formatting(source.coordinates, class_124.field_1054),
                AlertTextColors.formatting(source.secondary, class_124.field_1080),
                AlertTextColors.formatting(source.separator, class_124.field_1063)
        );
    }

    /**
     * A null text becomes the empty component from method_43473 before being styled.
     */
    public static class_5250 apply(class_2561 text, class_124 color, boolean bold) {
        class_5250 copy = text == null ? class_2561.method_43473() : text.method_27661();
        return apply(copy, color, bold);
    }

    /**
     * A null color falls back to class_124.field_1068. The bold flag is written even when false,
     * rather than being left unset.
     */
    public static class_5250 apply(class_5250 text, class_124 color, boolean bold) {
        if (text == null) {
            text = class_2561.method_43473();
        }

        class_124 resolved = color == null ? class_124.field_1068 : color;

        return text
                .method_27692(resolved)
                .method_27694(style -> style.method_10982(bold));
    }

    /**
     * Immutable result of resolve; only the tag and pokemon parts carry their own bold flag.
     */
    public static final class Resolved {
        public final class_124 tag;
        public final boolean tagBold;

        public final class_124 pokemon;
        public final boolean pokemonBold;

        public final class_124 category;
        public final class_124 player;
        public final class_124 coordinates;
        public final class_124 secondary;
        public final class_124 separator;

        private Resolved(
                class_124 tag,
                boolean tagBold,
                class_124 pokemon,
                boolean pokemonBold,
                class_124 category,
                class_124 player,
                class_124 coordinates,
                class_124 secondary,
                class_124 separator
        ) {
            this.tag = tag;
            this.tagBold = tagBold;

            this.pokemon = pokemon;
            this.pokemonBold = pokemonBold;

            this.category = category;
            this.player = player;
            this.coordinates = coordinates;
            this.secondary = secondary;
            this.separator = separator;
        }
    }
}
