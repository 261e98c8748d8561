// Stand-in for Cobblemon Outbreaks' species data of a portal: the species the outbreak spawns.
package com.scouter.cobblemonoutbreaks.data;

public final class OutbreakSpeciesData {
    private final String species;

    public OutbreakSpeciesData(String species) {
        this.species = species;
    }

    public String getSpecies() {
        return species;
    }
}
