// Stand-in host hook for CobbleSafari: a dungeon portal appears in a world.
package maxigregrze.cobblesafari;

import java.util.UUID;

import maxigregrze.cobblesafari.api.DungeonRegistrationAPI;
import maxigregrze.cobblesafari.api.PortalSpawnCallback;
import maxigregrze.cobblesafari.block.dungeon.DungeonPortalBlockEntity;
import maxigregrze.cobblesafari.dungeon.DungeonConfig;
import maxigregrze.cobblesafari.dungeon.DungeonDimensions;
import maxigregrze.cobblesafari.dungeon.PortalSpawnManager;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** Host-facing. */
public final class HostCobbleSafari {
    private HostCobbleSafari() {
    }

    /**
     * A portal to dungeonId (e.g. "dungeon_underground") opens at pos for lifetimeTicks: its block
     * entity is placed, it joins the active portals, and the dungeon's spawn callback, if any, runs.
     */
    public static DungeonPortalBlockEntity spawnPortal(class_3218 world, String dungeonId, class_2338 pos, long lifetimeTicks) {
        DungeonConfig dungeon = DungeonDimensions.getDungeonById(dungeonId);
        String dimensionId = dungeon != null ? dungeon.getDimensionId() : "cobblesafari:" + dungeonId;
        long now = world.method_8503().method_3780();
        DungeonPortalBlockEntity portal = new DungeonPortalBlockEntity(pos, UUID.randomUUID(), dimensionId, now, lifetimeTicks);
        world.addBlockEntity(portal);
        PortalSpawnManager.addActivePortal(new PortalSpawnManager.ActivePortal(portal.getPortalId(), pos,
                world.method_27983(), now, dungeonId, dimensionId));

        PortalSpawnCallback callback = DungeonRegistrationAPI.getPortalSpawnCallback(dungeonId);
        if (callback != null) {
            callback.onPortalSpawned(world, portal);
        }
        return portal;
    }
}
