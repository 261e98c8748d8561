package com.vallatia.cobblespawnalertreforged.ui;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigHubScreen extends class_437 {

    private static final int[] RAID_DEN_RADIUS_PRESETS = {
            0, 100, 250, 500, 1000
    };

    private static final String HUB_KEY_PREFIX = "cobblespawnalertreforged.confighub.";

    /**
     * Callers pass only the suffix; "title" becomes cobblespawnalertreforged.confighub.title.
     */
    private static class_2561 hub(String key) {
        return class_2561.method_43471(HUB_KEY_PREFIX + key);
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

        protected boolean isHovered(double mouseX, double mouseY) {
            // Ranges are half-open, so a point on the shared edge of two touching buttons matches
            // only one of them.
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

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

        /**
         * y is stored in scrolled-content space; the draw position subtracts the current offset.
         */
        private int getDrawY(int scrollOffset) {
            return this.y - scrollOffset;
        }

        /**
         * Hits count only inside the visible body band as well as the button's own box, so rows
         * scrolled past the top or bottom of the clipped sidebar can't be clicked.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                    && mouseY >= drawY && mouseY < drawY + height
                    && mouseY >= bodyTop && mouseY < bodyBottom;
        }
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

        private int getDrawY(int scrollOffset) {
            return baseY - scrollOffset;
        }

        /**
         * Same rule as the sidebar: the header must be inside both its scrolled box and the
         * visible body band between bodyTop and bodyBottom.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                    && mouseY >= drawY && mouseY < drawY + height
                    && mouseY >= bodyTop && mouseY < bodyBottom;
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

    /**
     * The inner heights are the full scrollable content height, not the visible height. Scroll
     * offsets are measured against them.
     */
    private int contentScrollOffset = 0;
    private int currentContentInnerHeight = 0;

    private int sidebarScrollOffset = 0;
    private int currentSidebarInnerHeight = 0;

    private static final int HEADER_HEIGHT = 20;
    private static final int FOOTER_HEIGHT = 40;
    private static final int PANEL_PADDING = 12;
    private static final int SECTION_GAP = 10;

    private static final int SIDEBAR_BUTTON_HEIGHT = 18;
    private static final int SIDEBAR_GAP = 4;
    private static final int SIDEBAR_TOP_PADDING = 8;
    private static final int SIDEBAR_BOTTOM_PADDING = 8;

    private static final int CONTENT_HEADER_HEIGHT = 52;
    private static final int CONTENT_BOTTOM_PADDING = 10;

    private static final int ACCORDION_HEADER_HEIGHT = 20;
    private static final int ACCORDION_SECTION_GAP = 8;

    private static final int OPTION_HEIGHT = 18;
    private static final int OPTION_GAP_Y = 4;
    private static final int OPTION_LABEL_STATE_GAP = 6;
    private static final int OPTION_STATE_BUTTON_WIDTH = 96;
    private static final int OPTION_LONG_VALUE_BUTTON_WIDTH = 180;

    private static final int DESCRIPTION_HEIGHT = 14;
    private static final int DESCRIPTION_GAP_Y = 4;

    private static final int TEXT_OPTION_LABEL_HEIGHT = 10;
    private static final int TEXT_OPTION_FIELD_HEIGHT = 20;
    /**
     * Equals label 10 + field 20 + 6 px of spacing below the field.
     */
    private static final int TEXT_OPTION_TOTAL_HEIGHT = 36;

    private static final int TEXT_FIELD_PADDING_X = 4;
    private static final int TEXT_FIELD_TEXT_OFFSET_Y = 6;
    private static final int SCROLL_STEP = 16;
    private static final int MAX_SPECIFIC_SUGGESTIONS = 8;

        private final List<SidebarButton> sidebarButtons = new ArrayList<>();
    private final List<AccordionHeaderButton> accordionHeaderButtons = new ArrayList<>();
    private final List<OptionButton> optionButtons = new ArrayList<>();
    private final List<DescriptionLine> descriptionLines = new ArrayList<>();
    private final List<TextFieldOption> textFieldOptions = new ArrayList<>();
    private final List<FooterButton> footerButtons = new ArrayList<>();
    private UiButton closeButton;

    private MainConfigUiSnapshot originalMainUiSnapshot;
    private MainConfigUiSnapshot draftMainUiSnapshot;

    private PokemonConfigUiSnapshot originalPokemonUiSnapshot;
    private PokemonConfigUiSnapshot draftPokemonUiSnapshot;

    private ServerConfigUiSnapshot originalServerUiSnapshot;
    private ServerConfigUiSnapshot draftServerUiSnapshot;

        /**
         * Empty means no species is selected. ensureValidSelectedSpecificSpecies re-checks this
         * when new Pokémon data arrives.
         */
        private String selectedSpecificSpeciesId = "";
    private String specificSpeciesInput = "";

        private boolean showDefaultWebhookUrlEditor = false;
    private boolean showSpawnWebhookUrlEditor = false;
    private boolean showCaptureWebhookUrlEditor = false;
    private boolean showOutbreakWebhookUrlEditor = false;
    private boolean showSafariWebhookUrlEditor = false;
    private boolean showRaidDensWebhookUrlEditor = false;

    private ConfigSection selectedSection = ConfigSection.MAIN_ALERTS;
    private SidebarGroup openSidebarGroup = SidebarGroup.MAIN;
    /**
     * Null means no accordion group is open. ensureValidOpenGroupForSection runs before content is
     * built.
     */
    private UiGroup openGroup = null;

    public ConfigHubScreen(MainConfigUiSnapshot mainUiSnapshot) {
        // A Pokémon or server snapshot that isn't given starts from a default-constructed one.
        this(mainUiSnapshot, new PokemonConfigUiSnapshot(), new ServerConfigUiSnapshot());
    }

    public ConfigHubScreen(MainConfigUiSnapshot mainUiSnapshot, PokemonConfigUiSnapshot pokemonUiSnapshot) {
        this(mainUiSnapshot, pokemonUiSnapshot, new ServerConfigUiSnapshot());
    }

    /**
     * Each config keeps an original and a draft, each built as its own instance from the same
     * input. The draft is the one the screen edits.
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
     * Replacing both copies drops any unsaved draft edits. Unlike the other updates, this always
     * validates the open group and rebuilds, whatever section is selected.
     */
    public void updateMainUiSnapshot(MainConfigUiSnapshot snapshot) {
        this.originalMainUiSnapshot = new MainConfigUiSnapshot(snapshot);
        this.draftMainUiSnapshot = new MainConfigUiSnapshot(snapshot);

        ensureValidOpenGroupForSection();
        rebuildSectionContent();
    }

    /**
     * Both copies are replaced, which drops any unsaved draft edits. Content is rebuilt only while
     * a Pokémon section is shown. The species selection is re-checked before the open group, then
     * content is rebuilt.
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
     * Both copies are replaced, dropping draft edits. Content is rebuilt only when SERVER_TELEPORT
     * is selected; other server sections are not rebuilt by this call.
     */
    public void updateServerUiSnapshot(ServerConfigUiSnapshot snapshot) {
        this.originalServerUiSnapshot = new ServerConfigUiSnapshot(snapshot);
        this.draftServerUiSnapshot = new ServerConfigUiSnapshot(snapshot);

        if (selectedSection == ConfigSection.SERVER_TELEPORT) {
            ensureValidOpenGroupForSection();
            rebuildSectionContent();
        }
    }

        @Override
    protected void method_25426() {
        super.method_25426();

        int screenMargin = 16;

        // The panel keeps a 16 px margin on each side. On a 480-wide screen, panelWidth = min(612,
        // 480 - 32) = 448 and panelX = 16.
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

        this.sidebarX = this.panelX + PANEL_PADDING;
        this.sidebarY = this.panelY + HEADER_HEIGHT + 12;
        this.sidebarHeight = this.panelHeight - HEADER_HEIGHT - FOOTER_HEIGHT - 24;

        this.contentX = this.sidebarX + this.sidebarWidth + SECTION_GAP;
        this.contentY = this.sidebarY;
        this.contentWidth = this.panelWidth - PANEL_PADDING * 2 - this.sidebarWidth - SECTION_GAP;
        this.contentHeight = this.sidebarHeight;

        rebuildAll();
    }

    /**
     * Order matters: the sidebar is built before the open group is validated, and both come before
     * the section content. Footer and close buttons don't depend on the section.
     */
    private void rebuildAll() {
        buildSidebarButtons();
        ensureValidOpenGroupForSection();
        rebuildSectionContent();

        buildFooterButtons();
        buildCloseButton();
    }

    /**
     * Every content list and the inner height are cleared first, so each section builder starts
     * from zero. Builders add to currentContentInnerHeight from there.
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

        // Runs after the builders so the scroll offset is checked against the new section's
        // height, not the height of the section shown before.
        clampContentScroll();
    }
}
