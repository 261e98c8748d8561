// Stand-in for Cobblemon Raid Dens' RewardPokemonEvent: a player receives (captures) a raid's reward Pokémon.
package com.necro.raid.dens.common.events;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

public final class RewardPokemonEvent {
    private final class_3222 player;
    private final Pokemon pokemon;

    public RewardPokemonEvent(class_3222 player, Pokemon pokemon) {
        this.player = player;
        this.pokemon = pokemon;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
