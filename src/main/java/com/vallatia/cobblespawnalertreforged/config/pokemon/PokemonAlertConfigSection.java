/*
 * Holds the Pokémon tab of the user config: a default block, serialized by Gson under the JSON key
 * "default", and a map of per-species entries. Every lookup, insert and removal runs its id
 * through normalizeSpeciesId, so callers may pass raw or namespaced ids.
 */
package com.vallatia.cobblespawnalertreforged.config.pokemon;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Onglet « Pokémon » de la config utilisateur : "default" + "specific".
 */
public class PokemonAlertConfigSection {
    @SerializedName("default")
    public PokemonAlertDefaultConfig defaultConfig = new PokemonAlertDefaultConfig();

    /**
     * Keeps entries in insertion order.
     */
    public Map<String, PokemonAlertSpecificEntry> specific = new LinkedHashMap<>();

    /**
     * Trims and lowercases the id and adds a "cobblemon:" namespace when none is given. Examples:
     * " Pikachu " becomes "cobblemon:pikachu", "mymod:Foo" becomes "mymod:foo", and null or blank
     * becomes "".
     */
    public static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }
        String raw = speciesId.trim().toLowerCase(Locale.ROOT);
        return raw.contains(":") ? raw : "cobblemon:" + raw;
    }

    public PokemonAlertSpecificEntry getSpecific(String speciesId) {
        return specific.get(normalizeSpeciesId(speciesId));
    }

    public boolean hasSpecific(String speciesId) {
        return specific.containsKey(normalizeSpeciesId(speciesId));
    }

    public PokemonAlertSpecificEntry getOrCreateSpecific(String speciesId) {
        String normalized = normalizeSpeciesId(speciesId);
        // Creates and stores a fresh entry only when the key is missing; a new entry starts with
        // enabled set to true.
        return specific.computeIfAbsent(normalized, ignored -> new PokemonAlertSpecificEntry());
    }

    public void removeSpecific(String speciesId) {
        specific.remove(normalizeSpeciesId(speciesId));
    }
}
