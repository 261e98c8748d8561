// Stand-in for Cobblemon's Pokemon: one Pokémon's data (UUID, species, level).
package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

/**
 * Immutable here; Cobblemon's Pokemon lets species and level change.
 */
public final class Pokemon {
    private final UUID uuid;
    private final Species species;
    private final int level;

    public Pokemon(UUID uuid, Species species, int level) {
        this.uuid = uuid;
        this.species = species;
        this.level = level;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }
}
