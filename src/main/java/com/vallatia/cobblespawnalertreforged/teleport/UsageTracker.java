/*
 * Records which player has already used which spawn alert, as a flat set of playerUuid:spawnId
 * string keys. The class offers no way to remove a key.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UsageTracker {
    private UsageTracker() {}

    // key = playerUuid + ":" + spawnId
    private static final Map<String, Boolean> used = new ConcurrentHashMap<>();

    public static boolean hasUsed(UUID player, String spawnId) {
        return used.getOrDefault(player.toString() + ":" + spawnId, false);
    }

    public static void markUsed(UUID player, String spawnId) {
        used.put(player.toString() + ":" + spawnId, true);
    }
}
