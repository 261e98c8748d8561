// Stand-in for Minecraft 1.21.1 StatusEffectInstance (intermediary net.minecraft.class_1293): an effect with duration and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    /** ambient, showParticles and showIcon only change how the game draws the effect. */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffectType */
    public class_6880<class_1291> method_5579() {
        return type;
    }

    /** getDuration (ticks left) */
    public int method_5584() {
        return duration;
    }

    /** getAmplifier (0 = level I) */
    public int method_5578() {
        return amplifier;
    }

    /** Counts one tick down; false once the effect has run out. */
    boolean tick() {
        return --duration > 0;
    }
}
