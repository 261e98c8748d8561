// Stand-in for Cobblemon Raid Dens' RaidCrystalBlockEntity: the den's crystal, holding its boss and reset time.
package com.necro.raid.dens.common.blocks.entity;

import com.necro.raid.dens.common.raids.RaidBoss;

import net.minecraft.class_2338;
import net.minecraft.class_2586;

public final class RaidCrystalBlockEntity extends class_2586 {
    private final RaidBoss raidBoss;
    private final long resetTick;

    /** The den resets at server tick resetTick. */
    public RaidCrystalBlockEntity(class_2338 pos, RaidBoss raidBoss, long resetTick) {
        super(pos);
        this.raidBoss = raidBoss;
        this.resetTick = resetTick;
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }

    /** Server ticks left until the den resets, never below 0. */
    public long getTicksUntilNextReset() {
        return Math.max(0L, resetTick - method_10997().method_8503().method_3780());
    }
}
