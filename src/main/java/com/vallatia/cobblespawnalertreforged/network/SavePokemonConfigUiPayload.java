/*
 * Wraps a Pokémon config UI snapshot as a network payload, routing encoding through the private
 * write method and decoding through the static read factory, both of which defer to
 * PokemonConfigUiSnapshot.CODEC.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SavePokemonConfigUiPayload(PokemonConfigUiSnapshot snapshot) implements class_8710 {
    /**
     * Under the shared mod namespace, the path "save_pokemon_config_ui" is what tells this payload
     * apart from the player and server config saves.
     */
    public static final class_8710.class_9154<SavePokemonConfigUiPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblespawnalertreforged", "save_pokemon_config_ui"));

    /**
     * The encoder lambda calls write on the payload instance and the decoder is the static read,
     * so the two must go on using one codec to keep the byte layout symmetric.
     */
    public static final class_9139<class_9129, SavePokemonConfigUiPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            SavePokemonConfigUiPayload::read
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Builds a new record from whatever the snapshot codec decodes, with nothing read before or
     * after it.
     */
    private static SavePokemonConfigUiPayload read(class_9129 buf) {
        return new SavePokemonConfigUiPayload(PokemonConfigUiSnapshot.CODEC.decode(buf));
    }

    private void write(class_9129 buf) {
        PokemonConfigUiSnapshot.CODEC.encode(buf, this.snapshot);
    }
}
