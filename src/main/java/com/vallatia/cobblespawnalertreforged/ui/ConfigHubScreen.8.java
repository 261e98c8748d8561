package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public class ConfigHubScreen extends class_437 {
    private final List<SidebarButton> sidebarButtons = new ArrayList<>();
    private final List<AccordionHeaderButton> accordionHeaderButtons = new ArrayList<>();
    private final List<FooterButton> footerButtons = new ArrayList<>();
    private final List<OptionButton> optionButtons = new ArrayList<>();
    private final List<TextFieldOption> textFieldOptions = new ArrayList<>();

    private UiButton closeButton;
    private ServerConfigUiSnapshot draftServerUiSnapshot;
    private ConfigSection selectedSection = ConfigSection.MAIN_ALERTS;
    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;
    private int panelX;
    private int panelY;
    private int panelWidth = 612;
    private int panelHeight = 376;

    private int sidebarX;
    private int sidebarY;
    private int sidebarWidth = 156;
    private int sidebarHeight;

    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    private int contentScrollOffset = 0;
    private int currentContentInnerHeight = 0;
    private int sidebarScrollOffset = 0;
    private int currentSidebarInnerHeight = 0;

    /**
     * Any value other than EVERYONE (including null or an unknown string) switches to EVERYONE.
     * EVERYONE switches to OP_LEVEL.
     */
    private void cyclePermissionMode() {
        draftServerUiSnapshot.permissionMode = "EVERYONE".equalsIgnoreCase(draftServerUiSnapshot.permissionMode)
                ? "OP_LEVEL"
                : "EVERYONE";
    }

    /**
     * Null and unknown values are shown as the op-level label.
     */
    private class_2561 displayPermissionModeText() {
        return "EVERYONE".equalsIgnoreCase(draftServerUiSnapshot.permissionMode)
                ? hub("value.permission_mode.everyone")
                : hub("value.permission_mode.op_level");
    }

    /**
     * The cycle runs EN_ONLY, FR_ONLY, EN_AND_FR, FR_AND_EN, then back to EN_ONLY. Null and
     * unrecognised values count as EN_ONLY, and case is ignored.
     */
    private void cycleDiscordNameDisplayMode() {
        String current = this.draftServerUiSnapshot.discordNameDisplayMode == null
                ? "EN_ONLY"
                : this.draftServerUiSnapshot.discordNameDisplayMode.toUpperCase();
        this.draftServerUiSnapshot.discordNameDisplayMode = switch (current) {
            case "FR_ONLY" -> "EN_AND_FR";
            case "EN_AND_FR" -> "FR_AND_EN";
            case "FR_AND_EN" -> "EN_ONLY";
            default -> "FR_ONLY";
        };
    }

    /**
     * Null and unrecognised values show the English-only label, matching the cycle above.
     */
    private class_2561 displayDiscordNameDisplayModeText() {
        String current = draftServerUiSnapshot.discordNameDisplayMode == null
                ? "EN_ONLY"
                : draftServerUiSnapshot.discordNameDisplayMode.toUpperCase();
        return switch (current) {
            case "FR_ONLY" -> hub("value.discord_name_display_mode.fr_only");
            case "EN_AND_FR" -> hub("value.discord_name_display_mode.en_and_fr");
            case "FR_AND_EN" -> hub("value.discord_name_display_mode.fr_and_en");
            default -> hub("value.discord_name_display_mode.en_only");
        };
    }

    private class_2561 getBreadcrumbText() {
        return switch (selectedSection) {
            case MAIN_ALERTS -> hub("breadcrumb.main_alerts");
            case MAIN_DISPLAY -> hub("breadcrumb.main_display");
            case MAIN_SOUNDS -> hub("breadcrumb.main_sounds");
            case MAIN_POKEMON_CLICK -> hub("breadcrumb.main_pokemon_click");
            case MAIN_GG -> hub("breadcrumb.main_gg");
            case MAIN_GLOW -> hub("breadcrumb.main_glow");
            case MAIN_ANTI_SPAM -> hub("breadcrumb.main_anti_spam");
            case MAIN_POKEMON_INFO_UI -> hub("breadcrumb.main_pokemon_info_ui");
            case POKEMON_DEFAULT -> hub("breadcrumb.pokemon_default");
            case POKEMON_SPECIFIC -> hub("breadcrumb.pokemon_specific");
            case SERVER_TELEPORT -> hub("breadcrumb.server_teleport");
            case SERVER_COMMANDS -> hub("breadcrumb.server_commands");
            case SERVER_HISTORY -> hub("breadcrumb.server_history");
            case SERVER_DISCORD_WEBHOOK -> hub("breadcrumb.server_discord_webhook");
            case SERVER_COBBLESAFARI -> hub("breadcrumb.server_cobblesafari");
            case SERVER_OUTBREAKS -> hub("breadcrumb.server_outbreaks");
            case SERVER_RAID_DENS -> hub("breadcrumb.server_raiddens");
            case SERVER_NON_NATURAL_SPAWNS -> hub("breadcrumb.server_non_natural_spawns");
        };
    }

    private class_2561 getSectionSubtitle() {
        return switch (selectedSection) {
            case MAIN_ALERTS -> hub("subtitle.main_alerts");
            case MAIN_DISPLAY -> hub("subtitle.main_display");
            case MAIN_SOUNDS -> hub("subtitle.main_sounds");
            case MAIN_POKEMON_CLICK -> hub("subtitle.main_pokemon_click");
            case MAIN_GG -> hub("subtitle.main_gg");
            case MAIN_GLOW -> hub("subtitle.main_glow");
            case MAIN_ANTI_SPAM -> hub("subtitle.main_anti_spam");
            case MAIN_POKEMON_INFO_UI -> hub("subtitle.main_pokemon_info_ui");
            case POKEMON_DEFAULT -> hub("subtitle.pokemon_default");
            case POKEMON_SPECIFIC -> hub("subtitle.pokemon_specific");
            case SERVER_TELEPORT -> hub("subtitle.server_teleport");
            case SERVER_COMMANDS -> hub("subtitle.server_commands");
            case SERVER_HISTORY -> hub("subtitle.server_history");
            case SERVER_DISCORD_WEBHOOK -> hub("subtitle.server_discord_webhook");
            case SERVER_COBBLESAFARI -> hub("subtitle.server_cobblesafari");
            case SERVER_OUTBREAKS -> hub("subtitle.server_outbreaks");
            case SERVER_RAID_DENS -> hub("subtitle.server_raiddens");
            case SERVER_NON_NATURAL_SPAWNS -> hub("subtitle.server_non_natural_spawns");
        };
    }

    /**
     * The body starts 52 px down, below the breadcrumb at +10, the subtitle at +26 and the divider
     * at +42.
     */
    private int getContentBodyTop() {
        return contentY + 52;
    }

    private int getContentBodyBottom() {
        // The bottom margin is 10 px. The height derived from it is floored at zero for very small
        // panels.
        return contentY + contentHeight - 10;
    }

    private int getContentBodyHeight() {
        return Math.max(0, getContentBodyBottom() - getContentBodyTop());
    }

    /**
     * The limit is how far the inner list overflows the body. For example, 400 px of content in a
     * 300 px body allows 100 px of scroll, and no overflow gives 0.
     */
    private int getMaxContentScroll() {
        return Math.max(0, currentContentInnerHeight - getContentBodyHeight());
    }

    private void clampContentScroll() {
        contentScrollOffset = class_3532.method_15340(contentScrollOffset, 0, getMaxContentScroll());
    }

    private boolean isPointInsideContentBody(double mouseX, double mouseY) {
        // The one-pixel inset keeps the panel border out of the scroll area.
        return mouseX >= contentX + 1 && mouseX < contentX + contentWidth - 1 && mouseY >= getContentBodyTop()
                && mouseY < getContentBodyBottom();
    }

    /**
     * The sidebar body is inset 8 px at the top and bottom.
     */
    private int getSidebarBodyTop() {
        return sidebarY + 8;
    }

    private int getSidebarBodyBottom() {
        return sidebarY + sidebarHeight - 8;
    }

    private int getSidebarBodyHeight() {
        return Math.max(0, getSidebarBodyBottom() - getSidebarBodyTop());
    }

    private int getMaxSidebarScroll() {
        return Math.max(0, currentSidebarInnerHeight - getSidebarBodyHeight());
    }

    private void clampSidebarScroll() {
        sidebarScrollOffset = class_3532.method_15340(sidebarScrollOffset, 0, getMaxSidebarScroll());
    }

    private boolean isPointInsideSidebar(double mouseX, double mouseY) {
        return mouseX >= sidebarX + 1 && mouseX < sidebarX + sidebarWidth - 1 && mouseY >= getSidebarBodyTop()
                && mouseY < getSidebarBodyBottom();
    }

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
         * baseY is the layout position before scrolling. The drawn position moves up by the scroll
         * offset.
         */
        private int getDrawY(int scrollOffset) {
            return baseY - scrollOffset;
        }

        /**
         * Hits are limited to the visible body, so a row scrolled out under the clip cannot be
         * clicked.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width && mouseY >= drawY && mouseY < drawY + height && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    private static class FooterButton extends UiButton {
        private final FooterAction action;

        private FooterButton(int x, int y, int width, int height, FooterAction action, class_2561 text, Runnable onClick) {
            super(x, y, width, height, text, onClick);
            this.action = action;
        }
    }

    private static class SidebarButton extends UiButton {
        private final ConfigSection section;
        private final SidebarGroup group;
        private final boolean header;

        private SidebarButton(int x, int y, int width, int height, class_2561 text, ConfigSection section, SidebarGroup group, boolean header) {
            super(x, y, width, height, text, () -> {
            });
            this.section = section;
            this.group = group;
            this.header = header;
        }

        private int getDrawY(int scrollOffset) {
            return y - scrollOffset;
        }

        /**
         * The same body limits apply here, so hidden sidebar rows ignore the mouse.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width && mouseY >= drawY && mouseY < drawY + height && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    /**
     * The minimum is kept within 1 and the current maximum. For example, (120, 50) gives 50 and
     * (0, 50) gives 1. If currentMax is below 1, the result is still 1.
     */
    private static int clampMinLevel(int value, int currentMax) {
        return Math.max(1, Math.min(value, currentMax));
    }

    /**
     * The maximum is kept within the current minimum and 100. For example, (5, 20) gives 20 and
     * (150, 20) gives 100.
     */
    private static int clampMaxLevel(int value, int currentMin) {
        return Math.min(100, Math.max(value, currentMin));
    }

    private void unfocusAllTextFields() {
        for (TextFieldOption option : textFieldOptions) {
            option.widget.method_25365(false);
        }
        this.method_25395(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Closing clears the client's screen rather than returning to an earlier one.
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1507(null);
        }
    }

    /**
     * Rebuilding recreates the text field widgets and drops focus. Focus is therefore put back on
     * the first species input field found.
     */
    private void rebuildSpecificAutocompleteKeepingFocus() {
        this.rebuildSectionContent();
        for (TextFieldOption option : this.textFieldOptions) {
            if (option.specificSpeciesInputField) {
                option.widget.method_25365(true);
                option.widget.method_1872(false);
                this.method_25395(option.widget);
                break;
            }
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the focused field first. The species field is rebuilt after each
        // accepted character so its suggestions follow the text.
        for (TextFieldOption option : this.textFieldOptions) {
            if (option.widget.method_25370() && option.widget.method_25400(chr, modifiers)) {
                if (option.specificSpeciesInputField) {
                    this.rebuildSpecificAutocompleteKeepingFocus();
                }
                return true;
            }
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key presses follow the same rule as typed characters: the focused field gets them first,
        // and the species field is rebuilt when it consumes one.
        for (TextFieldOption option : this.textFieldOptions) {
            if (option.widget.method_25370() && option.widget.method_25404(keyCode, scanCode, modifiers)) {
                if (option.specificSpeciesInputField) {
                    this.rebuildSpecificAutocompleteKeepingFocus();
                }
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The sidebar is checked before the content, and each area scrolls only when its list
        // overflows. One wheel notch moves 16 px. The amount is subtracted because a positive
        // wheel value scrolls the list back toward its top.
        if (getMaxSidebarScroll() > 0 && isPointInsideSidebar(mouseX, mouseY)) {
            sidebarScrollOffset -= (int) Math.round(verticalAmount * 16.0);
            clampSidebarScroll();
            return true;
        }

        // Content scrolling only applies to editable sections.
        if (isEditableSection() && getMaxContentScroll() > 0 && isPointInsideContentBody(mouseX, mouseY)) {
            contentScrollOffset -= (int) Math.round(verticalAmount * 16.0);
            clampContentScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Left-click targets are checked in fixed order: close button, then footer, then sidebar. The
     * first hit consumes the click. Only left clicks reach these chrome controls.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (closeButton != null && closeButton.isHovered(mouseX, mouseY)) {
                closeButton.onClick.run();
                return true;
            }

            for (FooterButton footerButton : footerButtons) {
                // A hovered but disabled footer button does not consume the click, so it falls
                // through to the controls below.
                if (footerButton.isHovered(mouseX, mouseY) && isFooterEnabled(footerButton)) {
                    footerButton.onClick.run();
                    return true;
                }
            }

            for (SidebarButton sidebarButton : sidebarButtons) {
                if (sidebarButton.isHovered(mouseX, mouseY, sidebarScrollOffset, getSidebarBodyTop(), getSidebarBodyBottom())) {
                    if (sidebarButton.header) {
                        toggleSidebarGroup(sidebarButton.group);
                        return true;
                    }

                    setSelectedSection(sidebarButton.section);
                    return true;
                }
            }
        }

        // Both left and right clicks reach content controls, so an option can react differently to
        // each button. Nothing in the content responds while the section is not editable.
        if ((button == 0 || button == 1) && isEditableSection()) {
            int bodyTop = getContentBodyTop();
            int bodyBottom = getContentBodyBottom();

            // Accordion headers are checked before option rows, so a header wins wherever the two
            // overlap.
            for (AccordionHeaderButton headerButton : accordionHeaderButtons) {
                if (headerButton.isHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                    setOpenGroup(headerButton.group);
                    return true;
                }
            }

            for (OptionButton option : optionButtons) {
                if (option.isHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                    option.click(button);
                    return true;
                }
            }

            // Text fields take focus only on left click.
            if (button == 0) {
                for (TextFieldOption option : textFieldOptions) {
                    if (option.isFieldHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                        // Other fields are unfocused first so that at most one field holds focus.
                        unfocusAllTextFields();
                        // Widget bounds are synced to the current scroll before focusing, so the
                        // widget sits where the field is drawn.
                        option.syncWidgetBounds(contentScrollOffset);
                        option.widget.method_25365(true);
                        option.widget.method_1872(false);
                        this.method_25395(option.widget);
                        return true;
                    }
                }

                // A left click in the content that hits no control clears text focus, then still
                // passes to the default handler.
                unfocusAllTextFields();
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Later draws paint over earlier ones, so the close button is drawn last and stays on top.
        drawPanel(context);
        drawSidebar(context, mouseX, mouseY);
        drawContent(context, mouseX, mouseY, delta);
        drawFooterButtons(context, mouseX, mouseY);
        drawCloseButton(context, mouseX, mouseY);
    }

    private void drawPanel(class_332 context) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF018181C);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF9A9A9A);

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + 20, 0xF0222228);
        context.method_49601(panelX, panelY, panelWidth, 20, 0xFF505050);
        context.method_27535(this.field_22793, this.field_22785, panelX + 10, panelY + 6, 0xFFFFFF);

        int bodyTop = panelY + 20;
        int footerTop = panelY + panelHeight - 40;

        // The footer divider sits 40 px above the bottom of the panel.
        context.method_25294(panelX + 12, footerTop, panelX + panelWidth - 12, footerTop + 1, 0x80606060);

        context.method_49601(sidebarX, sidebarY, sidebarWidth, sidebarHeight, 0xFF505050);
        context.method_49601(contentX, contentY, contentWidth, contentHeight, 0xFF505050);
    }

    private void drawSidebar(class_332 context, int mouseX, int mouseY) {
        int bodyTop = getSidebarBodyTop();
        int bodyBottom = getSidebarBodyBottom();

        // Clip the scrolling button list to the sidebar body
        context.method_44379(sidebarX + 1, bodyTop, sidebarX + sidebarWidth - 1, bodyBottom);

        for (SidebarButton button : sidebarButtons) {
            int drawY = button.getDrawY(sidebarScrollOffset);
            // Buttons lying fully above or below the sidebar body are skipped rather than drawn
            // into the clip.
            if (drawY + button.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            boolean hovered = button.isHovered(mouseX, mouseY, sidebarScrollOffset, bodyTop, bodyBottom);

            if (button.header) {
                boolean open = button.group == openSidebarGroup;
                int fillColor = open ? 0x302A2A34 : (hovered ? 0x24181818 : 0x12000000);
                int borderColor = open ? 0xFFE0E0E0 : (hovered ? 0xFFB8B8B8 : 0xFF707070);
                int textColor = open ? 0xFFFFFFA0 : (hovered ? 0xFFFFFFFF : 0xFFE0E0E0);

                context.method_25294(button.x, drawY, button.x + button.width, drawY + button.height, fillColor);
                context.method_49601(button.x, drawY, button.width, button.height, borderColor);

                // The prefix marks whether the group is open ("v ") or closed ("> ").
                String prefix = open ? "v " : "> ";
                class_2561 display = class_2561.method_43470(prefix).method_10852(button.text);
                context.method_27535(this.field_22793, display, button.x + 8, drawY + 5, textColor);
                continue;
            }

            boolean selected = button.section == selectedSection;
            int fillColor = selected ? 0x40303038 : (hovered ? 0x30181818 : 0x00000000);
            int borderColor = selected ? 0xFFFFFFFF : (hovered ? 0xFFB8B8B8 : 0xFF707070);
            int textColor = selected ? 0xFFFFFFA0 : (hovered ? 0xFFE8E8E8 : 0xFFFFFFFF);

            context.method_25294(button.x, drawY, button.x + button.width, drawY + button.height, fillColor);
            context.method_49601(button.x, drawY, button.width, button.height, borderColor);
            // Text is centred vertically for an 8 px font. A 20 px button puts it 6 px below the
            // top.
            int textY = drawY + (button.height - 8) / 2;
            context.method_27535(this.field_22793, button.text, button.x + 8, textY, textColor);
        }

        // This ends the clip started above, so later drawing is not cut to the sidebar body.
        context.method_44380();

        drawSidebarScrollbar(context);
    }

    private void drawSidebarScrollbar(class_332 context) {
        int maxScroll = getMaxSidebarScroll();
        if (maxScroll <= 0) {
            return;
        }

        int bodyTop = getSidebarBodyTop();
        int bodyHeight = getSidebarBodyHeight();
        int trackX = sidebarX + sidebarWidth - 6;
        int trackY = bodyTop;
        int trackWidth = 3;
        int trackHeight = bodyHeight;

        context.method_25294(trackX, trackY, trackX + trackWidth, trackY + trackHeight, 0x30000000);

        // Thumb size is proportional to the visible share, with an 18 px minimum. For example, a
        // 300 px body over 600 px of buttons gives a 150 px thumb and 150 px of travel. At an
        // offset of 150 out of a max of 300, the thumb sits 75 px down.
        int thumbHeight = Math.max(18, (bodyHeight * bodyHeight) / Math.max(bodyHeight, currentSidebarInnerHeight));
        int thumbTravel = Math.max(0, trackHeight - thumbHeight);
        // maxScroll is above zero here because of the early return, so the division cannot fail.
        int thumbY = trackY + (thumbTravel * sidebarScrollOffset) / maxScroll;

        context.method_25294(trackX, thumbY, trackX + trackWidth, thumbY + thumbHeight, 0xFF8A8A8A);
    }

    private void drawContent(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 breadcrumb = getBreadcrumbText();
        class_2561 subtitle = getSectionSubtitle();

        context.method_27535(this.field_22793, breadcrumb, contentX + 10, contentY + 10, 0xFFFFFF);
        context.method_27535(this.field_22793, subtitle, contentX + 10, contentY + 26, 0xFFD8D8D8);

        context.method_25294(contentX + 10, contentY + 42, contentX + contentWidth - 10, contentY + 43, 0x80606060);

        if (isEditableSection()) {
            drawAccordionContent(context, mouseX, mouseY, delta);

            // The status label is right-aligned 10 px from the content edge. It appears only for
            // editable sections.
            class_2561 status = isCurrentSectionDirty() ? hub("status.modified") : hub("status.saved");
            int statusColor = isCurrentSectionDirty() ? 0xFFFFD080 : 0xFF90FF90;
            int statusWidth = this.field_22793.method_27525(status);
            context.method_27535(this.field_22793, status, contentX + contentWidth - 10 - statusWidth, contentY + 10, statusColor);
        }
    }

}
