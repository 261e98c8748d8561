/*
 * Keeps a process-wide map from portal id string to Entry snapshots in a ConcurrentHashMap, so
 * threads can read and write it concurrently. Callers put entries, look them up by id, remove
 * them, and prune those whose createdAtMs is older than an age limit; a null or blank id is
 * ignored by each accessor.
 */
package com.vallatia.cobblespawnalertreforged.compat.cobblesafari;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class CobbleSafariPortalRegistry {
    public record Entry(
            String portalId,
            long createdAtMs,
            class_3218 world,
            class_243 pos,
            String dungeonId,
            String dungeonTranslationKey,
            String dungeonDisplayFallback,
            String dimensionTranslationKey,
            String dimensionDisplayFallback,
            long remainingLifetimeTicks,
            UUID nearestPlayerUuid,
            String nearestPlayerName
    ) {
    }

    private static final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private static final int CLICKABLE_MIN_AGE_SECONDS = 7500;

    private CobbleSafariPortalRegistry() {
    }

    /**
     * The result is at least 7500 seconds even when the configured value is lower or not positive,
     * e.g. 600 gives 7500, 0 gives 7500, 9000 gives 9000.
     */
    public static int clickableMaxAgeSeconds(int configuredMaxAgeSeconds) {
        return Math.max(Math.max(1, configuredMaxAgeSeconds), CLICKABLE_MIN_AGE_SECONDS);
    }

    public static void put(Entry entry) {
        if (entry == null || entry.portalId() == null || entry.portalId().isBlank()) {
            return;
        }
        entries.put(entry.portalId(), entry);
    }

    public static Entry get(String portalId) {
        if (portalId == null || portalId.isBlank()) {
            return null;
        }
        return entries.get(portalId);
    }

    public static void remove(String portalId) {
        if (portalId == null || portalId.isBlank()) {
            return;
        }
        entries.remove(portalId);
    }

    public static void prune(long nowMs, int maxAgeSeconds) {
        // A limit below one second is raised to one, and multiplying by 1000L keeps the arithmetic
        // in long; only entries strictly older than the limit are removed, so one exactly at the
        // limit survives.
        long maxAgeMs = Math.max(1, maxAgeSeconds) * 1000L;
        entries.entrySet().removeIf(en -> (nowMs - en.getValue().createdAtMs()) > maxAgeMs);
    }
}
