package com.vallatia.cobblespawnalertreforged.config.pokemon;

/**
 * Résultat runtime de la résolution default/specific.
 *
 * Les chaînes vides sont conservées telles quelles.
 */
public record ResolvedPokemonAlertConfig(String speciesId,
                                         boolean specificActive,
                                         boolean alwaysAlert,
                                         String customSound,
                                         String customMessage) {
    /**
     * Blank counts as absent here, even though the resolver keeps blank strings as they are.
     * Callers should test these methods rather than compare with "".
     */
    public boolean hasCustomSound() {
        return customSound != null && !customSound.isBlank();
    }

    public boolean hasCustomMessage() {
        return customMessage != null && !customMessage.isBlank();
    }
}
