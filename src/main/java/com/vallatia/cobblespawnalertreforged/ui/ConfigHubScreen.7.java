package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.SaveMainConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SavePokemonConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.SaveServerConfigUiPayload;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5250;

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
    /**
     * Each config keeps an original, which is the last received or saved state, and a draft that
     * the widgets edit. A section is dirty when its draft differs from its original.
     */
    private MainConfigUiSnapshot originalMainUiSnapshot;
    private MainConfigUiSnapshot draftMainUiSnapshot;
    private PokemonConfigUiSnapshot originalPokemonUiSnapshot;
    private PokemonConfigUiSnapshot draftPokemonUiSnapshot;
    private ServerConfigUiSnapshot originalServerUiSnapshot;
    private ServerConfigUiSnapshot draftServerUiSnapshot;
    private String selectedSpecificSpeciesId = "";

    private ConfigSection selectedSection = ConfigSection.MAIN_ALERTS;
    private UiGroup openGroup = null;
    private int contentScrollOffset = 0;
    /**
     * Keeps its footer action so that isFooterEnabled can decide the enabled state without relying
     * on the button text.
     */
    private static class FooterButton extends UiButton {
        private final FooterAction action;

        private FooterButton(int x, int y, int w, int h, FooterAction action, class_2561 message, Runnable onClick) {
            super(x, y, w, h, message, onClick);
            this.action = action;
        }
    }
    /**
     * The switch is exhaustive with no default, so adding a ConfigSection constant will not
     * compile until it is mapped to a sidebar group.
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
     * Selecting the group that is already open closes it. Any other group replaces it. A null
     * group is ignored. The scroll is reset and the content rebuilt on every toggle, because the
     * layout height changes.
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
     * Closes the open group when it belongs to a different section, for example after a sidebar
     * switch. This keeps content from a previous section from being rendered under the new one.
     * Every section needs its own case here.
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
    private void cycleMode() {
        MainConfig.PokemonInfoUiMode[] values = MainConfig.PokemonInfoUiMode.values();
        // Wraps around using the modulo. With three modes, ordinal 2 becomes (2 + 1) % 3 = 0,
        // which is the first mode.
        int next = (draftMainUiSnapshot.mode.ordinal() + 1) % values.length;
        draftMainUiSnapshot.mode = values[next];
    }

    private void cycleRenderMode() {
        PokemonRenderMode[] values = PokemonRenderMode.values();
        // The same wrap-around as cycleMode. With two render modes, the value alternates between
        // them.
        int next = (draftMainUiSnapshot.renderMode.ordinal() + 1) % values.length;
        draftMainUiSnapshot.renderMode = values[next];
    }

    /**
     * Saves only the snapshot that owns the current section, and does nothing when that section is
     * unchanged. The main branch is tried first so that SERVER_NON_NATURAL_SPAWNS is saved through
     * the main payload, even though it sits in the Compatibility sidebar group. The last branch is
     * reached only for server sections, because isEditableSection has already passed and neither
     * the main nor the Pokémon check matched.
     */
    private void saveChanges() {
        if (!isEditableSection() || !isCurrentSectionDirty()) {
            return;
        }

        if (canEditMainSection()) {
            // The payload, the new original and the new draft are three separate copies. Later
            // edits to the draft therefore change neither the sent payload nor the baseline, and
            // isMainDirty goes back to false right after saving.
            MainConfigUiSnapshot snapshotToSend = draftMainUiSnapshot.copy();
            ClientPlayNetworking.send(new SaveMainConfigUiPayload(snapshotToSend));
            originalMainUiSnapshot = snapshotToSend.copy();
            draftMainUiSnapshot = snapshotToSend.copy();
            return;
        }

        if (canEditPokemonSection()) {
            // This must be computed before the original is overwritten below, or the change would
            // never be seen. When there is no original snapshot, the change counts as false and no
            // status message is shown.
            boolean defaultAlertChanged = originalPokemonUiSnapshot != null
                    && originalPokemonUiSnapshot.defaultAlwaysAlert != draftPokemonUiSnapshot.defaultAlwaysAlert;
            boolean newDefaultAlertValue = draftPokemonUiSnapshot.defaultAlwaysAlert;
            PokemonConfigUiSnapshot snapshotToSend = draftPokemonUiSnapshot.copy();
            ClientPlayNetworking.send(new SavePokemonConfigUiPayload(snapshotToSend));
            originalPokemonUiSnapshot = snapshotToSend.copy();
            draftPokemonUiSnapshot = snapshotToSend.copy();

            if (defaultAlertChanged) {
                sendLocalStatusMessage(class_2561.method_43471(
                        newDefaultAlertValue
                                ? "cobblespawnalertreforged.config.ui.default_pokemon_alerts.enabled_warning"
                                : "cobblespawnalertreforged.config.ui.default_pokemon_alerts.disabled"
                ));
            }
            return;
        }

        // As with the Pokémon branch, the change is captured before the original snapshot is
        // replaced. The message key depends on the new value, not only on the fact that it
        // changed.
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
     * Skipped when there is no client player or the message is null, so saving still works without
     * a player to receive the message.
     */
    private void sendLocalStatusMessage(class_2561 message) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && message != null) {
            client.field_1724.method_7353(message, false);
        }
    }


    /**
     * Has the same guard as saveChanges. Text fields are unfocused before the draft is swapped, so
     * no field keeps editing the discarded draft.
     */
    private void resetChanges() {
        if (!isEditableSection() || !isCurrentSectionDirty()) {
            return;
        }
        unfocusAllTextFields();
        if (canEditMainSection()) {
            draftMainUiSnapshot = originalMainUiSnapshot.copy();
        } else if (canEditPokemonSection()) {
            draftPokemonUiSnapshot = originalPokemonUiSnapshot.copy();
        } else if (canEditServerSection()) {
            draftServerUiSnapshot = originalServerUiSnapshot.copy();
        }
        // The restored Pokémon snapshot may no longer contain the species that is selected, so the
        // selection is checked again before the content is rebuilt.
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
     * SERVER_NON_NATURAL_SPAWNS is left out on purpose. Adding it here would not change behaviour
     * while canEditMainSection is checked first, but it would make the section ambiguous.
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

    private boolean isEditableSection() {
        return canEditMainSection() || canEditPokemonSection() || canEditServerSection();
    }

    /**
     * The order of the checks matches saveChanges. Main is checked first, so
     * SERVER_NON_NATURAL_SPAWNS compares the main snapshots. A section that none of the checks
     * match is never dirty.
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
     * Back is always available. Save and Reset are enabled only when the current section can be
     * edited and differs from its original snapshot.
     */
    private boolean isFooterEnabled(FooterButton button) {
        return switch (button.action) {
            case SAVE, RESET -> isEditableSection() && isCurrentSectionDirty();
            case BACK -> true;
        };
    }

    private class_2561 buildDefaultSoundPresetOptionText() {
        return optionText(soundPresetLabel(), displaySoundPresetValue(draftPokemonUiSnapshot.defaultCustomSound, false));
    }

    private class_2561 buildSpecificSoundPresetOptionText() {
        // When no species entry is selected, the value is shown as blank, which reads as "Use
        // default".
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
     * Does nothing when the selected species has no entry, so the cycle never creates an entry.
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

    private class_2561 soundPresetLabel() {
        return class_2561.method_43470(isFrenchUiLanguage() ? "Preset son" : "Sound preset");
    }

    /**
     * A null value is treated as blank. A blank value means "inherit" in the per-species scope and
     * "none" in the default scope. A non-blank value is shown as a catalog preset when it is
     * found. Otherwise the raw value is shown with its loaded or not-loaded state.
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
     * Any language code that starts with "fr", such as "fr_ca", selects French. A missing client
     * or language falls back to English.
     */
    private boolean isFrenchUiLanguage() {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1526() == null) {
            return false;
        }
        String language = client.method_1526().method_4669();
        return language != null && language.toLowerCase().startsWith("fr");
    }

    /**
     * Takes a translation key, unlike the overload below, which takes a ready-made label
     * component.
     */
    private class_2561 optionText(String labelKey, class_2561 value) {
        return class_2561.method_43471(labelKey)
                .method_10852(class_2561.method_43470(" : "))
                .method_10852(value);
    }

    private class_2561 optionText(class_2561 label, class_2561 value) {
        return label.method_27661()
                .method_10852(class_2561.method_43470(" : "))
                .method_10852(value);
    }

    private class_2561 onOffText(boolean value) {
        return class_2561.method_43471(value ? "cobblespawnalertreforged.configui.value.enabled" : "cobblespawnalertreforged.configui.value.disabled")
                .method_27694(style -> style.method_36139(value ? 0xFF70FF70 : 0xFFFF7070));
    }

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
    private void cycleCoordsTeleportMode() {
        // The comparison ignores case. Any value other than EXACT, including null or an unknown
        // string, becomes EXACT on the next cycle. The two values written are always upper case.
        draftServerUiSnapshot.coordsTeleportMode = "EXACT".equalsIgnoreCase(draftServerUiSnapshot.coordsTeleportMode)
                ? "SAFE_NEARBY"
                : "EXACT";
    }

    private class_2561 displayCoordsTeleportModeText() {
        // Every value that is not EXACT is displayed as the safe-nearby mode, matching the cycle
        // above.
        return "EXACT".equalsIgnoreCase(draftServerUiSnapshot.coordsTeleportMode)
                ? hub("value.coords_teleport_mode.exact")
                : hub("value.coords_teleport_mode.safe_nearby");
    }

    private void cycleUnloadedTargetBehavior() {
        // Works like the coords mode toggle. Anything other than DENY, including null, cycles to
        // DENY, and only DENY is displayed as deny.
        draftServerUiSnapshot.unloadedTargetBehavior = "DENY".equalsIgnoreCase(draftServerUiSnapshot.unloadedTargetBehavior)
                ? "TP_TO_MESSAGE_PLAYER"
                : "DENY";
    }

    private class_2561 displayUnloadedTargetBehaviorText() {
        return "DENY".equalsIgnoreCase(draftServerUiSnapshot.unloadedTargetBehavior)
                ? hub("value.unloaded_target_behavior.deny")
                : hub("value.unloaded_target_behavior.tp_to_message_player");
    }

}
