/*
 * Bundles three configuration snapshots (main, pokemon and server) into one message under the
 * open_config_hub id. The codec writes each snapshot with that type's own CODEC and decodes them
 * in the same fixed order. Each snapshot class owns its own layout, and this payload only fixes
 * the sequence.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenConfigHubPayload(
        MainConfigUiSnapshot mainSnapshot,
        PokemonConfigUiSnapshot pokemonSnapshot,
        ServerConfigUiSnapshot serverSnapshot
) implements class_8710 {
    public static final class_9154<OpenConfigHubPayload> ID = new class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "open_config_hub")
    );

    public static final class_9139<class_9129, OpenConfigHubPayload> CODEC = class_9139.method_56438(
            (value, buf) -> {
                // The order main, pokemon, server must match the decoder below. Each decoder
                // starts where the previous one stopped, so a swap would read one snapshot's bytes
                // as another's.
                MainConfigUiSnapshot.CODEC.encode(buf, value.mainSnapshot());
                PokemonConfigUiSnapshot.CODEC.encode(buf, value.pokemonSnapshot());
                ServerConfigUiSnapshot.CODEC.encode(buf, value.serverSnapshot());
            },
            buf -> new OpenConfigHubPayload(
                    MainConfigUiSnapshot.CODEC.decode(buf),
                    PokemonConfigUiSnapshot.CODEC.decode(buf),
                    ServerConfigUiSnapshot.CODEC.decode(buf)
            )
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
