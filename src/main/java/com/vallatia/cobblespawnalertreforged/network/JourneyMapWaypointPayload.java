/*
 * Carries what a waypoint needs under the journeymap_waypoint id: source kind, title key and
 * fallback, world id, and integer x, y and z. CODEC delegates to write, which sends the four
 * strings and then the three coordinates. It also delegates to read, which takes them back in the
 * same order into the record constructor.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record JourneyMapWaypointPayload(
        String sourceKind,
        String titleTranslationKey,
        String titleFallback,
        String worldId,
        int x,
        int y,
        int z
) implements class_8710 {
    public static final class_8710.class_9154<JourneyMapWaypointPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "journeymap_waypoint")
    );

    public static final class_9139<class_9129, JourneyMapWaypointPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            JourneyMapWaypointPayload::read
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Fields are read by position. The four strings share one type, so reordering record
     * components without changing write and read together would swap values silently.
     */
    private static JourneyMapWaypointPayload read(class_9129 buf) {
        return new JourneyMapWaypointPayload(
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt()
        );
    }

    private void write(class_9129 buf) {
        // safe turns a null string into an empty one before writing, so a null field on the sender
        // arrives as an empty string.
        buf.method_10814(safe(sourceKind));
        buf.method_10814(safe(titleTranslationKey));
        buf.method_10814(safe(titleFallback));
        buf.method_10814(safe(worldId));
        buf.method_53002(x);
        buf.method_53002(y);
        buf.method_53002(z);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
