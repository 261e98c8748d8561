// Stand-in for Cobblemon Outbreaks' CobblemonOutbreaksEvent: its Fabric events (only PORTAL_SPAWN here).
package com.scouter.cobblemonoutbreaks.event;

import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntity;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3218;

public class CobblemonOutbreaksEvent {
    public interface Events {
        /** Fired when an outbreak portal appears. */
        Event<PortalSpawn> PORTAL_SPAWN = EventFactory.createArrayBacked(PortalSpawn.class, callbacks -> (level, portal) -> {
            for (PortalSpawn callback : callbacks) {
                callback.onPortalSpawn(level, portal);
            }
        });
    }

    public interface PortalSpawn {
        void onPortalSpawn(class_3218 level, OutbreakPortalEntity portal);
    }
}
