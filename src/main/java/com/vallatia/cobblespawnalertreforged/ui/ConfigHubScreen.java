/*
 * Client screen that lets a player edit three configuration snapshots (main, pokemon and server)
 * and send them back with ClientPlayNetworking. Each snapshot is held twice: an original, as
 * received or last saved, and a draft that every control writes into. Comparing the pair with
 * sameContent gives the saved or modified status and decides whether Save and Reset respond.
 * Layout is rebuilt rather than patched: choosing a sidebar section or opening an accordion group
 * clears the content lists, and the section's builder refills them with absolute y positions.
 * Scroll offsets are subtracted only when drawing and hit testing, and mouse, wheel, key and
 * character input are dispatched by hand against those lists.
 */
package com.vallatia.cobblespawnalertreforged.ui;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakCompatManager;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDensCompatManager;
import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.SaveMainConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SavePokemonConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SaveServerConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.TestWebhookPayload;
import com.vallatia.cobblespawnalertreforged.text.PokemonNameResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class ConfigHubScreen extends class_437 {

    /**
     * Radius presets in ascending order, with 0 shown as unlimited by raidDenRadiusText.
     * cycleRaidDenRadius depends on this order to find the next larger or smaller step, so new
     * presets must be inserted in sorted position.
     */
    private static final int[] RAID_DEN_RADIUS_PRESETS = {
            0, 100, 250, 500, 1000
    };

    private static final String HUB_KEY_PREFIX = "cobblespawnalertreforged.confighub.";

    /**
     * Builds the class_2561 for a key under HUB_KEY_PREFIX; hub("group.general") asks for
     * "cobblespawnalertreforged.confighub.group.general". Several labels further down skip this
     * helper and pass full keys from the configui namespace instead.
     */
    private static class_2561 hub(String key) {
        return class_2561.method_43471(HUB_KEY_PREFIX + key);
    }

    /**
     * Fixed-position button used for the footer row and the close button. Its coordinates are
     * never shifted by a scroll offset, unlike every content and sidebar element, so isHovered can
     * test the raw rectangle.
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
         * Left and top edges are inclusive and right and bottom edges exclusive, so two buttons
         * placed edge to edge never both claim the same pixel.
         */
        protected boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

    /**
     * Sidebar entry. Headers carry a null section and toggle their group when clicked; child
     * entries carry the section they select. The onClick passed to the base class does nothing,
     * because method_25402 reads header, group and section directly instead of running it.
     */
    private static class SidebarButton extends UiButton {
        private final ConfigSection section;
        private final SidebarGroup group;
        private final boolean header;

        private SidebarButton(
                int x,
                int y,
                int width,
                int height,
                class_2561 text,
                ConfigSection section,
                SidebarGroup group,
                boolean header
        ) {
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
         * Besides the scrolled rectangle, the pointer must lie inside the sidebar body strip, so a
         * button scrolled partly under the clipped edge cannot be clicked through the panel header
         * or footer. Example: with offset 30, a button stored at y 50 is tested at 20..38, but
         * only from bodyTop downwards.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                    && mouseY >= drawY && mouseY < drawY + height
                    && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    /**
     * Collapsible group title in the content body. baseY is the layout position computed by the
     * section builder, and a click passes group to setOpenGroup, which opens this group or closes
     * it if it is already open.
     */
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

        private int getDrawY(int scrollOffset) {
            return baseY - scrollOffset;
        }

        /**
         * Same scrolled, body-clipped hit test as the sidebar entries, here against the content
         * body bounds supplied by the caller.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                    && mouseY >= drawY && mouseY < drawY + height
                    && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    /**
     * Grey helper text under an option. It takes part in drawing only and is never hit tested, so
     * clicks pass through it.
     */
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
            return baseY - scrollOffset;
        }
    }

    /**
     * Footer button whose action is read by isFooterEnabled, so Save and Reset can be greyed out
     * and ignore clicks while Back stays active.
     */
    private static class FooterButton extends UiButton {
        private final FooterAction action;

        private FooterButton(int x, int y, int width, int height, FooterAction action, class_2561 text, Runnable onClick) {
            super(x, y, width, height, text, onClick);
            this.action = action;
        }
    }

    /**
     * Every page the sidebar can select. Each value has its own builder in rebuildSectionContent,
     * a sidebar group in getSidebarGroupForSection, a breadcrumb and a subtitle. Each also belongs
     * to exactly one of canEditMainSection, canEditPokemonSection or canEditServerSection, and
     * that choice picks the snapshot that Save, Reset and the status line work on.
     */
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
     * Collapsible headings of the sidebar. At most one is open at a time, held in
     * openSidebarGroup, and only the open one lists its child sections.
     */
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

    /**
     * Accordion groups of every page. Each belongs to one section, as the is...Group predicates
     * list, and only the group held in openGroup gets its rows built, so opening one group closes
     * any other.
     */
    private enum UiGroup {
        ALERTS_GENERAL,
        ALERTS_CATEGORIES,
        ALERTS_VARIANTS,
        ALERTS_LEVEL_FILTER,
        ALERTS_COLORS,
        DISPLAY_MAIN_INFO,
        DISPLAY_LOCATION,
        DISPLAY_ADDITIONAL_INFO,
        SOUNDS_GENERAL,
        SOUNDS_VARIANTS,
        SOUNDS_CATEGORIES,
        CLICK_GENERAL,
        CLICK_TEMPLATE,
        GG_GENERAL,
        GG_COMMAND,
        GLOW_GENERAL,
        GLOW_COLORS,
        ANTI_SPAM_GENERAL,
        POKEMON_INFO_GENERAL,
        POKEMON_INFO_DISPLAY,
        POKEMON_ACTION_BUTTONS,
        POKEMON_DEFAULT_GENERAL,
        POKEMON_DEFAULT_TEXTS,
        POKEMON_SPECIFIC_LIST,
        POKEMON_SPECIFIC_GENERAL,
        POKEMON_SPECIFIC_TEXTS,

        SERVER_TELEPORT_GENERAL,
        SERVER_TELEPORT_COORDS,
        SERVER_TELEPORT_FALLBACK,
        SERVER_TELEPORT_AIR_SAFETY,
        SERVER_TELEPORT_ANTI_SPAM,
        SERVER_TELEPORT_TARGET,
        SERVER_TELEPORT_PERMISSIONS,
        SERVER_COMMANDS_GENERAL,
        SERVER_HISTORY_GENERAL,
        SERVER_DISCORD_GENERAL,
        SERVER_DISCORD_IDENTITY,
        SERVER_DISCORD_LAYOUT,
        SERVER_DISCORD_THUMBNAIL,
        SERVER_COBBLESAFARI_GENERAL,
        SERVER_COBBLESAFARI_DISPLAY,
        SERVER_COBBLESAFARI_SOUND,
        SERVER_OUTBREAKS_GENERAL,
        SERVER_OUTBREAKS_DISPLAY,
        SERVER_OUTBREAKS_DISCORD,
        SERVER_OUTBREAKS_SOUND,
        SERVER_RAID_DENS_GENERAL,
        SERVER_RAID_DENS_SOUND,
        SERVER_NON_NATURAL_SPAWNS_GENERAL
    }

        /**
         * Panel geometry. The defaults are replaced in method_25426, which caps the panel to the
         * screen and derives the sidebar and content boxes from it.
         */
        private int panelX;
    private int panelY;
    private int panelWidth = 612;
    private int panelHeight = 376;

    private int sidebarX;
    private int sidebarY;
    private int sidebarWidth = 156;
    private int sidebarHeight;

        /**
         * Content box, derived from the panel in method_25426. Rows scroll in a body that starts
         * CONTENT_HEADER_HEIGHT below contentY and ends CONTENT_BOTTOM_PADDING above the box's
         * bottom.
         */
        private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;

    /**
     * Pixels the content body is scrolled down, kept within 0..getMaxContentScroll().
     * currentContentInnerHeight is the laid-out height stored by the active builder; scrolling is
     * only possible when it exceeds the body height.
     */
    private int contentScrollOffset = 0;
    private int currentContentInnerHeight = 0;

    /**
     * Same pair for the sidebar list: buildSidebarButtons stores the inner height and
     * clampSidebarScroll keeps the offset in range.
     */
    private int sidebarScrollOffset = 0;
    private int currentSidebarInnerHeight = 0;

    /**
     * Panel chrome sizes. sidebarHeight is the panel height minus HEADER_HEIGHT, FOOTER_HEIGHT and
     * two PANEL_PADDING, so a 376 px panel gives 376 - 20 - 40 - 24 = 292.
     */
    private static final int HEADER_HEIGHT = 20;
    private static final int FOOTER_HEIGHT = 40;
    private static final int PANEL_PADDING = 12;
    private static final int SECTION_GAP = 10;

    /**
     * Sidebar rhythm: each entry advances SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP = 22 px, and each
     * group heading after the first gets an extra 8 px above it. The body keeps 8 px of padding at
     * top and bottom.
     */
    private static final int SIDEBAR_BUTTON_HEIGHT = 18;
    private static final int SIDEBAR_GAP = 4;
    private static final int SIDEBAR_TOP_PADDING = 8;
    private static final int SIDEBAR_BOTTOM_PADDING = 8;

    /**
     * The first 52 px of the content box hold the breadcrumb, subtitle and divider, so scrolling
     * rows start below them.
     */
    private static final int CONTENT_HEADER_HEIGHT = 52;
    private static final int CONTENT_BOTTOM_PADDING = 10;

    /**
     * A header advances the layout by ACCORDION_HEADER_HEIGHT + OPTION_GAP_Y = 24 px, and an open
     * group adds ACCORDION_SECTION_GAP after its last row.
     */
    private static final int ACCORDION_HEADER_HEIGHT = 20;
    private static final int ACCORDION_SECTION_GAP = 8;

    /**
     * Row metrics shared by toggle, numeric, float and value rows: each row takes 22 px of layout.
     * The state button is at most 96 px wide and long value buttons at most 180 px, both shrinking
     * on narrow rows.
     */
    private static final int OPTION_HEIGHT = 18;
    private static final int OPTION_GAP_Y = 4;
    private static final int OPTION_LABEL_STATE_GAP = 6;
    private static final int OPTION_STATE_BUTTON_WIDTH = 96;
    private static final int OPTION_LONG_VALUE_BUTTON_WIDTH = 180;

    /**
     * A description line takes DESCRIPTION_HEIGHT + DESCRIPTION_GAP_Y = 18 px of layout.
     */
    private static final int DESCRIPTION_HEIGHT = 14;
    private static final int DESCRIPTION_GAP_Y = 4;

    /**
     * A text option stacks a 10 px label band, a 6 px offset and a 20 px widget: 10 + 6 + 20 = 36,
     * which is TEXT_OPTION_TOTAL_HEIGHT. The box drawn behind the widget starts right after the
     * label band and is 20 px tall.
     */
    private static final int TEXT_OPTION_LABEL_HEIGHT = 10;
    private static final int TEXT_OPTION_FIELD_HEIGHT = 20;
    private static final int TEXT_OPTION_TOTAL_HEIGHT = 36;

    /**
     * Horizontal inset of the widget inside its option box, and the extra drop of the widget below
     * the label band; syncWidgetBounds reapplies both on every frame.
     */
    private static final int TEXT_FIELD_PADDING_X = 4;
    private static final int TEXT_FIELD_TEXT_OFFSET_Y = 6;
    /**
     * One unit of wheel movement scrolls 16 px; the wheel handler rounds verticalAmount *
     * SCROLL_STEP before applying it.
     */
    private static final int SCROLL_STEP = 16;
    /**
     * Upper bound passed to PokemonNameResolver.search, so the species input shows at most eight
     * suggestion rows.
     */
    private static final int MAX_SPECIFIC_SUGGESTIONS = 8;

        /**
         * Hit-test and draw lists. sidebarButtons is refilled by buildSidebarButtons; the four
         * content lists are cleared and refilled on every rebuildSectionContent, so their entries,
         * text field widgets included, never outlive a rebuild. footerButtons and closeButton
         * depend only on panel geometry.
         */
        private final List<SidebarButton> sidebarButtons = new ArrayList<>();
    private final List<AccordionHeaderButton> accordionHeaderButtons = new ArrayList<>();
    private final List<OptionButton> optionButtons = new ArrayList<>();
    private final List<DescriptionLine> descriptionLines = new ArrayList<>();
    private final List<TextFieldOption> textFieldOptions = new ArrayList<>();
    private final List<FooterButton> footerButtons = new ArrayList<>();
    private UiButton closeButton;

    /**
     * Each snapshot is kept as an original and a draft that the controls edit. sameContent on the
     * pair gives the dirty state, Save turns the sent draft into the new original, and Reset
     * copies the original back over the draft.
     */
    private MainConfigUiSnapshot originalMainUiSnapshot;
    private MainConfigUiSnapshot draftMainUiSnapshot;

    private PokemonConfigUiSnapshot originalPokemonUiSnapshot;
    private PokemonConfigUiSnapshot draftPokemonUiSnapshot;

    private ServerConfigUiSnapshot originalServerUiSnapshot;
    private ServerConfigUiSnapshot draftServerUiSnapshot;

        /**
         * Species whose settings the specific-pokemon groups show; the empty string means no
         * selection, and ensureValidSelectedSpecificSpecies repairs it whenever the list changes.
         * specificSpeciesInput holds the raw text of the species input and survives rebuilds,
         * because the new field is seeded from it.
         */
        private String selectedSpecificSpeciesId = "";
    private String specificSpeciesInput = "";

        /**
         * Whether each webhook URL text field is expanded under its status row. These flags live
         * on the screen rather than in a snapshot, so they persist across rebuilds and never count
         * as edits.
         */
        private boolean showDefaultWebhookUrlEditor = false;
    private boolean showSpawnWebhookUrlEditor = false;
    private boolean showCaptureWebhookUrlEditor = false;
    private boolean showOutbreakWebhookUrlEditor = false;
    private boolean showSafariWebhookUrlEditor = false;
    private boolean showRaidDensWebhookUrlEditor = false;

    /**
     * Navigation state: the page shown, the open sidebar heading and the open accordion group.
     * openGroup starts null, so a freshly opened screen shows every group of the first page
     * collapsed.
     */
    private ConfigSection selectedSection = ConfigSection.MAIN_ALERTS;
    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;
    private UiGroup openGroup = null;

    /**
     * For callers holding only the main snapshot; the pokemon and server pairs start from
     * no-argument snapshots.
     */
    public ConfigHubScreen(MainConfigUiSnapshot mainUiSnapshot) {
        this(mainUiSnapshot, new PokemonConfigUiSnapshot(), new ServerConfigUiSnapshot());
    }

    /**
     * For callers without server data; the server pair starts from a no-argument snapshot.
     */
    public ConfigHubScreen(MainConfigUiSnapshot mainUiSnapshot, PokemonConfigUiSnapshot pokemonUiSnapshot) {
        this(mainUiSnapshot, pokemonUiSnapshot, new ServerConfigUiSnapshot());
    }

    /**
     * Builds each pair from the given snapshot through the copy constructor, so original and draft
     * are separate instances and controls only ever touch the draft. No layout happens here;
     * positions are computed in method_25426.
     */
    public ConfigHubScreen(MainConfigUiSnapshot mainUiSnapshot, PokemonConfigUiSnapshot pokemonUiSnapshot, ServerConfigUiSnapshot serverUiSnapshot) {
        super(hub("title"));

        this.originalMainUiSnapshot = new MainConfigUiSnapshot(mainUiSnapshot);
        this.draftMainUiSnapshot = new MainConfigUiSnapshot(mainUiSnapshot);

        this.originalPokemonUiSnapshot = new PokemonConfigUiSnapshot(pokemonUiSnapshot);
        this.draftPokemonUiSnapshot = new PokemonConfigUiSnapshot(pokemonUiSnapshot);

        this.originalServerUiSnapshot = new ServerConfigUiSnapshot(serverUiSnapshot);
        this.draftServerUiSnapshot = new ServerConfigUiSnapshot(serverUiSnapshot);
    }

    /**
     * Replaces both main copies, dropping unsaved main edits, then rebuilds the content whatever
     * page is shown. ensureValidOpenGroupForSection runs first so the builder never meets a group
     * belonging to another page.
     */
    public void updateMainUiSnapshot(MainConfigUiSnapshot snapshot) {
        this.originalMainUiSnapshot = new MainConfigUiSnapshot(snapshot);
        this.draftMainUiSnapshot = new MainConfigUiSnapshot(snapshot);

        ensureValidOpenGroupForSection();
        rebuildSectionContent();
    }

    /**
     * Replaces both pokemon copies. The selection and content are refreshed only while a pokemon
     * page is shown; elsewhere the selection is repaired later, when setSelectedSection or the
     * specific builder runs. The selection is fixed before the rebuild because the specific page
     * builds its groups for the selected species.
     */
    public void updatePokemonUiSnapshot(PokemonConfigUiSnapshot snapshot) {
        this.originalPokemonUiSnapshot = new PokemonConfigUiSnapshot(snapshot);
        this.draftPokemonUiSnapshot = new PokemonConfigUiSnapshot(snapshot);

        if (selectedSection == ConfigSection.POKEMON_DEFAULT || selectedSection == ConfigSection.POKEMON_SPECIFIC) {
            ensureValidSelectedSpecificSpecies();
            ensureValidOpenGroupForSection();
            rebuildSectionContent();
        }
    }

    /**
     * Both copies are replaced, dropping draft edits. Content is rebuilt only while a section
     * backed by the server snapshot is selected.
     */
    public void updateServerUiSnapshot(ServerConfigUiSnapshot snapshot) {
        this.originalServerUiSnapshot = new ServerConfigUiSnapshot(snapshot);
        this.draftServerUiSnapshot = new ServerConfigUiSnapshot(snapshot);

        if (canEditServerSection()) {
            ensureValidOpenGroupForSection();
            rebuildSectionContent();
        }
    }

        /**
         * Lays the screen out from field_22789 and field_22790, then builds every widget. The
         * panel is capped at 612 x 376 and keeps a 16 px margin: for 427 x 240 it becomes 395 x
         * 208 at (16, 16), giving sidebarHeight 208 - 20 - 40 - 24 = 124 and contentWidth 395 - 24
         * - 156 - 10 = 205.
         */
        @Override
    protected void method_25426() {
        super.method_25426();

        int screenMargin = 16;

        this.panelWidth = Math.min(612, this.field_22789 - screenMargin * 2);
        this.panelHeight = Math.min(376, this.field_22790 - screenMargin * 2);

        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 - this.panelHeight) / 2;

        if (this.panelX < screenMargin) {
            this.panelX = screenMargin;
        }

        if (this.panelY < screenMargin) {
            this.panelY = screenMargin;
        }

        // The sidebar sits under the header strip, inset by PANEL_PADDING on the left and top.
        this.sidebarX = this.panelX + PANEL_PADDING;
        this.sidebarY = this.panelY + HEADER_HEIGHT + PANEL_PADDING;
        this.sidebarHeight = this.panelHeight - HEADER_HEIGHT - FOOTER_HEIGHT - PANEL_PADDING * 2;

        // Content starts SECTION_GAP to the right of the 156 px sidebar and shares its top and
        // height; at full size its width is 612 - 24 - 156 - 10 = 422.
        this.contentX = this.sidebarX + this.sidebarWidth + SECTION_GAP;
        this.contentY = this.sidebarY;
        this.contentWidth = this.panelWidth - PANEL_PADDING * 2 - this.sidebarWidth - SECTION_GAP;
        this.contentHeight = this.sidebarHeight;

        rebuildAll();
    }

    /**
     * Full rebuild after layout changes. The sidebar comes first, and
     * ensureValidOpenGroupForSection runs before rebuildSectionContent because the builders expand
     * only the group in openGroup. Footer and close buttons are rebuilt last since they depend on
     * the panel alone.
     */
    private void rebuildAll() {
        buildSidebarButtons();
        ensureValidOpenGroupForSection();
        rebuildSectionContent();

        buildFooterButtons();
        buildCloseButton();
    }

    /**
     * Rebuilds the content body for selectedSection: clears the four lists and the inner height,
     * lets the section's builder append rows at absolute y values, and only then clamps the
     * scroll, since the maximum depends on the new height. Old text field widgets are thrown away
     * here, so callers that need focus must restore it afterwards.
     */
    private void rebuildSectionContent() {
        accordionHeaderButtons.clear();
        optionButtons.clear();
        descriptionLines.clear();
        textFieldOptions.clear();
        currentContentInnerHeight = 0;

        switch (selectedSection) {
            case MAIN_ALERTS -> buildMainAlertsAccordion();
            case MAIN_DISPLAY -> buildMainDisplayAccordion();
            case MAIN_SOUNDS -> buildMainSoundsAccordion();
            case MAIN_POKEMON_CLICK -> buildMainPokemonClickAccordion();
            case MAIN_GG -> buildMainGgAccordion();
            case MAIN_GLOW -> buildMainGlowAccordion();
            case MAIN_ANTI_SPAM -> buildMainAntiSpamAccordion();
            case MAIN_POKEMON_INFO_UI -> buildMainPokemonInfoUiAccordion();
            case POKEMON_DEFAULT -> buildPokemonDefaultAccordion();
            case POKEMON_SPECIFIC -> buildPokemonSpecificAccordion();
            case SERVER_TELEPORT -> buildServerTeleportAccordion();
            case SERVER_COMMANDS -> buildServerCommandsAccordion();
            case SERVER_HISTORY -> buildServerHistoryAccordion();
            case SERVER_DISCORD_WEBHOOK -> buildServerDiscordWebhookAccordion();
            case SERVER_COBBLESAFARI -> buildServerCobbleSafariAccordion();
            case SERVER_OUTBREAKS -> buildServerOutbreaksAccordion();
            case SERVER_RAID_DENS -> buildServerRaidDensAccordion();
            case SERVER_NON_NATURAL_SPAWNS -> buildServerNonNaturalSpawnsAccordion();
            default -> {
            }
        }

        clampContentScroll();
    }

    /**
     * Lays the sidebar out from the top of its body: all five group headings, plus the children of
     * the open group. Headings are inset 8 px and 16 px narrower; children are indented to 18 px
     * and 28 px narrower. The y values are absolute, and the scroll offset is applied only when
     * drawing and hit testing.
     */
    private void buildSidebarButtons() {
        sidebarButtons.clear();
        currentSidebarInnerHeight = 0;

        // Starting from the body top means an unscrolled list begins right under the 8 px top
        // padding.
        int currentY = getSidebarBodyTop();

        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, SIDEBAR_BUTTON_HEIGHT,
                hub("sidebar.main"), null, SidebarGroup.MAIN, true));
        currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        if (openSidebarGroup == SidebarGroup.MAIN) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.alerts"), ConfigSection.MAIN_ALERTS, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.display"), ConfigSection.MAIN_DISPLAY, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.sounds"), ConfigSection.MAIN_SOUNDS, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.pokemon_click"), ConfigSection.MAIN_POKEMON_CLICK, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.gg"), ConfigSection.MAIN_GG, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.glow"), ConfigSection.MAIN_GLOW, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.anti_spam"), ConfigSection.MAIN_ANTI_SPAM, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.pokemon_info_ui"), ConfigSection.MAIN_POKEMON_INFO_UI, SidebarGroup.MAIN, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        }

        // Extra 8 px separating one group from the next heading.
        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, SIDEBAR_BUTTON_HEIGHT,
                hub("sidebar.pokemon"), null, SidebarGroup.POKEMON, true));
        currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        if (openSidebarGroup == SidebarGroup.POKEMON) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.default"), ConfigSection.POKEMON_DEFAULT, SidebarGroup.POKEMON, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.specific"), ConfigSection.POKEMON_SPECIFIC, SidebarGroup.POKEMON, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, SIDEBAR_BUTTON_HEIGHT,
                hub("sidebar.server"), null, SidebarGroup.SERVER, true));
        currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        if (openSidebarGroup == SidebarGroup.SERVER) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.teleport"), ConfigSection.SERVER_TELEPORT, SidebarGroup.SERVER, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.commands"), ConfigSection.SERVER_COMMANDS, SidebarGroup.SERVER, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.history"), ConfigSection.SERVER_HISTORY, SidebarGroup.SERVER, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, SIDEBAR_BUTTON_HEIGHT,
                hub("sidebar.webhooks"), null, SidebarGroup.WEBHOOKS, true));
        currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        if (openSidebarGroup == SidebarGroup.WEBHOOKS) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.webhooks_discord"), ConfigSection.SERVER_DISCORD_WEBHOOK, SidebarGroup.WEBHOOKS, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        }

        currentY += 8;
        sidebarButtons.add(new SidebarButton(sidebarX + 8, currentY, sidebarWidth - 16, SIDEBAR_BUTTON_HEIGHT,
                hub("sidebar.compatibility"), null, SidebarGroup.COMPATIBILITY, true));
        currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;

        if (openSidebarGroup == SidebarGroup.COMPATIBILITY) {
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.cobblesafari"), ConfigSection.SERVER_COBBLESAFARI, SidebarGroup.COMPATIBILITY, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            // Outbreak and raid den entries appear only when their compatibility managers report
            // availability; the safari and non-natural spawn entries are listed whenever this
            // group is open.
            if (OutbreakCompatManager.isAvailable()) {
                sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                        hub("sidebar.outbreaks"), ConfigSection.SERVER_OUTBREAKS, SidebarGroup.COMPATIBILITY, false));
                currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            }
            if (RaidDensCompatManager.isAvailable()) {
                sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                        hub("sidebar.raiddens"), ConfigSection.SERVER_RAID_DENS, SidebarGroup.COMPATIBILITY, false));
                currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
            }
            sidebarButtons.add(new SidebarButton(sidebarX + 18, currentY, sidebarWidth - 28, SIDEBAR_BUTTON_HEIGHT,
                    hub("sidebar.non_natural_spawns"), ConfigSection.SERVER_NON_NATURAL_SPAWNS, SidebarGroup.COMPATIBILITY, false));
            currentY += SIDEBAR_BUTTON_HEIGHT + SIDEBAR_GAP;
        }

        // Removes the gap added after the last entry so the bottom padding is measured from the
        // last button itself.
        if (!sidebarButtons.isEmpty()) {
            currentY -= SIDEBAR_GAP;
        }

        // With MAIN open: 9 rows of 22 px, then four headings of 8 + 22 px, reach 318; minus the
        // trailing gap 4, plus SIDEBAR_BOTTOM_PADDING 8, gives 322 px. In a 276 px body that
        // allows 46 px of scrolling. The clamp follows at once because closing a group can shrink
        // the list below the current offset.
        currentSidebarInnerHeight = Math.max(0, currentY - getSidebarBodyTop() + SIDEBAR_BOTTOM_PADDING);
        clampSidebarScroll();
    }

    /**
     * Builds the alerts page: five collapsible groups whose rows bind to fields of
     * draftMainUiSnapshot through getter and setter lambdas. Every builder follows this shape:
     * headers always added, rows only for openGroup, and currentY - bodyTop, which includes the 6
     * px top margin, stored as the inner height. With General open: 6 + 24 + 4 * 22 + 8 + 4 * 24 =
     * 222 px.
     */
    private void buildMainAlertsAccordion() {
        // Headers are inset 10 px from the content box and rows a further 8 px, so a 422 px
        // content box gives 402 px headers and 386 px rows.
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.ALERTS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_GENERAL) {
            // Toggle setters write straight into the draft; the change shows at once because the
            // state text is read from the getter on every frame.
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_LEVEL_FILTER, hub("group.level_filter"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_LEVEL_FILTER) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.active"),
                    () -> draftMainUiSnapshot.levelFilterEnabled,
                    v -> draftMainUiSnapshot.levelFilterEnabled = v);
            // Each level setter clamps against the other bound as it is at click time, keeping 1
            // <= min <= max <= 100. Example: min 10 and max 10; a left click on min asks for 11
            // and clampMinLevel returns 10, so the value stays put.
            currentY = addNumericOption(optionX, currentY, optionWidth, hub("option.level_min"),
                    () -> draftMainUiSnapshot.minLevel,
                    value -> draftMainUiSnapshot.minLevel = clampMinLevel(value, draftMainUiSnapshot.maxLevel));
            // Lowering max below min is refused the same way: with min and max both 20, a right
            // click on max asks for 19 and clampMaxLevel returns 20.
            currentY = addNumericOption(optionX, currentY, optionWidth, hub("option.level_max"),
                    () -> draftMainUiSnapshot.maxLevel,
                    value -> draftMainUiSnapshot.maxLevel = clampMaxLevel(value, draftMainUiSnapshot.minLevel));
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = addAccordionHeader(UiGroup.ALERTS_COLORS, hub("group.alert_colors"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.ALERTS_COLORS) {
            // Color rows cycle through AlertTextColors.nextColor, left click stepping +1 and right
            // click -1, and display the stored name after passing it through colorLabel.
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
            // An action row rather than a value: both mouse buttons reset all nine color fields of
            // the draft. Nothing is sent until Save, and the status line turns to modified if any
            // field differed from the original.
            currentY = addValueOption(optionX, currentY, optionWidth, hub("option.alert_colors_reset"),
                    () -> hub("value.reset"),
                    this::resetServerAlertColors,
                    this::resetServerAlertColors);
            currentY += ACCORDION_SECTION_GAP;
        }

        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Display page: three groups of on/off rows bound to the display* fields of the main draft,
     * laid out by the same rules as the alerts page.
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
        }

        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Sounds page. Each sound is a three-row block from addSoundEntry: an id text field, a volume
     * row and a pitch row. The setters clamp again on top of addFloatOption's own floor, so volume
     * stays at 0 or above and pitch at 0.01 or above.
     */
    private void buildMainSoundsAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.SOUNDS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.SOUNDS_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.sounds_enabled"),
                    () -> this.draftMainUiSnapshot.soundsEnabled, v -> this.draftMainUiSnapshot.soundsEnabled = v);
            // Example on the default sound: a pitch of 0.05 right-clicked becomes max(0.01, 0.05 -
            // 0.1) = 0.01 before the setter stores it.
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.default_sound"),
                    () -> this.draftMainUiSnapshot.defaultSound, value -> this.draftMainUiSnapshot.defaultSound = value,
                    () -> this.draftMainUiSnapshot.soundVolume, value -> this.draftMainUiSnapshot.soundVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundPitch, value -> this.draftMainUiSnapshot.soundPitch = Math.max(0.01f, value.floatValue()));
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.SOUNDS_CATEGORIES, hub("group.categories"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.SOUNDS_CATEGORIES) {
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.legendary"),
                    () -> this.draftMainUiSnapshot.soundLegendary, value -> this.draftMainUiSnapshot.soundLegendary = value,
                    () -> this.draftMainUiSnapshot.soundLegendaryVolume, value -> this.draftMainUiSnapshot.soundLegendaryVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundLegendaryPitch, value -> this.draftMainUiSnapshot.soundLegendaryPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.mythical"),
                    () -> this.draftMainUiSnapshot.soundMythical, value -> this.draftMainUiSnapshot.soundMythical = value,
                    () -> this.draftMainUiSnapshot.soundMythicalVolume, value -> this.draftMainUiSnapshot.soundMythicalVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundMythicalPitch, value -> this.draftMainUiSnapshot.soundMythicalPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.ultra_beast"),
                    () -> this.draftMainUiSnapshot.soundUltraBeast, value -> this.draftMainUiSnapshot.soundUltraBeast = value,
                    () -> this.draftMainUiSnapshot.soundUltraBeastVolume, value -> this.draftMainUiSnapshot.soundUltraBeastVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundUltraBeastPitch, value -> this.draftMainUiSnapshot.soundUltraBeastPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.paradox"),
                    () -> this.draftMainUiSnapshot.soundParadox, value -> this.draftMainUiSnapshot.soundParadox = value,
                    () -> this.draftMainUiSnapshot.soundParadoxVolume, value -> this.draftMainUiSnapshot.soundParadoxVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundParadoxPitch, value -> this.draftMainUiSnapshot.soundParadoxPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.starter"),
                    () -> this.draftMainUiSnapshot.soundStarter, value -> this.draftMainUiSnapshot.soundStarter = value,
                    () -> this.draftMainUiSnapshot.soundStarterVolume, value -> this.draftMainUiSnapshot.soundStarterVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundStarterPitch, value -> this.draftMainUiSnapshot.soundStarterPitch = Math.max(0.01f, value.floatValue()));
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.SOUNDS_VARIANTS, hub("group.variants"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.SOUNDS_VARIANTS) {
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.alpha"),
                    () -> this.draftMainUiSnapshot.soundAlpha, value -> this.draftMainUiSnapshot.soundAlpha = value,
                    () -> this.draftMainUiSnapshot.soundAlphaVolume, value -> this.draftMainUiSnapshot.soundAlphaVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundAlphaPitch, value -> this.draftMainUiSnapshot.soundAlphaPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.shiny"),
                    () -> this.draftMainUiSnapshot.soundShiny, value -> this.draftMainUiSnapshot.soundShiny = value,
                    () -> this.draftMainUiSnapshot.soundShinyVolume, value -> this.draftMainUiSnapshot.soundShinyVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundShinyPitch, value -> this.draftMainUiSnapshot.soundShinyPitch = Math.max(0.01f, value.floatValue()));
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.radiant"),
                    () -> this.draftMainUiSnapshot.soundRadiant, value -> this.draftMainUiSnapshot.soundRadiant = value,
                    () -> this.draftMainUiSnapshot.soundRadiantVolume, value -> this.draftMainUiSnapshot.soundRadiantVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundRadiantPitch, value -> this.draftMainUiSnapshot.soundRadiantPitch = Math.max(0.01f, value.floatValue()));
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    // Adds the sound id, volume and pitch rows for one sound and returns the y of the next row.
    private int addSoundEntry(int x, int y, int width, class_2561 soundLabel, Supplier<String> soundGetter,
                              Consumer<String> soundSetter, Supplier<Float> volumeGetter, Consumer<Float> volumeSetter,
                              Supplier<Float> pitchGetter, Consumer<Float> pitchSetter) {
        // The field is seeded with the current id once, at build time; each edit is pushed through
        // soundSetter, with null turned into an empty string, so this field never writes null into
        // the draft.
        y = this.addTextFieldOption(x, y, width, soundLabel, soundGetter.get(), value -> soundSetter.accept(value == null ? "" : value));
        // Volume steps by 0.1 with a floor of 0; pitch steps by 0.1 with a floor of 0.01.
        y = this.addFloatOption(x, y, width, hub("option.sound_volume"), volumeGetter, volumeSetter, 0.1f, 0.0f);
        y = this.addFloatOption(x, y, width, hub("option.sound_pitch"), pitchGetter, pitchSetter, 0.1f, 0.01f);
        // Extra 4 px beyond the normal row gap separates one sound block from the next.
        return y + 4;
    }

    /**
     * Pokemon click page: an enable toggle and the URL template, which is free text written into
     * the main draft as typed.
     */
    private void buildMainPokemonClickAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.CLICK_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.CLICK_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"),
                    () -> this.draftMainUiSnapshot.pokemonClickEnabled, v -> this.draftMainUiSnapshot.pokemonClickEnabled = v);
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.CLICK_TEMPLATE, hub("group.template"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.CLICK_TEMPLATE) {
            // The text field is seeded from the draft when built; later edits flow only from the
            // field into the draft through the setter.
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.url_template"),
                    this.draftMainUiSnapshot.pokemonClickUrlTemplate, value -> this.draftMainUiSnapshot.pokemonClickUrlTemplate = value);
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * GG page: the per-player maximum can go down to 0 but no lower, and the command template is
     * free text.
     */
    private void buildMainGgAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.GG_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GG_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"),
                    () -> this.draftMainUiSnapshot.ggEnabled, v -> this.draftMainUiSnapshot.ggEnabled = v);
            currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.max_per_player"),
                    () -> this.draftMainUiSnapshot.ggMaxPerPlayer, value -> this.draftMainUiSnapshot.ggMaxPerPlayer = Math.max(0, value));
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.GG_COMMAND, hub("group.command"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GG_COMMAND) {
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.command_template"),
                    this.draftMainUiSnapshot.ggCommandTemplate, value -> this.draftMainUiSnapshot.ggCommandTemplate = value);
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Glow page. The nine colors are raw text fields with no checking here; whatever is typed is
     * stored in the draft and sent as is on Save.
     */
    private void buildMainGlowAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.GLOW_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GLOW_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"),
                    () -> this.draftMainUiSnapshot.glowEnabled, v -> this.draftMainUiSnapshot.glowEnabled = v);
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.GLOW_COLORS, hub("group.colors"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GLOW_COLORS) {
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.alpha_color"), this.draftMainUiSnapshot.glowAlphaColor, value -> this.draftMainUiSnapshot.glowAlphaColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.radiant_color"), this.draftMainUiSnapshot.glowRadiantColor, value -> this.draftMainUiSnapshot.glowRadiantColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.shiny_color"), this.draftMainUiSnapshot.glowShinyColor, value -> this.draftMainUiSnapshot.glowShinyColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.legendary_color"), this.draftMainUiSnapshot.glowLegendaryColor, value -> this.draftMainUiSnapshot.glowLegendaryColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.mythical_color"), this.draftMainUiSnapshot.glowMythicalColor, value -> this.draftMainUiSnapshot.glowMythicalColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.ultra_beast_color"), this.draftMainUiSnapshot.glowUltraBeastColor, value -> this.draftMainUiSnapshot.glowUltraBeastColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.paradox_color"), this.draftMainUiSnapshot.glowParadoxColor, value -> this.draftMainUiSnapshot.glowParadoxColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.starter_color"), this.draftMainUiSnapshot.glowStarterColor, value -> this.draftMainUiSnapshot.glowStarterColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.default_color"), this.draftMainUiSnapshot.glowDefaultColor, value -> this.draftMainUiSnapshot.glowDefaultColor = value);
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Anti-spam page: one toggle and a cooldown that the setter keeps at 0 or above.
     */
    private void buildMainAntiSpamAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.ANTI_SPAM_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.ANTI_SPAM_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"),
                    () -> this.draftMainUiSnapshot.antiSpamEnabled, v -> this.draftMainUiSnapshot.antiSpamEnabled = v);
            currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.cooldown_seconds"),
                    () -> this.draftMainUiSnapshot.antiSpamCooldownSeconds, value -> this.draftMainUiSnapshot.antiSpamCooldownSeconds = Math.max(0, value));
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Pokemon info UI page. Its labels mostly use full keys in the configui namespace instead of
     * hub(). The mode rows cycle forward on either mouse button, since both handlers are the same
     * method.
     */
    private void buildMainPokemonInfoUiAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.POKEMON_INFO_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_INFO_GENERAL) {
            // cycleMode wraps from the last UI mode back to the first, so any number of clicks
            // stays within the enum.
            currentY = this.addLongValueOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.ui_mode"),
                    this::displayUiModeText,
                    this::cycleMode,
                    this::cycleMode);
            currentY = this.addLongValueOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.render_mode"),
                    this::displayRenderModeText,
                    this::cycleRenderMode,
                    this::cycleRenderMode);
            currentY = this.addToggleOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.image"),
                    () -> this.draftMainUiSnapshot.showImage, v -> this.draftMainUiSnapshot.showImage = v);
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_INFO_DISPLAY, hub("group.info_display"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_INFO_DISPLAY) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.category"), () -> this.draftMainUiSnapshot.showCategory, v -> this.draftMainUiSnapshot.showCategory = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.variant"), () -> this.draftMainUiSnapshot.showVariant, v -> this.draftMainUiSnapshot.showVariant = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.level"), () -> this.draftMainUiSnapshot.showLevel, v -> this.draftMainUiSnapshot.showLevel = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.biome"), () -> this.draftMainUiSnapshot.showBiome, v -> this.draftMainUiSnapshot.showBiome = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.nearest_player"), () -> this.draftMainUiSnapshot.showNearestPlayer, v -> this.draftMainUiSnapshot.showNearestPlayer = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.coordinates"), () -> this.draftMainUiSnapshot.showCoordinates, v -> this.draftMainUiSnapshot.showCoordinates = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.ivs"), () -> this.draftMainUiSnapshot.showIvs, v -> this.draftMainUiSnapshot.showIvs = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.iv_total"), () -> this.draftMainUiSnapshot.showIvTotal, v -> this.draftMainUiSnapshot.showIvTotal = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.ev_yield"), () -> this.draftMainUiSnapshot.showEvYield, v -> this.draftMainUiSnapshot.showEvYield = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.nature"), () -> this.draftMainUiSnapshot.showNature, v -> this.draftMainUiSnapshot.showNature = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.ability"), () -> this.draftMainUiSnapshot.showAbility, v -> this.draftMainUiSnapshot.showAbility = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.gender"), () -> this.draftMainUiSnapshot.showGender, v -> this.draftMainUiSnapshot.showGender = v);
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_ACTION_BUTTONS, hub("group.action_buttons"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_ACTION_BUTTONS) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.glow_button"), () -> this.draftMainUiSnapshot.showGlowButton, v -> this.draftMainUiSnapshot.showGlowButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.tp_player_button"), () -> this.draftMainUiSnapshot.showTeleportPlayerButton, v -> this.draftMainUiSnapshot.showTeleportPlayerButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.tp_coords_button"), () -> this.draftMainUiSnapshot.showTeleportCoordsButton, v -> this.draftMainUiSnapshot.showTeleportCoordsButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.dex_button"), () -> this.draftMainUiSnapshot.showDexButton, v -> this.draftMainUiSnapshot.showDexButton = v);
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Default pokemon page: a toggle with a description line, then the custom sound field, a
     * preset row and the custom message field.
     */
    private void buildPokemonDefaultAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.POKEMON_DEFAULT_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_DEFAULT_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.always_alert"),
                    () -> this.draftPokemonUiSnapshot.defaultAlwaysAlert,
                    v -> this.draftPokemonUiSnapshot.defaultAlwaysAlert = v);
            // The description line adds 18 px of grey text under the toggle and never reacts to
            // clicks.
            currentY = this.addDescriptionLine(optionX, currentY, optionWidth, hub("description.default_pokemon_alerts"));
            currentY += ACCORDION_SECTION_GAP;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_DEFAULT_TEXTS, hub("group.texts_sound"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_DEFAULT_TEXTS) {
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.custom_sound"),
                    this.draftPokemonUiSnapshot.defaultCustomSound, value -> this.draftPokemonUiSnapshot.defaultCustomSound = value);
            // The preset row shows the default custom sound as a preset label and cycles it
            // through SoundPresetCatalog: left click forward, right click backward.
            currentY = this.addOption(optionX, currentY, optionWidth, this::buildDefaultSoundPresetOptionText,
                    () -> this.cycleDefaultSoundPreset(1),
                    () -> this.cycleDefaultSoundPreset(-1));
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.custom_message"),
                    this.draftPokemonUiSnapshot.defaultCustomMessage, value -> this.draftPokemonUiSnapshot.defaultCustomMessage = value);
            currentY += ACCORDION_SECTION_GAP;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

	/**
	 * Specific pokemon page. The list group holds the species input, suggestion rows, add and
	 * remove actions and one row per configured species. The General and Texts groups appear only
	 * while a species is selected and edit that entry in place. The selection is repaired first so
	 * these groups never point at a removed species.
	 */
	private void buildPokemonSpecificAccordion() {
		ensureValidSelectedSpecificSpecies();
		int bodyX = this.contentX + 10;
		int bodyWidth = this.contentWidth - 20;
		int optionX = bodyX + 8;
		int optionWidth = bodyWidth - 16;
		int currentY = getContentBodyTop() + 6;
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_LIST, hub("group.specific_list"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST) {
			// Passing true marks this as the species input, around which the key and character
			// handlers rebuild to refresh suggestions while keeping the same widget focused.
			currentY = this.addTextFieldOption(
				optionX,
				currentY,
				optionWidth,
				hub("option.species_id"),
				this.specificSpeciesInput,
				text -> this.specificSpeciesInput = text,
				true
			);
			// Checked before the suggestion rows are added: while the input matches any name,
			// those rows replace the plain add action, which appears only for blank input or input
			// with no match.
			boolean hasAutocompleteSuggestions = this.hasSpecificAutocompleteSuggestions();
			currentY = this.addSpecificAutocompleteSuggestions(optionX, currentY, optionWidth);
			if (!hasAutocompleteSuggestions) {
				currentY = this.addOption(optionX, currentY, optionWidth, this::buildAddSpecificOptionText, this::addSpecificSpeciesFromInput, this::addSpecificSpeciesFromInput);
			}
			// Remove acts on the selected species, not the input; with no selection it does
			// nothing and shows a no-selection value.
			currentY = this.addOption(optionX, currentY, optionWidth, this::buildRemoveSpecificOptionText, this::removeSelectedSpecificSpecies, this::removeSelectedSpecificSpecies);
			if (this.draftPokemonUiSnapshot.specific.isEmpty()) {
				// Placeholder row whose handlers are both null, so clicks on it are ignored.
				currentY = this.addOption(
					optionX,
					currentY,
					optionWidth,
					() -> hub("value.no_specific_pokemon"),
					null,
					null
				);
			} else {
				// Rows follow the map's iteration order; each adds a name button and an on/off
				// button for that species.
				for (Map.Entry<String, PokemonConfigUiSnapshot.SpecificEntry> entry : this.draftPokemonUiSnapshot.specific.entrySet()) {
					String speciesId = entry.getKey();
					PokemonConfigUiSnapshot.SpecificEntry value = entry.getValue();
					currentY = this.addSpecificEntryOption(optionX, currentY, optionWidth, speciesId, value);
				}
			}
			currentY += ACCORDION_SECTION_GAP;
		}
		// Without a selection the General and Texts headers are not added at all, so the page ends
		// after the list group and the inner height is stored early.
		if (this.selectedSpecificSpeciesId == null || this.selectedSpecificSpeciesId.isBlank()) {
			this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
			return;
		}
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_GENERAL) {
			// Looked up at build time; the toggles below capture this entry object and keep
			// editing it until the next rebuild.
			PokemonConfigUiSnapshot.SpecificEntry selected = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
			if (selected != null) {
				// Read-only row naming the selected id; both handlers are null.
				currentY = addOption(
					optionX,
					currentY,
					optionWidth,
					() -> optionText(hub("option.species_id"), class_2561.method_43470(this.selectedSpecificSpeciesId)),
					null,
					null
				);
				currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"), () -> selected.enabled, flag -> selected.enabled = flag);
				currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.always_alert"), () -> selected.alwaysAlert, flag -> selected.alwaysAlert = flag);
			}
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_TEXTS, hub("group.texts_sound"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_TEXTS) {
			PokemonConfigUiSnapshot.SpecificEntry selected = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
			if (selected != null) {
				currentY = addTextFieldOption(
					optionX,
					currentY,
					optionWidth,
					hub("option.custom_sound"),
					selected.customSound,
					text -> {
						// The entry is fetched again by id on every edit instead of using the
						// captured one, so text typed after the selection changes goes to the
						// entry now selected, and nothing is written if that entry was removed.
						PokemonConfigUiSnapshot.SpecificEntry current = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
						if (current != null) {
							current.customSound = text;
						}
					}
				);
				// Same preset cycling as the default page, applied to the selected entry's
				// customSound; a blank value there reads as using the default.
				currentY = addOption(
					optionX,
					currentY,
					optionWidth,
					this::buildSpecificSoundPresetOptionText,
					() -> this.cycleSelectedSpecificSoundPreset(1),
					() -> this.cycleSelectedSpecificSoundPreset(-1)
				);
				currentY = addTextFieldOption(
					optionX,
					currentY,
					optionWidth,
					hub("option.custom_message"),
					selected.customMessage,
					text -> {
						PokemonConfigUiSnapshot.SpecificEntry current = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
						if (current != null) {
							current.customMessage = text;
						}
					}
				);
			}
			currentY += ACCORDION_SECTION_GAP;
		}
		this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
	}

	/**
	 * Label for the add action: the none value for input that normalizes to blank, otherwise the
	 * prettified id. The id is colored one way when it is already listed, where adding only
	 * selects it, and another way when it would be new.
	 */
	private class_2561 buildAddSpecificOptionText() {
		String normalized = PokemonConfig.normalizeSpeciesId(this.specificSpeciesInput);
		class_2561 value;
		if (normalized.isBlank()) {
			value = hub("value.none");
		} else if (this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			value = class_2561.method_43470(beautifySpeciesId(normalized)).method_27694(style -> style.method_36139(-12192));
		} else {
			value = class_2561.method_43470(beautifySpeciesId(normalized)).method_27694(style -> style.method_36139(-9371792));
		}
		return optionText(hub("action.add_specific"), value);
	}

	/**
	 * True only for non-blank trimmed input that PokemonNameResolver.search matches at least once.
	 */
	private boolean hasSpecificAutocompleteSuggestions() {
		String query = this.specificSpeciesInput == null ? "" : this.specificSpeciesInput.trim();
		if (query.isBlank()) return false;
		return !PokemonNameResolver.search(query, MAX_SPECIFIC_SUGGESTIONS).isEmpty();
	}

	/**
	 * Adds one clickable row per search result, at most MAX_SPECIFIC_SUGGESTIONS, and returns the
	 * y after them; blank input or no results leave y unchanged.
	 */
	private int addSpecificAutocompleteSuggestions(int x, int y, int width) {
		String query = this.specificSpeciesInput == null ? "" : this.specificSpeciesInput.trim();
		if (query.isBlank()) return y;
		List<PokemonNameResolver.SearchResult> results = PokemonNameResolver.search(query, MAX_SPECIFIC_SUGGESTIONS);
		if (results.isEmpty()) return y;
		for (PokemonNameResolver.SearchResult result : results) {
			// Each row's lambdas capture the result of their own iteration.
			PokemonNameResolver.SearchResult picked = result;
			y = this.addOption(
				x,
				y,
				width,
				() -> buildSpecificSuggestionOptionText(picked),
				() -> addSpecificSpeciesSuggestion(picked),
				() -> addSpecificSpeciesSuggestion(picked)
			);
		}
		return y;
	}

	/**
	 * Suggestion row text: an arrow, the display names and short id, then an action word. An
	 * already listed species reads as select and one not yet listed as add, matching what
	 * addSpecificSpeciesSuggestion does for each.
	 */
	private class_2561 buildSpecificSuggestionOptionText(PokemonNameResolver.SearchResult result) {
		boolean alreadyAdded = result != null && this.draftPokemonUiSnapshot.hasSpecific(result.speciesId());
		int bulletColor = -9408400;
		int actionColor = alreadyAdded ? -12192 : -9371792;
		String actionKey = alreadyAdded
			? "cobblespawnalertreforged.configui.value.select"
			: "cobblespawnalertreforged.configui.value.add";
		class_5250 text = class_2561.method_43470("→ ").method_27694(style -> style.method_36139(bulletColor));
		text.method_10852(buildSuggestionDisplayText(result));
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(bulletColor)));
		text.method_10852(class_2561.method_43471(actionKey).method_27694(style -> style.method_36139(actionColor)));
		return text;
	}

	/**
	 * Primary name first; the secondary name follows only when present and non-blank; the id
	 * without its namespace comes last, each part in its own color.
	 */
	private class_2561 buildSuggestionDisplayText(PokemonNameResolver.SearchResult result) {
		class_5250 text = class_2561.method_43470(result.primaryDisplayName()).method_27694(style -> style.method_36139(-1));
		if (result.secondaryDisplayName() != null && !result.secondaryDisplayName().isBlank()) {
			text.method_10852(class_2561.method_43470(" / ").method_27694(style -> style.method_36139(-9408400)));
			text.method_10852(class_2561.method_43470(result.secondaryDisplayName()).method_27694(style -> style.method_36139(-2565928)));
		}
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(-9408400)));
		text.method_10852(class_2561.method_43470(shortSpeciesIdForUi(result.speciesId())).method_27694(style -> style.method_36139(-5592406)));
		return text;
	}

	/**
	 * Adds the suggested species to the draft if absent, selects it and clears the input. When the
	 * list group or nothing is open, the General group is opened instead so the new selection's
	 * settings show at once; any other open group is left alone. The rebuild discards the species
	 * field and its focus.
	 */
	private void addSpecificSpeciesSuggestion(PokemonNameResolver.SearchResult result) {
		if (result == null) return;
		// Normalized with PokemonConfig.normalizeSpeciesId before use; a result that normalizes to
		// blank is ignored.
		String normalized = PokemonConfig.normalizeSpeciesId(result.speciesId());
		if (normalized.isBlank()) return;
		if (!this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			this.draftPokemonUiSnapshot.getOrCreateSpecific(normalized);
		}
		this.selectedSpecificSpeciesId = normalized;
		this.specificSpeciesInput = "";
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST || this.openGroup == null) {
			this.openGroup = UiGroup.POKEMON_SPECIFIC_GENERAL;
		}
		rebuildSectionContent();
	}

	/**
	 * Remove label: the selected species in prettified form, or a no-selection value.
	 */
	private class_2561 buildRemoveSpecificOptionText() {
		class_2561 value = this.selectedSpecificSpeciesId != null && !this.selectedSpecificSpeciesId.isBlank()
			? class_2561.method_43470(beautifySpeciesId(this.selectedSpecificSpeciesId))
			: hub("value.no_selection");
		return optionText(hub("action.remove_specific"), value);
	}

	/**
	 * Same flow as a suggestion click, driven by the raw input text: normalize, create if absent,
	 * select, clear the input, open General if the list or nothing is open, rebuild. Input that
	 * normalizes to blank is ignored.
	 */
	private void addSpecificSpeciesFromInput() {
		String normalized = PokemonConfig.normalizeSpeciesId(this.specificSpeciesInput);
		if (normalized.isBlank()) return;
		if (!this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			this.draftPokemonUiSnapshot.getOrCreateSpecific(normalized);
		}
		this.selectedSpecificSpeciesId = normalized;
		this.specificSpeciesInput = "";
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST || this.openGroup == null) {
			this.openGroup = UiGroup.POKEMON_SPECIFIC_GENERAL;
		}
		rebuildSectionContent();
	}

	/**
	 * Removes the selected entry from the draft only; ensureValidSelectedSpecificSpecies then
	 * selects the first remaining species, or clears the selection if the map became empty, before
	 * the rebuild. Save is still needed to send the removal.
	 */
	private void removeSelectedSpecificSpecies() {
		if (this.selectedSpecificSpeciesId == null || this.selectedSpecificSpeciesId.isBlank()) return;
		this.draftPokemonUiSnapshot.removeSpecific(this.selectedSpecificSpeciesId);
		ensureValidSelectedSpecificSpecies();
		rebuildSectionContent();
	}

	private class_2561 buildSpecificListEntryText(String speciesId, PokemonConfigUiSnapshot.SpecificEntry value) {
		boolean selected = speciesId.equals(this.selectedSpecificSpeciesId);
		String label = beautifySpeciesId(speciesId);
		String stateKey = value != null && value.enabled
			? "cobblespawnalertreforged.configui.value.enabled"
			: "cobblespawnalertreforged.configui.value.disabled";
		int prefixColor = selected ? -12192 : -1;
		int labelColor = -1;
		int dotColor = -9408400;
		int stateColor = value != null && value.enabled ? -9371792 : -36752;
		class_5250 text = class_2561.method_43470(selected ? "> " : "").method_27694(style -> style.method_36139(prefixColor));
		text.method_10852(class_2561.method_43470(label).method_27694(style -> style.method_36139(labelColor)));
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(dotColor)));
		text.method_10852(class_2561.method_43471(stateKey).method_27694(style -> style.method_36139(stateColor)));
		return text;
	}

	/**
	 * Keeps selectedSpecificSpeciesId pointing at an existing entry: the empty string when there
	 * is no draft or no entries, unchanged when it still exists, otherwise the first key in the
	 * map's iteration order.
	 */
	private void ensureValidSelectedSpecificSpecies() {
		if (this.draftPokemonUiSnapshot == null || this.draftPokemonUiSnapshot.specific.isEmpty()) {
			this.selectedSpecificSpeciesId = "";
			return;
		}
		if (this.selectedSpecificSpeciesId != null && this.draftPokemonUiSnapshot.hasSpecific(this.selectedSpecificSpeciesId)) {
			return;
		}
		this.selectedSpecificSpeciesId = this.draftPokemonUiSnapshot.specific.keySet().iterator().next();
	}

	/**
	 * Drops the namespace before the first colon for display. "ns:mr_mime" gives "mr_mime"; an id
	 * with no colon, or ending right after it such as "ns:", is returned whole; null or blank
	 * gives an empty string.
	 */
	private String shortSpeciesIdForUi(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) return "";
		int idx = speciesId.indexOf(':');
		if (idx < 0 || idx + 1 >= speciesId.length()) return speciesId;
		return speciesId.substring(idx + 1);
	}

	/**
	 * Readable name from an id: strip the namespace, split on runs of '-' or '_', upper-case the
	 * first character of each piece and join with spaces; the rest of each piece keeps its case.
	 * "ns:mr_mime" becomes "Mr Mime" and "ho-oh" becomes "Ho Oh". Null or blank yields the
	 * translated unknown value.
	 */
	private String beautifySpeciesId(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) {
			return class_2561.method_43471("cobblespawnalertreforged.value.unknown").getString();
		}
		String raw = speciesId;
		int idx = raw.indexOf(':');
		if (idx >= 0 && idx + 1 < raw.length()) {
			raw = raw.substring(idx + 1);
		}
		String[] parts = raw.split("[-_]+");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part == null || part.isBlank()) continue;
			if (!sb.isEmpty()) sb.append(' ');
			sb.append(Character.toUpperCase(part.charAt(0)));
			if (part.length() > 1) sb.append(part.substring(1));
		}
		// When no non-blank piece is left the original id, namespace included, is returned
		// unchanged.
		return sb.isEmpty() ? speciesId : sb.toString();
	}

	/**
	 * Server teleport page, bound to draftServerUiSnapshot. Numeric setters clamp: ages, radius,
	 * distances, cooldowns and seconds at 0 or more, attempt counts and fall check depth at 1 or
	 * more, the op level to 0..4. Each mode row switches between two or more fixed strings.
	 */
	private void buildServerTeleportAccordion() {
		int bodyX = this.contentX + 10;
		int bodyWidth = this.contentWidth - 20;
		int optionX = bodyX + 8;
		int optionWidth = bodyWidth - 16;
		int currentY = getContentBodyTop() + 6;
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_GENERAL) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.teleport_enabled"), () -> this.draftServerUiSnapshot.teleportEnabled, flag -> this.draftServerUiSnapshot.teleportEnabled = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.same_dimension_only"), () -> this.draftServerUiSnapshot.sameDimensionOnly, flag -> this.draftServerUiSnapshot.sameDimensionOnly = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.require_chunk_loaded"), () -> this.draftServerUiSnapshot.requireChunkLoaded, flag -> this.draftServerUiSnapshot.requireChunkLoaded = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.max_clickable_age_seconds"), () -> this.draftServerUiSnapshot.maxClickableAgeSeconds, value -> this.draftServerUiSnapshot.maxClickableAgeSeconds = Math.max(0, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.require_spawn_alive"), () -> this.draftServerUiSnapshot.requireSpawnAlive, flag -> this.draftServerUiSnapshot.requireSpawnAlive = flag);
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_COORDS, hub("group.coords_teleport"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_COORDS) {
			currentY = this.addLongValueOption(optionX, currentY, optionWidth, hub("option.mode"), this::displayCoordsTeleportModeText, this::cycleCoordsTeleportMode, this::cycleCoordsTeleportMode);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_radius"), () -> this.draftServerUiSnapshot.coordsSafeRadius, value -> this.draftServerUiSnapshot.coordsSafeRadius = Math.max(0, value));
			// Attempt counts floor at 1, so a right click on 1 asks for 0 and stays 1.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_max_attempts"), () -> this.draftServerUiSnapshot.coordsSafeMaxAttempts, value -> this.draftServerUiSnapshot.coordsSafeMaxAttempts = Math.max(1, value));
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_FALLBACK, hub("group.fallback_teleport"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_FALLBACK) {
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.distance_min"), () -> this.draftServerUiSnapshot.fallbackMinDistance, value -> this.draftServerUiSnapshot.fallbackMinDistance = Math.max(0, value));
			// Max distance is clamped to at least the current min distance, read when the click
			// happens, while min distance is not bounded by max. Example: min 10 and max 10; a
			// right click on max asks 9 and stays 10.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.distance_max"), () -> this.draftServerUiSnapshot.fallbackMaxDistance, value -> this.draftServerUiSnapshot.fallbackMaxDistance = Math.max(this.draftServerUiSnapshot.fallbackMinDistance, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_max_attempts"), () -> this.draftServerUiSnapshot.fallbackSafeMaxAttempts, value -> this.draftServerUiSnapshot.fallbackSafeMaxAttempts = Math.max(1, value));
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_AIR_SAFETY, hub("group.air_safety"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_AIR_SAFETY) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"), () -> this.draftServerUiSnapshot.airSafetyEnabled, flag -> this.draftServerUiSnapshot.airSafetyEnabled = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.apply_slow_falling_if_drop_greater_than"), () -> this.draftServerUiSnapshot.applySlowFallingIfDropGreaterThan, value -> this.draftServerUiSnapshot.applySlowFallingIfDropGreaterThan = Math.max(0, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.slow_falling_seconds"), () -> this.draftServerUiSnapshot.slowFallingSeconds, value -> this.draftServerUiSnapshot.slowFallingSeconds = Math.max(0, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.fall_check_depth"), () -> this.draftServerUiSnapshot.fallCheckDepth, value -> this.draftServerUiSnapshot.fallCheckDepth = Math.max(1, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.remove_slow_falling_on_ground"), () -> this.draftServerUiSnapshot.removeSlowFallingOnGround, flag -> this.draftServerUiSnapshot.removeSlowFallingOnGround = flag);
			currentY += ACCORDION_SECTION_GAP;
		}
		// This header reuses the sidebar's anti-spam key for its title.
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_ANTI_SPAM, hub("sidebar.anti_spam"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_ANTI_SPAM) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.one_request_at_a_time"), () -> this.draftServerUiSnapshot.antiSpamOneRequestAtATime, flag -> this.draftServerUiSnapshot.antiSpamOneRequestAtATime = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.one_teleport_per_spawn_message"), () -> this.draftServerUiSnapshot.antiSpamOneTeleportPerSpawnMessagePerPlayer, flag -> this.draftServerUiSnapshot.antiSpamOneTeleportPerSpawnMessagePerPlayer = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.count_per_button"), () -> this.draftServerUiSnapshot.antiSpamCountPerButton, flag -> this.draftServerUiSnapshot.antiSpamCountPerButton = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.cooldown_seconds"), () -> this.draftServerUiSnapshot.antiSpamCooldownSeconds, value -> this.draftServerUiSnapshot.antiSpamCooldownSeconds = Math.max(0, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.deny_message"), () -> this.draftServerUiSnapshot.antiSpamDenyMessage, flag -> this.draftServerUiSnapshot.antiSpamDenyMessage = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.deny_message_cooldown_seconds"), () -> this.draftServerUiSnapshot.antiSpamDenyMessageCooldownSeconds, value -> this.draftServerUiSnapshot.antiSpamDenyMessageCooldownSeconds = Math.max(0, value));
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_TARGET, hub("group.target_loading"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_TARGET) {
			// Two-state row; its display and cycle use the same DENY test, so they always agree.
			currentY = this.addLongValueOption(optionX, currentY, optionWidth, hub("option.unloaded_target_behavior"), this::displayUnloadedTargetBehaviorText, this::cycleUnloadedTargetBehavior, this::cycleUnloadedTargetBehavior);
			currentY += ACCORDION_SECTION_GAP;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_PERMISSIONS, hub("group.permissions"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_PERMISSIONS) {
			currentY = this.addValueOption(optionX, currentY, optionWidth, hub("option.permission_mode"), this::displayPermissionModeText, this::cyclePermissionMode, this::cyclePermissionMode);
			// Op level held in 0..4: 4 left-clicked asks 5 and stays 4.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.required_op_level"), () -> this.draftServerUiSnapshot.requiredOpLevel, value -> this.draftServerUiSnapshot.requiredOpLevel = Math.max(0, Math.min(4, value)));
			currentY += ACCORDION_SECTION_GAP;
		}
		this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
	}

    /**
     * Commands page: an enable toggle and the admin op level, clamped to 0..4 like the teleport
     * permission level.
     */
    private void buildServerCommandsAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;
    
        currentY = addAccordionHeader(UiGroup.SERVER_COMMANDS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_COMMANDS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.commands_enabled"), () -> draftServerUiSnapshot.commandsEnabled, v -> draftServerUiSnapshot.commandsEnabled = v);
            currentY = addNumericOption(optionX, currentY, optionWidth,
                hub("option.admin_op_level"), () -> draftServerUiSnapshot.commandsAdminOpLevel,
                value -> draftServerUiSnapshot.commandsAdminOpLevel = Math.max(0, Math.min(4, value)));
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
    /**
     * History page: the maximum entry count stays within 1..500, so 500 left-clicked stays 500 and
     * 1 right-clicked stays 1.
     */
    private void buildServerHistoryAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;
    
        currentY = addAccordionHeader(UiGroup.SERVER_HISTORY_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_HISTORY_GENERAL) {
            currentY = addNumericOption(optionX, currentY, optionWidth,
                hub("option.history_max_entries"), () -> draftServerUiSnapshot.historyMaxEntries,
                value -> draftServerUiSnapshot.historyMaxEntries = Math.max(1, Math.min(500, value)));
            // A description line follows the value so the limit has an explanation under it.
            currentY = addDescriptionLine(optionX, currentY, optionWidth,
                hub("description.history_max_entries"));
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
    /**
     * Safari compatibility page: three groups bound to the cobbleSafari* fields of the server
     * draft; the sound group uses the same volume and pitch floors as the main sounds page.
     */
    private void buildServerCobbleSafariAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;
    
        currentY = addAccordionHeader(UiGroup.SERVER_COBBLESAFARI_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_COBBLESAFARI_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.portal_alerts_enabled"), () -> draftServerUiSnapshot.cobbleSafariPortalAlertsEnabled,
                v -> draftServerUiSnapshot.cobbleSafariPortalAlertsEnabled = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.announce_to_all_players"), () -> draftServerUiSnapshot.cobbleSafariAnnounceToAllPlayers,
                v -> draftServerUiSnapshot.cobbleSafariAnnounceToAllPlayers = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.same_dimension_only"), () -> draftServerUiSnapshot.cobbleSafariSameDimensionOnly,
                v -> draftServerUiSnapshot.cobbleSafariSameDimensionOnly = v);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_COBBLESAFARI_DISPLAY, hub("group.display"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_COBBLESAFARI_DISPLAY) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.show_destination"), () -> draftServerUiSnapshot.cobbleSafariShowDestination,
                v -> draftServerUiSnapshot.cobbleSafariShowDestination = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.show_nearest_player"), () -> draftServerUiSnapshot.cobbleSafariShowNearestPlayer,
                v -> draftServerUiSnapshot.cobbleSafariShowNearestPlayer = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.show_coordinates"), () -> draftServerUiSnapshot.cobbleSafariShowPosition,
                v -> draftServerUiSnapshot.cobbleSafariShowPosition = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.show_world"), () -> draftServerUiSnapshot.cobbleSafariShowWorld,
                v -> draftServerUiSnapshot.cobbleSafariShowWorld = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.show_remaining_time"), () -> draftServerUiSnapshot.cobbleSafariShowRemainingTime,
                v -> draftServerUiSnapshot.cobbleSafariShowRemainingTime = v);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_COBBLESAFARI_SOUND, hub("group.sound"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_COBBLESAFARI_SOUND) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_enabled"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundEnabled,
                v -> draftServerUiSnapshot.cobbleSafariPortalSoundEnabled = v);
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.portal_sound"), draftServerUiSnapshot.cobbleSafariPortalSound,
                value -> draftServerUiSnapshot.cobbleSafariPortalSound = value);
            // Floors are applied twice, by addFloatOption's min and by the setter, so a value
            // stepped below them is stored at the floor.
            currentY = addFloatOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_volume"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundVolume,
                value -> draftServerUiSnapshot.cobbleSafariPortalSoundVolume = Math.max(0.0f, value), 0.1f, 0.0f);
            currentY = addFloatOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_pitch"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundPitch,
                value -> draftServerUiSnapshot.cobbleSafariPortalSoundPitch = Math.max(0.01f, value), 0.1f, 0.01f);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
    /**
     * Webhook page. In General, each send toggle is followed by a URL block from
     * addWebhookUrlControls with its own test target string (default, spawn, capture, outbreak,
     * safari, raiddens) and its own show*WebhookUrlEditor flag. The other groups hold identity
     * texts, layout switches and the thumbnail template.
     */
    private void buildServerDiscordWebhookAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.webhook_enabled"), () -> draftServerUiSnapshot.discordEnabled, v -> draftServerUiSnapshot.discordEnabled = v);
            // The default URL block comes right after the master toggle; each later block follows
            // its own send toggle.
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_default_status"), () -> draftServerUiSnapshot.discordUrl,
                value -> draftServerUiSnapshot.discordUrl = value, () -> showDefaultWebhookUrlEditor,
                value -> showDefaultWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "default");
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.send_spawn"), () -> draftServerUiSnapshot.discordSendSpawn, v -> draftServerUiSnapshot.discordSendSpawn = v);
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_spawn_status"), () -> draftServerUiSnapshot.discordSpawnWebhookUrl,
                value -> draftServerUiSnapshot.discordSpawnWebhookUrl = value, () -> showSpawnWebhookUrlEditor,
                value -> showSpawnWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "spawn");
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.send_capture"), () -> draftServerUiSnapshot.discordSendCapture, v -> draftServerUiSnapshot.discordSendCapture = v);
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_capture_status"), () -> draftServerUiSnapshot.discordCaptureWebhookUrl,
                value -> draftServerUiSnapshot.discordCaptureWebhookUrl = value, () -> showCaptureWebhookUrlEditor,
                value -> showCaptureWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "capture");
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.send_outbreak"), () -> draftServerUiSnapshot.discordSendOutbreak,
                v -> draftServerUiSnapshot.discordSendOutbreak = v);
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_outbreak_status"), () -> draftServerUiSnapshot.discordOutbreakWebhookUrl,
                value -> draftServerUiSnapshot.discordOutbreakWebhookUrl = value, () -> showOutbreakWebhookUrlEditor,
                value -> showOutbreakWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "outbreak");
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.send_safari"), () -> draftServerUiSnapshot.discordSendSafari, v -> draftServerUiSnapshot.discordSendSafari = v);
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_safari_status"), () -> draftServerUiSnapshot.discordSafariWebhookUrl,
                value -> draftServerUiSnapshot.discordSafariWebhookUrl = value, () -> showSafariWebhookUrlEditor,
                value -> showSafariWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "safari");
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.send_raiddens"), () -> draftServerUiSnapshot.discordSendRaidDens,
                v -> draftServerUiSnapshot.discordSendRaidDens = v);
            currentY = addWebhookUrlControls(optionX, currentY, optionWidth,
                hub("option.webhook_raiddens_status"), () -> draftServerUiSnapshot.discordRaidDensWebhookUrl,
                value -> draftServerUiSnapshot.discordRaidDensWebhookUrl = value, () -> showRaidDensWebhookUrlEditor,
                value -> showRaidDensWebhookUrlEditor = value, hub("action.webhook_url"), hub("action.webhook_test"),
                "raiddens");
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_IDENTITY, hub("group.identity"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_IDENTITY) {
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.username"), draftServerUiSnapshot.discordUsername,
                value -> draftServerUiSnapshot.discordUsername = value);
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.avatar_url"), draftServerUiSnapshot.discordAvatarUrl,
                value -> draftServerUiSnapshot.discordAvatarUrl = value);
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.server_name"), draftServerUiSnapshot.discordServerName,
                value -> draftServerUiSnapshot.discordServerName = value);
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.footer_text"), draftServerUiSnapshot.discordFooterText,
                value -> draftServerUiSnapshot.discordFooterText = value);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_LAYOUT, hub("group.layout"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_LAYOUT) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.use_embeds"), () -> draftServerUiSnapshot.discordUseEmbeds, v -> draftServerUiSnapshot.discordUseEmbeds = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.use_thumbnail"), () -> draftServerUiSnapshot.discordUseThumbnail, v -> draftServerUiSnapshot.discordUseThumbnail = v);
            // Cycles the name display mode through four values; cycleDiscordNameDisplayMode gives
            // the order.
            currentY = addLongValueOption(optionX, currentY, optionWidth,
                hub("option.name_display_mode"), this::displayDiscordNameDisplayModeText,
                this::cycleDiscordNameDisplayMode, this::cycleDiscordNameDisplayMode);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.full_bilingual_layout"), () -> draftServerUiSnapshot.discordFullBilingualLayout,
                v -> draftServerUiSnapshot.discordFullBilingualLayout = v);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_THUMBNAIL, hub("group.thumbnail"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_THUMBNAIL) {
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.thumbnail_url_template"), draftServerUiSnapshot.discordThumbnailUrlTemplate,
                value -> draftServerUiSnapshot.discordThumbnailUrlTemplate = value);
            currentY += ACCORDION_SECTION_GAP;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
    /**
     * Records a header at the given absolute y and returns the y for the next element, 24 px
     * further down.
     */
    private int addAccordionHeader(UiGroup group, class_2561 title, int x, int y, int width) {
        accordionHeaderButtons.add(new AccordionHeaderButton(x, y, width, ACCORDION_HEADER_HEIGHT, title, group));
        return y + ACCORDION_HEADER_HEIGHT + OPTION_GAP_Y;
    }
    /**
     * Generic one-piece row. The supplier runs on every frame, so the text follows the draft
     * without a rebuild, and a null handler makes the row ignore that mouse button.
     */
    private int addOption(int x, int y, int width, Supplier<class_2561> displaySupplier,
                          Runnable leftClick, Runnable rightClick) {
        optionButtons.add(new OptionButton(x, y, width, OPTION_HEIGHT, displaySupplier, leftClick, rightClick));
        return y + OPTION_HEIGHT + OPTION_GAP_Y;
    }
    /**
     * List row for one configured species: a name button that selects it on either click, and a
     * state button that selects it and flips its enabled flag. No rebuild happens here, so only
     * text drawn from suppliers, such as the "> " marker and the on/off state, updates at once.
     */
    private int addSpecificEntryOption(int x, int y, int width, String speciesId,
                                       PokemonConfigUiSnapshot.SpecificEntry value) {
        // State width is a third of the row bounded to 74..96 px, and the name takes the rest with
        // at least 60 px; a 386 px row gives 96 and 386 - 6 - 96 = 284.
        int stateWidth = Math.min(OPTION_STATE_BUTTON_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_LABEL_STATE_GAP - stateWidth);
        // Selection is a plain field write; the General and Texts groups still show the previously
        // built entry until something rebuilds the content.
        Runnable select = () -> selectedSpecificSpeciesId = speciesId;
        optionButtons.add(new OptionButton(
            x,
            y,
            labelWidth,
            OPTION_HEIGHT,
            () -> buildSpecificListEntryLabelText(speciesId),
            select,
            select
        ));
        // A null entry makes the toggle only select the species, leaving nothing to flip.
        Runnable toggleEnabled = () -> {
            selectedSpecificSpeciesId = speciesId;
            if (value != null) {
                value.enabled = !value.enabled;
            }
        };
        optionButtons.add(new OptionButton(
            x + labelWidth + OPTION_LABEL_STATE_GAP,
            y,
            stateWidth,
            OPTION_HEIGHT,
            () -> onOffText(value != null && value.enabled),
            toggleEnabled,
            toggleEnabled
        ));
        return y + OPTION_HEIGHT + OPTION_GAP_Y;
    }
    /**
     * Name text with a "> " prefix when this species is selected, evaluated at draw time so a
     * selection click shows without a rebuild.
     */
    private class_2561 buildSpecificListEntryLabelText(String speciesId) {
        boolean selected = speciesId != null && speciesId.equals(selectedSpecificSpeciesId);
        class_5250 text = class_2561.method_43470(selected ? "> " : "").method_27694(style -> style.method_36139(selected ? 0xFFFFD060 : 0xFFFFFFFF));
        text.method_10852(class_2561.method_43470(beautifySpeciesId(speciesId)).method_27694(style -> style.method_36139(0xFFFFFFFF)));
        return text;
    }
    /**
     * Two-button row: an inert label with " :" appended and an on/off button that flips the value
     * on either mouse button. A 386 px row splits into 284 + 6 + 96; a 150 px row gives a 74 px
     * state button and a 70 px label.
     */
    private int addToggleOption(int x, int y, int width, class_2561 label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        int stateWidth = Math.min(OPTION_STATE_BUTTON_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - OPTION_LABEL_STATE_GAP - stateWidth);
        optionButtons.add(new OptionButton(
            x,
            y,
            labelWidth,
            OPTION_HEIGHT,
            () -> label.method_27661().method_10852(class_2561.method_43470(" :")),
            null,
            null
        ));
        // The state button reads the getter on every frame and negates it on click, so the setter
        // always receives the opposite of the current draft value.
        optionButtons.add(new OptionButton(
            x + labelWidth + OPTION_LABEL_STATE_GAP,
            y,
            stateWidth,
            OPTION_HEIGHT,
            () -> onOffText(getter.get()),
            () -> setter.accept(!getter.get()),
            () -> setter.accept(!getter.get())
        ));
        return y + OPTION_HEIGHT + OPTION_GAP_Y;
    }

    /**
     * Integer row: left click asks for getter + 1 and right click for getter - 1, and the setter
     * decides the final value, so every range is enforced by the caller's setter rather than here.
     */
    private int addNumericOption(int x, int y, int width, class_2561 label, Supplier<Integer> getter, IntConsumer setter) {
        return addValueOption(x, y, width, label, () -> class_2561.method_43470(String.valueOf(getter.get())),
            () -> setter.accept(getter.get() + 1),
            () -> setter.accept(getter.get() - 1)
        );
    }

    /**
     * Float row shown with two decimals in Locale.ROOT, so the separator is always a dot whatever
     * the client language. Each step is floored at min before the setter: with step 0.1 and min
     * 0.0, a volume of 0.05 right-clicked becomes 0.0 and shows as 0.00.
     */
    private int addFloatOption(int x, int y, int width, class_2561 label, Supplier<Float> getter,
                               Consumer<Float> setter, float step, float min) {
        return addValueOption(x, y, width, label,
            () -> class_2561.method_43470(String.format(Locale.ROOT, "%.2f", getter.get())),
            () -> setter.accept(Math.max(min, getter.get() + step)),
            () -> setter.accept(Math.max(min, getter.get() - step))
        );
    }
    /**
     * Value row with the standard 96 px value button.
     */
    private int addValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier,
                               Runnable leftClick, Runnable rightClick) {
        return addValueOption(x, y, width, label, valueSupplier, leftClick, rightClick, OPTION_STATE_BUTTON_WIDTH);
    }
    /**
     * Value row with a value button up to 180 px, for longer texts such as mode names and radius
     * labels.
     */
    private int addLongValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier,
                                   Runnable leftClick, Runnable rightClick) {
        return addValueOption(x, y, width, label, valueSupplier, leftClick, rightClick, OPTION_LONG_VALUE_BUTTON_WIDTH);
    }
    /**
     * Long value row bound to a color name string; the cycling itself is done by
     * AlertTextColors.nextColor.
     */
    private int addAlertColorOption(int x, int y, int width, class_2561 label, Supplier<String> getter, Consumer<String> setter) {
        return addLongValueOption(x,
            y,
            width,
            label,
            () -> class_2561.method_43470(colorLabel(getter.get())),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), 1)),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), -1))
        );
    }
    /**
     * Radius label: 0 or any negative value reads as unlimited, anything else as a block count,
     * for example 250 passed as the argument of the blocks key.
     */
    private class_2561 raidDenRadiusText(int radius) {
        int value = Math.max(0, radius);
        if (value == 0) {
            return hub("value.unlimited");
        }
        return class_2561.method_43469("cobblespawnalertreforged.confighub.value.blocks", value);
    }
    // Steps through RAID_DEN_RADIUS_PRESETS in the given direction, wrapping around; 0 means unlimited.
    private int cycleRaidDenRadius(int current, int direction) {
        // Negative stored values are treated as 0, the unlimited preset.
        int normalized = Math.max(0, current);
        // Forward: the first preset larger than the current value, so 300 goes to 500 and 1000, or
        // an off-list 1200, wraps to 0.
        if (direction >= 0) {
            for (int preset : RAID_DEN_RADIUS_PRESETS) {
                if (preset > normalized) {
                    return preset;
                }
            }
            return 0;
        }
        // Backward from unlimited wraps to the largest preset, 1000.
        if (normalized == 0) {
            return RAID_DEN_RADIUS_PRESETS[RAID_DEN_RADIUS_PRESETS.length - 1];
        }
        // Otherwise the largest preset below the current value: 300 goes to 250 and 100 goes to 0.
        // Off-list values snap to the nearest preset in the chosen direction.
        for (int i = RAID_DEN_RADIUS_PRESETS.length - 1; i >= 0; i--) {
            if (RAID_DEN_RADIUS_PRESETS[i] < normalized) {
                return RAID_DEN_RADIUS_PRESETS[i];
            }
        }
        return 0;
    }
    /**
     * Display name for a stored color, produced by AlertTextColors.normalizeColor with "white" as
     * its second argument.
     */
    private String colorLabel(String color) {
        return AlertTextColors.normalizeColor(color, "white");
    }
    /**
     * Fixed values written into the draft only: seven color names and both bold flags set to true.
     */
    private void resetServerAlertColors() {
        draftMainUiSnapshot.alertColorTag = "gold";
        draftMainUiSnapshot.alertColorTagBold = true;
        draftMainUiSnapshot.alertColorPokemon = "aqua";
        draftMainUiSnapshot.alertColorPokemonBold = true;
        draftMainUiSnapshot.alertColorCategory = "light_purple";
        draftMainUiSnapshot.alertColorPlayer = "green";
        draftMainUiSnapshot.alertColorCoordinates = "yellow";
        draftMainUiSnapshot.alertColorSecondary = "gray";
        draftMainUiSnapshot.alertColorSeparator = "dark_gray";
    }

    /**
     * Label and value pair with value width min(preferred, max(74, width / 2)). For a 386 px row a
     * long value gets min(180, 193) = 180 px and the label 386 - 6 - 180 = 200; a 140 px row gives
     * 74 and max(60, 60) = 60.
     */
    private int addValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier, Runnable leftClick, Runnable rightClick, int preferredValueWidth) {
        int valueWidth = Math.min(preferredValueWidth, Math.max(74, width / 2));
        int labelWidth = Math.max(60, width - OPTION_LABEL_STATE_GAP - valueWidth);
        optionButtons.add(new OptionButton(x, y, labelWidth, OPTION_HEIGHT, () -> label.method_27661().method_10852(class_2561.method_43470(" :")), null, null));
        optionButtons.add(new OptionButton(x + labelWidth + OPTION_LABEL_STATE_GAP, y, valueWidth, OPTION_HEIGHT, valueSupplier, leftClick, rightClick));
        return y + OPTION_HEIGHT + OPTION_GAP_Y;
    }

    /**
     * The text is indented 8 px further and 16 px narrower than the row it explains.
     */
    private int addDescriptionLine(int x, int y, int width, class_2561 text) {
        descriptionLines.add(new DescriptionLine(x + 8, y, width - 16, DESCRIPTION_HEIGHT, text));
        return y + DESCRIPTION_HEIGHT + DESCRIPTION_GAP_Y;
    }

    private int addTextFieldOption(int x, int y, int width, class_2561 label, String value, Consumer<String> setter) {
        return addTextFieldOption(x, y, width, label, value, setter, false);
    }

    /**
     * Creates a fresh widget for the field on every rebuild and registers it with its option box.
     * The widget's y already includes TEXT_OPTION_LABEL_HEIGHT and TEXT_FIELD_TEXT_OFFSET_Y, the
     * same offsets syncWidgetBounds reapplies while scrolling.
     */
    private int addTextFieldOption(int x, int y, int width, class_2561 label, String value, Consumer<String> setter, boolean specificSpeciesInputField) {
        int fieldX = x + TEXT_FIELD_PADDING_X;
        int fieldY = y + TEXT_OPTION_LABEL_HEIGHT + TEXT_FIELD_TEXT_OFFSET_Y;
        int fieldWidth = width - TEXT_FIELD_PADDING_X * 2;
        class_342 widget = new class_342(this.field_22793, fieldX, fieldY, fieldWidth, TEXT_OPTION_FIELD_HEIGHT, label);
        widget.method_1858(false);
        widget.method_1880(512);
        // A null value is shown as an empty field.
        widget.method_1852(value == null ? "" : value);
        // The draft changes only through the setter handed over here, so the screen never reads
        // text back from widgets before saving.
        widget.method_1863(setter::accept);
        widget.method_1868(0xFFFFFFFF);
        widget.method_1860(0xFFAAAAAA);
        // The option box is TEXT_OPTION_TOTAL_HEIGHT tall; visibility uses the whole box while
        // clicks only hit the 20 px field strip.
        textFieldOptions.add(new TextFieldOption(x, y, width, TEXT_OPTION_TOTAL_HEIGHT, label, widget, specificSpeciesInputField));
        return y + TEXT_OPTION_TOTAL_HEIGHT + OPTION_GAP_Y;
    }

    /**
     * One webhook URL block: a row with the status label and a configured or not-configured
     * indicator, both inert; a row with a URL button that shows or hides the editor and a Test
     * button; then, only while the editor flag is set, a text field bound to the URL. Closed, the
     * block takes 44 px; open, another 40 px.
     */
    private int addWebhookUrlControls(int x, int y, int width, class_2561 statusLabel, Supplier<String> urlGetter, Consumer<String> urlSetter,
                                      Supplier<Boolean> editorGetter, Consumer<Boolean> editorSetter,
                                      class_2561 urlActionLabel, class_2561 testActionLabel, String testTarget) {
        int gap = OPTION_LABEL_STATE_GAP;
        int stateWidth = Math.min(OPTION_STATE_BUTTON_WIDTH, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - gap - stateWidth);
        int stateX = x + labelWidth + gap;
        optionButtons.add(new OptionButton(x, y, labelWidth, OPTION_HEIGHT, () -> statusLabel.method_27661().method_10852(class_2561.method_43470(" :")), null, null));
        optionButtons.add(new OptionButton(stateX, y, stateWidth, OPTION_HEIGHT, () -> configuredText(urlGetter.get()), null, null));
        y += OPTION_HEIGHT + OPTION_GAP_Y;
        // The two small buttons start at the indicator's x; Test follows the URL button after one
        // gap, so it sits at stateX + 44 + 6 = stateX + 50.
        int urlButtonWidth = 44;
        int testButtonWidth = 50;
        int testX = stateX + urlButtonWidth + gap;
        // Both buttons react the same way to left and right clicks.
        optionButtons.add(new OptionButton(stateX, y, urlButtonWidth, OPTION_HEIGHT, () -> urlActionLabel, () -> toggleWebhookEditor(editorGetter, editorSetter), () -> toggleWebhookEditor(editorGetter, editorSetter)));
        optionButtons.add(new OptionButton(testX, y, testButtonWidth, OPTION_HEIGHT, () -> testActionLabel, () -> sendWebhookTest(testTarget), () -> sendWebhookTest(testTarget)));
        y += OPTION_HEIGHT + OPTION_GAP_Y;
        // Read at build time, so flipping the flag only takes effect through the rebuild in
        // toggleWebhookEditor.
        if (editorGetter.get()) {
            // The field reuses the status label and is seeded with the current URL; edits write
            // straight into the draft's URL field.
            y = addTextFieldOption(x, y, width, statusLabel, urlGetter.get(), urlSetter);
        }
        return y;
    }

    /**
     * Focus is dropped before the flag flips because the rebuild replaces every text field widget.
     */
    private void toggleWebhookEditor(Supplier<Boolean> getter, Consumer<Boolean> setter) {
        unfocusAllTextFields();
        setter.accept(!getter.get());
        rebuildSectionContent();
    }

    /**
     * Configured means non-null and non-blank; the URL itself never appears in this status row.
     */
    private class_2561 configuredText(String value) {
        boolean configured = value != null && !value.isBlank();
        return class_2561.method_43471(configured ? "cobblespawnalertreforged.confighub.value.configured" : "cobblespawnalertreforged.confighub.value.not_configured")
                .method_27694(style -> style.method_36139(configured ? 0xFF70FF70 : 0xFFFF7070));
    }

    /**
     * On a server page with unsaved server edits, saveChanges runs first, so its save request goes
     * out before the test request. On any other page no save happens and the test is sent at once.
     */
    private void sendWebhookTest(String target) {
        if (canEditServerSection() && isServerDirty()) {
            saveChanges();
        }
        // The payload carries only the target name, not a URL.
        ClientPlayNetworking.send(new TestWebhookPayload(target));
    }

    /**
     * Centres three 92 px buttons with 10 px gaps, 296 px in all, in the footer strip: a 612 px
     * panel starts the row 158 px in, 10 px below the footer top.
     */
    private void buildFooterButtons() {
        footerButtons.clear();
        int buttonWidth = 92;
        int buttonHeight = 20;
        int gap = 10;
        int rowWidth = (buttonWidth * 3) + (gap * 2);
        int startX = panelX + (panelWidth - rowWidth) / 2;
        int footerTop = panelY + panelHeight - FOOTER_HEIGHT;
        int y = footerTop + (FOOTER_HEIGHT - buttonHeight) / 2;
        footerButtons.add(new FooterButton(startX, y, buttonWidth, buttonHeight, FooterAction.SAVE, class_2561.method_43471("cobblespawnalertreforged.configui.action.save"), this::saveChanges));
        footerButtons.add(new FooterButton(startX + buttonWidth + gap, y, buttonWidth, buttonHeight, FooterAction.RESET, class_2561.method_43471("cobblespawnalertreforged.configui.action.reset"), this::resetChanges));
        // Back runs method_25419, the same handler as the close button, so leaving this way sends
        // nothing and unsaved drafts are dropped with the screen.
        footerButtons.add(new FooterButton(startX + (buttonWidth + gap) * 2, y, buttonWidth, buttonHeight, FooterAction.BACK, class_2561.method_43471("cobblespawnalertreforged.configui.action.back"), this::method_25419));
    }

    /**
     * 14 px square, 6 px from the panel's right edge and 3 px from its top.
     */
    private void buildCloseButton() {
        int size = 14;
        int x = panelX + panelWidth - size - 6;
        int y = panelY + 3;
        closeButton = new UiButton(x, y, size, size, class_2561.method_43470("X"), this::method_25419);
    }

    /**
     * Switching pages drops text focus, opens the sidebar group holding the new section, resets
     * the content scroll, rebuilds the sidebar since the open group may have changed, clears an
     * openGroup from another page and rebuilds the content. Choosing the page already shown is a
     * no-op that keeps its scroll.
     */
    private void setSelectedSection(ConfigSection section) {
        if (section == null || selectedSection == section) {
            return;
        }

        unfocusAllTextFields();
        selectedSection = section;
        openSidebarGroup = getSidebarGroupForSection(section);
        contentScrollOffset = 0;
        // The specific page builds around a selected species, so the selection is repaired before
        // the rebuild.
        if (section == ConfigSection.POKEMON_SPECIFIC) {
            ensureValidSelectedSpecificSpecies();
        }
        // Drafts of the other snapshots are kept as they are when switching, so unsaved edits
        // remain when returning to their page.
        buildSidebarButtons();
        ensureValidOpenGroupForSection();
        rebuildSectionContent();
    }

    /**
     * Opens a sidebar group, or closes it if it is already open, leaving at most one open. The
     * selected section does not change, so the content can stay on a page whose sidebar entry is
     * now hidden. Sidebar scroll goes back to the top.
     */
    private void toggleSidebarGroup(SidebarGroup group) {
        if (group == null) {
            return;
        }

        unfocusAllTextFields();
        openSidebarGroup = openSidebarGroup == group ? null : group;
        sidebarScrollOffset = 0;
        buildSidebarButtons();
    }

    /**
     * Non-natural spawns page. Although listed under compatibility, its toggle edits the main
     * draft, so canEditMainSection covers it and Save sends the main snapshot.
     */
    private void buildServerNonNaturalSpawnsAccordion() {
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;

        currentY = addAccordionHeader(UiGroup.SERVER_NON_NATURAL_SPAWNS_GENERAL,
                hub("group.general"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_NON_NATURAL_SPAWNS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.ignore_non_natural_spawns"),
                    () -> draftMainUiSnapshot.ignoreNonNaturalSpawns, v -> draftMainUiSnapshot.ignoreNonNaturalSpawns = v);
            currentY = addDescriptionLine(optionX, currentY, optionWidth, hub("description.ignore_non_natural_spawns"));
            currentY = addDescriptionLine(optionX, currentY, optionWidth, hub("description.non_natural_spawns_sources"));
            currentY += ACCORDION_SECTION_GAP;
        }
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Outbreaks page: four groups on the server draft, reachable from the sidebar only when
     * OutbreakCompatManager reports availability.
     */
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
        }
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Raid dens page. Headers are inset 12 px instead of 10, making them 4 px narrower than on
     * other pages, while rows end up at the same 18 px inset and width.
     */
    private void buildServerRaidDensAccordion() {
        int bodyX = contentX + 12;
        int bodyWidth = contentWidth - 24;
        int optionX = bodyX + 6;
        int optionWidth = bodyWidth - 12;
        int currentY = getContentBodyTop() + 6;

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
            // Radius steps through RAID_DEN_RADIUS_PRESETS instead of by one: left click forward,
            // right click backward, both wrapping through 0 (unlimited).
            currentY = addLongValueOption(optionX, currentY, optionWidth, hub("option.raiddens_alert_radius"),
                    () -> raidDenRadiusText(draftServerUiSnapshot.raidDensAlertRadiusBlocks),
                    () -> draftServerUiSnapshot.raidDensAlertRadiusBlocks = cycleRaidDenRadius(draftServerUiSnapshot.raidDensAlertRadiusBlocks, 1),
                    () -> draftServerUiSnapshot.raidDensAlertRadiusBlocks = cycleRaidDenRadius(draftServerUiSnapshot.raidDensAlertRadiusBlocks, -1));
            currentY = addToggleOption(optionX, currentY, optionWidth, hub("option.same_dimension_only"),
                    () -> draftServerUiSnapshot.raidDensSameDimensionOnly, v -> draftServerUiSnapshot.raidDensSameDimensionOnly = v);
            currentY += ACCORDION_SECTION_GAP;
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
            currentY += ACCORDION_SECTION_GAP;
        }
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }

    /**
     * Sidebar group holding each section, used to open the right heading when a section is
     * selected. The switch expression has no default, so a new section will not compile until it
     * gets a case here.
     */
    private SidebarGroup getSidebarGroupForSection(ConfigSection section) {
        return switch (section) {
            case MAIN_ALERTS, MAIN_DISPLAY, MAIN_SOUNDS, MAIN_POKEMON_CLICK, MAIN_GG, MAIN_GLOW, MAIN_ANTI_SPAM, MAIN_POKEMON_INFO_UI -> SidebarGroup.MAIN;
            case POKEMON_DEFAULT, POKEMON_SPECIFIC -> SidebarGroup.POKEMON;
            case SERVER_TELEPORT, SERVER_COMMANDS, SERVER_HISTORY -> SidebarGroup.SERVER;
            case SERVER_DISCORD_WEBHOOK -> SidebarGroup.WEBHOOKS;
            case SERVER_COBBLESAFARI, SERVER_OUTBREAKS, SERVER_RAID_DENS, SERVER_NON_NATURAL_SPAWNS -> SidebarGroup.COMPATIBILITY;
        };
    }

    /**
     * Accordion toggle: clicking the open group closes it and any other group replaces it. Focus
     * is dropped and scroll reset to the top because the rebuild moves every row.
     */
    private void setOpenGroup(UiGroup group) {
        if (group == null) {
            return;
        }
        unfocusAllTextFields();
        this.openGroup = this.openGroup == group ? null : group;
        this.contentScrollOffset = 0;
        rebuildSectionContent();
    }

    /**
     * Clears openGroup when it belongs to another section, so a page is never built around a group
     * it does not contain; a null group stays null. Runs after every change of section or
     * snapshot.
     */
    private void ensureValidOpenGroupForSection() {
        if (openGroup == null) {
            return;
        }
        switch (selectedSection) {
            case MAIN_ALERTS -> {
                if (!isAlertsGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_DISPLAY -> {
                if (!isDisplayGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_SOUNDS -> {
                if (!isSoundsGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_POKEMON_CLICK -> {
                if (!isClickGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_GG -> {
                if (!isGgGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_GLOW -> {
                if (!isGlowGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_ANTI_SPAM -> {
                if (!isAntiSpamGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case MAIN_POKEMON_INFO_UI -> {
                if (!isPokemonInfoUiGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case POKEMON_DEFAULT -> {
                if (!isPokemonDefaultGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case POKEMON_SPECIFIC -> {
                if (!isPokemonSpecificGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_TELEPORT -> {
                if (!isServerTeleportGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_COMMANDS -> {
                if (!isServerCommandsGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_HISTORY -> {
                if (!isServerHistoryGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_DISCORD_WEBHOOK -> {
                if (!isServerDiscordWebhookGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_COBBLESAFARI -> {
                if (!isServerCobbleSafariGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_OUTBREAKS -> {
                if (!isServerOutbreaksGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_RAID_DENS -> {
                if (!isServerRaidDensGroup(openGroup)) {
                    openGroup = null;
                }
            }
            case SERVER_NON_NATURAL_SPAWNS -> {
                if (!isServerNonNaturalSpawnsGroup(openGroup)) {
                    openGroup = null;
                }
            }
        }
    }

    /**
     * Membership tests for ensureValidOpenGroupForSection. Each must list every group its page's
     * builder adds; a missing group would be closed again on each rebuild.
     */
    private boolean isAlertsGroup(UiGroup group) {
        return group == UiGroup.ALERTS_GENERAL
                || group == UiGroup.ALERTS_CATEGORIES
                || group == UiGroup.ALERTS_VARIANTS
                || group == UiGroup.ALERTS_LEVEL_FILTER
                || group == UiGroup.ALERTS_COLORS;
    }

    private boolean isDisplayGroup(UiGroup group) {
        return group == UiGroup.DISPLAY_MAIN_INFO
                || group == UiGroup.DISPLAY_LOCATION
                || group == UiGroup.DISPLAY_ADDITIONAL_INFO;
    }

    private boolean isSoundsGroup(UiGroup group) {
        return group == UiGroup.SOUNDS_GENERAL
                || group == UiGroup.SOUNDS_VARIANTS
                || group == UiGroup.SOUNDS_CATEGORIES;
    }

    private boolean isClickGroup(UiGroup group) {
        return group == UiGroup.CLICK_GENERAL
                || group == UiGroup.CLICK_TEMPLATE;
    }

    private boolean isGgGroup(UiGroup group) {
        return group == UiGroup.GG_GENERAL
                || group == UiGroup.GG_COMMAND;
    }

    private boolean isGlowGroup(UiGroup group) {
        return group == UiGroup.GLOW_GENERAL
                || group == UiGroup.GLOW_COLORS;
    }

    private boolean isAntiSpamGroup(UiGroup group) {
        return group == UiGroup.ANTI_SPAM_GENERAL;
    }

    private boolean isPokemonInfoUiGroup(UiGroup group) {
        return group == UiGroup.POKEMON_INFO_GENERAL
                || group == UiGroup.POKEMON_INFO_DISPLAY
                || group == UiGroup.POKEMON_ACTION_BUTTONS;
    }

    private boolean isPokemonDefaultGroup(UiGroup group) {
        return group == UiGroup.POKEMON_DEFAULT_GENERAL
                || group == UiGroup.POKEMON_DEFAULT_TEXTS;
    }

    private boolean isPokemonSpecificGroup(UiGroup group) {
        return group == UiGroup.POKEMON_SPECIFIC_LIST
                || group == UiGroup.POKEMON_SPECIFIC_GENERAL
                || group == UiGroup.POKEMON_SPECIFIC_TEXTS;
    }

    private boolean isServerTeleportGroup(UiGroup group) {
        return group == UiGroup.SERVER_TELEPORT_GENERAL
                || group == UiGroup.SERVER_TELEPORT_COORDS
                || group == UiGroup.SERVER_TELEPORT_FALLBACK
                || group == UiGroup.SERVER_TELEPORT_AIR_SAFETY
                || group == UiGroup.SERVER_TELEPORT_ANTI_SPAM
                || group == UiGroup.SERVER_TELEPORT_TARGET
                || group == UiGroup.SERVER_TELEPORT_PERMISSIONS;
    }

    private boolean isServerCommandsGroup(UiGroup group) {
        return group == UiGroup.SERVER_COMMANDS_GENERAL;
    }

    private boolean isServerHistoryGroup(UiGroup group) {
        return group == UiGroup.SERVER_HISTORY_GENERAL;
    }

    private boolean isServerDiscordWebhookGroup(UiGroup group) {
        return group == UiGroup.SERVER_DISCORD_GENERAL
                || group == UiGroup.SERVER_DISCORD_IDENTITY
                || group == UiGroup.SERVER_DISCORD_LAYOUT
                || group == UiGroup.SERVER_DISCORD_THUMBNAIL;
    }

    private boolean isServerCobbleSafariGroup(UiGroup group) {
        return group == UiGroup.SERVER_COBBLESAFARI_GENERAL
                || group == UiGroup.SERVER_COBBLESAFARI_DISPLAY
                || group == UiGroup.SERVER_COBBLESAFARI_SOUND;
    }

    private boolean isServerOutbreaksGroup(UiGroup group) {
        return group == UiGroup.SERVER_OUTBREAKS_GENERAL
                || group == UiGroup.SERVER_OUTBREAKS_DISPLAY
                || group == UiGroup.SERVER_OUTBREAKS_DISCORD
                || group == UiGroup.SERVER_OUTBREAKS_SOUND;
    }

    private boolean isServerRaidDensGroup(UiGroup group) {
        return group == UiGroup.SERVER_RAID_DENS_GENERAL
                || group == UiGroup.SERVER_RAID_DENS_SOUND;
    }

    private boolean isServerNonNaturalSpawnsGroup(UiGroup group) {
        return group == UiGroup.SERVER_NON_NATURAL_SPAWNS_GENERAL;
    }
    /**
     * Moves the UI mode to the next constant by ordinal, wrapping from the last back to the first;
     * with the three modes covered by displayUiModeText, three clicks return to the start.
     */
    private void cycleMode() {
        MainConfig.PokemonInfoUiMode[] values = MainConfig.PokemonInfoUiMode.values();
        int next = (draftMainUiSnapshot.mode.ordinal() + 1) % values.length;
        draftMainUiSnapshot.mode = values[next];
    }

    /**
     * Same wrap-around for PokemonRenderMode; with its two constants each click alternates between
     * them.
     */
    private void cycleRenderMode() {
        PokemonRenderMode[] values = PokemonRenderMode.values();
        int next = (draftMainUiSnapshot.renderMode.ordinal() + 1) % values.length;
        draftMainUiSnapshot.renderMode = values[next];
    }

    /**
     * Sends the draft of the snapshot behind the current page, only if it differs from its
     * original. The main branch is checked first because it also covers the non-natural spawns
     * page. After sending, original and draft are set to separate copies of what was sent, so the
     * status reads saved at once.
     */
    private void saveChanges() {
        if (!isEditableSection() || !isCurrentSectionDirty()) {
            return;
        }

        if (canEditMainSection()) {
            // The payload gets its own copy, separate from the draft the controls keep writing to.
            MainConfigUiSnapshot snapshotToSend = draftMainUiSnapshot.copy();
            ClientPlayNetworking.send(new SaveMainConfigUiPayload(snapshotToSend));
            // Two further copies keep original and draft distinct from each other and from the
            // payload.
            originalMainUiSnapshot = snapshotToSend.copy();
            draftMainUiSnapshot = snapshotToSend.copy();
            return;
        }

        if (canEditPokemonSection()) {
            // Captured before the copies replace the original, since afterwards the two would
            // compare equal.
            boolean defaultAlertChanged = originalPokemonUiSnapshot != null
                    && originalPokemonUiSnapshot.defaultAlwaysAlert != draftPokemonUiSnapshot.defaultAlwaysAlert;
            boolean newDefaultAlertValue = draftPokemonUiSnapshot.defaultAlwaysAlert;
            PokemonConfigUiSnapshot snapshotToSend = draftPokemonUiSnapshot.copy();
            ClientPlayNetworking.send(new SavePokemonConfigUiPayload(snapshotToSend));
            originalPokemonUiSnapshot = snapshotToSend.copy();
            draftPokemonUiSnapshot = snapshotToSend.copy();
            // Rebuilt so rows built around entry objects of the previous draft are built again
            // from the new draft.
            rebuildSectionContent();

            // A local chat notice whose wording depends on the new default alert value.
            if (defaultAlertChanged) {
                sendLocalStatusMessage(class_2561.method_43471(
                        newDefaultAlertValue
                                ? "cobblespawnalertreforged.config.ui.default_pokemon_alerts.enabled_warning"
                                : "cobblespawnalertreforged.config.ui.default_pokemon_alerts.disabled"
                ));
            }
            return;
        }

        // Reached only on server pages: the first check returns for pages that are not editable,
        // and the two branches above handle the rest.
        boolean outbreakClassicAlertChanged = originalServerUiSnapshot != null
                && originalServerUiSnapshot.outbreakAllowClassicSpawnAlerts != draftServerUiSnapshot.outbreakAllowClassicSpawnAlerts;
        boolean newOutbreakClassicAlertValue = draftServerUiSnapshot.outbreakAllowClassicSpawnAlerts;

        ServerConfigUiSnapshot snapshotToSend = draftServerUiSnapshot.copy();
        ClientPlayNetworking.send(new SaveServerConfigUiPayload(snapshotToSend));
        originalServerUiSnapshot = snapshotToSend.copy();
        draftServerUiSnapshot = snapshotToSend.copy();

        if (outbreakClassicAlertChanged) {
            sendLocalStatusMessage(class_2561.method_43471(
                    newOutbreakClassicAlertValue
                            ? "cobblespawnalertreforged.config.ui.outbreak_classic_alerts.enabled_warning"
                            : "cobblespawnalertreforged.config.ui.outbreak_classic_alerts.disabled"
            ));
        }
    }
    /**
     * Passes the message to client.field_1724.method_7353 with false; nothing happens when the
     * client, its field_1724 or the message is null.
     */
    private void sendLocalStatusMessage(class_2561 message) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && message != null) {
            client.field_1724.method_7353(message, false);
        }
    }


    /**
     * Discards the current page's draft by copying its original back; does nothing when there is
     * nothing to discard. Focus is dropped because the rebuild replaces text fields.
     */
    private void resetChanges() {
        if (!isEditableSection() || !isCurrentSectionDirty()) {
            return;
        }
        unfocusAllTextFields();
        if (canEditMainSection()) {
            // copy() keeps draft and original as separate instances, so further edits do not reach
            // the original.
            draftMainUiSnapshot = originalMainUiSnapshot.copy();
        } else if (canEditPokemonSection()) {
            draftPokemonUiSnapshot = originalPokemonUiSnapshot.copy();
        } else if (canEditServerSection()) {
            draftServerUiSnapshot = originalServerUiSnapshot.copy();
        }
        // Repaired after the copy because a pokemon reset can remove or restore the selected
        // species.
        ensureValidSelectedSpecificSpecies();
        rebuildSectionContent();
    }

    private boolean isMainDirty() {
        return !draftMainUiSnapshot.sameContent(originalMainUiSnapshot);
    }

    // The non-natural spawns section is edited through the main config snapshot.
    private boolean canEditMainSection() {
        return selectedSection == ConfigSection.MAIN_ALERTS
                || selectedSection == ConfigSection.MAIN_DISPLAY
                || selectedSection == ConfigSection.MAIN_SOUNDS
                || selectedSection == ConfigSection.MAIN_POKEMON_CLICK
                || selectedSection == ConfigSection.MAIN_GG
                || selectedSection == ConfigSection.MAIN_GLOW
                || selectedSection == ConfigSection.MAIN_ANTI_SPAM
                || selectedSection == ConfigSection.MAIN_POKEMON_INFO_UI
                || selectedSection == ConfigSection.SERVER_NON_NATURAL_SPAWNS;
    }

    private boolean isPokemonDirty() {
        return !draftPokemonUiSnapshot.sameContent(originalPokemonUiSnapshot);
    }

    private boolean canEditPokemonSection() {
        return selectedSection == ConfigSection.POKEMON_DEFAULT
                || selectedSection == ConfigSection.POKEMON_SPECIFIC;
    }

    private boolean isServerDirty() {
        return !draftServerUiSnapshot.sameContent(originalServerUiSnapshot);
    }

    /**
     * Server pages. SERVER_NON_NATURAL_SPAWNS is not listed here because it edits the main
     * snapshot.
     */
    private boolean canEditServerSection() {
        return selectedSection == ConfigSection.SERVER_TELEPORT
                || selectedSection == ConfigSection.SERVER_COMMANDS
                || selectedSection == ConfigSection.SERVER_HISTORY
                || selectedSection == ConfigSection.SERVER_DISCORD_WEBHOOK
                || selectedSection == ConfigSection.SERVER_COBBLESAFARI
                || selectedSection == ConfigSection.SERVER_OUTBREAKS
                || selectedSection == ConfigSection.SERVER_RAID_DENS;
    }

    /**
     * True when the page is backed by one of the three snapshots; gates wheel scrolling, content
     * clicks, content drawing and the footer buttons.
     */
    private boolean isEditableSection() {
        return canEditMainSection() || canEditPokemonSection() || canEditServerSection();
    }

    /**
     * Dirty state of the snapshot behind the current page only; unsaved edits left on another
     * snapshot's page neither enable Save nor Reset here.
     */
    private boolean isCurrentSectionDirty() {
        if (canEditMainSection()) {
            return isMainDirty();
        }
        if (canEditPokemonSection()) {
            return isPokemonDirty();
        }
        if (canEditServerSection()) {
            return isServerDirty();
        }
        return false;
    }

    /**
     * Save and Reset respond only on an editable, dirty page; Back always responds.
     */
    private boolean isFooterEnabled(FooterButton button) {
        return switch (button.action) {
            case SAVE, RESET -> isEditableSection() && isCurrentSectionDirty();
            case BACK -> true;
        };
    }

    /**
     * Preset row text for the default sound; a blank value reads as none or manual.
     */
    private class_2561 buildDefaultSoundPresetOptionText() {
        return optionText(soundPresetLabel(), displaySoundPresetValue(draftPokemonUiSnapshot.defaultCustomSound, false));
    }

    /**
     * Preset row text for the selected species; without a selection the value is treated as blank
     * and reads as using the default.
     */
    private class_2561 buildSpecificSoundPresetOptionText() {
        PokemonConfigUiSnapshot.SpecificEntry selected = draftPokemonUiSnapshot.getSpecific(selectedSpecificSpeciesId);
        String value = selected != null ? selected.customSound : "";
        return optionText(soundPresetLabel(), displaySoundPresetValue(value, true));
    }

    private void cycleDefaultSoundPreset(int direction) {
        draftPokemonUiSnapshot.defaultCustomSound = SoundPresetCatalog.cycle(
                draftPokemonUiSnapshot.defaultCustomSound,
                direction,
                true
        );
    }

    /**
     * Does nothing without a selected entry.
     */
    private void cycleSelectedSpecificSoundPreset(int direction) {
        PokemonConfigUiSnapshot.SpecificEntry selected = draftPokemonUiSnapshot.getSpecific(selectedSpecificSpeciesId);
        if (selected == null) {
            return;
        }

        selected.customSound = SoundPresetCatalog.cycle(
                selected.customSound,
                direction,
                true
        );
    }

    /**
     * Label in French when the client language code starts with "fr", otherwise English; written
     * inline rather than through a translation key.
     */
    private class_2561 soundPresetLabel() {
        return class_2561.method_43470(isFrenchUiLanguage() ? "Preset son" : "Sound preset");
    }

    /**
     * Value text for a preset row, chosen in order: blank shows the inherit or none label
     * depending on scope; a catalog preset shows its display name; any other id shows Loaded or
     * Not loaded, from SoundPresetCatalog.isLoaded, with the id in parentheses. Trimming comes
     * first, so whitespace alone counts as blank.
     */
    private class_2561 displaySoundPresetValue(String rawValue, boolean specificScope) {
        boolean french = isFrenchUiLanguage();
        String value = rawValue == null ? "" : rawValue.trim();
        if (value.isBlank()) {
            String label = specificScope
                    ? (french ? "Hériter du défaut" : "Use default")
                    : (french ? "Aucun / manuel" : "None / manual");
            return class_2561.method_43470(label).method_27694(style -> style.method_36139(0xFFFFD060));
        }

        // A value found in the catalog is labelled by the preset rather than by its raw id.
        SoundPresetCatalog.SoundPreset preset = SoundPresetCatalog.find(value);
        if (preset != null) {
            return class_2561.method_43470(preset.display(french)).method_27694(style -> style.method_36139(0xFF70FF70));
        }

        boolean loaded = SoundPresetCatalog.isLoaded(value);
        String label = loaded ? (french ? "Chargé" : "Loaded") : (french ? "Introuvable" : "Not loaded");
        int color = loaded ? 0xFF70FF70 : 0xFFFF7070;
        return class_2561.method_43470(label + " (" + value + ")").method_27694(style -> style.method_36139(color));
    }

    /**
     * Reads the language code from the client; returns false when the client or its method_1526
     * result is null. Any code starting with "fr", ignoring case, counts as French.
     */
    private boolean isFrenchUiLanguage() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1526() == null) {
            return false;
        }
        String language = client.method_1526().method_4669();
        return language != null && language.toLowerCase().startsWith("fr");
    }

    private class_2561 optionText(String labelKey, class_2561 value) {
        return class_2561.method_43471(labelKey)
                .method_10852(class_2561.method_43470(" : "))
                .method_10852(value);
    }

    /**
     * Label copy followed by " : " and the value, as used by the add, remove and preset rows.
     */
    private class_2561 optionText(class_2561 label, class_2561 value) {
        return label.method_27661()
                .method_10852(class_2561.method_43470(" : "))
                .method_10852(value);
    }

    /**
     * Enabled or disabled text with one color per state; shared by toggle rows and the species
     * list.
     */
    private class_2561 onOffText(boolean value) {
        return class_2561.method_43471(value ? "cobblespawnalertreforged.configui.value.enabled" : "cobblespawnalertreforged.configui.value.disabled")
                .method_27694(style -> style.method_36139(value ? 0xFF70FF70 : 0xFFFF7070));
    }

    /**
     * Text for the UI mode; the switch expression covers each of its three constants.
     */
    private class_2561 displayUiModeText() {
        return switch (draftMainUiSnapshot.mode) {
            case LEGACY_ONLY -> class_2561.method_43471("cobblespawnalertreforged.configui.value.ui_mode.legacy_only");
            case UI_ONLY -> class_2561.method_43471("cobblespawnalertreforged.configui.value.ui_mode.ui_only");
            case HYBRID -> class_2561.method_43471("cobblespawnalertreforged.configui.value.ui_mode.hybrid");
        };
    }

    private class_2561 displayRenderModeText() {
        return switch (draftMainUiSnapshot.renderMode) {
            case SPRITE_2D -> class_2561.method_43471("cobblespawnalertreforged.configui.value.render_mode.sprite_2d");
            case MODEL_3D -> class_2561.method_43471("cobblespawnalertreforged.configui.value.render_mode.model_3d");
        };
    }
    /**
     * Two-state toggle: EXACT, in any case, becomes SAFE_NEARBY, and anything else, null included,
     * becomes EXACT.
     */
    private void cycleCoordsTeleportMode() {
        draftServerUiSnapshot.coordsTeleportMode = "EXACT".equalsIgnoreCase(draftServerUiSnapshot.coordsTeleportMode)
                ? "SAFE_NEARBY"
                : "EXACT";
    }

    /**
     * Uses the same test as the cycle, so a null or unknown stored value reads as the nearby mode
     * and one click turns it into EXACT.
     */
    private class_2561 displayCoordsTeleportModeText() {
        return "EXACT".equalsIgnoreCase(draftServerUiSnapshot.coordsTeleportMode)
                ? hub("value.coords_teleport_mode.exact")
                : hub("value.coords_teleport_mode.safe_nearby");
    }

    /**
     * Same two-state pattern: DENY flips to TP_TO_MESSAGE_PLAYER, any other value to DENY.
     */
    private void cycleUnloadedTargetBehavior() {
        draftServerUiSnapshot.unloadedTargetBehavior = "DENY".equalsIgnoreCase(draftServerUiSnapshot.unloadedTargetBehavior)
                ? "TP_TO_MESSAGE_PLAYER"
                : "DENY";
    }

    private class_2561 displayUnloadedTargetBehaviorText() {
        return "DENY".equalsIgnoreCase(draftServerUiSnapshot.unloadedTargetBehavior)
                ? hub("value.unloaded_target_behavior.deny")
                : hub("value.unloaded_target_behavior.tp_to_message_player");
    }

    /**
     * EVERYONE flips to OP_LEVEL and any other value to EVERYONE; the display shows op level for
     * every value that is not EVERYONE.
     */
    private void cyclePermissionMode() {
        draftServerUiSnapshot.permissionMode = "EVERYONE".equalsIgnoreCase(draftServerUiSnapshot.permissionMode)
                ? "OP_LEVEL"
                : "EVERYONE";
    }

    private class_2561 displayPermissionModeText() {
        return "EVERYONE".equalsIgnoreCase(draftServerUiSnapshot.permissionMode)
                ? hub("value.permission_mode.everyone")
                : hub("value.permission_mode.op_level");
    }

    /**
     * Four-step cycle EN_ONLY, FR_ONLY, EN_AND_FR, FR_AND_EN and back, compared upper-cased. Null
     * counts as EN_ONLY, and an unknown value also hits the default case and moves to FR_ONLY,
     * matching the display, which shows unknown values as EN_ONLY.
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
     * Display counterpart of the cycle, with the same null handling and the same default.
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

    /**
     * Breadcrumb per section; like the subtitle switch below it has no default, so a new section
     * needs a case in both.
     */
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
     * Content body bounds: top 52 px below contentY, bottom 10 px above the box's end, so a 292 px
     * box gives a 230 px body.
     */
    private int getContentBodyTop() {
        return contentY + CONTENT_HEADER_HEIGHT;
    }

    private int getContentBodyBottom() {
        return contentY + contentHeight - CONTENT_BOTTOM_PADDING;
    }

    private int getContentBodyHeight() {
        return Math.max(0, getContentBodyBottom() - getContentBodyTop());
    }

    /**
     * Scroll range: 400 px of rows in a 230 px body can scroll 170 px, and content that fits
     * cannot scroll at all.
     */
    private int getMaxContentScroll() {
        return Math.max(0, currentContentInnerHeight - getContentBodyHeight());
    }

    /**
     * Re-bounds the offset after the content height changes, for example when a long group closes.
     */
    private void clampContentScroll() {
        contentScrollOffset = class_3532.method_15340(contentScrollOffset, 0, getMaxContentScroll());
    }

    /**
     * Wheel area test, 1 px inside the box border on each side.
     */
    private boolean isPointInsideContentBody(double mouseX, double mouseY) {
        return mouseX >= contentX + 1 && mouseX < contentX + contentWidth - 1 && mouseY >= getContentBodyTop()
                && mouseY < getContentBodyBottom();
    }

    /**
     * Sidebar body between the two 8 px paddings; a 292 px sidebar leaves 276 px for buttons.
     */
    private int getSidebarBodyTop() {
        return sidebarY + SIDEBAR_TOP_PADDING;
    }

    private int getSidebarBodyBottom() {
        return sidebarY + sidebarHeight - SIDEBAR_BOTTOM_PADDING;
    }

    private int getSidebarBodyHeight() {
        return Math.max(0, getSidebarBodyBottom() - getSidebarBodyTop());
    }

    /**
     * Zero when the sidebar list fits, which also hides its scrollbar.
     */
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

    /**
     * Keeps min between 1 and the current max: with max 50, asking 60 gives 50 and asking 0 gives
     * 1.
     */
    private static int clampMinLevel(int value, int currentMax) {
        return Math.max(1, Math.min(value, currentMax));
    }

    /**
     * Keeps max between the current min and 100: with min 30, asking 20 gives 30 and asking 101
     * gives 100.
     */
    private static int clampMaxLevel(int value, int currentMin) {
        return Math.min(100, Math.max(value, currentMin));
    }

    /**
     * Clears focus on every field widget and on the screen itself. Called before rebuilds, which
     * discard the widgets, and on content clicks that hit no element.
     */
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

    /**
     * Both the close button and the Back footer button end here; it hands null to the client's
     * method_1507 when a client exists. No draft is saved on this path.
     */
    @Override
    public void method_25419() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1507(null);
        }
    }

    /**
     * Rebuilding recreates the text field widgets and drops focus. The previous species input
     * widget is therefore kept in place of the new one, so its cursor and selection survive, and
     * focus is put back on it.
     */
    private void rebuildSpecificAutocompleteKeepingFocus() {
        // Find the current species widget before the rebuild discards the option list.
        class_342 previous = null;
        for (TextFieldOption option : this.textFieldOptions) {
            if (option.specificSpeciesInputField) {
                previous = option.widget;
                break;
            }
        }
        // The rebuild lays out the suggestion rows for the new input text.
        this.rebuildSectionContent();
        for (int i = 0; i < this.textFieldOptions.size(); i++) {
            TextFieldOption option = this.textFieldOptions.get(i);
            if (option.specificSpeciesInputField) {
                class_342 widget = option.widget;
                if (previous != null) {
                    widget = previous;
                    // The new option keeps the fresh layout position but holds the old widget;
                    // syncWidgetBounds moves that widget to the new position on the next frame.
                    this.textFieldOptions.set(i, new TextFieldOption(option.x, option.baseY, option.width, option.height, option.label, widget, true));
                } else {
                    // With no earlier widget the fresh one is used and method_1872(false) is
                    // called on it, as the click handler does when it focuses a field.
                    widget.method_1872(false);
                }
                // Focus is set on both the widget and the screen, so the next character finds this
                // field through the focus check in the input handlers.
                widget.method_25365(true);
                this.method_25395(widget);
                break;
            }
        }
    }

    /**
     * Characters go to the focused field first. When the species input accepts one, the page is
     * rebuilt so suggestions follow the new text, with focus kept on the same widget. Characters
     * no field claims fall through to the superclass.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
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

    /**
     * Key presses use the same routing, so any key the species field handles also refreshes its
     * suggestions.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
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

    /**
     * Wheel input goes to the sidebar first when it can scroll and the pointer is over it, then to
     * the content body. A positive verticalAmount lowers the offset: 1.0 subtracts 16 px, and the
     * clamp then keeps it in range.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (getMaxSidebarScroll() > 0 && isPointInsideSidebar(mouseX, mouseY)) {
            sidebarScrollOffset -= (int) Math.round(verticalAmount * SCROLL_STEP);
            clampSidebarScroll();
            return true;
        }

        // Content scrolling also requires overflow, so a page that fits ignores the wheel and
        // passes it to the superclass.
        if (isEditableSection() && getMaxContentScroll() > 0 && isPointInsideContentBody(mouseX, mouseY)) {
            contentScrollOffset -= (int) Math.round(verticalAmount * SCROLL_STEP);
            clampContentScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * A left click checks, in order, the close button, responding footer buttons and sidebar
     * entries. Left and right clicks then reach content headers and rows; right click toggles
     * headers too and runs a row's backward handler. A left click finally focuses a text field
     * under the pointer, or clears text focus when nothing was hit.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (closeButton != null && closeButton.isHovered(mouseX, mouseY)) {
                closeButton.onClick.run();
                return true;
            }

            for (FooterButton footerButton : footerButtons) {
                // Footer buttons that do not respond are skipped, so the click goes on to the
                // checks below.
                if (footerButton.isHovered(mouseX, mouseY) && isFooterEnabled(footerButton)) {
                    footerButton.onClick.run();
                    return true;
                }
            }

            // Headings toggle their group; child entries switch the page.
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

        // Content clicks accept only buttons 0 and 1; other buttons go straight to the superclass.
        if ((button == 0 || button == 1) && isEditableSection()) {
            int bodyTop = getContentBodyTop();
            int bodyBottom = getContentBodyBottom();

            for (AccordionHeaderButton headerButton : accordionHeaderButtons) {
                // Hit tests use the scrolled position and the body bounds, so elements scrolled
                // out of view are never hit.
                if (headerButton.isHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                    setOpenGroup(headerButton.group);
                    return true;
                }
            }

            // Headers are tested before rows; the first row under the pointer takes the click, and
            // its click method decides which handler runs.
            for (OptionButton option : optionButtons) {
                if (option.isHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                    option.click(button);
                    return true;
                }
            }

            // Only a left click can focus a text field.
            if (button == 0) {
                for (TextFieldOption option : textFieldOptions) {
                    if (option.isFieldHovered(mouseX, mouseY, contentScrollOffset, bodyTop, bodyBottom)) {
                        unfocusAllTextFields();
                        // The widget is moved to the current scroll position before focusing, in
                        // case the scroll changed after the last frame synced it.
                        option.syncWidgetBounds(contentScrollOffset);
                        option.widget.method_25365(true);
                        option.widget.method_1872(false);
                        this.method_25395(option.widget);
                        return true;
                    }
                }

                // Any left click that reached this point without hitting an element drops text
                // focus, including clicks outside the content body.
                unfocusAllTextFields();
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Draw order sets the layering: panel, sidebar, content, footer, and the close button last on
     * top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawPanel(context);
        drawSidebar(context, mouseX, mouseY);
        drawContent(context, mouseX, mouseY, delta);
        drawFooterButtons(context, mouseX, mouseY);
        drawCloseButton(context, mouseX, mouseY);
    }

    /**
     * Dims the whole screen, fills the panel and its header strip, draws field_22785 as the title,
     * a footer divider, and outlines around the sidebar and content boxes.
     */
    private void drawPanel(class_332 context) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF018181C);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF9A9A9A);

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + HEADER_HEIGHT, 0xF0222228);
        context.method_49601(panelX, panelY, panelWidth, HEADER_HEIGHT, 0xFF505050);
        context.method_27535(this.field_22793, this.field_22785, panelX + 10, panelY + 6, 0xFFFFFF);

        int bodyTop = panelY + HEADER_HEIGHT;
        int footerTop = panelY + panelHeight - FOOTER_HEIGHT;

        // One-pixel divider at the footer top, inset by PANEL_PADDING on both sides.
        context.method_25294(panelX + PANEL_PADDING, footerTop, panelX + panelWidth - PANEL_PADDING, footerTop + 1, 0x80606060);

        context.method_49601(sidebarX, sidebarY, sidebarWidth, sidebarHeight, 0xFF505050);
        context.method_49601(contentX, contentY, contentWidth, contentHeight, 0xFF505050);
    }

    private void drawSidebar(class_332 context, int mouseX, int mouseY) {
        int bodyTop = getSidebarBodyTop();
        int bodyBottom = getSidebarBodyBottom();

        // Clip the scrolling button list to the sidebar body
        context.method_44379(sidebarX + 1, bodyTop, sidebarX + sidebarWidth - 1, bodyBottom);

        // Buttons wholly above or below the body are skipped; those crossing an edge are drawn and
        // cut by the clip.
        for (SidebarButton button : sidebarButtons) {
            int drawY = button.getDrawY(sidebarScrollOffset);
            if (drawY + button.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            boolean hovered = button.isHovered(mouseX, mouseY, sidebarScrollOffset, bodyTop, bodyBottom);

            // Headings get a "v " or "> " prefix for open or closed and colors for open, hovered
            // or idle; child entries are styled by whether they are the selected section.
            if (button.header) {
                boolean open = button.group == openSidebarGroup;
                int fillColor = open ? 0x302A2A34 : (hovered ? 0x24181818 : 0x12000000);
                int borderColor = open ? 0xFFE0E0E0 : (hovered ? 0xFFB8B8B8 : 0xFF707070);
                int textColor = open ? 0xFFFFFFA0 : (hovered ? 0xFFFFFFFF : 0xFFE0E0E0);

                context.method_25294(button.x, drawY, button.x + button.width, drawY + button.height, fillColor);
                context.method_49601(button.x, drawY, button.width, button.height, borderColor);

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
            // Centres 8 px text in the 18 px button: (18 - 8) / 2 = 5 px down.
            int textY = drawY + (button.height - 8) / 2;
            context.method_27535(this.field_22793, button.text, button.x + 8, textY, textColor);
        }

        context.method_44380();

        drawSidebarScrollbar(context);
    }

    /**
     * Sidebar scrollbar, drawn only when the list overflows. The thumb is body² / inner height
     * with an 18 px floor: body 276 and inner 322 give 236 px, leaving 40 px of travel, so at the
     * full offset of 46 the thumb sits 40 px down.
     */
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

        int thumbHeight = Math.max(18, (bodyHeight * bodyHeight) / Math.max(bodyHeight, currentSidebarInnerHeight));
        int thumbTravel = Math.max(0, trackHeight - thumbHeight);
        int thumbY = trackY + (thumbTravel * sidebarScrollOffset) / maxScroll;

        context.method_25294(trackX, thumbY, trackX + trackWidth, thumbY + thumbHeight, 0xFF8A8A8A);
    }

    /**
     * Header text for the page: breadcrumb and subtitle on the left, a divider 42 px down, then
     * the rows.
     */
    private void drawContent(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 breadcrumb = getBreadcrumbText();
        class_2561 subtitle = getSectionSubtitle();

        context.method_27535(this.field_22793, breadcrumb, contentX + 10, contentY + 10, 0xFFFFFF);
        context.method_27535(this.field_22793, subtitle, contentX + 10, contentY + 26, 0xFFD8D8D8);

        context.method_25294(contentX + 10, contentY + 42, contentX + contentWidth - 10, contentY + 43, 0x80606060);

        if (isEditableSection()) {
            drawAccordionContent(context, mouseX, mouseY, delta);

            // The status and its color follow the current page's snapshot only, and its width is
            // measured so it ends 10 px from the box's right edge.
            class_2561 status = isCurrentSectionDirty() ? hub("status.modified") : hub("status.saved");
            int statusColor = isCurrentSectionDirty() ? 0xFFFFD080 : 0xFF90FF90;
            int statusWidth = this.field_22793.method_27525(status);
            context.method_27535(this.field_22793, status, contentX + contentWidth - 10 - statusWidth, contentY + 10, statusColor);
        }
    }

    /**
     * Clickable rectangle whose text comes from displaySupplier when drawn. baseY is the layout
     * position; the scroll offset is subtracted for drawing and hit tests.
     */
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

        /**
         * Same body-clipped hit test as the headers, so a row partly under the clipped edge reacts
         * only in its visible part.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= drawY && mouseY < drawY + this.height && mouseY >= bodyTop && mouseY < bodyBottom;
        }

        /**
         * Button 0 runs leftClick and button 1 runs rightClick when set; a null handler or any
         * other button does nothing.
         */
        private void click(int mouseButton) {
            if (mouseButton == 0 && this.leftClick != null) {
                this.leftClick.run();
            } else if (mouseButton == 1 && this.rightClick != null) {
                this.rightClick.run();
            }
        }
    }

    /**
     * Layout record for one text field. baseY is the top of the label band, the widget follows
     * scrolling through syncWidgetBounds, and specificSpeciesInputField marks the species input.
     */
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
         * Visible when any part of the 36 px option box overlaps the body.
         */
        private boolean isVisible(int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            return drawY + this.height > bodyTop && drawY < bodyBottom;
        }

        // Keeps the text widget inside the drawn field box at the current scroll position.
        private void syncWidgetBounds(int scrollOffset) {
            int drawY = this.getDrawY(scrollOffset);
            int fieldY = drawY + TEXT_OPTION_LABEL_HEIGHT;
            this.widget.method_46421(this.x + TEXT_FIELD_PADDING_X);
            this.widget.method_46419(fieldY + TEXT_FIELD_TEXT_OFFSET_Y);
            this.widget.method_25358(this.width - TEXT_FIELD_PADDING_X * 2);
        }

        /**
         * Only the 20 px strip under the label counts, and only inside the body, so clicking the
         * label does not focus the field.
         */
        private boolean isFieldHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = this.getDrawY(scrollOffset);
            int fieldY = drawY + TEXT_OPTION_LABEL_HEIGHT;
            return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= fieldY && mouseY < fieldY + TEXT_OPTION_FIELD_HEIGHT && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }

    /**
     * Draws the rows inside the clipped body in four passes, headers, option buttons, descriptions
     * and text fields, skipping anything wholly outside the body, then the scrollbar.
     */
    private void drawAccordionContent(class_332 context, int mouseX, int mouseY, float delta) {
        int bodyTop = this.getContentBodyTop();
        int bodyBottom = this.getContentBodyBottom();

        context.method_44379(this.contentX + 1, bodyTop, this.contentX + this.contentWidth - 1, bodyBottom);

        for (AccordionHeaderButton headerButton : this.accordionHeaderButtons) {
            int drawY = headerButton.getDrawY(this.contentScrollOffset);
            if (drawY + headerButton.height <= bodyTop || drawY >= bodyBottom) {
                continue;
            }

            boolean hovered = headerButton.isHovered(mouseX, mouseY, this.contentScrollOffset, bodyTop, bodyBottom);
            boolean open = headerButton.group == this.openGroup;

            // Open, hovered and idle headers each get their own fill, border and text color.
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

            // The text is fetched from the supplier every frame, so values changed by clicks show
            // without rebuilding.
            class_2561 displayText = option.displaySupplier.get();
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

        // Each widget is synced before the visibility test, so even hidden widgets keep following
        // the scroll.
        for (TextFieldOption option : this.textFieldOptions) {
            int drawY = option.getDrawY(this.contentScrollOffset);
            option.syncWidgetBounds(this.contentScrollOffset);

            if (!option.isVisible(this.contentScrollOffset, bodyTop, bodyBottom)) {
                continue;
            }

            int fieldX = option.x;
            int fieldY = drawY + TEXT_OPTION_LABEL_HEIGHT;
            int fieldWidth = option.width;
            int fieldHeight = TEXT_OPTION_FIELD_HEIGHT;
            // Unlike isFieldHovered this test ignores the body bounds; it only picks the box
            // color.
            boolean hovered = mouseX >= fieldX && mouseX < fieldX + fieldWidth
                    && mouseY >= fieldY && mouseY < fieldY + fieldHeight;
            boolean focused = option.widget.method_25370();

            int fillColor = focused ? 808069684 : hovered ? 605558808 : 268435456;
            int borderColor = focused ? -1 : hovered ? -4671304 : -9408400;
            int labelColor = focused ? -96 : -2039584;

            context.method_27535(this.field_22793, option.label, option.x + 2, drawY + 1, labelColor);
            context.method_25294(fieldX, fieldY, fieldX + fieldWidth, fieldY + fieldHeight, fillColor);
            context.method_49601(fieldX, fieldY, fieldWidth, fieldHeight, borderColor);
            // The widget draws over the box drawn above it, inset by TEXT_FIELD_PADDING_X and
            // lowered by TEXT_FIELD_TEXT_OFFSET_Y.
            option.widget.method_25394(context, mouseX, mouseY, delta);
        }

        context.method_44380();

        this.drawScrollbar(context);
    }

    /**
     * Content scrollbar, 8 px in from the box's right edge and drawn only on overflow. Example: a
     * 230 px body with 400 px of rows gives a 132 px thumb and 98 px of travel; at offset 85 of
     * 170 the thumb sits 49 px down.
     */
    private void drawScrollbar(class_332 context) {
        int maxScroll = this.getMaxContentScroll();

        if (maxScroll <= 0) {
            return;
        }

        int bodyTop = this.getContentBodyTop();
        int bodyHeight = this.getContentBodyHeight();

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

        int thumbTravel = Math.max(0, trackHeight - thumbHeight);
        // Integer math keeps the thumb at the track top for offset 0 and exactly at the end of its
        // travel for the full offset.
        int thumbY = trackY + thumbTravel * this.contentScrollOffset / maxScroll;

        context.method_25294(
                trackX,
                thumbY,
                trackX + trackWidth,
                thumbY + thumbHeight,
                -7697782
        );
    }

    /**
     * Buttons that do not respond ignore hover and use dimmer border and text colors.
     */
    private void drawFooterButtons(class_332 context, int mouseX, int mouseY) {
        for (FooterButton button : this.footerButtons) {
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
            // Labels are centred by measured width and set (20 - 8) / 2 = 6 px down.
            int textX = button.x + (button.width - textWidth) / 2;
            int textY = button.y + (button.height - 8) / 2;
            context.method_27535(this.field_22793, button.text, textX, textY, textColor);
        }
    }

    /**
     * Only the "X" text is drawn, 3 px inside the 14 px hit box, with a different color while
     * hovered.
     */
    private void drawCloseButton(class_332 context, int mouseX, int mouseY) {
        if (this.closeButton == null) {
            return;
        }

        boolean hovered = this.closeButton.isHovered(mouseX, mouseY);
        int textColor = hovered ? -32640 : -1;

        context.method_27535(this.field_22793, this.closeButton.text, this.closeButton.x + 3, this.closeButton.y + 3, textColor);
    }
}
