/*
 * Keeps each player's alert preferences in memory, keyed by UUID, and persists them as one
 * pretty-printed JSON file in the Fabric config directory. Load parses that file and repairs every
 * entry through ensureDefaults. Get creates a defaulted entry for any player it has not seen. Each
 * mutator writes the whole map back at once. The query methods check the player's profile first
 * and fall back to the player's own toggles only under CUSTOM. Most public queries return fixed
 * defaults for a null UUID.
 */
package com.vallatia.cobblespawnalertreforged.alerts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertConfigSection;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry;
import com.vallatia.cobblespawnalertreforged.config.pokemon.ResolvedPokemonAlertConfig;
import com.vallatia.cobblespawnalertreforged.rarity.Category;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Every method is static and shares SETTINGS, so a change made through one method is seen by every
 * later query without passing settings objects around.
 */
public final class PlayerAlertSettingsManager {

    /**
     * Pretty printing keeps the saved file readable by hand. One instance serves both reading and
     * writing, and Data's field name players becomes the top-level JSON key.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Resolved once at class initialization, so the path is fixed for the life of the process: the
     * config directory, then the CobbleSpawnAlertReforged subfolder, then the JSON file.
     */
    private static final Path FILE =
            FabricLoader.getInstance()
                    .getConfigDir()
                    .resolve("CobbleSpawnAlertReforged")
                    .resolve("player_alert_settings.json");

    /**
     * Maps each player UUID to its live settings object. Entries come from load or from get
     * creating defaults, and save writes every entry, including defaults that were only ever read.
     */
    private static final Map<UUID, PlayerAlertSettings> SETTINGS = new HashMap<>();

    private PlayerAlertSettingsManager() {
    }

    public static void load() {

        // Clearing first makes a reload drop players that are absent from the file. A missing or
        // unreadable file leaves the map empty; an unreadable one is moved aside as .broken, so the
        // next save does not erase the players stored in it.
        SETTINGS.clear();

        if (!Files.exists(FILE)) {
            return;
        }

        try {

            // The whole file is read before parsing, and a read failure reaches the same outer
            // catch as a parse error.
            String raw = Files.readString(FILE, StandardCharsets.UTF_8);

            // Gson yields null for an empty or whitespace-only document, which the next check
            // treats as no players.
            Data data = GSON.fromJson(raw, Data.class);

            if (data == null || data.players == null) {
                return;
            }

            // Each entry has its own try, so one bad key drops only that player. For example, a
            // key that is not a UUID string makes UUID.fromString throw, and the loop moves on to
            // the next entry.
            for (Map.Entry<String, PlayerAlertSettings> entry : data.players.entrySet()) {
                try {
                    UUID uuid = UUID.fromString(entry.getKey());
                    PlayerAlertSettings settings = entry.getValue();
                    // Null values, such as a player mapped to JSON null, are skipped rather than
                    // stored. Kept entries are normalized before any query can see them.
                    if (settings != null) {
                        ensureDefaults(settings);
                        SETTINGS.put(uuid, settings);
                    }
                } catch (Exception ignored) {
                }
            }

        } catch (IOException | JsonParseException ignored) {
            ConfigManager.backupBroken(FILE);
        }
    }

    public static void save() {

        try {

            // Needed on the first save, when the subfolder may not exist yet; it does nothing if
            // the folder is already there.
            Files.createDirectories(FILE.getParent());

            // A fresh wrapper is built each time. UUID keys are turned into strings because JSON
            // object keys are strings, which matches what load parses back with UUID.fromString.
            Data data = new Data();

            for (Map.Entry<UUID, PlayerAlertSettings> entry : SETTINGS.entrySet()) {
                data.players.put(entry.getKey().toString(), entry.getValue());
            }

            // The file is overwritten in full, so it always mirrors the whole map rather than only
            // the entry that changed.
            Files.writeString(FILE, GSON.toJson(data), StandardCharsets.UTF_8);

        } catch (IOException ignored) {
        }
    }

    /**
     * Never returns null for a non-null UUID. An unknown player gets a new defaulted settings
     * object that is stored in the map, so later calls return the same instance and edits to it
     * persist on the next save.
     */
    public static PlayerAlertSettings get(UUID uuid) {

        return SETTINGS.computeIfAbsent(uuid, ignored -> {
            PlayerAlertSettings settings = new PlayerAlertSettings();
            ensureDefaults(settings);
            return settings;
        });
    }

    /**
     * Repairs a settings object in place so the rest of this class can read the fields it covers
     * without null checks. Missing enums and strings get defaults, floats are clamped, and nested
     * sections are created. It is called from load for each stored player and from get for new
     * ones.
     */
    private static void ensureDefaults(PlayerAlertSettings settings) {
        if (settings == null) {
            return;
        }
        if (settings.profile == null) {
            settings.profile = PlayerAlertSettings.AlertProfile.CUSTOM;
        }
        if (settings.displayMode == null) {
            settings.displayMode = PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT;
        }
        // Global volume is kept in 0 to 4 and pitch in 0.01 to 4, with 1.0 used when the stored
        // value is NaN or infinite. For example, a saved volume of 7.5 becomes 4.0.
        settings.soundVolume = clampFloat(settings.soundVolume, 0.0f, 4.0f, 1.0f);
        settings.soundPitch = clampFloat(settings.soundPitch, 0.01f, 4.0f, 1.0f);
        if (settings.customPokemonMessage == null) {
            settings.customPokemonMessage = "";
        }
        if (settings.cobbleSafari == null) {
            settings.cobbleSafari = new PlayerAlertSettings.CobbleSafari();
        }
        if (settings.massOutbreaks == null) {
            settings.massOutbreaks = new PlayerAlertSettings.MassOutbreaks();
        }
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        if (settings.raidDens.customSound == null) {
            settings.raidDens.customSound = "";
        }
        // The radius is forced into 0..100000, so a negative saved value becomes 0.
        settings.raidDens.alertRadiusBlocks = clampRaidDenRadius(settings.raidDens.alertRadiusBlocks);
        settings.raidDens.soundVolume = clampFloat(settings.raidDens.soundVolume, 0.0f, 4.0f, 1.0f);
        settings.raidDens.soundPitch = clampFloat(settings.raidDens.soundPitch, 0.01f, 4.0f, 1.0f);
        // Every AlertType ends up with an entry in all five per-type maps. Missing toggles default
        // to on and missing custom sounds to empty. Volume and pitch are read, set to 1.0 when
        // absent, then clamped and written back.
        for (AlertType type : AlertType.values()) {
            settings.types.putIfAbsent(type, true);
            settings.soundTypes.putIfAbsent(type, true);
            settings.customSoundTypes.putIfAbsent(type, "");
            settings.soundTypeVolumes.put(type, clampFloat(
                    settings.soundTypeVolumes.get(type) == null ? 1.0f : settings.soundTypeVolumes.get(type),
                    0.0f,
                    4.0f,
                    1.0f
            ));
            settings.soundTypePitches.put(type, clampFloat(
                    settings.soundTypePitches.get(type) == null ? 1.0f : settings.soundTypePitches.get(type),
                    0.01f,
                    4.0f,
                    1.0f
            ));
            // Covers a null value that may remain after putIfAbsent, so every custom sound entry
            // ends up non-null.
            if (settings.customSoundTypes.get(type) == null) {
                settings.customSoundTypes.put(type, "");
            }
        }
        // Keys are normalized again so that lookups through normalizeSpeciesId match, and blank
        // ids and null entries are dropped. If two raw keys normalize to the same id, only one
        // survives, and which one depends on HashMap iteration order.
        if (settings.specificPokemon != null) {
            // Results go into a separate map first, because replacing keys while iterating
            // specificPokemon would change it mid-iteration. Clear followed by putAll keeps the
            // same map instance.
            Map<String, PokemonAlertSpecificEntry> normalized = new HashMap<>();
            for (Map.Entry<String, PokemonAlertSpecificEntry> entry : settings.specificPokemon.entrySet()) {
                String speciesId = normalizeSpeciesId(entry.getKey());
                PokemonAlertSpecificEntry value = entry.getValue();
                if (speciesId.isBlank() || value == null) {
                    continue;
                }
                normalized.put(speciesId, value);
            }
            settings.specificPokemon.clear();
            settings.specificPokemon.putAll(normalized);
        }
    }

    /**
     * True only when the player has switched the feature on and the stored message has
     * non-whitespace text; a null UUID gives false. It calls get, so asking about an unknown
     * player creates a default entry.
     */
    public static boolean isCustomPokemonMessageEnabled(UUID uuid) {
        return uuid != null
                && get(uuid).customPokemonMessageEnabled
                && !getCustomPokemonMessage(uuid).isBlank();
    }

    /**
     * Never returns null: a null UUID and a null stored message both yield an empty string.
     */
    public static String getCustomPokemonMessage(UUID uuid) {
        if (uuid == null) {
            return "";
        }
        String value = get(uuid).customPokemonMessage;
        return value == null ? "" : value;
    }

    /**
     * Delegates to the server-side section so personal and server entries use the same key form.
     */
    public static String normalizeSpeciesId(String speciesId) {
        return PokemonAlertConfigSection.normalizeSpeciesId(speciesId);
    }

    /**
     * Normalizes first so the lookup matches the keys that ensureDefaults and addSpecificPokemon
     * store. A blank result answers false without touching the map.
     */
    public static boolean hasSpecificPokemon(UUID uuid, String speciesId) {
        if (uuid == null) {
            return false;
        }
        String normalized = normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return false;
        }
        PlayerAlertSettings settings = get(uuid);
        return settings.specificPokemon.containsKey(normalized);
    }

    /**
     * Scans every player held in the map and answers true as soon as one has an enabled entry for
     * the species; a disabled entry does not count. The cost grows with the number of loaded
     * players.
     */
    public static boolean hasAnySpecificPokemon(String speciesId) {
        String normalized = normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return false;
        }

        for (PlayerAlertSettings settings : SETTINGS.values()) {
            if (settings == null || !settings.specificPokemon.containsKey(normalized)) {
                continue;
            }

            PokemonAlertSpecificEntry entry = settings.specificPokemon.get(normalized);
            if (entry != null && entry.enabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * For a real UUID this returns the live map, so changes through it alter stored state but are
     * written only on the next save. A null UUID gets an immutable empty map, which throws if
     * modified.
     */
    public static Map<String, PokemonAlertSpecificEntry> getSpecificPokemon(UUID uuid) {
        if (uuid == null) {
            return Map.of();
        }
        return get(uuid).specificPokemon;
    }

    /**
     * Adding a species that already has an entry keeps its other fields but turns it back on and
     * sets alwaysAlert. Either way the file is saved at once. Returns null for a null UUID or for
     * a species id that normalizes to blank.
     */
    public static PokemonAlertSpecificEntry addSpecificPokemon(UUID uuid, String speciesId) {
        if (uuid == null) {
            return null;
        }
        String normalized = normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return null;
        }
        PlayerAlertSettings settings = get(uuid);
        PokemonAlertSpecificEntry entry = settings.specificPokemon.computeIfAbsent(normalized, ignored -> {
            PokemonAlertSpecificEntry created = new PokemonAlertSpecificEntry();
            created.enabled = true;
            created.alwaysAlert = true;
            return created;
        });
        // These assignments also run for existing entries, because computeIfAbsent's factory sets
        // the flags only on newly created ones.
        entry.enabled = true;
        if (!entry.alwaysAlert) {
            entry.alwaysAlert = true;
        }
        save();
        return entry;
    }

    public static boolean removeSpecificPokemon(UUID uuid, String speciesId) {
        if (uuid == null) {
            return false;
        }
        String normalized = normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return false;
        }
        PlayerAlertSettings settings = get(uuid);
        // Saves only when something was actually removed, so removing an absent species costs no
        // disk write.
        boolean removed = settings.specificPokemon.remove(normalized) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    public static void clearSpecificPokemon(UUID uuid) {
        if (uuid == null) {
            return;
        }
        PlayerAlertSettings settings = get(uuid);
        // Skips the write when the list is already empty.
        if (!settings.specificPokemon.isEmpty()) {
            settings.specificPokemon.clear();
            save();
        }
    }

    /**
     * Overlays a player's personal entry on the server's resolved config. With no usable personal
     * entry (null UUID, blank id, or a missing or disabled entry) it returns serverConfig. When
     * serverConfig is null, it returns a fallback built from the id with both flags false and
     * empty strings.
     */
    public static ResolvedPokemonAlertConfig resolvePersonalPokemonConfig(
            UUID uuid,
            String speciesId,
            ResolvedPokemonAlertConfig serverConfig
    ) {
        if (serverConfig == null) {
            serverConfig = new ResolvedPokemonAlertConfig(normalizeSpeciesId(speciesId), false, false, "", "");
        }
        if (uuid == null) {
            return serverConfig;
        }

        String normalized = normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return serverConfig;
        }

        PlayerAlertSettings settings = get(uuid);
        PokemonAlertSpecificEntry personal = settings.specificPokemon.get(normalized);
        if (personal == null || !personal.enabled) {
            return serverConfig;
        }

        // Example: an enabled personal entry with alwaysAlert false, a custom sound and no custom
        // message gives the normalized id, true, false, the personal sound and the server's
        // message.
        return new ResolvedPokemonAlertConfig(
                normalized,
                true,
                personal.alwaysAlert,
                personal.hasCustomSound() ? personal.customSound : serverConfig.customSound(),
                personal.hasCustomMessage() ? personal.customMessage : serverConfig.customMessage()
        );
    }

    /**
     * The profile overrides the player's own choice. SILENT always maps to UI_ONLY, any other
     * non-CUSTOM profile maps to HYBRID, and only CUSTOM reads the stored preference, where
     * SERVER_DEFAULT passes the server value through. A null server default becomes LEGACY_ONLY
     * before any of this.
     */
    public static MainConfig.PokemonInfoUiMode getEffectiveDisplayMode(
            UUID uuid,
            MainConfig.PokemonInfoUiMode serverDefault
    ) {
        if (serverDefault == null) {
            serverDefault = MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
        }
        if (uuid == null) {
            return serverDefault;
        }
        PlayerAlertSettings settings = get(uuid);
        PlayerAlertSettings.AlertProfile profile = settings.getProfile();
        if (profile == PlayerAlertSettings.AlertProfile.SILENT) {
            return MainConfig.PokemonInfoUiMode.UI_ONLY;
        }
        if (profile != PlayerAlertSettings.AlertProfile.CUSTOM) {
            return MainConfig.PokemonInfoUiMode.HYBRID;
        }
        PlayerAlertSettings.DisplayModePreference preference = settings.getDisplayMode();
        // The switch has no default, so it compiles only while every DisplayModePreference
        // constant is listed; adding a constant requires a case here.
        return switch (preference) {
            case LEGACY_ONLY -> MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
            case UI_ONLY -> MainConfig.PokemonInfoUiMode.UI_ONLY;
            case HYBRID -> MainConfig.PokemonInfoUiMode.HYBRID;
            case SERVER_DEFAULT -> serverDefault;
        };
    }

    public static void setDisplayMode(UUID uuid, PlayerAlertSettings.DisplayModePreference displayMode) {
        if (uuid == null) {
            return;
        }
        // Saves right after setting, so the choice survives a restart; a null UUID changes
        // nothing.
        PlayerAlertSettings settings = get(uuid);
        settings.setDisplayMode(displayMode);
        save();
    }

    /**
     * The profile decides first, and the player's own toggles matter only under CUSTOM. EVENTS
     * gets no Pokemon alerts, COMPLETE and SILENT get any special spawn, EXPLORATION gets only
     * alpha, shiny or radiant, and ULTRA_RARE gets only the four rare categories. Under CUSTOM the
     * master enabled flag must be on before the per-type toggles are checked.
     */
    public static boolean shouldReceive(
            UUID uuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {

        PlayerAlertSettings settings = get(uuid);
        PlayerAlertSettings.AlertProfile profile = settings.getProfile();

        if (profile == PlayerAlertSettings.AlertProfile.EVENTS) {
            return false;
        }

        if (profile == PlayerAlertSettings.AlertProfile.COMPLETE || profile == PlayerAlertSettings.AlertProfile.SILENT) {
            return matchesAnyPokemonAlert(alpha, shiny, radiant, category);
        }

        if (profile == PlayerAlertSettings.AlertProfile.EXPLORATION) {
            return matchesExplorationPokemon(alpha, shiny, radiant);
        }

        if (profile == PlayerAlertSettings.AlertProfile.ULTRA_RARE) {
            return matchesUltraRarePokemon(category);
        }

        if (!settings.enabled) {
            return false;
        }

        return matchesManualPokemonSettings(settings, alpha, shiny, radiant, category, false);
    }

    /**
     * Mirrors shouldReceive with sound rules. SILENT still receives alerts but never plays sound,
     * and EVENTS does neither. Under CUSTOM the soundEnabled master flag and the per-type sound
     * toggles replace the display ones.
     */
    public static boolean shouldPlaySound(
            UUID uuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {

        PlayerAlertSettings settings = get(uuid);
        PlayerAlertSettings.AlertProfile profile = settings.getProfile();

        if (profile == PlayerAlertSettings.AlertProfile.SILENT || profile == PlayerAlertSettings.AlertProfile.EVENTS) {
            return false;
        }

        if (profile == PlayerAlertSettings.AlertProfile.COMPLETE) {
            return matchesAnyPokemonAlert(alpha, shiny, radiant, category);
        }

        if (profile == PlayerAlertSettings.AlertProfile.EXPLORATION) {
            return matchesExplorationPokemon(alpha, shiny, radiant);
        }

        if (profile == PlayerAlertSettings.AlertProfile.ULTRA_RARE) {
            return matchesUltraRarePokemon(category);
        }

        if (!settings.soundEnabled) {
            return false;
        }

        return matchesManualPokemonSettings(settings, alpha, shiny, radiant, category, true);
    }

    /**
     * Any special trait, or any category other than NONE, counts; for example, a plain spawn with
     * category STARTER matches.
     */
    private static boolean matchesAnyPokemonAlert(boolean alpha, boolean shiny, boolean radiant, Category category) {
        return alpha || shiny || radiant || (category != null && category != Category.NONE);
    }

    private static boolean matchesExplorationPokemon(boolean alpha, boolean shiny, boolean radiant) {
        return alpha || shiny || radiant;
    }

    /**
     * STARTER is excluded here even though it is not NONE. The switch lists every Category
     * constant with no default, so a new constant will not compile until it is placed in one of
     * the two groups.
     */
    private static boolean matchesUltraRarePokemon(Category category) {
        if (category == null) {
            return false;
        }
        return switch (category) {
            case LEGENDARY, MYTHICAL, ULTRA_BEAST, PARADOX -> true;
            case STARTER, NONE -> false;
        };
    }

    /**
     * ORs every applicable per-type toggle, so one enabled type is enough. Radiant takes
     * precedence over shiny: when both flags are set, only RADIANT is consulted. Example: an alpha
     * shiny legendary with ALPHA off, SHINY off and LEGENDARY on matches through LEGENDARY.
     */
    private static boolean matchesManualPokemonSettings(
            PlayerAlertSettings settings,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category,
            boolean sound
    ) {
        boolean matched = false;

        if (alpha) {
            matched |= sound ? settings.isSoundEnabled(AlertType.ALPHA) : settings.isEnabled(AlertType.ALPHA);
        }
        if (radiant) {
            matched |= sound ? settings.isSoundEnabled(AlertType.RADIANT) : settings.isEnabled(AlertType.RADIANT);
        } else if (shiny) {
            matched |= sound ? settings.isSoundEnabled(AlertType.SHINY) : settings.isEnabled(AlertType.SHINY);
        }

        if (category != null) {
            AlertType type = switch (category) {
                case LEGENDARY -> AlertType.LEGENDARY;
                case MYTHICAL -> AlertType.MYTHICAL;
                case ULTRA_BEAST -> AlertType.ULTRA_BEAST;
                case PARADOX -> AlertType.PARADOX;
                case STARTER -> AlertType.STARTER;
                case NONE -> null;
            };
            if (type != null) {
                matched |= sound ? settings.isSoundEnabled(type) : settings.isEnabled(type);
            }
        }

        return matched;
    }

    /**
     * Returns the first non-blank custom sound, checking alpha, then radiant or else shiny, then
     * the category, and skipping blank ones. For example, an alpha shiny with no alpha sound but a
     * shiny sound returns the shiny sound. An empty result means there is no personal override.
     */
    public static String getCustomSoundForAlert(
            UUID uuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {
        if (uuid == null) {
            return "";
        }

        PlayerAlertSettings settings = get(uuid);

        if (alpha) {
            String value = settings.getCustomSound(AlertType.ALPHA);
            if (!value.isBlank()) {
                return value;
            }
        }

        if (radiant) {
            String value = settings.getCustomSound(AlertType.RADIANT);
            if (!value.isBlank()) {
                return value;
            }
        } else if (shiny) {
            String value = settings.getCustomSound(AlertType.SHINY);
            if (!value.isBlank()) {
                return value;
            }
        }

        if (category != null) {
            AlertType type = switch (category) {
                case LEGENDARY -> AlertType.LEGENDARY;
                case MYTHICAL -> AlertType.MYTHICAL;
                case ULTRA_BEAST -> AlertType.ULTRA_BEAST;
                case PARADOX -> AlertType.PARADOX;
                case STARTER -> AlertType.STARTER;
                case NONE -> null;
            };

            if (type != null) {
                String value = settings.getCustomSound(type);
                if (!value.isBlank()) {
                    return value;
                }
            }
        }

        return "";
    }

    public static float getPersonalSoundVolume(UUID uuid) {
        if (uuid == null) {
            return 1.0f;
        }
        return clampFloat(get(uuid).soundVolume, 0.0f, 4.0f, 1.0f);
    }

    public static float getPersonalSoundPitch(UUID uuid) {
        if (uuid == null) {
            return 1.0f;
        }
        return clampFloat(get(uuid).soundPitch, 0.01f, 4.0f, 1.0f);
    }

    /**
     * Multiplies the global volume by the per-type volume of the single type chosen by
     * resolveAlertType. ensureDefaults stores both within 0..4, hence the upper bound of 16.
     * Example: global 2.0 and ALPHA 3.0 give 6.0; with no matching type, the global value is
     * returned.
     */
    public static float getPersonalSoundVolumeForAlert(
            UUID uuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {
        if (uuid == null) {
            return 1.0f;
        }

        PlayerAlertSettings settings = get(uuid);
        float volume = clampFloat(settings.soundVolume, 0.0f, 4.0f, 1.0f);
        // This picks one type by precedence. It can differ from the type whose custom sound
        // getCustomSoundForAlert chose, when the higher-ranked type has a blank sound.
        AlertType type = resolveAlertType(alpha, shiny, radiant, category);
        if (type != null) {
            volume *= settings.getSoundVolume(type);
        }
        return clampFloat(volume, 0.0f, 16.0f, 1.0f);
    }

    /**
     * Uses the same scheme as the volume method, but the product is clamped back to at least 0.01.
     * For example, 0.5 times 0.01 gives 0.005, which returns 0.01.
     */
    public static float getPersonalSoundPitchForAlert(
            UUID uuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {
        if (uuid == null) {
            return 1.0f;
        }

        PlayerAlertSettings settings = get(uuid);
        float pitch = clampFloat(settings.soundPitch, 0.01f, 4.0f, 1.0f);
        AlertType type = resolveAlertType(alpha, shiny, radiant, category);
        if (type != null) {
            pitch *= settings.getSoundPitch(type);
        }
        return clampFloat(pitch, 0.01f, 16.0f, 1.0f);
    }

    /**
     * Fixed precedence of alpha, then radiant, then shiny, then category. Returns null when
     * nothing applies, including for category NONE.
     */
    private static AlertType resolveAlertType(
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category
    ) {
        if (alpha) {
            return AlertType.ALPHA;
        }
        if (radiant) {
            return AlertType.RADIANT;
        }
        if (shiny) {
            return AlertType.SHINY;
        }
        if (category == null) {
            return null;
        }
        return switch (category) {
            case LEGENDARY -> AlertType.LEGENDARY;
            case MYTHICAL -> AlertType.MYTHICAL;
            case ULTRA_BEAST -> AlertType.ULTRA_BEAST;
            case PARADOX -> AlertType.PARADOX;
            case STARTER -> AlertType.STARTER;
            case NONE -> null;
        };
    }

    /**
     * Example: -5 gives 0, 250000 gives 100000, and 0 is kept as is.
     */
    private static int clampRaidDenRadius(int value) {
        return Math.max(0, Math.min(100_000, value));
    }

    /**
     * NaN and infinities return the fallback rather than being clamped, since Math.min and
     * Math.max would pass NaN through and clamp infinities to a bound.
     */
    private static float clampFloat(float value, float min, float max, float fallback) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return fallback;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * A null UUID receives outbreaks. SILENT and EVENTS receive them like COMPLETE. CUSTOM follows
     * the player's outbreak toggle, and a missing section counts as enabled.
     */
    public static boolean shouldReceiveOutbreak(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        return switch (settings.getProfile()) {
            case EXPLORATION, ULTRA_RARE -> false;
            case COMPLETE, EVENTS, SILENT -> true;
            case CUSTOM -> settings.massOutbreaks == null || settings.massOutbreaks.enabled;
        };
    }

    /**
     * Unlike receiving, SILENT gets no outbreak sound. CUSTOM uses the section's soundEnabled and
     * treats a missing section as on.
     */
    public static boolean shouldPlayOutbreakSound(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        return switch (settings.getProfile()) {
            case COMPLETE, EVENTS -> true;
            case EXPLORATION, ULTRA_RARE, SILENT -> false;
            case CUSTOM -> settings.massOutbreaks == null || settings.massOutbreaks.soundEnabled;
        };
    }

    /**
     * Returns an empty string, never null, when there is no UUID, no section or no sound set.
     */
    public static String getCustomOutbreakSound(UUID playerUuid) {
        if (playerUuid == null) {
            return "";
        }
        PlayerAlertSettings settings = get(playerUuid);
        return (settings.massOutbreaks != null && settings.massOutbreaks.customSound != null)
                ? settings.massOutbreaks.customSound : "";
    }

    /**
     * For a real UUID this returns the stored section, creating it if absent, so the caller's
     * edits change live state and persist on the next save. A null UUID gets a detached new object
     * whose changes are lost.
     */
    public static PlayerAlertSettings.MassOutbreaks getOutbreakSettings(UUID playerUuid) {
        if (playerUuid == null) {
            return new PlayerAlertSettings.MassOutbreaks();
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.massOutbreaks == null) {
            settings.massOutbreaks = new PlayerAlertSettings.MassOutbreaks();
        }
        return settings.massOutbreaks;
    }

    /**
     * A null UUID counts as CUSTOM, so the checks built on this treat it like a custom-profile
     * player.
     */
    public static PlayerAlertSettings.AlertProfile getAlertProfile(UUID playerUuid) {
        if (playerUuid == null) {
            return PlayerAlertSettings.AlertProfile.CUSTOM;
        }
        return get(playerUuid).getProfile();
    }

    /**
     * SILENT is the only discreet profile. shouldSendChat and shouldAutoOpenAlertUi are built on
     * this one test, so for any UUID exactly one of them is true.
     */
    public static boolean isDiscreetProfile(UUID playerUuid) {
        return getAlertProfile(playerUuid) == PlayerAlertSettings.AlertProfile.SILENT;
    }

    public static boolean shouldSendChat(UUID playerUuid) {
        return !isDiscreetProfile(playerUuid);
    }

    /**
     * Personal species entries are allowed under CUSTOM, COMPLETE and SILENT and refused under the
     * other three profiles.
     */
    public static boolean shouldAllowPersonalSpecificPokemon(UUID playerUuid) {
        PlayerAlertSettings.AlertProfile profile = getAlertProfile(playerUuid);
        return profile != PlayerAlertSettings.AlertProfile.EVENTS
                && profile != PlayerAlertSettings.AlertProfile.EXPLORATION
                && profile != PlayerAlertSettings.AlertProfile.ULTRA_RARE;
    }

    /**
     * Only SILENT and EVENTS block a forced sound; a null UUID resolves to CUSTOM and allows it.
     */
    public static boolean shouldAllowForcedPokemonSound(UUID playerUuid) {
        PlayerAlertSettings.AlertProfile profile = getAlertProfile(playerUuid);
        return profile != PlayerAlertSettings.AlertProfile.SILENT
                && profile != PlayerAlertSettings.AlertProfile.EVENTS;
    }

    public static boolean shouldAutoOpenAlertUi(UUID playerUuid) {
        return isDiscreetProfile(playerUuid);
    }

    /**
     * Uses the same profile table as outbreaks, applied to the safari section.
     */
    public static boolean shouldReceiveCobbleSafari(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        return switch (settings.getProfile()) {
            case EXPLORATION, ULTRA_RARE -> false;
            case COMPLETE, EVENTS, SILENT -> true;
            case CUSTOM -> settings.cobbleSafari == null || settings.cobbleSafari.enabled;
        };
    }

    public static boolean shouldPlayCobbleSafariSound(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        return switch (settings.getProfile()) {
            case COMPLETE, EVENTS -> true;
            case EXPLORATION, ULTRA_RARE, SILENT -> false;
            case CUSTOM -> settings.cobbleSafari == null || settings.cobbleSafari.soundEnabled;
        };
    }

    /**
     * Read straight from the settings with no profile override; a null UUID gets true.
     */
    public static boolean shouldShowJourneyMapWaypoints(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        return get(playerUuid).journeyMapWaypointsEnabled;
    }

    /**
     * Also unaffected by the profile; a null UUID gets true.
     */
    public static boolean shouldReceiveNonNaturalSpawns(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        return get(playerUuid).receiveNonNaturalSpawns;
    }

    /**
     * Each raid den check first creates a missing raidDens section, so the CUSTOM branch can read
     * its fields directly. Spawn, capture and victory announcements each have their own CUSTOM
     * toggle.
     */
    public static boolean shouldReceiveRaidDenSpawn(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return switch (settings.getProfile()) {
            case EXPLORATION, ULTRA_RARE -> false;
            case COMPLETE, EVENTS, SILENT -> true;
            case CUSTOM -> settings.raidDens.receiveSpawnAnnouncements;
        };
    }

    /**
     * A null UUID yields 0. The stored value is clamped again on read in case it was changed after
     * ensureDefaults ran.
     */
    public static int getRaidDenAlertRadiusBlocks(UUID playerUuid) {
        if (playerUuid == null) {
            return 0;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return clampRaidDenRadius(settings.raidDens.alertRadiusBlocks);
    }

    /**
     * Example: server 500 and player 200 give 200; server 0 and player 200 give 200; both 0 give
     * 0. A null UUID gives a player radius of 0, so the server value is used.
     */
    public static int getEffectiveRaidDenAlertRadiusBlocks(UUID playerUuid, int serverRadiusBlocks) {
        int serverRadius = clampRaidDenRadius(serverRadiusBlocks);
        int playerRadius = getRaidDenAlertRadiusBlocks(playerUuid);
        // A non-positive radius on one side defers to the other side; otherwise the smaller one wins.
        if (serverRadius <= 0) {
            return playerRadius;
        }
        if (playerRadius <= 0) {
            return serverRadius;
        }
        return Math.min(serverRadius, playerRadius);
    }

    public static boolean shouldReceiveRaidDenCapture(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return switch (settings.getProfile()) {
            case EXPLORATION, ULTRA_RARE -> false;
            case COMPLETE, EVENTS, SILENT -> true;
            case CUSTOM -> settings.raidDens.receiveCaptureAnnouncements;
        };
    }

    public static boolean shouldReceiveRaidDenVictory(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return switch (settings.getProfile()) {
            case EXPLORATION, ULTRA_RARE -> false;
            case COMPLETE, EVENTS, SILENT -> true;
            case CUSTOM -> settings.raidDens.receiveVictoryAnnouncements;
        };
    }

    /**
     * SILENT hears no raid sound even though it receives raid announcements.
     */
    public static boolean shouldPlayRaidDenSound(UUID playerUuid) {
        if (playerUuid == null) {
            return true;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return switch (settings.getProfile()) {
            case COMPLETE, EVENTS -> true;
            case EXPLORATION, ULTRA_RARE, SILENT -> false;
            case CUSTOM -> settings.raidDens.soundEnabled;
        };
    }

    /**
     * Returns an empty string, never null, for no UUID or no sound set.
     */
    public static String getCustomRaidDenSound(UUID playerUuid) {
        if (playerUuid == null) {
            return "";
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return settings.raidDens.customSound == null ? "" : settings.raidDens.customSound;
    }

    /**
     * Clamped on every read with the same ranges ensureDefaults uses: volume 0..4 here and pitch
     * 0.01..4 below.
     */
    public static float getRaidDenSoundVolume(UUID playerUuid) {
        if (playerUuid == null) {
            return 1.0f;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return clampFloat(settings.raidDens.soundVolume, 0.0f, 4.0f, 1.0f);
    }

    public static float getRaidDenSoundPitch(UUID playerUuid) {
        if (playerUuid == null) {
            return 1.0f;
        }
        PlayerAlertSettings settings = get(playerUuid);
        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        return clampFloat(settings.raidDens.soundPitch, 0.01f, 4.0f, 1.0f);
    }

    /**
     * Shape of the saved file: a single players object mapping UUID strings to settings. The field
     * starts as an empty map so save can fill it. Load still checks for null because the JSON may
     * set it to null explicitly.
     */
    private static final class Data {

        Map<String, PlayerAlertSettings> players = new HashMap<>();
    }
}
