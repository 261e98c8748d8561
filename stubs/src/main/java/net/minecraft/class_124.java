// Stand-in for Minecraft 1.21.1 Formatting (intermediary net.minecraft.class_124): colour and style codes.
package net.minecraft;

import java.util.Locale;

/** The real constants with their RGB colours; {@code field_XXXX} are the intermediary aliases the mod uses. */
public enum class_124 {
    BLACK(0x000000),
    DARK_BLUE(0x0000AA),
    DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA),
    DARK_RED(0xAA0000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    OBFUSCATED(null),
    BOLD(null),
    STRIKETHROUGH(null),
    UNDERLINE(null),
    ITALIC(null),
    RESET(null);

    public static final class_124 field_1077 = DARK_GREEN;
    public static final class_124 field_1079 = DARK_RED;
    public static final class_124 field_1064 = DARK_PURPLE;
    public static final class_124 field_1065 = GOLD;
    public static final class_124 field_1080 = GRAY;
    public static final class_124 field_1063 = DARK_GRAY;
    public static final class_124 field_1060 = GREEN;
    public static final class_124 field_1075 = AQUA;
    public static final class_124 field_1061 = RED;
    public static final class_124 field_1076 = LIGHT_PURPLE;
    public static final class_124 field_1054 = YELLOW;
    public static final class_124 field_1068 = WHITE;
    public static final class_124 field_1070 = RESET;

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    private static String sanitize(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    /** byName: case-insensitive, ignores non-letters; null when unknown. */
    public static class_124 method_533(String name) {
        if (name != null) {
            for (class_124 formatting : values()) {
                if (sanitize(formatting.name()).equals(sanitize(name))) {
                    return formatting;
                }
            }
        }
        return null;
    }

    /** getName: the lower-case name, e.g. "dark_blue". */
    public String method_537() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** isColor. */
    public boolean method_543() {
        return colorValue != null;
    }

    /** getColorValue: RGB, or null for modifiers and RESET. */
    public Integer method_532() {
        return colorValue;
    }
}
