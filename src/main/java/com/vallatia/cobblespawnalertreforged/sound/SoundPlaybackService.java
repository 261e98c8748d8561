/*
 * Turns a raw sound id string into a class_2960 and sends it, together with volume and pitch, to
 * one player as a CsarSoundPayload. Playback and test runs differ only in the reportResult flag
 * the client receives.
 */
package com.vallatia.cobblespawnalertreforged.sound;

import com.vallatia.cobblespawnalertreforged.network.CsarSoundPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class SoundPlaybackService {
    private SoundPlaybackService() {
    }

    /**
     * Returns null when the input is null or blank, and otherwise parses the trimmed text. Callers
     * treat any null result as an unusable id.
     */
    public static class_2960 parseSoundId(String rawSoundId) {
        if (rawSoundId == null || rawSoundId.isBlank()) {
            return null;
        }

        return class_2960.method_12829(rawSoundId.trim());
    }

    public static boolean playTo(class_3222 player, String rawSoundId, float volume, float pitch) {
        return sendToClient(player, rawSoundId, volume, pitch, false);
    }

    public static boolean testTo(class_3222 player, String rawSoundId, float volume, float pitch) {
        return sendToClient(player, rawSoundId, volume, pitch, true);
    }

    /**
     * The checks run in order, for player, then id, then whether the client can receive the
     * payload, and the first one that fails returns false without sending anything.
     */
    private static boolean sendToClient(class_3222 player, String rawSoundId, float volume, float pitch, boolean reportResult) {
        if (player == null) {
            return false;
        }

        class_2960 id = parseSoundId(rawSoundId);
        if (id == null) {
            return false;
        }

        if (!ServerPlayNetworking.canSend(player, CsarSoundPayload.ID)) {
            return false;
        }

        // Volume is raised to at least 0 and pitch to at least 0.01. For example, volume -2 and
        // pitch 0 go out as 0 and 0.01, while volume 0.8 and pitch 1.2 pass through unchanged.
        ServerPlayNetworking.send(player, new CsarSoundPayload(
                id.toString(),
                Math.max(0.0F, volume),
                Math.max(0.01F, pitch),
                reportResult
        ));

        // True means only that the payload was handed to the network layer, not that the client
        // played the sound.
        return true;
    }
}
