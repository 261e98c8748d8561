/*
 * Holds a flat, mutable copy of the main configuration's editable settings and moves it between a
 * MainConfig, a network buffer and other snapshots. fromConfig reads each MainConfig section into
 * fields, leaving a section's initializer defaults in place when that section is null, and applyTo
 * writes the fields back into whichever sections exist. CODEC writes every field in one fixed
 * order and reads them back in that same order, clamping and normalizing values as they arrive.
 * copyFrom, the copy constructor and copy duplicate a snapshot with the same sanitizing, and
 * sameContent compares two snapshots field by field. A new field has to be added to all of these
 * paths, at matching positions in the encoder and decoder.
 */
package com.vallatia.cobblespawnalertreforged.network;

import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.ui.PokemonRenderMode;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Field initializers double as defaults: a no-argument snapshot, the decoder's fresh instance and
 * any section fromConfig finds null all start from these values, so changing an initializer
 * changes the fallback in all three places.
 */
public class MainConfigUiSnapshot {
    /**
     * Default mode; the decoder and fromConfig also fall back to LEGACY_ONLY when the wire name or
     * the config value cannot supply one.
     */
    public MainConfig.PokemonInfoUiMode mode = MainConfig.PokemonInfoUiMode.LEGACY_ONLY;
    /**
     * Default render mode, and the fallback the decoder and fromConfig use when no usable value is
     * found.
     */
    public PokemonRenderMode renderMode = PokemonRenderMode.MODEL_3D;

    /**
     * Flags in this block map one-to-one onto MainConfig.PokemonInfoUi fields of the same name and
     * are copied both ways by fromConfig and applyTo(PokemonInfoUi).
     */
    public boolean showImage = true;
    public boolean showCategory = true;
    public boolean showVariant = true;
    public boolean showLevel = true;
    public boolean showBiome = true;
    public boolean showNearestPlayer = true;
    public boolean showCoordinates = true;
    public boolean showIvs = true;
    public boolean showIvTotal = true;
    public boolean showEvYield = true;
    public boolean showNature = true;
    public boolean showAbility = true;
    public boolean showGender = true;
    public boolean showGlowButton = true;
    public boolean showTeleportPlayerButton = true;
    public boolean showTeleportCoordsButton = true;
    public boolean showDexButton = true;

    /**
     * General alert switches from MainConfig.Alert, except showWorldLoadChatMessage, which
     * fromConfig and applyTo read from and write to MainConfig.messages instead.
     */
    public boolean alertsEnabled = true;
    public boolean alertSameDimensionOnly = true;
    public boolean ignoreNonNaturalSpawns = false;
    public boolean showWorldLoadChatMessage = true;
    public boolean despawnMessagesEnabled = true;

    /**
     * Per-category alert switches, one for each of the eight categories that also get their own
     * sound and glow color below.
     */
    public boolean alertShiny = true;
    public boolean alertRadiant = true;
    public boolean alertAlpha = true;
    public boolean alertLegendary = true;
    public boolean alertMythical = true;
    public boolean alertUltraBeast = true;
    public boolean alertParadox = true;
    public boolean alertStarter = true;
    /**
     * Level filter range. After fromConfig or decoding, both ends lie in 1..100 and minLevel is at
     * most maxLevel; values assigned directly are not checked until applyTo writes them out.
     */
    public boolean levelFilterEnabled = false;
    public int minLevel = 1;
    public int maxLevel = 100;

    /**
     * Display flags: the first eight map to MainConfig.Display, the last five to
     * Display.additionalPokemonInfo, which is only read or written when it is non-null.
     */
    public boolean displayShowCategory = true;
    public boolean displayShowAlpha = true;
    public boolean displayShowShiny = true;
    public boolean displayShowRadiant = true;
    public boolean displayShowLevel = true;
    public boolean displayShowNearestPlayer = true;
    public boolean displayShowCoordinates = true;
    public boolean displayShowBiome = true;
    public boolean displayShowIvs = true;
    /**
     * The only display flag that defaults to off.
     */
    public boolean displayShowEvYield = false;
    public boolean displayShowNature = true;
    public boolean displayShowAbility = true;
    public boolean displayShowGender = true;

    /**
     * Alert text colors. fromConfig, the decoder, copyFrom and applyTo all pass these through
     * AlertTextColors.normalizeColor with the literal shown here as fallback, so those literals
     * must stay in step with these initializers.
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

    /**
     * One default sound plus eight per-category entries, each an id string with a volume floored
     * at 0.0 and a pitch floored at 0.01 whenever it is decoded, copied, read from the config or
     * written to it.
     */
    public boolean soundsEnabled = true;
    public String defaultSound = "minecraft:entity.ender_dragon.growl";
    public float soundVolume = 1.0f;
    public float soundPitch = 1.0f;
    public String soundAlpha = "minecraft:entity.wither.spawn";
    public float soundAlphaVolume = 1.0f;
    public float soundAlphaPitch = 1.0f;
    public String soundShiny = "minecraft:entity.ender_dragon.growl";
    public float soundShinyVolume = 1.0f;
    public float soundShinyPitch = 1.0f;
    public String soundRadiant = "minecraft:entity.ender_dragon.growl";
    public float soundRadiantVolume = 1.0f;
    public float soundRadiantPitch = 1.0f;
    public String soundLegendary = "minecraft:entity.ender_dragon.growl";
    public float soundLegendaryVolume = 1.0f;
    public float soundLegendaryPitch = 1.0f;
    public String soundMythical = "minecraft:entity.ender_dragon.growl";
    public float soundMythicalVolume = 1.0f;
    public float soundMythicalPitch = 1.0f;
    public String soundUltraBeast = "minecraft:entity.ender_dragon.growl";
    public float soundUltraBeastVolume = 1.0f;
    public float soundUltraBeastPitch = 1.0f;
    public String soundParadox = "minecraft:entity.ender_dragon.growl";
    public float soundParadoxVolume = 1.0f;
    public float soundParadoxPitch = 1.0f;
    public String soundStarter = "minecraft:entity.ender_dragon.growl";
    public float soundStarterVolume = 1.0f;
    public float soundStarterPitch = 1.0f;

    /**
     * Click-through setting; the template string is carried as given, with only null turned into
     * an empty string.
     */
    public boolean pokemonClickEnabled = true;
    public String pokemonClickUrlTemplate = "https://www.cobbledex.info/mon/{species}";

    /**
     * ggMaxPerPlayer is floored at 0 by the decoder, fromConfig and applyTo, while copyFrom copies
     * it unchanged.
     */
    public boolean ggEnabled = true;
    public int ggMaxPerPlayer = 2;
    public String ggCommandTemplate = "/say GG {captor} !";

    /**
     * Glow colors are plain strings; unlike the alert colors they are only null-guarded, never
     * passed through normalizeColor.
     */
    public boolean glowEnabled = true;
    public String glowAlphaColor = "red";
    public String glowRadiantColor = "light_purple";
    public String glowShinyColor = "yellow";
    public String glowLegendaryColor = "gold";
    public String glowMythicalColor = "white";
    public String glowUltraBeastColor = "dark_purple";
    public String glowParadoxColor = "dark_red";
    public String glowStarterColor = "aqua";
    public String glowDefaultColor = "gray";

    /**
     * Cooldown in seconds, floored at 0 by the decoder, fromConfig and applyTo.
     */
    public boolean antiSpamEnabled = true;
    public int antiSpamCooldownSeconds = 10;

    /**
     * Pairs an encoder lambda with a decoder lambda. The stream carries no field names, tags or
     * version, only values in sequence, so both lambdas must handle the same types in exactly the
     * same order; writing one extra field without reading it would make every later read take
     * bytes meant for a different field.
     */
    public static final class_9139<class_9129, MainConfigUiSnapshot> CODEC = class_9139.method_56438(
            (value, buf) -> {
                // Enums travel as their constant names; a peer whose enum lacks that name falls
                // back to the default through readEnum instead of failing.
                buf.method_10814(value.mode.name());
                buf.method_10814(value.renderMode.name());

                // The seventeen PokemonInfoUi flags in declaration order; the decoder reads them
                // back in that same order.
                buf.method_52964(value.showImage);
                buf.method_52964(value.showCategory);
                buf.method_52964(value.showVariant);
                buf.method_52964(value.showLevel);
                buf.method_52964(value.showBiome);
                buf.method_52964(value.showNearestPlayer);
                buf.method_52964(value.showCoordinates);
                buf.method_52964(value.showIvs);
                buf.method_52964(value.showIvTotal);
                buf.method_52964(value.showEvYield);
                buf.method_52964(value.showNature);
                buf.method_52964(value.showAbility);
                buf.method_52964(value.showGender);
                buf.method_52964(value.showGlowButton);
                buf.method_52964(value.showTeleportPlayerButton);
                buf.method_52964(value.showTeleportCoordsButton);
                buf.method_52964(value.showDexButton);

                // Alert block: five general switches, eight per-category switches, the filter
                // flag, then the two level ints.
                buf.method_52964(value.alertsEnabled);
                buf.method_52964(value.alertSameDimensionOnly);
                buf.method_52964(value.ignoreNonNaturalSpawns);
                buf.method_52964(value.showWorldLoadChatMessage);
                buf.method_52964(value.despawnMessagesEnabled);
                buf.method_52964(value.alertShiny);
                buf.method_52964(value.alertRadiant);
                buf.method_52964(value.alertAlpha);
                buf.method_52964(value.alertLegendary);
                buf.method_52964(value.alertMythical);
                buf.method_52964(value.alertUltraBeast);
                buf.method_52964(value.alertParadox);
                buf.method_52964(value.alertStarter);
                buf.method_52964(value.levelFilterEnabled);
                // Levels are written unclamped; within the codec, range checks happen only on the
                // reading side.
                buf.method_53002(value.minLevel);
                buf.method_53002(value.maxLevel);

                // Thirteen display flags, the core eight followed by the five additional-info
                // flags.
                buf.method_52964(value.displayShowCategory);
                buf.method_52964(value.displayShowAlpha);
                buf.method_52964(value.displayShowShiny);
                buf.method_52964(value.displayShowRadiant);
                buf.method_52964(value.displayShowLevel);
                buf.method_52964(value.displayShowNearestPlayer);
                buf.method_52964(value.displayShowCoordinates);
                buf.method_52964(value.displayShowBiome);
                buf.method_52964(value.displayShowIvs);
                buf.method_52964(value.displayShowEvYield);
                buf.method_52964(value.displayShowNature);
                buf.method_52964(value.displayShowAbility);
                buf.method_52964(value.displayShowGender);

                // Strings pass through safeString before writing, so a null field goes out as an
                // empty string; the tag and pokemon colors are each followed directly by their
                // bold flag.
                buf.method_10814(safeString(value.alertColorTag));
                buf.method_52964(value.alertColorTagBold);
                buf.method_10814(safeString(value.alertColorPokemon));
                buf.method_52964(value.alertColorPokemonBold);
                buf.method_10814(safeString(value.alertColorCategory));
                buf.method_10814(safeString(value.alertColorPlayer));
                buf.method_10814(safeString(value.alertColorCoordinates));
                buf.method_10814(safeString(value.alertColorSecondary));
                buf.method_10814(safeString(value.alertColorSeparator));

                // Each sound entry goes out as id, volume, pitch: default first, then alpha,
                // shiny, radiant, legendary, mythical, ultra beast, paradox and starter.
                buf.method_52964(value.soundsEnabled);
                buf.method_10814(safeString(value.defaultSound));
                // Floats are written as stored; NaN, infinities or negative values are corrected
                // only when the decoder reads them.
                buf.method_52941(value.soundVolume);
                buf.method_52941(value.soundPitch);
                buf.method_10814(safeString(value.soundAlpha));
                buf.method_52941(value.soundAlphaVolume);
                buf.method_52941(value.soundAlphaPitch);
                buf.method_10814(safeString(value.soundShiny));
                buf.method_52941(value.soundShinyVolume);
                buf.method_52941(value.soundShinyPitch);
                buf.method_10814(safeString(value.soundRadiant));
                buf.method_52941(value.soundRadiantVolume);
                buf.method_52941(value.soundRadiantPitch);
                buf.method_10814(safeString(value.soundLegendary));
                buf.method_52941(value.soundLegendaryVolume);
                buf.method_52941(value.soundLegendaryPitch);
                buf.method_10814(safeString(value.soundMythical));
                buf.method_52941(value.soundMythicalVolume);
                buf.method_52941(value.soundMythicalPitch);
                buf.method_10814(safeString(value.soundUltraBeast));
                buf.method_52941(value.soundUltraBeastVolume);
                buf.method_52941(value.soundUltraBeastPitch);
                buf.method_10814(safeString(value.soundParadox));
                buf.method_52941(value.soundParadoxVolume);
                buf.method_52941(value.soundParadoxPitch);
                buf.method_10814(safeString(value.soundStarter));
                buf.method_52941(value.soundStarterVolume);
                buf.method_52941(value.soundStarterPitch);

                // Click setting: enabled flag, then the URL template string.
                buf.method_52964(value.pokemonClickEnabled);
                buf.method_10814(safeString(value.pokemonClickUrlTemplate));

                // GG block: enabled flag, per-player maximum as an int, then the command template.
                buf.method_52964(value.ggEnabled);
                buf.method_53002(value.ggMaxPerPlayer);
                buf.method_10814(safeString(value.ggCommandTemplate));

                // Glow block: enabled flag and nine color strings, the default color last.
                buf.method_52964(value.glowEnabled);
                buf.method_10814(safeString(value.glowAlphaColor));
                buf.method_10814(safeString(value.glowRadiantColor));
                buf.method_10814(safeString(value.glowShinyColor));
                buf.method_10814(safeString(value.glowLegendaryColor));
                buf.method_10814(safeString(value.glowMythicalColor));
                buf.method_10814(safeString(value.glowUltraBeastColor));
                buf.method_10814(safeString(value.glowParadoxColor));
                buf.method_10814(safeString(value.glowStarterColor));
                buf.method_10814(safeString(value.glowDefaultColor));

                // Anti-spam settings close the stream, so a field appended after them must also be
                // read after the cooldown in the decoder.
                buf.method_52964(value.antiSpamEnabled);
                buf.method_53002(value.antiSpamCooldownSeconds);
            },
            buf -> {
                // Fresh instance filled in write order; values are sanitized as they are read, and
                // the level pair is put in order only once every field is in.
                MainConfigUiSnapshot value = new MainConfigUiSnapshot();
                // readEnum maps an unknown or null name to LEGACY_ONLY instead of throwing, so one
                // bad mode string does not stop the remaining fields from being read.
                value.mode = readEnum(buf.method_19772(), MainConfig.PokemonInfoUiMode.class, MainConfig.PokemonInfoUiMode.LEGACY_ONLY);
                value.renderMode = readEnum(buf.method_19772(), PokemonRenderMode.class, PokemonRenderMode.MODEL_3D);

                // Booleans are taken as sent, with no normalizing needed.
                value.showImage = buf.readBoolean();
                value.showCategory = buf.readBoolean();
                value.showVariant = buf.readBoolean();
                value.showLevel = buf.readBoolean();
                value.showBiome = buf.readBoolean();
                value.showNearestPlayer = buf.readBoolean();
                value.showCoordinates = buf.readBoolean();
                value.showIvs = buf.readBoolean();
                value.showIvTotal = buf.readBoolean();
                value.showEvYield = buf.readBoolean();
                value.showNature = buf.readBoolean();
                value.showAbility = buf.readBoolean();
                value.showGender = buf.readBoolean();
                value.showGlowButton = buf.readBoolean();
                value.showTeleportPlayerButton = buf.readBoolean();
                value.showTeleportCoordsButton = buf.readBoolean();
                value.showDexButton = buf.readBoolean();

                // Alert switches, read in the same order the encoder wrote them.
                value.alertsEnabled = buf.readBoolean();
                value.alertSameDimensionOnly = buf.readBoolean();
                value.ignoreNonNaturalSpawns = buf.readBoolean();
                value.showWorldLoadChatMessage = buf.readBoolean();
                value.despawnMessagesEnabled = buf.readBoolean();
                value.alertShiny = buf.readBoolean();
                value.alertRadiant = buf.readBoolean();
                value.alertAlpha = buf.readBoolean();
                value.alertLegendary = buf.readBoolean();
                value.alertMythical = buf.readBoolean();
                value.alertUltraBeast = buf.readBoolean();
                value.alertParadox = buf.readBoolean();
                value.alertStarter = buf.readBoolean();
                value.levelFilterEnabled = buf.readBoolean();
                // clampLevel pins each end to 1..100, so 0 becomes 1 and 250 becomes 100; ordering
                // the pair waits until the end of the decoder.
                value.minLevel = clampLevel(buf.readInt());
                value.maxLevel = clampLevel(buf.readInt());

                // Display flags: the core eight, then the five additional-info flags.
                value.displayShowCategory = buf.readBoolean();
                value.displayShowAlpha = buf.readBoolean();
                value.displayShowShiny = buf.readBoolean();
                value.displayShowRadiant = buf.readBoolean();
                value.displayShowLevel = buf.readBoolean();
                value.displayShowNearestPlayer = buf.readBoolean();
                value.displayShowCoordinates = buf.readBoolean();
                value.displayShowBiome = buf.readBoolean();
                value.displayShowIvs = buf.readBoolean();
                value.displayShowEvYield = buf.readBoolean();
                value.displayShowNature = buf.readBoolean();
                value.displayShowAbility = buf.readBoolean();
                value.displayShowGender = buf.readBoolean();

                // Each color passes through normalizeColor with the same fallback literal as its
                // field initializer.
                value.alertColorTag = AlertTextColors.normalizeColor(buf.method_19772(), "gold");
                value.alertColorTagBold = buf.readBoolean();
                value.alertColorPokemon = AlertTextColors.normalizeColor(buf.method_19772(), "aqua");
                value.alertColorPokemonBold = buf.readBoolean();
                value.alertColorCategory = AlertTextColors.normalizeColor(buf.method_19772(), "light_purple");
                value.alertColorPlayer = AlertTextColors.normalizeColor(buf.method_19772(), "green");
                value.alertColorCoordinates = AlertTextColors.normalizeColor(buf.method_19772(), "yellow");
                value.alertColorSecondary = AlertTextColors.normalizeColor(buf.method_19772(), "gray");
                value.alertColorSeparator = AlertTextColors.normalizeColor(buf.method_19772(), "dark_gray");

                value.soundsEnabled = buf.readBoolean();
                // safeString turns a null read into an empty string.
                value.defaultSound = safeString(buf.method_19772());
                // Volume is floored at 0.0 and pitch at 0.01, and NaN or infinite values become
                // the floor, so a volume of -2 arrives as 0.0 and a pitch of 0 as 0.01.
                value.soundVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundAlpha = safeString(buf.method_19772());
                value.soundAlphaVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundAlphaPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundShiny = safeString(buf.method_19772());
                value.soundShinyVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundShinyPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundRadiant = safeString(buf.method_19772());
                value.soundRadiantVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundRadiantPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundLegendary = safeString(buf.method_19772());
                value.soundLegendaryVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundLegendaryPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundMythical = safeString(buf.method_19772());
                value.soundMythicalVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundMythicalPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundUltraBeast = safeString(buf.method_19772());
                value.soundUltraBeastVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundUltraBeastPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundParadox = safeString(buf.method_19772());
                value.soundParadoxVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundParadoxPitch = clampFloatMin(buf.readFloat(), 0.01f);
                value.soundStarter = safeString(buf.method_19772());
                value.soundStarterVolume = clampFloatMin(buf.readFloat(), 0.0f);
                value.soundStarterPitch = clampFloatMin(buf.readFloat(), 0.01f);

                // Click template is null-guarded only; its contents are not checked here.
                value.pokemonClickEnabled = buf.readBoolean();
                value.pokemonClickUrlTemplate = safeString(buf.method_19772());

                value.ggEnabled = buf.readBoolean();
                // Negative counts become 0, so -3 reads as 0; there is no upper bound.
                value.ggMaxPerPlayer = clampNonNegative(buf.readInt());
                value.ggCommandTemplate = safeString(buf.method_19772());

                // Glow colors are null-guarded here, not normalized like the alert colors.
                value.glowEnabled = buf.readBoolean();
                value.glowAlphaColor = safeString(buf.method_19772());
                value.glowRadiantColor = safeString(buf.method_19772());
                value.glowShinyColor = safeString(buf.method_19772());
                value.glowLegendaryColor = safeString(buf.method_19772());
                value.glowMythicalColor = safeString(buf.method_19772());
                value.glowUltraBeastColor = safeString(buf.method_19772());
                value.glowParadoxColor = safeString(buf.method_19772());
                value.glowStarterColor = safeString(buf.method_19772());
                value.glowDefaultColor = safeString(buf.method_19772());

                value.antiSpamEnabled = buf.readBoolean();
                // Floored at 0, matching ggMaxPerPlayer.
                value.antiSpamCooldownSeconds = clampNonNegative(buf.readInt());

                // Out-of-order ranges are swapped rather than rejected: min 80 and max 20 become
                // 20..80. This runs after clamping, so min 150 and max 5 first become 100 and 5,
                // then swap to 5..100.
                if (value.minLevel > value.maxLevel) {
                    int tmp = value.minLevel;
                    value.minLevel = value.maxLevel;
                    value.maxLevel = tmp;
                }
                // Every field has now been assigned from the stream.
                return value;
            }
    );

    /**
     * Every field keeps its initializer default.
     */
    public MainConfigUiSnapshot() {
    }

    /**
     * A null source leaves the initializer defaults in place instead of throwing.
     */
    public MainConfigUiSnapshot(MainConfigUiSnapshot other) {
        if (other == null) return;
        // copyFrom sanitizes strings, colors and floats on the way in, so the new instance can
        // differ from other where other holds nulls or out-of-range floats.
        copyFrom(other);
    }

    /**
     * Independent copy built through the copy constructor. Because copyFrom floors floats, a
     * source with soundPitch 0 yields a copy with 0.01, and sameContent between the two is then
     * false.
     */
    public MainConfigUiSnapshot copy() {
        return new MainConfigUiSnapshot(this);
    }

    /**
     * Overwrites every field of this instance from other, and a null source changes nothing.
     * Booleans, enums, levels, ggMaxPerPlayer and the cooldown are copied as-is; colors are
     * normalized, other strings null-guarded and floats floored.
     */
    public void copyFrom(MainConfigUiSnapshot other) {
        if (other == null) return;
        this.mode = other.mode;
        this.renderMode = other.renderMode;
        this.showImage = other.showImage;
        this.showCategory = other.showCategory;
        this.showVariant = other.showVariant;
        this.showLevel = other.showLevel;
        this.showBiome = other.showBiome;
        this.showNearestPlayer = other.showNearestPlayer;
        this.showCoordinates = other.showCoordinates;
        this.showIvs = other.showIvs;
        this.showIvTotal = other.showIvTotal;
        this.showEvYield = other.showEvYield;
        this.showNature = other.showNature;
        this.showAbility = other.showAbility;
        this.showGender = other.showGender;
        this.showGlowButton = other.showGlowButton;
        this.showTeleportPlayerButton = other.showTeleportPlayerButton;
        this.showTeleportCoordsButton = other.showTeleportCoordsButton;
        this.showDexButton = other.showDexButton;
        this.alertsEnabled = other.alertsEnabled;
        this.alertSameDimensionOnly = other.alertSameDimensionOnly;
        this.ignoreNonNaturalSpawns = other.ignoreNonNaturalSpawns;
        this.showWorldLoadChatMessage = other.showWorldLoadChatMessage;
        this.despawnMessagesEnabled = other.despawnMessagesEnabled;
        this.alertShiny = other.alertShiny;
        this.alertRadiant = other.alertRadiant;
        this.alertAlpha = other.alertAlpha;
        this.alertLegendary = other.alertLegendary;
        this.alertMythical = other.alertMythical;
        this.alertUltraBeast = other.alertUltraBeast;
        this.alertParadox = other.alertParadox;
        this.alertStarter = other.alertStarter;
        this.levelFilterEnabled = other.levelFilterEnabled;
        // Levels are copied without clamping or reordering, unlike fromConfig and the decoder, so
        // a min above max survives here.
        this.minLevel = other.minLevel;
        this.maxLevel = other.maxLevel;
        this.displayShowCategory = other.displayShowCategory;
        this.displayShowAlpha = other.displayShowAlpha;
        this.displayShowShiny = other.displayShowShiny;
        this.displayShowRadiant = other.displayShowRadiant;
        this.displayShowLevel = other.displayShowLevel;
        this.displayShowNearestPlayer = other.displayShowNearestPlayer;
        this.displayShowCoordinates = other.displayShowCoordinates;
        this.displayShowBiome = other.displayShowBiome;
        this.displayShowIvs = other.displayShowIvs;
        this.displayShowEvYield = other.displayShowEvYield;
        this.displayShowNature = other.displayShowNature;
        this.displayShowAbility = other.displayShowAbility;
        this.displayShowGender = other.displayShowGender;
        // Same normalizeColor fallbacks as the initializers and the decoder.
        this.alertColorTag = AlertTextColors.normalizeColor(other.alertColorTag, "gold");
        this.alertColorTagBold = other.alertColorTagBold;
        this.alertColorPokemon = AlertTextColors.normalizeColor(other.alertColorPokemon, "aqua");
        this.alertColorPokemonBold = other.alertColorPokemonBold;
        this.alertColorCategory = AlertTextColors.normalizeColor(other.alertColorCategory, "light_purple");
        this.alertColorPlayer = AlertTextColors.normalizeColor(other.alertColorPlayer, "green");
        this.alertColorCoordinates = AlertTextColors.normalizeColor(other.alertColorCoordinates, "yellow");
        this.alertColorSecondary = AlertTextColors.normalizeColor(other.alertColorSecondary, "gray");
        this.alertColorSeparator = AlertTextColors.normalizeColor(other.alertColorSeparator, "dark_gray");
        this.soundsEnabled = other.soundsEnabled;
        this.defaultSound = safeString(other.defaultSound);
        // Floors match the decoder: 0.0 for volumes and 0.01 for pitches.
        this.soundVolume = clampFloatMin(other.soundVolume, 0.0f);
        this.soundPitch = clampFloatMin(other.soundPitch, 0.01f);
        this.soundAlpha = safeString(other.soundAlpha);
        this.soundAlphaVolume = clampFloatMin(other.soundAlphaVolume, 0.0f);
        this.soundAlphaPitch = clampFloatMin(other.soundAlphaPitch, 0.01f);
        this.soundShiny = safeString(other.soundShiny);
        this.soundShinyVolume = clampFloatMin(other.soundShinyVolume, 0.0f);
        this.soundShinyPitch = clampFloatMin(other.soundShinyPitch, 0.01f);
        this.soundRadiant = safeString(other.soundRadiant);
        this.soundRadiantVolume = clampFloatMin(other.soundRadiantVolume, 0.0f);
        this.soundRadiantPitch = clampFloatMin(other.soundRadiantPitch, 0.01f);
        this.soundLegendary = safeString(other.soundLegendary);
        this.soundLegendaryVolume = clampFloatMin(other.soundLegendaryVolume, 0.0f);
        this.soundLegendaryPitch = clampFloatMin(other.soundLegendaryPitch, 0.01f);
        this.soundMythical = safeString(other.soundMythical);
        this.soundMythicalVolume = clampFloatMin(other.soundMythicalVolume, 0.0f);
        this.soundMythicalPitch = clampFloatMin(other.soundMythicalPitch, 0.01f);
        this.soundUltraBeast = safeString(other.soundUltraBeast);
        this.soundUltraBeastVolume = clampFloatMin(other.soundUltraBeastVolume, 0.0f);
        this.soundUltraBeastPitch = clampFloatMin(other.soundUltraBeastPitch, 0.01f);
        this.soundParadox = safeString(other.soundParadox);
        this.soundParadoxVolume = clampFloatMin(other.soundParadoxVolume, 0.0f);
        this.soundParadoxPitch = clampFloatMin(other.soundParadoxPitch, 0.01f);
        this.soundStarter = safeString(other.soundStarter);
        this.soundStarterVolume = clampFloatMin(other.soundStarterVolume, 0.0f);
        this.soundStarterPitch = clampFloatMin(other.soundStarterPitch, 0.01f);
        this.pokemonClickEnabled = other.pokemonClickEnabled;
        this.pokemonClickUrlTemplate = safeString(other.pokemonClickUrlTemplate);
        this.ggEnabled = other.ggEnabled;
        // Copied raw; a negative count stays until applyTo or a codec round trip floors it.
        this.ggMaxPerPlayer = other.ggMaxPerPlayer;
        this.ggCommandTemplate = safeString(other.ggCommandTemplate);
        this.glowEnabled = other.glowEnabled;
        this.glowAlphaColor = safeString(other.glowAlphaColor);
        this.glowRadiantColor = safeString(other.glowRadiantColor);
        this.glowShinyColor = safeString(other.glowShinyColor);
        this.glowLegendaryColor = safeString(other.glowLegendaryColor);
        this.glowMythicalColor = safeString(other.glowMythicalColor);
        this.glowUltraBeastColor = safeString(other.glowUltraBeastColor);
        this.glowParadoxColor = safeString(other.glowParadoxColor);
        this.glowStarterColor = safeString(other.glowStarterColor);
        this.glowDefaultColor = safeString(other.glowDefaultColor);
        this.antiSpamEnabled = other.antiSpamEnabled;
        this.antiSpamCooldownSeconds = other.antiSpamCooldownSeconds;
    }

    /**
     * Field-by-field equality; a null other gives false. Strings are compared after safeString, so
     * null and empty count as equal. Floats use Float.compare, which counts NaN equal to NaN but
     * 0.0 different from -0.0. Enums compare by identity. equals and hashCode are not overridden,
     * so collections still use identity.
     */
    public boolean sameContent(MainConfigUiSnapshot other) {
        if (other == null) return false;
        // Colors are compared as stored, not through normalizeColor, so two values that normalize
        // to the same color still count as different here.
        return mode == other.mode
                && renderMode == other.renderMode
                && showImage == other.showImage
                && showCategory == other.showCategory
                && showVariant == other.showVariant
                && showLevel == other.showLevel
                && showBiome == other.showBiome
                && showNearestPlayer == other.showNearestPlayer
                && showCoordinates == other.showCoordinates
                && showIvs == other.showIvs
                && showIvTotal == other.showIvTotal
                && showEvYield == other.showEvYield
                && showNature == other.showNature
                && showAbility == other.showAbility
                && showGender == other.showGender
                && showGlowButton == other.showGlowButton
                && showTeleportPlayerButton == other.showTeleportPlayerButton
                && showTeleportCoordsButton == other.showTeleportCoordsButton
                && showDexButton == other.showDexButton
                && alertsEnabled == other.alertsEnabled
                && alertSameDimensionOnly == other.alertSameDimensionOnly
                && ignoreNonNaturalSpawns == other.ignoreNonNaturalSpawns
                && showWorldLoadChatMessage == other.showWorldLoadChatMessage
                && despawnMessagesEnabled == other.despawnMessagesEnabled
                && alertShiny == other.alertShiny
                && alertRadiant == other.alertRadiant
                && alertAlpha == other.alertAlpha
                && alertLegendary == other.alertLegendary
                && alertMythical == other.alertMythical
                && alertUltraBeast == other.alertUltraBeast
                && alertParadox == other.alertParadox
                && alertStarter == other.alertStarter
                && levelFilterEnabled == other.levelFilterEnabled
                && minLevel == other.minLevel
                && maxLevel == other.maxLevel
                && displayShowCategory == other.displayShowCategory
                && displayShowAlpha == other.displayShowAlpha
                && displayShowShiny == other.displayShowShiny
                && displayShowRadiant == other.displayShowRadiant
                && displayShowLevel == other.displayShowLevel
                && displayShowNearestPlayer == other.displayShowNearestPlayer
                && displayShowCoordinates == other.displayShowCoordinates
                && displayShowBiome == other.displayShowBiome
                && displayShowIvs == other.displayShowIvs
                && displayShowEvYield == other.displayShowEvYield
                && displayShowNature == other.displayShowNature
                && displayShowAbility == other.displayShowAbility
                && displayShowGender == other.displayShowGender
                && safeString(alertColorTag).equals(safeString(other.alertColorTag))
                && alertColorTagBold == other.alertColorTagBold
                && safeString(alertColorPokemon).equals(safeString(other.alertColorPokemon))
                && alertColorPokemonBold == other.alertColorPokemonBold
                && safeString(alertColorCategory).equals(safeString(other.alertColorCategory))
                && safeString(alertColorPlayer).equals(safeString(other.alertColorPlayer))
                && safeString(alertColorCoordinates).equals(safeString(other.alertColorCoordinates))
                && safeString(alertColorSecondary).equals(safeString(other.alertColorSecondary))
                && safeString(alertColorSeparator).equals(safeString(other.alertColorSeparator))
                && soundsEnabled == other.soundsEnabled
                && safeString(defaultSound).equals(safeString(other.defaultSound))
                && Float.compare(soundVolume, other.soundVolume) == 0
                && Float.compare(soundPitch, other.soundPitch) == 0
                && safeString(soundAlpha).equals(safeString(other.soundAlpha))
                && Float.compare(soundAlphaVolume, other.soundAlphaVolume) == 0
                && Float.compare(soundAlphaPitch, other.soundAlphaPitch) == 0
                && safeString(soundShiny).equals(safeString(other.soundShiny))
                && Float.compare(soundShinyVolume, other.soundShinyVolume) == 0
                && Float.compare(soundShinyPitch, other.soundShinyPitch) == 0
                && safeString(soundRadiant).equals(safeString(other.soundRadiant))
                && Float.compare(soundRadiantVolume, other.soundRadiantVolume) == 0
                && Float.compare(soundRadiantPitch, other.soundRadiantPitch) == 0
                && safeString(soundLegendary).equals(safeString(other.soundLegendary))
                && Float.compare(soundLegendaryVolume, other.soundLegendaryVolume) == 0
                && Float.compare(soundLegendaryPitch, other.soundLegendaryPitch) == 0
                && safeString(soundMythical).equals(safeString(other.soundMythical))
                && Float.compare(soundMythicalVolume, other.soundMythicalVolume) == 0
                && Float.compare(soundMythicalPitch, other.soundMythicalPitch) == 0
                && safeString(soundUltraBeast).equals(safeString(other.soundUltraBeast))
                && Float.compare(soundUltraBeastVolume, other.soundUltraBeastVolume) == 0
                && Float.compare(soundUltraBeastPitch, other.soundUltraBeastPitch) == 0
                && safeString(soundParadox).equals(safeString(other.soundParadox))
                && Float.compare(soundParadoxVolume, other.soundParadoxVolume) == 0
                && Float.compare(soundParadoxPitch, other.soundParadoxPitch) == 0
                && safeString(soundStarter).equals(safeString(other.soundStarter))
                && Float.compare(soundStarterVolume, other.soundStarterVolume) == 0
                && Float.compare(soundStarterPitch, other.soundStarterPitch) == 0
                && pokemonClickEnabled == other.pokemonClickEnabled
                && safeString(pokemonClickUrlTemplate).equals(safeString(other.pokemonClickUrlTemplate))
                && ggEnabled == other.ggEnabled
                && ggMaxPerPlayer == other.ggMaxPerPlayer
                && safeString(ggCommandTemplate).equals(safeString(other.ggCommandTemplate))
                && glowEnabled == other.glowEnabled
                && safeString(glowAlphaColor).equals(safeString(other.glowAlphaColor))
                && safeString(glowRadiantColor).equals(safeString(other.glowRadiantColor))
                && safeString(glowShinyColor).equals(safeString(other.glowShinyColor))
                && safeString(glowLegendaryColor).equals(safeString(other.glowLegendaryColor))
                && safeString(glowMythicalColor).equals(safeString(other.glowMythicalColor))
                && safeString(glowUltraBeastColor).equals(safeString(other.glowUltraBeastColor))
                && safeString(glowParadoxColor).equals(safeString(other.glowParadoxColor))
                && safeString(glowStarterColor).equals(safeString(other.glowStarterColor))
                && safeString(glowDefaultColor).equals(safeString(other.glowDefaultColor))
                && antiSpamEnabled == other.antiSpamEnabled
                && antiSpamCooldownSeconds == other.antiSpamCooldownSeconds;
    }

    /**
     * Builds a snapshot from the loaded config. A null config returns pure defaults. Each null
     * section leaves its fields at their initializers, so a partial config yields a mix of
     * configured and default values.
     */
    public static MainConfigUiSnapshot fromConfig(MainConfig mainConfig) {
        MainConfigUiSnapshot snapshot = new MainConfigUiSnapshot();
        if (mainConfig == null) {
            return snapshot;
        }

        // showWorldLoadChatMessage comes from messages, not alert, even though the codec sends it
        // among the alert switches.
        if (mainConfig.messages != null) {
            snapshot.showWorldLoadChatMessage = mainConfig.messages.showWorldLoadChatMessage;
        }

        if (mainConfig.pokemonInfoUi != null) {
            MainConfig.PokemonInfoUi ui = mainConfig.pokemonInfoUi;
            // A null mode or renderMode in the config falls back to the initializer default, so
            // this path never puts a null enum into the snapshot.
            snapshot.mode = ui.mode == null ? MainConfig.PokemonInfoUiMode.LEGACY_ONLY : ui.mode;
            snapshot.renderMode = ui.renderMode == null ? PokemonRenderMode.MODEL_3D : ui.renderMode;
            snapshot.showImage = ui.showImage;
            snapshot.showCategory = ui.showCategory;
            snapshot.showVariant = ui.showVariant;
            snapshot.showLevel = ui.showLevel;
            snapshot.showBiome = ui.showBiome;
            snapshot.showNearestPlayer = ui.showNearestPlayer;
            snapshot.showCoordinates = ui.showCoordinates;
            snapshot.showIvs = ui.showIvs;
            snapshot.showIvTotal = ui.showIvTotal;
            snapshot.showEvYield = ui.showEvYield;
            snapshot.showNature = ui.showNature;
            snapshot.showAbility = ui.showAbility;
            snapshot.showGender = ui.showGender;
            snapshot.showGlowButton = ui.showGlowButton;
            snapshot.showTeleportPlayerButton = ui.showTeleportPlayerButton;
            snapshot.showTeleportCoordsButton = ui.showTeleportCoordsButton;
            snapshot.showDexButton = ui.showDexButton;
        }

        if (mainConfig.alert != null) {
            MainConfig.Alert alert = mainConfig.alert;
            snapshot.alertsEnabled = alert.enabled;
            snapshot.alertSameDimensionOnly = alert.sameDimensionOnly;
            snapshot.ignoreNonNaturalSpawns = alert.ignoreNonNaturalSpawns;
            snapshot.despawnMessagesEnabled = alert.despawnMessagesEnabled;
            snapshot.alertShiny = alert.alertShiny;
            snapshot.alertRadiant = alert.alertRadiant;
            snapshot.alertAlpha = alert.alertAlpha;
            snapshot.alertLegendary = alert.alertLegendary;
            snapshot.alertMythical = alert.alertMythical;
            snapshot.alertUltraBeast = alert.alertUltraBeast;
            snapshot.alertParadox = alert.alertParadox;
            snapshot.alertStarter = alert.alertStarter;
            // Level filter values are taken raw here and clamped only after every section has been
            // read.
            if (alert.levelFilter != null) {
                snapshot.levelFilterEnabled = alert.levelFilter.enabled;
                snapshot.minLevel = alert.levelFilter.minLevel;
                snapshot.maxLevel = alert.levelFilter.maxLevel;
            }
        }

        if (mainConfig.display != null) {
            MainConfig.Display display = mainConfig.display;
            snapshot.displayShowCategory = display.showCategory;
            snapshot.displayShowAlpha = display.showAlpha;
            snapshot.displayShowShiny = display.showShiny;
            snapshot.displayShowRadiant = display.showRadiant;
            snapshot.displayShowLevel = display.showLevel;
            snapshot.displayShowNearestPlayer = display.showNearestPlayer;
            snapshot.displayShowCoordinates = display.showCoordinates;
            snapshot.displayShowBiome = display.showBiome;
            // The five additional display flags keep their defaults when additionalPokemonInfo is
            // null.
            if (display.additionalPokemonInfo != null) {
                snapshot.displayShowIvs = display.additionalPokemonInfo.ivs;
                snapshot.displayShowEvYield = display.additionalPokemonInfo.evYield;
                snapshot.displayShowNature = display.additionalPokemonInfo.nature;
                snapshot.displayShowAbility = display.additionalPokemonInfo.ability;
                snapshot.displayShowGender = display.additionalPokemonInfo.gender;
            }
        }

        if (mainConfig.alertColors != null) {
            // Colors go through normalizeColor with the initializer literals as fallbacks.
            snapshot.alertColorTag = AlertTextColors.normalizeColor(mainConfig.alertColors.tag, "gold");
            snapshot.alertColorTagBold = mainConfig.alertColors.tagBold;
            snapshot.alertColorPokemon = AlertTextColors.normalizeColor(mainConfig.alertColors.pokemon, "aqua");
            snapshot.alertColorPokemonBold = mainConfig.alertColors.pokemonBold;
            snapshot.alertColorCategory = AlertTextColors.normalizeColor(mainConfig.alertColors.category, "light_purple");
            snapshot.alertColorPlayer = AlertTextColors.normalizeColor(mainConfig.alertColors.player, "green");
            snapshot.alertColorCoordinates = AlertTextColors.normalizeColor(mainConfig.alertColors.coordinates, "yellow");
            snapshot.alertColorSecondary = AlertTextColors.normalizeColor(mainConfig.alertColors.secondary, "gray");
            snapshot.alertColorSeparator = AlertTextColors.normalizeColor(mainConfig.alertColors.separator, "dark_gray");
        }

        if (mainConfig.sounds != null) {
            MainConfig.Sounds sounds = mainConfig.sounds;
            snapshot.soundsEnabled = sounds.enabled;
            snapshot.defaultSound = safeString(sounds.defaultSound);
            // Floats are floored as in the decoder, so a NaN volume in the config becomes 0.0.
            snapshot.soundVolume = clampFloatMin(sounds.volume, 0.0f);
            snapshot.soundPitch = clampFloatMin(sounds.pitch, 0.01f);
            snapshot.soundAlpha = safeString(sounds.alpha);
            snapshot.soundAlphaVolume = clampFloatMin(sounds.alphaVolume, 0.0f);
            snapshot.soundAlphaPitch = clampFloatMin(sounds.alphaPitch, 0.01f);
            snapshot.soundShiny = safeString(sounds.shiny);
            snapshot.soundShinyVolume = clampFloatMin(sounds.shinyVolume, 0.0f);
            snapshot.soundShinyPitch = clampFloatMin(sounds.shinyPitch, 0.01f);
            snapshot.soundRadiant = safeString(sounds.radiant);
            snapshot.soundRadiantVolume = clampFloatMin(sounds.radiantVolume, 0.0f);
            snapshot.soundRadiantPitch = clampFloatMin(sounds.radiantPitch, 0.01f);
            snapshot.soundLegendary = safeString(sounds.legendary);
            snapshot.soundLegendaryVolume = clampFloatMin(sounds.legendaryVolume, 0.0f);
            snapshot.soundLegendaryPitch = clampFloatMin(sounds.legendaryPitch, 0.01f);
            snapshot.soundMythical = safeString(sounds.mythical);
            snapshot.soundMythicalVolume = clampFloatMin(sounds.mythicalVolume, 0.0f);
            snapshot.soundMythicalPitch = clampFloatMin(sounds.mythicalPitch, 0.01f);
            snapshot.soundUltraBeast = safeString(sounds.ultraBeast);
            snapshot.soundUltraBeastVolume = clampFloatMin(sounds.ultraBeastVolume, 0.0f);
            snapshot.soundUltraBeastPitch = clampFloatMin(sounds.ultraBeastPitch, 0.01f);
            snapshot.soundParadox = safeString(sounds.paradox);
            snapshot.soundParadoxVolume = clampFloatMin(sounds.paradoxVolume, 0.0f);
            snapshot.soundParadoxPitch = clampFloatMin(sounds.paradoxPitch, 0.01f);
            snapshot.soundStarter = safeString(sounds.starter);
            snapshot.soundStarterVolume = clampFloatMin(sounds.starterVolume, 0.0f);
            snapshot.soundStarterPitch = clampFloatMin(sounds.starterPitch, 0.01f);
        }

        if (mainConfig.pokemonClick != null) {
            snapshot.pokemonClickEnabled = mainConfig.pokemonClick.enabled;
            // Template is null-guarded only.
            snapshot.pokemonClickUrlTemplate = safeString(mainConfig.pokemonClick.urlTemplate);
        }

        if (mainConfig.gg != null) {
            snapshot.ggEnabled = mainConfig.gg.enabled;
            // Taken raw; the post-pass near the end floors it at 0.
            snapshot.ggMaxPerPlayer = mainConfig.gg.maxPerPlayer;
            snapshot.ggCommandTemplate = safeString(mainConfig.gg.commandTemplate);
        }

        if (mainConfig.glow != null) {
            snapshot.glowEnabled = mainConfig.glow.enabled;
            // Glow colors are null-guarded, not normalized.
            snapshot.glowAlphaColor = safeString(mainConfig.glow.alphaColor);
            snapshot.glowRadiantColor = safeString(mainConfig.glow.radiantColor);
            snapshot.glowShinyColor = safeString(mainConfig.glow.shinyColor);
            snapshot.glowLegendaryColor = safeString(mainConfig.glow.legendaryColor);
            snapshot.glowMythicalColor = safeString(mainConfig.glow.mythicalColor);
            snapshot.glowUltraBeastColor = safeString(mainConfig.glow.ultraBeastColor);
            snapshot.glowParadoxColor = safeString(mainConfig.glow.paradoxColor);
            snapshot.glowStarterColor = safeString(mainConfig.glow.starterColor);
            snapshot.glowDefaultColor = safeString(mainConfig.glow.defaultColor);
        }

        if (mainConfig.antiSpam != null) {
            snapshot.antiSpamEnabled = mainConfig.antiSpam.enabled;
            // Taken raw; floored at 0 in the post-pass below.
            snapshot.antiSpamCooldownSeconds = mainConfig.antiSpam.cooldownSeconds;
        }

        // Post-pass shared by all sections: clamp levels to 1..100, floor both counts at 0, then
        // order the level pair. Because it runs last, defaults and configured values are treated
        // alike; for example, min 120 and max 30 become 100 and 30, then 30..100.
        snapshot.minLevel = clampLevel(snapshot.minLevel);
        snapshot.maxLevel = clampLevel(snapshot.maxLevel);
        snapshot.ggMaxPerPlayer = clampNonNegative(snapshot.ggMaxPerPlayer);
        snapshot.antiSpamCooldownSeconds = clampNonNegative(snapshot.antiSpamCooldownSeconds);
        if (snapshot.minLevel > snapshot.maxLevel) {
            int tmp = snapshot.minLevel;
            snapshot.minLevel = snapshot.maxLevel;
            snapshot.maxLevel = tmp;
        }

        return snapshot;
    }

    /**
     * Writes only the two enums and the seventeen flags into a PokemonInfoUi; a null target is
     * ignored. Values are written as stored, with no null or range checks.
     */
    public void applyTo(MainConfig.PokemonInfoUi ui) {
        if (ui == null) {
            return;
        }
        ui.mode = this.mode;
        ui.renderMode = this.renderMode;
        ui.showImage = this.showImage;
        ui.showCategory = this.showCategory;
        ui.showVariant = this.showVariant;
        ui.showLevel = this.showLevel;
        ui.showBiome = this.showBiome;
        ui.showNearestPlayer = this.showNearestPlayer;
        ui.showCoordinates = this.showCoordinates;
        ui.showIvs = this.showIvs;
        ui.showIvTotal = this.showIvTotal;
        ui.showEvYield = this.showEvYield;
        ui.showNature = this.showNature;
        ui.showAbility = this.showAbility;
        ui.showGender = this.showGender;
        ui.showGlowButton = this.showGlowButton;
        ui.showTeleportPlayerButton = this.showTeleportPlayerButton;
        ui.showTeleportCoordsButton = this.showTeleportCoordsButton;
        ui.showDexButton = this.showDexButton;
    }

    /**
     * Writes the snapshot back into an existing config. Null sections are skipped rather than
     * created, so their values are not stored anywhere. Clamping mirrors fromConfig, so the config
     * gets in-range values even if fields were set directly on the snapshot.
     */
    public void applyTo(MainConfig mainConfig) {
        if (mainConfig == null) {
            return;
        }

        // Written to messages, the same section fromConfig reads it from.
        if (mainConfig.messages != null) {
            mainConfig.messages.showWorldLoadChatMessage = this.showWorldLoadChatMessage;
        }

        // Reuses the PokemonInfoUi overload for the UI flags and enums.
        if (mainConfig.pokemonInfoUi != null) {
            applyTo(mainConfig.pokemonInfoUi);
        }

        if (mainConfig.alert != null) {
            mainConfig.alert.enabled = this.alertsEnabled;
            mainConfig.alert.sameDimensionOnly = this.alertSameDimensionOnly;
            mainConfig.alert.ignoreNonNaturalSpawns = this.ignoreNonNaturalSpawns;
            mainConfig.alert.despawnMessagesEnabled = this.despawnMessagesEnabled;
            mainConfig.alert.alertShiny = this.alertShiny;
            mainConfig.alert.alertRadiant = this.alertRadiant;
            mainConfig.alert.alertAlpha = this.alertAlpha;
            mainConfig.alert.alertLegendary = this.alertLegendary;
            mainConfig.alert.alertMythical = this.alertMythical;
            mainConfig.alert.alertUltraBeast = this.alertUltraBeast;
            mainConfig.alert.alertParadox = this.alertParadox;
            mainConfig.alert.alertStarter = this.alertStarter;
            // Levels are sanitized in locals, leaving this snapshot's own fields unchanged: min 0
            // and max -4 both clamp to 1, while min 90 and max 10 are stored as 10 and 90.
            if (mainConfig.alert.levelFilter != null) {
                int clampedMin = clampLevel(this.minLevel);
                int clampedMax = clampLevel(this.maxLevel);
                if (clampedMin > clampedMax) {
                    int tmp = clampedMin;
                    clampedMin = clampedMax;
                    clampedMax = tmp;
                }
                mainConfig.alert.levelFilter.enabled = this.levelFilterEnabled;
                mainConfig.alert.levelFilter.minLevel = clampedMin;
                mainConfig.alert.levelFilter.maxLevel = clampedMax;
            }
        }

        if (mainConfig.display != null) {
            mainConfig.display.showCategory = this.displayShowCategory;
            mainConfig.display.showAlpha = this.displayShowAlpha;
            mainConfig.display.showShiny = this.displayShowShiny;
            mainConfig.display.showRadiant = this.displayShowRadiant;
            mainConfig.display.showLevel = this.displayShowLevel;
            mainConfig.display.showNearestPlayer = this.displayShowNearestPlayer;
            mainConfig.display.showCoordinates = this.displayShowCoordinates;
            mainConfig.display.showBiome = this.displayShowBiome;
            // Additional display flags are written only when additionalPokemonInfo exists.
            if (mainConfig.display.additionalPokemonInfo != null) {
                mainConfig.display.additionalPokemonInfo.ivs = this.displayShowIvs;
                mainConfig.display.additionalPokemonInfo.evYield = this.displayShowEvYield;
                mainConfig.display.additionalPokemonInfo.nature = this.displayShowNature;
                mainConfig.display.additionalPokemonInfo.ability = this.displayShowAbility;
                mainConfig.display.additionalPokemonInfo.gender = this.displayShowGender;
            }
        }

        if (mainConfig.alertColors != null) {
            // Colors are normalized with the same fallbacks as on reading, so a null here becomes
            // the default color.
            mainConfig.alertColors.tag = AlertTextColors.normalizeColor(this.alertColorTag, "gold");
            mainConfig.alertColors.tagBold = this.alertColorTagBold;
            mainConfig.alertColors.pokemon = AlertTextColors.normalizeColor(this.alertColorPokemon, "aqua");
            mainConfig.alertColors.pokemonBold = this.alertColorPokemonBold;
            mainConfig.alertColors.category = AlertTextColors.normalizeColor(this.alertColorCategory, "light_purple");
            mainConfig.alertColors.player = AlertTextColors.normalizeColor(this.alertColorPlayer, "green");
            mainConfig.alertColors.coordinates = AlertTextColors.normalizeColor(this.alertColorCoordinates, "yellow");
            mainConfig.alertColors.secondary = AlertTextColors.normalizeColor(this.alertColorSecondary, "gray");
            mainConfig.alertColors.separator = AlertTextColors.normalizeColor(this.alertColorSeparator, "dark_gray");
        }

        if (mainConfig.sounds != null) {
            mainConfig.sounds.enabled = this.soundsEnabled;
            mainConfig.sounds.defaultSound = safeString(this.defaultSound);
            // Same floors as the decoder: 0.0 for volumes, 0.01 for pitches, with NaN and
            // infinities replaced by the floor.
            mainConfig.sounds.volume = clampFloatMin(this.soundVolume, 0.0f);
            mainConfig.sounds.pitch = clampFloatMin(this.soundPitch, 0.01f);
            mainConfig.sounds.alpha = safeString(this.soundAlpha);
            mainConfig.sounds.alphaVolume = clampFloatMin(this.soundAlphaVolume, 0.0f);
            mainConfig.sounds.alphaPitch = clampFloatMin(this.soundAlphaPitch, 0.01f);
            mainConfig.sounds.shiny = safeString(this.soundShiny);
            mainConfig.sounds.shinyVolume = clampFloatMin(this.soundShinyVolume, 0.0f);
            mainConfig.sounds.shinyPitch = clampFloatMin(this.soundShinyPitch, 0.01f);
            mainConfig.sounds.radiant = safeString(this.soundRadiant);
            mainConfig.sounds.radiantVolume = clampFloatMin(this.soundRadiantVolume, 0.0f);
            mainConfig.sounds.radiantPitch = clampFloatMin(this.soundRadiantPitch, 0.01f);
            mainConfig.sounds.legendary = safeString(this.soundLegendary);
            mainConfig.sounds.legendaryVolume = clampFloatMin(this.soundLegendaryVolume, 0.0f);
            mainConfig.sounds.legendaryPitch = clampFloatMin(this.soundLegendaryPitch, 0.01f);
            mainConfig.sounds.mythical = safeString(this.soundMythical);
            mainConfig.sounds.mythicalVolume = clampFloatMin(this.soundMythicalVolume, 0.0f);
            mainConfig.sounds.mythicalPitch = clampFloatMin(this.soundMythicalPitch, 0.01f);
            mainConfig.sounds.ultraBeast = safeString(this.soundUltraBeast);
            mainConfig.sounds.ultraBeastVolume = clampFloatMin(this.soundUltraBeastVolume, 0.0f);
            mainConfig.sounds.ultraBeastPitch = clampFloatMin(this.soundUltraBeastPitch, 0.01f);
            mainConfig.sounds.paradox = safeString(this.soundParadox);
            mainConfig.sounds.paradoxVolume = clampFloatMin(this.soundParadoxVolume, 0.0f);
            mainConfig.sounds.paradoxPitch = clampFloatMin(this.soundParadoxPitch, 0.01f);
            mainConfig.sounds.starter = safeString(this.soundStarter);
            mainConfig.sounds.starterVolume = clampFloatMin(this.soundStarterVolume, 0.0f);
            mainConfig.sounds.starterPitch = clampFloatMin(this.soundStarterPitch, 0.01f);
        }

        if (mainConfig.pokemonClick != null) {
            mainConfig.pokemonClick.enabled = this.pokemonClickEnabled;
            // Template is null-guarded before storing.
            mainConfig.pokemonClick.urlTemplate = safeString(this.pokemonClickUrlTemplate);
        }

        if (mainConfig.gg != null) {
            mainConfig.gg.enabled = this.ggEnabled;
            // Count floored at 0 before it reaches the config.
            mainConfig.gg.maxPerPlayer = clampNonNegative(this.ggMaxPerPlayer);
            mainConfig.gg.commandTemplate = safeString(this.ggCommandTemplate);
        }

        if (mainConfig.glow != null) {
            mainConfig.glow.enabled = this.glowEnabled;
            // Glow colors are null-guarded only.
            mainConfig.glow.alphaColor = safeString(this.glowAlphaColor);
            mainConfig.glow.radiantColor = safeString(this.glowRadiantColor);
            mainConfig.glow.shinyColor = safeString(this.glowShinyColor);
            mainConfig.glow.legendaryColor = safeString(this.glowLegendaryColor);
            mainConfig.glow.mythicalColor = safeString(this.glowMythicalColor);
            mainConfig.glow.ultraBeastColor = safeString(this.glowUltraBeastColor);
            mainConfig.glow.paradoxColor = safeString(this.glowParadoxColor);
            mainConfig.glow.starterColor = safeString(this.glowStarterColor);
            mainConfig.glow.defaultColor = safeString(this.glowDefaultColor);
        }

        if (mainConfig.antiSpam != null) {
            mainConfig.antiSpam.enabled = this.antiSpamEnabled;
            // Cooldown floored at 0 before it reaches the config.
            mainConfig.antiSpam.cooldownSeconds = clampNonNegative(this.antiSpamCooldownSeconds);
        }
    }

    /**
     * Pins a level to 1..100 inclusive: 0 becomes 1, 57 stays 57, 101 becomes 100.
     */
    private static int clampLevel(int value) {
        return Math.max(1, Math.min(100, value));
    }

    /**
     * Floors at 0 with no upper limit: -1 becomes 0, 30 stays 30.
     */
    private static int clampNonNegative(int value) {
        return Math.max(0, value);
    }

    /**
     * Floors a float at min and replaces NaN and both infinities with min, so even positive
     * infinity becomes the floor. With min 0.01: 0.5 stays 0.5, 0.0 becomes 0.01, NaN becomes
     * 0.01.
     */
    private static float clampFloatMin(float value, float min) {
        // Math.max returns NaN when either argument is NaN, so NaN has to be caught before it is
        // called.
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return min;
        }
        return Math.max(min, value);
    }

    /**
     * Maps null to the empty string and returns any other value unchanged; used before writing,
     * after reading and inside comparisons.
     */
    private static String safeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Looks up a constant by its exact, case-sensitive name. Enum.valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException for null; both are
     * caught here and the fallback is returned.
     */
    private static <E extends Enum<E>> E readEnum(String raw, Class<E> enumClass, E fallback) {
        try {
            return Enum.valueOf(enumClass, raw);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
