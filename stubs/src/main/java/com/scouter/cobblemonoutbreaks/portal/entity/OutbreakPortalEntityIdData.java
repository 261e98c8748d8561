// Stand-in for Cobblemon Outbreaks' OutbreakPortalEntityIdData: the ids of an outbreak portal.
package com.scouter.cobblemonoutbreaks.portal.entity;

import java.util.UUID;

public final class OutbreakPortalEntityIdData {
    private final UUID outbreakUUID;

    public OutbreakPortalEntityIdData(UUID outbreakUUID) {
        this.outbreakUUID = outbreakUUID;
    }

    public UUID getOutbreakUUID() {
        return outbreakUUID;
    }
}
