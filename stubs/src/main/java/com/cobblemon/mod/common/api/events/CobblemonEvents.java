// Stand-in for Cobblemon's CobblemonEvents: the event observables other mods subscribe to (only POKEMON_CAPTURED here).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.reactive.SimpleObservable;

public final class CobblemonEvents {
    public static final SimpleObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new SimpleObservable<>();

    private CobblemonEvents() {
    }
}
