// Stand-in for Cobblemon Outbreaks' OutbreakAlgorithmsData: the algorithms of a portal (only spawning here).
package com.scouter.cobblemonoutbreaks.data;

public final class OutbreakAlgorithmsData {
    private final SpawnAlgorithm spawnAlgorithm;

    public OutbreakAlgorithmsData(SpawnAlgorithm spawnAlgorithm) {
        this.spawnAlgorithm = spawnAlgorithm;
    }

    public SpawnAlgorithm getSpawnAlgorithm() {
        return spawnAlgorithm;
    }
}
