/*
 * Merges the default rule and an optional per-species rule of a PokemonConfig into one
 * ResolvedPokemonAlertConfig for a species id, without filtering anything. An enabled specific
 * rule supplies alwaysAlert. It replaces the sound or message only where its own hasCustomSound or
 * hasCustomMessage reports a custom value; otherwise the default rule's values are used, and null
 * strings become empty.
 */
package com.vallatia.cobblespawnalertreforged.config.pokemon;

import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;

/**
 * Résolution runtime de la config personnalisée d'un Pokémon.
 *
 * Cette résolution ne filtre rien. Elle fournit seulement les réglages à appliquer
 * pour ce Pokémon.
 */
public final class PokemonAlertConfigResolver {
    private PokemonAlertConfigResolver() {
    }

    public static ResolvedPokemonAlertConfig resolve(PokemonConfig config, String speciesId) {
        String normalizedSpeciesId = PokemonConfig.normalizeSpeciesId(speciesId);
        // Without a config nothing is active, alwaysAlert is false, and sound and message stay
        // empty.
        if (config == null) {
            return new ResolvedPokemonAlertConfig(normalizedSpeciesId, false, false, "", "");
        }

        // A missing default rule is replaced by a freshly constructed DefaultRule, so the code
        // below can read it without null checks.
        PokemonConfig.DefaultRule defaults = config.defaultRule != null ? config.defaultRule : new PokemonConfig.DefaultRule();
        PokemonConfig.SpecificRule specific = config.getSpecific(normalizedSpeciesId);
        // A disabled specific rule falls through to the defaults. Example: an enabled rule with no
        // custom sound and a default sound of "ding" resolves to "ding".
        if (specific != null && specific.enabled) {
            return new ResolvedPokemonAlertConfig(
                    normalizedSpeciesId,
                    true,
                    specific.alwaysAlert,
                    specific.hasCustomSound() ? safe(specific.customSound) : safe(defaults.customSound),
                    specific.hasCustomMessage() ? safe(specific.customMessage) : safe(defaults.customMessage)
            );
        }

        return new ResolvedPokemonAlertConfig(
                normalizedSpeciesId,
                false,
                defaults.alwaysAlert,
                safe(defaults.customSound),
                safe(defaults.customMessage)
        );
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
