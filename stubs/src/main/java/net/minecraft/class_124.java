// Stand-in for Minecraft 1.21.1 Formatting (intermediary net.minecraft.class_124): colour and style codes.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The real constants with their codes and RGB colours; {@code field_XXXX} are the intermediary aliases the mod uses. */
public enum class_124 {
    BLACK("BLACK", '0', 0x000000),
    DARK_BLUE("DARK_BLUE", '1', 0x0000AA),
    DARK_GREEN("DARK_GREEN", '2', 0x00AA00),
    DARK_AQUA("DARK_AQUA", '3', 0x00AAAA),
    DARK_RED("DARK_RED", '4', 0xAA0000),
    DARK_PURPLE("DARK_PURPLE", '5', 0xAA00AA),
    GOLD("GOLD", '6', 0xFFAA00),
    GRAY("GRAY", '7', 0xAAAAAA),
    DARK_GRAY("DARK_GRAY", '8', 0x555555),
    BLUE("BLUE", '9', 0x5555FF),
    GREEN("GREEN", 'a', 0x55FF55),
    AQUA("AQUA", 'b', 0x55FFFF),
    RED("RED", 'c', 0xFF5555),
    LIGHT_PURPLE("LIGHT_PURPLE", 'd', 0xFF55FF),
    YELLOW("YELLOW", 'e', 0xFFFF55),
    WHITE("WHITE", 'f', 0xFFFFFF),
    OBFUSCATED("OBFUSCATED", 'k', null),
    BOLD("BOLD", 'l', null),
    STRIKETHROUGH("STRIKETHROUGH", 'm', null),
    UNDERLINE("UNDERLINE", 'n', null),
    ITALIC("ITALIC", 'o', null),
    RESET("RESET", 'r', null);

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

    private static final Map<String, class_124> BY_NAME = new HashMap<>();

    static {
        for (class_124 f : values()) {
            BY_NAME.put(sanitize(f.name), f);
        }
    }

    private final String name;
    private final char code;
    private final Integer colorValue;

    class_124(String name, char code, Integer colorValue) {
        this.name = name;
        this.code = code;
        this.colorValue = colorValue;
    }

    private static String sanitize(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    /** byName: case-insensitive, ignores non-letters; null when unknown. */
    public static class_124 method_533(String name) {
        return name == null ? null : BY_NAME.get(sanitize(name));
    }

    /** getName: the lower-case name, e.g. "dark_blue". */
    public String method_537() {
        return name.toLowerCase(Locale.ROOT);
    }

    /** isColor. */
    public boolean method_543() {
        return colorValue != null;
    }

    /** getColorValue: RGB, or null for modifiers and RESET. */
    public Integer method_532() {
        return colorValue;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
