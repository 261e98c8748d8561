/*
 * Reply under the sound_test_result id that pairs a sound id with whether it was found. write
 * sends the id and then the flag, and read takes them back in that order.
 */
package com.vallatia.cobblespawnalertreforged.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CsarSoundResultPayload(
        String soundId,
        boolean found
) implements class_8710 {
    public static final class_8710.class_9154<CsarSoundResultPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("cobblespawnalertreforged", "sound_test_result")
    );

    public static final class_9139<class_9129, CsarSoundResultPayload> CODEC = class_9139.method_56438(
            (value, buf) -> value.write(buf),
            CsarSoundResultPayload::read
    );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Uses the same 256 bound on the id string as write and as CsarSoundPayload, so an id that
     * fits in the request also fits here.
     */
    private static CsarSoundResultPayload read(class_9129 buf) {
        return new CsarSoundResultPayload(
                buf.method_10800(256),
                buf.readBoolean()
        );
    }

    private void write(class_9129 buf) {
        // A null soundId goes out as an empty string.
        buf.method_10788(soundId == null ? "" : soundId, 256);
        buf.method_52964(found);
    }
}
