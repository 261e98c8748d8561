/*
 * Builds the chat line announcing a capture: a prefix, the captor's name, a separator, the Pokémon
 * name, then optional category, alpha, shiny and level tags. Every part is appended in that fixed
 * order to one root text. Each optional part is gated by a flag read from the main config at call
 * time, so config changes apply to the next message built.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.rarity.Category;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

public final class CaptureMessageBuilder {
    private CaptureMessageBuilder() {
    }

    /**
     * Returns the assembled text. captureId is used only inside the gg click command, so it
     * matters only when gg is enabled. pokemonName must not be null, because its string form feeds
     * the URL template even when the Pokémon click is disabled.
     */
    public static class_2561 build(
            String captureId,
            String captorName,
            class_2561 pokemonName,
            String speciesId,
            Category category,
            boolean alpha,
            boolean shiny,
            int level
    ) {
        MainConfig main = ConfigManager.main();
        MainConfig.GG gg = main.gg;

        // An empty literal serves as the root, and every piece below is added to it as a child in
        // display order.
        class_5250 msg = class_2561.method_43470("");
        msg.method_10852(class_2561.method_43471("cobblespawnalertreforged.chat.capture.prefix")
                .method_27692(class_124.field_1080));

        class_5250 playerText = class_2561.method_43470(captorName).method_27692(class_124.field_1080);
        // When gg is enabled, clicking the captor name runs "/csar gg <captureId>" and hovering
        // shows a translated hint. Otherwise the name carries only its formatting.
        if (gg.enabled) {
            playerText = playerText.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar gg " + captureId))
                    .method_10949(new class_2568(
                            class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.gg").method_27692(class_124.field_1054)
                    )));
        }
        msg.method_10852(playerText);

        msg.method_10852(class_2561.method_43471("cobblespawnalertreforged.chat.capture.separator")
                .method_27692(class_124.field_1080));

        String species = speciesId;
        // Strips a namespace, so "cobblemon:pikachu" becomes "pikachu". The limit of 2 keeps any
        // later colons in the path, and an id without a colon passes through unchanged.
        if (species != null && species.contains(":")) {
            species = species.split(":", 2)[1];
        }
        // Fills both placeholders. For example, template "{species}/{pokemon}" with speciesId
        // "cobblemon:pikachu" and name "Pikachu" gives "pikachu/Pikachu". A null speciesId
        // substitutes an empty string.
        String url = main.pokemonClick.urlTemplate
                .replace("{species}", species == null ? "" : species)
                .replace("{pokemon}", pokemonName.getString());

        class_5250 pokemonText = pokemonName.method_27661().method_27692(class_124.field_1068);
        // The click that opens the URL and its hover hint are attached only when the Pokémon click
        // is enabled in config.
        if (main.pokemonClick.enabled) {
            pokemonText = pokemonText.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                    .method_10949(new class_2568(
                            class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_page").method_27692(class_124.field_1054)
                    )));
        }
        msg.method_10852(pokemonText);

        // The category tag appears only if the config allows it, a category was supplied and that
        // category reports itself visible. It takes the category's own colour.
        if (main.display.showCategory && category != null && category.isVisible()) {
            msg.method_10852(class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471(category.translationKey()))
                    .method_27693(")")
                    .method_27692(category.color()));
        }

        if (main.display.showAlpha && alpha) {
            msg.method_10852(class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471("cobblespawnalertreforged.category.alpha"))
                    .method_27693(")")
                    .method_27692(class_124.field_1079));
        }

        if (main.display.showShiny && shiny) {
            msg.method_10852(class_2561.method_43470(" ✨").method_27692(class_124.field_1065));
        }

        // A level of zero or below omits the level tag even when showLevel is on.
        if (main.display.showLevel && level > 0) {
            msg.method_10852(class_2561.method_43469("cobblespawnalertreforged.chat.level", level)
                    .method_27692(class_124.field_1080));
        }

        return msg;
    }
}
