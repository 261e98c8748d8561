/*
 * Decides, per alert kind, whether a player may see location details. Each check first requires a
 * server switch from ConfigManager, then lets the player's PlayerAlertSettings veto it. A null
 * UUID skips player preferences, so the server switch alone decides, and a missing player section
 * counts as allowed.
 */
package com.vallatia.cobblespawnalertreforged.alerts;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;

import java.util.UUID;

public final class CoordinateVisibility {
    private CoordinateVisibility() {
    }

    public static boolean pokemon(UUID playerUuid) {
        if (!ConfigManager.main().display.showCoordinates) {
            return false;
        }

        return playerUuid == null || PlayerAlertSettingsManager.get(playerUuid).showPokemonCoordinates;
    }

    /**
     * Looks up settings only for a non-null UUID, then defers to the overload below, so callers
     * already holding settings can skip the lookup.
     */
    public static boolean cobbleSafari(UUID playerUuid) {
        PlayerAlertSettings settings = playerUuid == null ? null : PlayerAlertSettingsManager.get(playerUuid);
        return cobbleSafari(ConfigManager.server().cobbleSafari, settings);
    }

    public static boolean cobbleSafari(ServerConfig.CobbleSafari server, PlayerAlertSettings settings) {
        if (server == null || !server.showPosition) {
            return false;
        }

        // Null settings or a null cobbleSafari section both allow showing, matching that section's
        // default of true.
        return settings == null || settings.cobbleSafari == null || settings.cobbleSafari.showPosition;
    }

    public static boolean massOutbreak(UUID playerUuid) {
        ServerConfig.MassOutbreaks server = ConfigManager.server().massOutbreaks;
        // A missing section or chat subsection reads as disabled rather than throwing.
        if (server == null || server.chat == null || !server.chat.showCoordinates) {
            return false;
        }

        if (playerUuid == null) {
            return true;
        }

        PlayerAlertSettings.MassOutbreaks player = PlayerAlertSettingsManager.get(playerUuid).massOutbreaks;
        return player == null || player.showCoordinates;
    }

    public static boolean raidDens(UUID playerUuid) {
        ServerConfig.RaidDens server = ConfigManager.server().raidDens;
        if (server == null || !server.showCoordinates) {
            return false;
        }

        if (playerUuid == null) {
            return true;
        }

        PlayerAlertSettings.RaidDens player = PlayerAlertSettingsManager.get(playerUuid).raidDens;
        return player == null || player.showCoordinates;
    }
}
