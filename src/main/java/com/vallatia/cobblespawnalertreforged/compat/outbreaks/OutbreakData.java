/*
 * Immutable record of one detected outbreak, built by OutbreakCompatManager and passed on to
 * OutbreakAnnouncementService.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

public record OutbreakData(
        String outbreakId,
        String speciesId,
        String worldKey,
        int x,
        int y,
        int z,
        String biomeTranslationKey,
        String nearestPlayerUuid,
        String nearestPlayerName
) {
    /**
     * Composite key in the same format as resolveOutbreakId's fallback, so an outbreak without an
     * id gets identical keys.
     */
    public String dedupeKey() {
        return (worldKey == null ? "unknown_world" : worldKey)
                + "|"
                + (speciesId == null ? "unknown_species" : speciesId)
                + "|"
                + x
                + ","
                + y
                + ","
                + z;
    }
}
