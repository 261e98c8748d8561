// Stand-in for Cobblemon Raid Dens' RaidDenSpawnEvent: a raid den with its boss appeared in a world.
package com.necro.raid.dens.common.events;

import com.necro.raid.dens.common.raids.RaidBoss;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class RaidDenSpawnEvent {
    private final class_3218 level;
    private final class_2338 blockPos;
    private final RaidBoss raidBoss;

    public RaidDenSpawnEvent(class_3218 level, class_2338 blockPos, RaidBoss raidBoss) {
        this.level = level;
        this.blockPos = blockPos;
        this.raidBoss = raidBoss;
    }

    public class_3218 getLevel() {
        return level;
    }

    public class_2338 getBlockPos() {
        return blockPos;
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }
}
