/*
 * Asks for a sound to be played, carrying the sound id, volume, pitch and a reportResult flag
 * under the play_sound id. The codec delegates to write and read, which visit the four fields in
 * the same order.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CsarSoundPayload(
        String soundId,
        float volume,
        float pitch,
        boolean reportResult
) implements class_8710 {
    public static final class_8710.class_9154<CsarSoundPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "play_sound")
    );

    public static final class_9139<class_9129, CsarSoundPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            CsarSoundPayload::read
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * The same 256 bound on the id string is passed here and in write, so changing it on one side
     * alone breaks the pair.
     */
    private static CsarSoundPayload read(class_9129 buf) {
        return new CsarSoundPayload(
                buf.method_10800(256),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean()
        );
    }

    private void write(class_9129 buf) {
        // A null soundId is sent as an empty string.
        buf.method_10788(soundId == null ? "" : soundId, 256);
        buf.method_52941(volume);
        buf.method_52941(pitch);
        buf.method_52964(reportResult);
    }
}
