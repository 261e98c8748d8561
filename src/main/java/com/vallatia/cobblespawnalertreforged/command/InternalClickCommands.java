package com.vallatia.cobblespawnalertreforged.command;

import com.vallatia.cobblespawnalertreforged.capture.CaptureRegistry;
import com.vallatia.cobblespawnalertreforged.compat.cobblesafari.CobbleSafariTeleportService;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakTeleportService;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenTeleportService;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.teleport.TeleportService;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiOpener;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

/**
 * The commands run by the mod's chat links, under the same "/csar" root as Commands (Brigadier
 * merges nodes of one name). Each routes to the same service as the matching UI action in
 * PokemonInfoUiActionHandler; the services send their own messages and check their own
 * permissions. All are player-only: any other source does nothing and gets 0.
 */
public final class InternalClickCommands {
    /**
     * gg's already run, keyed by capture id and player UUID.
     */
    private static final Map<String, Integer> GG_COUNTS = new ConcurrentHashMap<>();

    private InternalClickCommands() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("csar")
                // /csar ui <spawnId>: only an argument child. The "ui" literal gets no handler
                // here, so the admin status handler in Commands stays.
                .then(class_2170.method_9247("ui")
                        .then(idArgument("spawnId", StringArgumentType.word(), PokemonInfoUiOpener::open)))
                .then(class_2170.method_9247("tp")
                        .then(idArgument("spawnId", StringArgumentType.word(), (p, id) -> TeleportService.handle(p, id, "TP_COORDS"))))
                .then(class_2170.method_9247("tpplayer")
                        .then(idArgument("spawnId", StringArgumentType.word(), (p, id) -> TeleportService.handle(p, id, "TP_PLAYER"))))

                // Outbreak ids can hold ":", "|" and ",", so they take the rest of the line.
                .then(class_2170.method_9247("outbreakui")
                        .then(idArgument("id", StringArgumentType.greedyString(), PokemonInfoUiOpener::openOutbreak)))
                .then(class_2170.method_9247("outbreaktp")
                        .then(idArgument("id", StringArgumentType.greedyString(), (p, id) -> OutbreakTeleportService.handle(p, id, "TP_COORDS"))))
                .then(class_2170.method_9247("outbreaktpplayer")
                        .then(idArgument("id", StringArgumentType.greedyString(), (p, id) -> OutbreakTeleportService.handle(p, id, "TP_PLAYER"))))

                .then(class_2170.method_9247("raidui")
                        .then(idArgument("id", StringArgumentType.word(), PokemonInfoUiOpener::openRaidDen)))
                .then(class_2170.method_9247("raidtp")
                        .then(idArgument("id", StringArgumentType.word(), (p, id) -> RaidDenTeleportService.handle(p, id, "TP_COORDS"))))
                .then(class_2170.method_9247("raidtpplayer")
                        .then(idArgument("id", StringArgumentType.word(), (p, id) -> RaidDenTeleportService.handle(p, id, "TP_PLAYER"))))

                .then(class_2170.method_9247("safariui")
                        .then(idArgument("id", StringArgumentType.word(), PokemonInfoUiOpener::openSafariPortal)))
                .then(class_2170.method_9247("safaritp")
                        .then(idArgument("id", StringArgumentType.word(), (p, id) -> CobbleSafariTeleportService.handle(p, id, "TP_COORDS"))))
                .then(class_2170.method_9247("safaritpplayer")
                        .then(idArgument("id", StringArgumentType.word(), (p, id) -> CobbleSafariTeleportService.handle(p, id, "TP_PLAYER"))))

                .then(class_2170.method_9247("gg")
                        .then(class_2170.method_9244("captureId", StringArgumentType.word()).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            return runGg(player, StringArgumentType.getString(ctx, "captureId"));
                        }))));
    }

    /**
     * A player-only argument node that hands the player and the id to the action.
     */
    private static RequiredArgumentBuilder<class_2168, String> idArgument(
            String name, StringArgumentType type, BiConsumer<class_3222, String> action) {
        return class_2170.method_9244(name, type).executes(ctx -> {
            var player = ctx.getSource().method_44023();
            if (player == null)
                return 0;
            action.accept(player, StringArgumentType.getString(ctx, name));
            return 1;
        });
    }

    /**
     * Runs the gg command template for a known capture, at most gg.maxPerPlayer times per player
     * and capture, as the clicking player (the way PokemonInfoUiActionHandler runs "csar glow"),
     * with at least permission level 2, which /say, /tellraw and /title need.
     * The template's leading "/" is left in: method_44252 takes it off.
     */
    private static int runGg(class_3222 player, String captureId) {
        MainConfig.GG gg = ConfigManager.main().gg;
        if (!gg.enabled || player.method_5682() == null || gg.commandTemplate == null || gg.commandTemplate.isBlank())
            return 0;

        CaptureRegistry.Entry entry = CaptureRegistry.get(captureId);
        if (entry == null)
            return 0;

        String key = captureId + "|" + player.method_5667();
        int used = GG_COUNTS.getOrDefault(key, 0);
        if (used >= gg.maxPerPlayer)
            return 0;
        GG_COUNTS.put(key, used + 1);

        String command = gg.commandTemplate.replace("{captor}", entry.captorName() == null ? "" : entry.captorName());
        player.method_5682().method_3734().method_44252(player.method_5671().method_9230(2), command);
        return 1;
    }
}
