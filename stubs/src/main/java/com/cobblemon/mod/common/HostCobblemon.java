// Stand-in host hook for Cobblemon: what Cobblemon does when a player catches a Pokémon (Pokédex, capture event).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Host-facing. */
public final class HostCobblemon {
    private HostCobblemon() {
    }

    /** "mewtwo" or "cobblemon:Mewtwo" as an identifier; throws when it does not parse. */
    public static class_2960 speciesIdentifier(String speciesId) {
        String id = speciesId.trim().toLowerCase(Locale.ROOT);
        class_2960 species = class_2960.method_12829(id.contains(":") ? id : "cobblemon:" + id);
        if (species == null) {
            throw new IllegalArgumentException("Not a species id: " + speciesId);
        }
        return species;
    }

    /**
     * The player catches the Pokémon whose data UUID is pokemonUuid: the species and form (blank
     * form means "normal") are recorded as caught in the player's Pokédex, then POKEMON_CAPTURED
     * is fired to its subscribers.
     */
    public static PokemonCapturedEvent capture(class_3222 player, UUID pokemonUuid, String speciesId, String formId) {
        class_2960 species = speciesIdentifier(speciesId);
        String form = formId == null || formId.isBlank() ? "normal" : formId.trim();
        Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player.method_5667()).recordCaught(species, form);

        // The capture event carries no level here; Cobblemon's own default level is 1.
        PokemonCapturedEvent event = new PokemonCapturedEvent(new Pokemon(pokemonUuid, new Species(species), 1), player);
        CobblemonEvents.POKEMON_CAPTURED.emit(event);
        return event;
    }
}
