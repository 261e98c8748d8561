/*
 * Holds in-memory spawn alert records keyed by spawn id, optional UI data under the same key, and
 * short-lived capture marks for entity UUIDs. put and get use the spawn id directly, while the
 * entity-UUID and data-UUID lookups scan every entry. remove, removeByPokemonEntityUuid and prune
 * each drop an entry's UI data along with it. prune also expires old capture marks.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiData;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_243;
import net.minecraft.class_3218;

public final class SpawnRegistry {
    private SpawnRegistry() {}

    /**
     * spawnId is both this map's key and the uiData key, and createdAtMs is what prune ages
     * entries by.
     */
    public record Entry(
            String spawnId,
            String captureId,
            UUID pokemonEntityUuid,
            UUID pokemonDataUuid,
            long createdAtMs,
            class_3218 world,
            class_243 pos,             // Spawn-Position (Ziel für Koordinaten-Teleports)
            UUID messagePlayerUuid,
            String speciesId,          // "namespace:path"
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level
    ) {}

    private static final Map<String, Entry> entries = new ConcurrentHashMap<>();
    /**
     * May hold data for a spawn id with no entry, since putUiData never checks entries; prune
     * clears such leftovers.
     */
    private static final Map<String, PokemonInfoUiData> uiData = new ConcurrentHashMap<>();

    // Kürzlich gefangene Entities (nur für kurze Zeit), damit kein Despawn gemeldet wird
    private static final ConcurrentHashMap<UUID, Long> capturedRecently = new ConcurrentHashMap<>();

    /**
     * A second put with the same spawn id replaces the earlier entry but keeps any UI data already
     * stored for it.
     */
    public static void put(Entry e) { entries.put(e.spawnId(), e); }

    public static Entry get(String spawnId) { return entries.get(spawnId); }

    public static void remove(String spawnId) {
        entries.remove(spawnId);
        uiData.remove(spawnId);
    }

    public static void putUiData(PokemonInfoUiData data) {
        if (data != null) {
            uiData.put(data.spawnId(), data);
        }
    }

    public static PokemonInfoUiData getUiData(String spawnId) {
        return uiData.get(spawnId);
    }

    /**
     * Cost grows with the number of entries, and if several entries share the UUID, the first in
     * map iteration order wins.
     */
    public static Entry findByPokemonDataUuid(UUID pokemonDataUuid) {
        if (pokemonDataUuid == null) return null;
        for (Entry e : entries.values()) {
            if (pokemonDataUuid.equals(e.pokemonDataUuid())) return e;
        }
        return null;
    }

    /**
     * Findet Eintrag anhand der Entity-UUID.
     */
    public static Entry getByPokemonEntityUuid(UUID entityUuid) {
        if (entityUuid == null) return null;
        for (Entry e : entries.values()) {
            if (entityUuid.equals(e.pokemonEntityUuid())) return e;
        }
        return null;
    }

    /**
     * Removes and returns only the first matching entry, together with its UI data.
     */
    public static Entry removeByPokemonEntityUuid(UUID entityUuid) {
        if (entityUuid == null) return null;
        for (Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator(); it.hasNext();) {
            var en = it.next();
            if (entityUuid.equals(en.getValue().pokemonEntityUuid())) {
                uiData.remove(en.getKey());
                it.remove();
                return en.getValue();
            }
        }
        return null;
    }

    public static void markCapturedEntity(UUID pokemonEntityUuid) {
        if (pokemonEntityUuid == null) return;
        capturedRecently.put(pokemonEntityUuid, System.currentTimeMillis());
    }

    /**
     * A mark at 1000 ms checked at 6000 ms with windowMs 5000 still counts as captured. A stale
     * mark is removed only if it still holds the same timestamp, so a newer mark set in between
     * survives.
     */
    public static boolean wasCapturedRecently(UUID pokemonEntityUuid, long windowMs) {
        if (pokemonEntityUuid == null) return false;
        Long t = capturedRecently.get(pokemonEntityUuid);
        if (t == null) return false;

        long now = System.currentTimeMillis();
        if (now - t <= windowMs) return true;

        capturedRecently.remove(pokemonEntityUuid, t);
        return false;
    }

    /**
     * Drops entries older than maxAgeSeconds first, so the UI data sweep that follows also removes
     * data for those entries. Capture marks are kept for 30 s, longer than the 5000 ms window the
     * despawn listener checks.
     */
    public static void prune(long nowMs, int maxAgeSeconds) {
        long maxAge = maxAgeSeconds * 1000L;
        entries.entrySet().removeIf(en -> (nowMs - en.getValue().createdAtMs()) > maxAge);
        uiData.keySet().removeIf(spawnId -> !entries.containsKey(spawnId));

        long cutoff = nowMs - 30_000L;
        capturedRecently.entrySet().removeIf(en -> en.getValue() < cutoff);
    }
}
