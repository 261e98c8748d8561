// Stand-in for Cobblemon's PokemonProperties: a partial Pokémon description (species name, optional level).
package com.cobblemon.mod.common.api.pokemon;

public final class PokemonProperties {
    private final String species;
    private final Integer level;

    public PokemonProperties(String species, Integer level) {
        this.species = species;
        this.level = level;
    }

    public String getSpecies() {
        return species;
    }

    /** Null when the properties leave the level open. */
    public Integer getLevel() {
        return level;
    }
}
