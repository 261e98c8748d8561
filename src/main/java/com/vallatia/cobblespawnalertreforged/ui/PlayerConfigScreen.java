/*
 * Builds a self-drawn settings screen that edits a player's alert configuration and sends it with
 * SavePlayerConfigPayload through ClientPlayNetworking when the footer's save button is clicked.
 * Two snapshot objects are held: original, the baseline for the saved/modified status and for
 * reset, and draft, which every control edits in place through getter and setter lambdas. Any
 * change that alters what is shown calls rebuildWidgets, which empties the button and text field
 * lists and recreates the sidebar, the selected section's collapsible groups and the footer from
 * the current fields. Buttons are plain records holding a text supplier and click actions, drawn
 * and hit-tested by this class. Only the text fields are registered widgets, and they are moved
 * with the scroll offset. Content rows scroll inside a clipped body whose height comes from the y
 * cursor left by the last section builder.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.alerts.AlertType;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings;
import com.vallatia.cobblespawnalertreforged.compat.journeymap.JourneyMapWaypointClient;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakCompatManager;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDensCompatManager;
import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertConfigSection;
import com.vallatia.cobblespawnalertreforged.network.PlayerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.SavePlayerConfigPayload;
import com.vallatia.cobblespawnalertreforged.text.PokemonNameResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Layout lives in integer fields computed in method_25426 and read by the builders and draw
 * methods, so a builder must run after that method has set them.
 */
public class PlayerConfigScreen extends class_437 {
    /**
     * Pixel heights of the title strip and the footer band. The sidebar and content boxes get what
     * is left of panelHeight after these two and two paddings.
     */
    private static final int HEADER_HEIGHT = 20;
    private static final int FOOTER_HEIGHT = 40;
    private static final int PANEL_PADDING = 12;
    private static final int SIDEBAR_WIDTH = 156;
    private static final int SECTION_GAP = 10;
    private static final int BUTTON_HEIGHT = 18;
    private static final int OPTION_STATE_GAP = 6;
    /**
     * Upper bound for the right-hand value column of option rows; rows use min(96, max(74, width /
     * 3)), so the column is never narrower than 74 pixels.
     */
    private static final int OPTION_STATE_WIDTH = 96;
    /**
     * Vertical gap added after every content row, so a plain row advances the y cursor by
     * BUTTON_HEIGHT + OPTION_GAP = 23 pixels.
     */
    private static final int OPTION_GAP = 5;
    /**
     * Upper limit passed to the species search, so at most eight suggestion rows appear under the
     * species field.
     */
    private static final int MAX_SUGGESTIONS = 8;

    /**
     * Space at the top of the content box kept for the breadcrumb, subtitle and divider drawn by
     * drawContent at offsets 10, 26 and 42; scrolled rows start below it.
     */
    private static final int CONTENT_HEADER_HEIGHT = 52;
    private static final int CONTENT_BOTTOM_PADDING = 10;
    /**
     * Height of one text field row: a label line, then a 20-pixel box from offset 10 to 30, with
     * the widget itself placed at offset 15.
     */
    private static final int TEXT_FIELD_TOTAL_HEIGHT = 36;
    /**
     * Pixels moved per unit of wheel movement in method_25401, so one notch of 1.0 shifts the
     * content by 16 pixels.
     */
    private static final int SCROLL_STEP = 16;

    /**
     * One value per sidebar entry; the selected value picks the builder in buildSection and the
     * texts in getBreadcrumbText and getSubtitleText.
     */
    private enum Section {
        MAIN_ALERTS,
        MAIN_SOUNDS,
        MAIN_DISPLAY,
        MAIN_COBBLESAFARI,
        MAIN_OUTBREAKS,
        MAIN_RAID_DENS,
        MAIN_JOURNEYMAP,
        MAIN_NON_NATURAL_SPAWNS,
        POKEMON_SPECIFIC
    }

    /**
     * Collapsible headers in the sidebar. Only one can be open because openSidebarGroup is a
     * single field, and null means all are closed.
     */
    private enum SidebarGroup {
        MAIN,
        POKEMON,
        COMPATIBILITY
    }

    /**
     * Collapsible headers inside the content area. Only one can be open at a time across all
     * sections, and ensureValidOpenGroupForSection closes one that does not belong to the selected
     * section.
     */
    private enum UiGroup {
        ALERTS_PROFILES,
        ALERTS_GENERAL,
        ALERTS_CATEGORIES,
        ALERTS_VARIANTS,
        ALERTS_CUSTOM_MESSAGE,
        ALERTS_COLORS,
        SOUNDS_GENERAL,
        SOUNDS_CATEGORIES,
        SOUNDS_VARIANTS,
        DISPLAY_GENERAL,
        COBBLESAFARI_GENERAL,
        COBBLESAFARI_DISPLAY,
        COBBLESAFARI_SOUND,
        OUTBREAKS_GENERAL,
        OUTBREAKS_DISPLAY,
        OUTBREAKS_SOUND,
        RAID_DENS_GENERAL,
        RAID_DENS_SOUND,
        JOURNEYMAP_GENERAL,
        NON_NATURAL_SPAWNS_GENERAL,
        POKEMON_SPECIFIC_LIST,
        POKEMON_SPECIFIC_GENERAL,
        POKEMON_SPECIFIC_TEXTS
    }

    /**
     * Holds the fixed sidebar and footer buttons and the scrollable content buttons together.
     * Clicks are tested in insertion order and the first match wins, so the order of the build
     * calls matters where buttons could overlap.
     */
    private final List<UiButton> buttons = new ArrayList<>();
    /**
     * Every text field created during the current build, with its unscrolled position; used for
     * key routing, scrolling, focus handling and drawing.
     */
    private final List<TextFieldOption> textFields = new ArrayList<>();

    /**
     * Baseline the status label compares against and the state reset returns to; replaced by save
     * and updateSnapshot.
     */
    private PlayerConfigUiSnapshot original;
    /**
     * Working copy that all controls mutate directly. Lambdas read this.draft when they run, so
     * replacing the object in save or reset is picked up without rewiring anything.
     */
    private PlayerConfigUiSnapshot draft;

    private Section selectedSection = Section.MAIN_ALERTS;

    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;

    private UiGroup openGroup = null;
    /**
     * Key into draft.specificPokemon for the per-species groups, or the empty string when the list
     * is empty; ensureValidSelectedSpecies keeps it pointing at an existing key.
     */
    private String selectedSpeciesId = "";
    /**
     * Text of the species search field. It outlives rebuilds because each new species field is
     * created with this value.
     */
    private String speciesInput = "";
    /**
     * Set by the species field's responder and consumed after the key handler returns, so
     * suggestions are rebuilt once per key event.
     */
    private boolean speciesInputNeedsRebuild = false;
    /**
     * Arms the two-step clear of the species list; add, remove, save and reset all disarm it so a
     * stale confirmation never clears the list.
     */
    private boolean confirmClearSpecificPokemon = false;
    /**
     * Open state of the nested custom color block inside the alert colors group. It is separate
     * from openGroup, so it stays open across closing and reopening that group.
     */
    private boolean customAlertColorsOpen = false;

    private int panelX;
    private int panelY;
    /**
     * Defaults used before the first layout; method_25426 replaces them with values that fit
     * inside a 16-pixel margin.
     */
    private int panelWidth = 612;
    private int panelHeight = 376;
    private int sidebarX;
    private int sidebarY;
    private int contentX;
    private int contentY;
    private int sidebarHeight;
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixels the content body is scrolled, kept between 0 and getMaxContentScroll() by
     * clampContentScroll.
     */
    private int contentScrollOffset = 0;
    /**
     * Height in pixels of the rows produced by the last section builder, measured from the body
     * top; it drives the scroll limit and the scrollbar size.
     */
    private int currentContentInnerHeight = 0;

    /**
     * Builds two separate snapshot objects from the argument, so edits to draft do not touch
     * original. No widgets are built here because the layout fields are only set in method_25426.
     */
    public PlayerConfigScreen(PlayerConfigUiSnapshot snapshot) {
        super(class_2561.method_43471("cobblespawnalertreforged.player_config.ui.title"));
        this.original = new PlayerConfigUiSnapshot(snapshot);
        this.draft = new PlayerConfigUiSnapshot(snapshot);
        ensureValidSelectedSpecies();
    }

    /**
     * Replaces both copies, so any unsent draft edits are discarded. The selected section, open
     * groups and scroll offset are kept, with the scroll clamped during the rebuild.
     */
    public void updateSnapshot(PlayerConfigUiSnapshot snapshot) {
        this.original = new PlayerConfigUiSnapshot(snapshot);
        this.draft = new PlayerConfigUiSnapshot(snapshot);
        ensureValidSelectedSpecies();
        this.rebuildWidgets();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int screenMargin = 16;
        this.panelWidth = Math.min(612, this.field_22789 - screenMargin * 2);
        this.panelHeight = Math.min(376, this.field_22790 - screenMargin * 2);
        // Centers the panel, but max keeps it at least 16 pixels from the top-left edge when
        // centering would give a smaller offset.
        this.panelX = Math.max(screenMargin, (this.field_22789 - this.panelWidth) / 2);
        this.panelY = Math.max(screenMargin, (this.field_22790 - this.panelHeight) / 2);

        this.sidebarX = this.panelX + PANEL_PADDING;
        this.sidebarY = this.panelY + HEADER_HEIGHT + PANEL_PADDING;
        // Sidebar and content share this height; it is panelHeight minus the header, the footer
        // and one padding above and below.
        this.sidebarHeight = this.panelHeight - HEADER_HEIGHT - FOOTER_HEIGHT - PANEL_PADDING * 2;
        this.contentX = this.sidebarX + SIDEBAR_WIDTH + SECTION_GAP;
        this.contentY = this.sidebarY;
        // Content width is what remains after both side paddings, the sidebar and the gap, so
        // contentX + contentWidth ends PANEL_PADDING inside the panel's right edge.
        this.contentWidth = this.panelWidth - PANEL_PADDING * 2 - SIDEBAR_WIDTH - SECTION_GAP;
        this.contentHeight = this.sidebarHeight;

        // Layout values changed, so every stored button and field position is stale and must be
        // recreated.
        rebuildWidgets();
    }

    /**
     * Recreates every button and text field from the current state. Each caller that changes what
     * is shown relies on this full rebuild rather than on updating single widgets.
     */
    private void rebuildWidgets() {
        this.buttons.clear();
        this.textFields.clear();
        // This runs before any build step so that widgets registered through method_37063 by the
        // previous layout, and the focus on one of them, are gone before new ones are added.
        this.method_25395(null);
        this.method_37067();
        buildSidebar();
        buildSection();
        buildFooter();
        // Runs after buildSection because that builder sets currentContentInnerHeight; collapsing
        // a group can shrink the content, and the old offset would otherwise scroll past its end.
        clampContentScroll();
    }

    /**
     * Adds fixed sidebar buttons top to bottom with a y cursor advancing 23 pixels per button, 8
     * extra pixels between groups, and children indented by 10. Example with MAIN open: the header
     * sits at sidebarY + 8, its three children at +31, +54 and +77, and the next header at +108.
     */
    private void buildSidebar() {
        int x = this.sidebarX + 8;
        int y = this.sidebarY + 8;
        int w = SIDEBAR_WIDTH - 16;

        addButton(x, y, w, BUTTON_HEIGHT, () -> sidebarHeaderText(SidebarGroup.MAIN, "cobblespawnalertreforged.player_config.ui.sidebar.main"),
                () -> toggleSidebarGroup(SidebarGroup.MAIN), false);
        y += BUTTON_HEIGHT + 5;
        if (this.openSidebarGroup == SidebarGroup.MAIN) {
            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_ALERTS, "cobblespawnalertreforged.player_config.ui.sidebar.alerts"),
                    () -> selectSection(Section.MAIN_ALERTS), false);
            y += BUTTON_HEIGHT + 5;

            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_SOUNDS, "cobblespawnalertreforged.player_config.ui.sidebar.sounds"),
                    () -> selectSection(Section.MAIN_SOUNDS), false);
            y += BUTTON_HEIGHT + 5;

            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_DISPLAY, "cobblespawnalertreforged.player_config.ui.sidebar.display"),
                    () -> selectSection(Section.MAIN_DISPLAY), false);
            y += BUTTON_HEIGHT + 5;
        }

        y += 8;
        addButton(x, y, w, BUTTON_HEIGHT, () -> sidebarHeaderText(SidebarGroup.POKEMON, "cobblespawnalertreforged.player_config.ui.sidebar.pokemon"),
                () -> toggleSidebarGroup(SidebarGroup.POKEMON), false);
        y += BUTTON_HEIGHT + 5;
        if (this.openSidebarGroup == SidebarGroup.POKEMON) {
            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.POKEMON_SPECIFIC, "cobblespawnalertreforged.player_config.ui.sidebar.specific"),
                    () -> selectSection(Section.POKEMON_SPECIFIC), false);
            y += BUTTON_HEIGHT + 5;
        }

        y += 8;
        addButton(x, y, w, BUTTON_HEIGHT, () -> sidebarHeaderText(SidebarGroup.COMPATIBILITY, "cobblespawnalertreforged.player_config.ui.sidebar.compatibility"),
                () -> toggleSidebarGroup(SidebarGroup.COMPATIBILITY), false);
        y += BUTTON_HEIGHT + 5;
        if (this.openSidebarGroup == SidebarGroup.COMPATIBILITY) {
            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_COBBLESAFARI, "cobblespawnalertreforged.player_config.ui.sidebar.cobblesafari"),
                    () -> selectSection(Section.MAIN_COBBLESAFARI), false);
            y += BUTTON_HEIGHT + 5;

            // The three compatibility entries guarded by isAvailable are left out entirely when it
            // returns false, so the remaining entries move up.
            if (OutbreakCompatManager.isAvailable()) {
                addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_OUTBREAKS, "cobblespawnalertreforged.player_config.ui.sidebar.outbreaks"),
                        () -> selectSection(Section.MAIN_OUTBREAKS), false);
                y += BUTTON_HEIGHT + 5;
            }

            if (RaidDensCompatManager.isAvailable()) {
                addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_RAID_DENS, "cobblespawnalertreforged.player_config.ui.sidebar.raiddens"),
                        () -> selectSection(Section.MAIN_RAID_DENS), false);
                y += BUTTON_HEIGHT + 5;
            }

            if (JourneyMapWaypointClient.isAvailable()) {
                addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_JOURNEYMAP, "cobblespawnalertreforged.player_config.ui.sidebar.journeymap"),
                        () -> selectSection(Section.MAIN_JOURNEYMAP), false);
                y += BUTTON_HEIGHT + 5;
            }

            addButton(x + 10, y, w - 10, BUTTON_HEIGHT, () -> sidebarText(Section.MAIN_NON_NATURAL_SPAWNS, "cobblespawnalertreforged.player_config.ui.sidebar.non_natural_spawns"),
                    () -> selectSection(Section.MAIN_NON_NATURAL_SPAWNS), false);
        }
    }

    /**
     * Resets the inner height first so a builder that returns early cannot leave the previous
     * section's height behind. The open group is checked before building so headers render in the
     * right state.
     */
    private void buildSection() {
        this.currentContentInnerHeight = 0;
        ensureValidOpenGroupForSection();
        switch (this.selectedSection) {
            case MAIN_ALERTS -> buildMainAlertsSection();
            case MAIN_SOUNDS -> buildMainSoundsSection();
            case MAIN_DISPLAY -> buildDisplaySection();
            case MAIN_COBBLESAFARI -> buildCobbleSafariSection();
            case MAIN_OUTBREAKS -> buildOutbreaksSection();
            case MAIN_RAID_DENS -> buildRaidDensSection();
            case MAIN_JOURNEYMAP -> buildJourneyMapSection();
            case MAIN_NON_NATURAL_SPAWNS -> buildNonNaturalSpawnsSection();
            case POKEMON_SPECIFIC -> buildSpecificSection();
        }
    }

    /**
     * Each content builder follows the same pattern: rows start 16 pixels inside the content box
     * and 6 below the body top, every helper returns the next y, an open group adds 5 extra pixels
     * after its rows, and the final y sets the scrollable height.
     */
    private void buildMainAlertsSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.ALERTS_PROFILES, "cobblespawnalertreforged.player_config.ui.group.profiles", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_PROFILES) {
            // Lists every profile as a selectable row. Clicking rebuilds so the two SILENT info
            // rows appear or disappear with the choice.
            for (PlayerAlertSettings.AlertProfile profile : PlayerAlertSettings.AlertProfile.values()) {
                PlayerAlertSettings.AlertProfile value = profile;
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> alertProfileText(value), () -> {
                    this.draft.profile = value;
                    rebuildWidgets();
                });
            }

            // Info rows get a null action; they still take clicks because method_25402 consumes a
            // click on any hovered button.
            if (this.draft.profile == PlayerAlertSettings.AlertProfile.SILENT) {
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> class_2561
                    .method_43471("cobblespawnalertreforged.player_config.profile.silent.info.line1")
                    .method_27692(class_124.field_1080), null);
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> class_2561
                    .method_43471("cobblespawnalertreforged.player_config.profile.silent.info.line2")
                    .method_27692(class_124.field_1080), null);
            }

            y += 5;
        }

        y = addHeader(UiGroup.ALERTS_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_GENERAL) {
            // A toggle needs no rebuild because its state text is read from draft through the
            // supplier on every frame.
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.alerts_enabled",
                () -> this.draft.enabled,
                value -> this.draft.enabled = value
            );
            y += 5;
        }

        y = addHeader(UiGroup.ALERTS_CATEGORIES, "cobblespawnalertreforged.player_config.ui.group.categories", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_CATEGORIES) {
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.LEGENDARY, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.MYTHICAL, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.ULTRA_BEAST, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.PARADOX, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.STARTER, false);
            y += 5;
        }

        y = addHeader(UiGroup.ALERTS_VARIANTS, "cobblespawnalertreforged.player_config.ui.group.variants", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_VARIANTS) {
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.ALPHA, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.SHINY, false);
            y = addAlertTypeToggle(x + 8, y, w - 16, AlertType.RADIANT, false);
            y += 5;
        }

        y = addHeader(UiGroup.ALERTS_CUSTOM_MESSAGE, "cobblespawnalertreforged.player_config.ui.group.custom_message", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_CUSTOM_MESSAGE) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.custom_pokemon_message_enabled",
                () -> this.draft.customPokemonMessageEnabled,
                value -> this.draft.customPokemonMessageEnabled = value
            );
            // The field starts with the draft value at build time and writes back on every change;
            // text beyond the 512 limit passed here is not accepted by the widget.
            y = addTextFieldOption(
                x + 8,
                y,
                w - 16,
                class_2561.method_43471("cobblespawnalertreforged.player_config.ui.option.custom_pokemon_message"),
                this.draft.customPokemonMessage,
                512,
                value -> this.draft.customPokemonMessage = value,
                false
            );
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> class_2561
                .method_43471("cobblespawnalertreforged.player_config.ui.custom_message.placeholders")
                .method_27692(class_124.field_1080), null);
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> class_2561
                .method_43471("cobblespawnalertreforged.player_config.ui.custom_message.hex_help")
                .method_27692(class_124.field_1080), null);
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> class_2561
                .method_43471("cobblespawnalertreforged.player_config.ui.custom_message.example")
                .method_27692(class_124.field_1063), null);
            // Left and right clicks do the same thing. A rebuild is needed because the text field
            // keeps its own text and only a freshly created one shows the cleared message.
            y = addValueOption(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.custom_pokemon_message_reset",
                () -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.value.reset"),
                () -> {
                    this.draft.customPokemonMessageEnabled = false;
                    this.draft.customPokemonMessage = "";
                    rebuildWidgets();
                },
                () -> {
                    this.draft.customPokemonMessageEnabled = false;
                    this.draft.customPokemonMessage = "";
                    rebuildWidgets();
                }
            );
            y += 5;
        }

        y = addHeader(UiGroup.ALERTS_COLORS, "cobblespawnalertreforged.player_config.ui.group.alert_colors", x, y, w);
        if (this.openGroup == UiGroup.ALERTS_COLORS) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.use_server_alert_colors",
                () -> this.draft.useServerAlertColors,
                value -> {
                    this.draft.useServerAlertColors = value;
                    rebuildWidgets();
                }
            );

            // Header-style row for the nested color block; its rows are indented a further 8
            // pixels and narrowed by 16 compared with the group's other rows.
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, this::customAlertColorsHeaderText, () -> {
                this.customAlertColorsOpen = !this.customAlertColorsOpen;
                rebuildWidgets();
            });

            if (this.customAlertColorsOpen) {
                // Color rows step forward on left click and backward on right click through the
                // catalog in AlertTextColors.
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_tag", () -> this.draft.alertColorTag, value -> this.draft.alertColorTag = value);
                y = addToggle(
                    x + 16,
                    y,
                    w - 32,
                    "cobblespawnalertreforged.player_config.ui.option.alert_color_tag_bold",
                    () -> this.draft.alertColorTagBold,
                    value -> this.draft.alertColorTagBold = value
                );
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_pokemon", () -> this.draft.alertColorPokemon, value -> this.draft.alertColorPokemon = value);
                y = addToggle(
                    x + 16,
                    y,
                    w - 32,
                    "cobblespawnalertreforged.player_config.ui.option.alert_color_pokemon_bold",
                    () -> this.draft.alertColorPokemonBold,
                    value -> this.draft.alertColorPokemonBold = value
                );
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_category", () -> this.draft.alertColorCategory, value -> this.draft.alertColorCategory = value);
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_player", () -> this.draft.alertColorPlayer, value -> this.draft.alertColorPlayer = value);
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_coordinates", () -> this.draft.alertColorCoordinates, value -> this.draft.alertColorCoordinates = value);
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_secondary", () -> this.draft.alertColorSecondary, value -> this.draft.alertColorSecondary = value);
                y = addAlertColorOption(x + 16, y, w - 32, "cobblespawnalertreforged.player_config.ui.option.alert_color_separator", () -> this.draft.alertColorSeparator, value -> this.draft.alertColorSeparator = value);

                // Resets every player color at once; both mouse buttons call the same method.
                y = addValueOption(
                    x + 8,
                    y,
                    w - 16,
                    "cobblespawnalertreforged.player_config.ui.option.alert_colors_reset",
                    () -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.value.reset"),
                    this::resetPlayerAlertColors,
                    this::resetPlayerAlertColors
                );
            }

            y += 5;
        }

        // Height of everything placed below the body top, never negative; for example a y of
        // bodyTop + 140 gives 140.
        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildMainSoundsSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.SOUNDS_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.SOUNDS_GENERAL) {
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.sounds_enabled", () -> this.draft.soundEnabled, value -> this.draft.soundEnabled = value);
            // Volume is clamped to 0..4 and pitch to 0.01..4 both here and in addFloatOption, so
            // pitch never reaches zero even if the stored value was out of range.
            y = addFloatOption(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.personal_sound_volume", () -> this.draft.soundVolume, value -> this.draft.soundVolume = clampFloat(value, 0.0f, 4.0f), 0.1f, 0.0f);
            y = addFloatOption(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.personal_sound_pitch", () -> this.draft.soundPitch, value -> this.draft.soundPitch = clampFloat(value, 0.01f, 4.0f), 0.1f, 0.01f);
            y += 5;
        }

        y = addHeader(UiGroup.SOUNDS_CATEGORIES, "cobblespawnalertreforged.player_config.ui.group.categories", x, y, w);
        if (this.openGroup == UiGroup.SOUNDS_CATEGORIES) {
            // Each call adds a toggle plus preset, text field, volume and pitch rows for one alert
            // type, 138 pixels in all.
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.LEGENDARY);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.MYTHICAL);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.ULTRA_BEAST);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.PARADOX);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.STARTER);
            y += 5;
        }

        y = addHeader(UiGroup.SOUNDS_VARIANTS, "cobblespawnalertreforged.player_config.ui.group.variants", x, y, w);
        if (this.openGroup == UiGroup.SOUNDS_VARIANTS) {
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.ALPHA);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.SHINY);
            y = addSoundTypeControls(x + 8, y, w - 16, AlertType.RADIANT);
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildDisplaySection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.DISPLAY_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.DISPLAY_GENERAL) {
            // Display mode rows set the field without a rebuild; displayModeText reads draft each
            // frame, so the highlight moves immediately.
            for (PlayerAlertSettings.DisplayModePreference mode : PlayerAlertSettings.DisplayModePreference.values()) {
                PlayerAlertSettings.DisplayModePreference value = mode;
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> displayModeText(value), () -> this.draft.displayMode = value);
            }

            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_coordinates",
                () -> this.draft.pokemonShowCoordinates,
                value -> this.draft.pokemonShowCoordinates = value
            );
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildCobbleSafariSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.COBBLESAFARI_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.COBBLESAFARI_GENERAL) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.cobblesafari_enabled",
                () -> this.draft.cobbleSafariEnabled,
                value -> this.draft.cobbleSafariEnabled = value
            );
            y += 5;
        }

        y = addHeader(UiGroup.COBBLESAFARI_DISPLAY, "cobblespawnalertreforged.player_config.ui.group.display", x, y, w);
        if (this.openGroup == UiGroup.COBBLESAFARI_DISPLAY) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_destination",
                () -> this.draft.cobbleSafariShowDestination,
                value -> this.draft.cobbleSafariShowDestination = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_nearest_player",
                () -> this.draft.cobbleSafariShowNearestPlayer,
                value -> this.draft.cobbleSafariShowNearestPlayer = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_coordinates",
                () -> this.draft.cobbleSafariShowPosition,
                value -> this.draft.cobbleSafariShowPosition = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_world",
                () -> this.draft.cobbleSafariShowWorld,
                value -> this.draft.cobbleSafariShowWorld = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_remaining_time",
                () -> this.draft.cobbleSafariShowRemainingTime,
                value -> this.draft.cobbleSafariShowRemainingTime = value
            );
            y += 5;
        }

        y = addHeader(UiGroup.COBBLESAFARI_SOUND, "cobblespawnalertreforged.player_config.ui.group.sound", x, y, w);
        if (this.openGroup == UiGroup.COBBLESAFARI_SOUND) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.cobblesafari_sound_enabled",
                () -> this.draft.cobbleSafariSoundEnabled,
                value -> this.draft.cobbleSafariSoundEnabled = value
            );
            // Steps forward through the sound presets and rebuilds, so the text field below is
            // recreated showing the new sound id.
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> soundPresetText(this.draft.cobbleSafariCustomSound), () -> cycleCobbleSafariSoundPreset(1));
            // A null value from the field is stored as the empty string, so the draft field never
            // becomes null through this control.
            y = addTextFieldOption(
                x + 8,
                y,
                w - 16,
                class_2561.method_43471("cobblespawnalertreforged.player_config.ui.option.cobblesafari_custom_sound"),
                this.draft.cobbleSafariCustomSound,
                256,
                value -> this.draft.cobbleSafariCustomSound = value == null ? "" : value,
                false
            );
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildOutbreaksSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.OUTBREAKS_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.OUTBREAKS_GENERAL) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.outbreaks_enabled",
                () -> this.draft.outbreakEnabled,
                value -> this.draft.outbreakEnabled = value
            );
            y += 5;
        }

        y = addHeader(UiGroup.OUTBREAKS_DISPLAY, "cobblespawnalertreforged.player_config.ui.group.display", x, y, w);
        if (this.openGroup == UiGroup.OUTBREAKS_DISPLAY) {
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_coordinates",
                () -> this.draft.outbreakShowCoordinates,
                value -> this.draft.outbreakShowCoordinates = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_world",
                () -> this.draft.outbreakShowDimension,
                value -> this.draft.outbreakShowDimension = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_biome",
                () -> this.draft.outbreakShowBiome,
                value -> this.draft.outbreakShowBiome = value
            );
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.show_nearest_player",
                () -> this.draft.outbreakShowNearestPlayer,
                value -> this.draft.outbreakShowNearestPlayer = value
            );
            y += 5;
        }

        y = addHeader(UiGroup.OUTBREAKS_SOUND, "cobblespawnalertreforged.player_config.ui.group.sound", x, y, w);
        if (this.openGroup == UiGroup.OUTBREAKS_SOUND) {
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.outbreaks_sound_enabled", () -> this.draft.outbreakSoundEnabled, value -> this.draft.outbreakSoundEnabled = value);
            // Same preset-then-field pairing as the other sound groups: the button cycles and
            // rebuilds, the field edits the same string directly.
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> soundPresetText(this.draft.outbreakCustomSound), () -> cycleOutbreakSoundPreset(1));
            y = addTextFieldOption(x + 8, y, w - 16, class_2561.method_43471("cobblespawnalertreforged.player_config.ui.option.outbreaks_custom_sound"),
                this.draft.outbreakCustomSound, 256, value -> this.draft.outbreakCustomSound = value == null ? "" : value, false);
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildRaidDensSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.RAID_DENS_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.RAID_DENS_GENERAL) {
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_receive_spawn", () -> this.draft.raidDensReceiveSpawnAnnouncements, value -> this.draft.raidDensReceiveSpawnAnnouncements = value);
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_receive_capture", () -> this.draft.raidDensReceiveCaptureAnnouncements, value -> this.draft.raidDensReceiveCaptureAnnouncements = value);
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_receive_victory", () -> this.draft.raidDensReceiveVictoryAnnouncements, value -> this.draft.raidDensReceiveVictoryAnnouncements = value);
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.show_coordinates", () -> this.draft.raidDensShowCoordinates, value -> this.draft.raidDensShowCoordinates = value);
            // Left click steps the radius up and right click steps it down through the preset list
            // in cycleRaidDenRadius.
            y = addValueOption(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.raiddens_alert_radius",
                () -> raidDenRadiusText(this.draft.raidDensAlertRadiusBlocks),
                () -> this.draft.raidDensAlertRadiusBlocks = cycleRaidDenRadius(this.draft.raidDensAlertRadiusBlocks, 1),
                () -> this.draft.raidDensAlertRadiusBlocks = cycleRaidDenRadius(this.draft.raidDensAlertRadiusBlocks, -1)
            );
            y += 5;
        }

        y = addHeader(UiGroup.RAID_DENS_SOUND, "cobblespawnalertreforged.player_config.ui.group.sound", x, y, w);
        if (this.openGroup == UiGroup.RAID_DENS_SOUND) {
            y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_sound_enabled", () -> this.draft.raidDensSoundEnabled, value -> this.draft.raidDensSoundEnabled = value);
            // Sound controls for this group follow the same order as the global ones: toggle,
            // preset button, free text id, then volume and pitch.
            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> soundPresetText(this.draft.raidDensCustomSound), () -> cycleRaidDensSoundPreset(1));
            y = addTextFieldOption(x + 8, y, w - 16, class_2561.method_43471("cobblespawnalertreforged.player_config.ui.option.raiddens_custom_sound"),
                this.draft.raidDensCustomSound, 256, value -> this.draft.raidDensCustomSound = value == null ? "" : value, false);
            y = addFloatOption(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_sound_volume", () -> this.draft.raidDensSoundVolume, value -> this.draft.raidDensSoundVolume = clampFloat(value, 0.0f, 4.0f), 0.1f, 0.0f);
            y = addFloatOption(x + 8, y, w - 16, "cobblespawnalertreforged.player_config.ui.option.raiddens_sound_pitch", () -> this.draft.raidDensSoundPitch, value -> this.draft.raidDensSoundPitch = clampFloat(value, 0.01f, 4.0f), 0.1f, 0.01f);
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildJourneyMapSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.JOURNEYMAP_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.JOURNEYMAP_GENERAL) {
            // Single toggle group; the builder still records its height so the scroll limit stays
            // correct.
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.journeymap_waypoint_button",
                () -> this.draft.journeyMapWaypointsEnabled,
                value -> this.draft.journeyMapWaypointsEnabled = value
            );
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    private void buildNonNaturalSpawnsSection() {
        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.NON_NATURAL_SPAWNS_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
        if (this.openGroup == UiGroup.NON_NATURAL_SPAWNS_GENERAL) {
            // Same single-toggle layout as the previous builder, with its own group constant so
            // ensureValidOpenGroupForSection can tell them apart.
            y = addToggle(
                x + 8,
                y,
                w - 16,
                "cobblespawnalertreforged.player_config.ui.option.receive_non_natural_spawns",
                () -> this.draft.receiveNonNaturalSpawns,
                value -> this.draft.receiveNonNaturalSpawns = value
            );
            y += 5;
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    /**
     * Builds the species list group and, when a species is selected, its settings groups. The
     * selection is revalidated first because the list may have changed since the last build.
     */
    private void buildSpecificSection() {
        ensureValidSelectedSpecies();

        int x = this.contentX + 16;
        int y = getContentBodyTop() + 6;
        int w = this.contentWidth - 32;

        y = addHeader(UiGroup.POKEMON_SPECIFIC_LIST, "cobblespawnalertreforged.player_config.ui.group.specific_list", x, y, w);
        if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST) {
            // The species field is the only one flagged as speciesField. Its responder just
            // records the text and sets the flag; the key handlers then call
            // rebuildAfterSpeciesInputChangeIfNeeded once the widget has handled the key, which
            // refreshes the suggestions.
            y = addTextFieldOption(
                x + 8,
                y,
                w - 16,
                class_2561.method_43471("cobblespawnalertreforged.player_config.ui.species_id"),
                this.speciesInput,
                128,
                newValue -> {
                    this.speciesInput = newValue == null ? "" : newValue;
                    this.speciesInputNeedsRebuild = true;
                },
                true
            );

            // The query is trimmed, and a blank query skips the search entirely, so an empty field
            // shows the manual add row instead of suggestions.
            String query = this.speciesInput == null ? "" : this.speciesInput.trim();
            List<PokemonNameResolver.SearchResult> results = query.isBlank()
                ? List.of()
                : PokemonNameResolver.search(query, MAX_SUGGESTIONS);

            // Each suggestion adds its own species id; suggestionText marks ones already in the
            // list, and clicking those still calls addSpecific, which selects them again.
            for (PokemonNameResolver.SearchResult result : results) {
                PokemonNameResolver.SearchResult picked = result;
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> suggestionText(picked), () -> addSpecific(picked.speciesId()));
            }

            // Shown whenever there are no results, including a blank query; addSpecific ignores
            // input that normalizes to blank, so clicking it then does nothing.
            if (results.isEmpty()) {
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, this::manualAddText, () -> addSpecific(this.speciesInput));
            }

            y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, this::removeSelectedText, this::removeSelectedSpecies);
            // The clear row is offered only while the list has entries; clearSpecificPokemon needs
            // two clicks to empty it.
            if (!this.draft.specificPokemon.isEmpty()) {
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, this::clearSpecificText, this::clearSpecificPokemon);
            }

            if (this.draft.specificPokemon.isEmpty()) {
                y = addContentButton(x + 8, y + 4, w - 16, BUTTON_HEIGHT, () -> class_2561.method_43471(
                    "cobblespawnalertreforged.player_config.specific.empty"
                ).method_27692(class_124.field_1080), null);
            } else {
                y += 4;
                // One row per entry in the map's iteration order, which also decides which key
                // ensureValidSelectedSpecies falls back to.
                for (Map.Entry<String, PlayerConfigUiSnapshot.SpecificEntry> entry : this.draft.specificPokemon.entrySet()) {
                    String speciesId = entry.getKey();
                    PlayerConfigUiSnapshot.SpecificEntry value = entry.getValue();
                    y = addSpecificEntryRow(x + 8, y, w - 16, speciesId, value);
                }
            }

            y += 5;
        }

        // The per-species groups appear only with a selection. If the key exists but getSpecific
        // returns null, the headers are drawn without rows.
        if (this.selectedSpeciesId != null && !this.selectedSpeciesId.isBlank()) {
            PlayerConfigUiSnapshot.SpecificEntry selected = this.draft.getSpecific(this.selectedSpeciesId);

            y = addHeader(UiGroup.POKEMON_SPECIFIC_GENERAL, "cobblespawnalertreforged.player_config.ui.group.general", x, y, w);
            if (this.openGroup == UiGroup.POKEMON_SPECIFIC_GENERAL && selected != null) {
                y = addContentButton(
                    x + 8,
                    y,
                    w - 16,
                    BUTTON_HEIGHT,
                    () -> class_2561.method_43469(
                        "cobblespawnalertreforged.player_config.ui.selected",
                        class_2561.method_43470(beautifySpeciesId(this.selectedSpeciesId)).method_27692(class_124.field_1075)
                    ),
                    null
                );
                // These toggles hold the entry object found at build time. That is enough because
                // every method here that changes the selection or replaces draft rebuilds
                // afterwards.
                y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.confighub.option.enabled", () -> selected.enabled, value -> selected.enabled = value);
                y = addToggle(x + 8, y, w - 16, "cobblespawnalertreforged.confighub.option.always_alert", () -> selected.alwaysAlert, value -> selected.alwaysAlert = value);
                y += 5;
            }

            y = addHeader(UiGroup.POKEMON_SPECIFIC_TEXTS, "cobblespawnalertreforged.player_config.ui.group.texts_sound", x, y, w);
            if (this.openGroup == UiGroup.POKEMON_SPECIFIC_TEXTS && selected != null) {
                y = addContentButton(x + 8, y, w - 16, BUTTON_HEIGHT, () -> soundPresetText(selected.customSound), () -> cycleSelectedSoundPreset(1));
                // The setter looks the entry up again by the current selection and writes only if
                // it still exists, storing null as the empty string.
                y = addTextFieldOption(x + 8, y, w - 16, class_2561.method_43471("cobblespawnalertreforged.confighub.option.custom_sound"), selected.customSound, 256, value -> {
                    PlayerConfigUiSnapshot.SpecificEntry current = this.draft.getSpecific(this.selectedSpeciesId);
                    if (current != null) current.customSound = value == null ? "" : value;
                }, false);
                y = addTextFieldOption(x + 8, y, w - 16, class_2561.method_43471("cobblespawnalertreforged.confighub.option.custom_message"), selected.customMessage, 512, value -> {
                    PlayerConfigUiSnapshot.SpecificEntry current = this.draft.getSpecific(this.selectedSpeciesId);
                    if (current != null) current.customMessage = value == null ? "" : value;
                }, false);
                y += 5;
            }
        }

        this.currentContentInnerHeight = Math.max(0, y - getContentBodyTop());
    }

    /**
     * Adds a full-width header row whose click opens or closes the group, and returns the y for
     * the first row below it.
     */
    private int addHeader(UiGroup group, String key, int x, int y, int width) {
        addContentButton(x, y, width, BUTTON_HEIGHT, () -> headerText(group, key), () -> toggleGroup(group));
        return y + BUTTON_HEIGHT + OPTION_GAP;
    }

    /**
     * The sound flag chooses which of two per-type flag sets on draft the toggle reads and writes.
     */
    private int addAlertTypeToggle(int x, int y, int width, AlertType type, boolean sound) {
        return addToggle(
            x,
            y,
            width,
            type.translationKey(),
            () -> sound ? this.draft.isSoundTypeEnabled(type) : this.draft.isTypeEnabled(type),
            value -> {
                if (sound) {
                    this.draft.setSoundTypeEnabled(type, value);
                } else {
                    this.draft.setTypeEnabled(type, value);
                }
            }
        );
    }

    /**
     * Places the type toggle, then child rows indented 10 pixels and 20 narrower. Height: toggle
     * 23, preset 23, text field 41, volume 23, pitch 23, plus 5 returns y + 138. The volume and
     * pitch setters here rely on addFloatOption's clamping.
     */
    private int addSoundTypeControls(int x, int y, int width, AlertType type) {
        y = addAlertTypeToggle(x, y, width, type, true);

        int childX = x + 10;
        int childWidth = width - 20;
        y = addContentButton(childX, y, childWidth, BUTTON_HEIGHT, () -> soundPresetText(this.draft.getCustomSoundType(type)), () -> cycleSoundTypePreset(type, 1));
        y = addTextFieldOption(
            childX,
            y,
            childWidth,
            class_2561.method_43469("cobblespawnalertreforged.player_config.ui.custom_sound_for", class_2561.method_43471(type.translationKey())),
            this.draft.getCustomSoundType(type),
            256,
            value -> this.draft.setCustomSoundType(type, value == null ? "" : value),
            false
        );
        y = addFloatOption(childX, y, childWidth, "cobblespawnalertreforged.player_config.ui.option.personal_sound_volume", () -> this.draft.getSoundTypeVolume(type), value -> this.draft.setSoundTypeVolume(type, value), 0.1f, 0.0f);
        y = addFloatOption(childX, y, childWidth, "cobblespawnalertreforged.player_config.ui.option.personal_sound_pitch", () -> this.draft.getSoundTypePitch(type), value -> this.draft.setSoundTypePitch(type, value), 0.1f, 0.01f);
        return y + 5;
    }

    /**
     * The value shows the stored color after normalizeColor with "white" as fallback; both clicks
     * pass the current value to nextColor with direction 1 or -1.
     */
    private int addAlertColorOption(int x, int y, int width, String labelKey, Supplier<String> getter, Consumer<String> setter) {
        return addValueOption(
            x,
            y,
            width,
            labelKey,
            () -> class_2561.method_43470(AlertTextColors.normalizeColor(getter.get(), "white")),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), 1)),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), -1))
        );
    }

    /**
     * Restores the fixed named colors, turns server colors back on and rebuilds so the rows show
     * the new values.
     */
    private void resetPlayerAlertColors() {
        this.draft.useServerAlertColors = true;
        this.draft.alertColorTag = "gold";
        this.draft.alertColorTagBold = true;
        this.draft.alertColorPokemon = "aqua";
        this.draft.alertColorPokemonBold = true;
        this.draft.alertColorCategory = "light_purple";
        this.draft.alertColorPlayer = "green";
        this.draft.alertColorCoordinates = "yellow";
        this.draft.alertColorSecondary = "gray";
        this.draft.alertColorSeparator = "dark_gray";
        rebuildWidgets();
    }

    /**
     * Splits a row into a non-clickable label and a value button. Example with width 230:
     * valueWidth = min(96, max(74, 76)) = 76 and labelWidth = max(60, 230 - 6 - 76) = 148.
     */
    private int addValueOption(int x, int y, int width, String labelKey, Supplier<class_2561> valueSupplier, Runnable leftClick, Runnable rightClick) {
        int valueWidth = Math.min(OPTION_STATE_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_STATE_GAP - valueWidth);
        addContentButton(x, y, labelWidth, BUTTON_HEIGHT, () -> class_2561.method_43471(labelKey).method_10852(class_2561.method_43470(" :")), null);
        addContentButton(x + labelWidth + OPTION_STATE_GAP, y, valueWidth, BUTTON_HEIGHT, valueSupplier, leftClick, rightClick);
        return y + BUTTON_HEIGHT + OPTION_GAP;
    }

    /**
     * Left click adds step and right click subtracts it, clamped to min..4. Example: pitch 0.05
     * minus 0.1 gives -0.05, clamped to 0.01; volume 4.0 plus 0.1 stays 4.0. Locale.ROOT keeps the
     * decimal point as "." in every client language.
     */
    private int addFloatOption(int x, int y, int width, String labelKey, Supplier<Float> getter, Consumer<Float> setter, float step, float min) {
        int valueWidth = Math.min(OPTION_STATE_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_STATE_GAP - valueWidth);
        Runnable increase = () -> setter.accept(clampFloat(getter.get() + step, min, 4.0f));
        Runnable decrease = () -> setter.accept(clampFloat(getter.get() - step, min, 4.0f));
        addContentButton(x, y, labelWidth, BUTTON_HEIGHT, () -> class_2561.method_43471(labelKey).method_10852(class_2561.method_43470(" :")), null);
        addContentButton(x + labelWidth + OPTION_STATE_GAP, y, valueWidth, BUTTON_HEIGHT, () -> class_2561.method_43470(String.format(Locale.ROOT, "%.2f", getter.get())), increase, decrease);
        return y + BUTTON_HEIGHT + OPTION_GAP;
    }

    /**
     * NaN and either infinity map to min, so positive infinity also becomes min rather than max.
     */
    private static float clampFloat(float value, float min, float max) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Same column split as addValueOption; only a left click flips the value, since the state
     * button has no right-click action.
     */
    private int addToggle(int x, int y, int width, String labelKey, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        int stateWidth = Math.min(OPTION_STATE_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_STATE_GAP - stateWidth);
        Runnable toggle = () -> setter.accept(!getter.get());
        addContentButton(x, y, labelWidth, BUTTON_HEIGHT, () -> class_2561.method_43471(labelKey).method_10852(class_2561.method_43470(" :")), null);
        addContentButton(x + labelWidth + OPTION_STATE_GAP, y, stateWidth, BUTTON_HEIGHT, () -> onOffText(getter.get()), toggle);
        return y + BUTTON_HEIGHT + OPTION_GAP;
    }

    /**
     * Clicking the name selects the species; clicking the state selects it, rebuilding first, then
     * flips enabled on the entry found again by id.
     */
    private int addSpecificEntryRow(int x, int y, int width, String speciesId, PlayerConfigUiSnapshot.SpecificEntry value) {
        int stateWidth = Math.min(OPTION_STATE_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_STATE_GAP - stateWidth);
        Runnable select = () -> selectSpecies(speciesId);
        Runnable toggle = () -> {
            selectSpecies(speciesId);
            PlayerConfigUiSnapshot.SpecificEntry current = this.draft.getSpecific(speciesId);
            if (current != null) {
                current.enabled = !current.enabled;
            }
        };

        addContentButton(x, y, labelWidth, BUTTON_HEIGHT, () -> specificEntryLabelText(speciesId), select);
        addContentButton(x + labelWidth + OPTION_STATE_GAP, y, stateWidth, BUTTON_HEIGHT, () -> onOffText(value != null && value.enabled), toggle);
        return y + BUTTON_HEIGHT + OPTION_GAP;
    }

    /**
     * The widget is created 8 pixels in, 15 down and 16 narrower than the row, at the unscrolled
     * y; syncWidgetBounds later moves it by the scroll offset. A null initial value becomes the
     * empty string.
     */
    private int addTextFieldOption(int x, int y, int width, class_2561 label, String value, int maxLength, Consumer<String> setter, boolean speciesField) {
        class_342 widget = new class_342(this.field_22793, x + 8, y + 15, width - 16, BUTTON_HEIGHT, label);
        widget.method_1858(false);
        widget.method_1880(maxLength);
        widget.method_1852(value == null ? "" : value);
        widget.method_1863(setter::accept);
        widget.method_1868(0xFFFFFFFF);
        widget.method_1860(0xFFAAAAAA);
        // The stored record keeps the unscrolled y and size so the label and box can be drawn and
        // the widget repositioned while scrolling.
        textFields.add(new TextFieldOption(x, y, width, TEXT_FIELD_TOTAL_HEIGHT, label, widget, speciesField));
        this.method_37063(widget);
        return y + TEXT_FIELD_TOTAL_HEIGHT + OPTION_GAP;
    }

    /**
     * Three fixed buttons 92 wide with 10-pixel gaps, 296 in all, centered on the panel and
     * vertically centered in the footer: footer top + (40 - 20) / 2 = footer top + 10.
     */
    private void buildFooter() {
        int buttonWidth = 92;
        int buttonHeight = 20;
        int gap = 10;
        int rowWidth = buttonWidth * 3 + gap * 2;
        int startX = this.panelX + (this.panelWidth - rowWidth) / 2;
        int y = this.panelY + this.panelHeight - FOOTER_HEIGHT + (FOOTER_HEIGHT - buttonHeight) / 2;

        addButton(startX, y, buttonWidth, buttonHeight, () -> class_2561.method_43471("cobblespawnalertreforged.configui.action.save"), this::save, false);
        addButton(startX + buttonWidth + gap, y, buttonWidth, buttonHeight, () -> class_2561.method_43471("cobblespawnalertreforged.configui.action.reset"), this::reset, false);
        // The back button calls method_25419 directly and does not call save.
        addButton(startX + (buttonWidth + gap) * 2, y, buttonWidth, buttonHeight, () -> class_2561.method_43471("cobblespawnalertreforged.configui.action.back"), this::method_25419, false);
    }

    /**
     * Content rows are always scrollable; this overload has no right-click action.
     */
    private int addContentButton(int x, int y, int width, int height, Supplier<class_2561> text, Runnable onClick) {
        return addContentButton(x, y, width, height, text, onClick, null);
    }

    /**
     * Returns the next y including OPTION_GAP, which is how the builders chain rows.
     */
    private int addContentButton(int x, int y, int width, int height, Supplier<class_2561> text, Runnable onClick, Runnable onRightClick) {
        this.buttons.add(new UiButton(x, y, width, height, text, onClick, onRightClick, true));
        return y + height + OPTION_GAP;
    }

    /**
     * Used for the sidebar and footer; these buttons never get a right-click action and return no
     * y, since their callers track position themselves.
     */
    private void addButton(int x, int y, int width, int height, Supplier<class_2561> text, Runnable onClick, boolean scrollable) {
        this.buttons.add(new UiButton(x, y, width, height, text, onClick, null, scrollable));
    }

    private void selectSection(Section section) {
        // Re-selecting the current section returns early, keeping its open group and scroll
        // position.
        if (section == null || this.selectedSection == section) return;
        this.selectedSection = section;
        // Opens the sidebar group that contains the section so its entry stays visible, then
        // closes any content group and scrolls to the top.
        this.openSidebarGroup = getSidebarGroupForSection(section);
        this.openGroup = null;
        this.contentScrollOffset = 0;
        unfocusAllFields();
        rebuildWidgets();
    }

    private void toggleSidebarGroup(SidebarGroup group) {
        if (group == null) return;
        // Clicking the already open group closes it, leaving every sidebar group closed.
        this.openSidebarGroup = this.openSidebarGroup == group ? null : group;
        unfocusAllFields();
        rebuildWidgets();
    }

    /**
     * Compatibility sections and the species section map to their groups; MAIN_ALERTS, MAIN_SOUNDS
     * and MAIN_DISPLAY fall to MAIN through the default.
     */
    private SidebarGroup getSidebarGroupForSection(Section section) {
        return switch (section) {
            case MAIN_COBBLESAFARI, MAIN_OUTBREAKS, MAIN_RAID_DENS, MAIN_JOURNEYMAP, MAIN_NON_NATURAL_SPAWNS -> SidebarGroup.COMPATIBILITY;
            case POKEMON_SPECIFIC -> SidebarGroup.POKEMON;
            default -> SidebarGroup.MAIN;
        };
    }

    /**
     * Opening or closing any group scrolls back to the top, because the rows below the header
     * move.
     */
    private void toggleGroup(UiGroup group) {
        this.openGroup = this.openGroup == group ? null : group;
        this.contentScrollOffset = 0;
        unfocusAllFields();
        rebuildWidgets();
    }

    // Closes the open group when it does not belong to the selected section.
    private void ensureValidOpenGroupForSection() {
        if (this.openGroup == null) return;
        switch (this.selectedSection) {
            case MAIN_ALERTS -> {
                if (this.openGroup != UiGroup.ALERTS_PROFILES
                    && this.openGroup != UiGroup.ALERTS_GENERAL
                    && this.openGroup != UiGroup.ALERTS_CATEGORIES
                    && this.openGroup != UiGroup.ALERTS_VARIANTS
                    && this.openGroup != UiGroup.ALERTS_CUSTOM_MESSAGE
                    && this.openGroup != UiGroup.ALERTS_COLORS) {
                    this.openGroup = null;
                }
            }
            case MAIN_SOUNDS -> {
                if (this.openGroup != UiGroup.SOUNDS_GENERAL
                    && this.openGroup != UiGroup.SOUNDS_CATEGORIES
                    && this.openGroup != UiGroup.SOUNDS_VARIANTS) {
                    this.openGroup = null;
                }
            }
            case MAIN_DISPLAY -> {
                if (this.openGroup != UiGroup.DISPLAY_GENERAL) {
                    this.openGroup = null;
                }
            }
            case MAIN_COBBLESAFARI -> {
                if (this.openGroup != UiGroup.COBBLESAFARI_GENERAL
                    && this.openGroup != UiGroup.COBBLESAFARI_DISPLAY
                    && this.openGroup != UiGroup.COBBLESAFARI_SOUND) {
                    this.openGroup = null;
                }
            }
            case MAIN_OUTBREAKS -> {
                if (this.openGroup != UiGroup.OUTBREAKS_GENERAL
                    && this.openGroup != UiGroup.OUTBREAKS_DISPLAY
                    && this.openGroup != UiGroup.OUTBREAKS_SOUND) {
                    this.openGroup = null;
                }
            }
            case MAIN_RAID_DENS -> {
                if (this.openGroup != UiGroup.RAID_DENS_GENERAL
                        && this.openGroup != UiGroup.RAID_DENS_SOUND) {
                    this.openGroup = null;
                }
            }
            case MAIN_JOURNEYMAP -> {
                if (this.openGroup != UiGroup.JOURNEYMAP_GENERAL) {
                    this.openGroup = null;
                }
            }
            case MAIN_NON_NATURAL_SPAWNS -> {
                if (this.openGroup != UiGroup.NON_NATURAL_SPAWNS_GENERAL) {
                    this.openGroup = null;
                }
            }
            case POKEMON_SPECIFIC -> {
                if (this.openGroup != UiGroup.POKEMON_SPECIFIC_LIST
                    && this.openGroup != UiGroup.POKEMON_SPECIFIC_GENERAL
                    && this.openGroup != UiGroup.POKEMON_SPECIFIC_TEXTS) {
                    this.openGroup = null;
                }
            }
            default -> {
            }
        }
    }

    /**
     * Every rebuild creates fresh text field widgets, so the species field would lose focus after
     * each keystroke and typing would stop after one character. The first species field is
     * positioned at the current scroll, given back the previous field's cursor, focused and made
     * the screen's focused element again. The early return ends the search after that field.
     */
    private void rebuildWidgetsKeepingSpeciesFocus() {
        // The cursor is read before rebuilding because rebuildWidgets drops the old widgets; it
        // stays 0 when no species field exists.
        int cursor = 0;
        for (TextFieldOption option : this.textFields) {
            if (option.speciesField) {
                cursor = option.widget.method_1881();
                break;
            }
        }
        rebuildWidgets();
        // Outside the species section no species field is built, so there is nothing to refocus.
        if (this.selectedSection != Section.POKEMON_SPECIFIC) return;
        for (TextFieldOption option : this.textFields) {
            if (option.speciesField) {
                option.syncWidgetBounds(this.contentScrollOffset);
                option.widget.method_25365(true);
                option.widget.method_1883(cursor, false);
                this.method_25395(option.widget);
                return;
            }
        }
    }

    /**
     * The id is normalized before being stored, so selection compares against normalized keys.
     */
    private void selectSpecies(String speciesId) {
        this.selectedSpeciesId = PokemonAlertConfigSection.normalizeSpeciesId(speciesId);
        unfocusAllFields();
        rebuildWidgets();
    }

    /**
     * Does nothing without a selected entry; otherwise steps the entry's sound and rebuilds so the
     * text field shows the new id.
     */
    private void cycleSelectedSoundPreset(int direction) {
        PlayerConfigUiSnapshot.SpecificEntry selected = this.draft.getSpecific(this.selectedSpeciesId);
        if (selected == null) return;
        selected.customSound = SoundPresetCatalog.cycle(selected.customSound, direction, true);
        rebuildWidgets();
    }

    private void cycleSoundTypePreset(AlertType type, int direction) {
        if (type == null) return;
        this.draft.setCustomSoundType(type, SoundPresetCatalog.cycle(this.draft.getCustomSoundType(type), direction, true));
        rebuildWidgets();
    }

    /**
     * Builds a label followed by one of four values: a blank id shows the none/manual text, a
     * catalog preset shows its display name in the client language, an id for which isLoaded
     * returns true shows the custom loaded text, and anything else shows the custom missing text.
     * The id is trimmed before lookup.
     */
    private class_2561 soundPresetText(String value) {
        boolean french = isFrenchClientLanguage();
        String id = value == null ? "" : value.trim();
        class_5250 text = class_2561.method_43471("cobblespawnalertreforged.player_config.ui.sound_preset")
            .method_27692(class_124.field_1068)
            .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1080));
        if (id.isBlank()) {
            return text.method_10852(class_2561.method_43471("cobblespawnalertreforged.player_config.ui.sound_preset.none_manual").method_27692(class_124.field_1054));
        }
        SoundPresetCatalog.SoundPreset known = SoundPresetCatalog.find(id);
        if (known != null) {
            return text.method_10852(class_2561.method_43470(known.display(french)).method_27692(class_124.field_1060));
        }
        if (SoundPresetCatalog.isLoaded(id)) {
            return text.method_10852(class_2561.method_43471("cobblespawnalertreforged.player_config.ui.sound_preset.custom_loaded").method_27692(class_124.field_1060));
        }
        return text.method_10852(class_2561.method_43471("cobblespawnalertreforged.player_config.ui.sound_preset.custom_missing").method_27692(class_124.field_1061));
    }

    /**
     * Returns false when any link of the chain is null; otherwise the string is lower-cased and
     * tested for a "fr" prefix, so "fr_fr" and "fr_ca" both count.
     */
    private boolean isFrenchClientLanguage() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1526() == null || client.method_1526().method_4669() == null) {
            return false;
        }
        String language = client.method_1526().method_4669();
        return language != null && language.toLowerCase().startsWith("fr");
    }

    /**
     * Steps the preset and rebuilds so the text field is recreated with the new id.
     */
    private void cycleCobbleSafariSoundPreset(int direction) {
        this.draft.cobbleSafariCustomSound = SoundPresetCatalog.cycle(this.draft.cobbleSafariCustomSound, direction, true);
        rebuildWidgets();
    }

    private void cycleOutbreakSoundPreset(int direction) {
        this.draft.outbreakCustomSound = SoundPresetCatalog.cycle(this.draft.outbreakCustomSound, direction, true);
        rebuildWidgets();
    }

    /**
     * Negative values are shown like zero, as unlimited; 250 is shown with the blocks key and the
     * number 250.
     */
    private class_2561 raidDenRadiusText(int radius) {
        int value = Math.max(0, radius);
        if (value == 0) {
            return class_2561.method_43471("cobblespawnalertreforged.player_config.ui.value.unlimited");
        }

        return class_2561.method_43469("cobblespawnalertreforged.player_config.ui.value.blocks", value);
    }

    // A radius of 0 means unlimited; cycling wraps through it.
    private int cycleRaidDenRadius(int current, int direction) {
        int[] presets = new int[] {100, 250, 500, 1000};
        int normalized = Math.max(0, current);

        // Forward picks the first preset above the current value: 250 gives 500, an off-list 300
        // gives 500, 0 gives 100, and 1000 finds none and wraps to 0.
        if (direction >= 0) {
            for (int preset : presets) {
                if (preset > normalized) {
                    return preset;
                }
            }

            return 0;
        }

        // Backward from 0 wraps to the largest preset, 1000; otherwise it picks the largest preset
        // below the value, so 300 gives 250 and 100 finds none and returns 0.
        if (normalized == 0) {
            return presets[presets.length - 1];
        }

        for (int i = presets.length - 1; i >= 0; i--) {
            if (presets[i] < normalized) {
                return presets[i];
            }
        }

        return 0;
    }

    /**
     * Same cycle-then-rebuild step as the other group presets, applied to the raid den sound
     * field.
     */
    private void cycleRaidDensSoundPreset(int direction) {
        this.draft.raidDensCustomSound = SoundPresetCatalog.cycle(this.draft.raidDensCustomSound, direction, true);
        rebuildWidgets();
    }

    /**
     * Adds or reuses an entry and turns on both enabled and alwaysAlert, even when the entry
     * already existed. The new id becomes the selection, and the input is emptied so the rebuilt
     * field and suggestion list start clean.
     */
    private void addSpecific(String raw) {
        String normalized = PokemonAlertConfigSection.normalizeSpeciesId(raw);
        if (normalized.isBlank()) return;
        this.confirmClearSpecificPokemon = false;
        PlayerConfigUiSnapshot.SpecificEntry entry = this.draft.getOrCreateSpecific(normalized);
        if (entry != null) {
            entry.enabled = true;
            entry.alwaysAlert = true;
        }
        this.selectedSpeciesId = normalized;
        this.speciesInput = "";
        rebuildWidgets();
    }

    /**
     * After removal the selection falls back to the first remaining key, or to the empty string
     * when none are left.
     */
    private void removeSelectedSpecies() {
        if (this.selectedSpeciesId == null || this.selectedSpeciesId.isBlank()) return;
        this.confirmClearSpecificPokemon = false;
        this.draft.removeSpecific(this.selectedSpeciesId);
        ensureValidSelectedSpecies();
        rebuildWidgets();
    }

    /**
     * The same row shows the confirmation text once the first click has armed it.
     */
    private class_2561 clearSpecificText() {
        return class_2561.method_43471(this.confirmClearSpecificPokemon
            ? "cobblespawnalertreforged.player_config.ui.clear_specific_confirm"
            : "cobblespawnalertreforged.player_config.ui.clear_specific"
        ).method_27692(class_124.field_1061);
    }

    // First click arms the confirmation, second click clears the list.
    private void clearSpecificPokemon() {
        // An empty list only disarms the confirmation, so a later add never inherits an armed
        // clear.
        if (this.draft.specificPokemon.isEmpty()) {
            this.confirmClearSpecificPokemon = false;
            rebuildWidgets();
            return;
        }

        if (!this.confirmClearSpecificPokemon) {
            this.confirmClearSpecificPokemon = true;
            rebuildWidgets();
            return;
        }

        this.draft.specificPokemon.clear();
        this.selectedSpeciesId = "";
        this.confirmClearSpecificPokemon = false;
        rebuildWidgets();
    }

    /**
     * Sends a copy of draft, then makes original and draft separate copies of what was sent, so
     * the status shows saved at once without waiting for any reply.
     */
    private void save() {
        this.confirmClearSpecificPokemon = false;
        PlayerConfigUiSnapshot saved = this.draft.copy();
        ClientPlayNetworking.send(new SavePlayerConfigPayload(saved));
        this.original = saved.copy();
        this.draft = saved.copy();
        rebuildWidgets();
    }

    /**
     * Returns to a copy of original; the selected species may not exist there, so it is
     * revalidated before rebuilding.
     */
    private void reset() {
        this.confirmClearSpecificPokemon = false;
        this.draft = this.original.copy();
        ensureValidSelectedSpecies();
        rebuildWidgets();
    }

    /**
     * Empty or missing list gives the empty string; a selection still present is kept; otherwise
     * the first key in iteration order is chosen.
     */
    private void ensureValidSelectedSpecies() {
        if (this.draft == null || this.draft.specificPokemon.isEmpty()) {
            this.selectedSpeciesId = "";
            return;
        }
        if (this.selectedSpeciesId != null && this.draft.specificPokemon.containsKey(this.selectedSpeciesId)) {
            return;
        }
        this.selectedSpeciesId = this.draft.specificPokemon.keySet().iterator().next();
    }

    /**
     * Open groups get a "v " prefix and one text color, closed groups "> " and another, both
     * applied to prefix and label.
     */
    private class_2561 sidebarHeaderText(SidebarGroup group, String key) {
        boolean open = group == this.openSidebarGroup;
        String prefix = open ? "v " : "> ";
        return class_2561.method_43470(prefix).method_27692(open ? class_124.field_1054 : class_124.field_1068)
            .method_10852(class_2561.method_43471(key).method_27692(open ? class_124.field_1054 : class_124.field_1068));
    }

    /**
     * Only the selected section's entry gets the highlight color.
     */
    private class_2561 sidebarText(Section section, String key) {
        class_2561 label = class_2561.method_43471(key);
        return this.selectedSection == section
            ? label.method_27661().method_27692(class_124.field_1054)
            : label.method_27661().method_27692(class_124.field_1068);
    }

    /**
     * Same open/closed prefix and colors as sidebarHeaderText, driven by openGroup instead.
     */
    private class_2561 headerText(UiGroup group, String key) {
        boolean open = group == this.openGroup;
        String prefix = open ? "v " : "> ";
        return class_2561.method_43470(prefix).method_27692(open ? class_124.field_1054 : class_124.field_1068)
            .method_10852(class_2561.method_43471(key).method_27692(open ? class_124.field_1054 : class_124.field_1068));
    }

    /**
     * Mirrors headerText but reads customAlertColorsOpen, since the nested block is not a UiGroup.
     */
    private class_2561 customAlertColorsHeaderText() {
        String prefix = this.customAlertColorsOpen ? "v " : "> ";
        return class_2561.method_43470(prefix).method_27692(this.customAlertColorsOpen ? class_124.field_1054 : class_124.field_1068)
            .method_10852(class_2561.method_43471("cobblespawnalertreforged.player_config.ui.group.custom_alert_colors")
                .method_27692(this.customAlertColorsOpen ? class_124.field_1054 : class_124.field_1068));
    }

    /**
     * A null profile is highlighted as CUSTOM. The key comes from the lower-cased enum name, so
     * SILENT reads "cobblespawnalertreforged.player_config.profile.silent".
     */
    private class_2561 alertProfileText(PlayerAlertSettings.AlertProfile profile) {
        PlayerAlertSettings.AlertProfile current = this.draft.profile == null
            ? PlayerAlertSettings.AlertProfile.CUSTOM
            : this.draft.profile;
        boolean selected = current == profile;
        class_5250 text = class_2561.method_43470(selected ? "> " : "  ").method_27692(selected ? class_124.field_1054 : class_124.field_1080);
        text.method_10852(class_2561.method_43471("cobblespawnalertreforged.player_config.profile." + profile.name().toLowerCase(Locale.ROOT))
            .method_27692(selected ? class_124.field_1060 : class_124.field_1068));
        return text;
    }

    /**
     * Same marker layout as alertProfileText; there is no null fallback, so a null mode highlights
     * no row.
     */
    private class_2561 displayModeText(PlayerAlertSettings.DisplayModePreference mode) {
        boolean selected = this.draft.displayMode == mode;
        class_5250 text = class_2561.method_43470(selected ? "> " : "  ").method_27692(selected ? class_124.field_1054 : class_124.field_1080);
        text.method_10852(modeText(mode).method_27661().method_27692(selected ? class_124.field_1060 : class_124.field_1068));
        return text;
    }

    /**
     * Key built from the lower-cased enum name, like the profile keys.
     */
    private class_2561 modeText(PlayerAlertSettings.DisplayModePreference mode) {
        return class_2561.method_43471("cobblespawnalertreforged.player_config.mode." + mode.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Shows the normalized input in display form, or the none text when it normalizes to blank.
     */
    private class_2561 manualAddText() {
        String normalized = PokemonAlertConfigSection.normalizeSpeciesId(this.speciesInput);
        class_2561 value = normalized.isBlank()
            ? class_2561.method_43471("cobblespawnalertreforged.confighub.value.none").method_27692(class_124.field_1080)
            : class_2561.method_43470(beautifySpeciesId(normalized)).method_27692(class_124.field_1060);
        return class_2561.method_43469("cobblespawnalertreforged.player_config.ui.add_specific", value).method_27692(class_124.field_1068);
    }

    /**
     * Shows the selected species in display form, or the no-selection text.
     */
    private class_2561 removeSelectedText() {
        class_2561 value = this.selectedSpeciesId == null || this.selectedSpeciesId.isBlank()
            ? class_2561.method_43471("cobblespawnalertreforged.confighub.value.no_selection").method_27692(class_124.field_1080)
            : class_2561.method_43470(beautifySpeciesId(this.selectedSpeciesId)).method_27692(class_124.field_1061);
        return class_2561.method_43469("cobblespawnalertreforged.player_config.ui.remove_specific", value).method_27692(class_124.field_1068);
    }

    /**
     * Produces "✓ " or "+ ", the primary name, an optional " / " secondary name, " · " with the
     * short id, and " · " with select or add depending on whether draft already has the species.
     */
    private class_2561 suggestionText(PokemonNameResolver.SearchResult result) {
        boolean added = result != null && this.draft.hasSpecific(result.speciesId());
        class_5250 text = class_2561.method_43470(added ? "✓ " : "+ ").method_27692(added ? class_124.field_1054 : class_124.field_1080);
        text.method_10852(class_2561.method_43470(result.primaryDisplayName()).method_27692(class_124.field_1068));
        if (result.secondaryDisplayName() != null && !result.secondaryDisplayName().isBlank()) {
            text.method_10852(class_2561.method_43470(" / ").method_27692(class_124.field_1063));
            text.method_10852(class_2561.method_43470(result.secondaryDisplayName()).method_27692(class_124.field_1080));
        }
        text.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063));
        text.method_10852(class_2561.method_43470(shortSpeciesId(result.speciesId())).method_27692(class_124.field_1075));
        text.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063));
        text.method_10852(class_2561.method_43471(added ? "cobblespawnalertreforged.configui.value.select" : "cobblespawnalertreforged.configui.value.add").method_27692(added ? class_124.field_1054 : class_124.field_1060));
        return text;
    }

    /**
     * Marks the selected row with "> " and shows the id in display form.
     */
    private class_2561 specificEntryLabelText(String speciesId) {
        boolean selected = speciesId.equals(this.selectedSpeciesId);
        class_5250 text = class_2561.method_43470(selected ? "> " : "  ").method_27692(selected ? class_124.field_1054 : class_124.field_1080);
        text.method_10852(class_2561.method_43470(beautifySpeciesId(speciesId)).method_27692(class_124.field_1068));
        return text;
    }

    private class_2561 toggleText(String labelKey, boolean value) {
        return class_2561.method_43471(labelKey).method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1080)).method_10852(onOffText(value));
    }

    /**
     * Shared enabled/disabled text for toggles and species rows, each with its own color.
     */
    private class_2561 onOffText(boolean value) {
        return class_2561.method_43471(value ? "cobblespawnalertreforged.configui.value.enabled" : "cobblespawnalertreforged.configui.value.disabled")
            .method_27692(value ? class_124.field_1060 : class_124.field_1061);
    }

    /**
     * The switch covers every section, so it always yields a value.
     */
    private class_2561 getBreadcrumbText() {
        return switch (this.selectedSection) {
            case MAIN_ALERTS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.main_alerts");
            case MAIN_SOUNDS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.main_sounds");
            case MAIN_DISPLAY -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.display");
            case MAIN_COBBLESAFARI -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.cobblesafari");
            case MAIN_OUTBREAKS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.outbreaks");
            case MAIN_RAID_DENS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.raiddens");
            case MAIN_JOURNEYMAP -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.journeymap");
            case MAIN_NON_NATURAL_SPAWNS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.non_natural_spawns");
            case POKEMON_SPECIFIC -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.breadcrumb.specific");
        };
    }

    private class_2561 getSubtitleText() {
        return switch (this.selectedSection) {
            case MAIN_ALERTS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.main_alerts");
            case MAIN_SOUNDS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.main_sounds");
            case MAIN_DISPLAY -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.display");
            case MAIN_COBBLESAFARI -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.cobblesafari");
            case MAIN_OUTBREAKS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.outbreaks");
            case MAIN_RAID_DENS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.raiddens");
            case MAIN_JOURNEYMAP -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.journeymap");
            case MAIN_NON_NATURAL_SPAWNS -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.non_natural_spawns");
            case POKEMON_SPECIFIC -> class_2561.method_43471("cobblespawnalertreforged.player_config.ui.subtitle.specific");
        };
    }

    /**
     * Body top is 52 pixels below contentY and bottom 10 above the box's end. Example with
     * contentHeight 184: the body spans 122 pixels.
     */
    private int getContentBodyTop() {
        return this.contentY + CONTENT_HEADER_HEIGHT;
    }

    private int getContentBodyBottom() {
        return this.contentY + this.contentHeight - CONTENT_BOTTOM_PADDING;
    }

    private int getContentBodyHeight() {
        return Math.max(0, getContentBodyBottom() - getContentBodyTop());
    }

    /**
     * Scrolling is possible only when content exceeds the body; inner 300 with body 122 allows 178
     * pixels.
     */
    private int getMaxContentScroll() {
        return Math.max(0, this.currentContentInnerHeight - getContentBodyHeight());
    }

    /**
     * Keeps contentScrollOffset between 0 and the current maximum.
     */
    private void clampContentScroll() {
        this.contentScrollOffset = class_3532.method_15340(this.contentScrollOffset, 0, getMaxContentScroll());
    }

    /**
     * The one-pixel inset and half-open ranges match the clip rectangle used when drawing, so
     * wheel and clicks cover exactly the visible body.
     */
    private boolean isPointInsideContentBody(double mouseX, double mouseY) {
        return mouseX >= this.contentX + 1
            && mouseX < this.contentX + this.contentWidth - 1
            && mouseY >= getContentBodyTop()
            && mouseY < getContentBodyBottom();
    }

    /**
     * Returns the text after the first colon, so "ns:foo_bar" gives "foo_bar"; an id without a
     * colon or ending in a colon is returned unchanged.
     */
    private static String shortSpeciesId(String speciesId) {
        if (speciesId == null) return "";
        int idx = speciesId.indexOf(':');
        return idx >= 0 && idx + 1 < speciesId.length() ? speciesId.substring(idx + 1) : speciesId;
    }

    /**
     * Splits on runs of "-" or "_" and upper-cases the first letter of each part, so
     * "ns:foo_bar-baz" gives "Foo Bar Baz". A blank short id gives the translated unknown text; if
     * every part is blank, the raw short id is returned.
     */
    private static String beautifySpeciesId(String speciesId) {
        String raw = shortSpeciesId(speciesId);
        if (raw.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.value.unknown").getString();
        }

        String[] parts = raw.split("[-_]+");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }

        return out.isEmpty() ? raw : out.toString();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Passes null to method_1507 when field_22787 is set; nothing is sent here.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only a field whose method_25370 returns true is offered the character; the first that
        // accepts it ends the loop, and the deferred species rebuild runs before returning.
        for (TextFieldOption option : this.textFields) {
            if (option.widget.method_25370() && option.widget.method_25400(chr, modifiers)) {
                rebuildAfterSpeciesInputChangeIfNeeded();
                return true;
            }
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Editing keys are routed the same way as characters, so deletions also refresh species
        // suggestions.
        for (TextFieldOption option : this.textFields) {
            if (option.widget.method_25370() && option.widget.method_25404(keyCode, scanCode, modifiers)) {
                rebuildAfterSpeciesInputChangeIfNeeded();
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void rebuildAfterSpeciesInputChangeIfNeeded() {
        // The flag is cleared before the section check, so a stale flag cannot trigger a rebuild
        // later in another section.
        if (!this.speciesInputNeedsRebuild) return;
        this.speciesInputNeedsRebuild = false;
        if (this.selectedSection == Section.POKEMON_SPECIFIC) {
            rebuildWidgetsKeepingSpeciesFocus();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input is taken only when the content overflows and the pointer is over the body;
        // otherwise it goes to super.
        if (getMaxContentScroll() > 0 && isPointInsideContentBody(mouseX, mouseY)) {
            // A positive vertical amount scrolls up: 1.0 subtracts 16 and -1.0 adds 16, then the
            // result is clamped and the widgets are moved at once.
            this.contentScrollOffset -= (int) Math.round(verticalAmount * SCROLL_STEP);
            clampContentScroll();
            syncTextFieldBounds();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only buttons 0 and 1 are handled here; 1 runs the right-click action and 0 the normal
        // one.
        if (button == 0 || button == 1) {
            for (UiButton uiButton : this.buttons) {
                // The first hovered button in list order wins and the click is consumed even when
                // its action is null; clicks on no button go to super.
                if (uiButton.isHovered(mouseX, mouseY, this.contentScrollOffset, getContentBodyTop(), getContentBodyBottom())) {
                    Runnable action = button == 1 ? uiButton.onRightClick : uiButton.onClick;
                    if (action != null) {
                        action.run();
                    }
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void unfocusAllFields() {
        // Each field is switched off and the screen's focused element cleared, so keys stop
        // reaching a field that is about to be replaced.
        for (TextFieldOption option : this.textFields) {
            option.widget.method_25365(false);
        }
        this.method_25395(null);
    }

    /**
     * Moves every widget to match the current offset; used right after scrolling so widgets do not
     * wait a frame.
     */
    private void syncTextFieldBounds() {
        for (TextFieldOption option : this.textFields) {
            option.syncWidgetBounds(this.contentScrollOffset);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawPanel(context);
        drawContent(context, mouseX, mouseY, delta);
        drawButtons(context, mouseX, mouseY);
        drawTextFields(context, mouseX, mouseY, delta);
        drawScrollbar(context);
    }

    /**
     * Draws a dim fill over the whole surface, the panel body and border, the header strip with
     * field_22785 as the title, a footer divider line, and outlines of the sidebar and content
     * boxes.
     */
    private void drawPanel(class_332 context) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xF018181C);
        context.method_49601(this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0xFF9A9A9A);
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + HEADER_HEIGHT, 0xF0222228);
        context.method_49601(this.panelX, this.panelY, this.panelWidth, HEADER_HEIGHT, 0xFF505050);
        context.method_27535(this.field_22793, this.field_22785, this.panelX + 10, this.panelY + 6, 0xFFFFFF);

        int bodyTop = this.panelY + HEADER_HEIGHT;
        int footerTop = this.panelY + this.panelHeight - FOOTER_HEIGHT;
        context.method_25294(this.panelX + PANEL_PADDING, footerTop, this.panelX + this.panelWidth - PANEL_PADDING, footerTop + 1, 0x80606060);
        context.method_49601(this.sidebarX, this.sidebarY, SIDEBAR_WIDTH, this.sidebarHeight, 0xFF505050);
        context.method_49601(this.contentX, this.contentY, this.contentWidth, this.contentHeight, 0xFF505050);
    }

    /**
     * Breadcrumb and subtitle sit at offsets 10 and 26 inside the content box. The status is
     * right-aligned at contentX + contentWidth - 10 minus its text width, and sameContent is
     * checked every frame, so any edit flips it to modified at once.
     */
    private void drawContent(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(this.field_22793, getBreadcrumbText(), this.contentX + 10, this.contentY + 10, 0xFFFFFF);
        context.method_27535(this.field_22793, getSubtitleText(), this.contentX + 10, this.contentY + 26, 0xFFD8D8D8);
        context.method_25294(this.contentX + 10, this.contentY + 42, this.contentX + this.contentWidth - 10, this.contentY + 43, 0x80606060);

        class_2561 status = this.draft.sameContent(this.original)
            ? class_2561.method_43471("cobblespawnalertreforged.confighub.status.saved")
            : class_2561.method_43471("cobblespawnalertreforged.confighub.status.modified");
        int color = this.draft.sameContent(this.original) ? 0xFF90FF90 : 0xFFFFD080;
        int statusWidth = this.field_22793.method_27525(status);
        context.method_27535(this.field_22793, status, this.contentX + this.contentWidth - 10 - statusWidth, this.contentY + 10, color);
    }

    private void drawButtons(class_332 context, int mouseX, int mouseY) {
        int bodyTop = getContentBodyTop();
        int bodyBottom = getContentBodyBottom();
        // Scrollable buttons are drawn inside a clip set to the body rectangle and released
        // afterwards, so rows partly outside the body are cut off.
        context.method_44379(this.contentX + 1, bodyTop, this.contentX + this.contentWidth - 1, bodyBottom);
        for (UiButton button : this.buttons) {
            if (!button.scrollable) continue;
            drawButton(context, button, mouseX, mouseY, this.contentScrollOffset, bodyTop, bodyBottom);
        }
        context.method_44380();

        // Fixed buttons are drawn after the clip is released; the scroll offset passed to them has
        // no effect because getDrawY ignores it for them.
        for (UiButton button : this.buttons) {
            if (button.scrollable) continue;
            drawButton(context, button, mouseX, mouseY, this.contentScrollOffset, bodyTop, bodyBottom);
        }
    }

    private void drawButton(class_332 context, UiButton button, int mouseX, int mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
        int drawY = button.getDrawY(scrollOffset);
        // Scrollable buttons wholly above or below the body are skipped; fixed buttons are always
        // drawn.
        if (button.scrollable && (drawY + button.height <= bodyTop || drawY >= bodyBottom)) return;

        boolean hovered = button.isHovered(mouseX, mouseY, scrollOffset, bodyTop, bodyBottom);
        int fillColor = hovered ? 0x30303038 : 0x18000000;
        int borderColor = hovered ? 0xFFFFFFFF : 0xFF707070;
        int textColor = hovered ? 0xFFFFFFFF : 0xFFE0E0E0;
        context.method_25294(button.x, drawY, button.x + button.width, drawY + button.height, fillColor);
        context.method_49601(button.x, drawY, button.width, button.height, borderColor);
        class_2561 display = button.text.get();
        // Text sits 8 pixels from the left and is centered vertically with (height - 8) / 2, which
        // is 5 for an 18-pixel row.
        context.method_27535(this.field_22793, display, button.x + 8, drawY + (button.height - 8) / 2, textColor);
    }

    private void drawTextFields(class_332 context, int mouseX, int mouseY, float delta) {
        int bodyTop = getContentBodyTop();
        int bodyBottom = getContentBodyBottom();
        context.method_44379(this.contentX + 1, bodyTop, this.contentX + this.contentWidth - 1, bodyBottom);
        for (TextFieldOption option : this.textFields) {
            // Widgets are re-synced every frame so they follow the offset even when it changes
            // through a rebuild rather than the wheel.
            option.syncWidgetBounds(this.contentScrollOffset);
            int drawY = option.getDrawY(this.contentScrollOffset);
            // Fields wholly outside the body are skipped, but their widgets were still moved
            // above.
            if (drawY + option.height <= bodyTop || drawY >= bodyBottom) continue;
            context.method_27535(this.field_22793, option.label, option.x + 8, drawY + 1, 0xFFFFFFA0);
            context.method_25294(option.x, drawY + 10, option.x + option.width, drawY + 30, 0x10000000);
            // The box outline follows the widget's method_25370 state, the same check used for
            // routing keys.
            context.method_49601(option.x, drawY + 10, option.width, 20, option.widget.method_25370() ? 0xFFFFFFFF : 0xFF707070);
            option.widget.method_25394(context, mouseX, mouseY, delta);
        }
        context.method_44380();
    }

    /**
     * Draws a 3-pixel track at the right edge of the body only while scrolling is possible, which
     * also keeps the division by maxScroll from reaching zero.
     */
    private void drawScrollbar(class_332 context) {
        int maxScroll = getMaxContentScroll();
        if (maxScroll <= 0) return;

        int bodyTop = getContentBodyTop();
        int bodyHeight = getContentBodyHeight();
        int trackX = this.contentX + this.contentWidth - 8;
        int trackY = bodyTop;
        int trackWidth = 3;
        int trackHeight = bodyHeight;
        context.method_25294(trackX, trackY, trackX + trackWidth, trackY + trackHeight, 0x30000000);

        // Thumb size is body height squared over content height, at least 18. Example: body 122,
        // content 300 gives 14884 / 300 = 49.
        int thumbHeight = Math.max(18, (bodyHeight * bodyHeight) / Math.max(bodyHeight, this.currentContentInnerHeight));
        int thumbTravel = Math.max(0, trackHeight - thumbHeight);
        // Example continued: travel 122 - 49 = 73, and an offset of 89 out of 178 places the thumb
        // 73 * 89 / 178 = 36 pixels down.
        int thumbY = trackY + (thumbTravel * this.contentScrollOffset) / maxScroll;
        context.method_25294(trackX, thumbY, trackX + trackWidth, thumbY + thumbHeight, 0xFF8A8A8A);
    }

    /**
     * Immutable description of a drawn button. baseY is the unscrolled position; only scrollable
     * ones are shifted and clipped.
     */
    private static class UiButton {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final Supplier<class_2561> text;
        private final Runnable onClick;
        private final Runnable onRightClick;
        private final boolean scrollable;

        private UiButton(int x, int baseY, int width, int height, Supplier<class_2561> text, Runnable onClick, Runnable onRightClick, boolean scrollable) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.text = text;
            this.onClick = onClick;
            this.onRightClick = onRightClick;
            this.scrollable = scrollable;
        }

        /**
         * Fixed buttons ignore the offset, so one call works for both kinds.
         */
        private int getDrawY(int scrollOffset) {
            return this.scrollable ? this.baseY - scrollOffset : this.baseY;
        }

        // Scrollable buttons only react inside the visible content body.
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int y = getDrawY(scrollOffset);
            // Half-open ranges mean two buttons that touch edge to edge never both match the same
            // point.
            boolean inside = mouseX >= this.x && mouseX < this.x + this.width && mouseY >= y && mouseY < y + this.height;
            if (!inside) return false;
            return !this.scrollable || (mouseY >= bodyTop && mouseY < bodyBottom);
        }
    }

    /**
     * Pairs a registered widget with the label and box the screen draws itself, keeping the
     * unscrolled position so the widget can be moved as the content scrolls.
     */
    private static class TextFieldOption {
        private final int x;
        private final int baseY;
        private final int width;
        private final int height;
        private final class_2561 label;
        private final class_342 widget;
        private final boolean speciesField;

        private TextFieldOption(int x, int baseY, int width, int height, class_2561 label, class_342 widget, boolean speciesField) {
            this.x = x;
            this.baseY = baseY;
            this.width = width;
            this.height = height;
            this.label = label;
            this.widget = widget;
            this.speciesField = speciesField;
        }

        private int getDrawY(int scrollOffset) {
            return this.baseY - scrollOffset;
        }

        /**
         * Reapplies the x + 8, y + 15 and width - 16 values given when the widget was built, with
         * y taken after subtracting the scroll offset.
         */
        private void syncWidgetBounds(int scrollOffset) {
            int drawY = getDrawY(scrollOffset);
            this.widget.method_46421(this.x + 8);
            this.widget.method_46419(drawY + 15);
            this.widget.method_25358(this.width - 16);
        }
    }
}
