package com.vallatia.cobblespawnalertreforged.capture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3218;

/**
 * In-memory store of announced captures keyed by capture id, read by the "/csar gg" click
 * command. Entries with a null or blank id are never stored, and a later put replaces the entry
 * with the same id.
 */
public final class CaptureRegistry {

    public record Entry(
            String captureId,
            class_3218 world,
            String captorName,
            String pokemonNamePlain
    ) {
    }

    private static final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private CaptureRegistry() {
    }

    public static void put(Entry entry) {
        if (entry == null || entry.captureId() == null || entry.captureId().isBlank()) {
            return;
        }

        entries.put(entry.captureId(), entry);
    }

    public static Entry get(String captureId) {
        if (captureId == null || captureId.isBlank()) {
            return null;
        }

        return entries.get(captureId);
    }
}
