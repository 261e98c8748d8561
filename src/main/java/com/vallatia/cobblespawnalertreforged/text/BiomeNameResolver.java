/*
 * Turns a biome translation key or identifier into an English display name and a French one. Both
 * entry points reduce the input to the bare biome path: resolveFromId builds a
 * "biome.<first>.<second>" key and hands it to resolveFromTranslationKey, which strips the prefix
 * and the segment before the next dot. The English name comes from title-casing the
 * underscore-separated words. The French name comes from a fixed table of paths, falling back to
 * that English name for anything not listed. Missing input yields the Unknown/Inconnu pair.
 */
package com.vallatia.cobblespawnalertreforged.text;

import java.util.Locale;

import net.minecraft.class_2960;

public final class BiomeNameResolver {
    private BiomeNameResolver() {
    }

    /**
     * Pair of display names; neither field is null when built by this class's methods.
     */
    public record Names(String english, String french) {
    }

    public static Names resolveFromTranslationKey(String biomeTranslationKey) {
        // The literal "unknown" is treated like a missing key, so it gets the Unknown/Inconnu pair
        // instead of being title-cased to "Unknown" in both languages.
        if (biomeTranslationKey == null || biomeTranslationKey.isBlank() || biomeTranslationKey.equals("unknown")) {
            return new Names("Unknown", "Inconnu");
        }

        String path = biomeTranslationKey;
        if (path.startsWith("biome.")) {
            path = path.substring("biome.".length());
        }
        // Drops everything up to the first dot. Example: "biome.minecraft.cherry_grove" becomes
        // "minecraft.cherry_grove", then "cherry_grove". A key with no dot after the prefix is
        // kept whole, and so is one whose first dot is its last character, because nothing follows
        // it.
        int firstDot = path.indexOf('.');
        if (firstDot >= 0 && firstDot + 1 < path.length()) {
            path = path.substring(firstDot + 1);
        }

        String en = prettyBiomeName(path);
        String fr = localizeBiomeFrench(path, en);
        return new Names(en, fr);
    }

    public static Names resolveFromId(class_2960 id) {
        if (id == null) {
            return new Names("Unknown", "Inconnu");
        }
        // Rebuilds a key from the identifier's two parts so both entry points share one parsing
        // path.
        return resolveFromTranslationKey("biome." + id.method_12836() + "." + id.method_12832());
    }

    /**
     * Upper-cases only the first letter of each underscore-separated word and joins the words with
     * single spaces. Example: "old_growth_birch_forest" becomes "Old Growth Birch Forest". Empty
     * segments are skipped, so "_a__b" becomes "A B". A path made only of underscores splits into
     * nothing and gives "Unknown".
     */
    private static String prettyBiomeName(String path) {
        if (path == null || path.isBlank()) return "Unknown";
        String[] parts = path.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                sb.append(part.substring(1));
            }
        }
        return sb.isEmpty() ? "Unknown" : sb.toString();
    }

    /**
     * The namespace has already been stripped, so a biome from any namespace whose path matches an
     * entry gets that French name. Matching ignores case, and an unlisted path returns the English
     * fallback unchanged.
     */
    private static String localizeBiomeFrench(String path, String fallbackEn) {
        if (path == null || path.isBlank()) return "Inconnu";
        return switch (path.toLowerCase(Locale.ROOT)) {
            case "plains" -> "Plaines";
            case "sunflower_plains" -> "Plaines de tournesols";
            case "forest" -> "Forêt";
            case "flower_forest" -> "Forêt fleurie";
            case "birch_forest" -> "Forêt de bouleaux";
            case "old_growth_birch_forest" -> "Vieille forêt de bouleaux";
            case "dark_forest" -> "Forêt sombre";
            case "jungle" -> "Jungle";
            case "sparse_jungle" -> "Jungle clairsemée";
            case "bamboo_jungle" -> "Jungle de bambous";
            case "savanna" -> "Savane";
            case "savanna_plateau" -> "Plateau de savane";
            case "windswept_savanna" -> "Savane battue par les vents";
            case "desert" -> "Désert";
            case "badlands" -> "Terres désolées";
            case "eroded_badlands" -> "Terres désolées érodées";
            case "wooded_badlands" -> "Terres désolées boisées";
            case "swamp" -> "Marais";
            case "mangrove_swamp" -> "Marais de mangrove";
            case "taiga" -> "Taïga";
            case "snowy_taiga" -> "Taïga enneigée";
            case "old_growth_pine_taiga" -> "Vieille taïga de pins";
            case "old_growth_spruce_taiga" -> "Vieille taïga d'épicéas";
            case "snowy_plains" -> "Plaines enneigées";
            case "ice_spikes" -> "Pics de glace";
            case "meadow" -> "Prairie";
            case "cherry_grove" -> "Cerisaie";
            case "grove" -> "Bosquet";
            case "windswept_hills" -> "Collines battues par les vents";
            case "windswept_forest" -> "Forêt battue par les vents";
            case "stony_peaks" -> "Pics rocheux";
            case "jagged_peaks" -> "Pics déchiquetés";
            case "frozen_peaks" -> "Pics gelés";
            case "snowy_slopes" -> "Pentes enneigées";
            case "river" -> "Rivière";
            case "frozen_river" -> "Rivière gelée";
            case "beach" -> "Plage";
            case "snowy_beach" -> "Plage enneigée";
            case "stony_shore" -> "Rivage rocheux";
            case "ocean" -> "Océan";
            case "deep_ocean" -> "Océan profond";
            case "warm_ocean" -> "Océan chaud";
            case "lukewarm_ocean" -> "Océan tempéré";
            case "deep_lukewarm_ocean" -> "Océan tempéré profond";
            case "cold_ocean" -> "Océan froid";
            case "deep_cold_ocean" -> "Océan froid profond";
            case "frozen_ocean" -> "Océan gelé";
            case "deep_frozen_ocean" -> "Océan gelé profond";
            case "mushroom_fields" -> "Champs de champignons";
            case "dripstone_caves" -> "Grottes de stalactites";
            case "lush_caves" -> "Grottes luxuriantes";
            case "deep_dark" -> "Ténèbres profondes";
            case "nether_wastes" -> "Désolation du Nether";
            case "crimson_forest" -> "Forêt carmin";
            case "warped_forest" -> "Forêt biscornue";
            case "basalt_deltas" -> "Deltas de basalte";
            case "soul_sand_valley" -> "Vallée des âmes";
            case "the_end" -> "L'End";
            case "small_end_islands" -> "Petites îles de l'End";
            case "end_midlands" -> "Terres médianes de l'End";
            case "end_highlands" -> "Hautes terres de l'End";
            case "end_barrens" -> "Confins de l'End";
            default -> fallbackEn;
        };
    }
}
