package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakCompatManager;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDensCompatManager;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Each ConfigSection below is reached through a SidebarGroup that doesn't always match its prefix.
 * The webhook section sits under WEBHOOKS, and the cobblesafari, outbreak, raid den and
 * non-natural spawn sections sit under COMPATIBILITY.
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

    /**
     * At most one sidebar group is expanded at a time. Only the group held in openSidebarGroup
     * gets its child buttons built.
     */
    private enum SidebarGroup {
        MAIN,
        POKEMON,
        SERVER,
        WEBHOOKS,
        COMPATIBILITY
    }

    private final List<SidebarButton> sidebarButtons = new ArrayList<>();
    /**
     * The option getters and setters read this field each time they run, not when they are built.
     * Replacing the snapshot object therefore redirects every existing option to the new one, and
     * it must be non-null whenever an option is read or changed.
     */
    private MainConfigUiSnapshot draftMainUiSnapshot;
    /**
     * The sidebar starts with the MAIN group expanded.
     */
    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;
    /**
     * A null value leaves every accordion group collapsed, so only the headers are laid out.
     */
    private UiGroup openGroup = null;
    private int sidebarX;
    private int sidebarWidth = 156;
    private int contentX;
    private int contentWidth;
    private int currentContentInnerHeight = 0;
    private int currentSidebarInnerHeight = 0;

    /**
     * A sidebar row is either a group header or a section entry. Headers carry a null section and
     * header set to true. The action passed to the button is empty, so a click's meaning comes
     * from section and group.
     */
    private static class SidebarButton extends UiButton {
        private final ConfigSection section;
        private final SidebarGroup group;
        private final boolean header;

        private SidebarButton(int x, int y, int width, int height, class_2561 message, ConfigSection section, SidebarGroup group, boolean header) {
            super(x, y, width, height, message, () -> {});
            this.section = section;
            this.group = group;
            this.header = header;
        }

        /**
         * The y coordinate is kept unscrolled; the scroll offset is subtracted only when drawing
         * and hit-testing.
         */
        private int getDrawY(int scrollOffset) {
            return y - scrollOffset;
        }

        /**
         * The row must contain the mouse and the mouse must also be inside the visible sidebar
         * body. This keeps rows that are scrolled under the area above or below the body from
         * reacting. All ranges exclude their upper edge.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                    && mouseY >= drawY && mouseY < drawY + height
                    && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    /**
     * Rebuilds the whole sidebar from scratch on every call, so it can run again after a group
     * opens or closes or the layout changes. Each row is 18 high on a 22 step, leaving a 4 px gap.
     * Headers sit 8 px in and span sidebarWidth - 16. Entries sit 18 px in and span sidebarWidth -
     * 28, so both end at the same distance from the right edge. Example with MAIN open: 5 headers
     * plus 8 entries plus four 8 px group gaps give 318. Dropping the last 4 px gap and adding 8
     * px padding gives an inner height of 322.
     */
    private void buildSidebarButtons() {
        sidebarButtons.clear();
        currentSidebarInnerHeight = 0;

        int currentY = getSidebarBodyTop();

        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, 18,
                hub("sidebar.main"), null, SidebarGroup.MAIN, true));
        currentY += 22;
        if (openSidebarGroup == SidebarGroup.MAIN) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.alerts"), ConfigSection.MAIN_ALERTS, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.display"), ConfigSection.MAIN_DISPLAY, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.sounds"), ConfigSection.MAIN_SOUNDS, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.pokemon_click"), ConfigSection.MAIN_POKEMON_CLICK, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.gg"), ConfigSection.MAIN_GG, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.glow"), ConfigSection.MAIN_GLOW, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.anti_spam"), ConfigSection.MAIN_ANTI_SPAM, SidebarGroup.MAIN, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.pokemon_info_ui"), ConfigSection.MAIN_POKEMON_INFO_UI, SidebarGroup.MAIN, false));
            currentY += 22;
        }

        // An extra 8 px separates each group from the one above it, on top of the normal row step.
        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, 18,
                hub("sidebar.pokemon"), null, SidebarGroup.POKEMON, true));
        currentY += 22;
        if (openSidebarGroup == SidebarGroup.POKEMON) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.default"), ConfigSection.POKEMON_DEFAULT, SidebarGroup.POKEMON, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.specific"), ConfigSection.POKEMON_SPECIFIC, SidebarGroup.POKEMON, false));
            currentY += 22;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, 18,
                hub("sidebar.server"), null, SidebarGroup.SERVER, true));
        currentY += 22;
        if (openSidebarGroup == SidebarGroup.SERVER) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.teleport"), ConfigSection.SERVER_TELEPORT, SidebarGroup.SERVER, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.commands"), ConfigSection.SERVER_COMMANDS, SidebarGroup.SERVER, false));
            currentY += 22;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.history"), ConfigSection.SERVER_HISTORY, SidebarGroup.SERVER, false));
            currentY += 22;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, 18,
                hub("sidebar.webhooks"), null, SidebarGroup.WEBHOOKS, true));
        currentY += 22;
        if (openSidebarGroup == SidebarGroup.WEBHOOKS) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.webhooks_discord"), ConfigSection.SERVER_DISCORD_WEBHOOK, SidebarGroup.WEBHOOKS, false));
            currentY += 22;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, 18,
                hub("sidebar.compatibility"), null, SidebarGroup.COMPATIBILITY, true));
        currentY += 22;

        if (openSidebarGroup == SidebarGroup.COMPATIBILITY) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.cobblesafari"), ConfigSection.SERVER_COBBLESAFARI, SidebarGroup.COMPATIBILITY, false));
            currentY += 22;
            // The outbreak and raid den entries appear only while their compat is available, so
            // the list and its height vary with the loaded mods.
            if (OutbreakCompatManager.isAvailable()) {
                sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                        hub("sidebar.outbreaks"), ConfigSection.SERVER_OUTBREAKS, SidebarGroup.COMPATIBILITY, false));
                currentY += 22;
            }
            if (RaidDensCompatManager.isAvailable()) {
                sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                        hub("sidebar.raiddens"), ConfigSection.SERVER_RAID_DENS, SidebarGroup.COMPATIBILITY, false));
                currentY += 22;
            }
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, 18,
                    hub("sidebar.non_natural_spawns"), ConfigSection.SERVER_NON_NATURAL_SPAWNS, SidebarGroup.COMPATIBILITY, false));
            currentY += 22;
        }

        // Removes the 4 px gap that follows the last row, so the 8 px bottom padding below is
        // measured from the row's real bottom edge.
        if (!sidebarButtons.isEmpty()) {
            currentY -= 4;
        }

        // Measured from the body top, so it doesn't depend on where the body starts on screen.
        currentSidebarInnerHeight = Math.max(0, currentY - getSidebarBodyTop() + 8);
        // Collapsing a group can shorten the list below the current scroll position, so the offset
        // is clamped again after the new height is known.
        clampSidebarScroll();
    }

    /**
     * Uses contentX and contentWidth as they stand, so these must hold the current layout before
     * this runs. Groups start 10 px inside the content area, options 8 px further in, and the
     * first header 6 px below the body top. Only the options of openGroup are laid out, followed
     * by 8 px of space before the next header.
     */
    private void buildMainAlertsAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.ALERTS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alerts_enabled"),
                    () -> draftMainUiSnapshot.alertsEnabled,
                    v -> draftMainUiSnapshot.alertsEnabled = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alerts_same_dimension_only"),
                    () -> draftMainUiSnapshot.alertSameDimensionOnly,
                    v -> draftMainUiSnapshot.alertSameDimensionOnly = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.show_world_load_chat_message"),
                    () -> draftMainUiSnapshot.showWorldLoadChatMessage,
                    v -> draftMainUiSnapshot.showWorldLoadChatMessage = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.despawn_messages"),
                    () -> draftMainUiSnapshot.despawnMessagesEnabled,
                    v -> draftMainUiSnapshot.despawnMessagesEnabled = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_CATEGORIES, hub("group.categories"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_CATEGORIES) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.legendary"),
                    () -> draftMainUiSnapshot.alertLegendary,
                    v -> draftMainUiSnapshot.alertLegendary = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.mythical"),
                    () -> draftMainUiSnapshot.alertMythical,
                    v -> draftMainUiSnapshot.alertMythical = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ultra_beast"),
                    () -> draftMainUiSnapshot.alertUltraBeast,
                    v -> draftMainUiSnapshot.alertUltraBeast = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.paradox"),
                    () -> draftMainUiSnapshot.alertParadox,
                    v -> draftMainUiSnapshot.alertParadox = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.starter"),
                    () -> draftMainUiSnapshot.alertStarter,
                    v -> draftMainUiSnapshot.alertStarter = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_VARIANTS, hub("group.variants"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_VARIANTS) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.shiny"),
                    () -> draftMainUiSnapshot.alertShiny,
                    v -> draftMainUiSnapshot.alertShiny = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.radiant"),
                    () -> draftMainUiSnapshot.alertRadiant,
                    v -> draftMainUiSnapshot.alertRadiant = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alpha"),
                    () -> draftMainUiSnapshot.alertAlpha,
                    v -> draftMainUiSnapshot.alertAlpha = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_LEVEL_FILTER, hub("group.level_filter"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_LEVEL_FILTER) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.active"),
                    () -> draftMainUiSnapshot.levelFilterEnabled,
                    v -> draftMainUiSnapshot.levelFilterEnabled = v);
            // Each level bound is clamped against the other bound's value at the moment of the
            // edit. Changing one bound therefore depends on whatever the other currently holds.
            currentY = addNumericOption(optionX, currentY, optionWidth, hub("option.level_min"),
                    () -> draftMainUiSnapshot.minLevel,
                    value -> draftMainUiSnapshot.minLevel = clampMinLevel(value, draftMainUiSnapshot.maxLevel));
            currentY = addNumericOption(optionX, currentY, optionWidth, hub("option.level_max"),
                    () -> draftMainUiSnapshot.maxLevel,
                    value -> draftMainUiSnapshot.maxLevel = clampMaxLevel(value, draftMainUiSnapshot.minLevel));
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_COLORS, hub("group.alert_colors"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_COLORS) {
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_tag"),
                    () -> draftMainUiSnapshot.alertColorTag,
                    v -> draftMainUiSnapshot.alertColorTag = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alert_color_tag_bold"),
                    () -> draftMainUiSnapshot.alertColorTagBold,
                    v -> draftMainUiSnapshot.alertColorTagBold = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_pokemon"),
                    () -> draftMainUiSnapshot.alertColorPokemon,
                    v -> draftMainUiSnapshot.alertColorPokemon = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alert_color_pokemon_bold"),
                    () -> draftMainUiSnapshot.alertColorPokemonBold,
                    v -> draftMainUiSnapshot.alertColorPokemonBold = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_category"),
                    () -> draftMainUiSnapshot.alertColorCategory,
                    v -> draftMainUiSnapshot.alertColorCategory = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_player"),
                    () -> draftMainUiSnapshot.alertColorPlayer,
                    v -> draftMainUiSnapshot.alertColorPlayer = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_coordinates"),
                    () -> draftMainUiSnapshot.alertColorCoordinates,
                    v -> draftMainUiSnapshot.alertColorCoordinates = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_secondary"),
                    () -> draftMainUiSnapshot.alertColorSecondary,
                    v -> draftMainUiSnapshot.alertColorSecondary = v);
            currentY = addAlertColorOption(optionX, currentY, optionWidth, hub("option.alert_color_separator"),
                    () -> draftMainUiSnapshot.alertColorSeparator,
                    v -> draftMainUiSnapshot.alertColorSeparator = v);
            // The same reset action is passed for both callbacks, so either one resets the alert
            // colors.
            currentY = addValueOption(optionX, currentY, optionWidth, hub("option.alert_colors_reset"),
                    () -> hub("value.reset"),
                    this::resetServerAlertColors,
                    this::resetServerAlertColors);
            currentY += 8;
        }

        // Includes the 6 px top inset, but unlike the sidebar it adds no bottom padding.
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Follows the same layout rules as the alerts page: a 10 px group inset, an 8 px option inset,
     * a 6 px top inset, and 8 px after the open group's options.
     */
    private void buildMainDisplayAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.DISPLAY_MAIN_INFO, hub("group.main_info"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.DISPLAY_MAIN_INFO) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.category"),
                    () -> draftMainUiSnapshot.displayShowCategory,
                    v -> draftMainUiSnapshot.displayShowCategory = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.alpha"),
                    () -> draftMainUiSnapshot.displayShowAlpha,
                    v -> draftMainUiSnapshot.displayShowAlpha = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.shiny"),
                    () -> draftMainUiSnapshot.displayShowShiny,
                    v -> draftMainUiSnapshot.displayShowShiny = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.radiant"),
                    () -> draftMainUiSnapshot.displayShowRadiant,
                    v -> draftMainUiSnapshot.displayShowRadiant = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.level"),
                    () -> draftMainUiSnapshot.displayShowLevel,
                    v -> draftMainUiSnapshot.displayShowLevel = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.DISPLAY_LOCATION, hub("group.location"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.DISPLAY_LOCATION) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.nearest_player"),
                    () -> draftMainUiSnapshot.displayShowNearestPlayer,
                    v -> draftMainUiSnapshot.displayShowNearestPlayer = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.coordinates"),
                    () -> draftMainUiSnapshot.displayShowCoordinates,
                    v -> draftMainUiSnapshot.displayShowCoordinates = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.biome"),
                    () -> draftMainUiSnapshot.displayShowBiome,
                    v -> draftMainUiSnapshot.displayShowBiome = v);
            currentY += 8;
        }

        currentY = addAccordionHeader(UiGroup.DISPLAY_ADDITIONAL_INFO, hub("group.additional_info"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.DISPLAY_ADDITIONAL_INFO) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ivs"),
                    () -> draftMainUiSnapshot.displayShowIvs,
                    v -> draftMainUiSnapshot.displayShowIvs = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ev_yield"),
                    () -> draftMainUiSnapshot.displayShowEvYield,
                    v -> draftMainUiSnapshot.displayShowEvYield = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.nature"),
                    () -> draftMainUiSnapshot.displayShowNature,
                    v -> draftMainUiSnapshot.displayShowNature = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ability"),
                    () -> draftMainUiSnapshot.displayShowAbility,
                    v -> draftMainUiSnapshot.displayShowAbility = v);
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.gender"),
                    () -> draftMainUiSnapshot.displayShowGender,
                    v -> draftMainUiSnapshot.displayShowGender = v);
            currentY += 8;
        }

        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

}
