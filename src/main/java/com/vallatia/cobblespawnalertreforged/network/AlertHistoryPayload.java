/*
 * Carries a list of alert history entries and one flag under the open_alert_history id. CODEC
 * sends encoding through write and decoding through read. Both handle the entry count first, then
 * each EntryData in list order, then allowJourneyMapWaypointButton. EntryData does the same for
 * its own fields. The stream carries no field names, so read and write must visit every field in
 * the same order with matching calls, or every later field is misread.
 */
package com.vallatia.cobblespawnalertreforged.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AlertHistoryPayload(List<EntryData> entries, boolean allowJourneyMapWaypointButton) implements class_8710 {
    /**
     * Identifier the payload is registered and matched under; method_56479 returns it for every
     * instance.
     */
    public static final class_8710.class_9154<AlertHistoryPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "open_alert_history")
    );

    /**
     * Both directions go to the instance write and the static read below, so those two methods
     * define the byte layout.
     */
    public static final class_9139<class_9129, AlertHistoryPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            AlertHistoryPayload::read
    );

    /**
     * Compact constructor: a null list becomes empty, and any other list is copied with
     * List.copyOf. Later changes to the caller's list therefore do not reach the payload, and
     * List.copyOf rejects null elements.
     */
    public AlertHistoryPayload {
        entries = entries == null ? List.of() : List.copyOf(entries);
    }

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static AlertHistoryPayload read(class_9129 buf) {
        // A negative count from the stream is clamped to zero, so the result is an empty list
        // instead of a failure in the ArrayList constructor. The count also presizes the list.
        int size = Math.max(0, buf.method_10816());
        List<EntryData> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(EntryData.read(buf));
        }
        // The flag sits after all entries, matching write, so it can only be read once every entry
        // has been consumed.
        boolean allowJourneyMapWaypointButton = buf.readBoolean();
        return new AlertHistoryPayload(entries, allowJourneyMapWaypointButton);
    }

    private void write(class_9129 buf) {
        // The count goes first so that read knows how many EntryData blocks follow.
        buf.method_10804(entries.size());
        for (EntryData entry : entries) {
            entry.write(buf);
        }
        buf.method_52964(allowJourneyMapWaypointButton);
    }

    /**
     * One history row as sent: twelve strings, one long, four ints (level, x, y, z) and five
     * booleans, laid out in the order the components are declared.
     */
    public record EntryData(
            String historyId,
            String type,
            long createdAtMs,
            String sourceId,
            String sourceKind,
            String titleTranslationKey,
            String titleFallback,
            String speciesId,
            String categoryTranslationKey,
            String detailText,
            int level,
            String nearestPlayerName,
            String worldId,
            String biomeTranslationKey,
            int x,
            int y,
            int z,
            boolean active,
            boolean infoOnly,
            boolean canOpenUi,
            boolean canTpPlayer,
            boolean canTpCoords
    ) {
        /**
         * Reads the 22 fields by position in exactly the order write emits them. A string that was
         * null on the sending side arrives as an empty string, because write substitutes it.
         */
        private static EntryData read(class_9129 buf) {
            return new EntryData(
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readLong(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readInt(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean()
            );
        }

        private void write(class_9129 buf) {
            // Every string goes through safe, so a null field is sent as an empty string instead
            // of reaching the buffer call as null.
            buf.method_10814(safe(historyId));
            buf.method_10814(safe(type));
            buf.method_52974(createdAtMs);
            buf.method_10814(safe(sourceId));
            buf.method_10814(safe(sourceKind));
            buf.method_10814(safe(titleTranslationKey));
            buf.method_10814(safe(titleFallback));
            buf.method_10814(safe(speciesId));
            buf.method_10814(safe(categoryTranslationKey));
            buf.method_10814(safe(detailText));
            buf.method_53002(level);
            buf.method_10814(safe(nearestPlayerName));
            buf.method_10814(safe(worldId));
            buf.method_10814(safe(biomeTranslationKey));
            buf.method_53002(x);
            buf.method_53002(y);
            buf.method_53002(z);
            buf.method_52964(active);
            buf.method_52964(infoOnly);
            buf.method_52964(canOpenUi);
            buf.method_52964(canTpPlayer);
            buf.method_52964(canTpCoords);
        }

        /**
         * Null-to-empty helper used by EntryData.write for each string field.
         */
        private static String safe(String value) {
            return value == null ? "" : value;
        }
    }
}
