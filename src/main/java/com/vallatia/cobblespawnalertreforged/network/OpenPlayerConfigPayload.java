/*
 * Wraps a single PlayerConfigUiSnapshot under the open_player_config id. The codec hands the whole
 * encode and decode to PlayerConfigUiSnapshot.CODEC, so the payload's bytes are exactly that
 * snapshot's layout.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenPlayerConfigPayload(
        PlayerConfigUiSnapshot snapshot
) implements class_8710 {
    public static final class_9154<OpenPlayerConfigPayload> ID = new class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "open_player_config")
    );

    public static final class_9139<class_9129, OpenPlayerConfigPayload> CODEC = class_9139.method_56438(
            (value, buf) -> PlayerConfigUiSnapshot.CODEC.encode(buf, value.snapshot()),
            buf -> new OpenPlayerConfigPayload(PlayerConfigUiSnapshot.CODEC.decode(buf))
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
