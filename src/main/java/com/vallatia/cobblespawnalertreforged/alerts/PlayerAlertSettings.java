/*
 * Holds one player's alert preferences: global switches, per-AlertType visibility and sound maps,
 * specific-Pokemon entries, and nested sections for safari, outbreak and raid-den alerts. The
 * constructor and resetAll seed every AlertType key, yet getters still fall back to defaults for
 * missing or null values, because every field and map is publicly writable. Per-type volume and
 * pitch are clamped both when set and when read. Reset methods range from everything (resetAll)
 * down to single groups of types, and each touches only the fields it names.
 */
package com.vallatia.cobblespawnalertreforged.alerts;

import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerAlertSettings {
    public enum DisplayModePreference {
        SERVER_DEFAULT,
        LEGACY_ONLY,
        UI_ONLY,
        HYBRID
    }

    public enum AlertProfile {
        CUSTOM,
        COMPLETE,
        EXPLORATION,
        ULTRA_RARE,
        EVENTS,
        SILENT
    }

    /**
     * Publicly assignable, including to null; getProfile substitutes CUSTOM, so read it through
     * the getter.
     */
    public AlertProfile profile = AlertProfile.CUSTOM;
    public boolean enabled = true;
    public boolean soundEnabled = true;
    public float soundVolume = 1.0f;
    public float soundPitch = 1.0f;
    /**
     * Same null rule as profile: getDisplayMode maps null to SERVER_DEFAULT.
     */
    public DisplayModePreference displayMode = DisplayModePreference.SERVER_DEFAULT;
    public boolean showPokemonCoordinates = true;
    public boolean journeyMapWaypointsEnabled = true;
    public boolean receiveNonNaturalSpawns = true;

    // Player-side view settings only. These do not decide which alerts exist or are sent.
    public boolean useServerAlertColors = true;
    /**
     * resetAll replaces this only when it is null; otherwise it is reset in place through
     * resetToDefaults.
     */
    public AlertTextColors alertColors = new AlertTextColors();
    public boolean customPokemonMessageEnabled = false;
    public String customPokemonMessage = "";

    /**
     * These are final EnumMaps, so resets refill them rather than replace them; the constructor
     * puts an entry for each of the eight AlertType constants.
     */
    public final Map<AlertType, Boolean> types = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Boolean> soundTypes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, String> customSoundTypes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Float> soundTypeVolumes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Float> soundTypePitches = new EnumMap<>(AlertType.class);
    /**
     * Insertion-ordered, so iteration follows the order entries were added; callers choose the key
     * format.
     */
    public final Map<String, PokemonAlertSpecificEntry> specificPokemon = new LinkedHashMap<>();
    public CobbleSafari cobbleSafari = new CobbleSafari();
    public MassOutbreaks massOutbreaks = new MassOutbreaks();
    public RaidDens raidDens = new RaidDens();

    public PlayerAlertSettings() {
        for (AlertType type : AlertType.values()) {
            types.put(type, true);
            soundTypes.put(type, true);
            customSoundTypes.put(type, "");
            soundTypeVolumes.put(type, 1.0f);
            soundTypePitches.put(type, 1.0f);
        }

        specificPokemon.clear();
    }

    public boolean isEnabled(AlertType type) {
        // A type with no entry counts as enabled.
        return types.getOrDefault(type, true);
    }

    public void setEnabled(AlertType type, boolean value) {
        types.put(type, value);
    }

    /**
     * Reads through isEnabled, so a type with no entry flips from its default true to false; the
     * new state is returned.
     */
    public boolean toggle(AlertType type) {
        boolean newValue = !isEnabled(type);
        setEnabled(type, newValue);
        return newValue;
    }

    public boolean toggleGlobal() {
        enabled = !enabled;
        return enabled;
    }

    public boolean toggleSound() {
        soundEnabled = !soundEnabled;
        return soundEnabled;
    }

    public boolean isSoundEnabled(AlertType type) {
        return soundTypes.getOrDefault(type, true);
    }

    public void setSoundEnabled(AlertType type, boolean value) {
        soundTypes.put(type, value);
    }

    public boolean toggleSound(AlertType type) {
        boolean newValue = !isSoundEnabled(type);
        setSoundEnabled(type, newValue);
        return newValue;
    }

    public String getCustomSound(AlertType type) {
        if (type == null) {
            return "";
        }
        // A null type and a null stored value both read as an empty string, so callers can test
        // with isBlank, as hasCustomSound does.
        String value = customSoundTypes.get(type);
        return value == null ? "" : value;
    }

    public void setCustomSound(AlertType type, String value) {
        if (type == null) {
            return;
        }
        // Null is stored as an empty string, so this setter never writes null values.
        customSoundTypes.put(type, value == null ? "" : value);
    }

    public boolean hasCustomSound(AlertType type) {
        // A value made only of whitespace counts as no custom sound.
        return !getCustomSound(type).isBlank();
    }

    public void resetCustomSound(AlertType type) {
        setCustomSound(type, "");
    }

    public float getSoundVolume(AlertType type) {
        if (type == null) {
            return 1.0f;
        }
        // Clamping on read as well as on write covers values put straight into the public map: a
        // stored 6.5 reads as 4.0, and a stored NaN or null reads as 1.0.
        return clampFloat(soundTypeVolumes.get(type), 0.0f, 4.0f, 1.0f);
    }

    public void setSoundVolume(AlertType type, float value) {
        if (type != null) {
            soundTypeVolumes.put(type, clampFloat(value, 0.0f, 4.0f, 1.0f));
        }
    }

    public float getSoundPitch(AlertType type) {
        if (type == null) {
            return 1.0f;
        }
        // The pitch floor is 0.01, not 0, so a stored 0.0 reads as 0.01.
        return clampFloat(soundTypePitches.get(type), 0.01f, 4.0f, 1.0f);
    }

    public void setSoundPitch(AlertType type, float value) {
        if (type != null) {
            soundTypePitches.put(type, clampFloat(value, 0.01f, 4.0f, 1.0f));
        }
    }

    /**
     * Null, NaN and infinite inputs return the fallback rather than a bound, so positive infinity
     * gives 1.0, not 4.0. Finite values are pinned into [min, max]; for example, -2 with a range
     * of 0 to 4 gives 0.
     */
    private static float clampFloat(Float value, float min, float max, float fallback) {
        if (value == null || Float.isNaN(value) || Float.isInfinite(value)) {
            return fallback;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Clears only the custom sound ids; per-type on/off, volume and pitch stay as they are.
     */
    public void resetCustomSounds() {
        for (AlertType type : AlertType.values()) {
            customSoundTypes.put(type, "");
        }
    }

    /**
     * Restores every top-level field to its initializer value and refills all five type maps, so
     * any new field added to the class needs a matching line here. The three nested sections are
     * swapped for new objects, so references held elsewhere to the old ones stop affecting this
     * instance.
     */
    public void resetAll() {
        profile = AlertProfile.CUSTOM;
        enabled = true;
        soundEnabled = true;
        soundVolume = 1.0f;
        soundPitch = 1.0f;
        displayMode = DisplayModePreference.SERVER_DEFAULT;
        showPokemonCoordinates = true;
        journeyMapWaypointsEnabled = true;
        receiveNonNaturalSpawns = true;
        useServerAlertColors = true;
        customPokemonMessageEnabled = false;
        customPokemonMessage = "";
        if (alertColors == null) {
            alertColors = new AlertTextColors();
        }
        alertColors.resetToDefaults();

        for (AlertType type : AlertType.values()) {
            types.put(type, true);
            soundTypes.put(type, true);
            customSoundTypes.put(type, "");
            soundTypeVolumes.put(type, 1.0f);
            soundTypePitches.put(type, 1.0f);
        }

        specificPokemon.clear();
        cobbleSafari = new CobbleSafari();
        massOutbreaks = new MassOutbreaks();
        raidDens = new RaidDens();
    }

    /**
     * Resets only the five category types in the visibility map; resetVariants covers the other
     * three, and together they span all eight. Sound maps, volumes and pitches are untouched.
     */
    public void resetCategories() {
        types.put(AlertType.LEGENDARY, true);
        types.put(AlertType.MYTHICAL, true);
        types.put(AlertType.ULTRA_BEAST, true);
        types.put(AlertType.PARADOX, true);
        types.put(AlertType.STARTER, true);
    }

    public void resetVariants() {
        types.put(AlertType.ALPHA, true);
        types.put(AlertType.SHINY, true);
        types.put(AlertType.RADIANT, true);
    }

    /**
     * Sound counterpart of resetCategories, with resetSoundVariants covering the remaining three
     * types.
     */
    public void resetSoundCategories() {
        soundTypes.put(AlertType.LEGENDARY, true);
        soundTypes.put(AlertType.MYTHICAL, true);
        soundTypes.put(AlertType.ULTRA_BEAST, true);
        soundTypes.put(AlertType.PARADOX, true);
        soundTypes.put(AlertType.STARTER, true);
    }

    public void resetSoundVariants() {
        soundTypes.put(AlertType.ALPHA, true);
        soundTypes.put(AlertType.SHINY, true);
        soundTypes.put(AlertType.RADIANT, true);
    }


    /**
     * Returns the live map, not a copy, so changes made by the caller land in these settings.
     */
    public Map<String, PokemonAlertSpecificEntry> getSpecificPokemon() {
        return specificPokemon;
    }

    public AlertProfile getProfile() {
        return profile == null ? AlertProfile.CUSTOM : profile;
    }

    public void setProfile(AlertProfile profile) {
        this.profile = profile == null ? AlertProfile.CUSTOM : profile;
    }

    public DisplayModePreference getDisplayMode() {
        return displayMode == null ? DisplayModePreference.SERVER_DEFAULT : displayMode;
    }

    public void setDisplayMode(DisplayModePreference displayMode) {
        this.displayMode = displayMode == null ? DisplayModePreference.SERVER_DEFAULT : displayMode;
    }

    /**
     * All switches default to on; CoordinateVisibility reads showPosition from here after the
     * server's own showPosition check.
     */
    public static class CobbleSafari {
        public boolean enabled = true;
        public boolean soundEnabled = true;
        public String customSound = "";
        public boolean showDestination = true;
        public boolean showNearestPlayer = true;
        public boolean showPosition = true;
        public boolean showWorld = true;
        public boolean showRemainingTime = true;
    }

    public static class MassOutbreaks {
        public boolean enabled = true;
        public boolean soundEnabled = true;
        public String customSound = "";
        public boolean showCoordinates = true;
        public boolean showDimension = true;
        public boolean showBiome = true;
        public boolean showNearestPlayer = true;
    }

    /**
     * Raid-den alerts carry their own volume and pitch, separate from the per-type maps and not
     * clamped by this class.
     */
    public static class RaidDens {
        public boolean receiveSpawnAnnouncements = true;
        public boolean receiveCaptureAnnouncements = true;
        public boolean receiveVictoryAnnouncements = true;
        public boolean showCoordinates = true;
        public int alertRadiusBlocks = 0;
        public boolean soundEnabled = true;
        public String customSound = "";
        public float soundVolume = 1.0f;
        public float soundPitch = 1.0f;
    }
}
