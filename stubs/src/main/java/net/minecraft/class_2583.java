// Stand-in for Minecraft 1.21.1 Style (intermediary net.minecraft.class_2583): immutable text style (colour, bold, click, hover).
package net.minecraft;

/** Italic, underline, strikethrough and obfuscation are neither read by the mod nor drawn here, so a style leaves them out. */
public final class class_2583 {
    /** EMPTY. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(Integer color, Boolean bold, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** withColor(int): RGB, alpha bits dropped as in TextColor.fromRgb. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, clickEvent, hoverEvent);
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    /** withClickEvent. */
    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    /** withFormatting: a colour sets the colour, BOLD the flag, RESET gives the empty style. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.RESET) {
            return field_24360;
        }
        if (formatting == class_124.BOLD) {
            return method_10982(true);
        }
        return formatting.method_543() ? method_36139(formatting.method_532()) : this;
    }

    /** withParent: unset attributes are taken from the parent (how siblings inherit style). */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    /** isBold. */
    public boolean method_10984() {
        return Boolean.TRUE.equals(bold);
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
}
