/*
 * Immutable record grouping what the info UI shows for a Pokémon: identity and look, translation
 * keys, level, biome, nearest player, block position, IVs, EV yields, and nature, ability and
 * gender keys.
 */
package com.vallatia.cobblespawnalertreforged.ui;

/**
 * alreadyCaptured is a boxed Boolean, so null is a third state distinct from true and false.
 */
public record PokemonInfoUiData(
        String spawnId,
        String speciesId,
        String formId,
        boolean shiny,
        boolean radiant,
        String pokemonNameTranslationKey,
        String categoryTranslationKey,
        String variantText,
        int level,
        String biomeTranslationKey,
        String nearestPlayerName,
        int x,
        int y,
        int z,
        int hpIv,
        int atkIv,
        int defIv,
        int spaIv,
        int spdIv,
        int speIv,
        int hpEvYield,
        int atkEvYield,
        int defEvYield,
        int spaEvYield,
        int spdEvYield,
        int speEvYield,
        String natureTranslationKey,
        String abilityTranslationKey,
        String genderTranslationKey,
        Boolean alreadyCaptured
) {
}
