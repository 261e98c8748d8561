// Stand-in for Minecraft 1.21.1 Style (intermediary net.minecraft.class_2583): immutable text style (colour, flags, click, hover).
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /** EMPTY. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** withColor(int): RGB, alpha bits dropped as in TextColor.fromRgb. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withClickEvent. */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    /** withFormatting: a colour sets the colour, a modifier its flag, RESET gives the empty style. */
    public class_2583 method_27706(class_124 formatting) {
        switch (formatting) {
            case OBFUSCATED: return new class_2583(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent);
            case BOLD: return method_10982(true);
            case STRIKETHROUGH: return new class_2583(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent);
            case UNDERLINE: return new class_2583(color, bold, italic, true, strikethrough, obfuscated, clickEvent, hoverEvent);
            case ITALIC: return new class_2583(color, bold, true, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case RESET: return field_24360;
            default: return method_36139(formatting.method_532());
        }
    }

    /** withParent: unset attributes are taken from the parent (how siblings inherit style). */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    /** isBold. */
    public boolean method_10984() {
        return Boolean.TRUE.equals(bold);
    }

    /** isItalic. */
    public boolean method_10966() {
        return Boolean.TRUE.equals(italic);
    }

    /** isUnderlined. */
    public boolean method_10965() {
        return Boolean.TRUE.equals(underlined);
    }

    /** isStrikethrough. */
    public boolean method_10986() {
        return Boolean.TRUE.equals(strikethrough);
    }

    /** isObfuscated. */
    public boolean method_10987() {
        return Boolean.TRUE.equals(obfuscated);
    }

    /** getClickEvent. */
    public class_2558 method_10970() {
        return clickEvent;
    }

    /** getHoverEvent. */
    public class_2568 method_10969() {
        return hoverEvent;
    }

    /** Host helper (the game keeps a TextColor): the RGB colour, or null when unset. */
    public Integer colorRgb() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }
}
