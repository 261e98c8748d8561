// Stand-in for Cobblemon Raid Dens' RaidEndEvent: a player's raid against a boss ended, won or lost.
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.necro.raid.dens.common.raids.RaidBoss;

import net.minecraft.class_3222;

public final class RaidEndEvent {
    private final class_3222 player;
    private final RaidBoss raidBoss;
    private final Pokemon pokemon;
    private final boolean isWin;

    public RaidEndEvent(class_3222 player, RaidBoss raidBoss, Pokemon pokemon, boolean isWin) {
        this.player = player;
        this.raidBoss = raidBoss;
        this.pokemon = pokemon;
        this.isWin = isWin;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public boolean isWin() {
        return isWin;
    }
}
