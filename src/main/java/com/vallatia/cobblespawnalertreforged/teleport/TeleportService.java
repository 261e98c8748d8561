/*
 * Handles a player's click on a spawn alert by teleporting them either next to the alert's player
 * or to the spawn coordinates. handle checks, in order, the feature flag, pruning, the one-request
 * guard, permission, per-spawn use, cooldown, the entry, dimension and a living pokemon entity.
 * Each refusal goes through deny, which may stay silent. On success, doTeleport moves the player
 * and may add slow falling, then postSuccess records the use and starts the cooldown. Coordinates
 * in an unloaded chunk are either refused or redirected to the alert's player, depending on
 * config.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.text.Texts;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class TeleportService {
    private TeleportService() {}

    /**
     * putIfAbsent makes checking and marking one step, and the finally block clears the mark on
     * every exit path, including exceptions.
     */
    private static final ConcurrentHashMap<UUID, Boolean> inFlight = new ConcurrentHashMap<>();

    public static void handle(class_3222 clicker, String spawnId, String action) {
        ServerConfig.Teleport tp = ConfigManager.server().teleport;
        if (!tp.enabled) return;

        long now = System.currentTimeMillis();
        // Pruning first means an alert older than maxClickableAgeSeconds is no longer found, and
        // the click is answered as a missing pokemon.
        SpawnRegistry.prune(now, tp.maxClickableAgeSeconds);

        // One request at a time
        if (tp.antiSpam.oneRequestAtATime) {
            // A click that arrives while the same player's earlier request is still running
            // returns silently, without any deny message.
            if (inFlight.putIfAbsent(clicker.method_5667(), true) != null) return;
        }
        try {
            if (!hasPermission(clicker, tp.permissions)) {
                deny(clicker, Texts.notAllowed());
                return;
            }

            if (tp.antiSpam.oneTeleportPerSpawnMessagePerPlayer) {
                if (UsageTracker.hasUsed(clicker.method_5667(), spawnId)) {
                    deny(clicker, Texts.alreadyUsed());
                    return;
                }
            }

            // now is read once before the checks, so the cooldown compare and the later
            // setCooldown use the same time.
            if (CooldownManager.isOnCooldown(clicker.method_5667(), now)) {
                deny(clicker, Texts.cooldown());
                return;
            }

            SpawnRegistry.Entry entry = SpawnRegistry.get(spawnId);
            if (entry == null) {
                deny(clicker, Texts.pokemonMissing());
                return;
            }

            if (tp.sameDimensionOnly && clicker.method_37908() != entry.world()) {
                deny(clicker, Texts.wrongDimension());
                return;
            }

            // Even for TP_PLAYER, the pokemon must still be alive in the entry's world before
            // anyone can be teleported.
            class_1297 live = entry.world().method_14190(entry.pokemonEntityUuid());
            if (live == null || !live.method_5805()) {
                deny(clicker, Texts.pokemonMissing());
                return;
            }

            // ===== TP_PLAYER =====
            if ("TP_PLAYER".equals(action)) {
                // The target is looked up among online players by messagePlayerUuid. With
                // sameDimensionOnly off, the clicker may be sent to another dimension.
                class_3222 target = clicker.method_5682().method_3760().method_14602(entry.messagePlayerUuid());
                if (target == null) {
                    deny(clicker, Texts.playerMissing());
                    return;
                }
                if (tp.sameDimensionOnly && target.method_37908() != clicker.method_37908()) {
                    deny(clicker, Texts.wrongDimension());
                    return;
                }

                // Safe near player
                class_2338 near = safeNearPlayer((class_3218) target.method_37908(), target.method_24515(), tp);
                doTeleport(clicker, (class_3218) target.method_37908(), near, tp);
                postSuccess(clicker, spawnId, now, tp);
                return;
            }

            // ===== COORDS =====
            class_3218 world = entry.world();
            class_2338 coords = class_2338.method_49638(entry.pos());

            // With requireChunkLoaded off, the coordinates are used without checking whether they
            // are loaded.
            if (tp.requireChunkLoaded && !world.method_22340(coords)) {
                if ("TP_TO_MESSAGE_PLAYER".equals(tp.unloadedTargetBehavior)) {
                    class_3222 target = clicker.method_5682().method_3760().method_14602(entry.messagePlayerUuid());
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
                    postSuccess(clicker, spawnId, now, tp);
                    clicker.method_7353(Texts.zoneUnloadedTeleportedToPlayer(), false);
                    return;
                }
                deny(clicker, Texts.zoneUnloaded());
                return;
            }

            class_2338 target = safeNearCoords(world, coords, tp);
            doTeleport(clicker, world, target, tp);
            postSuccess(clicker, spawnId, now, tp);
        } finally {
            inFlight.remove(clicker.method_5667());
        }
    }

    /**
     * Called only after a teleport, so refused clicks neither use up the per-spawn allowance nor
     * start a cooldown.
     */
    private static void postSuccess(class_3222 p, String spawnId, long now, ServerConfig.Teleport tp) {
        UsageTracker.markUsed(p.method_5667(), spawnId);
        CooldownManager.setCooldown(p.method_5667(), now, tp.antiSpam.cooldownSeconds);
    }

    private static void doTeleport(class_3222 p, class_3218 world, class_2338 feet, ServerConfig.Teleport tp) {
        // Teleport (dimension aware)
        p.method_14251(world, feet.method_10263() + 0.5, feet.method_10264(), feet.method_10260() + 0.5, p.method_36454(), p.method_36455());

        // Air safety: slow falling when the drop below is too deep
        if (tp.airSafety.enabled) {
            int drop = SafeSpotFinder.dropDistance(world, feet, tp.airSafety.fallCheckDepth);
            // With fallCheckDepth 10 and a threshold of 3, a drop of 4 adds slow falling. Because
            // dropDistance stops at fallCheckDepth, a threshold at or above that depth never
            // triggers.
            if (drop > tp.airSafety.applySlowFallingIfDropGreaterThan) {
                SlowFallingCleanup.apply(p, tp.airSafety.slowFallingSeconds);
            }
        }
    }

    private static class_2338 safeNearCoords(class_3218 world, class_2338 coords, ServerConfig.Teleport tp) {
        // EXACT skips the search. Otherwise, a failed search also falls back to the raw
        // coordinates, which may not pass isSafeStand.
        if ("EXACT".equals(tp.coordsTeleport.mode)) return coords;
        class_2338 safe = SafeSpotFinder.findSafeNear(world, coords, tp.coordsTeleport.safeRadius, tp.coordsTeleport.safeMaxAttempts);
        return safe != null ? safe : coords;
    }

    private static class_2338 safeNearPlayer(class_3218 world, class_2338 playerPos, ServerConfig.Teleport tp) {
        // Größeren der beiden Distanzwerte als Suchradius nutzen
        int max = Math.max(tp.fallbackTeleport.distanceMin, tp.fallbackTeleport.distanceMax);
        class_2338 safe = SafeSpotFinder.findSafeNear(world, playerPos, max, tp.fallbackTeleport.safeMaxAttempts);
        return safe != null ? safe : playerPos.method_10084();
    }

    private static boolean hasPermission(class_3222 p, ServerConfig.Permissions perms) {
        // Any mode other than EVERYONE, including unknown strings, falls back to the check against
        // requiredOpLevel.
        return switch (perms.permissionMode) {
            case "EVERYONE" -> true;
            default -> p.method_5687(perms.requiredOpLevel);
        };
    }

    private static void deny(class_3222 p, class_2561 msg) {
        // Reads the config on each call, so with denyMessage off every refusal is silent.
        if (!ConfigManager.server().teleport.antiSpam.denyMessage) return;
        p.method_7353(msg, false);
    }
}
