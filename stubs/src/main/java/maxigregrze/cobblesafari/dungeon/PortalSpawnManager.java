// Stand-in for CobbleSafari's PortalSpawnManager: the portals currently open, as ActivePortal records.
package maxigregrze.cobblesafari.dungeon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public final class PortalSpawnManager {
    private static final Map<UUID, ActivePortal> ACTIVE_PORTALS = new ConcurrentHashMap<>();

    private PortalSpawnManager() {
    }

    public static List<ActivePortal> getActivePortals() {
        return new ArrayList<>(ACTIVE_PORTALS.values());
    }

    public static void addActivePortal(ActivePortal portal) {
        ACTIVE_PORTALS.put(portal.id(), portal);
    }

    public record ActivePortal(UUID id, class_2338 pos, class_5321<class_1937> dimension, long spawnTick,
                               String dungeonId, String dungeonDimensionId) {
    }
}
