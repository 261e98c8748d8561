/*
 * Routes a UI action from a server player to the handler for the named source kind. handle checks
 * the four arguments and picks a per-kind handler by lowercased source kind. Each handler maps the
 * lowercased action to opening the info UI, teleporting, sending a JourneyMap waypoint, or, for
 * spawns only, making the Pokémon glow. Unknown kinds and actions are ignored without feedback.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.compat.cobblesafari.CobbleSafariTeleportService;
import com.vallatia.cobblespawnalertreforged.compat.journeymap.JourneyMapWaypointService;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakTeleportService;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenTeleportService;
import com.vallatia.cobblespawnalertreforged.teleport.TeleportService;

import net.minecraft.class_3222;

public final class PokemonInfoUiActionHandler {
    private PokemonInfoUiActionHandler() {
    }

    /**
     * Any null or blank argument ends the call silently.
     */
    public static void handle(class_3222 player, String sourceKind, String sourceId, String action) {
        if (player == null || sourceKind == null || sourceKind.isBlank() || sourceId == null || sourceId.isBlank() || action == null || action.isBlank()) {
            return;
        }

        // Kinds and actions are compared after toLowerCase, so "Spawn" and "OPEN_UI" match.
        // "raid_den" and "safari_portal" still need their underscores.
        switch (sourceKind.toLowerCase()) {
            case "spawn" -> handleSpawn(player, sourceId, action);
            case "outbreak" -> handleOutbreak(player, sourceId, action);
            case "raid_den" -> handleRaidDen(player, sourceId, action);
            case "safari_portal" -> handleSafariPortal(player, sourceId, action);
            default -> {
            }
        }
    }

    private static void handleSpawn(class_3222 player, String spawnId, String action) {
        switch (action.toLowerCase()) {
            case "open_ui" -> PokemonInfoUiOpener.open(player, spawnId);
            case "glow" -> executeGlow(player, spawnId);
            // Both teleport actions go to the same service, told apart by the mode string
            // "TP_PLAYER" or "TP_COORDS". The other source kinds follow the same pattern with
            // their own services.
            case "tp_player" -> TeleportService.handle(player, spawnId, "TP_PLAYER");
            case "tp_coords" -> TeleportService.handle(player, spawnId, "TP_COORDS");
            // The waypoint service receives a literal kind string matching the source kind,
            // alongside the id.
            case "waypoint" -> JourneyMapWaypointService.sendForSource(player, "spawn", spawnId);
            default -> {
            }
        }
    }

    /**
     * Outbreaks, raid dens and safari portals offer the same actions as spawns except glow.
     */
    private static void handleOutbreak(class_3222 player, String outbreakId, String action) {
        switch (action.toLowerCase()) {
            case "open_ui" -> PokemonInfoUiOpener.openOutbreak(player, outbreakId);
            case "tp_player" -> OutbreakTeleportService.handle(player, outbreakId, "TP_PLAYER");
            case "tp_coords" -> OutbreakTeleportService.handle(player, outbreakId, "TP_COORDS");
            case "waypoint" -> JourneyMapWaypointService.sendForSource(player, "outbreak", outbreakId);
            default -> {
            }
        }
    }

    private static void handleRaidDen(class_3222 player, String raidId, String action) {
        switch (action.toLowerCase()) {
            case "open_ui" -> PokemonInfoUiOpener.openRaidDen(player, raidId);
            case "tp_player" -> RaidDenTeleportService.handle(player, raidId, "TP_PLAYER");
            case "tp_coords" -> RaidDenTeleportService.handle(player, raidId, "TP_COORDS");
            case "waypoint" -> JourneyMapWaypointService.sendForSource(player, "raid_den", raidId);
            default -> {
            }
        }
    }

    private static void handleSafariPortal(class_3222 player, String portalId, String action) {
        switch (action.toLowerCase()) {
            case "open_ui" -> PokemonInfoUiOpener.openSafariPortal(player, portalId);
            case "tp_player" -> CobbleSafariTeleportService.handle(player, portalId, "TP_PLAYER");
            case "tp_coords" -> CobbleSafariTeleportService.handle(player, portalId, "TP_COORDS");
            case "waypoint" -> JourneyMapWaypointService.sendForSource(player, "safari_portal", portalId);
            default -> {
            }
        }
    }

    /**
     * Glow reuses the "csar glow <spawnId>" command, executed through the server's command manager
     * with a source taken from the player. The command's own checks and output therefore apply. If
     * there is no server, nothing happens.
     */
    private static void executeGlow(class_3222 player, String spawnId) {
        if (player.method_5682() == null) {
            return;
        }
        String command = "csar glow " + spawnId;
        player.method_5682().method_3734().method_44252(player.method_5671(), command);
    }
}
