/*
 * Editable copy of the pokemon alert configuration, used both by a settings screen and for sending
 * over the network. It holds a default rule (alwaysAlert, custom sound, custom message) plus
 * per-species SpecificEntry rules. fromConfig builds a snapshot from a PokemonConfig and applyTo
 * writes it back. copy and sameContent let a caller edit a copy and test whether it differs from
 * the original, and CODEC serializes it. Species keys pass through
 * PokemonConfig.normalizeSpeciesId in the lookup helpers, fromConfig, applyTo and decoding, and
 * most paths map null strings to empty.
 */
package com.vallatia.cobblespawnalertreforged.network;

import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class PokemonConfigUiSnapshot {
    public boolean defaultAlwaysAlert;
    public String defaultCustomSound;
    public String defaultCustomMessage;
    /**
     * Insertion-ordered, so encoding and any iteration over the rules follow the order in which
     * entries were added or decoded.
     */
    public LinkedHashMap<String, SpecificEntry> specific;

    public PokemonConfigUiSnapshot() {
        defaultAlwaysAlert = false;
        defaultCustomSound = "";
        defaultCustomMessage = "";
        specific = new LinkedHashMap<>();
    }

    /**
     * Deep copy. Fields start at the defaults, so a null source gives the same result as the
     * no-arg constructor. Each SpecificEntry is copied, so editing the copy leaves the source
     * untouched. Keys are not normalized here; a null key only becomes an empty string.
     */
    public PokemonConfigUiSnapshot(PokemonConfigUiSnapshot other) {
        defaultAlwaysAlert = false;
        defaultCustomSound = "";
        defaultCustomMessage = "";
        specific = new LinkedHashMap<>();
        if (other == null) {
            return;
        }
        this.defaultAlwaysAlert = other.defaultAlwaysAlert;
        this.defaultCustomSound = safeString(other.defaultCustomSound);
        this.defaultCustomMessage = safeString(other.defaultCustomMessage);
        for (Map.Entry<String, SpecificEntry> entry : other.specific.entrySet()) {
            this.specific.put(safeString(entry.getKey()), new SpecificEntry(entry.getValue()));
        }
    }

    public PokemonConfigUiSnapshot copy() {
        return new PokemonConfigUiSnapshot(this);
    }

    /**
     * Null and empty strings compare equal. Equal map sizes plus every key of this map being
     * present in the other mean both hold the same key set. Keys are matched as stored, without
     * normalization, and entry order is ignored.
     */
    public boolean sameContent(PokemonConfigUiSnapshot other) {
        if (other == null) {
            return false;
        }
        if (this.defaultAlwaysAlert != other.defaultAlwaysAlert) {
            return false;
        }
        if (!safeString(this.defaultCustomSound).equals(safeString(other.defaultCustomSound))) {
            return false;
        }
        if (!safeString(this.defaultCustomMessage).equals(safeString(other.defaultCustomMessage))) {
            return false;
        }
        if (this.specific.size() != other.specific.size()) {
            return false;
        }
        for (Map.Entry<String, SpecificEntry> entry : this.specific.entrySet()) {
            SpecificEntry otherEntry = other.specific.get(entry.getKey());
            if (otherEntry == null) {
                return false;
            }
            if (!entry.getValue().sameContent(otherEntry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null config gives the default snapshot. Map keys are normalized, and entries whose
     * normalized id is blank or whose rule is null are dropped. If two keys normalize to the same
     * id, the one met later in the config map's iteration replaces the earlier.
     */
    public static PokemonConfigUiSnapshot fromConfig(PokemonConfig config) {
        PokemonConfigUiSnapshot snapshot = new PokemonConfigUiSnapshot();
        if (config == null) {
            return snapshot;
        }

        if (config.defaultRule != null) {
            snapshot.defaultAlwaysAlert = config.defaultRule.alwaysAlert;
            snapshot.defaultCustomSound = safeString(config.defaultRule.customSound);
            snapshot.defaultCustomMessage = safeString(config.defaultRule.customMessage);
        }

        if (config.specific != null) {
            for (Map.Entry<String, PokemonConfig.SpecificRule> entry : config.specific.entrySet()) {
                String speciesId = PokemonConfig.normalizeSpeciesId(entry.getKey());
                PokemonConfig.SpecificRule value = entry.getValue();
                if (speciesId.isBlank() || value == null) {
                    continue;
                }
                snapshot.specific.put(speciesId, SpecificEntry.fromConfig(value));
            }
        }

        return snapshot;
    }

    public void applyTo(PokemonConfig config) {
        if (config == null) {
            return;
        }

        // Creates the default rule when absent so the three assignments below have a target.
        if (config.defaultRule == null) {
            config.defaultRule = new PokemonConfig.DefaultRule();
        }
        config.defaultRule.alwaysAlert = defaultAlwaysAlert;
        config.defaultRule.customSound = safeString(defaultCustomSound);
        config.defaultRule.customMessage = safeString(defaultCustomMessage);

        // The config's specific map is cleared and rebuilt, not merged, so a species removed from
        // the snapshot disappears from the config too. Blank ids and null entries are skipped, and
        // each kept entry becomes a fresh SpecificRule.
        config.specific.clear();
        for (Map.Entry<String, SpecificEntry> entry : specific.entrySet()) {
            String speciesId = PokemonConfig.normalizeSpeciesId(entry.getKey());
            if (speciesId.isBlank() || entry.getValue() == null) {
                continue;
            }
            config.specific.put(speciesId, entry.getValue().toConfigRule());
        }
    }

    public SpecificEntry getSpecific(String speciesId) {
        return specific.get(PokemonConfig.normalizeSpeciesId(speciesId));
    }

    /**
     * A species without an entry gets a new SpecificEntry: enabled, alwaysAlert true, empty sound
     * and message. It is stored in the map, so edits made through the returned object persist.
     */
    public SpecificEntry getOrCreateSpecific(String speciesId) {
        String normalized = PokemonConfig.normalizeSpeciesId(speciesId);
        return specific.computeIfAbsent(normalized, ignored -> new SpecificEntry());
    }

    public void removeSpecific(String speciesId) {
        specific.remove(PokemonConfig.normalizeSpeciesId(speciesId));
    }

    public boolean hasSpecific(String speciesId) {
        return specific.containsKey(PokemonConfig.normalizeSpeciesId(speciesId));
    }

    private static String safeString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Layout: the default flag, the two default strings and an entry count, then for each entry
     * the key string followed by SpecificEntry.CODEC's four fields. The count is written with
     * method_53002 and read back with readInt by the decoder below.
     */
    public static final class_9139<class_9129, PokemonConfigUiSnapshot> CODEC = class_9139.method_56438(
            (value, buf) -> {
                buf.method_52964(value.defaultAlwaysAlert);
                buf.method_10814(safeString(value.defaultCustomSound));
                buf.method_10814(safeString(value.defaultCustomMessage));

                buf.method_53002(value.specific.size());
                for (Map.Entry<String, SpecificEntry> entry : value.specific.entrySet()) {
                    buf.method_10814(safeString(entry.getKey()));
                    SpecificEntry.CODEC.encode(buf, entry.getValue());
                }
            },
            buf -> {
                PokemonConfigUiSnapshot value = new PokemonConfigUiSnapshot();
                value.defaultAlwaysAlert = buf.readBoolean();
                value.defaultCustomSound = safeString(buf.method_19772());
                value.defaultCustomMessage = safeString(buf.method_19772());

                // A negative count is clamped to zero, yielding no entries.
                int size = Math.max(0, buf.readInt());
                for (int i = 0; i < size; i++) {
                    // The entry is decoded even when its id turns out blank, which keeps the
                    // stream aligned for the next entry. Blank ids are then discarded, and if the
                    // same normalized id appears twice, the last entry read wins.
                    String speciesId = PokemonConfig.normalizeSpeciesId(buf.method_19772());
                    SpecificEntry entry = SpecificEntry.CODEC.decode(buf);
                    if (speciesId.isBlank() || entry == null) {
                        continue;
                    }
                    value.specific.put(speciesId, entry);
                }
                return value;
            }
    );

    /**
     * Per-species rule. Unlike the default rule, a new entry starts enabled and with alwaysAlert
     * true.
     */
    public static class SpecificEntry {
        public boolean enabled;
        public boolean alwaysAlert;
        public String customSound;
        public String customMessage;

        public SpecificEntry() {
            enabled = true;
            alwaysAlert = true;
            customSound = "";
            customMessage = "";
        }

        /**
         * A null source keeps the defaults. Otherwise all four fields are copied, with null
         * strings mapped to empty.
         */
        public SpecificEntry(SpecificEntry other) {
            enabled = true;
            alwaysAlert = true;
            customSound = "";
            customMessage = "";
            if (other == null) {
                return;
            }
            this.enabled = other.enabled;
            this.alwaysAlert = other.alwaysAlert;
            this.customSound = safeString(other.customSound);
            this.customMessage = safeString(other.customMessage);
        }

        /**
         * A null rule yields an entry with the constructor defaults.
         */
        public static SpecificEntry fromConfig(PokemonConfig.SpecificRule rule) {
            SpecificEntry entry = new SpecificEntry();
            if (rule == null) {
                return entry;
            }
            entry.enabled = rule.enabled;
            entry.alwaysAlert = rule.alwaysAlert;
            entry.customSound = safeString(rule.customSound);
            entry.customMessage = safeString(rule.customMessage);
            return entry;
        }

        /**
         * Builds a new SpecificRule each call, so the config never shares an object with the
         * snapshot.
         */
        public PokemonConfig.SpecificRule toConfigRule() {
            PokemonConfig.SpecificRule rule = new PokemonConfig.SpecificRule();
            rule.enabled = enabled;
            rule.alwaysAlert = alwaysAlert;
            rule.customSound = safeString(customSound);
            rule.customMessage = safeString(customMessage);
            return rule;
        }

        /**
         * A null and an empty sound or message count as equal.
         */
        public boolean sameContent(SpecificEntry other) {
            if (other == null) {
                return false;
            }
            return this.enabled == other.enabled
                    && this.alwaysAlert == other.alwaysAlert
                    && Objects.equals(safeString(this.customSound), safeString(other.customSound))
                    && Objects.equals(safeString(this.customMessage), safeString(other.customMessage));
        }

        /**
         * Fixed four-field layout: enabled, alwaysAlert, customSound, customMessage, in that order
         * on both sides.
         */
        public static final class_9139<class_9129, SpecificEntry> CODEC = class_9139.method_56438(
                (value, buf) -> {
                    buf.method_52964(value.enabled);
                    buf.method_52964(value.alwaysAlert);
                    buf.method_10814(safeString(value.customSound));
                    buf.method_10814(safeString(value.customMessage));
                },
                buf -> {
                    SpecificEntry value = new SpecificEntry();
                    value.enabled = buf.readBoolean();
                    value.alwaysAlert = buf.readBoolean();
                    value.customSound = safeString(buf.method_19772());
                    value.customMessage = safeString(buf.method_19772());
                    return value;
                }
        );
    }
}
