/*
 * Turns one spawn's data into a chat alert component laid out in one of three modes: LEGACY_ONLY,
 * HYBRID or UI_ONLY. Every public build overload ends in buildResolved. The per-player overload
 * first tries that player's own message template, which renderCustomTemplate fills from a map of
 * prebuilt placeholder components, and uses the fixed layouts only when the template gives no
 * visible text. Mode, colors and coordinate visibility come either from global defaults or from
 * the player's settings, while display toggles and the click URL are read from
 * ConfigManager.main() on each call. Interactive parts carry /csar commands ending in the spawn
 * id, which links the chat text back to one spawn.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.alerts.CoordinateVisibility;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.rarity.Category;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

/**
 * Builds the final player-facing spawn alert component (has accent/custom colors).
 */
public final class MessageBuilder {

    /**
     * Only static methods are exposed; the private constructor means the class is never
     * instantiated.
     */
    private MessageBuilder() {
    }

    /**
     * Builds with global defaults and alreadyCaptured set to false.
     */
    public static class_2561 build(String spawnId, class_2561 pokemonName, Category category, boolean alpha, boolean shiny, boolean radiant,
                                   int level, String nearestPlayer, int x, int y, int z, class_2561 biome, String speciesId,
                                   PokemonHoverData hoverData) {
        // The (UUID) cast picks the per-player overload; a bare null would match both the UUID and
        // the Resolved overloads and would not compile.
        return build(spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer, x, y, z, biome, speciesId, hoverData, false, (UUID) null);
    }

    public static class_2561 build(String spawnId, class_2561 pokemonName, Category category, boolean alpha, boolean shiny, boolean radiant,
                                   int level, String nearestPlayer, int x, int y, int z, class_2561 biome, String speciesId,
                                   PokemonHoverData hoverData, AlertChatColors.Resolved colors) {
        // Forwards to the explicit-colors overload with alreadyCaptured set to false; a null
        // colors argument is resolved there.
        return build(spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer, x, y, z, biome, speciesId, hoverData, false, colors);
    }

    // Overload with capture state and explicit colors; falls back to default colors when none are given.
    public static class_2561 build(String spawnId, class_2561 pokemonName, Category category, boolean alpha, boolean shiny, boolean radiant,
                                   int level, String nearestPlayer, int x, int y, int z, class_2561 biome, String speciesId,
                                   PokemonHoverData hoverData, boolean alreadyCaptured, AlertChatColors.Resolved colors) {
        MainConfig main = ConfigManager.main();
        // A null colors argument is resolved for a null player, the same lookup the per-player
        // overload makes with a real UUID.
        AlertChatColors.Resolved resolvedColors = colors == null ? AlertChatColors.resolve(null) : colors;

        // Always uses the global pokemonInfoUi mode and the null-player coordinate setting, and
        // never consults a custom template.
        return buildResolved(
                spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer,
                x, y, z, biome, speciesId, hoverData, alreadyCaptured,
                main.pokemonInfoUi.mode, CoordinateVisibility.pokemon(null), resolvedColors
        );
    }

    // Resolves player-specific settings (display mode, colors, coordinates, custom message) for playerUuid.
    public static class_2561 build(String spawnId, class_2561 pokemonName, Category category, boolean alpha, boolean shiny, boolean radiant,
                                   int level, String nearestPlayer, int x, int y, int z, class_2561 biome, String speciesId,
                                   PokemonHoverData hoverData, boolean alreadyCaptured, UUID playerUuid) {
        MainConfig main = ConfigManager.main();

        // Mode, colors and coordinate visibility are all looked up for this player, and the same
        // three values feed both the custom template and the fixed layout below. The global mode
        // is handed to the settings manager as its second argument.
        MainConfig.PokemonInfoUiMode effectiveMode = PlayerAlertSettingsManager.getEffectiveDisplayMode(playerUuid, main.pokemonInfoUi.mode);
        AlertChatColors.Resolved effectiveColors = AlertChatColors.resolve(playerUuid);
        boolean showCoordinates = CoordinateVisibility.pokemon(playerUuid);

        // The template path runs only when the player has switched it on; its result is kept only
        // if it has some non-whitespace text.
        if (PlayerAlertSettingsManager.isCustomPokemonMessageEnabled(playerUuid)) {
            class_2561 customMessage = buildCustomPokemonTemplate(
                    PlayerAlertSettingsManager.getCustomPokemonMessage(playerUuid),
                    spawnId,
                    pokemonName,
                    category,
                    alpha,
                    shiny,
                    radiant,
                    level,
                    nearestPlayer,
                    x,
                    y,
                    z,
                    biome,
                    speciesId,
                    hoverData,
                    alreadyCaptured,
                    effectiveMode,
                    showCoordinates,
                    effectiveColors
            );

            // A null result, or one whose plain text trims to empty, falls through to the normal
            // layout. For example, a template made of just a backslash and an n renders a single
            // newline, which trims to an empty string.
            if (customMessage != null && !customMessage.getString().trim().isEmpty()) {
                return customMessage;
            }
        }

        // Reached when no template is enabled or when the template gave only whitespace, using the
        // same per-player mode, visibility and colors.
        return buildResolved(
                spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer,
                x, y, z, biome, speciesId, hoverData, alreadyCaptured, effectiveMode, showCoordinates, effectiveColors
        );
    }

    /**
     * Prebuilds one component per supported key and hands the map to renderCustomTemplate, so the
     * template text alone decides order and spacing. Unlike the fixed layouts, it ignores the
     * display show toggles: category, variant, level, player and biome appear whenever their data
     * is present and visible.
     */
    private static class_2561 buildCustomPokemonTemplate(String template,
                                                         String spawnId,
                                                         class_2561 pokemonName,
                                                         Category category,
                                                         boolean alpha,
                                                         boolean shiny,
                                                         boolean radiant,
                                                         int level,
                                                         String nearestPlayer,
                                                         int x,
                                                         int y,
                                                         int z,
                                                         class_2561 biome,
                                                         String speciesId,
                                                         PokemonHoverData hoverData,
                                                         boolean alreadyCaptured,
                                                         MainConfig.PokemonInfoUiMode effectiveMode,
                                                         boolean showCoordinates,
                                                         AlertChatColors.Resolved colors) {
        // A null or blank template returns before any placeholder component is built.
        if (template == null || template.isBlank()) {
            return class_2561.method_43473();
        }

        // Keys are stored in lower case because renderCustomTemplate trims and lower-cases the
        // name inside braces before the lookup. Insertion order has no effect on the output.
        Map<String, class_2561> placeholders = new LinkedHashMap<>();
        placeholders.put("prefix", buildCustomPrefix(spawnId, effectiveMode, colors));
        placeholders.put("pokemon", buildCustomPokemonComponent(spawnId, pokemonName, speciesId, hoverData, effectiveMode, colors));
        placeholders.put("category", buildCustomCategoryComponent(spawnId, category, colors));
        placeholders.put("variant", buildCustomVariantComponent(alpha, shiny, radiant, colors));
        // A level of zero or below maps to the same method_43473 value used for other absent
        // fields, instead of the text "0".
        placeholders.put("level", level > 0 ? class_2561.method_43470(Integer.toString(level)).method_27692(colors.secondary) : class_2561.method_43473());
        placeholders.put("player", buildCustomPlayerComponent(spawnId, nearestPlayer, colors));
        // A null biome maps to method_43473; otherwise the biome gets the secondary color.
        placeholders.put("biome", biome == null ? class_2561.method_43473() : biome.method_27661().method_27692(colors.secondary));
        placeholders.put("captured", alreadyCaptured ? buildCapturedPlaceholder() : class_2561.method_43473());
        // The species id is shown in full, namespace included, while buildLegacyPokemonComponent
        // strips the namespace for its URL. A null id becomes an empty literal.
        placeholders.put("speciesid", class_2561.method_43470(speciesId == null ? "" : speciesId).method_27692(colors.secondary));

        // When coordinates are hidden the four keys still exist, so "{x}" or "{coords}" is
        // consumed and renders as method_43473 instead of staying in the message as literal
        // braces.
        if (showCoordinates) {
            placeholders.put("coords", buildCustomCoordsComponent(spawnId, x, y, z, colors));
            placeholders.put("x", class_2561.method_43470(Integer.toString(x)).method_27692(colors.coordinates));
            placeholders.put("y", class_2561.method_43470(Integer.toString(y)).method_27692(colors.coordinates));
            placeholders.put("z", class_2561.method_43470(Integer.toString(z)).method_27692(colors.coordinates));
        } else {
            placeholders.put("coords", class_2561.method_43473());
            placeholders.put("x", class_2561.method_43473());
            placeholders.put("y", class_2561.method_43473());
            placeholders.put("z", class_2561.method_43473());
        }

        return renderCustomTemplate(template, placeholders);
    }

    /**
     * The prefix gets the /csar ui action only in HYBRID mode with a non-blank spawn id, matching
     * buildHybrid; otherwise it is plain styled text, as in buildLegacy and buildUiOnly.
     */
    private static class_5250 buildCustomPrefix(String spawnId,
                                                MainConfig.PokemonInfoUiMode effectiveMode,
                                                AlertChatColors.Resolved colors) {
        class_5250 prefix = AlertChatColors.apply(
                class_2561.method_43471("cobblespawnalertreforged.chat.spawn.prefix"),
                colors.tag,
                colors.tagBold
        );

        // A null or blank spawn id skips the action, so no "/csar ui " command without an id is
        // built here.
        if (effectiveMode == MainConfig.PokemonInfoUiMode.HYBRID && spawnId != null && !spawnId.isBlank()) {
            return prefix.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar ui " + spawnId))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
        }

        return prefix;
    }

    /**
     * In UI_ONLY mode the name opens the info UI through /csar ui, as in buildUiOnly. Every other
     * mode gives the name the same URL and hover handling as the fixed layouts.
     */
    private static class_5250 buildCustomPokemonComponent(String spawnId,
                                                          class_2561 pokemonName,
                                                          String speciesId,
                                                          PokemonHoverData hoverData,
                                                          MainConfig.PokemonInfoUiMode effectiveMode,
                                                          AlertChatColors.Resolved colors) {
        if (effectiveMode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            return AlertChatColors.apply(pokemonName, colors.pokemon, colors.pokemonBold)
                    .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar ui " + spawnId))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
        }

        return buildLegacyPokemonComponent(pokemonName, speciesId, hoverData, colors);
    }

    /**
     * A null or hidden category renders as method_43473. Unlike the fixed layouts there are no
     * parentheses around the name, and the /csar glow action is added only when the spawn id is
     * non-blank.
     */
    private static class_5250 buildCustomCategoryComponent(String spawnId,
                                                           Category category,
                                                           AlertChatColors.Resolved colors) {
        if (category == null || !category.isVisible()) {
            return class_2561.method_43473();
        }

        class_5250 text = class_2561.method_43471(category.translationKey())
                .method_27692(colors.category);
        if (spawnId != null && !spawnId.isBlank()) {
            return text.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar glow " + spawnId))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.toggle_glow").method_27692(class_124.field_1054))));
        }
        return text;
    }

    /**
     * Joins whichever flags are set in the order alpha, shiny, radiant, with " + " between them,
     * so with all three false nothing is appended to out. Alpha uses the category color; shiny and
     * radiant use fixed formatting constants.
     */
    private static class_5250 buildCustomVariantComponent(boolean alpha,
                                                          boolean shiny,
                                                          boolean radiant,
                                                          AlertChatColors.Resolved colors) {
        class_5250 out = class_2561.method_43473();

        if (alpha) {
            appendVariantPart(out, class_2561.method_43471("cobblespawnalertreforged.alert_type.alpha"),
                    colors.category);
        }
        if (shiny) {
            appendVariantPart(out, class_2561.method_43471("cobblespawnalertreforged.alert_type.shiny"),
                    class_124.field_1065);
        }
        if (radiant) {
            appendVariantPart(out, class_2561.method_43471("cobblespawnalertreforged.alert_type.radiant"),
                    class_124.field_1076);
        }

        return out;
    }

    private static void appendVariantPart(class_5250 out,
                                          class_2561 part,
                                          class_124 color) {
        // The separator is added only when out already has text. Alpha plus radiant gives the
        // alpha text, " + ", then the radiant text, with no leading separator.
        if (!out.getString().isBlank()) {
            out.method_10852(class_2561.method_43470(" + ").method_27692(class_124.field_1063));
        }
        out.method_10852(part.method_27661().method_27692(color));
    }

    private static class_5250 buildCustomPlayerComponent(String spawnId,
                                                         String nearestPlayer,
                                                         AlertChatColors.Resolved colors) {
        // "N/A" in any letter case counts the same as a missing name, so such a player yields
        // method_43473 and never gets a teleport action.
        if (nearestPlayer == null || nearestPlayer.isBlank() || "N/A".equalsIgnoreCase(nearestPlayer)) {
            return class_2561.method_43473();
        }

        class_5250 text = class_2561.method_43470(nearestPlayer)
                .method_27692(colors.player);
        if (spawnId != null && !spawnId.isBlank()) {
            return text.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tpplayer " + spawnId))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player").method_27692(class_124.field_1054))));
        }
        return text;
    }

    private static class_5250 buildCustomCoordsComponent(String spawnId,
                                                         int x,
                                                         int y,
                                                         int z,
                                                         AlertChatColors.Resolved colors) {
        // Formats coordinates as "[x, y, z]"; for example 10, 64, -3 gives "[10, 64, -3]". The
        // /csar tp action is attached only when the spawn id is non-blank.
        class_5250 text = class_2561.method_43470("[" + x + ", " + y + ", " + z + "]")
                .method_27692(colors.coordinates);
        if (spawnId != null && !spawnId.isBlank()) {
            return text.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tp " + spawnId))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                            class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords").method_27692(class_124.field_1054))));
        }
        return text;
    }

    /**
     * A bare check mark, unlike appendCaptureIndicator which adds spaces around it, so any spacing
     * around {captured} comes from the template text.
     */
    private static class_5250 buildCapturedPlaceholder() {
        return class_2561.method_43470("✔").method_27692(class_124.field_1060)
                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("cobblespawnalertreforged.hover.already_captured").method_27692(class_124.field_1054))));
    }

    // Supports <#RRGGBB>...</#> color tags, literal "\n" line breaks and {placeholder} keys.
    private static class_2561 renderCustomTemplate(String template, Map<String, class_2561> placeholders) {
        // Pieces are appended in template order. Plain text collects in a buffer and is flushed as
        // one piece whenever the color changes or a placeholder is inserted, so each piece keeps
        // the color that was active when it was written.
        class_5250 out = class_2561.method_43473();
        StringBuilder literal = new StringBuilder();
        // null means no color tag is open, and buffered text is flushed without a color.
        Integer activeHexColor = null;

        // The index is advanced by hand: each matched branch skips its whole token, and anything
        // unmatched is copied one character at a time at the bottom of the loop.
        for (int i = 0; i < template.length(); ) {
            // A color tag must be exactly nine characters, "<#" plus six hex digits plus ">". The
            // length guard keeps charAt(i + 8) inside the template near its end.
            if (i + 9 <= template.length()
                    && template.charAt(i) == '<'
                    && template.charAt(i + 1) == '#'
                    && template.charAt(i + 8) == '>') {
                String hex = template.substring(i + 2, i + 8);
                // If the six characters are not hex, as in "<#GGGGGG>", nothing is consumed here
                // and the "<" falls through to be copied as literal text.
                if (isHexColor(hex)) {
                    // Flushing before switching gives the text written before the tag its earlier
                    // color.
                    flushCustomLiteral(out, literal, activeHexColor);
                    // This keeps the plain 24-bit value, so "<#FF8800>" becomes
                    // 0xFF8800. Tags do not nest: a new tag replaces the current color.
                    activeHexColor = Integer.parseInt(hex, 16);
                    i += 9;
                    continue;
                }
            }

            // A closing tag flushes the buffer with the current color and then clears it, even
            // when no tag was open. Tags do not stack, so after "</#>" the text has no hex color
            // at all.
            if (template.startsWith("</#>", i)) {
                flushCustomLiteral(out, literal, activeHexColor);
                activeHexColor = null;
                i += 4;
                continue;
            }

            // Matches the two characters backslash and n in the template text, not a real newline,
            // and buffers an actual line break in their place.
            if (template.startsWith("\\n", i)) {
                literal.append('\n');
                i += 2;
                continue;
            }

            // A placeholder needs a non-empty name that is present in the map. "{}" or "{unknown}"
            // fails, so only the "{" is copied here and the rest follows as ordinary characters,
            // leaving the braces visible.
            if (template.charAt(i) == '{') {
                // If no closing brace follows, indexOf returns -1, which fails the end > i + 1
                // test.
                int end = template.indexOf('}', i + 1);
                if (end > i + 1) {
                    // Example: "Hi { Pokemon }!" yields the key "pokemon" after trim and
                    // lower-casing. Locale.ROOT keeps the result independent of the default
                    // locale; under Turkish rules, for example, "SPECIESID" would not lower-case
                    // to "speciesid".
                    String key = template.substring(i + 1, end).trim().toLowerCase(Locale.ROOT);
                    class_2561 replacement = placeholders.get(key);
                    if (replacement != null) {
                        flushCustomLiteral(out, literal, activeHexColor);
                        // The inserted placeholder keeps its own formatting unless a hex tag is
                        // open, in which case the tag color is set on top of it.
                        out.method_10852(applyTemplateHexColor(replacement, activeHexColor));
                        i = end + 1;
                        continue;
                    }
                }
            }

            literal.append(template.charAt(i));
            i++;
        }

        // Flushes the trailing text; an unclosed tag simply colors everything up to the end.
        flushCustomLiteral(out, literal, activeHexColor);
        return out;
    }

    private static void flushCustomLiteral(class_5250 out, StringBuilder literal, Integer color) {
        // An empty buffer appends nothing, so adjacent tags or placeholders add no empty pieces.
        if (literal.isEmpty()) return;
        class_5250 text = class_2561.method_43470(literal.toString());
        if (color != null) {
            text = text.method_27694(style -> style.method_36139(color));
        }
        out.method_10852(text);
        // The buffer is cleared after each flush, so the same builder collects the next run of
        // text.
        literal.setLength(0);
    }

    private static class_5250 applyTemplateHexColor(class_2561 source, Integer color) {
        // Works on the result of method_27661 and sets the tag color on its style only when a
        // color is active.
        class_5250 copy = source.method_27661();
        if (color != null) {
            copy = copy.method_27694(style -> style.method_36139(color));
        }
        return copy;
    }

    /**
     * Accepts exactly six characters, each 0-9, a-f or A-F, so the caller's Integer.parseInt(hex,
     * 16) cannot throw.
     */
    private static boolean isHexColor(String value) {
        if (value == null || value.length() != 6) return false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            boolean digit = c >= '0' && c <= '9';
            boolean lower = c >= 'a' && c <= 'f';
            boolean upper = c >= 'A' && c <= 'F';
            if (!digit && !lower && !upper) return false;
        }
        return true;
    }

    private static class_2561 buildResolved(String spawnId,
                                            class_2561 pokemonName,
                                            Category category,
                                            boolean alpha,
                                            boolean shiny,
                                            boolean radiant,
                                            int level,
                                            String nearestPlayer,
                                            int x,
                                            int y,
                                            int z,
                                            class_2561 biome,
                                            String speciesId,
                                            PokemonHoverData hoverData,
                                            boolean alreadyCaptured,
                                            MainConfig.PokemonInfoUiMode effectiveMode,
                                            boolean showCoordinates,
                                            AlertChatColors.Resolved colors) {
        // A switch expression over the mode must cover every constant to compile, and a null mode
        // throws NullPointerException. UI_ONLY is given no player, coordinate, biome, species or
        // hover data.
        return switch (effectiveMode) {
            case UI_ONLY -> buildUiOnly(spawnId, pokemonName, category, alpha, shiny, radiant, level, alreadyCaptured, colors);
            case HYBRID -> buildHybrid(spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer, x, y, z, biome, speciesId, hoverData, alreadyCaptured, showCoordinates, colors);
            case LEGACY_ONLY -> buildLegacy(spawnId, pokemonName, category, alpha, shiny, radiant, level, nearestPlayer, x, y, z, biome, speciesId, hoverData, alreadyCaptured, showCoordinates, colors);
        };
    }

    /**
     * Fixed order: prefix, optional capture mark, name, category and alpha tags, variant marker,
     * level, then player, coordinates and biome, each preceded by " • " and added only when its
     * toggle and data allow.
     */
    private static class_2561 buildLegacy(String spawnId,
                                          class_2561 pokemonName,
                                          Category category,
                                          boolean alpha,
                                          boolean shiny,
                                          boolean radiant,
                                          int level,
                                          String nearestPlayer,
                                          int x,
                                          int y,
                                          int z,
                                          class_2561 biome,
                                          String speciesId,
                                          PokemonHoverData hoverData,
                                          boolean alreadyCaptured,
                                          boolean showCoordinates,
                                          AlertChatColors.Resolved colors) {
        // Display toggles are read from ConfigManager.main() on each call rather than kept in this
        // class.
        MainConfig main = ConfigManager.main();
        MainConfig.Display d = main.display;

        class_5250 msg = class_2561.method_43470("");

        msg.method_10852(AlertChatColors.apply(class_2561.method_43471("cobblespawnalertreforged.chat.spawn.prefix"), colors.tag, colors.tagBold));
        appendCaptureIndicator(msg, alreadyCaptured);

        class_5250 pokemon = buildLegacyPokemonComponent(pokemonName, speciesId, hoverData, colors);
        msg.method_10852(pokemon);

        appendCategoryOrVariantGlowAction(msg, spawnId, category, alpha, shiny, radiant, d, colors);
        appendLevel(msg, level, d, colors);

        // Blank, null or "N/A" in any case counts as no nearby player.
        boolean hasNearestPlayer = nearestPlayer != null && !nearestPlayer.isBlank() && !"N/A".equalsIgnoreCase(nearestPlayer);
        if (d.showNearestPlayer && hasNearestPlayer) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            // The translated near-player prefix is plain secondary text; only the appended name
            // carries the /csar tpplayer action and hover.
            class_5250 playerText = class_2561.method_43471("cobblespawnalertreforged.chat.near_player_prefix").method_27692(colors.secondary)
                    .method_10852(class_2561.method_43470(nearestPlayer)
                            .method_27692(colors.player)
                            .method_27694(style -> style
                                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tpplayer " + spawnId))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                            class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player").method_27692(class_124.field_1054)))));
            msg.method_10852(playerText);
        }

        // Governed by the coordinate-visibility value passed in, not by a display toggle.
        if (showCoordinates) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            class_5250 coordsText = class_2561.method_43470("[" + x + ", " + y + ", " + z + "]")
                    .method_27692(colors.coordinates)
                    .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tp " + spawnId))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords").method_27692(class_124.field_1054))));
            msg.method_10852(coordsText);
        }

        // A biome whose text is blank is skipped along with its separator.
        if (d.showBiome && biome != null && !biome.getString().isBlank()) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            msg.method_10852(biome.method_27661().method_27692(colors.secondary));
        }

        return msg;
    }

    /**
     * Same as buildLegacy step for step, except the prefix also carries the /csar ui action and
     * the info-UI hover; a change to one of these two layouts needs the same change in the other
     * to keep them matching.
     */
    private static class_2561 buildHybrid(String spawnId,
                                          class_2561 pokemonName,
                                          Category category,
                                          boolean alpha,
                                          boolean shiny,
                                          boolean radiant,
                                          int level,
                                          String nearestPlayer,
                                          int x,
                                          int y,
                                          int z,
                                          class_2561 biome,
                                          String speciesId,
                                          PokemonHoverData hoverData,
                                          boolean alreadyCaptured,
                                          boolean showCoordinates,
                                          AlertChatColors.Resolved colors) {
        MainConfig main = ConfigManager.main();
        MainConfig.Display d = main.display;

        class_5250 msg = class_2561.method_43470("");

        // Unlike buildCustomPrefix, this attaches the action without checking the spawn id.
        class_5250 spawnPrefix = AlertChatColors.apply(class_2561.method_43471("cobblespawnalertreforged.chat.spawn.prefix"), colors.tag, colors.tagBold)
                .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar ui " + spawnId))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
        msg.method_10852(spawnPrefix);

        appendCaptureIndicator(msg, alreadyCaptured);

        class_5250 pokemon = buildLegacyPokemonComponent(pokemonName, speciesId, hoverData, colors);
        msg.method_10852(pokemon);

        appendCategoryOrVariantGlowAction(msg, spawnId, category, alpha, shiny, radiant, d, colors);
        appendLevel(msg, level, d, colors);

        boolean hasNearestPlayer = nearestPlayer != null && !nearestPlayer.isBlank() && !"N/A".equalsIgnoreCase(nearestPlayer);
        if (d.showNearestPlayer && hasNearestPlayer) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            class_5250 playerText = class_2561.method_43471("cobblespawnalertreforged.chat.near_player_prefix").method_27692(colors.secondary)
                    .method_10852(class_2561.method_43470(nearestPlayer)
                            .method_27692(colors.player)
                            .method_27694(style -> style
                                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tpplayer " + spawnId))
                                    .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                            class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player").method_27692(class_124.field_1054)))));
            msg.method_10852(playerText);
        }

        if (showCoordinates) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            class_5250 coordsText = class_2561.method_43470("[" + x + ", " + y + ", " + z + "]")
                    .method_27692(colors.coordinates)
                    .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar tp " + spawnId))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords").method_27692(class_124.field_1054))));
            msg.method_10852(coordsText);
        }

        if (d.showBiome && biome != null && !biome.getString().isBlank()) {
            msg.method_10852(class_2561.method_43470(" • ").method_27692(colors.separator));
            msg.method_10852(biome.method_27661().method_27692(colors.secondary));
        }

        return msg;
    }

    /**
     * Compact layout with no player, coordinates, biome or URL link. The name itself opens the
     * info UI, and the category and alpha tags are plain text with no glow action.
     */
    private static class_2561 buildUiOnly(String spawnId,
                                          class_2561 pokemonName,
                                          Category category,
                                          boolean alpha,
                                          boolean shiny,
                                          boolean radiant,
                                          int level,
                                          boolean alreadyCaptured,
                                          AlertChatColors.Resolved colors) {
        MainConfig main = ConfigManager.main();
        MainConfig.Display d = main.display;

        class_5250 msg = class_2561.method_43470("");

        msg.method_10852(AlertChatColors.apply(class_2561.method_43471("cobblespawnalertreforged.chat.spawn.prefix"), colors.tag, colors.tagBold));
        appendCaptureIndicator(msg, alreadyCaptured);

        // The name gets the /csar ui action instead of the URL and hover data used by the other
        // layouts.
        class_5250 pokemon = AlertChatColors.apply(pokemonName, colors.pokemon, colors.pokemonBold)
                .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar ui " + spawnId))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
        msg.method_10852(pokemon);

        appendCategoryOrVariantPlainText(msg, category, alpha, shiny, radiant, d, colors);
        appendLevel(msg, level, d, colors);

        return msg;
    }

    /**
     * Appends nothing unless captured. Otherwise it adds " ✔" with its hover and then a single
     * space, so the name that follows is separated from the mark.
     */
    private static void appendCaptureIndicator(class_5250 msg, boolean alreadyCaptured) {
        if (!alreadyCaptured) return;

        msg.method_10852(class_2561.method_43470(" ✔")
                .method_27692(class_124.field_1060)
                .method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("cobblespawnalertreforged.hover.already_captured").method_27692(class_124.field_1054)))));
        msg.method_10852(class_2561.method_43470(" "));
    }

    /**
     * Shared by the legacy and hybrid layouts and by the custom template outside UI_ONLY, so
     * changes here affect all three.
     */
    private static class_5250 buildLegacyPokemonComponent(class_2561 pokemonName,
                                                          String speciesId,
                                                          PokemonHoverData hoverData,
                                                          AlertChatColors.Resolved colors) {
        MainConfig main = ConfigManager.main();

        // Keeps only the text after the first colon: "mod:foo" becomes "foo" and "a:b:c" becomes
        // "b:c". An id without a colon is used unchanged.
        String species = speciesId;
        if (species != null && species.contains(":")) {
            species = species.split(":", 2)[1];
        }
        // {species} and {pokemon} in the configured template are replaced by plain string
        // substitution with no URL encoding; a null species becomes an empty string.
        String url = main.pokemonClick.urlTemplate
                .replace("{species}", species == null ? "" : species)
                .replace("{pokemon}", pokemonName.getString());

        class_2561 hoverText = buildPokemonHoverText(hoverData);
        // If the hover data gives no text, for example null data or every info flag off, a generic
        // open-page hover is used instead.
        if (hoverText.getString().isBlank()) {
            hoverText = class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_page").method_27692(class_124.field_1054);
        }
        // One hover instance serves both branches, so the name shows the same hover whether or not
        // clicking is enabled.
        var hoverEvent = new class_2568(class_2568.class_5247.field_24342, hoverText);

        class_5250 pokemon = AlertChatColors.apply(pokemonName, colors.pokemon, colors.pokemonBold);

        // With clicking enabled the name opens the built URL; otherwise only the hover is
        // attached.
        if (main.pokemonClick.enabled) {
            pokemon = pokemon.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                    .method_10949(hoverEvent));
        } else {
            pokemon = pokemon.method_27694(style -> style.method_10949(hoverEvent));
        }

        return pokemon;
    }

    private static void appendCategoryOrVariantGlowAction(class_5250 msg,
                                                          String spawnId,
                                                          Category category,
                                                          boolean alpha,
                                                          boolean shiny,
                                                          boolean radiant,
                                                          MainConfig.Display d,
                                                          AlertChatColors.Resolved colors) {
        // The category and alpha tags are independent; both can appear, and each toggles glow
        // through /csar glow with the same hover.
        if (d.showCategory && category != null && category.isVisible()) {
            class_5250 categoryText = class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471(category.translationKey()))
                    .method_27693(")")
                    .method_27692(colors.category)
                    .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar glow " + spawnId))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43471("cobblespawnalertreforged.hover.toggle_glow").method_27692(class_124.field_1054))));
            msg.method_10852(categoryText);
        }

        if (d.showAlpha && alpha) {
            class_5250 alphaText = class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471("cobblespawnalertreforged.category.alpha"))
                    .method_27693(")")
                    .method_27692(colors.category)
                    .method_27694(style -> style
                            .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar glow " + spawnId))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                    class_2561.method_43471("cobblespawnalertreforged.hover.toggle_glow").method_27692(class_124.field_1054))));
            msg.method_10852(alphaText);
        }

        // Variant markers placed to the RIGHT (priority: radiant → shiny).
        if (d.showRadiant && radiant) {
            // Example: with both toggles on, radiant and shiny together show only ✦; with
            // showRadiant off, a radiant shiny still shows ✨.
            msg.method_10852(class_2561.method_43470(" ✦").method_27692(class_124.field_1076));
        } else if (d.showShiny && shiny) {
            msg.method_10852(class_2561.method_43470(" ✨").method_27692(class_124.field_1065));
        }
    }

    private static void appendCategoryOrVariantPlainText(class_5250 msg,
                                                         Category category,
                                                         boolean alpha,
                                                         boolean shiny,
                                                         boolean radiant,
                                                         MainConfig.Display d,
                                                         AlertChatColors.Resolved colors) {
        // Uses the same tags and marker rules as appendCategoryOrVariantGlowAction but adds no
        // glow action or hover; it serves the UI_ONLY layout.
        if (d.showCategory && category != null && category.isVisible()) {
            msg.method_10852(class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471(category.translationKey()))
                    .method_27693(")")
                    .method_27692(colors.category));
        }

        if (d.showAlpha && alpha) {
            msg.method_10852(class_2561.method_43470(" (")
                    .method_10852(class_2561.method_43471("cobblespawnalertreforged.category.alpha"))
                    .method_27693(")")
                    .method_27692(colors.category));
        }

        // Radiant outranks shiny here too, so at most one marker is appended.
        if (d.showRadiant && radiant) {
            msg.method_10852(class_2561.method_43470(" ✦").method_27692(class_124.field_1076));
        } else if (d.showShiny && shiny) {
            msg.method_10852(class_2561.method_43470(" ✨").method_27692(class_124.field_1065));
        }
    }

    private static void appendLevel(class_5250 msg, int level, MainConfig.Display d, AlertChatColors.Resolved colors) {
        // Nothing is appended when the level toggle is off or the level is zero or negative.
        if (!d.showLevel || level <= 0) {
            return;
        }

        // The number goes in as an argument to the translated level key, so the key's text decides
        // where it appears.
        msg.method_10852(class_2561.method_43469("cobblespawnalertreforged.chat.level", level)
                .method_27692(colors.secondary));
    }

    private static class_2561 buildPokemonHoverText(PokemonHoverData hoverData) {
        // Null data returns method_43473, and buildLegacyPokemonComponent then falls back to its
        // default hover.
        if (hoverData == null) {
            return class_2561.method_43473();
        }

        MainConfig.AdditionalPokemonInfo info = ConfigManager.main().display.additionalPokemonInfo;
        // Lines come in a fixed order: IVs, IV total, EV yield, nature, ability, gender, each
        // gated by its info flag.
        class_5250 text = class_2561.method_43470("");

        // The IV line and the total share one flag. Example: IVs 31, 0, 15, 31, 20, 10 show as "31
        // / 0 / 15 / 31 / 20 / 10", with total "107 / 186".
        if (info.ivs) {
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.ivs"),
                    class_2561.method_43470(formatStats(
                            hoverData.hpIv(),
                            hoverData.atkIv(),
                            hoverData.defIv(),
                            hoverData.spaIv(),
                            hoverData.spdIv(),
                            hoverData.speIv()
                    )).method_27692(class_124.field_1068));
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.iv_total"),
                    class_2561.method_43470(ivTotal(hoverData) + " / 186").method_27692(class_124.field_1068));
        }

        if (info.evYield) {
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.ev_yield"),
                    class_2561.method_43470(formatStats(
                            hoverData.hpEvYield(),
                            hoverData.atkEvYield(),
                            hoverData.defEvYield(),
                            hoverData.spaEvYield(),
                            hoverData.spdEvYield(),
                            hoverData.speEvYield()
                    )).method_27692(class_124.field_1068));
        }

        // Nature, ability and gender lines each need their flag and a key that passes isNotBlank.
        if (info.nature && isNotBlank(hoverData.natureTranslationKey())) {
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.nature"),
                    class_2561.method_43471(hoverData.natureTranslationKey()).method_27692(class_124.field_1068));
        }

        if (info.ability && isNotBlank(hoverData.abilityTranslationKey())) {
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.ability"),
                    class_2561.method_43471(hoverData.abilityTranslationKey()).method_27692(class_124.field_1068));
        }

        if (info.gender && isNotBlank(hoverData.genderTranslationKey())) {
            appendHoverLine(text, class_2561.method_43471("cobblespawnalertreforged.hover.label.gender"),
                    class_2561.method_43471(hoverData.genderTranslationKey()).method_27692(class_124.field_1068));
        }

        return text;
    }

    private static void appendHoverLine(class_5250 text, class_2561 label, class_2561 value) {
        // A newline goes in only between lines, so the first line has none.
        if (!text.getString().isEmpty()) {
            text.method_10852(class_2561.method_43470("\n"));
        }

        // The label and the " : " share one fixed formatting constant; the value keeps its own
        // formatting.
        text.method_10852(label.method_27661().method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1054))
                .method_10852(value.method_27661());
    }

    private static String formatStats(int hp, int atk, int def, int spa, int spd, int spe) {
        // Joins the six numbers with " / " in parameter order; the IV and EV-yield lines both rely
        // on this same order.
        return hp + " / "
                + atk + " / "
                + def + " / "
                + spa + " / "
                + spd + " / "
                + spe;
    }

    private static int ivTotal(PokemonHoverData hoverData) {
        // A plain sum with no clamping, shown as is against the fixed 186.
        return hoverData.hpIv()
                + hoverData.atkIv()
                + hoverData.defIv()
                + hoverData.spaIv()
                + hoverData.spdIv()
                + hoverData.speIv();
    }

    private static boolean isNotBlank(String value) {
        // Null, blank and "Unknown" in any letter case all count as missing, so such a key
        // produces no hover line.
        return value != null && !value.isBlank() && !"Unknown".equalsIgnoreCase(value);
    }
}
