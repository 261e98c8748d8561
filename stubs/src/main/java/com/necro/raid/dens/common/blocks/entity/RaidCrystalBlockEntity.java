// Stand-in for Cobblemon Raid Dens' RaidCrystalBlockEntity: the den's crystal, holding its boss and reset timer.
package com.necro.raid.dens.common.blocks.entity;

import com.necro.raid.dens.common.HostRaidDens;
import com.necro.raid.dens.common.raids.RaidBoss;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class RaidCrystalBlockEntity extends class_2586 {
    private final RaidBoss raidBoss;
    private final long resetTicks;
    private final long placedAtTick;

    /** The den resets resetTicks server ticks after it is placed. */
    public RaidCrystalBlockEntity(class_2338 pos, class_2680 state, RaidBoss raidBoss, long resetTicks) {
        super(pos, state);
        this.raidBoss = raidBoss;
        this.resetTicks = resetTicks;
        this.placedAtTick = HostRaidDens.serverTicks();
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }

    /** Server ticks left until the den resets, never below 0. */
    public long getTicksUntilNextReset() {
        return Math.max(0L, resetTicks - (HostRaidDens.serverTicks() - placedAtTick));
    }
}
