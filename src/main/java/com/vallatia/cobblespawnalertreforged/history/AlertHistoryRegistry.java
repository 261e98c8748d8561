/*
 * Keeps an in-memory, newest-first history of alerts and turns it into network payload entries.
 * The add* helpers build an AlertHistoryEntry with a fresh id and the current time, turning null
 * strings into empty ones. add then pushes the entry at the head and trims the tail to the
 * configured limit. toPayloadEntries trims again, sorts a copy newest first and computes each
 * entry's UI flags by checking whether its source still exists in its registry. All state lives in
 * the single static deque shared by every caller.
 */
package com.vallatia.cobblespawnalertreforged.history;

import com.vallatia.cobblespawnalertreforged.compat.cobblesafari.CobbleSafariPortalRegistry;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakRegistry;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenRegistry;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.network.AlertHistoryPayload;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.class_3218;

/**
 * Historique utilisateur des alertes visibles.
 *
 * <p>
 * Chaque entrée contient :
 * </p>
 * <ul>
 *     <li>type d'alerte ;</li>
 *     <li>source active ou informative ;</li>
 *     <li>localisation ;</li>
 *     <li>joueur le plus proche ;</li>
 *     <li>informations spécifiques comme rang raid den ou timer safari.</li>
 * </ul>
 *
 * <p>
 * IMPORTANT :
 * </p>
 * <ul>
 *     <li>la limite d'entrées provient du réglage configurable server-side, bornée entre 1 et 500 ;</li>
 *     <li>ce registre est en mémoire, donc l'historique se vide au redémarrage serveur.</li>
 * </ul>
 */
public final class AlertHistoryRegistry {
    /**
     * Used when the server config or its history section is missing, or when reading it throws.
     */
    private static final int DEFAULT_MAX_ENTRIES = 100;
    /**
     * Upper bound that clampMaxEntries applies whatever the config says.
     */
    private static final int ABSOLUTE_MAX_ENTRIES = 500;
    /**
     * The head holds the most recently added entry and the tail the oldest, so trimming with
     * pollLast drops the oldest first. The concurrent deque lets adds and snapshots run without
     * external locking.
     */
    private static final ConcurrentLinkedDeque<AlertHistoryEntry> ENTRIES = new ConcurrentLinkedDeque<>();

    private AlertHistoryRegistry() {
    }

    /**
     * Ajoute une alerte Pokémon native dans l'historique.
     */
    public static void addPokemon(
            String spawnId,
            class_3218 world,
            String speciesId,
            String pokemonNameTranslationKey,
            String categoryTranslationKey,
            String variantText,
            int level,
            String nearestPlayerName,
            String biomeTranslationKey,
            int x,
            int y,
            int z
    ) {
        // The caller supplies the title translation key here, while the other species-based adders
        // derive it with pokemonTranslationKey; variantText is stored as the detail line.
        add(new AlertHistoryEntry(
                newHistoryId(),
                AlertHistoryType.POKEMON,
                System.currentTimeMillis(),
                safe(spawnId),
                AlertHistoryType.POKEMON.sourceKind(),
                safe(pokemonNameTranslationKey),
                fallbackSpecies(speciesId),
                safe(speciesId),
                safe(categoryTranslationKey),
                safe(variantText),
                level,
                safe(nearestPlayerName),
                worldId(world),
                safe(biomeTranslationKey),
                x,
                y,
                z,
                false
        ));
    }

    /**
     * Ajoute une alerte Raid Den native dans l'historique.
     */
    public static void addRaidDen(
            String raidId,
            class_3218 world,
            String speciesId,
            String categoryTranslationKey,
            String tierDisplay,
            int level,
            String nearestPlayerName,
            String biomeTranslationKey,
            int x,
            int y,
            int z
    ) {
        // The tier display is stored as the detail text, and the title key is built from the
        // species id.
        add(new AlertHistoryEntry(
                newHistoryId(),
                AlertHistoryType.RAID_DENS,
                System.currentTimeMillis(),
                safe(raidId),
                AlertHistoryType.RAID_DENS.sourceKind(),
                pokemonTranslationKey(speciesId),
                fallbackSpecies(speciesId),
                safe(speciesId),
                safe(categoryTranslationKey),
                safe(tierDisplay),
                level,
                safe(nearestPlayerName),
                worldId(world),
                safe(biomeTranslationKey),
                x,
                y,
                z,
                false
        ));
    }

    /**
     * Ajoute une alerte raid en mode info seule.
     *
     * Cette entrée garde une localisation, mais elle n'est jamais active :
     * elle ne propose pas de téléportation ni d'ouverture d'interface.
     */
    public static void addRaidInfo(
            class_3218 world,
            String speciesId,
            String detailText,
            int level,
            String playerName,
            int x,
            int y,
            int z
    ) {
        // Source id, category and biome stay empty and infoOnly is true, so isActive returns false
        // for this entry and the payload never offers UI or teleport buttons.
        add(new AlertHistoryEntry(
                newHistoryId(),
                AlertHistoryType.RAID,
                System.currentTimeMillis(),
                "",
                AlertHistoryType.RAID.sourceKind(),
                pokemonTranslationKey(speciesId),
                fallbackSpecies(speciesId),
                safe(speciesId),
                "",
                safe(detailText),
                level,
                safe(playerName),
                worldId(world),
                "",
                x,
                y,
                z,
                true
        ));
    }

    /**
     * Ajoute une alerte Safari native dans l'historique.
     */
    public static void addSafari(
            String portalId,
            class_3218 world,
            String dungeonTranslationKey,
            String dungeonFallback,
            String dimensionTranslationKey,
            String dimensionFallback,
            long remainingLifetimeTicks,
            String nearestPlayerName,
            int x,
            int y,
            int z
    ) {
        // Detail starts as the dimension fallback and gets a rounded-up minute count appended when
        // the lifetime is non-negative; a negative lifetime adds no timer.
        String detail = safe(dimensionFallback);
        if (remainingLifetimeTicks >= 0L) {
            // Example: 1250 ticks gives 62 seconds, then (62+59)/60 = 2 minutes, so a fallback of
            // "Safari" becomes "Safari • 2 min". Even 0 ticks yields "1 min" because of the floor
            // of one.
            long seconds = Math.max(0L, remainingLifetimeTicks / 20L);
            long minutes = Math.max(1L, (seconds + 59L) / 60L);
            detail = detail.isBlank() ? minutes + " min" : detail + " • " + minutes + " min";
        }

        // Safari entries carry no species, category or biome and use level 0.
        add(new AlertHistoryEntry(
                newHistoryId(),
                AlertHistoryType.SAFARI,
                System.currentTimeMillis(),
                safe(portalId),
                AlertHistoryType.SAFARI.sourceKind(),
                safe(dungeonTranslationKey),
                safe(dungeonFallback),
                "",
                "",
                detail,
                0,
                safe(nearestPlayerName),
                worldId(world),
                "",
                x,
                y,
                z,
                false
        ));
    }

    /**
     * Ajoute un rapport Mass Outbreak natif dans l'historique.
     */
    public static void addOutbreak(
            String outbreakId,
            class_3218 world,
            String speciesId,
            String categoryTranslationKey,
            String nearestPlayerName,
            String biomeTranslationKey,
            int x,
            int y,
            int z
    ) {
        // Outbreak entries have no detail text and use level 0.
        add(new AlertHistoryEntry(
                newHistoryId(),
                AlertHistoryType.MASS_OUTBREAK,
                System.currentTimeMillis(),
                safe(outbreakId),
                AlertHistoryType.MASS_OUTBREAK.sourceKind(),
                pokemonTranslationKey(speciesId),
                fallbackSpecies(speciesId),
                safe(speciesId),
                safe(categoryTranslationKey),
                "",
                0,
                safe(nearestPlayerName),
                worldId(world),
                safe(biomeTranslationKey),
                x,
                y,
                z,
                false
        ));
    }

    public static void add(AlertHistoryEntry entry) {
        // A null entry is dropped silently.
        if (entry == null) {
            return;
        }

        ENTRIES.addFirst(entry);
        // Trimming right after the insert keeps the deque within the limit; with a limit of 100,
        // the 101st add removes the oldest entry.
        trimToConfiguredLimit();
    }

    /**
     * Snapshot envoyé au client.
     *
     * Les flags booléens calculés ici servent à l'interface :
     * - active : la source existe encore ;
     * - canOpenUi : bouton UI visible ;
     * - canTpPlayer/canTpCoords : boutons TP visibles.
     */
    public static List<AlertHistoryPayload.EntryData> toPayloadEntries() {
        // Trims first so that a limit lowered in the config since the last add is honoured before
        // the snapshot is built.
        trimToConfiguredLimit();

        // Sorting a copy leaves the live deque untouched. Entries with equal timestamps keep their
        // deque order because List.sort is stable.
        List<AlertHistoryEntry> copy = new ArrayList<>(ENTRIES);
        copy.sort(Comparator.comparingLong(AlertHistoryEntry::createdAtMs).reversed());

        List<AlertHistoryPayload.EntryData> result = new ArrayList<>();

        for (AlertHistoryEntry entry : copy) {
            // active requires a non-info entry whose source id is still found in the registry for
            // its type; every button flag depends on it.
            boolean active = isActive(entry);

            boolean canOpenUi = active
                    && canOpenUi(entry);

            // Teleporting to a player also needs a recorded nearest player name that is neither
            // blank nor "N/A".
            boolean canTpPlayer = active
                    && canTeleport(entry)
                    && hasNearestPlayer(entry.nearestPlayerName());

            boolean canTpCoords = active
                    && canTeleport(entry);

            result.add(new AlertHistoryPayload.EntryData(
                    entry.historyId(),
                    entry.type().name(),
                    entry.createdAtMs(),
                    entry.sourceId(),
                    entry.sourceKind(),
                    entry.titleTranslationKey(),
                    entry.titleFallback(),
                    entry.speciesId(),
                    entry.categoryTranslationKey(),
                    entry.detailText(),
                    entry.level(),
                    entry.nearestPlayerName(),
                    entry.worldId(),
                    entry.biomeTranslationKey(),
                    entry.x(),
                    entry.y(),
                    entry.z(),
                    active,
                    entry.infoOnly(),
                    canOpenUi,
                    canTpPlayer,
                    canTpCoords
            ));
        }

        return result;
    }

    /**
     * Reads the server config on every call, so a changed limit applies at the next add or
     * snapshot. Examples: 0 becomes 1, 1000 becomes 500, and 250 stays 250.
     */
    public static int configuredMaxEntries() {
        try {
            ServerConfig serverConfig = ConfigManager.server();
            if (serverConfig == null || serverConfig.history == null) {
                return DEFAULT_MAX_ENTRIES;
            }
            return clampMaxEntries(serverConfig.history.maxEntries);
        } catch (Exception ignored) {
            return DEFAULT_MAX_ENTRIES;
        }
    }

    private static void trimToConfiguredLimit() {
        int maxEntries = configuredMaxEntries();
        // Removes from the tail, which holds the oldest inserted entries, until the size fits.
        while (ENTRIES.size() > maxEntries) {
            ENTRIES.pollLast();
        }
    }

    private static int clampMaxEntries(int value) {
        return Math.max(1, Math.min(ABSOLUTE_MAX_ENTRIES, value));
    }

    private static boolean isActive(AlertHistoryEntry entry) {
        // Info-only entries and entries without a source id are never active.
        if (entry == null || entry.infoOnly()) {
            return false;
        }

        String sourceId = entry.sourceId();
        if (sourceId == null || sourceId.isBlank()) {
            return false;
        }

        // The switch expression covers every AlertHistoryType without a default, so adding a
        // constant fails compilation until it gets a case here. RAID has no registry lookup and is
        // never active.
        return switch (entry.type()) {
            case POKEMON -> SpawnRegistry.get(sourceId) != null;
            case RAID -> false;
            case RAID_DENS -> RaidDenRegistry.get(sourceId) != null;
            case SAFARI -> CobbleSafariPortalRegistry.get(sourceId) != null;
            case MASS_OUTBREAK -> OutbreakRegistry.get(sourceId) != null;
        };
    }

    /**
     * Admits every type except RAID. canTeleport checks the same set separately, so changing one
     * does not change the other.
     */
    private static boolean canOpenUi(AlertHistoryEntry entry) {
        return entry.type() == AlertHistoryType.POKEMON
                || entry.type() == AlertHistoryType.RAID_DENS
                || entry.type() == AlertHistoryType.SAFARI
                || entry.type() == AlertHistoryType.MASS_OUTBREAK;
    }

    private static boolean canTeleport(AlertHistoryEntry entry) {
        return entry.type() == AlertHistoryType.POKEMON
                || entry.type() == AlertHistoryType.RAID_DENS
                || entry.type() == AlertHistoryType.SAFARI
                || entry.type() == AlertHistoryType.MASS_OUTBREAK;
    }

    /**
     * The comparison with "N/A" ignores case, so "n/a" also counts as no player.
     */
    private static boolean hasNearestPlayer(String value) {
        return value != null
                && !value.isBlank()
                && !"N/A".equalsIgnoreCase(value);
    }

    private static String newHistoryId() {
        // Yields "history-" followed by the first 12 hex digits of a random UUID with its dashes
        // removed.
        return "history-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * Builds a translation key from a species id: "cobblemon:pikachu" and plain "pikachu" both
     * give "cobblemon.species.pikachu.name". Only the first colon splits, and a blank id gives an
     * empty key.
     */
    private static String pokemonTranslationKey(String speciesId) {
        String species = safe(speciesId);
        if (species.isBlank()) {
            return "";
        }

        String[] split = species.split(":", 2);
        if (split.length == 2) {
            return split[0] + ".species." + split[1] + ".name";
        }

        return "cobblemon.species." + species + ".name";
    }

    /**
     * Builds a display fallback by dropping the namespace, uppercasing the first character and
     * turning underscores into spaces, so "cobblemon:mr_mime" becomes "Mr mime". An id such as
     * "cobblemon:" yields an empty string.
     */
    private static String fallbackSpecies(String speciesId) {
        String species = safe(speciesId);
        if (species.contains(":")) {
            species = species.split(":", 2)[1];
        }

        if (species.isBlank()) {
            return "";
        }

        return species.substring(0, 1).toUpperCase() + species.substring(1).replace('_', ' ');
    }

    /**
     * Returns world.method_27983().method_29177() as a string, or an empty string when the world
     * or any value in that chain is null.
     */
    private static String worldId(class_3218 world) {
        if (world != null && world.method_27983() != null && world.method_27983().method_29177() != null) {
            return world.method_27983().method_29177().toString();
        }
        return "";
    }

    /**
     * Maps null to an empty string, so entries built by the add* helpers hold no null text fields.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
