/*
 * Wraps a player's config UI snapshot as a network payload, with its whole wire form delegated to
 * PlayerConfigUiSnapshot.CODEC.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SavePlayerConfigPayload(PlayerConfigUiSnapshot snapshot) implements class_8710 {
    /**
     * The path "save_player_config" under the mod namespace has to stay distinct from the other
     * payload paths, because method_56479 reports this one ID for every instance.
     */
    public static final class_8710.class_9154<SavePlayerConfigPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblespawnalertreforged", "save_player_config"));

    /**
     * The payload adds no bytes of its own, so the encoder and decoder stay in step only while
     * both use the same snapshot codec.
     */
    public static final class_9139<class_9129, SavePlayerConfigPayload> CODEC = class_9139.method_56438(
            (value, buf) -> PlayerConfigUiSnapshot.CODEC.encode(buf, value.snapshot()),
            buf -> new SavePlayerConfigPayload(PlayerConfigUiSnapshot.CODEC.decode(buf))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
