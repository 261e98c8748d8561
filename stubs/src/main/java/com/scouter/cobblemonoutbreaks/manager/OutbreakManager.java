// Stand-in for Cobblemon Outbreaks' OutbreakManager: the active outbreak portals of a world, by outbreak UUID.
package com.scouter.cobblemonoutbreaks.manager;

import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1937;

public final class OutbreakManager {
    private static final Map<class_1937, OutbreakManager> BY_WORLD = new WeakHashMap<>();

    private final Map<UUID, OutbreakPortalEntity> outbreakPortalEntityMap = new LinkedHashMap<>();

    /** The world's manager, created on first use. */
    public static synchronized OutbreakManager get(class_1937 level) {
        return BY_WORLD.computeIfAbsent(level, l -> new OutbreakManager());
    }

    public Map<UUID, OutbreakPortalEntity> getOutbreakPortalEntityMap() {
        return outbreakPortalEntityMap;
    }

    public void addPortal(UUID uuid, OutbreakPortalEntity portal) {
        outbreakPortalEntityMap.put(uuid, portal);
    }
}
