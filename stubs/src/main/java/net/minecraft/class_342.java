// Stand-in for Minecraft 1.21.1 TextFieldWidget (intermediary net.minecraft.class_342): a one-line text input.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Typing, Backspace/Delete, Left/Right, Home/End, a cursor placed by clicking, a maximum length and a
 * changed listener, as in the game (no selection, clipboard or Tab navigation). The size and focus
 * members come from the game's ClickableWidget.
 */
public class class_342 implements class_364, class_4068 {
    private final class_327 textRenderer;
    private int x;
    private int y;
    private int width;
    private final int height;
    private boolean focused;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int firstCharacterIndex;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setText: cut to the maximum length, cursor to the end. */
    public void method_1852(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        method_1872(false);
        onChanged();
    }

    /** setMaxLength: a longer text is cut. */
    public void method_1880(int length) {
        maxLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
            onChanged();
        }
    }

    /** setChangedListener: called with the new text after every change. */
    public void method_1863(Consumer<String> listener) {
        changedListener = listener;
    }

    /** setDrawsBackground: without it the text starts at the widget's own corner. */
    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    /** setEditableColor. */
    public void method_1868(int color) {
        editableColor = color;
    }

    /** setUneditableColor: kept for the game's shape; this field is always editable. */
    public void method_1860(int color) {
    }

    /** setCursorToEnd. */
    public void method_1872(boolean shiftKeyPressed) {
        setCursor(text.length());
    }

    /** getCursor. */
    public int method_1881() {
        return cursor;
    }

    /** setCursor: kept for the game's shape, the shift flag selects nothing here. */
    public void method_1883(int cursor, boolean shiftKeyPressed) {
        setCursor(cursor);
    }

    /** setX. */
    public void method_46421(int x) {
        this.x = x;
    }

    /** setY. */
    public void method_46419(int y) {
        this.y = y;
    }

    /** setWidth. */
    public void method_25358(int width) {
        this.width = width;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked: a left click inside places the cursor under the mouse. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) {
            return false;
        }
        int offset = (int) Math.floor(mouseX) - textX();
        String visible = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        setCursor(firstCharacterIndex + textRenderer.method_27523(visible, offset).length());
        return true;
    }

    /** charTyped: inserts a valid character at the cursor while focused. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!focused) {
            return false;
        }
        if (chr == '§' || chr < ' ' || chr == 127) {
            return false;
        }
        if (text.length() < maxLength) {
            text = text.substring(0, cursor) + chr + text.substring(cursor);
            setCursor(cursor + 1);
            onChanged();
        }
        return true;
    }

    /** keyPressed: Backspace 259, Delete 261, Right 262, Left 263, Home 268, End 269 while focused. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!focused) {
            return false;
        }
        switch (keyCode) {
            case 259 -> erase(-1);
            case 261 -> erase(1);
            case 262 -> setCursor(cursor + 1);
            case 263 -> setCursor(cursor - 1);
            case 268 -> setCursor(0);
            case 269 -> setCursor(text.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    private void erase(int offset) {
        int target = Math.max(0, Math.min(text.length(), cursor + offset));
        if (target == cursor) {
            return;
        }
        int start = Math.min(cursor, target);
        text = text.substring(0, start) + text.substring(Math.max(cursor, target));
        setCursor(start);
        onChanged();
    }

    private void setCursor(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
        // Keeps the cursor visible: scrolls the shown part of the text left or right.
        firstCharacterIndex = Math.min(firstCharacterIndex, cursor);
        while (textRenderer.method_1727(text.substring(firstCharacterIndex, cursor)) > innerWidth()) {
            firstCharacterIndex++;
        }
    }

    private void onChanged() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    private int textX() {
        return drawsBackground ? x + 4 : x;
    }

    private int innerWidth() {
        return drawsBackground ? width - 8 : width;
    }

    /** render: box (when drawn), the visible text and, while focused, the cursor. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + width, y + height, 0xFF000000);
        }
        int textY = drawsBackground ? y + (height - 8) / 2 : y;
        String visible = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        context.method_51433(textRenderer, visible, textX(), textY, editableColor, true);
        if (focused) {
            int cursorX = textX() + textRenderer.method_1727(text.substring(firstCharacterIndex, cursor));
            if (cursor < text.length() || text.length() >= maxLength) {
                context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 1 + textRenderer.field_2000, 0xFFD0D0D0);
            } else {
                context.method_51433(textRenderer, "_", cursorX, textY, editableColor, true);
            }
        }
    }
}
