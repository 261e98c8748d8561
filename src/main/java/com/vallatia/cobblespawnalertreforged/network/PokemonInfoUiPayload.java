/*
 * Carries everything the Pokémon info screen needs as one custom network payload. ID names the
 * payload's channel, CODEC encodes a value with write() and decodes it with read(), and
 * method_56479 returns ID so the networking layer can pair a payload with that codec. write() and
 * read() move the 47 components in one fixed order of strings, booleans and ints, with no tag on
 * any field. Adding, removing or reordering a component therefore means changing the record
 * header, write() and read() together, or every later field decodes from the wrong bytes.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Everything the Pokémon info screen shows for one source (spawn, outbreak, raid den or safari
 * portal): the values, then the capture status, then the flags that allow each button and each
 * info line.
 */
public record PokemonInfoUiPayload(
        String spawnId,
        String sourceKind,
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
        boolean captureStatusAvailable,
        boolean alreadyCaptured,
        boolean allowDexButton,
        boolean allowGlowButton,
        boolean allowTeleportPlayerButton,
        boolean allowTeleportCoordsButton,
        boolean allowCoordinates,
        boolean allowCategory,
        boolean allowVariant,
        boolean allowLevel,
        boolean allowIvs,
        boolean allowIvTotal,
        boolean allowEvYield,
        boolean allowNature,
        boolean allowAbility,
        boolean allowGender,
        boolean allowJourneyMapWaypointButton
) implements class_8710 {
    /**
     * Sender and receiver must register this same identifier for a payload to be matched to CODEC.
     */
    public static final class_8710.class_9154<PokemonInfoUiPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "pokemon_info_ui")
    );

    /**
     * method_56438 takes an encoder of (value, buf) and a decoder of buf. The lambda adapts the
     * instance method write to that argument order, and read is used directly as a static factory.
     */
    public static final class_9139<class_9129, PokemonInfoUiPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            PokemonInfoUiPayload::read
    );

    /**
     * Every instance returns the one shared ID constant, whatever its field values.
     */
    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Reads the 47 components in declaration order, which must match write() one for one.
     */
    private static PokemonInfoUiPayload read(class_9129 buf) {
        // Argument order is the only link to write(), because each call consumes the next bytes.
        // For example, the fifth read is shiny's boolean only because write() sends four strings
        // before it. Each readInt takes a fixed four bytes, matching method_53002 on the sending
        // side.
        return new PokemonInfoUiPayload(
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    /**
     * Null strings are sent as "", so decoded fields are never null.
     */
    private void write(class_9129 buf) {
        // The four identity strings go first, so read() must make four string reads before it
        // reaches the shiny and radiant booleans.
        buf.method_10814(safe(spawnId));
        buf.method_10814(safe(sourceKind));
        buf.method_10814(safe(speciesId));
        buf.method_10814(safe(formId));
        buf.method_52964(shiny);
        buf.method_52964(radiant);
        buf.method_10814(safe(pokemonNameTranslationKey));
        buf.method_10814(safe(categoryTranslationKey));
        buf.method_10814(safe(variantText));
        // level sits alone between text fields and is mirrored by the single readInt after
        // variantText in read().
        buf.method_53002(level);
        buf.method_10814(safe(biomeTranslationKey));
        buf.method_10814(safe(nearestPlayerName));
        // This starts a run of fifteen consecutive ints: coordinates, then six IVs, then six EV
        // yields, each set in the stat order hp, atk, def, spa, spd, spe.
        buf.method_53002(x);
        buf.method_53002(y);
        buf.method_53002(z);
        buf.method_53002(hpIv);
        buf.method_53002(atkIv);
        buf.method_53002(defIv);
        buf.method_53002(spaIv);
        buf.method_53002(spdIv);
        buf.method_53002(speIv);
        buf.method_53002(hpEvYield);
        buf.method_53002(atkEvYield);
        buf.method_53002(defEvYield);
        buf.method_53002(spaEvYield);
        buf.method_53002(spdEvYield);
        buf.method_53002(speEvYield);
        buf.method_10814(safe(natureTranslationKey));
        buf.method_10814(safe(abilityTranslationKey));
        buf.method_10814(safe(genderTranslationKey));
        // Everything from here to the end is one of 17 booleans: the two capture-status values,
        // then the 15 allow flags. Swapping two of them would still decode without error, but it
        // would silently move one permission onto another button or line.
        buf.method_52964(captureStatusAvailable);
        buf.method_52964(alreadyCaptured);
        buf.method_52964(allowDexButton);
        buf.method_52964(allowGlowButton);
        buf.method_52964(allowTeleportPlayerButton);
        buf.method_52964(allowTeleportCoordsButton);
        buf.method_52964(allowCoordinates);
        buf.method_52964(allowCategory);
        buf.method_52964(allowVariant);
        buf.method_52964(allowLevel);
        buf.method_52964(allowIvs);
        buf.method_52964(allowIvTotal);
        buf.method_52964(allowEvYield);
        buf.method_52964(allowNature);
        buf.method_52964(allowAbility);
        buf.method_52964(allowGender);
        buf.method_52964(allowJourneyMapWaypointButton);
    }

    /**
     * After decoding, a component that was null cannot be told apart from one that was empty.
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
