// Stand-in for Cobblemon's main object Cobblemon.INSTANCE: gives access to the per-player data stores (Pokédex).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PlayerInstancedDataStoreManager playerDataManager = new PlayerInstancedDataStoreManager();

    private Cobblemon() {
    }

    public PlayerInstancedDataStoreManager getPlayerDataManager() {
        return playerDataManager;
    }
}
