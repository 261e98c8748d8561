/*
 * Lists the rarity categories, each with an id string, a translation key for display and a
 * class_124 value, and a visibility check that reports whether a category should be shown.
 */
package com.vallatia.cobblespawnalertreforged.rarity;

import net.minecraft.class_124;

public enum Category {
    LEGENDARY("legendary", "cobblespawnalertreforged.category.legendary", class_124.field_1065),
    MYTHICAL("mythical", "cobblespawnalertreforged.category.mythical", class_124.field_1068),
    ULTRA_BEAST("ultra_beast", "cobblespawnalertreforged.category.ultra_beast", class_124.field_1064),
    PARADOX("paradox", "cobblespawnalertreforged.category.paradox", class_124.field_1079),
    STARTER("starter", "cobblespawnalertreforged.category.starter", class_124.field_1075),
    /**
     * NONE has an empty translation key, so it fails isVisible on both counts.
     */
    NONE("none", "", class_124.field_1080);

    private final String id;
    private final String translationKey;
    private final class_124 color;

    Category(String id, String translationKey, class_124 color) {
        this.id = id;
        this.translationKey = translationKey;
        this.color = color;
    }

    public String id() {
        return this.id;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public class_124 color() {
        return this.color;
    }

    /**
     * Only NONE is hidden among the current constants, since the other five have non-blank keys. A
     * new constant with a blank key would be hidden as well.
     */
    public boolean isVisible() {
        return this != NONE && !this.translationKey.isBlank();
    }
}
