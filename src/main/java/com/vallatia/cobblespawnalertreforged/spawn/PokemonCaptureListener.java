/*
 * Hooks Cobblemon's capture event entirely through reflection, so the mod loads whether or not
 * Cobblemon is present. When a captured Pokémon matches a spawn tracked in SpawnRegistry, the
 * handler marks and removes that spawn, then, depending on the config, records a CaptureRegistry
 * entry and broadcasts a chat message, and sends a Discord capture embed. Captures of untracked
 * Pokémon are ignored.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;
import com.vallatia.cobblespawnalertreforged.capture.CaptureRegistry;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;
import com.vallatia.cobblespawnalertreforged.ui.CaptureMessageBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PokemonCaptureListener {
    private PokemonCaptureListener() {}

    /**
     * Resolves CobblemonEvents.POKEMON_CAPTURED, the NORMAL priority and the Kotlin Function1 and
     * Unit types, then calls subscribe(priority, function) on the observable. Any missing piece
     * stops the setup with one log line.
     */
    public static void register() {
        try {
            Class<?> cobblemonEventsClz = Class.forName("com.cobblemon.mod.common.api.events.CobblemonEvents");
            Field capturedField = cobblemonEventsClz.getField("POKEMON_CAPTURED");
            Object observable = capturedField.get(null);

            Class<?> priorityClz = Class.forName("com.cobblemon.mod.common.api.Priority");
            Object normalPriority = Enum.valueOf(priorityClz.asSubclass(Enum.class), "NORMAL");

            Class<?> function1Clz = Class.forName("kotlin.jvm.functions.Function1");
            Class<?> unitClz = Class.forName("kotlin.Unit");
            // Unit.INSTANCE is what every call on the proxy returns, since a Kotlin Function1
            // handler returning Unit is expected to give back that value.
            Object unitInstance = unitClz.getField("INSTANCE").get(null);

            Class<?> capturedEventClz = Class.forName("com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent");

            // Kotlin Function1 handler built by reflection so Cobblemon stays an optional dependency
            Object fn = Proxy.newProxyInstance(
                    PokemonCaptureListener.class.getClassLoader(),
                    new Class<?>[]{function1Clz},
                    (proxy, method, args) -> {
                        // Only a one-argument invoke is treated as an event, and every other call
                        // returns Unit without doing anything.
                        if (!"invoke".equals(method.getName())) return unitInstance;
                        if (args == null || args.length != 1) return unitInstance;

                        Object ev = args[0];
                        if (capturedEventClz.isInstance(ev)) {
                            try {
                                onCapturedReflect(ev);
                            } catch (Throwable t) {
                                CobbleSpawnAlertReforgedMod.LOGGER.warn("CSAR capture hook error (ignored): {}", t.toString());
                            }
                        }

                        return unitInstance;
                    }
            );

            // The subscribe method is looked up on the observable's runtime class using the exact
            // Priority and Function1 parameter types.
            Method subscribe = observable.getClass().getMethod("subscribe", priorityClz, function1Clz);
            subscribe.invoke(observable, normalPriority, fn);

            CobbleSpawnAlertReforgedMod.LOGGER.info("CSAR: Cobblemon capture integration enabled.");
        } catch (ClassNotFoundException e) {
            CobbleSpawnAlertReforgedMod.LOGGER.info("CSAR: Cobblemon capture integration not found (OK).");
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn("CSAR: Failed to init capture integration (ignored): {}", t.toString());
        }
    }

    /**
     * The main config is read once at the start, so the whole event uses one snapshot of it.
     */
    private static void onCapturedReflect(Object pokemonCapturedEvent) throws Exception {
        MainConfig main = ConfigManager.main();

        Method getPlayer = pokemonCapturedEvent.getClass().getMethod("getPlayer");
        Object playerObj = getPlayer.invoke(pokemonCapturedEvent);
        // Only captures by a server player go ahead. Any other captor, or a null one, ends the
        // handler quietly.
        if (!(playerObj instanceof class_3222 captor)) return;

        MinecraftServer server = captor.method_5682();
        if (server == null) return;

        Method getPokemon = pokemonCapturedEvent.getClass().getMethod("getPokemon");
        Object pokemonObj = getPokemon.invoke(pokemonCapturedEvent);
        if (pokemonObj == null) return;

        Method getUuid = pokemonObj.getClass().getMethod("getUuid");
        Object uuidObj = getUuid.invoke(pokemonObj);
        // The Pokémon's data UUID is the key SpawnRegistry is searched by, not the entity UUID.
        if (!(uuidObj instanceof UUID pokemonDataUuid)) return;

        SpawnRegistry.Entry entry = SpawnRegistry.findByPokemonDataUuid(pokemonDataUuid);
        if (entry == null) return;

        // The entry fields stay available after removal because the local record still holds them
        // for the message and the webhook below.
        SpawnRegistry.markCapturedEntity(entry.pokemonEntityUuid());
        SpawnRegistry.remove(entry.spawnId());

        // For an id like "cobblemon:pikachu", speciesDisplay gives "pikachu", and that plain name
        // goes to the registry and the webhook.
        String pokemonNamePlain = speciesDisplay(entry.speciesId());

        // When gg is disabled, no CaptureRegistry entry is stored and no chat message is sent, but
        // the Discord step below still runs on its own setting.
        if (main.gg.enabled) {
            CaptureRegistry.put(new CaptureRegistry.Entry(
                    entry.captureId(),
                    entry.world(),
                    captor.method_5477().getString(),
                    pokemonNamePlain
            ));

            class_2561 msg = CaptureMessageBuilder.build(
                    entry.captureId(),
                    captor.method_5477().getString(),
                    class_2561.method_43471(speciesKey(entry.speciesId())),
                    entry.speciesId(),
                    entry.category(),
                    entry.alpha(),
                    entry.shiny(),
                    entry.level()
            );

            for (class_3222 p : server.method_3760().method_14571()) {
                // When sameDimensionOnly is set, a player receives the message only if
                // method_37908 returns the same object as the spawn's world.
                if (main.alert.sameDimensionOnly && p.method_37908() != entry.world()) continue;
                p.method_7353(msg, false);
            }
        }

        // The webhook is controlled by the server config rather than the main config, so it can be
        // on while the chat broadcast is off.
        if (ConfigManager.server().discordWebhook.sendCapture) {
            DiscordWebhookService.sendCaptureEmbed(
                    entry.speciesId(),
                    captor.method_5477().getString(),
                    pokemonNamePlain,
                    entry.category(),
                    entry.alpha(),
                    entry.shiny(),
                    entry.radiant(),
                    entry.level()
            );
        }
    }

    /**
     * Maps "cobblemon:pikachu" to "cobblemon.species.pikachu.name". Ids without a colon fall back
     * to the unknown message key.
     */
    private static String speciesKey(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) return "cobblespawnalertreforged.msg.unknown";
        String[] split = speciesId.split(":", 2);
        if (split.length != 2) return "cobblespawnalertreforged.msg.unknown";
        return "cobblemon.species." + split[1] + ".name";
    }

    /**
     * Returns the part after the first colon, so "a:b:c" gives "b:c". An id without a colon comes
     * back unchanged, and a null or blank id gives "Pokémon".
     */
    private static String speciesDisplay(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) return "Pokémon";
        String[] split = speciesId.split(":", 2);
        if (split.length != 2) return speciesId;
        return split[1];
    }
}
