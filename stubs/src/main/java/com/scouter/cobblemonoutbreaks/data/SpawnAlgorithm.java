// Stand-in for Cobblemon Outbreaks' SpawnAlgorithm: how far outbreak Pokémon may roam from the portal.
package com.scouter.cobblemonoutbreaks.data;

public final class SpawnAlgorithm {
    private final double leashRange;

    public SpawnAlgorithm(double leashRange) {
        this.leashRange = leashRange;
    }

    public double getLeashRange() {
        return leashRange;
    }
}
