/*
 * Builds the whole /csar command tree and the handlers behind it. Players can switch alerts and
 * sounds on or off, choose a personal display mode and keep a list of watched species. Admins can
 * set the server-wide info UI mode and render mode, send test alerts and sound tests, and open the
 * config hub. Players can also preview alerts, open the history and config screens sent as network
 * payloads, and toggle a colored glow on a registered spawn. Most executes lambdas resolve the
 * caller with method_44023, return 0 when that is null or the input is rejected, and otherwise
 * hand off to a private helper and return 1. Per-player switches are changed on the object
 * PlayerAlertSettingsManager.get returns and then saved with PlayerAlertSettingsManager.save().
 * Server-wide values are written on ConfigManager.main() and saved with ConfigManager.saveMain().
 */
package com.vallatia.cobblespawnalertreforged.command;

import com.vallatia.cobblespawnalertreforged.alerts.AlertType;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry;
import com.vallatia.cobblespawnalertreforged.history.AlertHistoryRegistry;
import com.vallatia.cobblespawnalertreforged.network.AlertHistoryPayload;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.OpenConfigHubPayload;
import com.vallatia.cobblespawnalertreforged.network.OpenPlayerConfigPayload;
import com.vallatia.cobblespawnalertreforged.network.PlayerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.sound.SoundPlaybackService;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;
import com.vallatia.cobblespawnalertreforged.text.PokemonNameResolver;
import com.vallatia.cobblespawnalertreforged.ui.MessageBuilder;
import com.vallatia.cobblespawnalertreforged.ui.PokemonHoverData;
import com.vallatia.cobblespawnalertreforged.ui.PokemonRenderMode;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

/**
 * Holds no mutable state of its own. Everything it changes lives in ConfigManager,
 * PlayerAlertSettingsManager, SpawnRegistry or the scoreboard handed to toggleColoredGlow, and
 * every member is static.
 */
public final class Commands {
    /**
     * Targets of the three clickable link lines at the end of sendHelp. linkLine places each one
     * in a click event, and nothing else in the class reads these constants.
     */
    private static final String GITHUB_URL = "https://code.example/sample-dev/spawn-alerts";
    private static final String BISECT_URL = "https://links.example/bisect";
    private static final String DISCORD_URL = "https://chat.example/invite/sample";

    /**
     * Private, so the class is used only through its static methods.
     */
    private Commands() {
    }

    /**
     * Public entry point. It hands a callback to Fabric's command registration event, and the
     * callback passes each dispatcher it is offered to the private overload. registryAccess and
     * environment are ignored, so the same tree is built whatever environment the event reports.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * Builds the tree under the literal csar. Literals chain with then, and arguments are added
     * with method_9244 plus a Brigadier argument type. An executes lambda runs only when the input
     * ends at its node. For example, /csar alerts category legendary with no on, off or toggle
     * stops at an argument node without executes, so the dispatcher rejects it as incomplete.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // Read once each time this method runs. Every requires predicate below and the explicit
        // check in the ui root close over this local, so a changed adminOpLevel only affects a
        // tree that is registered again.
        int adminLevel = ConfigManager.server().commands.adminOpLevel;

        // The root literal has no executes of its own, so a bare /csar is incomplete input rather
        // than a help shortcut.
        dispatcher.register(class_2170.method_9247("csar")
                // /csar reload [ADMIN]
                .then(class_2170.method_9247("reload").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                    // The reload runs before the feedback, so the confirmation is only sent once
                    // reload returns normally. This branch neither reads nor needs a player, so it
                    // works from any source that passes the requires predicate, unlike most
                    // branches below.
                    ConfigManager.reload();
                    // Feedback goes through the source rather than a player, so it reaches
                    // non-player callers too. The text is the short prefix with the
                    // configs_reloaded message appended, and each part has its own formatting
                    // constant.
                    ctx.getSource().method_9226(
                            () -> class_2561.method_43471("cobblespawnalertreforged.prefix.short")
                                    .method_27692(class_124.field_1065)
                                    .method_10852(class_2561.method_43471("cobblespawnalertreforged.msg.configs_reloaded")
                                            .method_27692(class_124.field_1060)),
                            false);
                    return 1;
                }))

                // /csar help
                .then(class_2170.method_9247("help").executes(ctx -> {
                    // Help is sent line by line to the resolved player, so a source without one
                    // gets 0 and no output at all.
                    var player = ctx.getSource().method_44023();
                    if (player == null)
                        return 0;
                    sendHelp(player);
                    return 1;
                }))

                // /csar history
                .then(class_2170.method_9247("history").executes(ctx -> {
                    var player = ctx.getSource().method_44023();
                    if (player == null)
                        return 0;
                    // The history goes to the client as a payload instead of chat. The entry list
                    // comes from AlertHistoryRegistry and does not depend on the caller, while the
                    // boolean is this player's own waypoint preference, looked up by UUID.
                    ServerPlayNetworking.send(player, new AlertHistoryPayload(
                            AlertHistoryRegistry.toPayloadEntries(),
                            PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())));
                    return 1;
                }))

                // /csar config
                .then(class_2170.method_9247("config")
                        .executes(ctx -> {
                            // A bare config opens the client screen. The status, mode, pokemon and
                            // reset children below give the same kind of control through chat
                            // commands.
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            // The snapshot is built from the settings as they are when the command
                            // runs; later changes need a new payload to show up on the client.
                            openPersonalConfigUi(player);
                            return 1;
                        })
                        .then(class_2170.method_9247("status")
                                .executes(ctx -> {
                                    var player = ctx.getSource().method_44023();
                                    if (player == null)
                                        return 0;
                                    // Prints the server default mode, the effective mode and four
                                    // clickable choices. Each choice feeds back into the mode
                                    // child below.
                                    sendPersonalConfigStatus(player);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("mode")
                                .then(class_2170.method_9244("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> suggestPersonalDisplayModes(builder))
                                        .executes(ctx -> {
                                            // The value argument uses word(), so a single token up
                                            // to the first space reaches the parser.
                                            var player = ctx.getSource().method_44023();
                                            if (player == null)
                                                return 0;
                                            // The raw text is passed unchanged.
                                            // parsePersonalDisplayMode trims it, lowercases it and
                                            // maps aliases, so On, ui and ui_only all give
                                            // UI_ONLY, and reset, default and server all give
                                            // SERVER_DEFAULT.
                                            String raw = StringArgumentType.getString(ctx, "value");
                                            PlayerAlertSettings.DisplayModePreference next = parsePersonalDisplayMode(
                                                    raw);
                                            // An unknown word ends here with the invalid-mode
                                            // message and result 0. Nothing is stored for this
                                            // player.
                                            if (next == null) {
                                                player.method_7353(class_2561
                                                        .method_43471("cobblespawnalertreforged.msg.player_config_mode_invalid")
                                                        .method_27692(class_124.field_1061), false);
                                                return 0;
                                            }
                                            // setPersonalDisplayMode handles the "already set"
                                            // case itself, so this branch returns 1 even when the
                                            // stored preference does not change.
                                            setPersonalDisplayMode(player, next);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("pokemon")
                                .executes(ctx -> {
                                    var player = ctx.getSource().method_44023();
                                    if (player == null)
                                        return 0;
                                    // The pokemon literal on its own prints the same listing as
                                    // its list child, so both spellings behave the same.
                                    sendPersonalSpecificPokemonStatus(player);
                                    return 1;
                                })
                                .then(class_2170.method_9247("list")
                                        .executes(ctx -> {
                                            var player = ctx.getSource().method_44023();
                                            if (player == null)
                                                return 0;
                                            sendPersonalSpecificPokemonStatus(player);
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("species", StringArgumentType.greedyString())
                                                .suggests((ctx, builder) -> suggestPokemonSpecies(builder))
                                                .executes(ctx -> {
                                                    // The species argument is a greedyString, so
                                                    // everything after add, spaces included, reaches
                                                    // addPersonalSpecificPokemon. Its suggestions come
                                                    // from the species search, not from the player's
                                                    // list.
                                                    var player = ctx.getSource().method_44023();
                                                    if (player == null)
                                                        return 0;
                                                    String species = StringArgumentType.getString(ctx, "species");
                                                    // The raw text is handed over whole.
                                                    // normalizeSpeciesId decides inside the helper
                                                    // whether anything usable is left.
                                                    addPersonalSpecificPokemon(player, species);
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("species", StringArgumentType.greedyString())
                                                .suggests((ctx, builder) -> suggestPersonalSpecificPokemon(ctx.getSource(),
                                                        builder))
                                                .executes(ctx -> {
                                                    // The remove suggestions are drawn only from the
                                                    // caller's own list, using
                                                    // suggestPersonalSpecificPokemon with the same
                                                    // source.
                                                    var player = ctx.getSource().method_44023();
                                                    if (player == null)
                                                        return 0;
                                                    String species = StringArgumentType.getString(ctx, "species");
                                                    // A species that is not on the list is reported by
                                                    // the helper as not found, yet the command still
                                                    // returns 1.
                                                    removePersonalSpecificPokemon(player, species);
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("clear")
                                        .executes(ctx -> {
                                            var player = ctx.getSource().method_44023();
                                            if (player == null)
                                                return 0;
                                            // Clears the whole list with no confirmation step; the
                                            // helper always answers with the cleared message.
                                            clearPersonalSpecificPokemon(player);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("reset")
                                .executes(ctx -> {
                                    var player = ctx.getSource().method_44023();
                                    if (player == null)
                                        return 0;
                                    // reset is a shortcut for mode server_default and goes through
                                    // the same "already set" check and messages.
                                    setPersonalDisplayMode(player,
                                            PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT);
                                    return 1;
                                })))

                // /csar server [ADMIN]
                .then(class_2170.method_9247("server").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                    // Only sources passing the admin check reach this node. The hub payload
                    // bundles the main, pokemon and server config snapshots in one send.
                    var player = ctx.getSource().method_44023();
                    if (player == null)
                        return 0;
                    openServerConfigHub(player);
                    return 1;
                }))

                // /csar test [ADMIN]
                .then(class_2170.method_9247("test").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                    // A test alert needs a player, both for the position of the fake spawn and as
                    // the message recipient.
                    var p = ctx.getSource().method_44023();
                    if (p == null)
                        return 0;

                    // Random tokens are formed by stripping the dashes from a 36-character UUID
                    // string, which leaves 32 hex digits. The first 12 become the spawn id, and
                    // the first 10 of a second, independent UUID become the capture id, so the two
                    // are not related.
                    String spawnId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                    String captureId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);

                    // The fake spawn position is the player's position moved by method_1031(10.0,
                    // 0.0, 0.0). The same vector feeds both the registry entry and the coordinates
                    // printed in the message, so they agree.
                    var tpPos = p.method_19538().method_1031(10.0, 0.0, 0.0);
                    // Fake entry so /csar glow works for the test message.
                    SpawnRegistry.put(new SpawnRegistry.Entry(
                            spawnId,
                            captureId,
                            UUID.randomUUID(),
                            UUID.randomUUID(),
                            System.currentTimeMillis(),
                            (class_3218) p.method_37908(),
                            tpPos,
                            p.method_5667(),
                            "cobblemon:mewtwo",
                            Category.LEGENDARY,
                            false,
                            true,
                            false,
                            70));

                    // The message is built with the same spawnId that was just put into
                    // SpawnRegistry, so /csar glow with that id finds the entry. The booleans
                    // false, true, false sit in the positions sendVariantPreview fills with alpha,
                    // shiny and radiant. Coordinates are narrowed with int casts, which truncate
                    // toward zero: an x of -3.7 is shown as -3, not -4.
                    p.method_7353(MessageBuilder.build(
                            spawnId,
                            class_2561.method_43471("cobblemon.species.mewtwo.name"),
                            Category.LEGENDARY,
                            false,
                            true,
                            false,
                            70,
                            p.method_5477().getString(),
                            (int) tpPos.field_1352,
                            (int) tpPos.field_1351,
                            (int) tpPos.field_1350,
                            class_2561.method_43471("cobblespawnalertreforged.test.biome"),
                            "cobblemon:mewtwo",
                            previewHoverData(),
                            false,
                            p.method_5667()), false);
                    return 1;
                }))

                // /csar soundtest [ADMIN]
                .then(class_2170.method_9247("soundtest").requires(src -> src.method_9259(adminLevel))
                        .executes(ctx -> runSoundTest(ctx.getSource(), ConfigManager.main().sounds.defaultSound))
                        .then(class_2170.method_9244("sound", StringArgumentType.greedyString())
                                .executes(ctx -> runSoundTest(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "sound")))))

                // /csar ui [ADMIN]
                .then(class_2170.method_9247("ui")
                        .executes(ctx -> {
                            // The ui literal itself has no requires, unlike every child below it,
                            // so the node is reachable by anyone.
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            // This check repeats the admin test by hand, so a caller without
                            // permission gets an explicit no_permission message instead of an
                            // unknown-command error.
                            if (!ctx.getSource().method_9259(adminLevel)) {
                                player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.no_permission")
                                        .method_27692(class_124.field_1061), false);
                                return 0;
                            }
                            // A bare ui and ui status print the same two lists: info UI modes and
                            // render modes.
                            sendUiModeStatus(player);
                            return 1;
                        })
                        .then(class_2170.method_9247("status").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            sendUiModeStatus(player);
                            return 1;
                        }))
                        .then(class_2170.method_9247("on").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            // The current mode is read from the live config before anything is
                            // written. That is why the "changed from" message can still show the
                            // old value.
                            MainConfig.PokemonInfoUiMode previous = ConfigManager.main().pokemonInfoUi.mode;
                            MainConfig.PokemonInfoUiMode next = MainConfig.PokemonInfoUiMode.UI_ONLY;
                            // When the mode is already UI_ONLY, only the "already" message is
                            // sent. Nothing is written or saved, and the result is still 1.
                            if (previous == next) {
                                player.method_7353(
                                        class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_already",
                                                class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                        false);
                                return 1;
                            }
                            // setUiMode writes the field and calls saveMain before the reply, so
                            // the message is only sent once that call has returned.
                            setUiMode(next);
                            player.method_7353(
                                    class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_changed_from_to",
                                            class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("off").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            // off mirrors on with LEGACY_ONLY as the target, including the
                            // "already" shortcut.
                            MainConfig.PokemonInfoUiMode previous = ConfigManager.main().pokemonInfoUi.mode;
                            MainConfig.PokemonInfoUiMode next = MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
                            if (previous == next) {
                                player.method_7353(
                                        class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_already",
                                                class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                        false);
                                return 1;
                            }
                            setUiMode(next);
                            player.method_7353(
                                    class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_changed_from_to",
                                            class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("toggle").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            MainConfig.PokemonInfoUiMode previous = ConfigManager.main().pokemonInfoUi.mode;
                            // Any mode other than LEGACY_ONLY flips to LEGACY_ONLY, so HYBRID
                            // toggles to LEGACY_ONLY and a second toggle gives UI_ONLY, never
                            // HYBRID again. next always differs from previous here, which is why
                            // there is no "already" branch.
                            MainConfig.PokemonInfoUiMode next = (previous == MainConfig.PokemonInfoUiMode.LEGACY_ONLY)
                                    ? MainConfig.PokemonInfoUiMode.UI_ONLY
                                    : MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
                            setUiMode(next);
                            player.method_7353(
                                    class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_changed_from_to",
                                            class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                    false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("mode").requires(src -> src.method_9259(adminLevel))
                                .then(class_2170.method_9244("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> suggestUiModes(builder))
                                        .executes(ctx -> {
                                            var player = ctx.getSource().method_44023();
                                            if (player == null)
                                                return 0;
                                            String raw = StringArgumentType.getString(ctx, "value");
                                            // mode is the only ui child that can select HYBRID.
                                            // on, off and toggle each choose between LEGACY_ONLY
                                            // and UI_ONLY.
                                            MainConfig.PokemonInfoUiMode next = parseUiMode(raw);
                                            // Rejected words return 0 before the config is read,
                                            // so invalid input never touches the saved mode.
                                            if (next == null) {
                                                player.method_7353(
                                                        class_2561.method_43471("cobblespawnalertreforged.msg.ui_mode_invalid")
                                                                .method_27692(class_124.field_1061),
                                                        false);
                                                return 0;
                                            }
                                            MainConfig.PokemonInfoUiMode previous = ConfigManager.main().pokemonInfoUi.mode;
                                            if (previous == next) {
                                                player.method_7353(
                                                        class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_already",
                                                                class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                                        false);
                                                return 1;
                                            }
                                            setUiMode(next);
                                            player.method_7353(
                                                    class_2561.method_43469("cobblespawnalertreforged.msg.ui_mode_changed_from_to",
                                                            class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                                                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                                    false);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("rendermode").requires(src -> src.method_9259(adminLevel)).executes(ctx -> {
                            var player = ctx.getSource().method_44023();
                            if (player == null)
                                return 0;
                            sendUiRenderModeStatus(player);
                            return 1;
                        })
                                .then(class_2170.method_9247("status").executes(ctx -> {
                                    var player = ctx.getSource().method_44023();
                                    if (player == null)
                                        return 0;
                                    sendUiRenderModeStatus(player);
                                    return 1;
                                }))
                                .then(class_2170.method_9244("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> suggestUiRenderModes(builder))
                                        .executes(ctx -> {
                                            // Same pattern as ui mode: parse, reject unknown input
                                            // with 0, answer "already" without writing, otherwise
                                            // write, save and report the old and new names.
                                            var player = ctx.getSource().method_44023();
                                            if (player == null)
                                                return 0;
                                            String raw = StringArgumentType.getString(ctx, "value");
                                            // Aliases are handled in parseUiRenderMode: 2d and
                                            // sprite give SPRITE_2D, and 3d and model give
                                            // MODEL_3D.
                                            PokemonRenderMode next = parseUiRenderMode(raw);
                                            if (next == null) {
                                                player.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.ui_render_mode_invalid")
                                                                .method_27692(class_124.field_1061),
                                                        false);
                                                return 0;
                                            }
                                            PokemonRenderMode previous = ConfigManager.main().pokemonInfoUi.renderMode;
                                            if (previous == next) {
                                                player.method_7353(
                                                        class_2561.method_43469(
                                                                "cobblespawnalertreforged.msg.ui_render_mode_already",
                                                                class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                                        false);
                                                return 1;
                                            }
                                            setUiRenderMode(next);
                                            player.method_7353(
                                                    class_2561.method_43469(
                                                            "cobblespawnalertreforged.msg.ui_render_mode_changed_from_to",
                                                            class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                                                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)),
                                                    false);
                                            return 1;
                                        }))))

                // /csar glow <spawnId>
                .then(class_2170.method_9247("glow").then(class_2170.method_9244("spawnId", StringArgumentType.word())
                        .executes(ctx -> {
                            // glow has no requires and no player check, and replies through the
                            // source, so any source can toggle the glow of a registered spawn. The
                            // id must be one word, like the hex ids the test command produces.
                            String id = StringArgumentType.getString(ctx, "spawnId");
                            SpawnRegistry.Entry e = SpawnRegistry.get(id);

                            // An unknown id and a registered spawn whose entity cannot be found
                            // both answer with pokemon_missing and result 0. The caller cannot
                            // tell the two apart.
                            if (e == null) {
                                ctx.getSource().method_9226(
                                        () -> class_2561.method_43471("cobblespawnalertreforged.msg.pokemon_missing"),
                                        false);
                                return 0;
                            }

                            class_3218 sw = e.world();
                            UUID uuid = e.pokemonEntityUuid();

                            // The entity is looked up by UUID in the world stored with the entry,
                            // not in the caller's world.
                            class_1297 ent = sw.method_14190(uuid);
                            if (ent == null) {
                                ctx.getSource().method_9226(
                                        () -> class_2561.method_43471("cobblespawnalertreforged.msg.pokemon_missing"),
                                        false);
                                return 0;
                            }

                            // The scoreboard comes from the entry's world through method_8503 and
                            // method_3845. The returned boolean is the state after the toggle and
                            // picks the enabled or disabled message.
                            boolean newState = toggleColoredGlow(sw.method_8503().method_3845(), ent, e);

                            ctx.getSource().method_9226(() -> class_2561.method_43471(
                                    newState ? "cobblespawnalertreforged.msg.glow_enabled"
                                            : "cobblespawnalertreforged.msg.glow_disabled"),
                                    false);
                            return 1;
                        })))

                // /csar alerts [on/off/toggle/status/preview]
                // /csar alerts category <type> ...
                // /csar alerts variant <type> ...
                .then(class_2170.method_9247("alerts")
                        .executes(ctx -> {
                            // A bare alerts prints the same full status as alerts status.
                            class_3222 p = ctx.getSource().method_44023();
                            if (p == null)
                                return 0;
                            sendStatus(p);
                            return 1;
                        })
                        .then(class_2170.method_9247("status")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendStatus(p);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("toggle")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    // Every alerts and sound branch follows the same steps: fetch
                                    // the settings by UUID, change them, call save(), and only
                                    // then reply.
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    // toggleGlobal returns the state after flipping, and that
                                    // value chooses between the enabled and disabled keys.
                                    boolean on = s.toggleGlobal();
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471(on ? "cobblespawnalertreforged.msg.alerts_enabled"
                                            : "cobblespawnalertreforged.msg.alerts_disabled"), false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("on")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    // on and off assign the field directly and report it even when
                                    // it already had that value. There is no "already" message
                                    // here, unlike the ui commands.
                                    s.enabled = true;
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.alerts_enabled"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("off")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    s.enabled = false;
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.alerts_disabled"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("reset")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    // resetAll is the broadest reset used in this class. category
                                    // reset and variant reset call resetCategories and
                                    // resetVariants instead.
                                    s.resetAll();
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.alerts_reset_all"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("preview")
                                .then(class_2170.method_9247("category")
                                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                                .suggests((ctx, b) -> suggestCategoryTypes(b))
                                                .executes(ctx -> {
                                                    class_3222 p = ctx.getSource().method_44023();
                                                    if (p == null)
                                                        return 0;
                                                    // parseCategoryType accepts only the five category
                                                    // types. A variant type returned by fromCommandName,
                                                    // for example, is turned into null and gets
                                                    // alert_type_invalid.
                                                    AlertType type = parseCategoryType(StringArgumentType.getString(ctx,
                                                            "type"));
                                                    if (type == null) {
                                                        p.method_7353(
                                                                class_2561.method_43471(
                                                                        "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                                false);
                                                        return 0;
                                                    }
                                                    // Previews send the message regardless of the
                                                    // player's alert switches. Only the sound that
                                                    // follows depends on the player's settings, through
                                                    // shouldPlaySound.
                                                    sendCategoryPreview(p, type);
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("variant")
                                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                                .suggests((ctx, b) -> suggestVariantTypes(b))
                                                .executes(ctx -> {
                                                    class_3222 p = ctx.getSource().method_44023();
                                                    if (p == null)
                                                        return 0;
                                                    // The variant preview branch uses the variant
                                                    // parser, so a category name here is rejected the
                                                    // same way.
                                                    AlertType type = parseVariantType(StringArgumentType.getString(ctx,
                                                            "type"));
                                                    if (type == null) {
                                                        p.method_7353(
                                                                class_2561.method_43471(
                                                                        "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                                false);
                                                        return 0;
                                                    }
                                                    sendVariantPreview(p, type);
                                                    return 1;
                                                }))))
                        .then(class_2170.method_9247("category")
                                .executes(ctx -> {
                                    // category alone and category status both list the five
                                    // category switches without the master lines.
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendCategoryStatus(p);
                                    return 1;
                                })
                                .then(class_2170.method_9247("status")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            sendCategoryStatus(p);
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("reset")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            // Resets only the category switches and leaves the
                                            // master switch and variant switches as they are.
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.resetCategories();
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(
                                                    class_2561.method_43471(
                                                            "cobblespawnalertreforged.msg.alerts_reset_category"),
                                                    false);
                                            return 1;
                                        }))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests((ctx, b) -> suggestCategoryTypes(b))
                                        .then(class_2170.method_9247("toggle").executes(ctx -> {
                                            // The type argument node has no executes, so the type
                                            // is parsed again inside each of toggle, on and off.
                                            // Any change to the accepted types must hold for all
                                            // three.
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // toggle(type) returns the new state for that one
                                            // type. It is used to choose the message key and also
                                            // forms the translated argument shown with it.
                                            boolean on = s.toggle(type);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    on ? "cobblespawnalertreforged.msg.alert_type_enabled"
                                                            : "cobblespawnalertreforged.msg.alert_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("on").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // setEnabled writes the chosen value even if it was
                                            // already set, and the enabled message is sent either
                                            // way.
                                            s.setEnabled(type, true);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469("cobblespawnalertreforged.msg.alert_type_enabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("off").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setEnabled(type, false);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    "cobblespawnalertreforged.msg.alert_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))))
                        .then(class_2170.method_9247("variant")
                                .executes(ctx -> {
                                    // The variant branch copies the category branch, with
                                    // parseVariantType, suggestVariantTypes and the variant reset.
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendVariantStatus(p);
                                    return 1;
                                })
                                .then(class_2170.method_9247("status")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            sendVariantStatus(p);
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("reset")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            // Resets only the variant switches; categories and the
                                            // master switch are untouched.
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.resetVariants();
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(
                                                    class_2561.method_43471(
                                                            "cobblespawnalertreforged.msg.alerts_reset_variant"),
                                                    false);
                                            return 1;
                                        }))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests((ctx, b) -> suggestVariantTypes(b))
                                        .then(class_2170.method_9247("toggle").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // Same call as the category toggle. The AlertType
                                            // value alone decides which switch is flipped.
                                            boolean on = s.toggle(type);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    on ? "cobblespawnalertreforged.msg.alert_type_enabled"
                                                            : "cobblespawnalertreforged.msg.alert_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("on").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setEnabled(type, true);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469("cobblespawnalertreforged.msg.alert_type_enabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("off").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setEnabled(type, false);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    "cobblespawnalertreforged.msg.alert_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        })))))

                // /csar sound [on/off/toggle/status]
                // /csar sound category <type> ...
                // /csar sound variant <type> ...
                .then(class_2170.method_9247("sound")
                        .executes(ctx -> {
                            // sound alone and sound status print only the master sound switch, not
                            // the per-type sound lines.
                            class_3222 p = ctx.getSource().method_44023();
                            if (p == null)
                                return 0;
                            sendSoundStatus(p);
                            return 1;
                        })
                        .then(class_2170.method_9247("status")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendSoundStatus(p);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("toggle")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    // The no-argument toggleSound flips the master sound switch.
                                    // The overload that takes a type, used further down, flips one
                                    // type.
                                    boolean on = s.toggleSound();
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471(
                                            on ? "cobblespawnalertreforged.msg.sound_enabled"
                                                    : "cobblespawnalertreforged.msg.sound_disabled"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("on")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    // These write the master sound switch only. Per-type sound
                                    // settings stay as they are.
                                    s.soundEnabled = true;
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.sound_enabled"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("off")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    s.soundEnabled = false;
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.sound_disabled"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("reset")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    // Turns the master sound switch on and resets both per-type
                                    // sound groups. Alert switches are left alone, unlike alerts
                                    // reset, which calls resetAll.
                                    PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                    s.soundEnabled = true;
                                    s.resetSoundCategories();
                                    s.resetSoundVariants();
                                    PlayerAlertSettingsManager.save();
                                    p.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.sound_reset_all"),
                                            false);
                                    return 1;
                                }))
                        .then(class_2170.method_9247("category")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendSoundCategoryStatus(p);
                                    return 1;
                                })
                                .then(class_2170.method_9247("status")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            sendSoundCategoryStatus(p);
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("reset")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // Resets only the sound settings for categories;
                                            // variant sound settings are kept.
                                            s.resetSoundCategories();
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(
                                                    class_2561.method_43471("cobblespawnalertreforged.msg.sound_reset_category"),
                                                    false);
                                            return 1;
                                        }))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests((ctx, b) -> suggestCategoryTypes(b))
                                        .then(class_2170.method_9247("toggle").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // The per-type overload returns the new sound state
                                            // for that type, which picks the sound_type message
                                            // key.
                                            boolean on = s.toggleSound(type);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    on ? "cobblespawnalertreforged.msg.sound_type_enabled"
                                                            : "cobblespawnalertreforged.msg.sound_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("on").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // setSoundEnabled writes the per-type sound flag,
                                            // separate from the alert flag that setEnabled writes
                                            // for the same AlertType.
                                            s.setSoundEnabled(type, true);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469("cobblespawnalertreforged.msg.sound_type_enabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("off").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseCategoryType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setSoundEnabled(type, false);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    "cobblespawnalertreforged.msg.sound_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))))
                        .then(class_2170.method_9247("variant")
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null)
                                        return 0;
                                    sendSoundVariantStatus(p);
                                    return 1;
                                })
                                .then(class_2170.method_9247("status")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            sendSoundVariantStatus(p);
                                            return 1;
                                        }))
                                .then(class_2170.method_9247("reset")
                                        .executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // Resets only the sound settings for variants;
                                            // category sound settings are kept.
                                            s.resetSoundVariants();
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(
                                                    class_2561.method_43471("cobblespawnalertreforged.msg.sound_reset_variant"),
                                                    false);
                                            return 1;
                                        }))
                                .then(class_2170.method_9244("type", StringArgumentType.word())
                                        .suggests((ctx, b) -> suggestVariantTypes(b))
                                        .then(class_2170.method_9247("toggle").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            // Variant sound toggling shares toggleSound(type) with
                                            // categories. parseVariantType is what keeps category
                                            // names out.
                                            boolean on = s.toggleSound(type);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    on ? "cobblespawnalertreforged.msg.sound_type_enabled"
                                                            : "cobblespawnalertreforged.msg.sound_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("on").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setSoundEnabled(type, true);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469("cobblespawnalertreforged.msg.sound_type_enabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))
                                        .then(class_2170.method_9247("off").executes(ctx -> {
                                            class_3222 p = ctx.getSource().method_44023();
                                            if (p == null)
                                                return 0;
                                            AlertType type = parseVariantType(
                                                    StringArgumentType.getString(ctx, "type"));
                                            if (type == null) {
                                                p.method_7353(
                                                        class_2561.method_43471(
                                                                "cobblespawnalertreforged.msg.alert_type_invalid"),
                                                        false);
                                                return 0;
                                            }
                                            PlayerAlertSettings s = PlayerAlertSettingsManager.get(p.method_5667());
                                            s.setSoundEnabled(type, false);
                                            PlayerAlertSettingsManager.save();
                                            p.method_7353(class_2561.method_43469(
                                                    "cobblespawnalertreforged.msg.sound_type_disabled",
                                                    class_2561.method_43471(type.translationKey())), false);
                                            return 1;
                                        }))))));
    }

    /**
     * The full alert status: a title, the master alert and sound lines, then five category lines
     * and three variant lines in a fixed order. sendCategoryStatus and sendVariantStatus each
     * repeat one half of this list under the same title.
     */
    private static void sendStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_alerts")
                .method_27692(class_124.field_1065), false);
        // Master lines use statusLine with fixed labels, while type lines below take their label
        // from each AlertType's translation key.
        player.method_7353(statusLine(class_2561.method_43471("cobblespawnalertreforged.msg.status_global"), s.enabled),
                false);
        player.method_7353(statusLine(class_2561.method_43471("cobblespawnalertreforged.msg.status_sound"), s.soundEnabled),
                false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_categories")
                .method_27692(class_124.field_1054), false);
        sendTypeLine(player, s, AlertType.LEGENDARY);
        sendTypeLine(player, s, AlertType.MYTHICAL);
        sendTypeLine(player, s, AlertType.ULTRA_BEAST);
        sendTypeLine(player, s, AlertType.PARADOX);
        sendTypeLine(player, s, AlertType.STARTER);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_variants")
                .method_27692(class_124.field_1054), false);
        sendTypeLine(player, s, AlertType.ALPHA);
        sendTypeLine(player, s, AlertType.SHINY);
        sendTypeLine(player, s, AlertType.RADIANT);
    }

    /**
     * Category-only view, used by alerts category and alerts category status. It prints no master
     * switches.
     */
    private static void sendCategoryStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_alerts")
                .method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_categories")
                .method_27692(class_124.field_1054), false);
        sendTypeLine(player, s, AlertType.LEGENDARY);
        sendTypeLine(player, s, AlertType.MYTHICAL);
        sendTypeLine(player, s, AlertType.ULTRA_BEAST);
        sendTypeLine(player, s, AlertType.PARADOX);
        sendTypeLine(player, s, AlertType.STARTER);
    }

    /**
     * Variant-only view with ALPHA, SHINY and RADIANT in the same order sendStatus uses.
     */
    private static void sendVariantStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_alerts")
                .method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_variants")
                .method_27692(class_124.field_1054), false);
        sendTypeLine(player, s, AlertType.ALPHA);
        sendTypeLine(player, s, AlertType.SHINY);
        sendTypeLine(player, s, AlertType.RADIANT);
    }

    /**
     * Shows only the master sound switch. Per-type sound states are only printed by the two views
     * below.
     */
    private static void sendSoundStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_sound")
                .method_27692(class_124.field_1065), false);
        player.method_7353(statusLine(class_2561.method_43471("cobblespawnalertreforged.msg.status_sound"), s.soundEnabled),
                false);
    }

    /**
     * Reads per-type sound flags through sendSoundTypeLine, so it can show ON for a type whose
     * alert is off, and the other way round.
     */
    private static void sendSoundCategoryStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_sound")
                .method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_categories")
                .method_27692(class_124.field_1054), false);
        sendSoundTypeLine(player, s, AlertType.LEGENDARY);
        sendSoundTypeLine(player, s, AlertType.MYTHICAL);
        sendSoundTypeLine(player, s, AlertType.ULTRA_BEAST);
        sendSoundTypeLine(player, s, AlertType.PARADOX);
        sendSoundTypeLine(player, s, AlertType.STARTER);
    }

    /**
     * Variant counterpart of sendSoundCategoryStatus, in the same order as the alert views.
     */
    private static void sendSoundVariantStatus(class_3222 player) {
        PlayerAlertSettings s = PlayerAlertSettingsManager.get(player.method_5667());
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_sound")
                .method_27692(class_124.field_1065), false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_variants")
                .method_27692(class_124.field_1054), false);
        sendSoundTypeLine(player, s, AlertType.ALPHA);
        sendSoundTypeLine(player, s, AlertType.SHINY);
        sendSoundTypeLine(player, s, AlertType.RADIANT);
    }

    /**
     * One line per type, reading isEnabled. The label text is whatever that type's translation key
     * resolves to.
     */
    private static void sendTypeLine(class_3222 player, PlayerAlertSettings s, AlertType type) {
        player.method_7353(statusLine(class_2561.method_43471(type.translationKey()), s.isEnabled(type)), false);
    }

    /**
     * Identical layout to sendTypeLine, but it reads isSoundEnabled, so the same label can show a
     * different value.
     */
    private static void sendSoundTypeLine(class_3222 player, PlayerAlertSettings s, AlertType type) {
        player.method_7353(statusLine(class_2561.method_43471(type.translationKey()), s.isSoundEnabled(type)), false);
    }

    /**
     * Builds "• label : value": the bullet and separator share one formatting constant, the label
     * gets another, and the value comes from onOffColored. All status lines share this one
     * builder.
     */
    private static class_2561 statusLine(class_2561 label, boolean enabled) {
        return class_2561.method_43470("• ").method_27692(class_124.field_1063)
                .method_10852(label.method_27661().method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1063))
                .method_10852(onOffColored(enabled));
    }

    /**
     * The on/off text comes from translation keys rather than literals, and its color follows the
     * flag, so on and off differ in both wording and color.
     */
    private static class_2561 onOffColored(boolean on) {
        return class_2561.method_43471(on ? "cobblespawnalertreforged.value.on" : "cobblespawnalertreforged.value.off")
                .method_27692(on ? class_124.field_1060 : class_124.field_1061);
    }

    /**
     * Maps each category type to a fixed sample species and its Category. Variant types reach the
     * default branch and return silently, although the caller has already filtered them out.
     */
    private static void sendCategoryPreview(class_3222 player, AlertType type) {
        String speciesId;
        String translationKey;
        Category cat;
        switch (type) {
            case LEGENDARY -> {
                speciesId = "cobblemon:rayquaza";
                translationKey = "cobblemon.species.rayquaza.name";
                cat = Category.LEGENDARY;
            }
            case MYTHICAL -> {
                speciesId = "cobblemon:mew";
                translationKey = "cobblemon.species.mew.name";
                cat = Category.MYTHICAL;
            }
            case ULTRA_BEAST -> {
                speciesId = "cobblemon:buzzwole";
                translationKey = "cobblemon.species.buzzwole.name";
                cat = Category.ULTRA_BEAST;
            }
            case PARADOX -> {
                speciesId = "cobblemon:ironvaliant";
                translationKey = "cobblemon.species.ironvaliant.name";
                cat = Category.PARADOX;
            }
            case STARTER -> {
                speciesId = "cobblemon:bulbasaur";
                translationKey = "cobblemon.species.bulbasaur.name";
                cat = Category.STARTER;
            }
            default -> {
                return;
            }
        }
        // The id is preview_ plus the lowercased enum name: ULTRA_BEAST gives preview_ultra_beast.
        // Unlike the test command, nothing is put into SpawnRegistry under this id.
        String id = "preview_" + type.name().toLowerCase();
        // The player's own position is used with no offset, so the coordinates shown are where the
        // player stands.
        var tpPos = player.method_19538();
        var msg = MessageBuilder.build(
                id,
                class_2561.method_43471(translationKey),
                cat,
                false,
                false,
                false,
                50,
                player.method_5477().getString(),
                (int) tpPos.field_1352,
                (int) tpPos.field_1351,
                (int) tpPos.field_1350,
                class_2561.method_43471("cobblespawnalertreforged.test.biome"),
                speciesId,
                previewHoverData(),
                false,
                player.method_5667());
        player.method_7353(msg, false);
        // The player's sound settings are checked with no variant flags and this category.
        // playPreviewSound then also checks the server-wide sound switch, so both must allow the
        // sound.
        if (PlayerAlertSettingsManager.shouldPlaySound(player.method_5667(), false, false, false, cat)) {
            playPreviewSound(player, false, false, false, cat);
        }
    }

    /**
     * Sets exactly one of the three flags and always passes Category.NONE, so both the message and
     * the chosen sound reflect only that variant.
     */
    private static void sendVariantPreview(class_3222 player, AlertType type) {
        boolean alpha = false;
        boolean shiny = false;
        boolean radiant = false;
        String speciesId;
        String translationKey;

        switch (type) {
            case ALPHA -> {
                speciesId = "cobblemon:absol";
                translationKey = "cobblemon.species.absol.name";
                alpha = true;
            }
            case SHINY -> {
                speciesId = "cobblemon:pidgey";
                translationKey = "cobblemon.species.pidgey.name";
                shiny = true;
            }
            case RADIANT -> {
                speciesId = "cobblemon:rayquaza";
                translationKey = "cobblemon.species.rayquaza.name";
                radiant = true;
            }
            default -> {
                return;
            }
        }

        String id = "preview_" + type.name().toLowerCase();
        var tpPos = player.method_19538();
        // Same argument layout as the category preview. Only the category, now NONE, and the three
        // flags differ.
        var msg = MessageBuilder.build(
                id,
                class_2561.method_43471(translationKey),
                Category.NONE,
                alpha,
                shiny,
                radiant,
                50,
                player.method_5477().getString(),
                (int) tpPos.field_1352,
                (int) tpPos.field_1351,
                (int) tpPos.field_1350,
                class_2561.method_43471("cobblespawnalertreforged.test.biome"),
                speciesId,
                previewHoverData(),
                false,
                player.method_5667());
        player.method_7353(msg, false);
        // The flags passed to shouldPlaySound match those given to MessageBuilder, so the sound
        // check sees the same spawn traits the message shows.
        if (PlayerAlertSettingsManager.shouldPlaySound(player.method_5667(), alpha, shiny, radiant, Category.NONE)) {
            playPreviewSound(player, alpha, shiny, radiant, Category.NONE);
        }
    }

    /**
     * Serves both soundtest forms. The bare form passes the configured defaultSound, and the
     * argument form passes the greedy rest of the line. Checks run in order: player, server sound
     * switch, id parsing, delivery. With sounds disabled the command reports a notice and still
     * returns 1, while an unparseable id or a false from testTo returns 0.
     */
    private static int runSoundTest(class_2168 source, String soundId) {
        class_3222 player = source.method_44023();
        if (player == null) {
            return 0;
        }

        MainConfig main = ConfigManager.main();
        if (!main.sounds.enabled) {
            player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.sounds_disabled").method_27692(class_124.field_1080),
                    false);
            return 1;
        }

        class_2960 id = SoundPlaybackService.parseSoundId(soundId);
        if (id == null) {
            // A null soundId is shown as empty text, so the message argument is never null.
            player.method_7353(class_2561.method_43469("cobblespawnalertreforged.msg.invalid_sound_id", soundId == null ? "" : soundId)
                    .method_27692(class_124.field_1061), false);
            return 0;
        }

        // testTo receives the parsed id's string form rather than the raw input, along with the
        // configured volume and pitch. Its boolean result decides between success and the
        // client_unavailable message.
        boolean sent = SoundPlaybackService.testTo(player, id.toString(), main.sounds.volume, main.sounds.pitch);
        if (!sent) {
            player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.sound_client_unavailable")
                    .method_27692(class_124.field_1061), false);
            return 0;
        }
        return 1;
    }

    /**
     * Starts from defaultSound and overrides it with the first of alpha, radiant and shiny that is
     * flagged and has non-blank text. Only if none of them applies does the category decide.
     * Example: radiant is set but its sound is blank, and shiny is false, so the category switch
     * runs. For Category.NONE that keeps the default.
     */
    private static void playPreviewSound(class_3222 player, boolean alpha, boolean shiny, boolean radiant, Category category) {
        MainConfig main = ConfigManager.main();
        if (!main.sounds.enabled) {
            return;
        }
        String soundId = main.sounds.defaultSound;
        // The order alpha, then radiant, then shiny is the same order resolveGlowFormatting uses
        // for glow colors.
        if (alpha && main.sounds.alpha != null && !main.sounds.alpha.isBlank()) {
            soundId = main.sounds.alpha;
        } else if (radiant && main.sounds.radiant != null && !main.sounds.radiant.isBlank()) {
            soundId = main.sounds.radiant;
        } else if (shiny && main.sounds.shiny != null && !main.sounds.shiny.isBlank()) {
            soundId = main.sounds.shiny;
        } else if (category != null) {
            // A null or blank category sound keeps the default rather than producing an empty id.
            // NONE and any other value fall into the empty default branch.
            switch (category) {
                case LEGENDARY -> {
                    if (main.sounds.legendary != null && !main.sounds.legendary.isBlank()) {
                        soundId = main.sounds.legendary;
                    }
                }
                case MYTHICAL -> {
                    if (main.sounds.mythical != null && !main.sounds.mythical.isBlank()) {
                        soundId = main.sounds.mythical;
                    }
                }
                case ULTRA_BEAST -> {
                    if (main.sounds.ultraBeast != null && !main.sounds.ultraBeast.isBlank()) {
                        soundId = main.sounds.ultraBeast;
                    }
                }
                case PARADOX -> {
                    if (main.sounds.paradox != null && !main.sounds.paradox.isBlank()) {
                        soundId = main.sounds.paradox;
                    }
                }
                case STARTER -> {
                    if (main.sounds.starter != null && !main.sounds.starter.isBlank()) {
                        soundId = main.sounds.starter;
                    }
                }
                default -> {
                }
            }
        }

        // No parse step or result check happens here, unlike runSoundTest. The chosen string goes
        // straight to playTo.
        SoundPlaybackService.playTo(player, soundId, main.sounds.volume, main.sounds.pitch);
    }

    /**
     * Narrows fromCommandName's result to the five category types. Any other AlertType becomes
     * null, which the callers treat as invalid input.
     */
    private static AlertType parseCategoryType(String raw) {
        AlertType t = AlertType.fromCommandName(raw);
        if (t == null)
            return null;
        return switch (t) {
            case LEGENDARY, MYTHICAL, ULTRA_BEAST, PARADOX, STARTER -> t;
            default -> null;
        };
    }

    /**
     * Same narrowing for the three variant types, so category names given to a variant command are
     * rejected.
     */
    private static AlertType parseVariantType(String raw) {
        AlertType t = AlertType.fromCommandName(raw);
        if (t == null)
            return null;
        return switch (t) {
            case ALPHA, SHINY, RADIANT -> t;
            default -> null;
        };
    }

    /**
     * Always offers the same five words, whatever has been typed so far. These are the words the
     * help text and the category branches expect.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestCategoryTypes(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        builder.suggest("legendary");
        builder.suggest("mythical");
        builder.suggest("ultra_beast");
        builder.suggest("paradox");
        builder.suggest("starter");
        return builder.buildFuture();
    }

    /**
     * Fixed three-word list for variant arguments, used by both the alerts and sound variant
     * branches.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestVariantTypes(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        builder.suggest("alpha");
        builder.suggest("shiny");
        builder.suggest("radiant");
        return builder.buildFuture();
    }

    /**
     * Builds a snapshot of the caller's current settings and sends it to that player only.
     */
    private static void openPersonalConfigUi(class_3222 player) {
        ServerPlayNetworking.send(player,
                new OpenPlayerConfigPayload(PlayerConfigUiSnapshot.fromSettings(PlayerAlertSettingsManager.get(player.method_5667()))));
    }

    /**
     * Bundles fresh snapshots of all three configs into one payload, so the hub opens with values
     * read at this moment.
     */
    private static void openServerConfigHub(class_3222 player) {
        ServerPlayNetworking.send(player,
                new OpenConfigHubPayload(
                        MainConfigUiSnapshot.fromConfig(ConfigManager.main()),
                        PokemonConfigUiSnapshot.fromConfig(ConfigManager.pokemon()),
                        ServerConfigUiSnapshot.fromConfig(ConfigManager.server())));
    }

    /**
     * The effective mode comes from getEffectiveDisplayMode, which combines the player's
     * preference with the server mode passed in. Showing both lets a player on SERVER_DEFAULT see
     * what they actually get.
     */
    private static void sendPersonalConfigStatus(class_3222 player) {
        PlayerAlertSettings settings = PlayerAlertSettingsManager.get(player.method_5667());
        MainConfig.PokemonInfoUiMode serverMode = ConfigManager.main().pokemonInfoUi.mode;
        MainConfig.PokemonInfoUiMode effectiveMode = PlayerAlertSettingsManager.getEffectiveDisplayMode(player.method_5667(),
                serverMode);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.player_config.title").method_27692(class_124.field_1065),
                false);
        player.method_7353(
                class_2561.method_43469("cobblespawnalertreforged.player_config.server_default_mode",
                        class_2561.method_43470(serverMode.name()).method_27692(class_124.field_1080)).method_27692(class_124.field_1054),
                false);
        player.method_7353(
                class_2561.method_43469("cobblespawnalertreforged.player_config.effective_mode",
                        class_2561.method_43470(effectiveMode.name()).method_27692(class_124.field_1075)).method_27692(class_124.field_1054),
                false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.player_config.mode_available_list")
                .method_27692(class_124.field_1054), false);
        // Every line receives the same current preference, so exactly one of the four lines is
        // marked as selected.
        player.method_7353(buildPersonalModeLine(PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT,
                settings.getDisplayMode()), false);
        player.method_7353(buildPersonalModeLine(PlayerAlertSettings.DisplayModePreference.LEGACY_ONLY,
                settings.getDisplayMode()), false);
        player.method_7353(buildPersonalModeLine(PlayerAlertSettings.DisplayModePreference.UI_ONLY,
                settings.getDisplayMode()), false);
        player.method_7353(buildPersonalModeLine(PlayerAlertSettings.DisplayModePreference.HYBRID,
                settings.getDisplayMode()), false);
    }

    /**
     * The switch expression lists all four DisplayModePreference constants and has no default, so
     * adding a constant breaks compilation here until a command word is added. The words match
     * suggestPersonalDisplayModes and are accepted by parsePersonalDisplayMode, so a click always
     * parses.
     */
    private static class_2561 buildPersonalModeLine(PlayerAlertSettings.DisplayModePreference mode,
            PlayerAlertSettings.DisplayModePreference current) {
        boolean selected = mode == current;
        String commandValue = switch (mode) {
            case SERVER_DEFAULT -> "server_default";
            case LEGACY_ONLY -> "legacy_only";
            case UI_ONLY -> "ui_only";
            case HYBRID -> "hybrid";
        };

        // The mode name is the clickable part; the selected mode gets a different formatting
        // constant from the others.
        class_5250 available = class_2561.method_43470(mode.name()).method_27692(selected ? class_124.field_1060 : class_124.field_1080);
        // The click event carries the full command text, for example /csar config mode hybrid for
        // HYBRID. The hover shows the mode_click_hover text.
        class_5250 line = class_2561.method_43470("• ").method_27692(class_124.field_1063)
                .method_10852(available.method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar config mode " + commandValue))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43471("cobblespawnalertreforged.player_config.mode_click_hover")
                                        .method_27692(class_124.field_1054)))));
        // Unselected lines get an empty text appended, so every line has the same structure and
        // only the selected one shows the marker.
        line.method_10852(class_2561.method_43470(selected ? " ← actuel" : "").method_27692(class_124.field_1077));
        return line;
    }

    /**
     * Compares against the stored preference. If nothing changes, only the "already" message is
     * sent and setDisplayMode is not called.
     */
    private static void setPersonalDisplayMode(class_3222 player, PlayerAlertSettings.DisplayModePreference next) {
        PlayerAlertSettings settings = PlayerAlertSettingsManager.get(player.method_5667());
        PlayerAlertSettings.DisplayModePreference previous = settings.getDisplayMode();
        if (previous == next) {
            player.method_7353(
                    class_2561.method_43469("cobblespawnalertreforged.player_config.mode_already",
                            class_2561.method_43470(next.name()).method_27692(class_124.field_1075)).method_27692(class_124.field_1080),
                    false);
            return;
        }

        // The new preference is stored first, so getEffectiveDisplayMode on the next line already
        // reflects it. The message then shows old, new and effective modes.
        PlayerAlertSettingsManager.setDisplayMode(player.method_5667(), next);
        MainConfig.PokemonInfoUiMode effectiveMode = PlayerAlertSettingsManager.getEffectiveDisplayMode(player.method_5667(),
                ConfigManager.main().pokemonInfoUi.mode);
        player.method_7353(
                class_2561.method_43469("cobblespawnalertreforged.player_config.mode_changed",
                        class_2561.method_43470(previous.name()).method_27692(class_124.field_1080),
                        class_2561.method_43470(next.name()).method_27692(class_124.field_1075),
                        class_2561.method_43470(effectiveMode.name()).method_27692(class_124.field_1060)).method_27692(class_124.field_1054),
                false);
    }

    /**
     * Blank or null input returns null before the switch. Otherwise the text is trimmed and
     * lowercased: " Legacy " gives LEGACY_ONLY, on gives UI_ONLY, and off gives LEGACY_ONLY, not a
     * disabled state.
     */
    private static PlayerAlertSettings.DisplayModePreference parsePersonalDisplayMode(String raw) {
        if (raw == null || raw.isBlank()) {
            return null;
        }
        return switch (raw.trim().toLowerCase()) {
            case "server_default", "default", "server", "reset" -> PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT;
            case "legacy_only", "legacy", "off" -> PlayerAlertSettings.DisplayModePreference.LEGACY_ONLY;
            case "ui_only", "ui", "on" -> PlayerAlertSettings.DisplayModePreference.UI_ONLY;
            case "hybrid" -> PlayerAlertSettings.DisplayModePreference.HYBRID;
            default -> null;
        };
    }

    /**
     * Suggests only the four canonical words; aliases such as ui or reset still parse but are
     * never offered.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestPersonalDisplayModes(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        builder.suggest("server_default");
        builder.suggest("legacy_only");
        builder.suggest("ui_only");
        builder.suggest("hybrid");
        return builder.buildFuture();
    }

    /**
     * getRemaining is the text typed for the greedy species argument so far.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestPokemonSpecies(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        String remaining = builder.getRemaining();
        // The fixed list includes one namespaced id, so both spellings appear as hints before
        // anything is typed.
        if (remaining == null || remaining.isBlank()) {
            // Sans saisie : suggestions fixes ; la recherche ne se fait
            // qu'a partir d'au moins 1 caractere.
            builder.suggest("ditto");
            builder.suggest("pidgeot");
            builder.suggest("rayquaza");
            builder.suggest("cobblemon:ditto");
            return builder.buildFuture();
        }
        // Each search match contributes its full id and, when it has a namespace, also the short
        // form after the colon. For example, cobblemon:ditto is offered as well as ditto.
        for (PokemonNameResolver.SearchResult match : PokemonNameResolver.search(remaining, 8)) {
            builder.suggest(match.speciesId());
            String shortId = shortSpeciesId(match.speciesId());
            if (!shortId.equals(match.speciesId())) {
                builder.suggest(shortId);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Offers only species already on the caller's own list. Any exception while resolving the
     * player, or a null player, produces an empty suggestion list instead of an error.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestPersonalSpecificPokemon(
            class_2168 source,
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        class_3222 player;
        try {
            player = source.method_44023();
        } catch (Exception ignored) {
            return builder.buildFuture();
        }

        if (player == null) {
            return builder.buildFuture();
        }

        // The typed text is lowercased once, and the ids are lowercased at comparison, so the
        // match ignores case.
        String remaining = builder.getRemaining() == null ? "" : builder.getRemaining().toLowerCase();
        for (String speciesId : PlayerAlertSettingsManager.getSpecificPokemon(player.method_5667()).keySet()) {
            String shortId = shortSpeciesId(speciesId);
            // A species is kept when nothing is typed, or when the typed text appears anywhere in
            // its full or short id. Typing RAY keeps cobblemon:rayquaza and offers both
            // cobblemon:rayquaza and rayquaza.
            if (!remaining.isBlank()
                    && !speciesId.toLowerCase().contains(remaining)
                    && !shortId.toLowerCase().contains(remaining)) {
                continue;
            }
            builder.suggest(speciesId);
            if (!shortId.equals(speciesId)) {
                builder.suggest(shortId);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Prints a title, then either the empty message or one clickable line per entry, and always
     * ends with the usage line.
     */
    private static void sendPersonalSpecificPokemonStatus(class_3222 player) {
        Map<String, PokemonAlertSpecificEntry> specific = PlayerAlertSettingsManager.getSpecificPokemon(player.method_5667());
        player.method_7353(
                class_2561.method_43471("cobblespawnalertreforged.player_config.specific.title")
                        .method_27692(class_124.field_1065),
                false);

        if (specific.isEmpty()) {
            player.method_7353(
                    class_2561.method_43471("cobblespawnalertreforged.player_config.specific.empty")
                            .method_27692(class_124.field_1080),
                    false);
        } else {
            for (Map.Entry<String, PokemonAlertSpecificEntry> entry : specific.entrySet()) {
                String speciesId = entry.getKey();
                PokemonAlertSpecificEntry value = entry.getValue();
                // A null entry counts as enabled. The flag only changes the color of the displayed
                // name; entries are listed either way.
                boolean enabled = value == null || value.enabled;

                // The readable name comes first, then the full id in parentheses, so the exact id
                // needed by remove is visible.
                class_5250 line = class_2561.method_43470("• ").method_27692(class_124.field_1063)
                        .method_10852(class_2561.method_43470(beautifySpeciesId(speciesId)).method_27692(enabled ? class_124.field_1075 : class_124.field_1063))
                        .method_10852(class_2561.method_43470(" (" + speciesId + ")").method_27692(class_124.field_1080));
                // The click and hover style is applied to the whole line. The click event carries
                // /csar config pokemon remove with the full id, so it targets exactly that entry.
                line.method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar config pokemon remove " + speciesId))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43471("cobblespawnalertreforged.player_config.specific.remove_hover")
                                        .method_27692(class_124.field_1061))));
                player.method_7353(line, false);
            }
        }

        player.method_7353(
                class_2561.method_43471("cobblespawnalertreforged.player_config.specific.usage")
                        .method_27692(class_124.field_1054),
                false);
    }

    /**
     * normalizeSpeciesId decides the stored form. A blank result is rejected before anything is
     * written.
     */
    private static void addPersonalSpecificPokemon(class_3222 player, String species) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(species);
        if (normalized.isBlank()) {
            player.method_7353(
                    class_2561.method_43471("cobblespawnalertreforged.player_config.specific.invalid")
                            .method_27692(class_124.field_1061),
                    false);
            return;
        }

        // Presence is checked before adding so the reply can say "already added".
        // addSpecificPokemon is still called in that case.
        boolean alreadyPresent = PlayerAlertSettingsManager.hasSpecificPokemon(player.method_5667(), normalized);
        PlayerAlertSettingsManager.addSpecificPokemon(player.method_5667(), normalized);
        player.method_7353(
                class_2561.method_43469(alreadyPresent
                                ? "cobblespawnalertreforged.player_config.specific.already_added"
                                : "cobblespawnalertreforged.player_config.specific.added",
                        class_2561.method_43470(beautifySpeciesId(normalized)).method_27692(class_124.field_1075))
                        .method_27692(alreadyPresent ? class_124.field_1080 : class_124.field_1060),
                false);
    }

    /**
     * Removal also uses the normalized id, so it matches the same key that add stored. The boolean
     * from removeSpecificPokemon picks between the removed and not_found messages.
     */
    private static void removePersonalSpecificPokemon(class_3222 player, String species) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(species);
        if (normalized.isBlank()) {
            player.method_7353(
                    class_2561.method_43471("cobblespawnalertreforged.player_config.specific.invalid")
                            .method_27692(class_124.field_1061),
                    false);
            return;
        }

        boolean removed = PlayerAlertSettingsManager.removeSpecificPokemon(player.method_5667(), normalized);
        player.method_7353(
                class_2561.method_43469(removed
                                ? "cobblespawnalertreforged.player_config.specific.removed"
                                : "cobblespawnalertreforged.player_config.specific.not_found",
                        class_2561.method_43470(beautifySpeciesId(normalized)).method_27692(class_124.field_1075))
                        .method_27692(removed ? class_124.field_1060 : class_124.field_1061),
                false);
    }

    /**
     * Clears this player's list and reports success whether or not it held anything.
     */
    private static void clearPersonalSpecificPokemon(class_3222 player) {
        PlayerAlertSettingsManager.clearSpecificPokemon(player.method_5667());
        player.method_7353(
                class_2561.method_43471("cobblespawnalertreforged.player_config.specific.cleared")
                        .method_27692(class_124.field_1060),
                false);
    }

    /**
     * Returns the part after the first colon: cobblemon:ditto gives ditto, and ditto stays ditto.
     * If nothing follows the colon, as in cobblemon:, the id is returned unchanged. Null or blank
     * input gives an empty string.
     */
    private static String shortSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }
        int idx = speciesId.indexOf(':');
        if (idx >= 0 && idx + 1 < speciesId.length()) {
            return speciesId.substring(idx + 1);
        }
        return speciesId;
    }

    /**
     * Takes the short id, turns underscores and hyphens into spaces, and capitalizes the first
     * letter of each word: cobblemon:iron_valiant becomes Iron Valiant, and mr-mime becomes Mr
     * Mime.
     */
    private static String beautifySpeciesId(String speciesId) {
        String value = shortSpeciesId(speciesId).replace('_', ' ').replace('-', ' ');
        String[] parts = value.split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            // Splitting " a" on whitespace yields a leading empty part, so blank parts are skipped
            // rather than producing a stray space.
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
        // When no word survives, as with ___, the original id is returned instead of an empty
        // name.
        return out.isEmpty() ? speciesId : out.toString();
    }

    /**
     * Prints the info UI mode list and the render mode list in one view. A separator from
     * method_43473 sits between the two lists.
     */
    private static void sendUiModeStatus(class_3222 player) {
        var currentMode = ConfigManager.main().pokemonInfoUi.mode;
        var currentRenderMode = ConfigManager.main().pokemonInfoUi.renderMode;
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.status_title_ui").method_27692(class_124.field_1065),
                false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.ui_mode_available_list")
                .method_27692(class_124.field_1054), false);
        player.method_7353(buildUiModeLine(MainConfig.PokemonInfoUiMode.LEGACY_ONLY, currentMode), false);
        player.method_7353(buildUiModeLine(MainConfig.PokemonInfoUiMode.UI_ONLY, currentMode), false);
        player.method_7353(buildUiModeLine(MainConfig.PokemonInfoUiMode.HYBRID, currentMode), false);
        player.method_7353(class_2561.method_43473(), false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.ui_render_mode_available_list")
                .method_27692(class_124.field_1054), false);
        player.method_7353(buildUiRenderModeLine(PokemonRenderMode.SPRITE_2D, currentRenderMode), false);
        player.method_7353(buildUiRenderModeLine(PokemonRenderMode.MODEL_3D, currentRenderMode), false);
    }

    /**
     * Same marker scheme as buildPersonalModeLine, but without click or hover events, since the
     * server modes are changed by typed commands.
     */
    private static class_2561 buildUiModeLine(MainConfig.PokemonInfoUiMode mode, MainConfig.PokemonInfoUiMode current) {
        boolean selected = mode == current;
        class_5250 line = class_2561.method_43470("• ").method_27692(class_124.field_1063);
        line.method_10852(class_2561.method_43470(mode.name()).method_27692(selected ? class_124.field_1060 : class_124.field_1080));
        line.method_10852(class_2561.method_43470(selected ? " ← actuel" : "").method_27692(class_124.field_1077));
        return line;
    }

    /**
     * Writes the field on the object ConfigManager.main() returns, then calls saveMain. The status
     * views read that same field, so they show the new value straight away. The result is always
     * true.
     */
    private static boolean setUiMode(MainConfig.PokemonInfoUiMode mode) {
        ConfigManager.main().pokemonInfoUi.mode = mode;
        ConfigManager.saveMain();
        return true;
    }

    /**
     * Accepts no server_default alias, since the server mode has no level above it to defer to. on
     * maps to UI_ONLY and off to LEGACY_ONLY, as in the personal parser.
     */
    private static MainConfig.PokemonInfoUiMode parseUiMode(String raw) {
        if (raw == null || raw.isBlank())
            return null;
        return switch (raw.trim().toLowerCase()) {
            case "legacy_only", "legacy", "off" -> MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
            case "ui_only", "ui", "on" -> MainConfig.PokemonInfoUiMode.UI_ONLY;
            case "hybrid" -> MainConfig.PokemonInfoUiMode.HYBRID;
            default -> null;
        };
    }

    /**
     * Offers the three canonical words, and parseUiMode accepts each of them.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestUiModes(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        builder.suggest("legacy_only");
        builder.suggest("ui_only");
        builder.suggest("hybrid");
        return builder.buildFuture();
    }

    /**
     * Sections are sent in a fixed order: config, alerts, sound, UI, actions, links. Each section
     * title uses one formatting constant, and each command line goes through helpLine.
     */
    private static void sendHelp(class_3222 player) {
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.title").method_27692(class_124.field_1065), false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.config").method_27692(class_124.field_1054),
                false);
        player.method_7353(helpLine("/csar history", class_2561.method_43471("cobblespawnalertreforged.help.history")),
                false);
        player.method_7353(helpLine("/csar config", class_2561.method_43471("cobblespawnalertreforged.help.config.personal")),
                false);
        player.method_7353(
                helpLine("/csar config mode server_default | legacy_only | ui_only | hybrid",
                        class_2561.method_43471("cobblespawnalertreforged.help.config.mode")),
                false);
        player.method_7353(
                helpLine("/csar config pokemon add|remove|list|clear",
                        class_2561.method_43471("cobblespawnalertreforged.help.config.pokemon")),
                false);
        player.method_7353(helpLine("/csar server", class_2561.method_43471("cobblespawnalertreforged.help.config.server")),
                false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.alerts").method_27692(class_124.field_1054),
                false);
        player.method_7353(
                helpLine("/csar alerts status", class_2561.method_43471("cobblespawnalertreforged.help.alerts.status")),
                false);
        player.method_7353(
                helpLine("/csar alerts on | off | toggle", class_2561.method_43471("cobblespawnalertreforged.help.alerts.toggle")),
                false);
        player.method_7353(
                helpLine("/csar alerts reset", class_2561.method_43471("cobblespawnalertreforged.help.alerts.reset")),
                false);
        player.method_7353(
                helpLine("/csar alerts category <type> on | off | toggle", class_2561.method_43471("cobblespawnalertreforged.help.alerts.category")),
                false);
        player.method_7353(
                helpLine("/csar alerts variant <type> on | off | toggle", class_2561.method_43471("cobblespawnalertreforged.help.alerts.variant")),
                false);
        player.method_7353(helpLine("/csar alerts preview category | variant <type>",
                class_2561.method_43471("cobblespawnalertreforged.help.alerts.preview")), false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.sound").method_27692(class_124.field_1054),
                false);
        player.method_7353(helpLine("/csar sound status", class_2561.method_43471("cobblespawnalertreforged.help.sound.status")),
                false);
        player.method_7353(helpLine("/csar sound on | off | toggle", class_2561.method_43471("cobblespawnalertreforged.help.sound.toggle")),
                false);
        player.method_7353(helpLine("/csar sound reset", class_2561.method_43471("cobblespawnalertreforged.help.sound.reset")),
                false);
        player.method_7353(
                helpLine("/csar sound category <type> on | off | toggle",
                        class_2561.method_43471("cobblespawnalertreforged.help.sound.category")),
                false);
        player.method_7353(
                helpLine("/csar sound variant <type> on | off | toggle",
                        class_2561.method_43471("cobblespawnalertreforged.help.sound.variant")),
                false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.ui").method_27692(class_124.field_1054),
                false);
        player.method_7353(helpLine("/csar ui status", class_2561.method_43471("cobblespawnalertreforged.help.ui.status")), false);
        player.method_7353(helpLine("/csar ui on | off | toggle", class_2561.method_43471("cobblespawnalertreforged.help.ui.toggle")),
                false);
        player.method_7353(helpLine("/csar ui mode legacy_only | ui_only | hybrid",
                class_2561.method_43471("cobblespawnalertreforged.help.ui.mode")), false);
        player.method_7353(helpLine("/csar ui rendermode sprite_2d | model_3d",
                class_2561.method_43471("cobblespawnalertreforged.help.ui.render_mode")), false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.actions").method_27692(class_124.field_1054),
                false);
        player.method_7353(helpLine("/csar glow <spawnId>", class_2561.method_43471("cobblespawnalertreforged.help.actions.glow")),
                false);
        player.method_7353(helpLine("/csar tp <spawnId>", class_2561.method_43471("cobblespawnalertreforged.help.actions.tp")),
                false);
        player.method_7353(
                helpLine("/csar tpplayer <spawnId>", class_2561.method_43471("cobblespawnalertreforged.help.actions.tpplayer")),
                false);

        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.help.section.links").method_27692(class_124.field_1054),
                false);
        player.method_7353(linkLine("Discord", DISCORD_URL, class_2561.method_43471("cobblespawnalertreforged.help.links.discord")),
                false);
        player.method_7353(linkLine("GitHub", GITHUB_URL, class_2561.method_43471("cobblespawnalertreforged.help.links.github")),
                false);
        player.method_7353(linkLine("BH", BISECT_URL, class_2561.method_43471("cobblespawnalertreforged.help.links.bisect")),
                false);
    }

    /**
     * Builds "• command - description": the command text is a literal, while the description is a
     * translated component with its own formatting.
     */
    private static class_2561 helpLine(String command, class_2561 description) {
        return class_2561.method_43470("• ").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(command).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" - ").method_27692(class_124.field_1063))
                .method_10852(description.method_27661().method_27692(class_124.field_1080));
    }

    /**
     * Only the label is clickable. The click event carries the url, and the hover shows the given
     * description, so the url itself never appears in chat.
     */
    private static class_2561 linkLine(String label, String url, class_2561 hover) {
        class_5250 clickable = class_2561.method_43470(label)
                .method_27692(class_124.field_1060)
                .method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                hover.method_27661().method_27692(class_124.field_1054))));
        return class_2561.method_43470("• ").method_27692(class_124.field_1063).method_10852(clickable);
    }

    /**
     * Shows the current render mode by name and then marks it in the two-entry list below.
     */
    private static void sendUiRenderModeStatus(class_3222 player) {
        PokemonRenderMode current = ConfigManager.main().pokemonInfoUi.renderMode;
        player.method_7353(
                class_2561.method_43471("cobblespawnalertreforged.msg.status_title_ui_render_mode").method_27692(class_124.field_1065),
                false);
        player.method_7353(
                class_2561.method_43469("cobblespawnalertreforged.msg.ui_render_mode_status",
                        class_2561.method_43470(current.name()).method_27692(class_124.field_1075)).method_27692(class_124.field_1080),
                false);
        player.method_7353(class_2561.method_43471("cobblespawnalertreforged.msg.ui_render_mode_available")
                .method_27692(class_124.field_1054), false);
        player.method_7353(buildUiRenderModeLine(PokemonRenderMode.SPRITE_2D, current), false);
        player.method_7353(buildUiRenderModeLine(PokemonRenderMode.MODEL_3D, current), false);
    }

    /**
     * Same layout and marker as buildUiModeLine, applied to PokemonRenderMode.
     */
    private static class_2561 buildUiRenderModeLine(PokemonRenderMode mode, PokemonRenderMode current) {
        boolean selected = mode == current;
        class_5250 line = class_2561.method_43470("• ").method_27692(class_124.field_1063);
        line.method_10852(class_2561.method_43470(mode.name()).method_27692(selected ? class_124.field_1060 : class_124.field_1080));
        line.method_10852(class_2561.method_43470(selected ? " ← actuel" : "").method_27692(class_124.field_1077));
        return line;
    }

    /**
     * Same write-then-save pattern as setUiMode, for the render mode field.
     */
    private static boolean setUiRenderMode(PokemonRenderMode mode) {
        ConfigManager.main().pokemonInfoUi.renderMode = mode;
        ConfigManager.saveMain();
        return true;
    }

    /**
     * Blank input returns null. Otherwise the text is trimmed and lowercased, so " 3D " gives
     * MODEL_3D and Sprite gives SPRITE_2D.
     */
    private static PokemonRenderMode parseUiRenderMode(String raw) {
        if (raw == null || raw.isBlank())
            return null;
        return switch (raw.trim().toLowerCase()) {
            case "sprite_2d", "sprite", "2d" -> PokemonRenderMode.SPRITE_2D;
            case "model_3d", "model", "3d" -> PokemonRenderMode.MODEL_3D;
            default -> null;
        };
    }

    /**
     * Only the two canonical words are offered; the short aliases still parse.
     */
    private static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> suggestUiRenderModes(
            com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        builder.suggest("sprite_2d");
        builder.suggest("model_3d");
        return builder.buildFuture();
    }

    /**
     * Fixed hover data shared by the test alert and both previews, so every sample message carries
     * the same stats and translation keys.
     */
    private static PokemonHoverData previewHoverData() {
        return new PokemonHoverData(
                31, 24, 18, 30, 27, 31,
                0, 0, 0, 0, 0, 0,
                "cobblemon.nature.docile",
                "cobblemon.ability.pressure",
                "cobblemon.gender.genderless");
    }

    /**
     * Toggles the glow using the entity's score holder name (method_5820) and the scoreboard
     * passed in. Each glow color gets its own team named csar_glow_ plus the color's method_537
     * value. Returns the new state: false after clearing, true after setting.
     */
    private static boolean toggleColoredGlow(class_269 scoreboard, class_1297 entity, SpawnRegistry.Entry e) {
        String scoreHolder = entity.method_5820();
        class_268 currentTeam = scoreboard.method_1164(scoreHolder);

        // When method_5851 reports the flag is already set, the glow is being turned off. The
        // entity leaves its glow team and the flag is cleared.
        if (entity.method_5851()) {
            // Only teams whose name starts with csar_glow_ are left, so team membership set up by
            // anything else stays in place.
            if (currentTeam != null && currentTeam.method_1197().startsWith("csar_glow_")) {
                scoreboard.method_1157(scoreHolder, currentTeam);
            }
            entity.method_5834(false);
            return false;
        }

        // Before joining a color team, the entity leaves any earlier glow team. If the configured
        // color changed between toggles, it ends up in the team for the new color.
        if (currentTeam != null && currentTeam.method_1197().startsWith("csar_glow_")) {
            scoreboard.method_1157(scoreHolder, currentTeam);
        }

        // The color is chosen from the entry's traits and the current glow config. Two spawns that
        // resolve to the same color share one team.
        class_124 color = resolveGlowFormatting(e);
        String teamName = "csar_glow_" + color.method_537();
        class_268 colorTeam = scoreboard.method_1153(teamName);
        // The team is created on first use and reused afterwards, so repeated toggles do not
        // create duplicate teams.
        if (colorTeam == null) {
            colorTeam = scoreboard.method_1171(teamName);
        }
        // The color is set on every enable, even for an existing team, so the team always carries
        // the color its name was built from.
        colorTeam.method_1141(color);
        scoreboard.method_1172(scoreHolder, colorTeam);
        entity.method_5834(true);
        return true;
    }

    /**
     * Priority: alpha, then radiant, then shiny, then the spawn's category, matching
     * playPreviewSound. Each case passes its own config string and a fixed fallback constant to
     * parseGlowFormatting. The category switch has no default, so every Category constant must
     * appear here for it to compile.
     */
    private static class_124 resolveGlowFormatting(SpawnRegistry.Entry e) {
        MainConfig.Glow glow = ConfigManager.main().glow;
        if (e.alpha()) {
            return parseGlowFormatting(glow.alphaColor, class_124.field_1061);
        }
        if (e.radiant()) {
            return parseGlowFormatting(glow.radiantColor, class_124.field_1076);
        }
        if (e.shiny()) {
            return parseGlowFormatting(glow.shinyColor, class_124.field_1054);
        }
        return switch (e.category()) {
            case LEGENDARY -> parseGlowFormatting(glow.legendaryColor, class_124.field_1065);
            case MYTHICAL -> parseGlowFormatting(glow.mythicalColor, class_124.field_1068);
            case ULTRA_BEAST -> parseGlowFormatting(glow.ultraBeastColor, class_124.field_1064);
            case PARADOX -> parseGlowFormatting(glow.paradoxColor, class_124.field_1079);
            case STARTER -> parseGlowFormatting(glow.starterColor, class_124.field_1075);
            case NONE -> parseGlowFormatting(glow.defaultColor, class_124.field_1080);
        };
    }

    /**
     * Turns a config string into a formatting constant. Null or blank text gives the fallback.
     * Otherwise the trimmed, lowercased text (" Red " becomes "red") is looked up with method_533.
     */
    private static class_124 parseGlowFormatting(String raw, class_124 fallback) {
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        class_124 parsed = class_124.method_533(raw.trim().toLowerCase());
        // A name that is not found, or a found constant that fails method_543, falls back too. Bad
        // config text therefore never reaches the team color.
        if (parsed == null || !parsed.method_543()) {
            return fallback;
        }
        return parsed;
    }
}
