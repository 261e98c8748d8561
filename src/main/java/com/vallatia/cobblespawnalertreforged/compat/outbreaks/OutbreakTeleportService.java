/*
 * Handles a player's click on an outbreak alert by teleporting them to the outbreak's recorded
 * coordinates or near the player recorded as nearest to it. handle first prunes stale
 * OutbreakRegistry entries. It then runs config-driven gates in a fixed order (permission, one use
 * per outbreak, cooldown, entry present, dimension) before passing control to one of two handlers.
 * Every successful path ends in doTeleport and then postSuccess, so only a completed teleport
 * records a use in UsageTracker and starts a CooldownManager cooldown. A static inFlight map keyed
 * by player UUID drops overlapping clicks from the same player.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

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

public final class OutbreakTeleportService {
    /**
     * Marks players whose request is still being handled; shared by every call to handle and by
     * concurrent callers.
     */
    private static final ConcurrentHashMap<UUID, Boolean> inFlight = new ConcurrentHashMap<>();

    private OutbreakTeleportService() {}

    public static void handle(class_3222 clicker, String outbreakId, String action) {
        ServerConfig.Teleport tp = ConfigManager.server().teleport;
        if (!tp.enabled) return;

        long now = System.currentTimeMillis();
        // Pruning before the lookup below means an outbreak older than maxClickableAgeSeconds is
        // reported as missing rather than teleported to.
        OutbreakRegistry.prune(now, tp.maxClickableAgeSeconds);

        if (tp.antiSpam.oneRequestAtATime) {
            // A second click while the first is still being processed returns silently with no
            // deny message; the marker is removed in the finally block on every exit from the try.
            if (inFlight.putIfAbsent(clicker.method_5667(), Boolean.TRUE) != null) return;
        }

        try {
            if (!hasPermission(clicker, tp.permissions)) {
                deny(clicker, Texts.notAllowed());
                return;
            }

            if (tp.antiSpam.oneTeleportPerSpawnMessagePerPlayer) {
                if (UsageTracker.hasUsed(clicker.method_5667(), outbreakId)) {
                    deny(clicker, Texts.alreadyUsed());
                    return;
                }
            }

            // The cooldown is checked against the same now that postSuccess later stores, so one
            // timestamp covers the whole request.
            if (CooldownManager.isOnCooldown(clicker.method_5667(), now)) {
                deny(clicker, Texts.cooldown());
                return;
            }

            OutbreakRegistry.Entry entry = OutbreakRegistry.get(outbreakId);
            if (entry == null) {
                deny(clicker, Texts.pokemonMissing());
                return;
            }

            // Compares world references, and checks the entry's world even for TP_PLAYER, where
            // the destination is the nearest player's world instead.
            if (tp.sameDimensionOnly && clicker.method_37908() != entry.world()) {
                deny(clicker, Texts.wrongDimension());
                return;
            }

            // Any action other than exactly TP_PLAYER, including null, goes to the coordinate
            // teleport.
            if ("TP_PLAYER".equals(action)) {
                handleTeleportToNearestPlayer(clicker, outbreakId, now, tp, entry);
                return;
            }

            handleTeleportToCoords(clicker, outbreakId, now, tp, entry);
        } finally {
            inFlight.remove(clicker.method_5667());
        }
    }

    private static void handleTeleportToNearestPlayer(class_3222 clicker, String outbreakId, long now, ServerConfig.Teleport tp, OutbreakRegistry.Entry entry) {
        // A missing UUID and a player the server no longer finds both give the same playerMissing
        // message.
        if (entry.nearestPlayerUuid() == null) {
            deny(clicker, Texts.playerMissing());
            return;
        }

        class_3222 target = clicker.method_5682().method_3760().method_14602(entry.nearestPlayerUuid());
        if (target == null) {
            deny(clicker, Texts.playerMissing());
            return;
        }

        if (tp.sameDimensionOnly && target.method_37908() != clicker.method_37908()) {
            deny(clicker, Texts.wrongDimension());
            return;
        }

        // The target's world is used for both the safe-spot search and the teleport, so the
        // clicker follows the target even if the entry recorded another world.
        class_2338 near = safeNearPlayer((class_3218) target.method_37908(), target.method_24515(), tp);
        doTeleport(clicker, (class_3218) target.method_37908(), near, tp);
        postSuccess(clicker, outbreakId, now, tp);
    }

    private static void handleTeleportToCoords(class_3222 clicker, String outbreakId, long now, ServerConfig.Teleport tp, OutbreakRegistry.Entry entry) {
        class_3218 world = entry.world();

        // Converts the stored position to the block coordinates used for the loaded check and the
        // safe-spot search.
        class_2338 coords = class_2338.method_49638(entry.pos());

        // With requireChunkLoaded set and the position not loaded, only TP_TO_MESSAGE_PLAYER falls
        // back to the nearest player; any other behavior denies with zoneUnloaded.
        if (tp.requireChunkLoaded && !world.method_22340(coords)) {
            if ("TP_TO_MESSAGE_PLAYER".equals(tp.unloadedTargetBehavior)) {
                // On this path a missing or offline nearest player reports zoneUnloaded, not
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
                // The fallback counts as a success for usage and cooldown, and the extra message
                // tells the player they landed by a player instead of at the zone.
                postSuccess(clicker, outbreakId, now, tp);
                clicker.method_7353(Texts.zoneUnloadedTeleportedToPlayer(), false);
                return;
            }

            deny(clicker, Texts.zoneUnloaded());
            return;
        }

        class_2338 target = safeNearCoords(world, coords, tp);
        doTeleport(clicker, world, target, tp);
        postSuccess(clicker, outbreakId, now, tp);
    }

    private static void postSuccess(class_3222 player, String outbreakId, long now, ServerConfig.Teleport tp) {
        // Runs only after a teleport has been issued, so every deny leaves the player's usage and
        // cooldown state untouched.
        UsageTracker.markUsed(player.method_5667(), outbreakId);
        CooldownManager.setCooldown(player.method_5667(), now, tp.antiSpam.cooldownSeconds);
    }

    private static void doTeleport(class_3222 player, class_3218 world, class_2338 feet, ServerConfig.Teleport tp) {
        // Adding 0.5 to x and z lands the player in the middle of the block column; y is the
        // block's own level, and the player's current method_36454 and method_36455 values are
        // passed back unchanged.
        player.method_14251(
            world,
            feet.method_10263() + 0.5,
            feet.method_10264(),
            feet.method_10260() + 0.5,
            player.method_36454(),
            player.method_36455()
        );

        // The drop is measured from the destination block after teleporting; with
        // applySlowFallingIfDropGreaterThan of 3, a drop of 4 applies slow falling and a drop of 3
        // does not.
        if (tp.airSafety.enabled) {
            int drop = SafeSpotFinder.dropDistance(world, feet, tp.airSafety.fallCheckDepth);
            if (drop > tp.airSafety.applySlowFallingIfDropGreaterThan) {
                SlowFallingCleanup.apply(player, tp.airSafety.slowFallingSeconds);
            }
        }
    }

    private static class_2338 safeNearCoords(class_3218 world, class_2338 coords, ServerConfig.Teleport tp) {
        // EXACT skips the search; in any other mode a failed search (null) also falls back to the
        // exact coordinates.
        if ("EXACT".equals(tp.coordsTeleport.mode)) return coords;

        class_2338 safe = SafeSpotFinder.findSafeNear(world, coords, tp.coordsTeleport.safeRadius, tp.coordsTeleport.safeMaxAttempts);
        return safe != null ? safe : coords;
    }

    private static class_2338 safeNearPlayer(class_3218 world, class_2338 playerPos, ServerConfig.Teleport tp) {
        // Uses the larger of the two configured distances as the search radius, so a min of 8 and
        // max of 4 still searches within 8.
        int max = Math.max(tp.fallbackTeleport.distanceMin, tp.fallbackTeleport.distanceMax);
        class_2338 safe = SafeSpotFinder.findSafeNear(world, playerPos, max, tp.fallbackTeleport.safeMaxAttempts);
        // When no safe spot is found, falls back to playerPos.method_10084() instead of denying.
        return safe != null ? safe : playerPos.method_10084();
    }

    private static boolean hasPermission(class_3222 player, ServerConfig.Permissions perms) {
        // Only the exact mode EVERYONE skips the check; every other value is tested with
        // method_5687 against requiredOpLevel.
        return switch (perms.permissionMode) {
            case "EVERYONE" -> true;
            default -> player.method_5687(perms.requiredOpLevel);
        };
    }

    private static void deny(class_3222 player, class_2561 message) {
        // With denyMessage off, every refusal is silent; the config is read fresh on each call
        // rather than taken from the caller's tp.
        if (!ConfigManager.server().teleport.antiSpam.denyMessage) return;
        player.method_7353(message, false);
    }
}
