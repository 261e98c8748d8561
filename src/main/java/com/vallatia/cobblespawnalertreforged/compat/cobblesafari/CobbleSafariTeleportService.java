/*
 * Handles a player's click on a CobbleSafari portal alert by teleporting them either to the
 * portal's stored position or to the player recorded in its registry entry. handle runs shared
 * checks in a fixed order (teleport enabled, registry prune, one-request guard, permission, one
 * use per portal, cooldown, entry present, dimension) and then dispatches on the action string. A
 * successful teleport records usage and starts a cooldown through postSuccess, and every refusal
 * goes through deny, which stays silent when config turns deny messages off.
 */
package com.vallatia.cobblespawnalertreforged.compat.cobblesafari;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.teleport.CooldownManager;
import com.vallatia.cobblespawnalertreforged.teleport.SafeSpotFinder;
import com.vallatia.cobblespawnalertreforged.teleport.SlowFallingCleanup;
import com.vallatia.cobblespawnalertreforged.teleport.UsageTracker;
import com.vallatia.cobblespawnalertreforged.text.Texts;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class CobbleSafariTeleportService {
    /**
     * Holds one marker per player with a click being processed; markers are added only when
     * oneRequestAtATime is on and are cleared in handle's finally block.
     */
    private static final ConcurrentHashMap<UUID, Boolean> inFlight = new ConcurrentHashMap<>();

    private CobbleSafariTeleportService() {
    }

    public static void handle(class_3222 clicker, String portalId, String action) {
        ServerConfig.Teleport tp = ConfigManager.server().teleport;
        if (!tp.enabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // Pruning runs before the lookup so expired portals are reported as missing; the clickable
        // age is never below 7500 seconds whatever the config says.
        CobbleSafariPortalRegistry.prune(now, CobbleSafariPortalRegistry.clickableMaxAgeSeconds(tp.maxClickableAgeSeconds));

        // Returning here, outside the try, leaves the existing marker in place for the request
        // that set it; only a request that gets past this check clears the marker in finally.
        if (tp.antiSpam.oneRequestAtATime && inFlight.putIfAbsent(clicker.method_5667(), Boolean.TRUE) != null) {
            return;
        }

        try {
            if (!hasPermission(clicker, tp.permissions)) {
                deny(clicker, Texts.notAllowed());
                return;
            }

            // Usage is keyed by player UUID and portal id, so each player can use a given portal
            // once while this setting is on.
            if (tp.antiSpam.oneTeleportPerSpawnMessagePerPlayer && UsageTracker.hasUsed(clicker.method_5667(), portalId)) {
                deny(clicker, Texts.alreadyUsed());
                return;
            }

            // The cooldown check uses the same now that is later passed to postSuccess.
            if (CooldownManager.isOnCooldown(clicker.method_5667(), now)) {
                deny(clicker, Texts.cooldown());
                return;
            }

            CobbleSafariPortalRegistry.Entry entry = CobbleSafariPortalRegistry.get(portalId);
            if (entry == null) {
                deny(clicker, Texts.pokemonMissing());
                return;
            }

            // Worlds are compared by reference, so the clicker must be in the same class_3218
            // instance that the entry was recorded with.
            if (tp.sameDimensionOnly && clicker.method_37908() != entry.world()) {
                deny(clicker, Texts.wrongDimension());
                return;
            }

            // Any action other than TP_PLAYER, including null, falls through to the teleport to
            // stored coordinates.
            if ("TP_PLAYER".equals(action)) {
                handleTeleportToNearestPlayer(clicker, portalId, now, tp, entry);
            } else {
                handleTeleportToCoords(clicker, portalId, now, tp, entry);
            }
        } finally {
            // Runs on every exit path, including denials and exceptions, so a denied or failed
            // request does not keep the player blocked.
            inFlight.remove(clicker.method_5667());
        }
    }

    /**
     * Looks up the entry's recorded player by UUID through method_14602; a null UUID and a null
     * lookup result both give the playerMissing denial.
     */
    private static void handleTeleportToNearestPlayer(class_3222 clicker, String portalId, long now,
                                                      ServerConfig.Teleport tp, CobbleSafariPortalRegistry.Entry entry) {
        if (entry.nearestPlayerUuid() == null) {
            deny(clicker, Texts.playerMissing());
            return;
        }

        class_3222 target = clicker.method_5682().method_3760().method_14602(entry.nearestPlayerUuid());
        if (target == null) {
            deny(clicker, Texts.playerMissing());
            return;
        }

        // This dimension check compares the target with the clicker, not with the portal's world.
        if (tp.sameDimensionOnly && target.method_37908() != clicker.method_37908()) {
            deny(clicker, Texts.wrongDimension());
            return;
        }

        // The destination is built from the target's current world and position, not from the
        // portal's stored ones.
        class_2338 near = safeNearPlayer((class_3218) target.method_37908(), target.method_24515(), tp);
        doTeleport(clicker, (class_3218) target.method_37908(), near, tp);
        // Usage and cooldown are recorded against the portal id even though the destination was a
        // player.
        postSuccess(clicker, portalId, now, tp);
    }

    /**
     * Converts the stored position with method_49638. When requireChunkLoaded is set and
     * method_22340 returns false, TP_TO_MESSAGE_PLAYER falls back to the recorded player; any
     * other behaviour denies with zoneUnloaded.
     */
    private static void handleTeleportToCoords(class_3222 clicker, String portalId, long now,
                                               ServerConfig.Teleport tp, CobbleSafariPortalRegistry.Entry entry) {
        class_3218 world = entry.world();
        class_2338 coords = class_2338.method_49638(entry.pos());

        if (tp.requireChunkLoaded && !world.method_22340(coords)) {
            if ("TP_TO_MESSAGE_PLAYER".equals(tp.unloadedTargetBehavior)) {
                // In this fallback a missing or offline player yields zoneUnloaded rather than
                // playerMissing.
                if (entry.nearestPlayerUuid() == null) {
                    deny(clicker, Texts.zoneUnloaded());
                    return;
                }

                class_3222 target = clicker.method_5682().method_3760().method_14602(entry.nearestPlayerUuid());
                if (target == null) {
                    deny(clicker, Texts.zoneUnloaded());
                    return;
                }

                if (tp.sameDimensionOnly && target.method_37908() != clicker.method_37908()) {
                    deny(clicker, Texts.wrongDimension());
                    return;
                }

                class_2338 near = safeNearPlayer((class_3218) target.method_37908(), target.method_24515(), tp);
                doTeleport(clicker, (class_3218) target.method_37908(), near, tp);
                postSuccess(clicker, portalId, now, tp);
                // This notice is sent directly rather than through deny, so it appears even when
                // denyMessage is off.
                clicker.method_7353(Texts.zoneUnloadedTeleportedToPlayer(), false);
                return;
            }

            deny(clicker, Texts.zoneUnloaded());
            return;
        }

        class_2338 target = safeNearCoords(world, coords, tp);
        doTeleport(clicker, world, target, tp);
        postSuccess(clicker, portalId, now, tp);
    }

    /**
     * Both the use mark and the cooldown start from the timestamp taken at the start of handle, so
     * the cooldown counts from the click, not from the teleport.
     */
    private static void postSuccess(class_3222 player, String portalId, long now, ServerConfig.Teleport tp) {
        UsageTracker.markUsed(player.method_5667(), portalId);
        CooldownManager.setCooldown(player.method_5667(), now, tp.antiSpam.cooldownSeconds);
    }

    private static void doTeleport(class_3222 player, class_3218 world, class_2338 feet, ServerConfig.Teleport tp) {
        // Adds 0.5 to the method_10263 and method_10260 values and passes method_10264 unchanged,
        // e.g. 10, 64, -3 becomes 10.5, 64.0, -2.5; the last two arguments come from the player
        // itself, so those stay as they were.
        player.method_14251(world, feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5,
                player.method_36454(), player.method_36455());

        if (tp.airSafety.enabled) {
            // The drop is measured at the destination with fallCheckDepth as the limit; slow
            // falling is applied only when it strictly exceeds the threshold, e.g. threshold 3
            // with drop 3 applies nothing, drop 4 applies it.
            int drop = SafeSpotFinder.dropDistance(world, feet, tp.airSafety.fallCheckDepth);
            if (drop > tp.airSafety.applySlowFallingIfDropGreaterThan) {
                SlowFallingCleanup.apply(player, tp.airSafety.slowFallingSeconds);
            }
        }
    }

    private static class_2338 safeNearCoords(class_3218 world, class_2338 coords, ServerConfig.Teleport tp) {
        // EXACT skips the search; any other mode searches within safeRadius for up to
        // safeMaxAttempts, and a null result falls back to the exact coordinates.
        if ("EXACT".equals(tp.coordsTeleport.mode)) {
            return coords;
        }
        class_2338 safe = SafeSpotFinder.findSafeNear(world, coords, tp.coordsTeleport.safeRadius, tp.coordsTeleport.safeMaxAttempts);
        return safe != null ? safe : coords;
    }

    private static class_2338 safeNearPlayer(class_3218 world, class_2338 playerPos, ServerConfig.Teleport tp) {
        // The larger of distanceMin and distanceMax is used as the search radius, so swapped
        // config values still give a radius; when nothing is found, method_10084 of the player's
        // position is used.
        int max = Math.max(tp.fallbackTeleport.distanceMin, tp.fallbackTeleport.distanceMax);
        class_2338 safe = SafeSpotFinder.findSafeNear(world, playerPos, max, tp.fallbackTeleport.safeMaxAttempts);
        return safe != null ? safe : playerPos.method_10084();
    }

    private static boolean hasPermission(class_3222 player, ServerConfig.Permissions perms) {
        // Any mode other than EVERYONE, including unknown strings, falls through to the
        // method_5687 check with requiredOpLevel.
        return switch (perms.permissionMode) {
            case "EVERYONE" -> true;
            default -> player.method_5687(perms.requiredOpLevel);
        };
    }

    private static void deny(class_3222 player, class_2561 message) {
        // Reads the config afresh rather than using handle's tp snapshot; with denyMessage off
        // every refusal is silent.
        if (!ConfigManager.server().teleport.antiSpam.denyMessage) {
            return;
        }
        player.method_7353(message, false);
    }
}
