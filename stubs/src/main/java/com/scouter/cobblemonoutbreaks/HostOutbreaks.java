// Stand-in host hook for Cobblemon Outbreaks: an outbreak portal appears in a world.
package com.scouter.cobblemonoutbreaks;

import com.scouter.cobblemonoutbreaks.data.OutbreakAlgorithmsData;
import com.scouter.cobblemonoutbreaks.data.OutbreakSpeciesData;
import com.scouter.cobblemonoutbreaks.data.SpawnAlgorithm;
import com.scouter.cobblemonoutbreaks.event.CobblemonOutbreaksEvent;
import com.scouter.cobblemonoutbreaks.manager.OutbreakManager;
import com.scouter.cobblemonoutbreaks.portal.OutbreakPortal;
import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntity;
import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntityIdData;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** Host-facing. */
public final class HostOutbreaks {
    private HostOutbreaks() {
    }

    /**
     * A portal for species (as the outbreak data names it, e.g. "pikachu") opens at pos: it joins
     * the world's OutbreakManager and PORTAL_SPAWN fires.
     */
    public static OutbreakPortalEntity spawnPortal(class_3218 world, String species, class_2338 pos, double leashRange) {
        OutbreakPortal portal = new OutbreakPortal(new OutbreakSpeciesData(species),
                new OutbreakAlgorithmsData(new SpawnAlgorithm(leashRange)));
        UUID outbreakId = UUID.randomUUID();
        OutbreakPortalEntity entity = new OutbreakPortalEntity(portal, new OutbreakPortalEntityIdData(outbreakId), pos);
        OutbreakManager.get(world).addPortal(outbreakId, entity);
        CobblemonOutbreaksEvent.Events.PORTAL_SPAWN.invoker().onPortalSpawn(world, entity);
        return entity;
    }
}
