/*
 * Holds a per-species override. A new entry starts enabled, with alwaysAlert off and an empty
 * sound and message; the has* checks count only non-blank strings as set.
 */
package com.vallatia.cobblespawnalertreforged.config.pokemon;

/**
 * Réglage spécifique à une seule espèce : modId:espece.
 */
public class PokemonAlertSpecificEntry {
    public boolean enabled = true;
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
