/*
 * Blocks repeat alerts for one world, species and chunk within a configured cooldown, keeping the
 * last allowed time per key in a static concurrent map. Disabled anti-spam, null or blank input,
 * or a cooldown of zero or less always let the alert through. An allowed alert records its time
 * and then sweeps stale keys.
 */
package com.vallatia.cobblespawnalertreforged.alerts;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class SpawnAlertCooldownManager {

    private static final Map<String, Long> LAST_ALERTS = new ConcurrentHashMap<>();

    private SpawnAlertCooldownManager() {
    }

    public static boolean shouldBlock(class_3218 world, String speciesId, class_2338 pos) {
        MainConfig.AntiSpam antiSpam = ConfigManager.main().antiSpam;

        if (antiSpam == null || !antiSpam.enabled) {
            return false;
        }

        if (world == null || speciesId == null || speciesId.isBlank() || pos == null) {
            return false;
        }

        long cooldownMs = Math.max(0, antiSpam.cooldownSeconds) * 1000L;

        if (cooldownMs <= 0L) {
            return false;
        }

        long now = System.currentTimeMillis();
        String key = buildKey(world, speciesId, pos);

        Long last = LAST_ALERTS.get(key);

        // A blocked alert does not refresh the stored time, so the window runs from the last
        // allowed alert. With a 5 s cooldown, alerts at 0, 3 and 6 s are allowed, blocked and
        // allowed.
        if (last != null && now - last < cooldownMs) {
            return true;
        }

        LAST_ALERTS.put(key, now);
        cleanupOldEntries(now, cooldownMs);

        return false;
    }

    // Key is dimension, species and chunk, so repeated spawns in the same chunk share one cooldown.
    private static String buildKey(class_3218 world, String speciesId, class_2338 pos) {
        // The shift floors rather than truncates, so 31 gives 1 and -1 gives -1, which keeps
        // negative coordinates in the right chunk.
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;

        return String.valueOf(world.method_27983().method_29177())
                + "|"
                + speciesId.toLowerCase()
                + "|"
                + chunkX
                + "|"
                + chunkZ;
    }

    private static void cleanupOldEntries(long now, long cooldownMs) {
        // Entries are kept for three cooldowns but never less than 30 s; for example, 5 s gives
        // 30000 ms and 20 s gives 60000 ms. Entries older than that could no longer block anyway.
        long maxAge = Math.max(cooldownMs * 3L, 30_000L);

        LAST_ALERTS.entrySet().removeIf(entry ->
                now - entry.getValue() > maxAge
        );
    }
}
