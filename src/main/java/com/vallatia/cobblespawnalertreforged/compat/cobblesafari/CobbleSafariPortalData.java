/*
 * Immutable value record bundling one portal's identity, dungeon, class_2338 position, and its
 * lifetime and spawn tick counts.
 */
package com.vallatia.cobblespawnalertreforged.compat.cobblesafari;

import java.util.UUID;

import net.minecraft.class_2338;

public record CobbleSafariPortalData(
        UUID portalId,
        String dungeonId,
        class_2338 pos,
        long remainingLifetimeTicks,
        long spawnTick
) {
}
