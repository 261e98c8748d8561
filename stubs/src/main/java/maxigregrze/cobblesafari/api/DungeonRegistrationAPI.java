// Stand-in for CobbleSafari's DungeonRegistrationAPI: addon mods' portal spawn callbacks, one per dungeon id.
package maxigregrze.cobblesafari.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DungeonRegistrationAPI {
    private static final Map<String, PortalSpawnCallback> SPAWN_CALLBACKS = new ConcurrentHashMap<>();

    private DungeonRegistrationAPI() {
    }

    /** Replaces any callback registered for the dungeon id. */
    public static void registerPortalSpawnCallback(String dungeonId, PortalSpawnCallback callback) {
        SPAWN_CALLBACKS.put(dungeonId, callback);
    }

    /** Null when none is registered. */
    public static PortalSpawnCallback getPortalSpawnCallback(String dungeonId) {
        return SPAWN_CALLBACKS.get(dungeonId);
    }
}
