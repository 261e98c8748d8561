/*
 * Holds six per-stat EV yield counts, with ZERO as the all-zero fallback value.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

public record EvYieldData(int hp, int atk, int def, int spa, int spd, int spe) {
    public static final EvYieldData ZERO = new EvYieldData(0, 0, 0, 0, 0, 0);
}
