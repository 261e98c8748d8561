/*
 * Time-based throttle keyed by string. shouldAnnounce says yes when a key is new, or when its last
 * accepted time is at least one cooldown old, and records the new time. Otherwise it says no.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OutbreakDedupService {

    private static final Map<String, Long> LAST_ANNOUNCED_AT = new ConcurrentHashMap<>();

    private OutbreakDedupService() {
    }

    /**
     * Null or blank keys always pass. A cooldown below one second counts as one, so 0 gives 1000
     * ms.
     */
    public static boolean shouldAnnounce(String key, int cooldownSeconds) {
        if (key == null || key.isBlank()) {
            return true;
        }

        long now = System.currentTimeMillis();
        long cooldownMs = Math.max(1, cooldownSeconds) * 1000L;

        Long previous = LAST_ANNOUNCED_AT.putIfAbsent(key, now);
        if (previous == null) {
            cleanup(now, cooldownMs);
            return true;
        }

        if (now - previous >= cooldownMs) {
            LAST_ANNOUNCED_AT.put(key, now);
            cleanup(now, cooldownMs);
            return true;
        }

        return false;
    }

    /**
     * Drops entries older than four cooldowns; a 30 s cooldown removes keys idle for over 120 s.
     * This runs only when an announcement is accepted.
     */
    private static void cleanup(long now, long cooldownMs) {
        long threshold = cooldownMs * 4;
        Iterator<Map.Entry<String, Long>> iterator = LAST_ANNOUNCED_AT.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            if (now - entry.getValue() > threshold) {
                iterator.remove();
            }
        }
    }
}
