package com.vallatia.cobblespawnalertreforged.capture;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Reads Cobblemon's per-player Pokédex by reflection, so Cobblemon stays an optional dependency.
 */
public final class PokemonCaptureStatusResolver {
    private PokemonCaptureStatusResolver() {}

    /**
     * TRUE when the player's Pokédex has this species (and, when formId is given, this form, as
     * Cobblemon keys form records by the same id it writes to "FormId") at knowledge CAUGHT; FALSE
     * when it has no such record or a lower knowledge. Null means unknown: no player or species,
     * or Cobblemon or its Pokédex cannot be reached.
     */
    public static Boolean resolve(class_3222 player, String speciesId, String formId) {
        if (player == null || speciesId == null || speciesId.isBlank()) return null;

        try {
            Class<?> cobblemonClz = Class.forName("com.cobblemon.mod.common.Cobblemon");
            Object cobblemon = cobblemonClz.getField("INSTANCE").get(null);
            Object dataManager = cobblemonClz.getMethod("getPlayerDataManager").invoke(cobblemon);
            if (dataManager == null) return null;

            Object pokedex = dataManager.getClass().getMethod("getPokedexData", UUID.class)
                    .invoke(dataManager, player.method_5667());
            if (pokedex == null) return null;

            // "pikachu" and "cobblemon:pikachu" name the same species.
            String id = speciesId.trim().toLowerCase(Locale.ROOT);
            class_2960 speciesKey = class_2960.method_12829(id.contains(":") ? id : "cobblemon:" + id);
            if (speciesKey == null) return null;

            Object speciesRecord = pokedex.getClass().getMethod("getSpeciesRecord", class_2960.class).invoke(pokedex, speciesKey);
            if (speciesRecord == null) return Boolean.FALSE;

            Object knowledgeHolder = speciesRecord;
            if (formId != null && !formId.isBlank()) {
                knowledgeHolder = speciesRecord.getClass().getMethod("getFormRecord", String.class)
                        .invoke(speciesRecord, formId.trim().toLowerCase(Locale.ROOT));
                if (knowledgeHolder == null) return Boolean.FALSE;
            }

            Object knowledge = knowledgeHolder.getClass().getMethod("getKnowledge").invoke(knowledgeHolder);
            return knowledge instanceof Enum<?> progress && "CAUGHT".equals(progress.name());
        } catch (Throwable t) {
            return null;
        }
    }
}
