/*
 * Turns Cobblemon Raid Dens events into this mod's alerts. Raid den spawns become per-player chat
 * or UI alerts, sounds, history entries and webhook embeds, and raid rewards and raid ends become
 * capture and victory announcements. All Raid Dens and Kotlin types are reached by name through
 * reflection, and each event arrives through a Kotlin Function1 proxy that calls one of three
 * handlers. A spawn alert stays in ACTIVE_RAID_ALERTS until it expires and is dispatched again
 * every 20 server ticks, so a player who comes into range later still gets it once; each alert
 * keeps its own set of processed player UUIDs for this. A raid end stores a world-and-species
 * timestamp that shouldSuppressDespawnMessage consumes, and recent spawn keys drop duplicate spawn
 * events. registerIfAvailable has to run before any of this happens.
 */
package com.vallatia.cobblespawnalertreforged.compat.raiddens;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;
import com.vallatia.cobblespawnalertreforged.alerts.CoordinateVisibility;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.history.AlertHistoryRegistry;
import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver;
import com.vallatia.cobblespawnalertreforged.sound.SoundPlaybackService;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;
import com.vallatia.cobblespawnalertreforged.text.AlertChatSender;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiOpener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds only static state, which the Raid Dens event callbacks and the server tick handler share.
 */
public final class RaidDensCompatManager {
    /**
     * Checked through FabricLoader in isAvailable. When this mod is absent, no Raid Dens class is
     * ever looked up by name.
     */
    private static final String MOD_ID = "cobblemonraiddens";

    /**
     * Resolved with Class.forName in subscribe. Each event class name also decides which events a
     * subscription's proxy passes to its handler.
     */
    private static final String EVENTS_CLASS = "com.necro.raid.dens.common.events.RaidEvents";
    private static final String RAID_DEN_SPAWN_EVENT_CLASS = "com.necro.raid.dens.common.events.RaidDenSpawnEvent";
    private static final String REWARD_POKEMON_EVENT_CLASS = "com.necro.raid.dens.common.events.RewardPokemonEvent";
    private static final String RAID_END_EVENT_CLASS = "com.necro.raid.dens.common.events.RaidEndEvent";

    /**
     * A boss despawn within 12 s of a raid end for the same world and species is hidden. For
     * example, a raid ends at t; a despawn at t+11 s is suppressed and one at t+13 s is not.
     */
    private static final long RAID_BOSS_SUPPRESSION_WINDOW_MS = 12_000L;
    /**
     * Repeated spawn events for the same world, block position and species within 30 s are dropped
     * after the first.
     */
    private static final long RAID_DEN_SPAWN_DEDUPE_MS = 30_000L;
    /**
     * Rescans pending spawn alerts once every 20 server ticks, which is about once a second at 20
     * ticks per second.
     */
    private static final long RAID_DEN_PROXIMITY_SCAN_INTERVAL_TICKS = 20L;
    /**
     * Used when the den reports no remaining time: 7,500,000 ms is 125 minutes. This equals the
     * cap in computeRaidAlertExpiryMs, where 150,000 ticks at 50 ms each also give 7,500,000 ms.
     */
    private static final long RAID_DEN_TRACKING_FALLBACK_MS = 7_500_000L;
    /**
     * Maps suppressionKey to the time a raid ended. An entry leaves the map only when
     * shouldSuppressDespawnMessage reads it.
     */
    private static final Map<String, Long> RECENT_RAID_BOSS_DESPAWNS = new ConcurrentHashMap<>();
    /**
     * Maps raidSpawnKey to the time of the last accepted spawn event. onServerTick prunes entries
     * older than twice the dedupe window, which is 60 s.
     */
    private static final Map<String, Long> RECENT_RAID_DEN_SPAWNS = new ConcurrentHashMap<>();
    /**
     * Maps a generated raidId to a spawn alert that is still pending. onServerTick removes an
     * entry once its expiresAtMs has passed.
     */
    private static final Map<String, ActiveRaidAlert> ACTIVE_RAID_ALERTS = new ConcurrentHashMap<>();

    /**
     * Set only after all three subscriptions and the tick handler have registered, so a repeated
     * call does not subscribe twice.
     */
    private static boolean registered = false;
    /**
     * Counts ticks since the last rescan. It only advances while ACTIVE_RAID_ALERTS is non-empty,
     * and it resets to 0 after each rescan.
     */
    private static long raidDenProximityScanTicks = 0L;

    private RaidDensCompatManager() {
    }

    /**
     * The availability check comes before the registered flag, so every call logs the message when
     * Raid Dens is missing. Any failure while registering is logged and leaves registered false.
     */
    public static void registerIfAvailable() {
        if (!isAvailable()) {
            CobbleSpawnAlertReforgedMod.LOGGER.info("[CSAR] Cobblemon Raid Dens not detected. Raid Dens compat disabled.");
            return;
        }

        if (registered) {
            return;
        }

        try {
            // The first argument of each call names a public static field on the RaidEvents class
            // that holds the observable to subscribe to.
            subscribe("RAID_DEN_SPAWN", RAID_DEN_SPAWN_EVENT_CLASS, RaidDensCompatManager::handleRaidDenSpawnEvent);
            subscribe("REWARD_POKEMON", REWARD_POKEMON_EVENT_CLASS, RaidDensCompatManager::handleRewardPokemonEvent);
            subscribe("RAID_END", RAID_END_EVENT_CLASS, RaidDensCompatManager::handleRaidEndEvent);
            // Drives the periodic rescan that sends pending spawn alerts to players who come
            // within range after the spawn.
            ServerTickEvents.END_SERVER_TICK.register(RaidDensCompatManager::onServerTick);

            registered = true;
            CobbleSpawnAlertReforgedMod.LOGGER.info("[CSAR] Cobblemon Raid Dens detected. Raid Dens compat registered.");
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.error("[CSAR] Failed to register Cobblemon Raid Dens compat.", t);
        }
    }

    public static boolean isAvailable() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Gives a one-shot answer per raid end. A matching entry is removed whether it is fresh or
     * stale, so a second despawn for the same world and species returns false. It returns false
     * for null fields, when the config option is off, or when no raid end was recorded.
     */
    public static boolean shouldSuppressDespawnMessage(SpawnRegistry.Entry entry) {
        if (entry == null || entry.world() == null || entry.speciesId() == null) {
            return false;
        }

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null || !cfg.suppressRaidBossDespawnMessage) {
            return false;
        }

        // Built the same way as the key stored by handleRaidEndEvent, so the species ids only need
        // to match after normalizeSpeciesId.
        String key = suppressionKey(entry.world(), entry.speciesId());
        Long time = RECENT_RAID_BOSS_DESPAWNS.get(key);
        if (time == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - time <= RAID_BOSS_SUPPRESSION_WINDOW_MS) {
            // Removes the entry only if it still holds this timestamp, so a newer raid end stored
            // between the get and the remove is kept.
            RECENT_RAID_BOSS_DESPAWNS.remove(key, time);
            return true;
        }

        RECENT_RAID_BOSS_DESPAWNS.remove(key, time);
        return false;
    }

    /**
     * Reads the observable from a static field, builds a Kotlin Function1 proxy around the
     * consumer, and calls the observable's subscribe(Priority, Function1) at LOWEST priority. Any
     * missing class, field or method throws out to registerIfAvailable.
     */
    private static void subscribe(String fieldName, String eventClassName, EventConsumer consumer) throws Exception {
        Class<?> eventsClass = Class.forName(EVENTS_CLASS);
        Field field = eventsClass.getField(fieldName);
        Object observable = field.get(null);

        Class<?> priorityClass = Class.forName("com.cobblemon.mod.common.api.Priority");
        // The enum constant is looked up by name, so this works without a compile-time reference
        // to the Priority type.
        @SuppressWarnings({"rawtypes", "unchecked"})
        Object priority = Enum.valueOf((Class<Enum>) priorityClass.asSubclass(Enum.class), "LOWEST");

        Class<?> function1Class = Class.forName("kotlin.jvm.functions.Function1");
        Class<?> unitClass = Class.forName("kotlin.Unit");
        // The Kotlin Unit singleton. The proxy returns it from every call, because a Function1
        // invocation must return a value.
        Object unitInstance = unitClass.getField("INSTANCE").get(null);

        Class<?> eventClass = Class.forName(eventClassName);
        // Kotlin Function1 proxy that forwards matching events to the consumer
        Object function = Proxy.newProxyInstance(
                RaidDensCompatManager.class.getClassLoader(),
                new Class<?>[]{function1Class},
                (proxy, method, args) -> {
                    // Only a one-argument invoke is passed on. Any other method called on the
                    // proxy just gets Unit back.
                    if ("invoke".equals(method.getName()) && args != null && args.length == 1) {
                        Object event = args[0];
                        // Events of any other class are ignored, so a consumer only ever receives
                        // the event type it was subscribed for.
                        if (eventClass.isInstance(event)) {
                            try {
                                // Handler exceptions, including a missing getter reported by
                                // invokeNoArg, are logged as a warning and never reach the Raid
                                // Dens event loop.
                                consumer.accept(event);
                            } catch (Throwable t) {
                                CobbleSpawnAlertReforgedMod.LOGGER.warn("[CSAR] Raid Dens compat event failed: {}", t.toString());
                            }
                        }
                    }
                    return unitInstance;
                }
        );

        // Looked up on the runtime class of the observable, with parameter types that must match
        // Priority and Function1 exactly.
        Method subscribe = observable.getClass().getMethod("subscribe", priorityClass, function1Class);
        subscribe.invoke(observable, priority, function);
    }

    /**
     * Reads the world, block position and raid boss from the event and builds the boss data. It
     * then drops duplicates seen within 30 s and announces the spawn along with the den's
     * remaining time and the player nearest at that moment.
     */
    private static void handleRaidDenSpawnEvent(Object event) throws Exception {
        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null || !cfg.announceRaidDenSpawn) {
            return;
        }

        // invokeNoArg throws if a getter is missing, and the proxy then logs the exception.
        Object worldObject = invokeNoArg(event, "getLevel");
        Object posObject = invokeNoArg(event, "getBlockPos");
        Object raidBoss = invokeNoArg(event, "getRaidBoss");

        // Stops unless the world and position have the expected Minecraft types and a raid boss is
        // present.
        if (!(worldObject instanceof net.minecraft.class_3218 world) || !(posObject instanceof net.minecraft.class_2338 pos) || raidBoss == null) {
            return;
        }

        RaidPokemonData data = extractRaidBossData(raidBoss);
        // Species resolution produces an empty string on failure, and a blank species means no
        // alert at all.
        if (data.speciesId().isBlank()) {
            return;
        }

        // A key such as "<dimension id>|10,64,-20|cobblemon:pikachu". A second event with this key
        // 20 s later is dropped; one 40 s later is accepted.
        String key = raidSpawnKey(world, pos, data.speciesId());
        long now = System.currentTimeMillis();
        Long previous = RECENT_RAID_DEN_SPAWNS.get(key);
        if (previous != null && now - previous <= RAID_DEN_SPAWN_DEDUPE_MS) {
            return;
        }
        // The timestamp is stored before announcing, so if the announcement throws, the spawn
        // still counts for deduplication.
        RECENT_RAID_DEN_SPAWNS.put(key, now);
        long remainingTicks = extractRemainingRaidTicks(world, pos);
        net.minecraft.class_3222 nearestPlayer = nearestPlayer(world, pos);

        announceRaidSpawn(world, pos, data, remainingTicks, nearestPlayer);
    }

    /**
     * Announces a raid reward Pokémon as a capture. No raid boss is passed to extractPokemonData,
     * so the tier display is always empty here.
     */
    private static void handleRewardPokemonEvent(Object event) throws Exception {
        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null || !cfg.announceRaidPokemonCapture) {
            return;
        }

        net.minecraft.class_3222 player = asPlayer(invokeNoArg(event, "getPlayer"));
        Object pokemon = invokeNoArg(event, "getPokemon");
        if (player == null || pokemon == null) {
            return;
        }

        RaidPokemonData data = extractPokemonData(pokemon, null);
        if (data.speciesId().isBlank()) {
            return;
        }

        announceRaidCapture(player, data);
    }

    /**
     * Records the raid end for despawn suppression whenever the option is on, win or lose. It
     * announces a victory only when the event reports a win and victory announcements are enabled.
     */
    private static void handleRaidEndEvent(Object event) throws Exception {
        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null) {
            return;
        }

        net.minecraft.class_3222 player = asPlayer(invokeNoArg(event, "getPlayer"));
        Object pokemon = invokeNoArg(event, "getPokemon");
        // These two getters are optional. A missing getRaidBoss gives no tier display, and a
        // missing isWin counts as a loss through asBoolean.
        Object raidBoss = tryInvokeNoArg(event, "getRaidBoss");
        boolean win = asBoolean(tryInvokeNoArg(event, "isWin"));

        if (player == null || pokemon == null) {
            return;
        }

        RaidPokemonData data = extractPokemonData(pokemon, raidBoss);
        if (data.speciesId().isBlank()) {
            return;
        }

        if (cfg.suppressRaidBossDespawnMessage) {
            // The key uses the player's world from method_51469. The despawn entry checked later
            // must be in that same world for suppression to take effect.
            RECENT_RAID_BOSS_DESPAWNS.put(suppressionKey(player.method_51469(), data.speciesId()), System.currentTimeMillis());
        }

        if (win && cfg.announceRaidVictory) {
            announceRaidVictory(player, data);
        }
    }

    /**
     * Stores the raid in RaidDenRegistry and the alert history first, then, if spawn announcements
     * are on and a server is present, creates the active alert, dispatches it and sends the
     * webhook embed.
     */
    private static void announceRaidSpawn(net.minecraft.class_3218 world,
                                          net.minecraft.class_2338 pos,
                                          RaidPokemonData data,
                                          long remainingTicks,
                                          net.minecraft.class_3222 nearestPlayer) {
        String biomeKey = biomeTranslationKey(world, pos);
        String nearestPlayerName = nearestPlayer == null ? "" : nearestPlayer.method_5477().getString();
        java.util.UUID nearestPlayerUuid = nearestPlayer == null ? null : nearestPlayer.method_5667();
        // This random id links the registry entry, the history entry, the active alert and the
        // /csar raidui, raidtp and raidtpplayer click commands.
        String raidId = "raid-" + java.util.UUID.randomUUID();

        // Clears old registry entries before adding this one. The age limit comes from the
        // teleport clickable-age setting.
        RaidDenRegistry.prune(System.currentTimeMillis(), RaidDenRegistry.clickableMaxAgeSeconds(ConfigManager.server().teleport.maxClickableAgeSeconds));
        RaidDenRegistry.put(new RaidDenRegistry.Entry(
                raidId,
                System.currentTimeMillis(),
                world,
                net.minecraft.class_243.method_24953(pos),
                data.speciesId(),
                data.level(),
                data.tierDisplay(),
                biomeKey,
                nearestPlayerUuid,
                nearestPlayerName
        ));

        // The history entry gets the category translation key only when the category exists and is
        // visible, and an empty string otherwise.
        Category historyCategory = SpeciesLabelResolver.categoryFor(data.speciesId());
        AlertHistoryRegistry.addRaidDen(
                raidId,
                world,
                data.speciesId(),
                historyCategory != null && historyCategory.isVisible() ? historyCategory.translationKey() : "",
                data.tierDisplay(),
                data.level(),
                nearestPlayerName,
                biomeKey,
                pos.method_10263(),
                pos.method_10264(),
                pos.method_10260()
        );

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null || !cfg.announceRaidDenSpawn) {
            return;
        }

        // Without a server no players can be reached, so the active alert and webhook embed are
        // skipped while the registry and history entries stay.
        net.minecraft.server.MinecraftServer server = world.method_8503();
        if (server == null) {
            return;
        }

        // A fresh position is built from the coordinates, so the alert holds its own position
        // object.
        ActiveRaidAlert activeAlert = new ActiveRaidAlert(
                raidId,
                world,
                new net.minecraft.class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()),
                data,
                nearestPlayerName,
                biomeKey,
                nearestPlayerUuid,
                computeRaidAlertExpiryMs(System.currentTimeMillis(), remainingTicks),
                java.util.concurrent.ConcurrentHashMap.newKeySet()
        );

        // Stored before the first dispatch, so the tick rescan sees the alert even if this
        // dispatch reaches nobody.
        ACTIVE_RAID_ALERTS.put(raidId, activeAlert);
        dispatchRaidSpawnAlert(server, activeAlert, cfg);

        // Receives the raw remaining ticks, which is -1 when the den did not report them.
        DiscordWebhookService.sendRaidDenSpawnEmbed(
                data.speciesId(),
                data.level(),
                data.tierDisplay(),
                nearestPlayerName,
                pos.method_10263(),
                pos.method_10264(),
                pos.method_10260(),
                world.method_27983().method_29177().toString(),
                biomeKey,
                remainingTicks
        );
    }

    /**
     * Every 20 ticks it drops expired alerts and old dedupe keys, then dispatches each remaining
     * alert again. Players already handled are skipped through each alert's processedPlayers set.
     */
    private static void onServerTick(net.minecraft.server.MinecraftServer server) {
        if (server == null || ACTIVE_RAID_ALERTS.isEmpty()) {
            return;
        }

        raidDenProximityScanTicks++;
        if (raidDenProximityScanTicks < RAID_DEN_PROXIMITY_SCAN_INTERVAL_TICKS) {
            return;
        }
        raidDenProximityScanTicks = 0L;

        long now = System.currentTimeMillis();
        // Pruning happens before the config checks, so expired alerts are removed even while
        // announcements are disabled.
        ACTIVE_RAID_ALERTS.entrySet().removeIf(entry -> entry.getValue() == null || now >= entry.getValue().expiresAtMs());
        // Example: a key stored at t is still kept at t+50 s and removed at the first rescan after
        // t+60 s.
        RECENT_RAID_DEN_SPAWNS.entrySet().removeIf(entry -> now - entry.getValue().longValue() > RAID_DEN_SPAWN_DEDUPE_MS * 2L);

        if (ACTIVE_RAID_ALERTS.isEmpty()) {
            return;
        }

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        // Rescans also require the general Raid Dens enabled flag. The spawn handler does not
        // check that flag.
        if (cfg == null || !cfg.enabled || !cfg.announceRaidDenSpawn) {
            return;
        }

        for (ActiveRaidAlert activeAlert : ACTIVE_RAID_ALERTS.values()) {
            if (activeAlert == null || activeAlert.world() == null || activeAlert.pos() == null) {
                continue;
            }
            dispatchRaidSpawnAlert(server, activeAlert, cfg);
        }
    }

    /**
     * In announce-to-all mode every online player is considered. Otherwise only one player is: the
     * stored nearest player if still online, or else whoever is nearest to the den now.
     */
    private static void dispatchRaidSpawnAlert(net.minecraft.server.MinecraftServer server,
                                               ActiveRaidAlert activeAlert,
                                               ServerConfig.RaidDens cfg) {
        if (server == null || activeAlert == null || cfg == null) {
            return;
        }

        if (cfg.announceToAllPlayers) {
            for (net.minecraft.class_3222 target : server.method_3760().method_14571()) {
                processRaidSpawnAlertForPlayer(target, activeAlert, cfg);
            }
            return;
        }

        net.minecraft.class_3222 target = null;
        if (activeAlert.nearestPlayerUuid() != null) {
            // Looks up the stored player by UUID in the server's player manager. A null result,
            // such as when that player has left, falls back to a fresh nearest-player search.
            target = server.method_3760().method_14602(activeAlert.nearestPlayerUuid());
        }
        if (target == null) {
            target = nearestPlayer(activeAlert.world(), activeAlert.pos());
        }
        processRaidSpawnAlertForPlayer(target, activeAlert, cfg);
    }

    /**
     * Sends one spawn alert to one player at most once. Out-of-range players are not marked, so
     * later rescans try them again. A player is marked before the opt-out check, so players who
     * opted out are not checked again for this alert.
     */
    private static void processRaidSpawnAlertForPlayer(net.minecraft.class_3222 target,
                                                       ActiveRaidAlert activeAlert,
                                                       ServerConfig.RaidDens cfg) {
        if (target == null || activeAlert == null || cfg == null) {
            return;
        }

        java.util.UUID playerUuid = target.method_5667();
        if (activeAlert.processedPlayers().contains(playerUuid)) {
            return;
        }

        // A per-player radius override is applied, with the server radius as default. A radius of
        // 0 or less means no distance limit in canReceiveRaidDenSpawnByDistance.
        int effectiveRadius = PlayerAlertSettingsManager.getEffectiveRaidDenAlertRadiusBlocks(
                playerUuid,
                cfg.alertRadiusBlocks
        );
        if (!canReceiveRaidDenSpawnByDistance(
                target,
                activeAlert.world(),
                activeAlert.pos(),
                cfg.sameDimensionOnly,
                effectiveRadius
        )) {
            return;
        }

        // Marking the player before delivery means a failed delivery is not retried on the next
        // rescan.
        activeAlert.processedPlayers().add(playerUuid);
        if (!PlayerAlertSettingsManager.shouldReceiveRaidDenSpawn(playerUuid)) {
            return;
        }

        try {
            // Opening the UI takes precedence over chat. The sound plays in either case, including
            // when neither the UI nor chat is used.
            if (PlayerAlertSettingsManager.shouldAutoOpenAlertUi(playerUuid)) {
                PokemonInfoUiOpener.openRaidDen(target, activeAlert.raidId());
            } else if (PlayerAlertSettingsManager.shouldSendChat(playerUuid)) {
                AlertChatSender.send(target, buildRaidSpawnMessage(
                        activeAlert.raidId(),
                        activeAlert.pos(),
                        activeAlert.data(),
                        activeAlert.nearestPlayerName(),
                        activeAlert.biomeKey(),
                        target
                ));
            }
            playRaidDensSound(target);
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn(
                    "[CSAR] Failed to deliver Raid Den alert '{}' to {}: {}",
                    activeAlert.raidId(),
                    target.method_5477().getString(),
                    t.toString()
            );
        }
    }

    /**
     * Example: 6,000 remaining ticks give now + 300,000 ms. 10 ticks give 500 ms, which is raised
     * to 1,000 ms. 200,000 ticks are clamped to 150,000 and give 7,500,000 ms. 0 or -1 use the
     * fallback of 7,500,000 ms.
     */
    private static long computeRaidAlertExpiryMs(long nowMs, long remainingTicks) {
        if (remainingTicks <= 0L) {
            return nowMs + RAID_DEN_TRACKING_FALLBACK_MS;
        }

        long clampedTicks = Math.min(remainingTicks, 150_000L);
        long remainingMs = Math.max(1000L, clampedTicks * 50L);
        return nowMs + remainingMs;
    }

    /**
     * Builds prefix, name, category, level and tier in that order for every display mode. Outside
     * UI_ONLY it adds the nearest player, coordinates and biome, each after a bullet separator and
     * only when present or allowed.
     */
    private static net.minecraft.class_2561 buildRaidSpawnMessage(String raidId,
                                                                  net.minecraft.class_2338 pos,
                                                                  RaidPokemonData data,
                                                                  String nearestPlayerName,
                                                                  String biomeKey,
                                                                  net.minecraft.class_3222 target) {
        // The display mode is a per-player setting, with the main config mode as default. A null
        // target gets the default.
        MainConfig.PokemonInfoUiMode mode = PlayerAlertSettingsManager.getEffectiveDisplayMode(
                target == null ? null : target.method_5667(),
                ConfigManager.main().pokemonInfoUi.mode
        );
        net.minecraft.class_5250 message = buildRaidPrefix(raidId, mode).method_27661();
        message.method_10852(net.minecraft.class_2561.method_43470(" ").method_27692(net.minecraft.class_124.field_1068));
        message.method_10852(buildRaidPokemonNameComponent(raidId, data.speciesId(), mode));
        appendRaidCategory(message, data.speciesId());

        // A level of 0 means it was not found, and the level is then left out.
        if (data.level() > 0) {
            message.method_10852(net.minecraft.class_2561.method_43469(
                    "cobblespawnalertreforged.chat.level",
                    data.level()
            ).method_27692(net.minecraft.class_124.field_1068));
        }

        if (data.tierDisplay() != null && !data.tierDisplay().isBlank()) {
            message.method_10852(net.minecraft.class_2561.method_43470(" (").method_27692(net.minecraft.class_124.field_1080));
            message.method_10852(net.minecraft.class_2561.method_43470(data.tierDisplay()).method_27692(net.minecraft.class_124.field_1054));
            message.method_10852(net.minecraft.class_2561.method_43470(")").method_27692(net.minecraft.class_124.field_1080));
        }

        // In UI_ONLY mode the clickable name opens the UI, so location details are not written to
        // chat.
        if (mode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            return message;
        }

        if (nearestPlayerName != null && !nearestPlayerName.isBlank()) {
            message.method_10852(net.minecraft.class_2561.method_43470(" • ").method_27692(net.minecraft.class_124.field_1063));
            message.method_10852(net.minecraft.class_2561.method_43471("cobblespawnalertreforged.raiddens.chat.short.near").method_27692(net.minecraft.class_124.field_1080));
            message.method_10852(buildRaidNearestPlayerComponent(raidId, nearestPlayerName));
        }

        // Coordinates are shown according to the viewing player's coordinate visibility for raid
        // dens.
        if (CoordinateVisibility.raidDens(target == null ? null : target.method_5667())) {
            message.method_10852(net.minecraft.class_2561.method_43470(" • ").method_27692(net.minecraft.class_124.field_1063));
            message.method_10852(buildRaidCoordsComponent(raidId, pos));
        }

        // Excludes "unknown", which biomeTranslationKey returns when the biome cannot be resolved.
        if (biomeKey != null && !biomeKey.isBlank() && !"unknown".equalsIgnoreCase(biomeKey)) {
            message.method_10852(net.minecraft.class_2561.method_43470(" • ").method_27692(net.minecraft.class_124.field_1063));
            message.method_10852(net.minecraft.class_2561.method_43471(biomeKey).method_27692(net.minecraft.class_124.field_1060));
        }

        return message;
    }

    /**
     * The prefix is clickable, opening the raid UI, only in HYBRID mode and only when a raid id
     * exists. Otherwise it is plain coloured text.
     */
    private static net.minecraft.class_5250 buildRaidPrefix(String raidId, MainConfig.PokemonInfoUiMode mode) {
        net.minecraft.class_5250 prefix = net.minecraft.class_2561.method_43471("cobblespawnalertreforged.chat.prefix.raid")
                .method_27692(net.minecraft.class_124.field_1065);

        if (mode != MainConfig.PokemonInfoUiMode.HYBRID || raidId == null || raidId.isBlank()) {
            return prefix;
        }

        return prefix.method_27694(style -> style
                .method_10958(new net.minecraft.class_2558(
                        net.minecraft.class_2558.class_2559.field_11750,
                        "/csar raidui " + raidId
                ))
                .method_10949(new net.minecraft.class_2568(
                        net.minecraft.class_2568.class_5247.field_24342,
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui")
                                .method_27692(net.minecraft.class_124.field_1054)
                ))
        );
    }

    /**
     * In UI_ONLY mode the name opens the raid UI. Otherwise, if Pokémon click links are enabled,
     * the name gets a click action built from urlTemplate. If links are disabled, the name stays
     * plain.
     */
    private static net.minecraft.class_5250 buildRaidPokemonNameComponent(String raidId,
                                                                          String speciesId,
                                                                          MainConfig.PokemonInfoUiMode mode) {
        net.minecraft.class_5250 pokemonName = pokemonNameText(speciesId)
                .method_27692(net.minecraft.class_124.field_1076);

        if (mode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            return pokemonName.method_27694(style -> style
                    .method_10958(new net.minecraft.class_2558(
                            net.minecraft.class_2558.class_2559.field_11750,
                            "/csar raidui " + raidId
                    ))
                    .method_10949(new net.minecraft.class_2568(
                            net.minecraft.class_2568.class_5247.field_24342,
                            net.minecraft.class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui")
                                    .method_27692(net.minecraft.class_124.field_1054)
                    ))
            );
        }

        MainConfig main = ConfigManager.main();
        if (!main.pokemonClick.enabled) {
            return pokemonName;
        }

        String species = speciesId;
        if (species != null && species.contains(":")) {
            // Strips the namespace. For example, "cobblemon:pikachu" becomes "pikachu", so a
            // template such as ".../{species}" ends with "pikachu".
            species = species.split(":", 2)[1];
        }

        String url = main.pokemonClick.urlTemplate
                .replace("{species}", species == null ? "" : species)
                .replace("{pokemon}", pokemonName.getString());

        return pokemonName.method_27694(style -> style
                .method_10958(new net.minecraft.class_2558(
                        net.minecraft.class_2558.class_2559.field_11749,
                        url
                ))
                .method_10949(new net.minecraft.class_2568(
                        net.minecraft.class_2568.class_5247.field_24342,
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_page")
                                .method_27692(net.minecraft.class_124.field_1054)
                ))
        );
    }

    /**
     * The nearest player name runs /csar raidtpplayer with the raid id when clicked.
     */
    private static net.minecraft.class_5250 buildRaidNearestPlayerComponent(String raidId, String nearestPlayerName) {
        return net.minecraft.class_2561.method_43470(" " + nearestPlayerName)
                .method_27692(net.minecraft.class_124.field_1075)
                .method_27694(style -> style
                        .method_10958(new net.minecraft.class_2558(
                                net.minecraft.class_2558.class_2559.field_11750,
                                "/csar raidtpplayer " + raidId
                        ))
                        .method_10949(new net.minecraft.class_2568(
                                net.minecraft.class_2568.class_5247.field_24342,
                                net.minecraft.class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player")
                                        .method_27692(net.minecraft.class_124.field_1054)
                        ))
                );
    }

    /**
     * Shows the block coordinates as "[x, y, z]", which run /csar raidtp with the raid id when
     * clicked.
     */
    private static net.minecraft.class_5250 buildRaidCoordsComponent(String raidId, net.minecraft.class_2338 pos) {
        return net.minecraft.class_2561.method_43470(
                "[" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + "]"
        ).method_27692(net.minecraft.class_124.field_1068)
                .method_27694(style -> style
                        .method_10958(new net.minecraft.class_2558(
                                net.minecraft.class_2558.class_2559.field_11750,
                                "/csar raidtp " + raidId
                        ))
                        .method_10949(new net.minecraft.class_2568(
                                net.minecraft.class_2568.class_5247.field_24342,
                                net.minecraft.class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords")
                                        .method_27692(net.minecraft.class_124.field_1054)
                        ))
                );
    }

    /**
     * Appends " (category)" in the category's colour, and only for a category that exists and is
     * visible.
     */
    private static void appendRaidCategory(net.minecraft.class_5250 message, String speciesId) {
        Category category = SpeciesLabelResolver.categoryFor(speciesId);
        if (category == null || !category.isVisible()) {
            return;
        }

        message.method_10852(net.minecraft.class_2561.method_43470(" ").method_27692(net.minecraft.class_124.field_1068))
                .method_10852(net.minecraft.class_2561.method_43470("(").method_27692(category.color()))
                .method_10852(net.minecraft.class_2561.method_43471(category.translationKey()).method_27692(category.color()))
                .method_10852(net.minecraft.class_2561.method_43470(")").method_27692(category.color()));
    }

    /**
     * Broadcasts the capture through sendChat and records a history entry at the player's block
     * position. The history label is "Capture", or "Capture • " followed by the tier display when
     * there is one. Because the reward handler passes no raid boss, the label is always "Capture".
     */
    private static void announceRaidCapture(net.minecraft.class_3222 player, RaidPokemonData data) {
        net.minecraft.class_2561 message = net.minecraft.class_2561.method_43469(
                        "cobblespawnalertreforged.raiddens.chat.capture",
                        net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1075),
                        pokemonNameText(data.speciesId()).method_27692(net.minecraft.class_124.field_1076)
                )
                .method_27692(net.minecraft.class_124.field_1065);

        sendChat(player, message, false);
        AlertHistoryRegistry.addRaidInfo(
                player.method_51469(),
                data.speciesId(),
                data.tierDisplay() == null || data.tierDisplay().isBlank() ? "Capture" : "Capture • " + data.tierDisplay(),
                data.level(),
                player.method_5477().getString(),
                player.method_24515().method_10263(),
                player.method_24515().method_10264(),
                player.method_24515().method_10260()
        );

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        // The config check here only gates the webhook embed. The chat and history steps above run
        // regardless.
        if (cfg != null) {
            DiscordWebhookService.sendRaidDenCaptureEmbed(
                    data.speciesId(),
                    player.method_5477().getString(),
                    data.level(),
                    data.tierDisplay()
            );
        }
    }

    /**
     * Same flow as announceRaidCapture, but with the victory translation, receive setting and
     * label. Here the tier comes from the raid boss, so the label can read, for example, "Victory
     * • ★★★".
     */
    private static void announceRaidVictory(net.minecraft.class_3222 player, RaidPokemonData data) {
        net.minecraft.class_2561 message = net.minecraft.class_2561.method_43469(
                        "cobblespawnalertreforged.raiddens.chat.victory",
                        pokemonNameText(data.speciesId()).method_27692(net.minecraft.class_124.field_1076),
                        net.minecraft.class_2561.method_43470(player.method_5477().getString()).method_27692(net.minecraft.class_124.field_1075)
                )
                .method_27692(net.minecraft.class_124.field_1065);

        sendChat(player, message, true);
        AlertHistoryRegistry.addRaidInfo(
                player.method_51469(),
                data.speciesId(),
                data.tierDisplay() == null || data.tierDisplay().isBlank() ? "Victory" : "Victory • " + data.tierDisplay(),
                data.level(),
                player.method_5477().getString(),
                player.method_24515().method_10263(),
                player.method_24515().method_10264(),
                player.method_24515().method_10260()
        );

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg != null) {
            DiscordWebhookService.sendRaidDenVictoryEmbed(
                    data.speciesId(),
                    player.method_5477().getString(),
                    data.level(),
                    data.tierDisplay()
            );
        }
    }

    /**
     * Without a server, only the source player can get the message. In announce-to-all mode every
     * online player is checked, filtered by dimension when configured and by each player's capture
     * or victory and chat settings. Otherwise only the source player is checked.
     */
    private static void sendChat(net.minecraft.class_3222 sourcePlayer, net.minecraft.class_2561 message, boolean victory) {
        net.minecraft.server.MinecraftServer server = sourcePlayer.method_5682();
        if (server == null) {
            if (shouldSendToPlayer(sourcePlayer, victory) && PlayerAlertSettingsManager.shouldSendChat(sourcePlayer.method_5667())) {
                AlertChatSender.send(sourcePlayer, message);
            }
            return;
        }

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg != null && cfg.announceToAllPlayers) {
            for (net.minecraft.class_3222 target : server.method_3760().method_14571()) {
                // Worlds are compared by reference, so the filter keeps only players in the very
                // same world object as the source player.
                if (cfg.sameDimensionOnly && target.method_37908() != sourcePlayer.method_37908()) {
                    continue;
                }
                if (!shouldSendToPlayer(target, victory) || !PlayerAlertSettingsManager.shouldSendChat(target.method_5667())) {
                    continue;
                }
                AlertChatSender.send(target, message);
            }
            return;
        }

        if (shouldSendToPlayer(sourcePlayer, victory) && PlayerAlertSettingsManager.shouldSendChat(sourcePlayer.method_5667())) {
            AlertChatSender.send(sourcePlayer, message);
        }
    }

    /**
     * A personal custom sound wins over the configured sound, and nothing plays if both are blank.
     * Volume and pitch multiply the server values by personal factors; for example, 0.8 × 0.5
     * gives a volume of 0.4.
     */
    private static void playRaidDensSound(net.minecraft.class_3222 player) {
        if (player == null) {
            return;
        }

        ServerConfig.RaidDens cfg = ConfigManager.server().raidDens;
        if (cfg == null || !cfg.soundEnabled) {
            return;
        }
        if (!PlayerAlertSettingsManager.shouldPlayRaidDenSound(player.method_5667())) {
            return;
        }

        String soundId = PlayerAlertSettingsManager.getCustomRaidDenSound(player.method_5667());
        if (soundId == null || soundId.isBlank()) {
            soundId = cfg.sound;
        }
        if (soundId == null || soundId.isBlank()) {
            return;
        }

        float personalVolume = PlayerAlertSettingsManager.getRaidDenSoundVolume(player.method_5667());
        float personalPitch = PlayerAlertSettingsManager.getRaidDenSoundPitch(player.method_5667());

        SoundPlaybackService.playTo(
                player,
                soundId,
                cfg.soundVolume * personalVolume,
                cfg.soundPitch * personalPitch
        );
    }

    /**
     * A null player always gets false. Otherwise the victory flag picks which per-player receive
     * setting is checked.
     */
    private static boolean shouldSendToPlayer(net.minecraft.class_3222 player, boolean victory) {
        if (player == null) {
            return false;
        }
        return victory
                ? PlayerAlertSettingsManager.shouldReceiveRaidDenVictory(player.method_5667())
                : PlayerAlertSettingsManager.shouldReceiveRaidDenCapture(player.method_5667());
    }

    /**
     * Species, level and tier are each resolved on their own and fall back to "", 0 and "" when
     * missing.
     */
    private static RaidPokemonData extractRaidBossData(Object raidBoss) {
        String speciesId = extractSpeciesIdFromRaidBoss(raidBoss);
        int level = extractLevelFromRaidBoss(raidBoss);
        String tierDisplay = extractTierDisplay(raidBoss);
        return new RaidPokemonData(speciesId, level, tierDisplay);
    }

    /**
     * Tries the display species first, then the species from the properties. As a last resort it
     * takes the string form of a raw species, id or name from the properties and normalizes it.
     */
    private static String extractSpeciesIdFromRaidBoss(Object raidBoss) {
        if (raidBoss == null) {
            return "";
        }

        Object displaySpecies = tryInvokeNoArg(raidBoss, "getDisplaySpecies");
        String displaySpeciesId = extractSpeciesIdFromSpecies(displaySpecies);
        if (!displaySpeciesId.isBlank()) {
            return displaySpeciesId;
        }

        Object properties = tryInvokeNoArg(raidBoss, "getProperties");
        Object species = tryInvokeNoArg(properties, "getSpecies");
        String propertiesSpeciesId = extractSpeciesIdFromSpecies(species);
        if (!propertiesSpeciesId.isBlank()) {
            return propertiesSpeciesId;
        }

        // tryInvokeNoArg stops at the first method it can call. If getSpecies exists but returns
        // null, getSpeciesId and getSpeciesName are not tried.
        Object rawSpecies = tryInvokeNoArg(properties, "getSpecies", "getSpeciesId", "getSpeciesName");
        if (rawSpecies != null) {
            return normalizeSpeciesId(String.valueOf(rawSpecies));
        }

        return "";
    }

    /**
     * An identifier-style getter is preferred over a showdown id or name. Either way the result is
     * normalized into the cobblemon namespace.
     */
    private static String extractSpeciesIdFromSpecies(Object species) {
        if (species == null) {
            return "";
        }

        Object id = tryInvokeNoArg(species, "getResourceIdentifier", "getIdentifier", "getId");
        if (id != null) {
            return normalizeSpeciesId(String.valueOf(id));
        }

        Object showdownId = tryInvokeNoArg(species, "getShowdownId", "getName");
        if (showdownId != null) {
            return normalizeSpeciesId(String.valueOf(showdownId));
        }

        return "";
    }

    /**
     * Uses the first positive value from, in order: a level getter, a numeric level field, the
     * first number in the text of a level range or provider, and the boss level in the tier
     * config. For example, a range whose text is "50..60" yields 50.
     */
    private static int extractLevelFromRaidBoss(Object raidBoss) {
        if (raidBoss == null) {
            return 0;
        }

        Object properties = tryInvokeNoArg(raidBoss, "getProperties");
        int direct = asInt(tryInvokeNoArg(properties, "getLevel", "getOriginalLevel"));
        if (direct > 0) {
            return direct;
        }

        int fieldLevel = readIntField(properties, "level", "originalLevel", "minLevel");
        if (fieldLevel > 0) {
            return fieldLevel;
        }

        Object raw = tryInvokeNoArg(properties, "getLevelRange", "getLevelProvider");
        int parsed = parseFirstPositiveInt(raw == null ? "" : String.valueOf(raw));
        if (parsed > 0) {
            return parsed;
        }

        int tierLevel = extractBossLevelFromTierConfig(raidBoss);
        return Math.max(tierLevel, 0);
    }

    /**
     * Looks up the boss tier in the static Raid Dens TIER_CONFIG map and reads its boss level,
     * first through a method and then through a field. Any missing piece or reflection failure
     * gives 0.
     */
    private static int extractBossLevelFromTierConfig(Object raidBoss) {
        if (raidBoss == null) {
            return 0;
        }

        try {
            Object tier = tryInvokeNoArg(raidBoss, "getTier");
            if (tier == null) {
                return 0;
            }

            Class<?> raidDensClass = Class.forName("com.necro.raid.dens.common.CobblemonRaidDens");
            Field tierConfigField = raidDensClass.getField("TIER_CONFIG");
            Object mapObject = tierConfigField.get(null);
            if (!(mapObject instanceof java.util.Map<?, ?> tierConfigMap)) {
                return 0;
            }

            Object tierConfig = tierConfigMap.get(tier);
            int methodLevel = asInt(tryInvokeNoArg(tierConfig, "bossLevel"));
            if (methodLevel > 0) {
                return methodLevel;
            }

            return readIntField(tierConfig, "bossLevel", "level");
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Builds a translation key of the form "biome.<namespace>.<path>" from the biome's registry
     * key. It returns "unknown" for null input, for a biome without a key, or on any exception.
     */
    private static String biomeTranslationKey(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        if (world == null || pos == null) {
            return "unknown";
        }

        try {
            return world.method_23753(pos)
                    .method_40230()
                    .map(key -> "biome." + key.method_29177().method_12836() + "." + key.method_29177().method_12832())
                    .orElse("unknown");
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Asks the block entity at the den position for its ticks until the next reset. It returns -1
     * for a null world or position, a missing block entity or method, or a non-numeric result.
     */
    private static long extractRemainingRaidTicks(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        if (world == null || pos == null) {
            return -1L;
        }

        Object blockEntity = world.method_8321(pos);
        Object remaining = tryInvokeNoArg(blockEntity, "getTicksUntilNextReset");
        if (remaining instanceof Number number) {
            return number.longValue();
        }

        return -1L;
    }

    /**
     * A radius of 0 or less means any distance, subject only to the same-dimension option. A
     * positive radius requires the same dimension and a horizontal distance, ignoring height, from
     * the block centre within the radius. For example, radius 64 with offsets of 40 and 50 gives
     * 1600 + 2500 = 4100, which is over 4096, so the answer is false.
     */
    private static boolean canReceiveRaidDenSpawnByDistance(net.minecraft.class_3222 player,
                                                           net.minecraft.class_3218 raidWorld,
                                                           net.minecraft.class_2338 raidPos,
                                                           boolean sameDimensionOnly,
                                                           int configuredRadiusBlocks) {
        if (player == null || raidWorld == null || raidPos == null) {
            return false;
        }

        boolean sameDimension = player.method_51469().method_27983().equals(raidWorld.method_27983());
        int radius = Math.max(0, configuredRadiusBlocks);

        if (radius <= 0) {
            return !sameDimensionOnly || sameDimension;
        }
        if (!sameDimension) {
            return false;
        }

        double dx = player.method_23317() - (raidPos.method_10263() + 0.5);
        double dz = player.method_23321() - (raidPos.method_10260() + 0.5);
        double radiusSquared = (double) radius * (double) radius;
        return (dx * dx + dz * dz) <= radiusSquared;
    }

    /**
     * Finds the player in the same world with the smallest squared 3D distance to the block
     * centre. It returns null when there is no server or no player in that world. On ties the
     * first player in the list wins.
     */
    private static net.minecraft.class_3222 nearestPlayer(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        if (world == null || pos == null) {
            return null;
        }

        net.minecraft.class_3222 best = null;
        double bestDistance = Double.MAX_VALUE;
        double cx = pos.method_10263() + 0.5;
        double cy = pos.method_10264() + 0.5;
        double cz = pos.method_10260() + 0.5;

        net.minecraft.server.MinecraftServer server = world.method_8503();
        if (server == null) {
            return null;
        }

        for (net.minecraft.class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() != world) {
                continue;
            }

            double dx = player.method_23317() - cx;
            double dy = player.method_23318() - cy;
            double dz = player.method_23321() - cz;
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = player;
            }
        }

        return best;
    }

    /**
     * Combines the dimension id, the block coordinates and the normalized species into one key,
     * such as "<dimension id>|10,64,-20|cobblemon:pikachu". Null parts get placeholder text.
     */
    private static String raidSpawnKey(net.minecraft.class_3218 world, net.minecraft.class_2338 pos, String speciesId) {
        String worldKey = world == null ? "unknown_world" : world.method_27983().method_29177().toString();
        String posKey = pos == null ? "unknown_pos" : pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
        return worldKey + "|" + posKey + "|" + normalizeSpeciesId(speciesId);
    }

    private static String formatRemainingMinutes(long ticks) {
        if (ticks < 0L) {
            return "?";
        }
        long seconds = Math.max(0L, ticks / 20L);
        long minutes = Math.max(1L, (seconds + 59L) / 60L);
        return minutes + " min";
    }

    /**
     * Checks only fields declared on the target's runtime class, not on superclasses, and skips
     * missing or non-numeric fields. The first numeric field is returned even when it is 0, so
     * later names are not tried after it.
     */
    private static int readIntField(Object target, String... fieldNames) {
        if (target == null) {
            return 0;
        }

        for (String fieldName : fieldNames) {
            try {
                Field field = target.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(target);
                if (!(value instanceof Number number)) {
                    continue;
                }
                return number.intValue();
            } catch (Throwable ignored) {
            }
        }

        return 0;
    }

    /**
     * Returns the first run of digits. For example, "Lv 5-10" gives 5. A minus sign is skipped, so
     * "-3" gives 3. A run too long for an int gives 0.
     */
    private static int parseFirstPositiveInt(String value) {
        if (value == null || value.isBlank()) {
            return 0;
        }

        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }

        if (digits.length() == 0) {
            return 0;
        }

        try {
            return Integer.parseInt(digits.toString());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * The species and level come from the Pokémon itself, and only the tier comes from the raid
     * boss. A null raid boss gives an empty tier display.
     */
    private static RaidPokemonData extractPokemonData(Object pokemon, Object raidBoss) {
        String speciesId = extractSpeciesId(pokemon);
        int level = asInt(tryInvokeNoArg(pokemon, "getLevel"));
        String tierDisplay = extractTierDisplay(raidBoss);
        return new RaidPokemonData(speciesId, level, tierDisplay);
    }

    private static String extractSpeciesId(Object pokemon) {
        Object species = tryInvokeNoArg(pokemon, "getSpecies");
        return extractSpeciesIdFromSpecies(species);
    }

    /**
     * A positive star count becomes that many ★ symbols, capped at 10. Otherwise the raw star
     * value is used as text, and after that the tier's lowercased name with underscores turned
     * into spaces, such as "SOME_TIER" becoming "some tier".
     */
    private static String extractTierDisplay(Object raidBoss) {
        if (raidBoss == null) {
            return "";
        }

        Object tier = tryInvokeNoArg(raidBoss, "getTier");
        Object stars = tryInvokeNoArg(tier, "getStars");
        int starCount = asInt(stars);
        if (starCount > 0) {
            return "★".repeat(Math.min(starCount, 10));
        }

        if (stars != null) {
            return String.valueOf(stars);
        }

        if (tier != null) {
            return beautifyEnum(String.valueOf(tier));
        }

        return "";
    }

    private static net.minecraft.class_3222 asPlayer(Object value) {
        return value instanceof net.minecraft.class_3222 player ? player : null;
    }

    /**
     * Throws if there is no public no-argument method with that name. The caller's exception
     * handling then decides what happens. A null target gives null.
     */
    private static Object invokeNoArg(Object target, String methodName) throws Exception {
        if (target == null) {
            return null;
        }

        Method method = target.getClass().getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /**
     * Returns the result of the first name that can be looked up and invoked without throwing,
     * even if that result is null. It returns null when the target is null or no name works.
     */
    private static Object tryInvokeNoArg(Object target, String... methodNames) {
        if (target == null) {
            return null;
        }

        for (String methodName : methodNames) {
            try {
                Method method = target.getClass().getMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * True only for a non-null Boolean true. A missing value therefore counts as false.
     */
    private static boolean asBoolean(Object value) {
        return value instanceof Boolean b && b;
    }

    /**
     * Non-numeric or null values become 0, which callers treat as "not found".
     */
    private static int asInt(Object value) {
        return value instanceof Number number ? number.intValue() : 0;
    }

    /**
     * The same world and species normalization is used on both the storing side and the checking
     * side of despawn suppression.
     */
    private static String suppressionKey(net.minecraft.class_3218 world, String speciesId) {
        String worldKey = world == null ? "unknown_world" : world.method_27983().method_29177().toString();
        return worldKey + "|" + normalizeSpeciesId(speciesId);
    }

    /**
     * Lowercases the input and moves it into the cobblemon namespace. For example, "Pikachu"
     * becomes "cobblemon:pikachu", and "Other:Foo" becomes "cobblemon:foo". A trailing colon is
     * kept, so "abc:" becomes "cobblemon:abc:". Blank input gives "".
     */
    private static String normalizeSpeciesId(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }
        String value = raw.trim().toLowerCase(Locale.ROOT);
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }
        return "cobblemon:" + value;
    }

    private static String beautifyEnum(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }
        return raw.trim().replace('_', ' ').toLowerCase(Locale.ROOT);
    }

    /**
     * Turns "cobblemon:pikachu" into the translatable key "cobblemon.species.pikachu.name". A
     * blank species uses a generic Pokémon label instead.
     */
    private static net.minecraft.class_5250 pokemonNameText(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return net.minecraft.class_2561.method_43471("cobblespawnalertreforged.value.pokemon");
        }

        String value = speciesId;
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }

        return net.minecraft.class_2561.method_43471("cobblemon.species." + value + ".name");
    }

    /**
     * Handler signature that allows checked exceptions. The subscribe proxy catches and logs
     * anything a handler throws.
     */
    @FunctionalInterface
    private interface EventConsumer {
        void accept(Object event) throws Exception;
    }

    /**
     * Holds a normalized species id or "", a level that is 0 when unknown, and a tier display that
     * is "" when absent.
     */
    private record RaidPokemonData(String speciesId, int level, String tierDisplay) {
    }

    /**
     * Holds a spawn alert until its expiry. The record's fields stay fixed, but processedPlayers
     * is a concurrent set that gains players as they are handled.
     */
    private record ActiveRaidAlert(
            String raidId,
            net.minecraft.class_3218 world,
            net.minecraft.class_2338 pos,
            RaidPokemonData data,
            String nearestPlayerName,
            String biomeKey,
            UUID nearestPlayerUuid,
            long expiresAtMs,
            Set<UUID> processedPlayers
    ) {
    }
}
