// Stand-in for Minecraft 1.21.1 TextRenderer (intermediary net.minecraft.class_327): measures text with the game's glyph widths.
package net.minecraft;

/**
 * Widths follow the game's default font: 6 px per character (5 px glyph plus 1 px spacing), narrower
 * for a few ASCII characters, 1 px more for bold. The {@code §} formatting codes take no width.
 */
public class class_327 {
    private static final String NARROW = " !\"'(),.:;<>I[]`fiklt{|}*";
    private static final int[] NARROW_WIDTHS = {4, 2, 4, 2, 5, 5, 2, 2, 2, 2, 5, 5, 4, 4, 4, 3, 5, 2, 5, 3, 4, 5, 2, 5, 5};

    /** fontHeight. */
    public final int field_2000 = 9;

    /** Advance of one character in pixels. */
    static int charWidth(int codePoint) {
        int i = codePoint < 128 ? NARROW.indexOf(codePoint) : -1;
        if (i >= 0) {
            return NARROW_WIDTHS[i];
        }
        return codePoint == '@' || codePoint == '~' ? 7 : 6;
    }

    /** getWidth(String). */
    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') {
                i++;
            } else {
                width += charWidth(c);
            }
        }
        return width;
    }

    /** getWidth(Text): the width of its styled pieces. */
    public int method_27525(class_2561 text) {
        int[] width = {0};
        text.visitStyled((style, piece) -> width[0] += method_1727(piece) + (style.method_10984() ? piece.length() : 0));
        return width[0];
    }

    /** trimToWidth: the longest start of the text that fits in maxWidth. */
    public String method_27523(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') {
                i++;
                continue;
            }
            width += charWidth(text.charAt(i));
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }
}
