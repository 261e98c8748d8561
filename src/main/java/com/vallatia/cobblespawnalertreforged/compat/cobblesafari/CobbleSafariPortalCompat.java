/*
 * Connects CobbleSafari dungeon portals to the mod's alert pipeline entirely through reflection,
 * naming CobbleSafari types only as strings. register() wraps each known dungeon's existing
 * portal-spawn callback in a proxy that first forwards to the old callback and then handles the
 * spawn. Once registered, onServerTick() also polls the portal manager every 20 ticks. Both paths
 * read portal fields reflectively and share the ANNOUNCED_PORTALS map, whose atomic putIfAbsent
 * lets only the first path to see a portal id announce it. announcePortal then records the portal
 * in the portal and history registries, alerts eligible players, plays sounds and queues a
 * webhook.
 */
package com.vallatia.cobblespawnalertreforged.compat.cobblesafari;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;
import com.vallatia.cobblespawnalertreforged.alerts.CoordinateVisibility;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.history.AlertHistoryRegistry;
import com.vallatia.cobblespawnalertreforged.sound.SoundPlaybackService;
import com.vallatia.cobblespawnalertreforged.text.AlertChatSender;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiOpener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * CobbleSafari dungeon portal integration, accessed through CobbleSafari's API by reflection.
 * Portals are picked up both through the portal spawn callbacks and by periodically scanning
 * the active portals.
 */
public final class CobbleSafariPortalCompat {
    /**
     * These class names are resolved with Class.forName at runtime. If they are missing,
     * register() throws to its caller, while the scanner and the discovery step only log at debug
     * level.
     */
    private static final String API_CLASS = "maxigregrze.cobblesafari.api.DungeonRegistrationAPI";
    private static final String CALLBACK_CLASS = "maxigregrze.cobblesafari.api.PortalSpawnCallback";
    private static final String DUNGEON_DIMENSIONS_CLASS = "maxigregrze.cobblesafari.dungeon.DungeonDimensions";
    private static final String PORTAL_SPAWN_MANAGER_CLASS = "maxigregrze.cobblesafari.dungeon.PortalSpawnManager";
    /**
     * Serves both as the seed of every discovered id set and as the ids that get callbacks when
     * discovery finds nothing more.
     */
    private static final List<String> FALLBACK_DUNGEON_IDS = List.of("dungeon_underground", "dungeon_jump");

    /**
     * Maps a portal UUID to the wall-clock milliseconds when it was first announced. Only the
     * scanner removes entries, and only after the portal has left the active list and the entry is
     * at least ANNOUNCED_PORTAL_RELEASE_GRACE_MS old.
     */
    private static final ConcurrentMap<UUID, Long> ANNOUNCED_PORTALS = new ConcurrentHashMap<>();
    /**
     * With the standard 20 ticks per second, this makes the fallback scan run about once per
     * second.
     */
    private static final int ACTIVE_PORTAL_SCAN_INTERVAL_TICKS = 20;
    /**
     * A fresh entry survives a scan that does not list its portal until this much time has passed.
     * This covers a portal announced by a callback before it shows up in the active list.
     */
    private static final long ANNOUNCED_PORTAL_RELEASE_GRACE_MS = 5000L;

    /**
     * Set only after every dungeon callback has been registered. If register() throws partway
     * through, it stays false and onServerTick() does nothing.
     */
    private static boolean registered = false;
    /**
     * Counts enabled ticks since the last scan and is reset to 0 each time a scan runs.
     */
    private static int activePortalScanTicker = 0;

    private CobbleSafariPortalCompat() {
    }

    /**
     * Runs only once because of the flag and the class-level lock. Throws if the API class, the
     * callback interface or either static method cannot be found, and leaves error handling to the
     * caller.
     */
    public static synchronized void register() throws ReflectiveOperationException {
        if (registered) {
            return;
        }

        Class<?> apiClass = Class.forName(API_CLASS);
        Class<?> callbackInterface = Class.forName(CALLBACK_CLASS);

        // Both API methods are invoked with a null target, so they must be public static methods
        // with exactly these parameter lists.
        Method registerCallback = apiClass.getMethod(
                "registerPortalSpawnCallback",
                String.class,
                callbackInterface
        );
        Method getCallback = apiClass.getMethod(
                "getPortalSpawnCallback",
                String.class
        );

        Set<String> dungeonIds = discoverDungeonIds();
        if (dungeonIds.isEmpty()) {
            dungeonIds.addAll(FALLBACK_DUNGEON_IDS);
        }

        // Each dungeon id gets its own proxy, which carries that id as the fallback for portals
        // that report no dungeon.
        for (String dungeonId : dungeonIds) {
            registerCallbackForDungeon(callbackInterface, registerCallback, getCallback, dungeonId);
        }

        registered = true;
        CobbleSpawnAlertReforgedMod.LOGGER.info(
                "[CSAR] CobbleSafari portal compatibility registered for dungeon ids: {}",
                dungeonIds
        );
    }

    /**
     * The counter advances only while registration succeeded and alerts are enabled, so disabling
     * alerts pauses the count instead of resetting it.
     */
    public static void onServerTick(MinecraftServer server) {
        if (!registered || server == null || !isPortalAlertsEnabled()) {
            return;
        }

        // Trace: ticks 1 to 19 only increment the counter, the 20th call reaches 20, resets it to
        // 0 and scans.
        activePortalScanTicker++;
        if (activePortalScanTicker < ACTIVE_PORTAL_SCAN_INTERVAL_TICKS) {
            return;
        }
        activePortalScanTicker = 0;
        scanActivePortals(server);
    }

    /**
     * The manager class and method are looked up again on every scan. Any failure is logged at
     * debug level only, so a missing manager silently leaves just the callback path working.
     */
    private static void scanActivePortals(MinecraftServer server) {
        try {
            Class<?> managerClass = Class.forName(PORTAL_SPAWN_MANAGER_CLASS);
            Method getActivePortals = managerClass.getMethod("getActivePortals");
            Object raw = getActivePortals.invoke(null);
            // If the result is not iterable, the method returns before pruning, so no announced
            // entry is released on that scan.
            if (!(raw instanceof Iterable<?> activePortals)) {
                return;
            }

            // Collects the ids of every portal that resolved, including ones already announced,
            // because handleActivePortal returns their id too. Portals that fail to resolve are
            // missing here and can therefore be pruned once the grace period is over.
            Set<UUID> activePortalIds = new HashSet<>();
            for (Object activePortal : activePortals) {
                UUID activeId = handleActivePortal(server, activePortal);
                if (activeId != null) {
                    activePortalIds.add(activeId);
                }
            }

            // Example: an entry stored at t=1000 whose portal is gone is kept at a scan at t=4000
            // (age 3000) and removed at t=7000 (age 6000). An entry for a portal that is still
            // listed is kept whatever its age.
            long now = System.currentTimeMillis();
            ANNOUNCED_PORTALS.entrySet().removeIf(entry ->
                    !activePortalIds.contains(entry.getKey())
                            && (now - entry.getValue()) >= ANNOUNCED_PORTAL_RELEASE_GRACE_MS
            );
        } catch (Throwable throwable) {
            CobbleSpawnAlertReforgedMod.LOGGER.debug(
                    "[CSAR] CobbleSafari active portal scan failed.",
                    throwable
            );
        }
    }

    /**
     * Reads the record-style accessors id(), pos() and dimension() from a scanned portal. Returns
     * the portal id, which keeps the entry alive, or null when the portal cannot be resolved, when
     * alerts are off, or on any exception.
     */
    private static UUID handleActivePortal(MinecraftServer server, Object activePortal) {
        if (server == null || activePortal == null || !isPortalAlertsEnabled()) {
            return null;
        }

        try {
            UUID portalId = invokeUuid(activePortal, "id");
            class_2338 pos = invokeBlockPos(activePortal, "pos");
            Object dimensionObject = invoke(activePortal, "dimension");
            if (portalId == null || pos == null || !(dimensionObject instanceof class_5321<?> rawKey)) {
                return null;
            }

            // The cast is unchecked because the key's type argument is erased at runtime. The key
            // only comes from the portal's dimension() accessor.
            @SuppressWarnings("unchecked")
            class_5321<class_1937> dimensionKey = (class_5321<class_1937>) rawKey;
            // A null world, for example a dimension that is not loaded, skips the portal without
            // marking it active.
            class_3218 world = server.method_3847(dimensionKey);
            if (world == null) {
                return null;
            }

            // Falls back to the dungeonDimensionId accessor when dungeonId is missing or blank.
            String dungeonId = invokeString(activePortal, "dungeonId");
            if (dungeonId == null || dungeonId.isBlank()) {
                dungeonId = invokeString(activePortal, "dungeonDimensionId");
            }

            // -1 is the "unknown" sentinel. On this path the remaining lifetime can only come from
            // the block entity, so without one it stays -1 and timeText later yields null.
            long spawnTick = invokeLong(activePortal, "spawnTick", -1L);
            long remainingTicks = -1L;

            // The portal block entity, when present, carries the most accurate portal data.
            Object blockEntity = world.method_8321(pos);
            // Each block-entity value replaces the accessor value only when it is usable: a
            // non-blank dungeon id, a non-null id, or a tick count of 0 or more. Because this
            // happens before the duplicate check, the block entity's portal id becomes the dedupe
            // key.
            if (blockEntity != null) {
                String beDungeonId = invokeString(blockEntity, "getDungeonDimensionId");
                if (beDungeonId != null && !beDungeonId.isBlank()) {
                    dungeonId = beDungeonId;
                }

                UUID bePortalId = invokeUuid(blockEntity, "getPortalId");
                if (bePortalId != null) {
                    portalId = bePortalId;
                }

                long beRemainingTicks = invokeLong(blockEntity, "getRemainingLifetimeTicks", -1L);
                if (beRemainingTicks >= 0L) {
                    remainingTicks = beRemainingTicks;
                }

                long beSpawnTick = invokeLong(blockEntity, "getSpawnTick", -1L);
                if (beSpawnTick >= 0L) {
                    spawnTick = beSpawnTick;
                }
            }

            // An already announced portal still returns its id so the scan keeps its entry from
            // being pruned.
            if (ANNOUNCED_PORTALS.containsKey(portalId)) {
                return portalId;
            }

            // normalizeDungeonId leaves "unknown" unchanged, so destinationText later shows its
            // translated unknown label.
            if (dungeonId == null || dungeonId.isBlank()) {
                dungeonId = "unknown";
            }

            CobbleSafariPortalData data = new CobbleSafariPortalData(
                    portalId,
                    normalizeDungeonId(dungeonId),
                    pos,
                    remainingTicks,
                    spawnTick
            );
            // The atomic putIfAbsent, not the containsKey check above, decides who announces. It
            // also covers a callback that inserted the same id between that check and this line.
            Long previous = ANNOUNCED_PORTALS.putIfAbsent(data.portalId(), System.currentTimeMillis());
            if (previous != null) {
                return data.portalId();
            }

            CobbleSpawnAlertReforgedMod.LOGGER.info(
                    "[CSAR] CobbleSafari active portal detected by fallback scanner: dungeonId={}, pos={}, world={}",
                    data.dungeonId(),
                    data.pos(),
                    world.method_27983().method_29177()
            );
            announcePortal(world, data);
            return data.portalId();
        } catch (Throwable throwable) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn(
                    "[CSAR] Failed to process CobbleSafari active portal.",
                    throwable
            );
            return null;
        }
    }

    /**
     * Reads the currently registered callback before replacing it, so the new proxy can forward to
     * it. Blank or null dungeon ids are skipped without registering anything.
     */
    private static void registerCallbackForDungeon(
            Class<?> callbackInterface,
            Method registerCallback,
            Method getCallback,
            String dungeonId
    ) throws ReflectiveOperationException {
        if (dungeonId == null || dungeonId.isBlank()) {
            return;
        }

        Object previousCallback = getCallback.invoke(null, dungeonId);
        // The proxy is defined in the callback interface's own class loader, so CobbleSafari can
        // see the type it implements.
        Object chainedCallback = Proxy.newProxyInstance(
                callbackInterface.getClassLoader(),
                new Class<?>[]{callbackInterface},
                new PortalSpawnInvocationHandler(dungeonId, previousCallback)
        );

        registerCallback.invoke(null, dungeonId, chainedCallback);
    }

    /**
     * Uses a LinkedHashSet so the fallback ids come first, later ids keep their discovery order,
     * and duplicates collapse. The ids are returned and registered as reported, without being
     * normalized.
     */
    private static Set<String> discoverDungeonIds() {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        ids.addAll(FALLBACK_DUNGEON_IDS);

        try {
            Class<?> dimensionsClass = Class.forName(DUNGEON_DIMENSIONS_CLASS);
            Method getAllDungeons = dimensionsClass.getMethod("getAllDungeons");
            Object raw = getAllDungeons.invoke(null);
            // A non-iterable result still returns the fallback ids.
            if (!(raw instanceof Iterable<?> dungeons)) {
                return ids;
            }

            for (Object dungeon : dungeons) {
                if (dungeon == null) {
                    continue;
                }
                // A dungeon object without a usable public getId() is skipped on its own, so the
                // others are still collected.
                try {
                    Method getId = dungeon.getClass().getMethod("getId");
                    Object id = getId.invoke(dungeon);
                    if (id instanceof String value && !value.isBlank()) {
                        ids.add(value);
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable throwable) {
            CobbleSpawnAlertReforgedMod.LOGGER.debug(
                    "[CSAR] Could not discover CobbleSafari dungeon ids, using fallback ids.",
                    throwable
            );
        }

        return ids;
    }

    /**
     * One handler exists per dungeon id. previousCallback may be null when nothing was registered
     * before this proxy.
     */
    private static final class PortalSpawnInvocationHandler implements InvocationHandler {
        private final String dungeonId;
        private final Object previousCallback;

        private PortalSpawnInvocationHandler(String dungeonId, Object previousCallback) {
            this.dungeonId = dungeonId;
            this.previousCallback = previousCallback;
        }

        /**
         * Only onPortalSpawned with at least two arguments gets handled. Any other interface
         * method returns null without forwarding to the previous callback.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // hashCode and toString run on the handler itself and equals compares the proxy by
            // identity, so the proxy behaves as a normal object in collections and logs.
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return args != null && args.length == 1 && proxy == args[0];
                }
                return method.invoke(this, args);
            }

            // args[0] is taken as the world and args[1] as the portal object, and
            // handlePortalSpawn checks the world's type itself.
            if (!"onPortalSpawned".equals(method.getName()) || args == null || args.length < 2) {
                return null;
            }

            // The previous callback runs first, and its failures are logged rather than thrown, so
            // the other callback's behaviour and this mod's alert both still happen.
            // handlePortalSpawn catches its own errors, so the proxy returns normally to
            // CobbleSafari.
            callPreviousCallback(method, args);
            handlePortalSpawn(dungeonId, args[0], args[1]);
            return null;
        }

        private void callPreviousCallback(Method method, Object[] args) {
            if (previousCallback == null) {
                return;
            }

            try {
                // Reflective invocation wraps an exception thrown by the previous callback in an
                // InvocationTargetException, and the warning logs it in that wrapped form.
                method.invoke(previousCallback, args);
            } catch (Throwable throwable) {
                CobbleSpawnAlertReforgedMod.LOGGER.warn(
                        "[CSAR] Previous CobbleSafari portal callback failed for dungeon id {}.",
                        dungeonId,
                        throwable
                );
            }
        }
    }

    /**
     * Returns silently when the first argument is not a world instance. Otherwise it reads the
     * portal and announces it through the same putIfAbsent gate that the scanner uses.
     */
    private static void handlePortalSpawn(String fallbackDungeonId, Object worldObject, Object portalObject) {
        if (!(worldObject instanceof class_3218 world) || portalObject == null || !isPortalAlertsEnabled()) {
            return;
        }

        try {
            CobbleSafariPortalData data = readPortalData(fallbackDungeonId, portalObject);
            if (data == null) {
                return;
            }

            Long previous = ANNOUNCED_PORTALS.putIfAbsent(data.portalId(), System.currentTimeMillis());
            if (previous != null) {
                return;
            }
            announcePortal(world, data);
        } catch (Throwable throwable) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn(
                    "[CSAR] Failed to announce CobbleSafari portal spawn.",
                    throwable
            );
        }
    }

    /**
     * Uses getter-style names, unlike the scanner's record accessors. Returns null only when
     * neither getPos() nor getOriginPos() yields a position, and missing tick values become -1.
     */
    private static CobbleSafariPortalData readPortalData(String fallbackDungeonId, Object portal) {
        UUID portalId = invokeUuid(portal, "getPortalId");
        if (portalId == null) {
            // With no id from the portal, a random UUID gives this event its own key so the
            // announcement still goes ahead.
            portalId = UUID.randomUUID();
        }

        class_2338 pos = invokeBlockPos(portal, "getPos");
        if (pos == null) {
            pos = invokeBlockPos(portal, "getOriginPos");
        }
        if (pos == null) {
            return null;
        }

        String dungeonId = invokeString(portal, "getDungeonDimensionId");
        if (dungeonId == null || dungeonId.isBlank()) {
            dungeonId = fallbackDungeonId;
        }

        long remainingTicks = invokeLong(portal, "getRemainingLifetimeTicks", -1L);
        long spawnTick = invokeLong(portal, "getSpawnTick", -1L);

        return new CobbleSafariPortalData(
                portalId,
                normalizeDungeonId(dungeonId),
                pos,
                remainingTicks,
                spawnTick
        );
    }

    /**
     * Checks the config again because it may have changed since the caller checked. The registry
     * entry is written before any chat click, UI open or history record uses the "safari-"
     * prefixed id, so those can refer to it.
     */
    private static void announcePortal(class_3218 world, CobbleSafariPortalData data) {
        ServerConfig.CobbleSafari config = cobbleSafariConfig();
        if (config == null || !config.portalAlertsEnabled) {
            return;
        }

        // With no player in the portal's world, the name becomes "N/A" and the UUID null. The chat
        // component later leaves that name unclickable.
        class_3222 nearest = findNearest(world, data.pos());
        String nearestName = nearest != null ? nearest.method_5477().getString() : "N/A";
        UUID nearestUuid = nearest != null ? nearest.method_5667() : null;
        // Null when the server hides remaining time or the lifetime is unknown (negative). In both
        // cases the chat omits the remaining-time segment.
        class_2561 time = config.showRemainingTime ? timeText(data.remainingLifetimeTicks()) : null;

        String dimensionId = world.method_27983().method_29177().toString();
        // Returns an empty key for dimensions outside the four known ids, and the registry and
        // history then have only the English fallback name to show.
        String dimensionKey = dimensionTranslationKey(dimensionId);
        String dimensionFallback = dimensionLogName(world);
        class_2561 dimensionName = dimensionDisplayName(world);
        String position = formatPosition(data.pos());
        String portalId = "safari-" + data.portalId();
        String dungeonKey = destinationTranslationKey(data.dungeonId());
        String dungeonFallback = beautifyId(data.dungeonId());

        // Drops entries older than the clickable age limit before adding the new one, so the
        // registry does not grow without bound.
        CobbleSafariPortalRegistry.prune(System.currentTimeMillis(),
                CobbleSafariPortalRegistry.clickableMaxAgeSeconds(ConfigManager.server().teleport.maxClickableAgeSeconds));
        CobbleSafariPortalRegistry.put(new CobbleSafariPortalRegistry.Entry(
                portalId,
                System.currentTimeMillis(),
                world,
                class_243.method_24953(data.pos()),
                data.dungeonId(),
                dungeonKey,
                dungeonFallback,
                dimensionKey,
                dimensionFallback,
                data.remainingLifetimeTicks(),
                nearestUuid,
                nearestName
        ));

        AlertHistoryRegistry.addSafari(
                portalId,
                world,
                dungeonKey,
                dungeonFallback,
                dimensionKey,
                dimensionFallback,
                data.remainingLifetimeTicks(),
                nearestName,
                data.pos().method_10263(),
                data.pos().method_10264(),
                data.pos().method_10260()
        );

        // Every online player the server lists is considered, in any world. Whether each player is
        // reached depends on shouldSendToPlayer.
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            PlayerAlertSettings settings = playerSettings(player);
            if (!shouldSendToPlayer(world, player, config, settings)) {
                continue;
            }

            // Auto-opening the UI takes precedence over chat, so a player gets one or the other.
            // The sound below plays either way, even when the player gets neither UI nor chat.
            if (PlayerAlertSettingsManager.shouldAutoOpenAlertUi(player.method_5667())) {
                PokemonInfoUiOpener.openSafariPortal(player, portalId);
            } else if (PlayerAlertSettingsManager.shouldSendChat(player.method_5667())) {
                AlertChatSender.send(player, buildPortalMessage(portalId, data, nearestName, position, dimensionName, time, config, settings, player));
            }
            playPortalSound(player, config, settings);
        }

        // The webhook is queued once per portal, whatever happened with the players. Its boolean
        // result is used only in the log line.
        boolean safariWebhookQueued = DiscordWebhookService.sendSafariPortalEmbed(
                data.dungeonId(),
                nearestName,
                data.pos().method_10263(),
                data.pos().method_10264(),
                data.pos().method_10260(),
                dimensionId,
                data.remainingLifetimeTicks(),
                config.showDestination,
                config.showNearestPlayer,
                config.showPosition,
                config.showWorld,
                config.showRemainingTime
        );

        CobbleSpawnAlertReforgedMod.LOGGER.info(
                "[CSAR] CobbleSafari portal detected: dungeonId={}, pos={}, world={}, displayWorld={}, nearestPlayer={}, remainingTicks={}, webhookQueued={}",
                data.dungeonId(),
                data.pos(),
                dimensionId,
                dimensionLogName(world),
                nearestName,
                data.remainingLifetimeTicks(),
                safariWebhookQueued
        );
    }

    /**
     * Builds one player's chat line. The display mode comes from that player's setting, or from
     * the main config mode when there is no target. Segments are appended in a fixed order:
     * prefix, a space, the title, then each optional labelled detail that both the server config
     * and the player allow.
     */
    private static class_5250 buildPortalMessage(
            String portalId,
            CobbleSafariPortalData data,
            String nearestName,
            String position,
            class_2561 dimensionName,
            class_2561 time,
            ServerConfig.CobbleSafari config,
            PlayerAlertSettings settings,
            class_3222 target
    ) {
        MainConfig.PokemonInfoUiMode mode = PlayerAlertSettingsManager.getEffectiveDisplayMode(target == null ? null : target.method_5667(), ConfigManager.main().pokemonInfoUi.mode);
        class_5250 message = class_2561.method_43470("")
                .method_10852(buildSafariPrefix(portalId, mode))
                .method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1068))
                .method_10852(buildSafariTitleComponent(portalId, mode));

        // In UI_ONLY mode, the destination is the only detail kept in chat.
        if (shouldShowDestination(config, settings)) {
            message.method_10852(class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.label.destination").method_27692(class_124.field_1080));
            message.method_10852(buildSafariDestinationComponent(portalId, data.dungeonId(), mode));
        }

        // Every later segment is skipped in this mode, so nearest player, position, world and
        // remaining time never appear in it.
        if (mode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            return message;
        }

        if (shouldShowNearestPlayer(config, settings)) {
            message.method_10852(class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.label.near").method_27692(class_124.field_1080));
            message.method_10852(buildSafariNearestPlayerComponent(portalId, nearestName));
        }

        if (shouldShowPosition(config, settings)) {
            message.method_10852(class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.label.position").method_27692(class_124.field_1080));
            message.method_10852(buildSafariPositionComponent(portalId, position));
        }

        if (shouldShowWorld(config, settings)) {
            message.method_10852(class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.label.world").method_27692(class_124.field_1080));
            message.method_10852(dimensionName.method_27661().method_27692(class_124.field_1054));
        }

        // time is also null when the lifetime is unknown, so the label is left out along with its
        // value.
        if (shouldShowRemainingTime(config, settings) && time != null) {
            message.method_10852(class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.label.remaining").method_27692(class_124.field_1080));
            message.method_10852(time.method_27661().method_27692(class_124.field_1054));
        }

        return message;
    }


    /**
     * Clicking the prefix runs "/csar safariui <portalId>" and shows a hover hint for opening the
     * info UI.
     */
    private static class_5250 buildSafariPrefix(String portalId, MainConfig.PokemonInfoUiMode mode) {
        class_5250 prefix = class_2561.method_43471("cobblespawnalertreforged.chat.prefix.safari").method_27692(class_124.field_1065);
        return withSafariUiClick(prefix, portalId);
    }

    private static class_5250 buildSafariTitleComponent(String portalId, MainConfig.PokemonInfoUiMode mode) {
        return class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.title").method_27692(class_124.field_1076);
    }

    private static class_5250 buildSafariDestinationComponent(String portalId, String dungeonId, MainConfig.PokemonInfoUiMode mode) {
        class_5250 destination = destinationText(dungeonId).method_27661().method_27692(class_124.field_1075);
        return withSafariUiClick(destination, portalId);
    }

    /**
     * Returns the text unchanged when there is no usable portal id, so no command with an empty id
     * is ever attached.
     */
    private static class_5250 withSafariUiClick(class_5250 text, String portalId) {
        if (text == null || portalId == null || portalId.isBlank()) {
            return text;
        }
        return text.method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar safariui " + portalId))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
    }

    /**
     * Attaches the "/csar safaritpplayer" click only for a real name. A blank name or "N/A" in any
     * letter case stays plain text.
     */
    private static class_5250 buildSafariNearestPlayerComponent(String portalId, String nearestName) {
        class_5250 text = class_2561.method_43470(nearestName).method_27692(class_124.field_1060);
        if (nearestName != null && !nearestName.isBlank() && !"N/A".equalsIgnoreCase(nearestName)) {
            return text.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar safaritpplayer " + portalId))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player").method_27692(class_124.field_1054))));
        }
        return text;
    }

    /**
     * Always attaches "/csar safaritp <portalId>", because a portal that reaches announcement
     * always has a position.
     */
    private static class_5250 buildSafariPositionComponent(String portalId, String position) {
        return class_2561.method_43470(position)
                .method_27692(class_124.field_1075)
                .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar safaritp " + portalId))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords").method_27692(class_124.field_1054))));
    }

    /**
     * Example: a position at x=10, y=64, z=-3 is formatted as "[10, 64, -3]".
     */
    private static String formatPosition(class_2338 pos) {
        if (pos == null) {
            return "[?, ?, ?]";
        }
        return "[" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + "]";
    }

    /**
     * The player's own CobbleSafari opt-in is always required. After that, if announceToAllPlayers
     * is on or sameDimensionOnly is off, the alert is sent in every world; only with
     * announceToAllPlayers off and sameDimensionOnly on must the player be in the portal's world.
     */
    private static boolean shouldSendToPlayer(
            class_3218 portalWorld,
            class_3222 player,
            ServerConfig.CobbleSafari config,
            PlayerAlertSettings settings
    ) {
        if (player == null || config == null || !config.portalAlertsEnabled) {
            return false;
        }
        if (!PlayerAlertSettingsManager.shouldReceiveCobbleSafari(player.method_5667())) {
            return false;
        }
        if (config.announceToAllPlayers || !config.sameDimensionOnly) {
            return true;
        }
        return player.method_37908() == portalWorld;
    }

    /**
     * Any error while loading settings becomes null. The shouldShow helpers treat null settings as
     * "no player restriction", leaving only the server toggles in effect.
     */
    private static PlayerAlertSettings playerSettings(class_3222 player) {
        if (player == null) {
            return null;
        }
        try {
            return PlayerAlertSettingsManager.get(player.method_5667());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A detail is shown only if the server enables it and the player has not turned it off.
     * Missing player settings or a missing CobbleSafari section count as allowed.
     */
    private static boolean shouldShowDestination(ServerConfig.CobbleSafari config, PlayerAlertSettings settings) {
        return config != null && config.showDestination && (settings == null || settings.cobbleSafari == null || settings.cobbleSafari.showDestination);
    }

    private static boolean shouldShowNearestPlayer(ServerConfig.CobbleSafari config, PlayerAlertSettings settings) {
        return config != null && config.showNearestPlayer && (settings == null || settings.cobbleSafari == null || settings.cobbleSafari.showNearestPlayer);
    }

    private static boolean shouldShowPosition(ServerConfig.CobbleSafari config, PlayerAlertSettings settings) {
        return CoordinateVisibility.cobbleSafari(config, settings);
    }

    private static boolean shouldShowWorld(ServerConfig.CobbleSafari config, PlayerAlertSettings settings) {
        return config != null && config.showWorld && (settings == null || settings.cobbleSafari == null || settings.cobbleSafari.showWorld);
    }

    private static boolean shouldShowRemainingTime(ServerConfig.CobbleSafari config, PlayerAlertSettings settings) {
        return config != null && config.showRemainingTime && (settings == null || settings.cobbleSafari == null || settings.cobbleSafari.showRemainingTime);
    }

    private static boolean isPortalAlertsEnabled() {
        ServerConfig.CobbleSafari config = cobbleSafariConfig();
        return config != null && config.portalAlertsEnabled;
    }

    /**
     * Returns null when the server config is missing or loading it throws. Every caller treats
     * that as alerts being disabled.
     */
    private static ServerConfig.CobbleSafari cobbleSafariConfig() {
        try {
            ServerConfig server = ConfigManager.server();
            return server != null ? server.cobbleSafari : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Requires both the server sound toggle and the player's sound opt-in. A non-blank custom
     * sound in the player's settings overrides the server sound, and if both are blank nothing
     * plays.
     */
    private static void playPortalSound(
            class_3222 player,
            ServerConfig.CobbleSafari config,
            PlayerAlertSettings settings
    ) {
        if (player == null || config == null || !config.portalSoundEnabled) {
            return;
        }
        if (!PlayerAlertSettingsManager.shouldPlayCobbleSafariSound(player.method_5667())) {
            return;
        }

        String soundId = settings != null
                && settings.cobbleSafari != null
                && settings.cobbleSafari.customSound != null
                && !settings.cobbleSafari.customSound.isBlank()
                ? settings.cobbleSafari.customSound
                : config.portalSound;

        if (soundId == null || soundId.isBlank()) {
            return;
        }
        SoundPlaybackService.playTo(player, soundId, config.portalSoundVolume, config.portalSoundPitch);
    }

    /**
     * Considers only players in the portal's own world and measures each one against the centre of
     * the portal block. A strict less-than comparison keeps the first player on a tie, and the
     * method returns null when the world has no players.
     */
    private static class_3222 findNearest(class_3218 world, class_2338 pos) {
        class_243 center = class_243.method_24953(pos);
        class_3222 bestPlayer = null;
        double bestDistance = Double.MAX_VALUE;

        for (class_3222 player : world.method_18456()) {
            double distance = player.method_5707(center);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Blank input gives the "unknown" key. Only the four listed dimension ids have keys, and any
     * other id maps to an empty string, so callers must also carry a fallback name.
     */
    private static String dimensionTranslationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return "cobblespawnalertreforged.cobblesafari.dimension.unknown";
        }
        return switch (raw) {
            case "minecraft:overworld" -> "cobblespawnalertreforged.cobblesafari.dimension.minecraft.overworld";
            case "minecraft:the_nether" -> "cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_nether";
            case "minecraft:the_end" -> "cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_end";
            case "cheeseguard:arkensia" -> "cobblespawnalertreforged.cobblesafari.dimension.cheeseguard.arkensia";
            default -> "";
        };
    }

    /**
     * Translatable text for the same four dimensions, and literal prettified text for any other. A
     * world, key or id that is null gives the "unknown" translation.
     */
    private static class_2561 dimensionDisplayName(class_3218 world) {
        if (world == null || world.method_27983() == null || world.method_27983().method_29177() == null) {
            return class_2561.method_43471("cobblespawnalertreforged.cobblesafari.dimension.unknown");
        }

        String raw = world.method_27983().method_29177().toString();
        return switch (raw) {
            case "minecraft:overworld" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.dimension.minecraft.overworld");
            case "minecraft:the_nether" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_nether");
            case "minecraft:the_end" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_end");
            case "cheeseguard:arkensia" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.dimension.cheeseguard.arkensia");
            default -> class_2561.method_43470(beautifyDimensionId(raw));
        };
    }

    /**
     * Fixed English names for logs and registry fallbacks, using the same four-case table as the
     * translation keys.
     */
    private static String dimensionLogName(class_3218 world) {
        if (world == null || world.method_27983() == null || world.method_27983().method_29177() == null) {
            return "unknown";
        }

        String raw = world.method_27983().method_29177().toString();
        return switch (raw) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            case "cheeseguard:arkensia" -> "Arkensia";
            default -> beautifyDimensionId(raw);
        };
    }

    /**
     * Drops the namespace before the first colon, turns underscores and hyphens into spaces, and
     * capitalises only the first letter of each word. Example: "mymod:deep_dark-caves" becomes
     * "Deep Dark Caves". A trailing colon such as "abc:" keeps the whole value and gives "Abc:".
     */
    private static String beautifyDimensionId(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }
        String value = raw.trim();
        int idx = value.indexOf(':');
        String path = idx >= 0 && idx + 1 < value.length() ? value.substring(idx + 1) : value;
        path = path.replace('_', ' ').replace('-', ' ');

        String[] parts = path.split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        return out.isEmpty() ? "Unknown" : out.toString();
    }

    /**
     * Only the two built-in dungeons have keys. Any other dungeon gets an empty key, and consumers
     * rely on beautifyId's fallback text.
     */
    private static String destinationTranslationKey(String dungeonId) {
        String normalized = normalizeDungeonId(dungeonId);
        return switch (normalized) {
            case "dungeon_underground" -> "cobblespawnalertreforged.cobblesafari.destination.dungeon_underground";
            case "dungeon_jump" -> "cobblespawnalertreforged.cobblesafari.destination.dungeon_jump";
            default -> "";
        };
    }

    /**
     * Shares the same normalization as the key lookup, so "cobblesafari:dungeon_jump" and
     * "dungeon_jump" resolve to the same translation.
     */
    private static class_2561 destinationText(String dungeonId) {
        String normalized = normalizeDungeonId(dungeonId);
        return switch (normalized) {
            case "dungeon_underground" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.destination.dungeon_underground");
            case "dungeon_jump" -> class_2561.method_43471("cobblespawnalertreforged.cobblesafari.destination.dungeon_jump");
            case "unknown" -> class_2561.method_43471("cobblespawnalertreforged.value.unknown");
            default -> class_2561.method_43470(beautifyId(normalized));
        };
    }

    /**
     * Converts ticks at 20 per second and truncates partial seconds. Example: 2450 ticks is 122 s,
     * shown as "02:02". Minutes are not capped, so 72000 ticks is shown as "60:00".
     */
    private static class_2561 timeText(long ticks) {
        if (ticks < 0L) {
            return null;
        }

        long totalSeconds = Math.max(0L, ticks / 20L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return class_2561.method_43470(String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * Strips everything up to and including the first colon, unless nothing follows it. Examples:
     * "cobblesafari:dungeon_jump" becomes "dungeon_jump", "x:" stays "x:", and a null or blank
     * value becomes "unknown".
     */
    private static String normalizeDungeonId(String raw) {
        if (raw == null || raw.isBlank()) {
            return "unknown";
        }
        String value = raw.trim();
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            return value.substring(idx + 1);
        }
        return value;
    }

    /**
     * Normalizes first, so a null id gives "unknown" and displays as "Unknown". Example:
     * "dungeon_underground" becomes "Dungeon Underground".
     */
    private static String beautifyId(String raw) {
        String value = normalizeDungeonId(raw).replace('_', ' ').replace('-', ' ');
        String[] parts = value.split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        return out.isEmpty() ? "Unknown" : out.toString();
    }

    /**
     * A value of the wrong type is treated like a missing one and yields null.
     */
    private static UUID invokeUuid(Object target, String methodName) {
        Object value = invoke(target, methodName);
        return value instanceof UUID uuid ? uuid : null;
    }

    private static class_2338 invokeBlockPos(Object target, String methodName) {
        Object value = invoke(target, methodName);
        return value instanceof class_2338 pos ? pos : null;
    }

    private static String invokeString(Object target, String methodName) {
        Object value = invoke(target, methodName);
        return value instanceof String string ? string : null;
    }

    /**
     * Accepts any Number, so int and long getters both work. A missing method, a null result or a
     * non-numeric result returns the fallback.
     */
    private static long invokeLong(Object target, String methodName, long fallback) {
        Object value = invoke(target, methodName);
        return value instanceof Number number ? number.longValue() : fallback;
    }

    /**
     * Finds only public no-argument methods, including inherited ones. Any failure, including an
     * exception thrown inside the target method, is returned as null and cannot be told apart from
     * a genuine null result.
     */
    private static Object invoke(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
