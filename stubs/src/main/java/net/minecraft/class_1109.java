// Stand-in for Minecraft 1.21.1 PositionedSoundInstance (intermediary net.minecraft.class_1109): one sound to play, with volume and pitch.
package net.minecraft;

public class class_1109 {
    private final class_2960 id;
    private final float volume;
    private final float pitch;

    private class_1109(class_2960 id, float volume, float pitch) {
        this.id = id;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master(sound, pitch, volume): a non-positional sound in the master category. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), volume, pitch);
    }

    /** getId. */
    public class_2960 method_4775() {
        return id;
    }

    /** getVolume. */
    public float method_4781() {
        return volume;
    }

    /** getPitch. */
    public float method_4782() {
        return pitch;
    }
}
