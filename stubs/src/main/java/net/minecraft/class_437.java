// Stand-in for Minecraft 1.21.1 Screen (intermediary net.minecraft.class_437): a GUI screen with children, focus and input routing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Input is routed to the children as the game's ParentElement does; Escape closes the screen. */
public abstract class class_437 implements class_364, class_4068 {
    /** title. */
    protected final class_2561 field_22785;
    /** client. */
    protected class_310 field_22787;
    /** textRenderer. */
    protected class_327 field_22793;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): called by setScreen; init() runs the first time only, as in the game. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) {
            method_25426();
        }
        initialized = true;
    }

    /** init: screens build their widgets here. */
    protected void method_25426() {
    }

    /** render: background, then every drawable child. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: a translucent darkening over the whole screen (stands in for the game's blur and darkening). */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80101010);
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause. */
    public boolean method_25421() {
        return true;
    }

    /** addDrawableChild. */
    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    /** clearChildren. */
    protected void method_37067() {
        drawables.clear();
        children.clear();
    }

    /** setFocused(Element): the old element loses focus, the new one gains it. */
    public void method_25395(class_364 element) {
        if (focused != null) {
            focused.method_25365(false);
        }
        if (element != null) {
            element.method_25365(true);
        }
        focused = element;
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return focused != null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            if (focused != null) {
                return focused.method_25406(mouseX, mouseY, button);
            }
        }
        class_364 hovered = hoveredElement(mouseX, mouseY);
        return hovered != null && hovered.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        class_364 hovered = hoveredElement(mouseX, mouseY);
        return hovered != null && hovered.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    private class_364 hoveredElement(double mouseX, double mouseY) {
        for (class_364 child : children) {
            if (child.method_25405(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }
}
