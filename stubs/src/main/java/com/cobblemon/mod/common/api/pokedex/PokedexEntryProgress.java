// Stand-in for Cobblemon's PokedexEntryProgress: how much a player knows of a species or form.
package com.cobblemon.mod.common.api.pokedex;

public enum PokedexEntryProgress {
    NONE,
    CAUGHT
}
