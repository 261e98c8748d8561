package com.vallatia.cobblespawnalertreforged.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Config screen made of a sidebar, a scrolling accordion content area, footer buttons and a close
 * button drawn as text.
 */
public class ConfigHubScreen extends class_437 {

    private enum ConfigSection {
        MAIN_ALERTS, MAIN_DISPLAY, MAIN_SOUNDS, MAIN_POKEMON_CLICK, MAIN_GG, MAIN_GLOW, MAIN_ANTI_SPAM, MAIN_POKEMON_INFO_UI,
        POKEMON_DEFAULT, POKEMON_SPECIFIC,
        SERVER_TELEPORT, SERVER_COMMANDS, SERVER_HISTORY, SERVER_DISCORD_WEBHOOK, SERVER_COBBLESAFARI, SERVER_OUTBREAKS, SERVER_RAID_DENS, SERVER_NON_NATURAL_SPAWNS
    }

    private enum SidebarGroup {
        MAIN, POKEMON, SERVER, WEBHOOKS, COMPATIBILITY
    }

    private enum FooterAction {
        SAVE, RESET, BACK
    }

    private final List<AccordionHeaderButton> accordionHeaderButtons = new ArrayList<>();
    /**
     * Fixed-position button in screen coordinates; it does not move with the content scroll.
     */
    private static class UiButton {
        protected final int x;
        protected final int y;
        protected final int width;
        protected final int height;
        protected final class_2561 text;
        protected final Runnable onClick;

        private UiButton(int x, int y, int width, int height, class_2561 text, Runnable onClick) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.text = text;
            this.onClick = onClick;
        }

        /**
         * Ranges are half-open, so the right and bottom edge pixels are outside the button.
         */
        protected boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        }
    }

    private static class SidebarButton extends UiButton {
        private final ConfigSection section;
        private final SidebarGroup group;
        private final boolean header;

        private SidebarButton(int x, int y, int width, int height, class_2561 text, ConfigSection section, SidebarGroup group, boolean header) {
            // Sidebar entries get a no-op click action; what they select is held in section and
            // group.
            super(x, y, width, height, text, () -> {
            });
            this.section = section;
            this.group = group;
            this.header = header;
        }

        private int getDrawY(int scrollOffset) {
            return this.y - scrollOffset;
        }

        /**
         * The body bounds stop rows scrolled out of view from reacting to the mouse.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= drawY && mouseY < drawY + this.height && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    private final List<OptionButton> optionButtons = new ArrayList<>();
    private final List<DescriptionLine> descriptionLines = new ArrayList<>();
    private final List<TextFieldOption> textFieldOptions = new ArrayList<>();
    private final List<FooterButton> footerButtons = new ArrayList<>();
    private UiButton closeButton;

    private static class AccordionHeaderButton {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final class_2561 title;
        private final UiGroup group;

        private AccordionHeaderButton(int x, int baseY, int width, int height, class_2561 title, UiGroup group) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.title = title;
            this.group = group;
        }

        /**
         * baseY is in content coordinates, for example baseY 200 with scroll 50 draws at y 150.
         */
        private int getDrawY(int scrollOffset) {
            return this.baseY - scrollOffset;
        }

        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= drawY && mouseY < drawY + this.height && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    private static class OptionButton {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final Supplier<class_2561> displaySupplier;
        private final Runnable leftClick;
        private final Runnable rightClick;

        private OptionButton(int x, int baseY, int width, int height, Supplier<class_2561> displaySupplier, Runnable leftClick, Runnable rightClick) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.displaySupplier = displaySupplier;
            this.leftClick = leftClick;
            this.rightClick = rightClick;
        }

        private int getDrawY(int scrollOffset) {
            return this.baseY - scrollOffset;
        }

        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= drawY && mouseY < drawY + this.height && mouseY >= bodyTop && mouseY < bodyBottom;
        }

        /**
         * Only buttons 0 and 1 act, and a null action for either button is ignored.
         */
        private void click(int mouseButton) {
            if (mouseButton == 0 && this.leftClick != null) {
                this.leftClick.run();
            } else if (mouseButton == 1 && this.rightClick != null) {
                this.rightClick.run();
            }
        }
    }

    private static class DescriptionLine {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final class_2561 text;

        private DescriptionLine(int x, int baseY, int width, int height, class_2561 text) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.text = text;
        }

        private int getDrawY(int scrollOffset) {
            return this.baseY - scrollOffset;
        }
    }

    private static class TextFieldOption {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final class_2561 label;
        private final class_342 widget;
        private final boolean specificSpeciesInputField;

        private TextFieldOption(int x, int baseY, int width, int height, class_2561 label, class_342 widget, boolean specificSpeciesInputField) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.label = label;
            this.widget = widget;
            this.specificSpeciesInputField = specificSpeciesInputField;
        }

        private int getDrawY(int scrollOffset) {
            return this.baseY - scrollOffset;
        }

        /**
         * A field that only partly overlaps the body still counts as visible.
         */
        private boolean isVisible(int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return drawY + this.height > bodyTop && drawY < bodyBottom;
        }

        // Keeps the text widget inside the drawn field box at the current scroll position.
        private void syncWidgetBounds(int scrollOffset) {
            int drawY = this.getDrawY(scrollOffset);
            // The field box starts 10 pixels below the option top, leaving room for the label
            // drawn at top plus 1.
            int fieldY = drawY + 10;
            // The widget sits 4 pixels in from each side and 6 pixels down inside the 20-pixel
            // box.
            this.widget.method_46421(this.x + 4);
            this.widget.method_46419(fieldY + 6);
            this.widget.method_25358(this.width - 8);
        }

        private boolean isFieldHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            int fieldY = drawY + 10;
            // Unlike the box drawn during rendering, this hit test is also limited to the body
            // bounds.
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= fieldY && mouseY < fieldY + 20 && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    private static class FooterButton extends UiButton {
        private final FooterAction action;

        private FooterButton(int x, int y, int width, int height, FooterAction action, class_2561 text, Runnable onClick) {
            super(x, y, width, height, text, onClick);
            this.action = action;
        }
    }

    /**
     * Holding one group here means at most one accordion section is open; null means all are
     * collapsed.
     */
    private UiGroup openGroup = null;
    private int contentX;
    private int contentWidth;

    /**
     * Pixels the content is shifted up; the scrollbar expects it to stay between 0 and the max
     * scroll.
     */
    private int contentScrollOffset = 0;
    /**
     * Total content height, which sets the scrollbar thumb size.
     */
    private int currentContentInnerHeight = 0;
    private void drawAccordionContent(class_332 context, int mouseX, int mouseY, float delta) {
        int bodyTop = this.getContentBodyTop();
        int bodyBottom = this.getContentBodyBottom();

        // The region is the content body inset by one pixel on each side; all rows are drawn
        // before the matching closing call after the text fields.
        context.method_44379(this.contentX + 1, bodyTop, this.contentX + this.contentWidth - 1, bodyBottom);

        for (AccordionHeaderButton headerButton : this.accordionHeaderButtons) {
            int drawY = headerButton.getDrawY(this.contentScrollOffset);
            // Only rows entirely outside the body are skipped; partly visible rows are still
            // drawn.
            if (drawY + headerButton.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            boolean hovered = headerButton.isHovered(mouseX, mouseY, this.contentScrollOffset, bodyTop, bodyBottom);
            boolean open = headerButton.group == this.openGroup;

            // The open state overrides the hover state for all three colours.
            int fillColor = open ? 808069684 : hovered ? 605558808 : 301989888;
            int borderColor = open ? -2039584 : hovered ? -4671304 : -9408400;
            int textColor = open ? -96 : hovered ? -1 : -2039584;

            context.method_25294(headerButton.x, drawY, headerButton.x + headerButton.width, drawY + headerButton.height, fillColor);
            context.method_49601(headerButton.x, drawY, headerButton.width, headerButton.height, borderColor);

            String prefix = open ? "v " : "> ";
            class_2561 display = class_2561.method_43470(prefix).method_10852(headerButton.title);
            context.method_27535(this.field_22793, display, headerButton.x + 8, drawY + 6, textColor);
        }

        for (OptionButton option : this.optionButtons) {
            int drawY = option.getDrawY(this.contentScrollOffset);
            if (drawY + option.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            boolean hovered = option.isHovered(mouseX, mouseY, this.contentScrollOffset, bodyTop, bodyBottom);
            int fillColor = hovered ? 806885400 : 268435456;
            int borderColor = hovered ? -4671304 : -9408400;

            context.method_25294(option.x, drawY, option.x + option.width, drawY + option.height, fillColor);
            context.method_49601(option.x, drawY, option.width, option.height, borderColor);

            class_2561 displayText = option.displaySupplier.get();
            // Centres 8-pixel text vertically, for example a 20-pixel row puts the text 6 pixels
            // down.
            int textY = drawY + (option.height - 8) / 2;
            context.method_27535(this.field_22793, displayText, option.x + 8, textY, -1);
        }

        for (DescriptionLine line : this.descriptionLines) {
            int drawY = line.getDrawY(this.contentScrollOffset);
            if (drawY + line.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            int textY = drawY + (line.height - 8) / 2;
            context.method_27535(this.field_22793, line.text, line.x, textY, -5592406);
        }

        for (TextFieldOption option : this.textFieldOptions) {
            int drawY = option.getDrawY(this.contentScrollOffset);
            // This runs before the visibility check so that off-screen widgets also follow the
            // scroll instead of keeping an old position.
            option.syncWidgetBounds(this.contentScrollOffset);

            if (!option.isVisible(this.contentScrollOffset, bodyTop, bodyBottom)) {
                continue;
            }

            int fieldX = option.x;
            int fieldY = drawY + 10;
            int fieldWidth = option.width;
            int fieldHeight = 20;
            boolean hovered = mouseX >= fieldX && mouseX < fieldX + fieldWidth
                    && mouseY >= fieldY && mouseY < fieldY + fieldHeight;
            boolean focused = option.widget.method_25370();

            // Focus overrides hover, so a focused field keeps its highlight while the mouse is
            // elsewhere.
            int fillColor = focused ? 808069684 : hovered ? 605558808 : 268435456;
            int borderColor = focused ? -1 : hovered ? -4671304 : -9408400;
            int labelColor = focused ? -96 : -2039584;

            context.method_27535(this.field_22793, option.label, option.x + 2, drawY + 1, labelColor);
            context.method_25294(fieldX, fieldY, fieldX + fieldWidth, fieldY + fieldHeight, fillColor);
            context.method_49601(fieldX, fieldY, fieldWidth, fieldHeight, borderColor);
            option.widget.method_25394(context, mouseX, mouseY, delta);
        }

        context.method_44380();

        this.drawScrollbar(context);
    }

    private void drawScrollbar(class_332 context) {
        int maxScroll = this.getMaxContentScroll();

        // No scrollbar is drawn when the content fits, and this also keeps the division by
        // maxScroll below from seeing zero.
        if (maxScroll <= 0) {
            return;
        }

        int bodyTop = this.getContentBodyTop();
        int bodyHeight = this.getContentBodyHeight();

        // The track is 3 pixels wide and starts 8 pixels in from the right edge of the content
        // area.
        int trackX = this.contentX + this.contentWidth - 8;
        int trackY = bodyTop;
        int trackWidth = 3;
        int trackHeight = bodyHeight;

        context.method_25294(
                trackX,
                trackY,
                trackX + trackWidth,
                trackY + trackHeight,
                805306368
        );

        // Thumb size follows the visible share of the content, with a minimum height.
        int thumbHeight = Math.max(
                18,
                bodyHeight * bodyHeight / Math.max(bodyHeight, this.currentContentInnerHeight)
        );

        // Example with body 100 and content 400: the thumb is 25 tall and has 75 pixels of travel.
        // When content is shorter than the body, the thumb fills the track.
        int thumbTravel = Math.max(0, trackHeight - thumbHeight);
        // Integer maths, so offset 0 puts the thumb at the top and offset maxScroll puts it at the
        // bottom of the travel.
        int thumbY = trackY + thumbTravel * this.contentScrollOffset / maxScroll;

        context.method_25294(
                trackX,
                thumbY,
                trackX + trackWidth,
                thumbY + thumbHeight,
                -7697782
        );
    }

    private void drawFooterButtons(class_332 context, int mouseX, int mouseY) {
        for (FooterButton button : this.footerButtons) {
            // A disabled button never shows hover, even when the mouse is over it.
            boolean enabled = this.isFooterEnabled(button);
            boolean hovered = enabled && button.isHovered(mouseX, mouseY);

            int fillColor;
            int borderColor;
            int textColor;

            if (!enabled) {
                fillColor = 402653184;
                borderColor = -11513776;
                textColor = -9408400;
            } else if (hovered) {
                fillColor = 808464440;
                borderColor = -1;
                textColor = -1;
            } else {
                fillColor = 402653184;
                borderColor = -9408400;
                textColor = -1;
            }

            context.method_25294(button.x, button.y, button.x + button.width, button.y + button.height, fillColor);
            context.method_49601(button.x, button.y, button.width, button.height, borderColor);

            int textWidth = this.field_22793.method_27525(button.text);
            // A label wider than the button gives a negative offset and spills past both edges.
            int textX = button.x + (button.width - textWidth) / 2;
            int textY = button.y + (button.height - 8) / 2;
            context.method_27535(this.field_22793, button.text, textX, textY, textColor);
        }
    }

    private void drawCloseButton(class_332 context, int mouseX, int mouseY) {
        // The close button may not be set yet, and in that case nothing is drawn.
        if (this.closeButton == null) {
            return;
        }

        boolean hovered = this.closeButton.isHovered(mouseX, mouseY);
        int textColor = hovered ? -32640 : -1;

        // Only the label is drawn, with no box around it, but the hover area is still the button's
        // full width and height.
        context.method_27535(this.field_22793, this.closeButton.text, this.closeButton.x + 3, this.closeButton.y + 3, textColor);
    }

}
