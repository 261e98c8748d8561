// Stand-in for Cobblemon Raid Dens' RaidTier: the seven raid tiers, shown as stars.
package com.necro.raid.dens.common.raids;

public enum RaidTier {
    TIER_ONE,
    TIER_TWO,
    TIER_THREE,
    TIER_FOUR,
    TIER_FIVE,
    TIER_SIX,
    TIER_SEVEN;

    /** One star per tier: TIER_THREE gives "★★★". */
    public String getStars() {
        return "★".repeat(ordinal() + 1);
    }
}
