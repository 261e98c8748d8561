/*
 * Stores per-species alert rules: a fallback rule under the JSON key "default" and an ordered map
 * of species-specific rules. Every lookup, insert and removal first passes the id through
 * normalizeSpeciesId. Map keys must therefore already be in normalized form to be found, and keys
 * put into the map directly are not normalized.
 */
package com.vallatia.cobblespawnalertreforged.config;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PokemonConfig {
    public String configVersion = "2.1.0";

    @SerializedName("default")
    public DefaultRule defaultRule = new DefaultRule();

    /**
     * LinkedHashMap keeps rules in insertion order.
     */
    public Map<String, SpecificRule> specific = new LinkedHashMap<>();

    public static class DefaultRule {
        public boolean alwaysAlert = false;
        public String customSound = "";
        public String customMessage = "";

        /**
         * Null, empty and whitespace-only strings all count as unset.
         */
        public boolean hasCustomSound() {
            return customSound != null && !customSound.isBlank();
        }

        public boolean hasCustomMessage() {
            return customMessage != null && !customMessage.isBlank();
        }
    }

    public static class SpecificRule {
        /**
         * Unlike DefaultRule, alwaysAlert starts true here.
         */
        public boolean enabled = true;
        public boolean alwaysAlert = true;
        public String customSound = "";
        public String customMessage = "";

        public boolean hasCustomSound() {
            return customSound != null && !customSound.isBlank();
        }

        public boolean hasCustomMessage() {
            return customMessage != null && !customMessage.isBlank();
        }
    }

    /**
     * Trims, lower-cases with Locale.ROOT, then adds the cobblemon namespace only when no colon is
     * present, so " Pikachu " becomes "cobblemon:pikachu" while "mymod:Foo" becomes "mymod:foo";
     * null or blank input returns "", so all such ids share one key.
     */
    public static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) return "";
        String raw = speciesId.trim().toLowerCase(Locale.ROOT);
        return raw.contains(":") ? raw : "cobblemon:" + raw;
    }

    public SpecificRule getSpecific(String speciesId) {
        return specific.get(normalizeSpeciesId(speciesId));
    }

    public boolean hasSpecific(String speciesId) {
        return specific.containsKey(normalizeSpeciesId(speciesId));
    }

    public SpecificRule getOrCreateSpecific(String speciesId) {
        String normalized = normalizeSpeciesId(speciesId);
        // A new SpecificRule, with enabled and alwaysAlert true, is stored only when the key is
        // missing; an existing rule is returned unchanged.
        return specific.computeIfAbsent(normalized, key -> new SpecificRule());
    }

    public void removeSpecific(String speciesId) {
        specific.remove(normalizeSpeciesId(speciesId));
    }
}
