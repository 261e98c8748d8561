/*
 * Immutable holder for the stats shown on hover: six IVs, six EV yields, and translation keys for
 * nature, ability and gender.
 */
package com.vallatia.cobblespawnalertreforged.ui;

public record PokemonHoverData(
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
        String genderTranslationKey
) {
}
