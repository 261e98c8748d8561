/*
 * Lets callers create waypoints without touching JourneyMap types: the plugin installs a Creator,
 * and create forwards calls to it, returning false when none is installed, when name or worldId is
 * null or blank, or when the creator throws.
 */
package com.vallatia.cobblespawnalertreforged.compat.journeymap;

public final class JourneyMapWaypointBridge {
    @FunctionalInterface
    public interface Creator {
        boolean create(String name, String worldId, int x, int y, int z);
    }

    /**
     * Marked volatile so a creator installed on one thread is seen by calls on another.
     */
    private static volatile Creator creator;

    private JourneyMapWaypointBridge() {
    }

    public static void install(Creator value) {
        creator = value;
    }

    public static boolean isAvailable() {
        return creator != null;
    }

    public static boolean create(String name, String worldId, int x, int y, int z) {
        // The field is read once into a local, so the null check and the call use the same
        // creator.
        Creator current = creator;
        if (current == null || name == null || name.isBlank() || worldId == null || worldId.isBlank()) {
            return false;
        }
        try {
            return current.create(name, worldId, x, y, z);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
