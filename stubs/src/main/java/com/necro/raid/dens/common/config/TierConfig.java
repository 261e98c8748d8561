// Stand-in for Cobblemon Raid Dens' TierConfig: a raid tier's settings (only the boss level here).
package com.necro.raid.dens.common.config;

public interface TierConfig {
    int bossLevel();
}
