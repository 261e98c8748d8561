// Stand-in for Cobblemon's PokedexManager: one player's Pokédex, a record per species identifier.
package com.cobblemon.mod.common.api.pokedex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

public final class PokedexManager {
    private final Map<String, SpeciesDexRecord> species = new ConcurrentHashMap<>();

    /** Null when the player has no record of that species. */
    public SpeciesDexRecord getSpeciesRecord(class_2960 speciesId) {
        return speciesId == null ? null : species.get(speciesId.toString());
    }

    /** Records the species and form as caught, as a capture does. */
    public void recordCaught(class_2960 speciesId, String formName) {
        species.computeIfAbsent(speciesId.toString(), id -> new SpeciesDexRecord())
                .raiseForm(formName, PokedexEntryProgress.CAUGHT);
    }
}
