// Stand-in for Cobblemon Outbreaks' OutbreakPortalEntity: one active outbreak portal at a block position.
package com.scouter.cobblemonoutbreaks.portal.entity;

import com.scouter.cobblemonoutbreaks.portal.OutbreakPortal;

import net.minecraft.class_2338;

public final class OutbreakPortalEntity {
    private final OutbreakPortal portal;
    private final OutbreakPortalEntityIdData entityIdData;
    private final class_2338 blockPosition;

    public OutbreakPortalEntity(OutbreakPortal portal, OutbreakPortalEntityIdData entityIdData, class_2338 blockPosition) {
        this.portal = portal;
        this.entityIdData = entityIdData;
        this.blockPosition = blockPosition;
    }

    public OutbreakPortal getPortal() {
        return portal;
    }

    public OutbreakPortalEntityIdData getEntityIdData() {
        return entityIdData;
    }

    public class_2338 getBlockPosition() {
        return blockPosition;
    }
}
