/*
 * JourneyMap client plugin that stores the client API when JourneyMap calls initialize and
 * installs createWaypoint into JourneyMapWaypointBridge, so the rest of the mod can create
 * waypoints without referencing JourneyMap types. createWaypoint turns a world id string into a
 * dimension key and adds a persistent, enabled waypoint under the mod's id, reporting the outcome
 * as a boolean.
 */
package com.vallatia.cobblespawnalertreforged.compat.journeymap;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointFactory;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

@JourneyMapPlugin(apiVersion = "2.0.0")
public final class CsarJourneyMapPlugin implements IClientPlugin {
    /**
     * Stays null until initialize runs, and createWaypoint returns false while it is null.
     */
    private IClientAPI api;

    @Override
    public void initialize(IClientAPI jmAPI) {
        this.api = jmAPI;
        JourneyMapWaypointBridge.install(this::createWaypoint);
        CobbleSpawnAlertReforgedMod.LOGGER.info("JourneyMap integration initialized.");
    }

    @Override
    public String getModId() {
        return "cobblespawnalertreforged";
    }

    private boolean createWaypoint(String name, String worldId, int x, int y, int z) {
        if (this.api == null) {
            return false;
        }

        // A null from method_12829 for the given worldId is reported as failure instead of
        // reaching the waypoint factory.
        class_2960 dimensionId = class_2960.method_12829(worldId);
        if (dimensionId == null) {
            return false;
        }

        try {
            class_5321<class_1937> dimension = class_5321.method_29179(class_7924.field_41223, dimensionId);
            Waypoint waypoint = WaypointFactory.createWaypoint("cobblespawnalertreforged", new class_2338(x, y, z), dimension, true);
            waypoint.setName(name);
            waypoint.setDescription("CobbleSpawnAlert Reforged");
            waypoint.setPersistent(true);
            waypoint.setEnabled(true);
            this.api.addWaypoint("cobblespawnalertreforged", waypoint);
            return true;
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn("Unable to create JourneyMap waypoint '{}': {}", name, t.getMessage());
            return false;
        }
    }
}
