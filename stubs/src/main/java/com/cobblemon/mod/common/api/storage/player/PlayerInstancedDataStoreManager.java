// Stand-in for Cobblemon's PlayerInstancedDataStoreManager: per-player data, here the Pokédex of each player UUID.
package com.cobblemon.mod.common.api.storage.player;

import com.cobblemon.mod.common.api.pokedex.PokedexManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayerInstancedDataStoreManager {
    private final Map<UUID, PokedexManager> pokedexes = new ConcurrentHashMap<>();

    /** The player's Pokédex, created empty on first use as Cobblemon does. */
    public PokedexManager getPokedexData(UUID playerId) {
        return pokedexes.computeIfAbsent(playerId, id -> new PokedexManager());
    }
}
