package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Config screen that edits draft copies of the main and Pokemon config snapshots through
 * collapsible accordion groups. Each build method lays out one set of groups, expands only the
 * open one, and records the total height it laid out.
 */
public class ConfigHubScreen extends class_437 {
    /**
     * Every option getter and setter below reads this field when it runs, not when the row is
     * built. If the snapshot object is replaced, toggles and numeric rows follow the new one; text
     * fields keep the value they were built with until the rows are rebuilt.
     */
    private MainConfigUiSnapshot draftMainUiSnapshot;
    private PokemonConfigUiSnapshot draftPokemonUiSnapshot;
    /**
     * Null means every group is collapsed. Because this is one field, at most one group is
     * expanded at a time, across all accordion builders.
     */
    private UiGroup openGroup = null;
    private int contentX;
    private int contentWidth;
    /**
     * Height of the content laid out by the most recent build method, measured from the body top.
     * It is never negative.
     */
    private int currentContentInnerHeight = 0;

    /**
     * Lays out the general, category and variant sound groups. Each group header is always added;
     * its rows are added only while that group is open.
     */
    private void buildMainSoundsAccordion() {
        // The body is inset 10 on each side and options a further 8 on each side. For example,
        // contentWidth 300 gives bodyWidth 280 and optionWidth 264, with optionX = contentX + 18.
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        // The first header starts 6 below the body top, so the recorded height includes this 6 of
        // top padding.
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.SOUNDS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.SOUNDS_GENERAL) {
            currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.sounds_enabled"),
                    () -> this.draftMainUiSnapshot.soundsEnabled, v -> this.draftMainUiSnapshot.soundsEnabled = v);
            // Volume setters clamp to at least 0 and pitch setters to at least 0.01, so pitch can
            // never be stored as zero or negative. For example, an input of -0.5 is stored as 0.0
            // for volume and 0.01 for pitch. These bounds match the last argument addSoundEntry
            // passes to addFloatOption.
            currentY = this.addSoundEntry(optionX, currentY, optionWidth, hub("option.default_sound"),
                    () -> this.draftMainUiSnapshot.defaultSound, value -> this.draftMainUiSnapshot.defaultSound = value,
                    () -> this.draftMainUiSnapshot.soundVolume, value -> this.draftMainUiSnapshot.soundVolume = Math.max(0.0f, value.floatValue()),
                    () -> this.draftMainUiSnapshot.soundPitch, value -> this.draftMainUiSnapshot.soundPitch = Math.max(0.01f, value.floatValue()));
            // Adds 8 of spacing below an expanded group, before the next header.
            currentY += 8;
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
            currentY += 8;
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
            currentY += 8;
        }

        // Records the laid-out height for this screen. The clamp keeps it at 0 or more even if
        // currentY ends above the body top.
        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    // Adds the sound id, volume and pitch rows for one sound and returns the y of the next row.
    private int addSoundEntry(int x, int y, int width, class_2561 soundLabel, Supplier<String> soundGetter,
                              Consumer<String> soundSetter, Supplier<Float> volumeGetter, Consumer<Float> volumeSetter,
                              Supplier<Float> pitchGetter, Consumer<Float> pitchSetter) {
        // A null text value is stored as an empty string, so the sound id fields here are never
        // set to null by this row.
        y = this.addTextFieldOption(x, y, width, soundLabel, soundGetter.get(), value -> soundSetter.accept(value == null ? "" : value));
        // The minimums passed here (0.0 for volume, 0.01 for pitch) are the same floors the
        // setters in buildMainSoundsAccordion apply.
        y = this.addFloatOption(x, y, width, hub("option.sound_volume"), volumeGetter, volumeSetter, 0.1f, 0.0f);
        y = this.addFloatOption(x, y, width, hub("option.sound_pitch"), pitchGetter, pitchSetter, 0.1f, 0.01f);
        // Adds 4 of spacing between consecutive sound entries. Each group then adds its own 8
        // after the last entry.
        return y + 4;
    }

    /**
     * Lays out the Pokemon click groups: the enable toggle and the URL template.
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
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.CLICK_TEMPLATE, hub("group.template"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.CLICK_TEMPLATE) {
            // The template is passed by value and stored as typed. Unlike addSoundEntry, there is
            // no null-to-empty mapping.
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.url_template"),
                    this.draftMainUiSnapshot.pokemonClickUrlTemplate, value -> this.draftMainUiSnapshot.pokemonClickUrlTemplate = value);
            currentY += 8;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Lays out the gg groups: the enable toggle with the per-player limit, and the command
     * template.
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
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.GG_COMMAND, hub("group.command"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GG_COMMAND) {
            // The command template is stored exactly as typed, with no null-to-empty mapping.
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.command_template"),
                    this.draftMainUiSnapshot.ggCommandTemplate, value -> this.draftMainUiSnapshot.ggCommandTemplate = value);
            currentY += 8;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Lays out the glow enable toggle and one free-text color field per category or variant, plus
     * a default color.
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
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.GLOW_COLORS, hub("group.colors"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.GLOW_COLORS) {
            // Color fields are stored as typed. Nothing here parses or validates the text.
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.alpha_color"), this.draftMainUiSnapshot.glowAlphaColor, value -> this.draftMainUiSnapshot.glowAlphaColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.radiant_color"), this.draftMainUiSnapshot.glowRadiantColor, value -> this.draftMainUiSnapshot.glowRadiantColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.shiny_color"), this.draftMainUiSnapshot.glowShinyColor, value -> this.draftMainUiSnapshot.glowShinyColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.legendary_color"), this.draftMainUiSnapshot.glowLegendaryColor, value -> this.draftMainUiSnapshot.glowLegendaryColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.mythical_color"), this.draftMainUiSnapshot.glowMythicalColor, value -> this.draftMainUiSnapshot.glowMythicalColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.ultra_beast_color"), this.draftMainUiSnapshot.glowUltraBeastColor, value -> this.draftMainUiSnapshot.glowUltraBeastColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.paradox_color"), this.draftMainUiSnapshot.glowParadoxColor, value -> this.draftMainUiSnapshot.glowParadoxColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.starter_color"), this.draftMainUiSnapshot.glowStarterColor, value -> this.draftMainUiSnapshot.glowStarterColor = value);
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.default_color"), this.draftMainUiSnapshot.glowDefaultColor, value -> this.draftMainUiSnapshot.glowDefaultColor = value);
            currentY += 8;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Lays out the anti-spam toggle and cooldown.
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
            currentY += 8;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Lays out the Pokemon info UI groups: mode and image, the per-field visibility toggles, and
     * the action button toggles.
     */
    private void buildMainPokemonInfoUiAccordion() {
        int bodyX = this.contentX + 10;
        int bodyWidth = this.contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = this.getContentBodyTop() + 6;

        currentY = this.addAccordionHeader(UiGroup.POKEMON_INFO_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_INFO_GENERAL) {
            // The same method is passed for both cycle actions. Either direction therefore steps
            // the mode the same way, unlike the sound preset, which is given +1 and -1.
            currentY = this.addLongValueOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.ui_mode"),
                    this::displayUiModeText,
                    this::cycleMode,
                    this::cycleMode);
            // As with the UI mode, both cycle actions call cycleRenderMode, so both directions
            // advance it identically.
            currentY = this.addLongValueOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.render_mode"),
                    this::displayRenderModeText,
                    this::cycleRenderMode,
                    this::cycleRenderMode);
            currentY = this.addToggleOption(optionX, currentY, optionWidth,
                    class_2561.method_43471("cobblespawnalertreforged.configui.option.image"),
                    () -> this.draftMainUiSnapshot.showImage, v -> this.draftMainUiSnapshot.showImage = v);
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_INFO_DISPLAY, hub("group.info_display"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_INFO_DISPLAY) {
            // Each toggle switches one field of the info display on or off in the main draft.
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
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_ACTION_BUTTONS, hub("group.action_buttons"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_ACTION_BUTTONS) {
            // These toggles control which action buttons are shown, and write to the main draft.
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.glow_button"), () -> this.draftMainUiSnapshot.showGlowButton, v -> this.draftMainUiSnapshot.showGlowButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.tp_player_button"), () -> this.draftMainUiSnapshot.showTeleportPlayerButton, v -> this.draftMainUiSnapshot.showTeleportPlayerButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.tp_coords_button"), () -> this.draftMainUiSnapshot.showTeleportCoordsButton, v -> this.draftMainUiSnapshot.showTeleportCoordsButton = v);
            currentY = this.addToggleOption(optionX, currentY, optionWidth, class_2561.method_43471("cobblespawnalertreforged.configui.option.dex_button"), () -> this.draftMainUiSnapshot.showDexButton, v -> this.draftMainUiSnapshot.showDexButton = v);
            currentY += 8;
        }

        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }

    /**
     * Lays out the default settings applied to Pokemon. Unlike the other builders, these rows
     * write to the Pokemon draft, not the main draft.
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
            // This line of descriptive text sits under the toggle and adds its own height to
            // currentY.
            currentY = this.addDescriptionLine(optionX, currentY, optionWidth, hub("description.default_pokemon_alerts"));
            currentY += 8;
        }

        currentY = this.addAccordionHeader(UiGroup.POKEMON_DEFAULT_TEXTS, hub("group.texts_sound"), bodyX, currentY, bodyWidth);
        if (this.openGroup == UiGroup.POKEMON_DEFAULT_TEXTS) {
            // The custom sound is stored as typed, so it can be set to a value other than what the
            // preset row below shows.
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.custom_sound"),
                    this.draftPokemonUiSnapshot.defaultCustomSound, value -> this.draftPokemonUiSnapshot.defaultCustomSound = value);
            // The row text is rebuilt by buildDefaultSoundPresetOptionText. The two actions step
            // the preset by +1 and -1, letting it cycle in either direction.
            currentY = this.addOption(optionX, currentY, optionWidth, this::buildDefaultSoundPresetOptionText,
                    () -> this.cycleDefaultSoundPreset(1),
                    () -> this.cycleDefaultSoundPreset(-1));
            currentY = this.addTextFieldOption(optionX, currentY, optionWidth, hub("option.custom_message"),
                    this.draftPokemonUiSnapshot.defaultCustomMessage, value -> this.draftPokemonUiSnapshot.defaultCustomMessage = value);
            currentY += 8;
        }

        // Records the height of whichever default group is expanded, or just the two headers when
        // none is.
        this.currentContentInnerHeight = Math.max(0, currentY - this.getContentBodyTop());
    }
}
