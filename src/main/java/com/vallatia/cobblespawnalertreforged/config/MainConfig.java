/*
 * Holds the client-facing alert settings as a tree of public fields with default values, grouped
 * into nested sections for alert filters, display toggles, colours, sounds, click and GG actions,
 * glow, anti-spam, messages and the info panel. Each section field is final and built eagerly, so
 * the tree's shape is fixed while its leaf values stay writable. A Gson @SerializedName renames
 * one sound key for JSON, and configVersion is a plain string stored with the defaults.
 */
package com.vallatia.cobblespawnalertreforged.config;

import com.google.gson.annotations.SerializedName;
import com.vallatia.cobblespawnalertreforged.ui.PokemonRenderMode;

public final class MainConfig {
    /**
     * Selects how the info feature is presented; PokemonInfoUi starts with LEGACY_ONLY.
     */
    public enum PokemonInfoUiMode {
        LEGACY_ONLY,
        UI_ONLY,
        HYBRID
    }

    /**
     * Nothing in this class reads or compares this value.
     */
    public String configVersion = "2.9.0";

    /**
     * Sections are final and created with the instance, so nested values can be read on a freshly
     * built config without null checks.
     */
    public final Alert alert = new Alert();

    public final Display display = new Display();

    public final AlertTextColors alertColors = new AlertTextColors();

    public final Sounds sounds = new Sounds();

    public final PokemonClick pokemonClick = new PokemonClick();

    public final GG gg = new GG();

    public final Glow glow = new Glow();

    public final AntiSpam antiSpam = new AntiSpam();

    public final Messages messages = new Messages();

    public final PokemonInfoUi pokemonInfoUi = new PokemonInfoUi();

    /**
     * Each category flag is independent of the others, and alertStarter is the only category flag
     * that starts off.
     */
    public static final class Alert {
        public boolean enabled = true;
        public boolean sameDimensionOnly = true;
        public boolean ignoreNonNaturalSpawns = false;

        public boolean alertShiny = true;
        public boolean alertRadiant = true;
        public boolean alertAlpha = true;

        public boolean alertLegendary = true;
        public boolean alertMythical = true;
        public boolean alertUltraBeast = true;
        public boolean alertParadox = true;
        public boolean alertStarter = false;

        public boolean despawnMessagesEnabled = true;

        public final LevelFilter levelFilter = new LevelFilter();
    }

    /**
     * Off by default; the defaults span levels 1 to 100, and nothing here keeps minLevel at or
     * below maxLevel.
     */
    public static final class LevelFilter {
        public boolean enabled = false;
        public int minLevel = 1;
        public int maxLevel = 100;
    }

    /**
     * In AdditionalPokemonInfo, evYield is the only toggle that starts off.
     */
    public static final class Display {
        public boolean showCategory = true;
        public boolean showAlpha = true;
        public boolean showShiny = true;
        public boolean showRadiant = true;
        public boolean showLevel = true;
        public boolean showNearestPlayer = true;
        public boolean showCoordinates = true;
        public boolean showBiome = true;
        public final AdditionalPokemonInfo additionalPokemonInfo = new AdditionalPokemonInfo();
    }

    public static final class AdditionalPokemonInfo {
        public boolean ivs = true;
        public boolean evYield = false;
        public boolean nature = true;
        public boolean ability = true;
        public boolean gender = true;
    }

    public static final class Messages {
        public boolean showWorldLoadChatMessage = true;
    }

    /**
     * These toggles are separate from Display, so showEvYield starts on here while Display's
     * evYield starts off; anchor is a free-form string rather than an enum, so a mistyped value is
     * not rejected by this class.
     */
    public static final class PokemonInfoUi {
        public PokemonInfoUiMode mode = PokemonInfoUiMode.LEGACY_ONLY;
        public PokemonRenderMode renderMode = PokemonRenderMode.MODEL_3D;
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
        public String anchor = "MIDDLE_LEFT";
    }

    /**
     * Each alert category has its own sound id, volume and pitch, all starting at 1.0f.
     */
    public static final class Sounds {
        public boolean enabled = true;
        /**
         * The JSON key is "default", which cannot be a Java field name because it is a keyword.
         */
        @SerializedName("default")
        public String defaultSound = "minecraft:entity.ender_dragon.growl";
        public float volume = 1.0f;
        public float pitch = 1.0f;

        public String alpha = "minecraft:entity.wither.spawn";
        public float alphaVolume = 1.0f;
        public float alphaPitch = 1.0f;

        public String shiny = "minecraft:entity.ender_dragon.growl";
        public float shinyVolume = 1.0f;
        public float shinyPitch = 1.0f;

        public String radiant = "minecraft:entity.ender_dragon.growl";
        public float radiantVolume = 1.0f;
        public float radiantPitch = 1.0f;

        public String legendary = "minecraft:entity.ender_dragon.growl";
        public float legendaryVolume = 1.0f;
        public float legendaryPitch = 1.0f;

        public String mythical = "minecraft:entity.ender_dragon.growl";
        public float mythicalVolume = 1.0f;
        public float mythicalPitch = 1.0f;

        public String ultraBeast = "minecraft:entity.ender_dragon.growl";
        public float ultraBeastVolume = 1.0f;
        public float ultraBeastPitch = 1.0f;

        public String paradox = "minecraft:entity.ender_dragon.growl";
        public float paradoxVolume = 1.0f;
        public float paradoxPitch = 1.0f;

        public String starter = "minecraft:entity.ender_dragon.growl";
        public float starterVolume = 1.0f;
        public float starterPitch = 1.0f;
    }

    public static final class PokemonClick {
        public boolean enabled = true;
        /**
         * {species} is a placeholder token; this class performs no substitution.
         */
        public String urlTemplate = "https://www.cobbledex.info/mon/{species}";
    }

    public static final class GG {
        public boolean enabled = true;
        /**
         * maxPerPlayer defaults to 2, and commandTemplate holds a {captor} placeholder token.
         */
        public int maxPerPlayer = 2;
        public String commandTemplate = "/say GG {captor} !";
    }

    /**
     * Colour names are plain strings, one for each category matching the Alert flags, plus
     * defaultColor.
     */
    public static final class Glow {
        public boolean enabled = true;
        public String alphaColor = "red";
        public String radiantColor = "light_purple";
        public String shinyColor = "yellow";
        public String legendaryColor = "gold";
        public String mythicalColor = "white";
        public String ultraBeastColor = "dark_purple";
        public String paradoxColor = "dark_red";
        public String starterColor = "aqua";
        public String defaultColor = "gray";
    }

    public static final class AntiSpam {
        public boolean enabled = true;
        /**
         * Zero or negative values are not rejected here.
         */
        public int cooldownSeconds = 10;
    }
}
