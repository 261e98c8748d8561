/*
 * Holds one player's alert preferences as a flat, mutable value object and moves them between
 * PlayerAlertSettings, a byte buffer and independent copies. fromSettings flattens a settings
 * object into a new snapshot, and applyTo writes a snapshot back, creating any missing nested
 * sections. CODEC serializes every field in one fixed order. copy and sameContent let a caller
 * keep an untouched copy and test whether an edited one still matches it. Construction, decoding,
 * the setters and write-back all clamp volumes, pitches and the raid den radius, normalize colors
 * and species ids, and turn null strings into "".
 */
package com.vallatia.cobblespawnalertreforged.network;

import com.vallatia.cobblespawnalertreforged.alerts.AlertType;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Every field is public and mutable. The initializers below are the defaults that a new or freshly
 * decoded instance holds before values are copied in. Both constructors call fillDefaults, so each
 * per-type map starts with an entry for every AlertType.
 */
public class PlayerConfigUiSnapshot {
    /**
     * Never null after construction, decoding or copying, because those paths replace null with
     * CUSTOM. A caller can still assign null directly; the encoder then sends CUSTOM.
     */
    public PlayerAlertSettings.AlertProfile profile = PlayerAlertSettings.AlertProfile.CUSTOM;
    public boolean enabled = true;
    public boolean soundEnabled = true;
    /**
     * Volumes are kept in 0.0 to 4.0 and pitches in 0.01 to 4.0 by clampFloat wherever a value
     * enters, with 1.0 replacing NaN or infinity.
     */
    public float soundVolume = 1.0f;
    public float soundPitch = 1.0f;
    /**
     * A null value is written as SERVER_DEFAULT by the encoder and copy constructor, and an
     * unknown name decodes to SERVER_DEFAULT.
     */
    public PlayerAlertSettings.DisplayModePreference displayMode = PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT;

    public boolean pokemonShowCoordinates = true;
    public boolean journeyMapWaypointsEnabled = true;
    public boolean receiveNonNaturalSpawns = true;

    public boolean useServerAlertColors = true;

    /**
     * Each color string passes through AlertTextColors.normalizeColor with its initializer as the
     * fallback, in the decoder, the copy constructor, fromSettings and applyTo. A changed default
     * has to be changed in all four places and here.
     */
    public String alertColorTag = "gold";
    public boolean alertColorTagBold = true;
    public String alertColorPokemon = "aqua";
    public boolean alertColorPokemonBold = true;
    public String alertColorCategory = "light_purple";
    public String alertColorPlayer = "green";
    public String alertColorCoordinates = "yellow";
    public String alertColorSecondary = "gray";
    public String alertColorSeparator = "dark_gray";

    public boolean customPokemonMessageEnabled = false;
    public String customPokemonMessage = "";

    /**
     * After construction each map has one entry per AlertType constant. The accessors still treat
     * a missing key as true, "" or 1.0 in case a caller removes one.
     */
    public final Map<AlertType, Boolean> types = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Boolean> soundTypes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, String> customSoundTypes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Float> soundTypeVolumes = new EnumMap<>(AlertType.class);
    public final Map<AlertType, Float> soundTypePitches = new EnumMap<>(AlertType.class);

    /**
     * Keys are normalized species ids. Insertion order is kept and is the order the encoder
     * writes, so a decoded snapshot lists species in the same order. Blank ids are dropped on
     * decode, copy and fromSettings.
     */
    public final Map<String, SpecificEntry> specificPokemon = new LinkedHashMap<>();

    public boolean cobbleSafariEnabled = true;
    public boolean cobbleSafariSoundEnabled = true;
    public String cobbleSafariCustomSound = "";
    public boolean cobbleSafariShowDestination = true;
    public boolean cobbleSafariShowNearestPlayer = true;
    public boolean cobbleSafariShowPosition = true;
    public boolean cobbleSafariShowWorld = true;
    public boolean cobbleSafariShowRemainingTime = true;

    public boolean outbreakEnabled = true;
    public boolean outbreakSoundEnabled = true;
    public String outbreakCustomSound = "";
    public boolean outbreakShowCoordinates = true;
    public boolean outbreakShowDimension = true;
    public boolean outbreakShowBiome = true;
    public boolean outbreakShowNearestPlayer = true;

    public boolean raidDensReceiveSpawnAnnouncements = true;
    public boolean raidDensReceiveCaptureAnnouncements = true;
    public boolean raidDensReceiveVictoryAnnouncements = true;
    public boolean raidDensShowCoordinates = true;
    /**
     * Stays within 0 to 100000 through clampRaidDenAlertRadius. The default is 0.
     */
    public int raidDensAlertRadiusBlocks = 0;
    public boolean raidDensSoundEnabled = true;
    public String raidDensCustomSound = "";
    /**
     * Uses the same ranges as the top-level sound: volume 0.0 to 4.0 and pitch 0.01 to 4.0.
     */
    public float raidDensSoundVolume = 1.0f;
    public float raidDensSoundPitch = 1.0f;

    // Encoder and decoder must read and write fields in the same order.
    public static final class_9139<class_9129, PlayerConfigUiSnapshot> CODEC = class_9139.method_56438((value, buf) -> {
        // Null enums are replaced before writing because calling name() on null would throw. This
        // keeps the encoder from failing on a snapshot whose enum fields were cleared.
        PlayerAlertSettings.DisplayModePreference mode = value.displayMode == null
            ? PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT
            : value.displayMode;
        PlayerAlertSettings.AlertProfile profile = value.profile == null
            ? PlayerAlertSettings.AlertProfile.CUSTOM
            : value.profile;

        // The profile travels as its enum constant name and is read back through parseProfile. A
        // name the receiver does not know becomes CUSTOM rather than an error.
        buf.method_10814(profile.name());
        buf.method_52964(value.enabled);
        buf.method_52964(value.soundEnabled);
        // The top-level volume and pitch are written as they are. The decoder clamps them on
        // arrival.
        buf.method_52941(value.soundVolume);
        buf.method_52941(value.soundPitch);
        buf.method_10814(mode.name());

        buf.method_52964(value.pokemonShowCoordinates);
        buf.method_52964(value.journeyMapWaypointsEnabled);
        buf.method_52964(value.receiveNonNaturalSpawns);

        buf.method_52964(value.useServerAlertColors);
        // Every string goes through safeString, so a null field is sent as "".
        buf.method_10814(safeString(value.alertColorTag));
        buf.method_52964(value.alertColorTagBold);
        buf.method_10814(safeString(value.alertColorPokemon));
        buf.method_52964(value.alertColorPokemonBold);
        buf.method_10814(safeString(value.alertColorCategory));
        buf.method_10814(safeString(value.alertColorPlayer));
        buf.method_10814(safeString(value.alertColorCoordinates));
        buf.method_10814(safeString(value.alertColorSecondary));
        buf.method_10814(safeString(value.alertColorSeparator));

        buf.method_52964(value.customPokemonMessageEnabled);
        buf.method_10814(safeString(value.customPokemonMessage));

        // Each of these five loops walks AlertType.values() in declaration order, with no count
        // written first. Both sides must therefore have identical AlertType constants in the same
        // order. One added constant shifts every field after these loops.
        for (AlertType type : AlertType.values()) {
            // A key missing from the map is sent as true, matching the default that fillDefaults
            // uses.
            buf.method_52964(value.types.getOrDefault(type, true));
        }
        for (AlertType type : AlertType.values()) {
            buf.method_52964(value.soundTypes.getOrDefault(type, true));
        }
        for (AlertType type : AlertType.values()) {
            buf.method_10814(safeString(value.customSoundTypes.get(type)));
        }
        for (AlertType type : AlertType.values()) {
            // The value comes through getSoundTypeVolume, which clamps it and substitutes 1.0 for
            // a missing entry. Pitches likewise go through getSoundTypePitch.
            buf.method_52941(value.getSoundTypeVolume(type));
        }
        for (AlertType type : AlertType.values()) {
            buf.method_52941(value.getSoundTypePitch(type));
        }

        buf.method_52964(value.cobbleSafariEnabled);
        buf.method_52964(value.cobbleSafariSoundEnabled);
        buf.method_10814(safeString(value.cobbleSafariCustomSound));
        buf.method_52964(value.cobbleSafariShowDestination);
        buf.method_52964(value.cobbleSafariShowNearestPlayer);
        buf.method_52964(value.cobbleSafariShowPosition);
        buf.method_52964(value.cobbleSafariShowWorld);
        buf.method_52964(value.cobbleSafariShowRemainingTime);

        buf.method_52964(value.outbreakEnabled);
        buf.method_52964(value.outbreakSoundEnabled);
        buf.method_10814(safeString(value.outbreakCustomSound));
        buf.method_52964(value.outbreakShowCoordinates);
        buf.method_52964(value.outbreakShowDimension);
        buf.method_52964(value.outbreakShowBiome);
        buf.method_52964(value.outbreakShowNearestPlayer);

        buf.method_52964(value.raidDensReceiveSpawnAnnouncements);
        buf.method_52964(value.raidDensReceiveCaptureAnnouncements);
        buf.method_52964(value.raidDensReceiveVictoryAnnouncements);
        buf.method_52964(value.raidDensShowCoordinates);
        // The radius is clamped before writing and re-clamped after reading. Out-of-range values
        // sent from either side therefore land in 0 to 100000.
        buf.method_10804(clampRaidDenAlertRadius(value.raidDensAlertRadiusBlocks));
        buf.method_52964(value.raidDensSoundEnabled);
        buf.method_10814(safeString(value.raidDensCustomSound));
        // The raid den volume and pitch are clamped on both write and read, unlike the top-level
        // pair.
        buf.method_52941(clampFloat(value.raidDensSoundVolume, 0.0f, 4.0f, 1.0f));
        buf.method_52941(clampFloat(value.raidDensSoundPitch, 0.01f, 4.0f, 1.0f));

        // The species list is a count followed by that many pairs of id string and SpecificEntry.
        // The decoder reads exactly this many pairs.
        buf.method_10804(value.specificPokemon.size());
        for (Map.Entry<String, SpecificEntry> entry : value.specificPokemon.entrySet()) {
            // Keys are normalized as they are written. If two keys normalize to the same id, both
            // pairs are sent, and the decoder keeps the one that came later.
            buf.method_10814(PlayerAlertSettingsManager.normalizeSpeciesId(entry.getKey()));
            // A null map value is sent as a default SpecificEntry. Every pair then carries the
            // four fields the entry decoder always reads.
            SpecificEntry.CODEC.encode(buf, entry.getValue() == null ? new SpecificEntry() : entry.getValue());
        }
    }, buf -> {
        // Starting from a new instance means the per-type maps already hold defaults. Each read
        // below replaces one value, in the same order the encoder wrote it.
        PlayerConfigUiSnapshot value = new PlayerConfigUiSnapshot();

        // parseProfile trims and upper-cases the name. Blank or unknown text falls back to CUSTOM.
        value.profile = parseProfile(buf.method_19772());
        value.enabled = buf.readBoolean();
        value.soundEnabled = buf.readBoolean();
        // For example, a volume of 5.5 arrives as 4.0, NaN arrives as 1.0, and a pitch of 0.0
        // arrives as 0.01.
        value.soundVolume = clampFloat(buf.readFloat(), 0.0f, 4.0f, 1.0f);
        value.soundPitch = clampFloat(buf.readFloat(), 0.01f, 4.0f, 1.0f);
        value.displayMode = parseMode(buf.method_19772());

        value.pokemonShowCoordinates = buf.readBoolean();
        value.journeyMapWaypointsEnabled = buf.readBoolean();
        value.receiveNonNaturalSpawns = buf.readBoolean();

        value.useServerAlertColors = buf.readBoolean();
        // The second argument is the fallback color, and it matches this field's initializer.
        value.alertColorTag = AlertTextColors.normalizeColor(buf.method_19772(), "gold");
        value.alertColorTagBold = buf.readBoolean();
        value.alertColorPokemon = AlertTextColors.normalizeColor(buf.method_19772(), "aqua");
        value.alertColorPokemonBold = buf.readBoolean();
        value.alertColorCategory = AlertTextColors.normalizeColor(buf.method_19772(), "light_purple");
        value.alertColorPlayer = AlertTextColors.normalizeColor(buf.method_19772(), "green");
        value.alertColorCoordinates = AlertTextColors.normalizeColor(buf.method_19772(), "yellow");
        value.alertColorSecondary = AlertTextColors.normalizeColor(buf.method_19772(), "gray");
        value.alertColorSeparator = AlertTextColors.normalizeColor(buf.method_19772(), "dark_gray");

        value.customPokemonMessageEnabled = buf.readBoolean();
        value.customPokemonMessage = safeString(buf.method_19772());

        for (AlertType type : AlertType.values()) {
            // put overwrites the true that fillDefaults placed there, so after these loops every
            // AlertType holds the peer's value.
            value.types.put(type, buf.readBoolean());
        }
        for (AlertType type : AlertType.values()) {
            value.soundTypes.put(type, buf.readBoolean());
        }
        for (AlertType type : AlertType.values()) {
            value.customSoundTypes.put(type, safeString(buf.method_19772()));
        }
        for (AlertType type : AlertType.values()) {
            value.soundTypeVolumes.put(type, clampFloat(buf.readFloat(), 0.0f, 4.0f, 1.0f));
        }
        for (AlertType type : AlertType.values()) {
            value.soundTypePitches.put(type, clampFloat(buf.readFloat(), 0.01f, 4.0f, 1.0f));
        }

        value.cobbleSafariEnabled = buf.readBoolean();
        value.cobbleSafariSoundEnabled = buf.readBoolean();
        value.cobbleSafariCustomSound = safeString(buf.method_19772());
        value.cobbleSafariShowDestination = buf.readBoolean();
        value.cobbleSafariShowNearestPlayer = buf.readBoolean();
        value.cobbleSafariShowPosition = buf.readBoolean();
        value.cobbleSafariShowWorld = buf.readBoolean();
        value.cobbleSafariShowRemainingTime = buf.readBoolean();

        value.outbreakEnabled = buf.readBoolean();
        value.outbreakSoundEnabled = buf.readBoolean();
        value.outbreakCustomSound = safeString(buf.method_19772());
        value.outbreakShowCoordinates = buf.readBoolean();
        value.outbreakShowDimension = buf.readBoolean();
        value.outbreakShowBiome = buf.readBoolean();
        value.outbreakShowNearestPlayer = buf.readBoolean();

        value.raidDensReceiveSpawnAnnouncements = buf.readBoolean();
        value.raidDensReceiveCaptureAnnouncements = buf.readBoolean();
        value.raidDensReceiveVictoryAnnouncements = buf.readBoolean();
        value.raidDensShowCoordinates = buf.readBoolean();
        // For example, -5 becomes 0 and 250000 becomes 100000.
        value.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(buf.method_10816());
        value.raidDensSoundEnabled = buf.readBoolean();
        value.raidDensCustomSound = safeString(buf.method_19772());
        value.raidDensSoundVolume = clampFloat(buf.readFloat(), 0.0f, 4.0f, 1.0f);
        value.raidDensSoundPitch = clampFloat(buf.readFloat(), 0.01f, 4.0f, 1.0f);

        // The entry count is read here and drives the loop below. The encoder wrote it as the map
        // size.
        int count = buf.method_10816();
        for (int i = 0; i < count; i++) {
            String speciesId = PlayerAlertSettingsManager.normalizeSpeciesId(buf.method_19772());
            // The entry is decoded before the blank check. This consumes a dropped pair's bytes
            // too; otherwise the next id would be read from the middle of that entry.
            SpecificEntry entry = SpecificEntry.CODEC.decode(buf);
            if (!speciesId.isBlank()) {
                // put replaces any earlier entry with the same normalized id, so a duplicate sent
                // later wins.
                value.specificPokemon.put(speciesId, entry);
            }
        }

        return value;
    });

    /**
     * Fills every per-type map so that getters, the encoder and sameContent see one entry per
     * AlertType from the start.
     */
    public PlayerConfigUiSnapshot() {
        fillDefaults();
    }

    /**
     * Builds an independent copy with every value normalized as it is copied. Defaults are filled
     * first, so a null argument yields a default snapshot.
     */
    public PlayerConfigUiSnapshot(PlayerConfigUiSnapshot other) {
        fillDefaults();
        if (other == null) {
            return;
        }

        // A null profile becomes CUSTOM, the same substitution the encoder makes.
        this.profile = other.profile == null ? PlayerAlertSettings.AlertProfile.CUSTOM : other.profile;
        this.enabled = other.enabled;
        this.soundEnabled = other.soundEnabled;
        this.soundVolume = clampFloat(other.soundVolume, 0.0f, 4.0f, 1.0f);
        this.soundPitch = clampFloat(other.soundPitch, 0.01f, 4.0f, 1.0f);
        this.displayMode = other.displayMode == null
                ? PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT
                : other.displayMode;

        this.pokemonShowCoordinates = other.pokemonShowCoordinates;
        this.journeyMapWaypointsEnabled = other.journeyMapWaypointsEnabled;
        this.receiveNonNaturalSpawns = other.receiveNonNaturalSpawns;

        this.useServerAlertColors = other.useServerAlertColors;
        this.alertColorTag = AlertTextColors.normalizeColor(other.alertColorTag, "gold");
        this.alertColorTagBold = other.alertColorTagBold;
        this.alertColorPokemon = AlertTextColors.normalizeColor(other.alertColorPokemon, "aqua");
        this.alertColorPokemonBold = other.alertColorPokemonBold;
        this.alertColorCategory = AlertTextColors.normalizeColor(other.alertColorCategory, "light_purple");
        this.alertColorPlayer = AlertTextColors.normalizeColor(other.alertColorPlayer, "green");
        this.alertColorCoordinates = AlertTextColors.normalizeColor(other.alertColorCoordinates, "yellow");
        this.alertColorSecondary = AlertTextColors.normalizeColor(other.alertColorSecondary, "gray");
        this.alertColorSeparator = AlertTextColors.normalizeColor(other.alertColorSeparator, "dark_gray");

        this.customPokemonMessageEnabled = other.customPokemonMessageEnabled;
        this.customPokemonMessage = safeString(other.customPokemonMessage);

        this.cobbleSafariEnabled = other.cobbleSafariEnabled;
        this.cobbleSafariSoundEnabled = other.cobbleSafariSoundEnabled;
        this.cobbleSafariCustomSound = safeString(other.cobbleSafariCustomSound);
        this.cobbleSafariShowDestination = other.cobbleSafariShowDestination;
        this.cobbleSafariShowNearestPlayer = other.cobbleSafariShowNearestPlayer;
        this.cobbleSafariShowPosition = other.cobbleSafariShowPosition;
        this.cobbleSafariShowWorld = other.cobbleSafariShowWorld;
        this.cobbleSafariShowRemainingTime = other.cobbleSafariShowRemainingTime;

        this.outbreakEnabled = other.outbreakEnabled;
        this.outbreakSoundEnabled = other.outbreakSoundEnabled;
        this.outbreakCustomSound = safeString(other.outbreakCustomSound);
        this.outbreakShowCoordinates = other.outbreakShowCoordinates;
        this.outbreakShowDimension = other.outbreakShowDimension;
        this.outbreakShowBiome = other.outbreakShowBiome;
        this.outbreakShowNearestPlayer = other.outbreakShowNearestPlayer;

        this.raidDensReceiveSpawnAnnouncements = other.raidDensReceiveSpawnAnnouncements;
        this.raidDensReceiveCaptureAnnouncements = other.raidDensReceiveCaptureAnnouncements;
        this.raidDensReceiveVictoryAnnouncements = other.raidDensReceiveVictoryAnnouncements;
        this.raidDensShowCoordinates = other.raidDensShowCoordinates;
        this.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(other.raidDensAlertRadiusBlocks);
        this.raidDensSoundEnabled = other.raidDensSoundEnabled;
        this.raidDensCustomSound = safeString(other.raidDensCustomSound);
        this.raidDensSoundVolume = clampFloat(other.raidDensSoundVolume, 0.0f, 4.0f, 1.0f);
        this.raidDensSoundPitch = clampFloat(other.raidDensSoundPitch, 0.01f, 4.0f, 1.0f);

        // A single loop fills all five maps. A missing boolean copies as true, a missing sound as
        // "", and a null volume or pitch as 1.0 before clamping. For example, a stored pitch of
        // 0.0 copies as 0.01.
        for (AlertType type : AlertType.values()) {
            this.types.put(type, other.types.getOrDefault(type, true));
            this.soundTypes.put(type, other.soundTypes.getOrDefault(type, true));
            this.customSoundTypes.put(type, safeString(other.customSoundTypes.get(type)));
            this.soundTypeVolumes.put(type, clampFloat(other.soundTypeVolumes.get(type) == null ? 1.0f : other.soundTypeVolumes.get(type),
                    0.0f, 4.0f, 1.0f));
            this.soundTypePitches.put(type, clampFloat(other.soundTypePitches.get(type) == null ? 1.0f : other.soundTypePitches.get(type),
                    0.01f, 4.0f, 1.0f));
        }

        // Each entry is rebuilt through the SpecificEntry copy constructor, so editing the copy's
        // entries never reaches the source. A null value becomes a default entry, and blank ids
        // are skipped.
        this.specificPokemon.clear();
        for (Map.Entry<String, SpecificEntry> entry : other.specificPokemon.entrySet()) {
            String speciesId = PlayerAlertSettingsManager.normalizeSpeciesId(entry.getKey());
            if (!speciesId.isBlank()) {
                this.specificPokemon.put(speciesId, new SpecificEntry(entry.getValue()));
            }
        }
    }

    /**
     * The values put here (true, "", 1.0) are the same fallbacks the getters and the encoder use
     * for a missing key.
     */
    private void fillDefaults() {
        for (AlertType type : AlertType.values()) {
            this.types.put(type, true);
            this.soundTypes.put(type, true);
            this.customSoundTypes.put(type, "");
            this.soundTypeVolumes.put(type, 1.0f);
            this.soundTypePitches.put(type, 1.0f);
        }
    }

    /**
     * Delegates to the copy constructor, so the result is normalized and shares no maps or entries
     * with this snapshot.
     */
    public PlayerConfigUiSnapshot copy() {
        return new PlayerConfigUiSnapshot(this);
    }

    /**
     * Compares every field and returns false for null. Floats use Float.compare, so NaN equals NaN
     * while 0.0 and -0.0 differ. Strings pass through safeString, so null equals "". The maps
     * compare by Map.equals, which ignores the order of specificPokemon and uses
     * SpecificEntry.equals for values. Enums compare by identity.
     */
    public boolean sameContent(PlayerConfigUiSnapshot other) {
        if (other == null) {
            return false;
        }

        return this.profile == other.profile
                && this.enabled == other.enabled
                && this.soundEnabled == other.soundEnabled
                && Float.compare(this.soundVolume, other.soundVolume) == 0
                && Float.compare(this.soundPitch, other.soundPitch) == 0
                && this.displayMode == other.displayMode
                && this.pokemonShowCoordinates == other.pokemonShowCoordinates
                && this.journeyMapWaypointsEnabled == other.journeyMapWaypointsEnabled
                && this.receiveNonNaturalSpawns == other.receiveNonNaturalSpawns
                && this.useServerAlertColors == other.useServerAlertColors
                && safeString(this.alertColorTag).equals(safeString(other.alertColorTag))
                && this.alertColorTagBold == other.alertColorTagBold
                && safeString(this.alertColorPokemon).equals(safeString(other.alertColorPokemon))
                && this.alertColorPokemonBold == other.alertColorPokemonBold
                && safeString(this.alertColorCategory).equals(safeString(other.alertColorCategory))
                && safeString(this.alertColorPlayer).equals(safeString(other.alertColorPlayer))
                && safeString(this.alertColorCoordinates).equals(safeString(other.alertColorCoordinates))
                && safeString(this.alertColorSecondary).equals(safeString(other.alertColorSecondary))
                && safeString(this.alertColorSeparator).equals(safeString(other.alertColorSeparator))
                && this.customPokemonMessageEnabled == other.customPokemonMessageEnabled
                && safeString(this.customPokemonMessage).equals(safeString(other.customPokemonMessage))
                && this.types.equals(other.types)
                && this.soundTypes.equals(other.soundTypes)
                && this.customSoundTypes.equals(other.customSoundTypes)
                && this.soundTypeVolumes.equals(other.soundTypeVolumes)
                && this.soundTypePitches.equals(other.soundTypePitches)
                && this.cobbleSafariEnabled == other.cobbleSafariEnabled
                && this.cobbleSafariSoundEnabled == other.cobbleSafariSoundEnabled
                && safeString(this.cobbleSafariCustomSound).equals(safeString(other.cobbleSafariCustomSound))
                && this.cobbleSafariShowDestination == other.cobbleSafariShowDestination
                && this.cobbleSafariShowNearestPlayer == other.cobbleSafariShowNearestPlayer
                && this.cobbleSafariShowPosition == other.cobbleSafariShowPosition
                && this.cobbleSafariShowWorld == other.cobbleSafariShowWorld
                && this.cobbleSafariShowRemainingTime == other.cobbleSafariShowRemainingTime
                && this.outbreakEnabled == other.outbreakEnabled
                && this.outbreakSoundEnabled == other.outbreakSoundEnabled
                && safeString(this.outbreakCustomSound).equals(safeString(other.outbreakCustomSound))
                && this.outbreakShowCoordinates == other.outbreakShowCoordinates
                && this.outbreakShowDimension == other.outbreakShowDimension
                && this.outbreakShowBiome == other.outbreakShowBiome
                && this.outbreakShowNearestPlayer == other.outbreakShowNearestPlayer
                && this.raidDensReceiveSpawnAnnouncements == other.raidDensReceiveSpawnAnnouncements
                && this.raidDensReceiveCaptureAnnouncements == other.raidDensReceiveCaptureAnnouncements
                && this.raidDensReceiveVictoryAnnouncements == other.raidDensReceiveVictoryAnnouncements
                && this.raidDensShowCoordinates == other.raidDensShowCoordinates
                && this.raidDensAlertRadiusBlocks == other.raidDensAlertRadiusBlocks
                && this.raidDensSoundEnabled == other.raidDensSoundEnabled
                && safeString(this.raidDensCustomSound).equals(safeString(other.raidDensCustomSound))
                && Float.compare(this.raidDensSoundVolume, other.raidDensSoundVolume) == 0
                && Float.compare(this.raidDensSoundPitch, other.raidDensSoundPitch) == 0
                && this.specificPokemon.equals(other.specificPokemon);
    }

    /**
     * A type with no entry reads as enabled, matching fillDefaults.
     */
    public boolean isTypeEnabled(AlertType type) {
        return this.types.getOrDefault(type, true);
    }

    /**
     * The null check matters because EnumMap rejects null keys with a NullPointerException. A null
     * type is silently ignored instead.
     */
    public void setTypeEnabled(AlertType type, boolean value) {
        if (type != null) {
            this.types.put(type, value);
        }
    }

    public boolean isSoundTypeEnabled(AlertType type) {
        return this.soundTypes.getOrDefault(type, true);
    }

    public void setSoundTypeEnabled(AlertType type, boolean value) {
        if (type != null) {
            this.soundTypes.put(type, value);
        }
    }

    /**
     * Returns "" for a null type or a missing or null entry, so callers never receive null.
     */
    public String getCustomSoundType(AlertType type) {
        if (type == null) {
            return "";
        }
        return safeString(this.customSoundTypes.get(type));
    }

    public void setCustomSoundType(AlertType type, String value) {
        if (type != null) {
            this.customSoundTypes.put(type, safeString(value));
        }
    }

    /**
     * The stored value is clamped again on read, so a value written straight into the public map
     * still comes back in range. For example, 9.0 stored reads as 4.0 and a missing entry reads as
     * 1.0.
     */
    public float getSoundTypeVolume(AlertType type) {
        if (type == null) {
            return 1.0f;
        }
        Float value = this.soundTypeVolumes.get(type);
        return clampFloat(value == null ? 1.0f : value, 0.0f, 4.0f, 1.0f);
    }

    /**
     * Clamps before storing. A NaN or infinite volume is stored as 1.0.
     */
    public void setSoundTypeVolume(AlertType type, float value) {
        if (type != null) {
            this.soundTypeVolumes.put(type, clampFloat(value, 0.0f, 4.0f, 1.0f));
        }
    }

    /**
     * Same as the volume getter except for the 0.01 floor. For example, a stored 0.0 reads as
     * 0.01.
     */
    public float getSoundTypePitch(AlertType type) {
        if (type == null) {
            return 1.0f;
        }
        Float value = this.soundTypePitches.get(type);
        return clampFloat(value == null ? 1.0f : value, 0.01f, 4.0f, 1.0f);
    }

    public void setSoundTypePitch(AlertType type, float value) {
        if (type != null) {
            this.soundTypePitches.put(type, clampFloat(value, 0.01f, 4.0f, 1.0f));
        }
    }

    /**
     * The id is normalized first, so any spelling that normalizes to a stored key matches. A blank
     * id is never present.
     */
    public boolean hasSpecific(String speciesId) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(speciesId);
        return !normalized.isBlank() && this.specificPokemon.containsKey(normalized);
    }

    /**
     * Returns null both for a blank id and for a species with no entry.
     */
    public SpecificEntry getSpecific(String speciesId) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(speciesId);
        return normalized.isBlank() ? null : this.specificPokemon.get(normalized);
    }

    /**
     * Adds a default entry, enabled with alwaysAlert on, at the end of the insertion order when
     * the species is absent. It returns null for a blank id, so callers must check the result.
     */
    public SpecificEntry getOrCreateSpecific(String speciesId) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(speciesId);
        if (normalized.isBlank()) {
            return null;
        }
        return this.specificPokemon.computeIfAbsent(normalized, key -> new SpecificEntry());
    }

    /**
     * Normalizes like the lookups. A blank id removes nothing.
     */
    public void removeSpecific(String speciesId) {
        String normalized = PlayerAlertSettingsManager.normalizeSpeciesId(speciesId);
        if (!normalized.isBlank()) {
            this.specificPokemon.remove(normalized);
        }
    }

    /**
     * Starts from defaults, so a null settings object, or any null nested section, leaves the
     * matching snapshot fields at their initializers.
     */
    public static PlayerConfigUiSnapshot fromSettings(PlayerAlertSettings settings) {
        PlayerConfigUiSnapshot snapshot = new PlayerConfigUiSnapshot();
        if (settings == null) {
            return snapshot;
        }

        // Profile and display mode come from getters without a null check here. The encoder and
        // the copy constructor substitute defaults if either is null.
        snapshot.profile = settings.getProfile();
        snapshot.enabled = settings.enabled;
        snapshot.soundEnabled = settings.soundEnabled;
        snapshot.soundVolume = clampFloat(settings.soundVolume, 0.0f, 4.0f, 1.0f);
        snapshot.soundPitch = clampFloat(settings.soundPitch, 0.01f, 4.0f, 1.0f);
        snapshot.displayMode = settings.getDisplayMode();

        snapshot.pokemonShowCoordinates = settings.showPokemonCoordinates;
        snapshot.journeyMapWaypointsEnabled = settings.journeyMapWaypointsEnabled;
        snapshot.receiveNonNaturalSpawns = settings.receiveNonNaturalSpawns;

        snapshot.useServerAlertColors = settings.useServerAlertColors;
        // When the settings have no color object, the snapshot keeps its initializer colors rather
        // than clearing them.
        if (settings.alertColors != null) {
            snapshot.alertColorTag = AlertTextColors.normalizeColor(settings.alertColors.tag, "gold");
            snapshot.alertColorTagBold = settings.alertColors.tagBold;
            snapshot.alertColorPokemon = AlertTextColors.normalizeColor(settings.alertColors.pokemon, "aqua");
            snapshot.alertColorPokemonBold = settings.alertColors.pokemonBold;
            snapshot.alertColorCategory = AlertTextColors.normalizeColor(settings.alertColors.category, "light_purple");
            snapshot.alertColorPlayer = AlertTextColors.normalizeColor(settings.alertColors.player, "green");
            snapshot.alertColorCoordinates = AlertTextColors.normalizeColor(settings.alertColors.coordinates, "yellow");
            snapshot.alertColorSecondary = AlertTextColors.normalizeColor(settings.alertColors.secondary, "gray");
            snapshot.alertColorSeparator = AlertTextColors.normalizeColor(settings.alertColors.separator, "dark_gray");
        }

        snapshot.customPokemonMessageEnabled = settings.customPokemonMessageEnabled;
        snapshot.customPokemonMessage = safeString(settings.customPokemonMessage);

        if (settings.cobbleSafari != null) {
            snapshot.cobbleSafariEnabled = settings.cobbleSafari.enabled;
            snapshot.cobbleSafariSoundEnabled = settings.cobbleSafari.soundEnabled;
            snapshot.cobbleSafariCustomSound = safeString(settings.cobbleSafari.customSound);
            snapshot.cobbleSafariShowDestination = settings.cobbleSafari.showDestination;
            snapshot.cobbleSafariShowNearestPlayer = settings.cobbleSafari.showNearestPlayer;
            snapshot.cobbleSafariShowPosition = settings.cobbleSafari.showPosition;
            snapshot.cobbleSafariShowWorld = settings.cobbleSafari.showWorld;
            snapshot.cobbleSafariShowRemainingTime = settings.cobbleSafari.showRemainingTime;
        }

        if (settings.massOutbreaks != null) {
            snapshot.outbreakEnabled = settings.massOutbreaks.enabled;
            snapshot.outbreakSoundEnabled = settings.massOutbreaks.soundEnabled;
            snapshot.outbreakCustomSound = safeString(settings.massOutbreaks.customSound);
            snapshot.outbreakShowCoordinates = settings.massOutbreaks.showCoordinates;
            snapshot.outbreakShowDimension = settings.massOutbreaks.showDimension;
            snapshot.outbreakShowBiome = settings.massOutbreaks.showBiome;
            snapshot.outbreakShowNearestPlayer = settings.massOutbreaks.showNearestPlayer;
        }

        if (settings.raidDens != null) {
            snapshot.raidDensReceiveSpawnAnnouncements = settings.raidDens.receiveSpawnAnnouncements;
            snapshot.raidDensReceiveCaptureAnnouncements = settings.raidDens.receiveCaptureAnnouncements;
            snapshot.raidDensReceiveVictoryAnnouncements = settings.raidDens.receiveVictoryAnnouncements;
            snapshot.raidDensShowCoordinates = settings.raidDens.showCoordinates;
            snapshot.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(settings.raidDens.alertRadiusBlocks);
            snapshot.raidDensSoundEnabled = settings.raidDens.soundEnabled;
            snapshot.raidDensCustomSound = safeString(settings.raidDens.customSound);
            snapshot.raidDensSoundVolume = clampFloat(settings.raidDens.soundVolume, 0.0f, 4.0f, 1.0f);
            snapshot.raidDensSoundPitch = clampFloat(settings.raidDens.soundPitch, 0.01f, 4.0f, 1.0f);
        }

        // Per-type volumes and pitches are taken from the settings' own getters rather than its
        // raw maps. Booleans missing from the settings read as true.
        for (AlertType type : AlertType.values()) {
            snapshot.types.put(type, settings.types.getOrDefault(type, true));
            snapshot.soundTypes.put(type, settings.soundTypes.getOrDefault(type, true));
            snapshot.customSoundTypes.put(type, safeString(settings.customSoundTypes.get(type)));
            snapshot.soundTypeVolumes.put(type, settings.getSoundVolume(type));
            snapshot.soundTypePitches.put(type, settings.getSoundPitch(type));
        }

        // Species whose config entry is null, or whose id normalizes to blank, are left out. Each
        // remaining one is converted through SpecificEntry.fromConfig.
        snapshot.specificPokemon.clear();
        for (Map.Entry<String, com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry> entry : settings.specificPokemon.entrySet()) {
            String speciesId = PlayerAlertSettingsManager.normalizeSpeciesId(entry.getKey());
            if (!speciesId.isBlank() && entry.getValue() != null) {
                snapshot.specificPokemon.put(speciesId, SpecificEntry.fromConfig(entry.getValue()));
            }
        }

        return snapshot;
    }

    /**
     * Overwrites every preference in the settings with this snapshot's values. It is the
     * write-back counterpart of fromSettings, and a null target is ignored.
     */
    public void applyTo(PlayerAlertSettings settings) {
        if (settings == null) {
            return;
        }

        settings.setProfile(profile);
        settings.enabled = enabled;
        settings.soundEnabled = soundEnabled;
        settings.soundVolume = clampFloat(soundVolume, 0.0f, 4.0f, 1.0f);
        settings.soundPitch = clampFloat(soundPitch, 0.01f, 4.0f, 1.0f);
        settings.setDisplayMode(displayMode);

        settings.showPokemonCoordinates = pokemonShowCoordinates;
        settings.journeyMapWaypointsEnabled = journeyMapWaypointsEnabled;
        settings.receiveNonNaturalSpawns = receiveNonNaturalSpawns;

        settings.useServerAlertColors = useServerAlertColors;
        // A missing color section is created first so the assignments below always have a target.
        // The same pattern follows for the safari, outbreak and raid den sections.
        if (settings.alertColors == null) {
            settings.alertColors = new AlertTextColors();
        }
        settings.alertColors.tag = AlertTextColors.normalizeColor(alertColorTag, "gold");
        settings.alertColors.tagBold = alertColorTagBold;
        settings.alertColors.pokemon = AlertTextColors.normalizeColor(alertColorPokemon, "aqua");
        settings.alertColors.pokemonBold = alertColorPokemonBold;
        settings.alertColors.category = AlertTextColors.normalizeColor(alertColorCategory, "light_purple");
        settings.alertColors.player = AlertTextColors.normalizeColor(alertColorPlayer, "green");
        settings.alertColors.coordinates = AlertTextColors.normalizeColor(alertColorCoordinates, "yellow");
        settings.alertColors.secondary = AlertTextColors.normalizeColor(alertColorSecondary, "gray");
        settings.alertColors.separator = AlertTextColors.normalizeColor(alertColorSeparator, "dark_gray");

        settings.customPokemonMessageEnabled = customPokemonMessageEnabled;
        settings.customPokemonMessage = safeString(customPokemonMessage);

        if (settings.cobbleSafari == null) {
            settings.cobbleSafari = new PlayerAlertSettings.CobbleSafari();
        }
        settings.cobbleSafari.enabled = cobbleSafariEnabled;
        settings.cobbleSafari.soundEnabled = cobbleSafariSoundEnabled;
        settings.cobbleSafari.customSound = safeString(cobbleSafariCustomSound);
        settings.cobbleSafari.showDestination = cobbleSafariShowDestination;
        settings.cobbleSafari.showNearestPlayer = cobbleSafariShowNearestPlayer;
        settings.cobbleSafari.showPosition = cobbleSafariShowPosition;
        settings.cobbleSafari.showWorld = cobbleSafariShowWorld;
        settings.cobbleSafari.showRemainingTime = cobbleSafariShowRemainingTime;

        if (settings.massOutbreaks == null) {
            settings.massOutbreaks = new PlayerAlertSettings.MassOutbreaks();
        }
        settings.massOutbreaks.enabled = outbreakEnabled;
        settings.massOutbreaks.soundEnabled = outbreakSoundEnabled;
        settings.massOutbreaks.customSound = safeString(outbreakCustomSound);
        settings.massOutbreaks.showCoordinates = outbreakShowCoordinates;
        settings.massOutbreaks.showDimension = outbreakShowDimension;
        settings.massOutbreaks.showBiome = outbreakShowBiome;
        settings.massOutbreaks.showNearestPlayer = outbreakShowNearestPlayer;

        if (settings.raidDens == null) {
            settings.raidDens = new PlayerAlertSettings.RaidDens();
        }
        settings.raidDens.receiveSpawnAnnouncements = raidDensReceiveSpawnAnnouncements;
        settings.raidDens.receiveCaptureAnnouncements = raidDensReceiveCaptureAnnouncements;
        settings.raidDens.receiveVictoryAnnouncements = raidDensReceiveVictoryAnnouncements;
        settings.raidDens.showCoordinates = raidDensShowCoordinates;
        settings.raidDens.alertRadiusBlocks = clampRaidDenAlertRadius(raidDensAlertRadiusBlocks);
        settings.raidDens.soundEnabled = raidDensSoundEnabled;
        settings.raidDens.customSound = safeString(raidDensCustomSound);
        settings.raidDens.soundVolume = clampFloat(raidDensSoundVolume, 0.0f, 4.0f, 1.0f);
        settings.raidDens.soundPitch = clampFloat(raidDensSoundPitch, 0.01f, 4.0f, 1.0f);

        // Values go through the snapshot's getters, so per-type volumes and pitches reach the
        // settings already clamped, and missing entries arrive as their defaults.
        for (AlertType type : AlertType.values()) {
            settings.types.put(type, types.getOrDefault(type, true));
            settings.soundTypes.put(type, soundTypes.getOrDefault(type, true));
            settings.customSoundTypes.put(type, safeString(customSoundTypes.get(type)));
            settings.setSoundVolume(type, getSoundTypeVolume(type));
            settings.setSoundPitch(type, getSoundTypePitch(type));
        }

        // The settings' species map is cleared and rebuilt, so any species absent from the
        // snapshot disappears from the settings. Each species gets a fresh
        // PokemonAlertSpecificEntry, so settings and snapshot share no entry objects.
        settings.specificPokemon.clear();
        for (Map.Entry<String, SpecificEntry> entry : specificPokemon.entrySet()) {
            String speciesId = PlayerAlertSettingsManager.normalizeSpeciesId(entry.getKey());
            if (speciesId.isBlank() || entry.getValue() == null) {
                continue;
            }
            com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry target = new com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry();
            entry.getValue().applyTo(target);
            settings.specificPokemon.put(speciesId, target);
        }
    }

    /**
     * For example, " custom " is trimmed and upper-cased to CUSTOM. Null, blank or unknown text
     * returns CUSTOM instead of letting valueOf throw.
     */
    private static PlayerAlertSettings.AlertProfile parseProfile(String raw) {
        if (raw == null || raw.isBlank()) {
            return PlayerAlertSettings.AlertProfile.CUSTOM;
        }
        try {
            return PlayerAlertSettings.AlertProfile.valueOf(raw.trim().toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return PlayerAlertSettings.AlertProfile.CUSTOM;
        }
    }

    /**
     * Works like parseProfile, but the fallback for null, blank or unknown text is SERVER_DEFAULT.
     */
    private static PlayerAlertSettings.DisplayModePreference parseMode(String raw) {
        if (raw == null || raw.isBlank()) {
            return PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT;
        }
        try {
            return PlayerAlertSettings.DisplayModePreference.valueOf(raw.trim().toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return PlayerAlertSettings.DisplayModePreference.SERVER_DEFAULT;
        }
    }

    /**
     * Limits the radius to 0 through 100000 inclusive. For example, -1 gives 0, 500 stays 500 and
     * 200000 gives 100000.
     */
    private static int clampRaidDenAlertRadius(int value) {
        return Math.max(0, Math.min(100000, value));
    }

    /**
     * Non-finite input returns the fallback; anything else is pinned to the range. With min 0.0,
     * max 4.0 and fallback 1.0: NaN gives 1.0, 4.5 gives 4.0, -0.2 gives 0.0 and 2.5 stays 2.5.
     */
    private static float clampFloat(float value, float min, float max, float fallback) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return fallback;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Turns null into "" and returns every other string unchanged, including blank ones.
     */
    private static String safeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Per-species settings carried inside the snapshot. It has value equality so that sameContent
     * can compare specificPokemon maps by content.
     */
    public static class SpecificEntry {
        public boolean enabled = true;
        public boolean alwaysAlert = true;
        public String customSound = "";
        public String customMessage = "";

        /**
         * Writes two booleans then two strings, in the order the decoder reads them. Null strings
         * are sent as "".
         */
        public static final class_9139<class_9129, SpecificEntry> CODEC = class_9139.method_56438((value, buf) -> {
            buf.method_52964(value.enabled);
            buf.method_52964(value.alwaysAlert);
            buf.method_10814(safeString(value.customSound));
            buf.method_10814(safeString(value.customMessage));
        }, buf -> {
            SpecificEntry value = new SpecificEntry();
            value.enabled = buf.readBoolean();
            value.alwaysAlert = buf.readBoolean();
            value.customSound = safeString(buf.method_19772());
            value.customMessage = safeString(buf.method_19772());
            return value;
        });

        public SpecificEntry() {
        }

        /**
         * Copies field by field. A null argument leaves the defaults, which the outer copy
         * constructor relies on for null map values.
         */
        public SpecificEntry(SpecificEntry other) {
            if (other == null) {
                return;
            }
            this.enabled = other.enabled;
            this.alwaysAlert = other.alwaysAlert;
            this.customSound = safeString(other.customSound);
            this.customMessage = safeString(other.customMessage);
        }

        /**
         * Converts a config entry into a snapshot entry. A null source yields a default entry, and
         * null strings become "".
         */
        public static SpecificEntry fromConfig(com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry source) {
            SpecificEntry value = new SpecificEntry();
            if (source == null) {
                return value;
            }

            value.enabled = source.enabled;
            value.alwaysAlert = source.alwaysAlert;
            value.customSound = safeString(source.customSound);
            value.customMessage = safeString(source.customMessage);
            return value;
        }

        /**
         * Writes this entry's four fields into the target. A null target is ignored.
         */
        public void applyTo(com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertSpecificEntry target) {
            if (target == null) {
                return;
            }

            target.enabled = enabled;
            target.alwaysAlert = alwaysAlert;
            target.customSound = safeString(customSound);
            target.customMessage = safeString(customMessage);
        }

        /**
         * Treats null and "" as equal for both strings, matching hashCode below, so entries that
         * sameContent considers equal also hash alike.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SpecificEntry other)) {
                return false;
            }
            return enabled == other.enabled
                    && alwaysAlert == other.alwaysAlert
                    && safeString(customSound).equals(safeString(other.customSound))
                    && safeString(customMessage).equals(safeString(other.customMessage));
        }

        @Override
        public int hashCode() {
            // Hashes the same normalized values that equals compares. For example, enabled true,
            // alwaysAlert false and both strings empty give 1231, then 31*1231+1237=39398, then
            // 1221338, then 37861478.
            int result = Boolean.hashCode(enabled);
            result = 31 * result + Boolean.hashCode(alwaysAlert);
            result = 31 * result + safeString(customSound).hashCode();
            result = 31 * result + safeString(customMessage).hashCode();
            return result;
        }
    }
}
