/*
 * Carries one MainConfigUiSnapshot under the save_main_config_ui id. The codec routes through the
 * instance write and the static read, and both hand off entirely to MainConfigUiSnapshot.CODEC.
 * The payload's bytes are therefore exactly that snapshot's encoding.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SaveMainConfigUiPayload(
        MainConfigUiSnapshot snapshot
) implements class_8710 {
    public static final class_8710.class_9154<SaveMainConfigUiPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "save_main_config_ui")
    );

    public static final class_9139<class_9129, SaveMainConfigUiPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            SaveMainConfigUiPayload::read
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static SaveMainConfigUiPayload read(class_9129 buf) {
        return new SaveMainConfigUiPayload(
                com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot.CODEC.decode(buf)
        );
    }

    private void write(class_9129 buf) {
        // OpenConfigHubPayload uses the same MainConfigUiSnapshot.CODEC, so a change to that
        // snapshot's layout changes both messages at once.
        com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot.CODEC.encode(buf, snapshot);
    }
}
