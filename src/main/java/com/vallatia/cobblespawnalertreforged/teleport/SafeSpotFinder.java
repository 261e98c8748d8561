/*
 * Searches near a centre point for a position where a player can stand, and measures how far a
 * position would drop. findSafeNear tries random column offsets within a square radius. For each
 * column, findSurface scans from 16 above to 16 below the centre height, using isSafeStand as the
 * test. TeleportService calls dropDistance separately to decide whether to add slow falling.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import java.util.Random;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class SafeSpotFinder {
    private SafeSpotFinder() {}

    private static final Random RNG = new Random();

    /**
     * Returns null when every attempt misses, and returns null at once when maxAttempts is 0. A
     * radius of 3 yields offsets from -3 to 3 on each axis, and with radius 0 every attempt tests
     * the same column.
     */
    public static class_2338 findSafeNear(class_3218 world, class_2338 center, int radius, int maxAttempts) {
        for (int i = 0; i < maxAttempts; i++) {
            int dx = RNG.nextInt(radius * 2 + 1) - radius;
            int dz = RNG.nextInt(radius * 2 + 1) - radius;

            class_2338 base = center.method_10069(dx, 0, dz);
            class_2338 surface = findSurface(world, base);
            if (surface == null) continue;

            if (isSafeStand(world, surface)) return surface;
        }
        return null;
    }

    /**
     * Sucht von oben nach unten ±16.
     */
    private static class_2338 findSurface(class_3218 world, class_2338 around) {
        // Scanning top-down returns the highest standable spot in the 33-block range, so an
        // overhang above a cave wins over the cave floor.
        int startY = around.method_10264() + 16;
        int endY = around.method_10264() - 16;

        for (int y = startY; y >= endY; y--) {
            class_2338 p = new class_2338(around.method_10263(), y, around.method_10260());
            if (isSafeStand(world, p)) return p;
        }
        return null;
    }

    /**
     * Each failed check returns false immediately: the block below must hold no fluid, feet and
     * head spaces must be open and fluid-free, and the block below must not be one of the two
     * dangerous blocks.
     */
    public static boolean isSafeStand(class_3218 world, class_2338 feet) {
        class_2338 below = feet.method_10074();

        class_2680 belowState = world.method_8320(below);
        if (belowState.method_26215()) return false;
        if (!belowState.method_26227().method_15769()) return false;

        class_2680 feetState = world.method_8320(feet);
        class_2680 headState = world.method_8320(feet.method_10084());

        if (!feetState.method_26215() || !headState.method_26215()) return false;
        if (!world.method_8316(feet).method_15769()) return false;
        if (!world.method_8316(feet.method_10084()).method_15769()) return false;

        // Gefährliche Blöcke unter den Füßen ausschließen
        if (belowState.method_27852(class_2246.field_10029) || belowState.method_27852(class_2246.field_10092)) return false;

        return true;
    }

    // Zählt Blöcke unter den Füßen bis zum ersten festen Block ohne Flüssigkeit
    public static int dropDistance(class_3218 world, class_2338 feet, int depth) {
        int dropped = 0;
        class_2338 p = feet.method_10074();
        for (int i = 0; i < depth; i++) {
            class_2680 state = world.method_8320(p);
            if (!state.method_26215() && state.method_26227().method_15769()) {
                return dropped;
            }
            dropped++;
            p = p.method_10074();
        }
        return dropped;
    }
}
