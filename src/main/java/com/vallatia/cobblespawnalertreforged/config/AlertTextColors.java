/*
 * Holds the chat color for each alert text part as a lowercase color name checked against
 * AVAILABLE_COLORS, plus bold flags for the tag and the Pokémon name. normalizeColor does the
 * checking: copyFrom passes every color field through it with that field's default, formatting
 * turns a stored name into a class_124 constant, and nextColor steps through the list for cycling
 * selectors.
 */
package com.vallatia.cobblespawnalertreforged.config;

import java.util.Locale;

import net.minecraft.class_124;

/**
 * Persisted text colors for the selectable chat formatting parts.
 *
 * <p>The class stores color names instead of raw Minecraft
 * formatting objects.</p>
 */
public class AlertTextColors {
    /**
     * Order matters: nextColor moves through this array by index and wraps around, so reordering
     * it changes the cycling sequence. formatting upper-cases these names to look up class_124
     * constants by name.
     */
    public static final String[] AVAILABLE_COLORS = {
            "black",
            "dark_blue",
            "dark_green",
            "dark_aqua",
            "dark_red",
            "dark_purple",
            "gold",
            "gray",
            "dark_gray",
            "blue",
            "green",
            "aqua",
            "red",
            "light_purple",
            "yellow",
            "white"
    };

    public String tag = "gold";
    public boolean tagBold = true;
    public String pokemon = "aqua";
    public boolean pokemonBold = true;
    public String category = "light_purple";
    public String player = "green";
    public String coordinates = "yellow";
    public String secondary = "gray";
    public String separator = "dark_gray";

    public AlertTextColors() {}

    public AlertTextColors(AlertTextColors other) {
        copyFrom(other);
    }

    /**
     * A null or unknown color in other becomes that field's default, and a null other resets every
     * field. These defaults must stay in step with the field initializers and resetToDefaults.
     */
    public void copyFrom(AlertTextColors other) {
        if (other == null) {
            resetToDefaults();
            return;
        }

        this.tag = normalizeColor(other.tag, "gold");
        this.tagBold = other.tagBold;
        this.pokemon = normalizeColor(other.pokemon, "aqua");
        this.pokemonBold = other.pokemonBold;
        this.category = normalizeColor(other.category, "light_purple");
        this.player = normalizeColor(other.player, "green");
        this.coordinates = normalizeColor(other.coordinates, "yellow");
        this.secondary = normalizeColor(other.secondary, "gray");
        this.separator = normalizeColor(other.separator, "dark_gray");
    }

    public void resetToDefaults() {
        this.tag = "gold";
        this.tagBold = true;
        this.pokemon = "aqua";
        this.pokemonBold = true;
        this.category = "light_purple";
        this.player = "green";
        this.coordinates = "yellow";
        this.secondary = "gray";
        this.separator = "dark_gray";
    }

    public static String normalizeColor(String raw, String fallback) {
        // Matching ignores case and surrounding spaces, so " Gold " becomes "gold". Null becomes
        // an empty string, which matches no entry and yields fallback. The fallback itself is
        // returned without being checked.
        String value = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        for (String color : AVAILABLE_COLORS) {
            if (color.equals(value)) {
                return color;
            }
        }
        return fallback;
    }

    public static class_124 formatting(String raw, class_124 fallback) {
        // With a null fallback the default name is white. Otherwise the default name is the
        // fallback's method_537 string.
        String normalized = normalizeColor(raw, fallback == null ? "white" : fallback.method_537());
        try {
            return class_124.valueOf(normalized.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            // Reached when the normalized name is not a class_124 constant, for example when a
            // fallback string outside the list passes through normalizeColor unchanged.
            return fallback == null ? class_124.field_1068 : fallback;
        }
    }

    public static String nextColor(String current, int direction) {
        // An unrecognized current normalizes to white, which sits at index 15, so the step starts
        // from there.
        String normalized = normalizeColor(current, "white");
        int index = 0;
        for (int i = 0; i < AVAILABLE_COLORS.length; i++) {
            if (AVAILABLE_COLORS[i].equals(normalized)) {
                index = i;
                break;
            }
        }
        // floorMod keeps negative steps in range: from black at index 0 with direction -1,
        // floorMod(-1, 16) = 15, which gives white.
        int next = Math.floorMod(index + direction, AVAILABLE_COLORS.length);
        return AVAILABLE_COLORS[next];
    }
}
