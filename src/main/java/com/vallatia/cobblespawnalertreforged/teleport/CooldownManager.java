/*
 * Keeps per-player teleport cooldowns as the epoch millisecond when the next request is allowed.
 * setCooldown writes that value and isOnCooldown compares it with the caller's clock.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CooldownManager {
    private CooldownManager() {}

    private static final Map<UUID, Long> nextAllowedMs = new ConcurrentHashMap<>();

    public static boolean isOnCooldown(UUID player, long nowMs) {
        return nextAllowedMs.getOrDefault(player, 0L) > nowMs;
    }

    public static void setCooldown(UUID player, long nowMs, int seconds) {
        nextAllowedMs.put(player, nowMs + seconds * 1000L);
    }
}
