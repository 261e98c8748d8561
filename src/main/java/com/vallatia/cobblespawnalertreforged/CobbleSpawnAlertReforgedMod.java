/*
 * Sets up the server side of the mod in a fixed order: configuration is initialised first, compat
 * hooks register, then each custom payload type is registered in both directions before the
 * receivers that handle them. Each receiver written out here runs its work through the server's
 * execute and drops packets with no player; the three config saves and the webhook test also drop
 * packets from senders below the configured admin level. Commands, spawn, despawn and capture
 * listeners, stored player settings, a per-tick cleanup and join messages follow.
 * CobbleSpawnAlertReforgedClient handles the server-to-client payloads and returns the
 * CsarSoundResultPayload handled here.
 */
package com.vallatia.cobblespawnalertreforged;

import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.command.Commands;
import com.vallatia.cobblespawnalertreforged.command.InternalClickCommands;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakCompatManager;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDensCompatManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.network.AlertHistoryPayload;
import com.vallatia.cobblespawnalertreforged.network.CsarSoundPayload;
import com.vallatia.cobblespawnalertreforged.network.CsarSoundResultPayload;
import com.vallatia.cobblespawnalertreforged.network.JourneyMapWaypointPayload;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.OpenConfigHubPayload;
import com.vallatia.cobblespawnalertreforged.network.OpenPlayerConfigPayload;
import com.vallatia.cobblespawnalertreforged.network.PlayerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiActionPayload;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiNetworking;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SaveMainConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SavePlayerConfigPayload;
import com.vallatia.cobblespawnalertreforged.network.SavePokemonConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SaveServerConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.TestWebhookPayload;
import com.vallatia.cobblespawnalertreforged.spawn.PokemonCaptureListener;
import com.vallatia.cobblespawnalertreforged.spawn.PokemonDespawnListener;
import com.vallatia.cobblespawnalertreforged.spawn.PokemonSpawnListener;
import com.vallatia.cobblespawnalertreforged.teleport.SlowFallingCleanup;
import com.vallatia.cobblespawnalertreforged.text.JoinMessageSender;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point for the CSA mod (Fabric version).
 * Registers config, compat hooks, payloads, receivers, commands and listeners
 * during ModInitializer.
 */
public class CobbleSpawnAlertReforgedMod implements ModInitializer {
    /**
     * MODID is the logger name and appears in the final log line; the client entry point also logs
     * through LOGGER.
     */
    public static final String MODID = "cobblespawnalertreforged";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // Config is initialised before anything else; every admin receiver below reads
        // adminOpLevel from ConfigManager.server() on each packet and writes into main(),
        // pokemon() or server().
        ConfigManager.init();
        OutbreakCompatManager.registerIfAvailable();
        RaidDensCompatManager.registerIfAvailable();

        // ── Payload type registrations ──
        PayloadTypeRegistry.playS2C().register(PokemonInfoUiPayload.ID, PokemonInfoUiPayload.CODEC);
        // These server-to-client registrations cover the six payloads
        // CobbleSpawnAlertReforgedClient has receivers for, one registration per receiver.
        PayloadTypeRegistry.playS2C().register(AlertHistoryPayload.ID,  AlertHistoryPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenConfigHubPayload.ID, OpenConfigHubPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenPlayerConfigPayload.ID, OpenPlayerConfigPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CsarSoundPayload.ID, CsarSoundPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(JourneyMapWaypointPayload.ID, JourneyMapWaypointPayload.CODEC);
        // Client-to-server registrations; six of these seven payloads get receivers written out in
        // this method, and PokemonInfoUiActionPayload is not among them.
        PayloadTypeRegistry.playC2S().register(PokemonInfoUiActionPayload.ID, PokemonInfoUiActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveMainConfigUiPayload.ID, SaveMainConfigUiPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SavePokemonConfigUiPayload.ID, SavePokemonConfigUiPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveServerConfigUiPayload.ID, SaveServerConfigUiPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SavePlayerConfigPayload.ID, SavePlayerConfigPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TestWebhookPayload.ID, TestWebhookPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CsarSoundResultPayload.ID, CsarSoundResultPayload.CODEC);
        // Answers the client's report for a CsarSoundPayload sent with reportResult set: the
        // sender gets a message naming the sound id, using the sound_played key with field_1060
        // when found and sound_not_found with field_1061 otherwise.
        ServerPlayNetworking.registerGlobalReceiver(CsarSoundResultPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                // context.player() is read inside the task; a null player ends it with nothing
                // sent, the same guard every receiver in this method uses.
                if (player == null) return;
                if (payload.found()) {
                    player.method_7353(net.minecraft.class_2561.method_43469("cobblespawnalertreforged.msg.sound_played", payload.soundId()).method_27692(net.minecraft.class_124.field_1060), false);
                } else {
                    player.method_7353(net.minecraft.class_2561.method_43469("cobblespawnalertreforged.msg.sound_not_found", payload.soundId()).method_27692(net.minecraft.class_124.field_1061), false);
                }
            });
        });

        // ── Server-side packet receivers ─────────────────────────────────────
        PokemonInfoUiNetworking.registerServerReceivers();
        // Unlike the other three save receivers this one has no op-level check; the snapshot is
        // applied to whatever PlayerAlertSettingsManager.get returns for the sender's method_5667
        // value.
        ServerPlayNetworking.registerGlobalReceiver(SavePlayerConfigPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                if (player == null) {
                    return;
                }

                PlayerConfigUiSnapshot snapshot = payload.snapshot();
                snapshot.applyTo(PlayerAlertSettingsManager.get(player.method_5667()));
                // save() runs right after applyTo, so each accepted packet is persisted before the
                // confirmation message is sent.
                PlayerAlertSettingsManager.save();

                player.method_7353(
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.player_config.ui.saved")
                                .method_27692(net.minecraft.class_124.field_1060),
                        false);
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(SaveMainConfigUiPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                if (player == null) {
                    return;
                }
                // The required level is read from the live server config on every packet, so an
                // adminOpLevel changed through SaveServerConfigUiPayload applies to the next
                // request. A sender failing method_5687 for that level gets no message, and
                // nothing is applied or saved.
                int requiredOpLevel = ConfigManager.server().commands.adminOpLevel;
                if (!player.method_5687(requiredOpLevel)) {
                    return;
                }

                MainConfigUiSnapshot snapshot = payload.snapshot();
                // applyTo writes into the object returned by ConfigManager.main() before
                // saveMain() runs, so the save sees the new values; swapping the two calls would
                // persist the old ones.
                snapshot.applyTo(ConfigManager.main());
                ConfigManager.saveMain();

                player.method_7353(
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.config.ui.saved.main")
                                .method_27692(net.minecraft.class_124.field_1060),
                        false);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(SavePokemonConfigUiPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                if (player == null) {
                    return;
                }
                // Same admin gate as the main-config save, read fresh from the server config.
                int requiredOpLevel = ConfigManager.server().commands.adminOpLevel;
                if (!player.method_5687(requiredOpLevel)) {
                    return;
                }

                PokemonConfigUiSnapshot snapshot = payload.snapshot();
                // The pokemon snapshot is applied to ConfigManager.pokemon() and then saved
                // through savePokemon(), following the same order as the main-config save.
                snapshot.applyTo(ConfigManager.pokemon());
                ConfigManager.savePokemon();

                player.method_7353(
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.config.ui.saved.pokemon")
                                .method_27692(net.minecraft.class_124.field_1060),
                        false);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(SaveServerConfigUiPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                if (player == null) {
                    return;
                }
                int requiredOpLevel = ConfigManager.server().commands.adminOpLevel;
                if (!player.method_5687(requiredOpLevel)) {
                    return;
                }

                ServerConfigUiSnapshot snapshot = payload.snapshot();
                snapshot.applyTo(ConfigManager.server());
                // A server snapshot is the only one followed by two saves, saveServer() and then
                // saveWebhooks(); the other save receivers each write only their own config.
                ConfigManager.saveServer();
                ConfigManager.saveWebhooks();

                player.method_7353(
                        net.minecraft.class_2561.method_43471("cobblespawnalertreforged.config.ui.saved.server")
                                .method_27692(net.minecraft.class_124.field_1060),
                        false);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(TestWebhookPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                net.minecraft.class_3222 player = context.player();
                if (player == null) {
                    return;
                }
                int requiredOpLevel = ConfigManager.server().commands.adminOpLevel;
                if (!player.method_5687(requiredOpLevel)) {
                    return;
                }

                // The boolean from sendTestWebhook picks both the message key and its formatting:
                // true gives webhook.test.queued with field_1060, false gives
                // webhook.test.unavailable with field_1061.
                boolean queued = DiscordWebhookService.sendTestWebhook(payload.target());
                player.method_7353(
                        net.minecraft.class_2561.method_43471(queued
                                        ? "cobblespawnalertreforged.webhook.test.queued"
                                        : "cobblespawnalertreforged.webhook.test.unavailable")
                                .method_27692(queued ? net.minecraft.class_124.field_1060 : net.minecraft.class_124.field_1061),
                        false);
            });
        });

        Commands.register();
        InternalClickCommands.register();

        PokemonSpawnListener.register();
        PokemonDespawnListener.register();
        PokemonCaptureListener.register();
        // Stored per-player alert settings are loaded during initialisation; the
        // SavePlayerConfigPayload receiver above reads and saves through the same manager when
        // packets arrive later.
        PlayerAlertSettingsManager.load();

        // Server tick: removes the Slow Falling a teleport gave once the player is on the ground.
        ServerTickEvents.END_SERVER_TICK.register(SlowFallingCleanup::tick);

        JoinMessageSender.register();
        LOGGER.info("{} loaded.", MODID);
    }
}
