// Stand-in for Cobblemon Raid Dens' RaidBoss: a den's boss (Pokémon properties, tier, display species).
package com.necro.raid.dens.common.raids;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Species;

public final class RaidBoss {
    private final PokemonProperties properties;
    private final RaidTier tier;
    private final Species displaySpecies;

    public RaidBoss(PokemonProperties properties, RaidTier tier, Species displaySpecies) {
        this.properties = properties;
        this.tier = tier;
        this.displaySpecies = displaySpecies;
    }

    public PokemonProperties getProperties() {
        return properties;
    }

    public Species getDisplaySpecies() {
        return displaySpecies;
    }

    public RaidTier getTier() {
        return tier;
    }
}
