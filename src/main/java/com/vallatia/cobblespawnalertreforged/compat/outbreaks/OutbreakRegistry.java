/*
 * In-memory map from outbreak id to Entry. Null or blank ids are ignored by every operation, and
 * put replaces any entry with the same id. Entries stay until they are removed or pruned.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class OutbreakRegistry {

    public record Entry(
            String outbreakId,
            long createdAtMs,
            class_3218 world,
            class_243 pos,
            String speciesId,
            String biomeTranslationKey,
            UUID nearestPlayerUuid,
            String nearestPlayerName
    ) {
    }

    private static final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private OutbreakRegistry() {
    }

    public static void put(Entry entry) {
        if (entry == null || entry.outbreakId() == null || entry.outbreakId().isBlank()) {
            return;
        }

        entries.put(entry.outbreakId(), entry);
    }

    public static Entry get(String outbreakId) {
        if (outbreakId == null || outbreakId.isBlank()) {
            return null;
        }

        return entries.get(outbreakId);
    }

    public static void remove(String outbreakId) {
        if (outbreakId == null || outbreakId.isBlank()) {
            return;
        }

        entries.remove(outbreakId);
    }

    /**
     * Removes entries created more than maxAgeSeconds before nowMs, with a minimum age of one
     * second. With nowMs 10000 and maxAge 5, an entry created at 5000 is kept and one created at
     * 4999 is removed.
     */
    public static void prune(long nowMs, int maxAgeSeconds) {
        long maxAgeMs = Math.max(1, maxAgeSeconds) * 1000L;
        entries.entrySet().removeIf(en -> nowMs - en.getValue().createdAtMs() > maxAgeMs);
    }
}
