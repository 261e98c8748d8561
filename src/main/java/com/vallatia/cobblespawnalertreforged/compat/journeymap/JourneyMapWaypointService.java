/*
 * Server-side lookup that finds a requested alert source in its matching registry and sends the
 * player a JourneyMapWaypointPayload. The payload carries a title key, fallback title, world id
 * string and integer coordinates. sendForSource rejects null or blank arguments and players whose
 * alert settings turn waypoints off, then dispatches on the lower-cased source kind. Unknown
 * kinds, missing entries and entries without a world or position return false with nothing sent.
 */
package com.vallatia.cobblespawnalertreforged.compat.journeymap;

import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.compat.cobblesafari.CobbleSafariPortalRegistry;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakRegistry;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenRegistry;
import com.vallatia.cobblespawnalertreforged.network.JourneyMapWaypointPayload;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class JourneyMapWaypointService {
    private JourneyMapWaypointService() {
    }

    public static boolean sendForSource(class_3222 player, String sourceKind, String sourceId) {
        if (player == null || sourceKind == null || sourceKind.isBlank() || sourceId == null || sourceId.isBlank()) {
            return false;
        }

        if (!PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())) {
            return false;
        }

        // spawn, outbreak and raid_den are handled the same way, with the species as title;
        // safari_portal uses the dungeon as title instead.
        return switch (sourceKind.toLowerCase()) {
            case "spawn" -> sendSpawn(player, sourceId);
            case "outbreak" -> sendOutbreak(player, sourceId);
            case "raid_den" -> sendRaidDen(player, sourceId);
            case "safari_portal" -> sendSafari(player, sourceId);
            default -> false;
        };
    }

    private static boolean sendSpawn(class_3222 player, String id) {
        SpawnRegistry.Entry entry = SpawnRegistry.get(id);
        if (entry == null) {
            return false;
        }

        return send(
                player,
                "spawn",
                speciesTranslationKey(entry.speciesId()),
                prettySpecies(entry.speciesId()),
                entry.world(),
                entry.pos()
        );
    }

    private static boolean sendOutbreak(class_3222 player, String id) {
        OutbreakRegistry.Entry entry = OutbreakRegistry.get(id);
        if (entry == null) {
            return false;
        }

        return send(
                player,
                "outbreak",
                speciesTranslationKey(entry.speciesId()),
                prettySpecies(entry.speciesId()),
                entry.world(),
                entry.pos()
        );
    }

    private static boolean sendRaidDen(class_3222 player, String id) {
        RaidDenRegistry.Entry entry = RaidDenRegistry.get(id);
        if (entry == null) {
            return false;
        }

        return send(
                player,
                "raid_den",
                speciesTranslationKey(entry.speciesId()),
                prettySpecies(entry.speciesId()),
                entry.world(),
                entry.pos()
        );
    }

    private static boolean sendSafari(class_3222 player, String id) {
        CobbleSafariPortalRegistry.Entry entry = CobbleSafariPortalRegistry.get(id);
        if (entry == null) {
            return false;
        }

        // A null or blank display fallback is replaced by dungeonId, and safe turns any remaining
        // null into an empty string.
        String fallback = entry.dungeonDisplayFallback();
        if (fallback == null || fallback.isBlank()) {
            fallback = entry.dungeonId();
        }

        return send(
                player,
                "safari_portal",
                safe(entry.dungeonTranslationKey()),
                safe(fallback),
                entry.world(),
                entry.pos()
        );
    }

    private static boolean send(class_3222 player, String sourceKind, String titleTranslationKey, String titleFallback, class_3218 world, class_243 pos) {
        if (world == null || pos == null) {
            return false;
        }

        // Math.floor before the int cast rounds negative coordinates downward, e.g. -0.5 becomes
        // -1 where a plain cast would give 0.
        ServerPlayNetworking.send(player, new JourneyMapWaypointPayload(
                sourceKind,
                safe(titleTranslationKey),
                safe(titleFallback),
                world.method_27983().method_29177().toString(),
                (int) Math.floor(pos.field_1352),
                (int) Math.floor(pos.field_1351),
                (int) Math.floor(pos.field_1350)
        ));
        // True only means the payload was handed to ServerPlayNetworking; whether a waypoint gets
        // created is not known here.
        return true;
    }

    /**
     * Same key rule as in JourneyMapWaypointClient, except that a null or blank id gives an empty
     * key, which resolveTitle there treats as absent and falls back on the fallback text.
     */
    private static String speciesTranslationKey(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }
        String[] split = speciesId.split(":", 2);
        String namespace = split.length == 2 ? split[0] : "cobblemon";
        String path = split.length == 2 ? split[1] : speciesId;
        return namespace + ".species." + path + ".name";
    }

    /**
     * Unlike the client version, an id that becomes blank yields an empty string rather than a
     * translated label.
     */
    private static String prettySpecies(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }
        String raw = speciesId.contains(":") ? speciesId.split(":", 2)[1] : speciesId;
        raw = raw.replace('_', ' ').replace('-', ' ').trim();
        if (raw.isBlank()) {
            return "";
        }
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
