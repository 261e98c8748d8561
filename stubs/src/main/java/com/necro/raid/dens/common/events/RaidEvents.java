// Stand-in for Cobblemon Raid Dens' RaidEvents: its Cobblemon-style observables (den spawn, reward Pokémon, raid end).
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;

public final class RaidEvents {
    public static final SimpleObservable<RaidDenSpawnEvent> RAID_DEN_SPAWN = new SimpleObservable<>();
    public static final SimpleObservable<RewardPokemonEvent> REWARD_POKEMON = new SimpleObservable<>();
    public static final SimpleObservable<RaidEndEvent> RAID_END = new SimpleObservable<>();

    private RaidEvents() {
    }
}
