/*
 * Holds the global fallback alert settings. The has* checks treat null and whitespace-only strings
 * as unset, so only a non-blank sound or message counts as custom.
 */
package com.vallatia.cobblespawnalertreforged.config.pokemon;

/**
 * Réglages par défaut des alertes Pokémon :
 * - alwaysAlert
 * - customSound
 * - customMessage
 */
public class PokemonAlertDefaultConfig {
    public boolean alwaysAlert = false;
    public String customSound = "";
    public String customMessage = "";

    public boolean hasCustomSound() {
        return customSound != null && !customSound.isBlank();
    }

    public boolean hasCustomMessage() {
        return customMessage != null && !customMessage.isBlank();
    }
}
