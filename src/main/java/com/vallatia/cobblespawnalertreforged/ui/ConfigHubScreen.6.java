package com.vallatia.cobblespawnalertreforged.ui;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.TestWebhookPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Configuration hub screen.
 */
public class ConfigHubScreen extends class_437 {

    private enum ConfigSection {
        MAIN_ALERTS,
        MAIN_DISPLAY,
        MAIN_SOUNDS,
        MAIN_POKEMON_CLICK,
        MAIN_GG,
        MAIN_GLOW,
        MAIN_ANTI_SPAM,
        MAIN_POKEMON_INFO_UI,
        POKEMON_DEFAULT,
        POKEMON_SPECIFIC,
        SERVER_TELEPORT,
        SERVER_COMMANDS,
        SERVER_HISTORY,
        SERVER_DISCORD_WEBHOOK,
        SERVER_COBBLESAFARI,
        SERVER_OUTBREAKS,
        SERVER_RAID_DENS,
        SERVER_NON_NATURAL_SPAWNS
    }

    private enum SidebarGroup {
        MAIN,
        POKEMON,
        SERVER,
        WEBHOOKS,
        COMPATIBILITY
    }

    private enum FooterAction {
        SAVE,
        RESET,
        BACK
    }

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
         * Bounds are half-open, so a button at x 10 with width 20 covers 10 up to but not
         * including 30, and side-by-side buttons are never hovered together.
         */
        protected boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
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

        /**
         * Lines keep their unscrolled position; the scroll is subtracted only at draw time.
         */
        private int getDrawY(int scrollOffset) {
            return baseY - scrollOffset;
        }
    }

    private static class FooterButton extends UiButton {
        private final FooterAction action;

        private FooterButton(int x, int y, int width, int height, FooterAction action, class_2561 text, Runnable onClick) {
            super(x, y, width, height, text, onClick);
            this.action = action;
        }
    }

    private final List<OptionButton> optionButtons = new ArrayList<>();
    private final List<DescriptionLine> descriptionLines = new ArrayList<>();
    private final List<TextFieldOption> textFieldOptions = new ArrayList<>();
    private final List<FooterButton> footerButtons = new ArrayList<>();
    private UiButton closeButton;

    private MainConfigUiSnapshot draftMainUiSnapshot;
    private ServerConfigUiSnapshot draftServerUiSnapshot;

    private ConfigSection selectedSection = ConfigSection.MAIN_ALERTS;
    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;
    /**
     * Null means every accordion group is collapsed. Only one group is open at a time, since a
     * single value is held.
     */
    private UiGroup openGroup = null;

    private int panelX;
    private int panelY;
    private int panelWidth = 612;
    private int panelHeight = 376;
    private int contentX;
    private int contentWidth;
    private int contentScrollOffset = 0;
    private int currentContentInnerHeight = 0;
    private int sidebarScrollOffset = 0;

    /**
     * Returns the y for the next row: the 18-pixel row plus a 4-pixel gap. The value column is
     * capped at preferredValueWidth but otherwise takes at least 74 pixels or half the width; e.g.
     * width 300 with preferred 120 gives a value width of 120 and a label width of 300 - 6 - 120 =
     * 174. On narrow rows the 60 and 74 floors can make the pair wider than width (width 100 gives
     * 60 + 6 + 74 = 140).
     */
    private int addValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier, Runnable leftClick, Runnable rightClick, int preferredValueWidth) {
        int valueWidth = Math.min(preferredValueWidth, Math.max(74, width / 2));
        int labelWidth = Math.max(60, width - 6 - valueWidth);
        // The label half has no click handlers, so it only displays the label followed by " :".
        optionButtons.add(new OptionButton(x, y, labelWidth, 18, () -> label.method_27661().method_10852(class_2561.method_43470(" :")), null, null));
        optionButtons.add(new OptionButton(x + labelWidth + 6, y, valueWidth, 18, valueSupplier, leftClick, rightClick));
        return y + 18 + 4;
    }

    private int addDescriptionLine(int x, int y, int width, class_2561 text) {
        // Indented 8 pixels on each side; each line advances 18 pixels (14 tall plus a 4-pixel
        // gap).
        descriptionLines.add(new DescriptionLine(x + 8, y, width - 16, 14, text));
        return y + 14 + 4;
    }

    private int addTextFieldOption(int x, int y, int width, class_2561 label, String value, Consumer<String> setter) {
        return addTextFieldOption(x, y, width, label, value, setter, false);
    }

    private int addTextFieldOption(int x, int y, int width, class_2561 label, String value, Consumer<String> setter, boolean specificSpeciesInputField) {
        int fieldX = x + 4;
        // The field sits 16 pixels below the row top, under the label; the whole row is 36 tall
        // and advances 40.
        int fieldY = y + 10 + 6;
        int fieldWidth = width - 8;
        class_342 widget = new class_342(this.field_22793, fieldX, fieldY, fieldWidth, 20, label);
        widget.method_1858(false);
        widget.method_1880(512);
        // A null value is shown as an empty field.
        widget.method_1852(value == null ? "" : value);
        widget.method_1863(setter::accept);
        widget.method_1868(0xFFFFFFFF);
        widget.method_1860(0xFFAAAAAA);
        textFieldOptions.add(new TextFieldOption(x, y, width, 36, label, widget, specificSpeciesInputField));
        return y + 36 + 4;
    }

    /**
     * Lays out a status row, then an action row, then, only while the editor flag is set, a URL
     * text field. Without the field it advances 44 pixels; with it, 84.
     */
    private int addWebhookUrlControls(int x, int y, int width, class_2561 statusLabel, Supplier<String> urlGetter, Consumer<String> urlSetter,
                                      Supplier<Boolean> editorGetter, Consumer<Boolean> editorSetter,
                                      class_2561 urlActionLabel, class_2561 testActionLabel, String testTarget) {
        int gap = 6;
        // The state column is held between 74 and 96 pixels; e.g. width 300 gives min(96, 100) =
        // 96 and a label width of 300 - 6 - 96 = 198.
        int stateWidth = Math.min(96, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - gap - stateWidth);
        int stateX = x + labelWidth + gap;
        optionButtons.add(new OptionButton(x, y, labelWidth, 18, () -> statusLabel.method_27661().method_10852(class_2561.method_43470(" :")), null, null));
        // The supplier reads the URL at draw time, so the status follows edits without a rebuild.
        optionButtons.add(new OptionButton(stateX, y, stateWidth, 18, () -> configuredText(urlGetter.get()), null, null));
        y += 22;
        int urlButtonWidth = 44;
        int testButtonWidth = 50;
        int testX = stateX + urlButtonWidth + gap;
        // Left and right click do the same thing on both action buttons.
        optionButtons.add(new OptionButton(stateX, y, urlButtonWidth, 18, () -> urlActionLabel, () -> toggleWebhookEditor(editorGetter, editorSetter), () -> toggleWebhookEditor(editorGetter, editorSetter)));
        optionButtons.add(new OptionButton(testX, y, testButtonWidth, 18, () -> testActionLabel, () -> sendWebhookTest(testTarget), () -> sendWebhookTest(testTarget)));
        y += 22;
        if (editorGetter.get()) {
            y = addTextFieldOption(x, y, width, statusLabel, urlGetter.get(), urlSetter);
        }
        return y;
    }

    /**
     * Focus is cleared before the flag flips and the content is rebuilt, so no field keeps focus
     * across the rebuild.
     */
    private void toggleWebhookEditor(Supplier<Boolean> getter, Consumer<Boolean> setter) {
        unfocusAllTextFields();
        setter.accept(!getter.get());
        rebuildSectionContent();
    }

    private class_2561 configuredText(String value) {
        // A value of only whitespace counts as not configured, the same as null or empty.
        boolean configured = value != null && !value.isBlank();
        return class_2561.method_43471(configured ? "cobblespawnalertreforged.confighub.value.configured" : "cobblespawnalertreforged.confighub.value.not_configured")
                .method_27694(style -> style.method_36139(configured ? 0xFF70FF70 : 0xFFFF7070));
    }

    private void sendWebhookTest(String target) {
        // Pending server edits are saved before the test request is sent, so the test goes out
        // after them. Without server edit rights, unsaved edits are not sent first.
        if (canEditServerSection() && isServerDirty()) {
            saveChanges();
        }
        ClientPlayNetworking.send(new TestWebhookPayload(target));
    }

    private void buildFooterButtons() {
        // Cleared first so repeated layouts do not stack duplicate buttons.
        footerButtons.clear();
        int buttonWidth = 92;
        int buttonHeight = 20;
        int gap = 10;
        // Three 92-pixel buttons with two 10-pixel gaps span 296 pixels; with the default 612-wide
        // panel the row starts 158 pixels in from the panel's left edge.
        int rowWidth = (buttonWidth * 3) + (gap * 2);
        int startX = panelX + (panelWidth - rowWidth) / 2;
        int footerTop = panelY + panelHeight - 40;
        // Centres the 20-pixel buttons in the 40-pixel footer band, i.e. 30 pixels above the panel
        // bottom.
        int y = footerTop + (40 - buttonHeight) / 2;
        footerButtons.add(new FooterButton(startX, y, buttonWidth, buttonHeight, FooterAction.SAVE, class_2561.method_43471("cobblespawnalertreforged.configui.action.save"), this::saveChanges));
        footerButtons.add(new FooterButton(startX + buttonWidth + gap, y, buttonWidth, buttonHeight, FooterAction.RESET, class_2561.method_43471("cobblespawnalertreforged.configui.action.reset"), this::resetChanges));
        // Back runs the same close action as the close button.
        footerButtons.add(new FooterButton(startX + (buttonWidth + gap) * 2, y, buttonWidth, buttonHeight, FooterAction.BACK, class_2561.method_43471("cobblespawnalertreforged.configui.action.back"), this::method_25419));
    }

    private void buildCloseButton() {
        int size = 14;
        // A 14-pixel square inset 6 pixels from the right edge and 3 from the top; with the
        // default width, x is panelX + 592.
        int x = panelX + panelWidth - size - 6;
        int y = panelY + 3;
        closeButton = new UiButton(x, y, size, size, class_2561.method_43470("X"), this::method_25419);
    }

    private void setSelectedSection(ConfigSection section) {
        // Null or re-selecting the current section is a no-op, so scroll position and focus are
        // kept.
        if (section == null || selectedSection == section) {
            return;
        }

        unfocusAllTextFields();
        selectedSection = section;
        // Selecting a section opens its sidebar group and resets content scroll before anything is
        // rebuilt.
        openSidebarGroup = getSidebarGroupForSection(section);
        contentScrollOffset = 0;
        // The species choice is checked before the sidebar and content are built, because both are
        // built for the new section right after.
        if (section == ConfigSection.POKEMON_SPECIFIC) {
            ensureValidSelectedSpecificSpecies();
        }
        buildSidebarButtons();
        // The open accordion group must be valid for the new section before the content is rebuilt
        // from it.
        ensureValidOpenGroupForSection();
        rebuildSectionContent();
    }

    private void toggleSidebarGroup(SidebarGroup group) {
        if (group == null) {
            return;
        }

        unfocusAllTextFields();
        // Clicking the already open group collapses it and leaves none open. The selected section
        // and its content are not changed.
        openSidebarGroup = openSidebarGroup == group ? null : group;
        // Sidebar scroll is reset because the sidebar's length changes with the open group.
        sidebarScrollOffset = 0;
        buildSidebarButtons();
    }

    /**
     * This server-section page edits the main snapshot, not the server one.
     */
    private void buildServerNonNaturalSpawnsAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.SERVER_NON_NATURAL_SPAWNS_GENERAL,
                hub("group.general"), bodyX, currentY, bodyWidth);
        // Only the open group's options are laid out; each open group ends with 8 extra pixels of
        // spacing.
        if (openGroup == UiGroup.SERVER_NON_NATURAL_SPAWNS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ignore_non_natural_spawns"),
                    () -> draftMainUiSnapshot.ignoreNonNaturalSpawns, v -> draftMainUiSnapshot.ignoreNonNaturalSpawns = v);
            currentY = addDescriptionLine(optionX, currentY, optionWidth, hub("description.ignore_non_natural_spawns"));
            currentY = addDescriptionLine(optionX, currentY, optionWidth, hub("description.non_natural_spawns_sources"));
            currentY += 8;
        }
        // Inner height is measured from the body top and never goes below zero.
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    private void buildServerOutbreaksAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.SERVER_OUTBREAKS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_OUTBREAKS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.outbreaks_enabled"),
                    () -> draftServerUiSnapshot.outbreakEnabled, v -> draftServerUiSnapshot.outbreakEnabled = v);
            currentY = addNumericOption(optionX, currentY, optionWidth, hub("option.dedupe_cooldown_seconds"),
                    () -> draftServerUiSnapshot.outbreakDedupeCooldownSeconds, v -> draftServerUiSnapshot.outbreakDedupeCooldownSeconds = Math.max(0, v));
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.announce_to_all_players"),
                    () -> draftServerUiSnapshot.outbreakAnnounceToAllPlayers, v -> draftServerUiSnapshot.outbreakAnnounceToAllPlayers = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.same_dimension_only"),
                    () -> draftServerUiSnapshot.outbreakSameDimensionOnly, v -> draftServerUiSnapshot.outbreakSameDimensionOnly = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.outbreak_allow_classic_spawn_alerts"),
                    () -> draftServerUiSnapshot.outbreakAllowClassicSpawnAlerts, v -> draftServerUiSnapshot.outbreakAllowClassicSpawnAlerts = v);
            currentY = addDescriptionLine(optionX, currentY, optionWidth, hub("description.outbreak_allow_classic_spawn_alerts"));
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.SERVER_OUTBREAKS_DISPLAY, hub("group.display"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_OUTBREAKS_DISPLAY) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.chat_enabled"),
                    () -> draftServerUiSnapshot.outbreakChatEnabled, v -> draftServerUiSnapshot.outbreakChatEnabled = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_coordinates"),
                    () -> draftServerUiSnapshot.outbreakShowCoordinates, v -> draftServerUiSnapshot.outbreakShowCoordinates = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_world"),
                    () -> draftServerUiSnapshot.outbreakShowDimension, v -> draftServerUiSnapshot.outbreakShowDimension = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_biome"),
                    () -> draftServerUiSnapshot.outbreakShowBiome, v -> draftServerUiSnapshot.outbreakShowBiome = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_nearest_player"),
                    () -> draftServerUiSnapshot.outbreakShowNearestPlayer, v -> draftServerUiSnapshot.outbreakShowNearestPlayer = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.SERVER_OUTBREAKS_DISCORD, hub("group.discord"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_OUTBREAKS_DISCORD) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.outbreak_discord_enabled"),
                    () -> draftServerUiSnapshot.outbreakDiscordEnabled, v -> draftServerUiSnapshot.outbreakDiscordEnabled = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.discord_show_position"),
                    () -> draftServerUiSnapshot.outbreakDiscordShowCoordinates, v -> draftServerUiSnapshot.outbreakDiscordShowCoordinates = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.discord_show_world"),
                    () -> draftServerUiSnapshot.outbreakDiscordShowDimension, v -> draftServerUiSnapshot.outbreakDiscordShowDimension = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.discord_show_biome"),
                    () -> draftServerUiSnapshot.outbreakDiscordShowBiome, v -> draftServerUiSnapshot.outbreakDiscordShowBiome = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.discord_show_nearest_player"),
                    () -> draftServerUiSnapshot.outbreakDiscordShowNearestPlayer, v -> draftServerUiSnapshot.outbreakDiscordShowNearestPlayer = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.SERVER_OUTBREAKS_SOUND, hub("group.sound"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_OUTBREAKS_SOUND) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.outbreak_sound_enabled"),
                    () -> draftServerUiSnapshot.outbreakSoundEnabled, v -> draftServerUiSnapshot.outbreakSoundEnabled = v);
            currentY = addTextFieldOption(optionX, currentY, optionWidth, hub("option.outbreak_sound"),
                    draftServerUiSnapshot.outbreakSound, value -> draftServerUiSnapshot.outbreakSound = value);
            currentY = addFloatOption(optionX, currentY, optionWidth, hub("option.outbreak_sound_volume"),
                    () -> draftServerUiSnapshot.outbreakSoundVolume, value -> draftServerUiSnapshot.outbreakSoundVolume = Math.max(0.0f, value), 0.1f, 0.0f);
            currentY = addFloatOption(optionX, currentY, optionWidth, hub("option.outbreak_sound_pitch"),
                    () -> draftServerUiSnapshot.outbreakSoundPitch, value -> draftServerUiSnapshot.outbreakSoundPitch = Math.max(0.01f, value), 0.1f, 0.01f);
            currentY += 8;
        }
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    private void buildServerRaidDensAccordion() {
        int bodyX = contentX + 12;
        int bodyWidth = contentWidth - 24;
        int optionX = bodyX + 6;
        int optionWidth = bodyWidth - 12;
        // Raid-den rows start at the body top shifted by the content scroll offset, with no
        // 6-pixel top margin, unlike the other section builders.
        int currentY = getContentBodyTop() - contentScrollOffset;

        currentY = addAccordionHeader(UiGroup.SERVER_RAID_DENS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_RAID_DENS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_enabled"),
                    () -> draftServerUiSnapshot.raidDensEnabled, v -> draftServerUiSnapshot.raidDensEnabled = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_announce_spawn"),
                    () -> draftServerUiSnapshot.raidDensAnnounceSpawn, v -> draftServerUiSnapshot.raidDensAnnounceSpawn = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_announce_capture"),
                    () -> draftServerUiSnapshot.raidDensAnnounceCapture, v -> draftServerUiSnapshot.raidDensAnnounceCapture = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_announce_victory"),
                    () -> draftServerUiSnapshot.raidDensAnnounceVictory, v -> draftServerUiSnapshot.raidDensAnnounceVictory = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_suppress_despawn"),
                    () -> draftServerUiSnapshot.raidDensSuppressBossDespawnMessage, v -> draftServerUiSnapshot.raidDensSuppressBossDespawnMessage = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_coordinates"),
                    () -> draftServerUiSnapshot.raidDensShowCoordinates, v -> draftServerUiSnapshot.raidDensShowCoordinates = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.announce_to_all_players"),
                    () -> draftServerUiSnapshot.raidDensAnnounceToAllPlayers, v -> draftServerUiSnapshot.raidDensAnnounceToAllPlayers = v);
            // Left click steps the radius forward, right click steps it back.
            currentY = addLongValueOption(optionX, currentY, optionWidth, hub("option.raiddens_alert_radius"),
                    () -> raidDenRadiusText(draftServerUiSnapshot.raidDensAlertRadiusBlocks),
                    () -> draftServerUiSnapshot.raidDensAlertRadiusBlocks = cycleRaidDenRadius(draftServerUiSnapshot.raidDensAlertRadiusBlocks, 1),
                    () -> draftServerUiSnapshot.raidDensAlertRadiusBlocks = cycleRaidDenRadius(draftServerUiSnapshot.raidDensAlertRadiusBlocks, -1));
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.same_dimension_only"),
                    () -> draftServerUiSnapshot.raidDensSameDimensionOnly, v -> draftServerUiSnapshot.raidDensSameDimensionOnly = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.SERVER_RAID_DENS_SOUND, hub("group.sound"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_RAID_DENS_SOUND) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.raiddens_sound_enabled"),
                    () -> draftServerUiSnapshot.raidDensSoundEnabled, v -> draftServerUiSnapshot.raidDensSoundEnabled = v);
            currentY = addTextFieldOption(optionX, currentY, optionWidth, hub("option.raiddens_sound"),
                    draftServerUiSnapshot.raidDensSound, value -> draftServerUiSnapshot.raidDensSound = value);
            currentY = addFloatOption(optionX, currentY, optionWidth, hub("option.raiddens_sound_volume"),
                    () -> draftServerUiSnapshot.raidDensSoundVolume, value -> draftServerUiSnapshot.raidDensSoundVolume = Math.max(0.0f, value), 0.1f, 0.0f);
            currentY = addFloatOption(optionX, currentY, optionWidth, hub("option.raiddens_sound_pitch"),
                    () -> draftServerUiSnapshot.raidDensSoundPitch, value -> draftServerUiSnapshot.raidDensSoundPitch = Math.max(0.01f, value), 0.1f, 0.01f);
            currentY += 8;
        }
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
}
