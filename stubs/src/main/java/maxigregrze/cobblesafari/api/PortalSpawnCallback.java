// Stand-in for CobbleSafari's PortalSpawnCallback: called when a portal to a given dungeon spawns.
package maxigregrze.cobblesafari.api;

import maxigregrze.cobblesafari.block.dungeon.DungeonPortalBlockEntity;

import net.minecraft.class_3218;

@FunctionalInterface
public interface PortalSpawnCallback {
    void onPortalSpawned(class_3218 level, DungeonPortalBlockEntity portalEntity);
}
