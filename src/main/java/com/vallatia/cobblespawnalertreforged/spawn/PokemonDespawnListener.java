/*
 * Turns the unloading of a registered Cobblemon pokemon entity into a delayed despawn chat
 * message. onUnload, hooked to entity unload events by register, filters by entity type id, the
 * despawn-message config flag and a SpawnRegistry lookup, then queues a PendingDespawn for a later
 * tick. onServerTick advances the shared tick counter and handles due entries. A due entry gets no
 * message if it was captured within the last 5000 ms or the raid dens compat suppresses it, and
 * gets one otherwise. In every case its registry entry is removed.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDensCompatManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class PokemonDespawnListener {
    private PokemonDespawnListener() {}

    /**
     * dueTick is an absolute value of currentTick, not a countdown, and the entry is kept here
     * because the registry entry is removed once the message is handled.
     */
    private record PendingDespawn(UUID pokemonEntityUuid, SpawnRegistry.Entry entry, int dueTick) {}

    /**
     * Keyed by entity UUID, so a second unload of the same entity before its due tick replaces the
     * first and pushes the due tick back.
     */
    private static final Map<UUID, PendingDespawn> PENDING = new ConcurrentHashMap<>();
    /**
     * Counts only END_SERVER_TICK callbacks since class load, starting at 0, and is compared
     * against each dueTick.
     */
    private static int currentTick = 0;

    /**
     * Because the increment runs at the start of each tick, an unload at currentTick 100 gives
     * dueTick 110 and fires on the tenth following tick, so a capture marked during those ticks is
     * still seen by the check in onServerTick.
     */
    private static final int DESPAWN_DELAY_TICKS = 10;

    public static void register() {
        ServerEntityEvents.ENTITY_UNLOAD.register(PokemonDespawnListener::onUnload);
        ServerTickEvents.END_SERVER_TICK.register(PokemonDespawnListener::onServerTick);
    }

    private static void onUnload(class_1297 entity, class_3218 world) {
        class_2960 typeId = class_7923.field_41177.method_10221(entity.method_5864());
        // Only entities whose registry type id equals cobblemon:pokemon go further, and all others
        // return at once.
        if (!class_2960.method_60655("cobblemon", "pokemon").equals(typeId)) return;

        MainConfig cfg = ConfigManager.main();
        if (!cfg.alert.despawnMessagesEnabled) return;

        // Unload of an entity with no SpawnRegistry entry queues nothing.
        SpawnRegistry.Entry entry = SpawnRegistry.getByPokemonEntityUuid(entity.method_5667());
        if (entry == null) return;

        // Despawn-Nachricht erst nach kurzer Verzögerung verarbeiten
        PENDING.put(entity.method_5667(), new PendingDespawn(
                entity.method_5667(),
                entry,
                currentTick + DESPAWN_DELAY_TICKS
        ));
    }

    private static void onServerTick(MinecraftServer server) {
        currentTick++;

        // Removal goes through the iterator, which a ConcurrentHashMap allows even while onUnload
        // adds entries.
        Iterator<Map.Entry<UUID, PendingDespawn>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            var mapEntry = it.next();
            PendingDespawn pending = mapEntry.getValue();

            if (currentTick < pending.dueTick()) continue;

            UUID entityUuid = pending.pokemonEntityUuid();
            SpawnRegistry.Entry entry = pending.entry();

            // Kürzlich gefangen? keine Despawn-Nachricht
            if (SpawnRegistry.wasCapturedRecently(entityUuid, 5000)) {
                SpawnRegistry.remove(entry.spawnId());
                it.remove();
                continue;
            }

            if (RaidDensCompatManager.shouldSuppressDespawnMessage(entry)) {
                SpawnRegistry.remove(entry.spawnId());
                it.remove();
                continue;
            }

            sendDespawnMessage(server, entry);
            SpawnRegistry.remove(entry.spawnId());
            it.remove();
        }
    }

    private static void sendDespawnMessage(MinecraftServer server, SpawnRegistry.Entry entry) {
        MainConfig cfg = ConfigManager.main();
        class_2561 msg = class_2561.method_43469("cobblespawnalertreforged.chat.despawn", pokemonNameText(entry.speciesId()))
                .method_27692(class_124.field_1080);

        // Sends only to online players who pass the optional same-dimension filter and their own
        // alert settings for this spawn's alpha, shiny, radiant and category values.
        for (class_3222 p : server.method_3760().method_14571()) {
            if (cfg.alert.sameDimensionOnly && p.method_37908() != entry.world()) continue;
            if (!PlayerAlertSettingsManager.shouldReceive(p.method_5667(), entry.alpha(), entry.shiny(), entry.radiant(), entry.category())) continue;
            p.method_7353(msg, false);
        }
    }

    /**
     * A null or blank id gives the unknown translation, and an id without a colon is shown
     * literally. For example, cobblemon:pikachu becomes the key cobblemon.species.pikachu.name,
     * because the namespace part is discarded.
     */
    private static class_2561 pokemonNameText(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.value.unknown");
        }
        // speciesId im Format "namespace:path"
        String[] parts = speciesId.split(":", 2);
        if (parts.length != 2) return class_2561.method_43470(speciesId);

        // Cobblemon translation key:
        return class_2561.method_43471("cobblemon.species." + parts[1] + ".name");
    }
}
