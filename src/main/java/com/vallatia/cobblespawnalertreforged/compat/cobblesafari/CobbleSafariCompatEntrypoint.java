/*
 * Adds optional CobbleSafari portal support at mod startup, but only when a mod with id
 * cobblesafari is loaded. It calls CobbleSafariPortalCompat.register once and then runs
 * CobbleSafariPortalCompat.onServerTick at the end of every server tick.
 */
package com.vallatia.cobblespawnalertreforged.compat.cobblesafari;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class CobbleSafariCompatEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        if (!FabricLoader.getInstance().isModLoaded("cobblesafari")) {
            return;
        }

        // Catching Throwable rather than Exception means class-loading errors are also logged as a
        // warning instead of stopping initialization.
        try {
            CobbleSafariPortalCompat.register();
            ServerTickEvents.END_SERVER_TICK.register(CobbleSafariPortalCompat::onServerTick);
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn("[CSAR] Failed to initialize optional CobbleSafari portal compatibility.", t);
        }
    }
}
