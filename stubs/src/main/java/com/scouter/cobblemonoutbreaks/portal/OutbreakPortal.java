// Stand-in for Cobblemon Outbreaks' OutbreakPortal: an outbreak's definition (species data, algorithms).
package com.scouter.cobblemonoutbreaks.portal;

import com.scouter.cobblemonoutbreaks.data.OutbreakAlgorithmsData;
import com.scouter.cobblemonoutbreaks.data.OutbreakSpeciesData;

public final class OutbreakPortal {
    private final OutbreakSpeciesData speciesData;
    private final OutbreakAlgorithmsData outbreakAlgorithms;

    public OutbreakPortal(OutbreakSpeciesData speciesData, OutbreakAlgorithmsData outbreakAlgorithms) {
        this.speciesData = speciesData;
        this.outbreakAlgorithms = outbreakAlgorithms;
    }

    public OutbreakSpeciesData getSpeciesData() {
        return speciesData;
    }

    public OutbreakAlgorithmsData getOutbreakAlgorithms() {
        return outbreakAlgorithms;
    }
}
