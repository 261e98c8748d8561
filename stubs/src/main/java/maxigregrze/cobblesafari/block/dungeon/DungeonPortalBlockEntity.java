// Stand-in for CobbleSafari's DungeonPortalBlockEntity: a dungeon portal block with its id, destination and lifetime.
package maxigregrze.cobblesafari.block.dungeon;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2586;

public final class DungeonPortalBlockEntity extends class_2586 {
    private final UUID portalId;
    private final String dungeonDimensionId;
    private final long spawnTick;
    private final long lifetimeTicks;

    public DungeonPortalBlockEntity(class_2338 pos, UUID portalId, String dungeonDimensionId, long spawnTick, long lifetimeTicks) {
        super(pos);
        this.portalId = portalId;
        this.dungeonDimensionId = dungeonDimensionId;
        this.spawnTick = spawnTick;
        this.lifetimeTicks = lifetimeTicks;
    }

    public UUID getPortalId() {
        return portalId;
    }

    /** Where the portal stands. */
    public class_2338 getOriginPos() {
        return method_11016();
    }

    public String getDungeonDimensionId() {
        return dungeonDimensionId;
    }

    public long getSpawnTick() {
        return spawnTick;
    }

    /** Server ticks left before the portal closes, never below 0. */
    public long getRemainingLifetimeTicks() {
        return Math.max(0L, lifetimeTicks - (method_10997().method_8503().method_3780() - spawnTick));
    }
}
