/*
 * Client-side helper that builds a readable waypoint name, asks JourneyMapWaypointBridge to create
 * the waypoint, and tells the local player whether it worked. A name is a translated prefix chosen
 * by source kind, followed by " - " and a title resolved from a translation key or its fallback
 * text. createFromHistory first replaces generic mod-owned title keys with a species name.
 */
package com.vallatia.cobblespawnalertreforged.compat.journeymap;

import com.vallatia.cobblespawnalertreforged.network.JourneyMapWaypointPayload;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class JourneyMapWaypointClient {
    private JourneyMapWaypointClient() {
    }

    public static boolean create(JourneyMapWaypointPayload payload) {
        if (payload == null) {
            return false;
        }

        String name = buildName(payload.sourceKind(), payload.titleTranslationKey(), payload.titleFallback());
        return create(name, payload.worldId(), payload.x(), payload.y(), payload.z());
    }

    public static boolean createFromHistory(String sourceKind, String titleTranslationKey, String titleFallback,
                                            String speciesId, String worldId, int x, int y, int z) {
        String titleKey = safe(titleTranslationKey);
        String fallback = safe(titleFallback);

        // A blank key, or one in the mod's own namespace, is replaced only when a species id is
        // present; e.g. key cobblespawnalertreforged.x with species cobblemon:mr_mime becomes
        // cobblemon.species.mr_mime.name with fallback "Mr mime".
        if ((titleKey.isBlank() || isGenericEventTitle(titleKey)) && speciesId != null && !speciesId.isBlank()) {
            titleKey = speciesTranslationKey(speciesId);
            fallback = prettySpecies(speciesId);
        }

        return create(buildName(sourceKind, titleKey, fallback), worldId, x, y, z);
    }

    public static boolean isAvailable() {
        return JourneyMapWaypointBridge.isAvailable();
    }

    private static boolean create(String name, String worldId, int x, int y, int z) {
        class_310 client = class_310.method_1551();
        // The unavailable message is sent only when field_1724 is non-null; false is returned
        // either way, without calling the bridge.
        if (!JourneyMapWaypointBridge.isAvailable()) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43471("cobblespawnalertreforged.journeymap.unavailable").method_27692(class_124.field_1061), false);
            }
            return false;
        }

        boolean created = JourneyMapWaypointBridge.create(name, worldId, x, y, z);
        if (client.field_1724 != null) {
            // Both outcomes send a translated message with the name as argument, styled with
            // field_1060 on success and field_1061 on failure.
            client.field_1724.method_7353(class_2561.method_43469(
                    created ? "cobblespawnalertreforged.journeymap.created" : "cobblespawnalertreforged.journeymap.failed",
                    name
            ).method_27692(created ? class_124.field_1060 : class_124.field_1061), false);
        }
        return created;
    }

    private static String buildName(String sourceKind, String titleTranslationKey, String titleFallback) {
        // Matching ignores case and a null kind becomes empty, so unknown or missing kinds get the
        // generic alert prefix.
        String prefixKey = switch (safe(sourceKind).toLowerCase()) {
            case "spawn" -> "cobblespawnalertreforged.journeymap.prefix.pokemon";
            case "outbreak" -> "cobblespawnalertreforged.journeymap.prefix.outbreak";
            case "raid_den" -> "cobblespawnalertreforged.journeymap.prefix.raid_den";
            case "safari_portal" -> "cobblespawnalertreforged.journeymap.prefix.safari";
            default -> "cobblespawnalertreforged.journeymap.prefix.alert";
        };

        String prefix = class_2561.method_43471(prefixKey).getString();
        String title = resolveTitle(titleTranslationKey, titleFallback);
        // With a blank title the name is only the prefix; otherwise it is the prefix text, then "
        // - ", then the title.
        return title.isBlank() ? prefix : prefix + " - " + title;
    }

    private static String resolveTitle(String translationKey, String fallback) {
        if (translationKey != null && !translationKey.isBlank()) {
            String translated = class_2561.method_43471(translationKey).getString();
            // A translation equal to the key itself is treated as untranslated, and the fallback
            // is used instead.
            if (!translated.equals(translationKey)) {
                return translated;
            }
        }
        return safe(fallback);
    }

    private static boolean isGenericEventTitle(String key) {
        return key.startsWith("cobblespawnalertreforged.");
    }

    private static String speciesTranslationKey(String speciesId) {
        // Splitting with limit 2 cuts only at the first colon; an id without a colon gets the
        // cobblemon namespace, e.g. pikachu gives cobblemon.species.pikachu.name.
        String[] split = speciesId.split(":", 2);
        String namespace = split.length == 2 ? split[0] : "cobblemon";
        String path = split.length == 2 ? split[1] : speciesId;
        return namespace + ".species." + path + ".name";
    }

    private static String prettySpecies(String speciesId) {
        // Drops the namespace, turns underscores and hyphens into spaces and upper-cases only the
        // first character, e.g. cobblemon:tapu-koko gives "Tapu koko"; an id that becomes blank,
        // such as "a:", yields the translated generic pokemon label.
        String raw = speciesId.contains(":") ? speciesId.split(":", 2)[1] : speciesId;
        raw = raw.replace('_', ' ').replace('-', ' ').trim();
        if (raw.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.value.pokemon").getString();
        }
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
