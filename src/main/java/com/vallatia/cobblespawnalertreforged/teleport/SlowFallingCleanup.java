/*
 * Applies, and later removes, the slow falling effect that serves as a landing aid after
 * teleports. apply grants it for a number of seconds. tick strips it from every online player on
 * the ground, but only while air safety and its ground-removal option are both enabled.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class SlowFallingCleanup {
    private SlowFallingCleanup() {}

    // Entfernt Slow Falling bei Spielern, die auf dem Boden stehen
    public static void tick(MinecraftServer server) {
        ServerConfig.AirSafety cfg = ConfigManager.server().teleport.airSafety;
        if (!cfg.enabled || !cfg.removeSlowFallingOnGround) return;

        for (class_3222 p : server.method_3760().method_14571()) {
            if (p.method_6059(class_1294.field_5906) && p.method_24828()) {
                p.method_6016(class_1294.field_5906);
            }
        }
    }

    public static void apply(class_3222 p, int seconds) {
        // Amplifier 0 = Level I
        p.method_6092(new class_1293(class_1294.field_5906, seconds * 20, 0, false, true, true));
    }
}
