/*
 * Maps a species, form and shiny/radiant flags to a bundled Pokémon texture that the client can
 * draw. On a cache miss, resolve normalizes species and form and builds an ordered candidate list.
 * It returns the first candidate the client resource manager can find, falling back to the barrier
 * item texture. Every outcome, fallback included, is kept in a shared concurrent map until
 * clearCache empties it.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

public final class CobblemonPokemonTextureResolver {
    private static final Map<String, class_2960> CACHE = new ConcurrentHashMap<>();
    private static final class_2960 FALLBACK_TEXTURE = class_2960.method_60655("minecraft", "textures/item/barrier.png");

    private CobblemonPokemonTextureResolver() {
    }

    public static class_2960 resolve(String speciesId, String formId, boolean shiny, boolean radiant) {
        // The key uses the raw, unnormalized ids with nulls turned into empty strings. So
        // "Pikachu" and "cobblemon:pikachu" occupy separate entries even though both resolve to
        // the same texture.
        String cacheKey = safe(speciesId) + "|" + safe(formId) + "|" + shiny + "|" + radiant;
        class_2960 cached = CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        class_310 client = class_310.method_1551();
        // Without a client instance there is no resource manager to probe. The fallback is cached,
        // so this key keeps returning it until clearCache runs.
        if (client == null) {
            CACHE.put(cacheKey, FALLBACK_TEXTURE);
            return FALLBACK_TEXTURE;
        }

        class_3300 resourceManager = client.method_1478();
        String species = normalizeSpecies(speciesId);
        String form = normalizeForm(formId);

        List<class_2960> candidates = buildCandidates(species, form, shiny, radiant);
        for (class_2960 texture : candidates) {
            // Candidates are tried in list order and the first existing resource wins, so more
            // specific textures shadow generic ones.
            if (resourceManager.method_14486(texture).isPresent()) {
                CACHE.put(cacheKey, texture);
                return texture;
            }
        }

        CACHE.put(cacheKey, FALLBACK_TEXTURE);
        return FALLBACK_TEXTURE;
    }

    /**
     * Candidates run from most to least specific, and radiant and shiny both look in the shiny
     * folder. For example, species "pikachu", form "alolan", shiny only gives
     * shiny/pikachu_alolan, shiny/pikachu, base/pikachu_alolan, base/pikachu.
     */
    private static List<class_2960> buildCandidates(String species, String form, boolean shiny, boolean radiant) {
        List<class_2960> candidates = new ArrayList<>();
        boolean hasForm = form != null && !form.isBlank();

        if (radiant) {
            if (hasForm) {
                candidates.add(textureId("shiny", species + "_" + form));
            }
            candidates.add(textureId("shiny", species));
        }
        if (shiny) {
            if (hasForm) {
                candidates.add(textureId("shiny", species + "_" + form));
            }
            candidates.add(textureId("shiny", species));
        }
        if (hasForm) {
            candidates.add(textureId("base", species + "_" + form));
        }
        candidates.add(textureId("base", species));
        return candidates;
    }

    private static class_2960 textureId(String folder, String fileName) {
        return class_2960.method_60655(
                "cobblespawnalertreforged",
                "textures/pokemon/" + folder + "/" + fileName + ".png"
        );
    }

    /**
     * Drops a namespace and normalizes the rest, so "cobblemon:Mr Mime" becomes "mr_mime". Null or
     * blank input yields "".
     */
    private static String normalizeSpecies(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }
        String value = speciesId;
        if (value.contains(":")) {
            String[] split = value.split(":", 2);
            value = split[1];
        }
        return normalizeToken(value);
    }

    /**
     * The form is lowercased before its namespace is removed. Any value containing "mega", and
     * each default-form synonym, then collapses to "", so such forms use the plain species
     * texture. For example, "Alola-Form" becomes "alola_form".
     */
    private static String normalizeForm(String formId) {
        if (formId == null || formId.isBlank()) {
            return "";
        }
        String value = formId.trim().toLowerCase();
        if (value.contains(":")) {
            String[] split = value.split(":", 2);
            value = split[1];
        }
        value = normalizeToken(value);
        if (value.contains("mega")) {
            return "";
        }
        return switch (value) {
            case "", "base", "normal", "default", "standard" -> "";
            default -> value;
        };
    }

    /**
     * Spaces and hyphens both become underscores, so "Tapu Koko" and "tapu-koko" both give
     * "tapu_koko".
     */
    private static String normalizeToken(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }
        return raw.trim().toLowerCase().replace(" ", "_").replace("-", "_");
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Empties every cached result, cached fallbacks included, so the next resolve probes the
     * resource manager again.
     */
    public static void clearCache() {
        CACHE.clear();
    }
}
