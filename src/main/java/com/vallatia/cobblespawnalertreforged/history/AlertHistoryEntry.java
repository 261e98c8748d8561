/*
 * Describes one stored history row: its source identity and kind, display keys with fallbacks,
 * location and coordinates, creation time, and whether the alert is info-only.
 */
package com.vallatia.cobblespawnalertreforged.history;

public record AlertHistoryEntry(
        String historyId,
        AlertHistoryType type,
        long createdAtMs,
        String sourceId,
        String sourceKind,
        String titleTranslationKey,
        String titleFallback,
        String speciesId,
        String categoryTranslationKey,
        String detailText,
        int level,
        String nearestPlayerName,
        String worldId,
        String biomeTranslationKey,
        int x,
        int y,
        int z,
        boolean infoOnly
) {
}
