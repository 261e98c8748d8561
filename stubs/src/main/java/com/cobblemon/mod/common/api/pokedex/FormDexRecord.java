// Stand-in for Cobblemon's FormDexRecord: a player's Pokédex knowledge of one form of a species.
package com.cobblemon.mod.common.api.pokedex;

public final class FormDexRecord {
    private PokedexEntryProgress knowledge = PokedexEntryProgress.NONE;

    public PokedexEntryProgress getKnowledge() {
        return knowledge;
    }

    void raiseTo(PokedexEntryProgress progress) {
        if (progress.compareTo(knowledge) > 0) {
            knowledge = progress;
        }
    }
}
