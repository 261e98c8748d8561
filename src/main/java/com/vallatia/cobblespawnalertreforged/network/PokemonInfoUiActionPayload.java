/*
 * Sends a source kind, source id and action string under the pokemon_info_ui_action id.
 * PokemonInfoUiNetworking registers the server receiver that passes these three strings to
 * PokemonInfoUiActionHandler. write sends them in record order and read rebuilds them in that
 * order.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PokemonInfoUiActionPayload(
        String sourceKind,
        String sourceId,
        String action
) implements class_8710 {
    public static final class_9154<PokemonInfoUiActionPayload> ID = new class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "pokemon_info_ui_action")
    );

    public static final class_9139<class_9129, PokemonInfoUiActionPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            PokemonInfoUiActionPayload::read
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static PokemonInfoUiActionPayload read(class_9129 buf) {
        return new PokemonInfoUiActionPayload(buf.method_19772(), buf.method_19772(), buf.method_19772());
    }

    private void write(class_9129 buf) {
        // The order sourceKind, sourceId, action must stay the same as in read, since all three
        // are plain strings read by position.
        buf.method_10814(sourceKind);
        buf.method_10814(sourceId);
        buf.method_10814(action);
    }
}
