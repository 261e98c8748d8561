/*
 * Keeps raid den alert entries in a concurrent map keyed by raid id so a later click can look them
 * up, and drops them by age through prune, whose limit callers take from clickableMaxAgeSeconds.
 */
package com.vallatia.cobblespawnalertreforged.compat.raiddens;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class RaidDenRegistry {
    /**
     * Minimum age in seconds for which raid clickables stay valid.
     * A larger configured value extends it; a smaller one never shortens it.
     */
    public static final int CLICKABLE_MIN_AGE_SECONDS = 125 * 60;

    /**
     * For example, a configured 300 gives 7500 seconds, the 125 × 60 floor, while 9000 stays 9000.
     */
    public static int clickableMaxAgeSeconds(int configuredMaxAgeSeconds) {
        return Math.max(CLICKABLE_MIN_AGE_SECONDS, configuredMaxAgeSeconds);
    }

    public record Entry(
        String raidId,
        long createdAtMs,
        class_3218 world,
        class_243 pos,
        String speciesId,
        int level,
        String tierDisplay,
        String biomeTranslationKey,
        UUID nearestPlayerUuid,
        String nearestPlayerName
    ) {}

    private static final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private RaidDenRegistry() {}

    public static void put(Entry entry) {
        // Entries with a null or blank id are ignored; a repeated id replaces the earlier entry.
        if (entry == null || entry.raidId() == null || entry.raidId().isBlank()) return;
        entries.put(entry.raidId(), entry);
    }

    public static Entry get(String raidId) {
        if (raidId == null || raidId.isBlank()) return null;
        return entries.get(raidId);
    }

    public static void remove(String raidId) {
        if (raidId == null || raidId.isBlank()) return;
        entries.remove(raidId);
    }

    public static void prune(long nowMs, int maxAgeSeconds) {
        // A max age below 1 is clamped to 1 second, and the long cast happens before multiplying,
        // so large second counts don't overflow int. Entries exactly maxAgeMs old survive; only
        // strictly older ones are removed.
        long maxAgeMs = (long) Math.max(1, maxAgeSeconds) * 1000L;
        entries.entrySet().removeIf(e -> (nowMs - e.getValue().createdAtMs()) > maxAgeMs);
    }
}
