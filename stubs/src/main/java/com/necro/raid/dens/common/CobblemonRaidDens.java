// Stand-in for Cobblemon Raid Dens' main class CobblemonRaidDens: its per-tier configuration TIER_CONFIG.
package com.necro.raid.dens.common;

import com.necro.raid.dens.common.config.TierConfig;
import com.necro.raid.dens.common.raids.RaidTier;

import java.util.EnumMap;
import java.util.Map;

public final class CobblemonRaidDens {
    /** Boss level per tier, as the default tier config files set them. */
    public static final Map<RaidTier, TierConfig> TIER_CONFIG = new EnumMap<>(RaidTier.class);

    private static final int[] DEFAULT_BOSS_LEVELS = {12, 20, 30, 45, 60, 70, 75};

    static {
        for (RaidTier tier : RaidTier.values()) {
            TIER_CONFIG.put(tier, new DefaultTierConfig(DEFAULT_BOSS_LEVELS[tier.ordinal()]));
        }
    }

    private CobblemonRaidDens() {
    }

    public static final class DefaultTierConfig implements TierConfig {
        private final int boss_level;

        public DefaultTierConfig(int bossLevel) {
            this.boss_level = bossLevel;
        }

        @Override
        public int bossLevel() {
            return boss_level;
        }
    }
}
