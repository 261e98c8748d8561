/*
 * Fixed set of alert categories, each pairing a lowercase command token with a lang-file
 * translation key; fromCommandName turns user-typed text back into a constant.
 */
package com.vallatia.cobblespawnalertreforged.alerts;

import java.util.Locale;

/**
 * Stable identifiers used by commands and server defaults.
 *
 * Important: Display names are intentionally not stored in this enum.
 * Visible text comes from lang files through translationKey().
 */
public enum AlertType {
    LEGENDARY("legendary", "cobblespawnalertreforged.alert_type.legendary"),
    MYTHICAL("mythical", "cobblespawnalertreforged.alert_type.mythical"),
    ULTRA_BEAST("ultra_beast", "cobblespawnalertreforged.alert_type.ultra_beast"),
    PARADOX("paradox", "cobblespawnalertreforged.alert_type.paradox"),
    STARTER("starter", "cobblespawnalertreforged.alert_type.starter"),
    ALPHA("alpha", "cobblespawnalertreforged.alert_type.alpha"),
    SHINY("shiny", "cobblespawnalertreforged.alert_type.shiny"),
    RADIANT("radiant", "cobblespawnalertreforged.alert_type.radiant");

    private final String commandName;
    private final String translationKey;

    AlertType(String commandName, String translationKey) {
        this.commandName = commandName;
        this.translationKey = translationKey;
    }

    public String commandName() {
        return commandName;
    }

    public String translationKey() {
        return translationKey;
    }

    /**
     * Input is trimmed and lowercased before a linear scan of the eight constants, so "
     * Ultra_Beast " resolves to ULTRA_BEAST; null or unmatched text returns null instead of
     * throwing, so callers must check the result.
     */
    public static AlertType fromCommandName(String raw) {
        if (raw == null) {
            return null;
        }

        // Locale.ROOT keeps case folding independent of the server's default locale.
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        for (AlertType type : values()) {
            if (type.commandName.equals(normalized)) {
                return type;
            }
        }

        return null;
    }
}
