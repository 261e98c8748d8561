package com.vallatia.cobblespawnalertreforged.ui;
import com.vallatia.cobblespawnalertreforged.config.AlertTextColors;
import com.vallatia.cobblespawnalertreforged.network.MainConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class ConfigHubScreen extends class_437 {
    /**
     * Must stay ascending and start with 0, because cycleRaidDenRadius searches it in order and
     * treats 0 as the unlimited end of the wrap.
     */
    private static final int[] RAID_DEN_RADIUS_PRESETS = new int[]{0, 100, 250, 500, 1000};

    private final List<AccordionHeaderButton> accordionHeaderButtons = new ArrayList<>();
    private final List<OptionButton> optionButtons = new ArrayList<>();
    private MainConfigUiSnapshot draftMainUiSnapshot;
    private ServerConfigUiSnapshot draftServerUiSnapshot;
    private String selectedSpecificSpeciesId = "";
    /**
     * One visibility flag per webhook URL editor, handed to addWebhookUrlControls as a getter and
     * setter pair.
     */
    private boolean showDefaultWebhookUrlEditor = false;
    private boolean showSpawnWebhookUrlEditor = false;
    private boolean showCaptureWebhookUrlEditor = false;
    private boolean showOutbreakWebhookUrlEditor = false;
    private boolean showSafariWebhookUrlEditor = false;
    private boolean showRaidDensWebhookUrlEditor = false;
    /**
     * null means every group is collapsed. As a single value, it allows at most one group open at
     * a time.
     */
    private UiGroup openGroup = null;
    private int contentX;
    private int contentWidth;
    private int currentContentInnerHeight = 0;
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
         * baseY is the unscrolled layout position, and the scroll offset is applied only when
         * drawing or hit-testing.
         */
        private int getDrawY(int scrollOffset) {
            return baseY - scrollOffset;
        }
        /**
         * A header only counts as hovered inside both its own box and the visible body band. This
         * keeps headers scrolled out of view from catching the mouse.
         */
        private boolean isHovered(double mouseX, double mouseY, int scrollOffset, int bodyTop, int bodyBottom) {
            int drawY = getDrawY(scrollOffset);
            return mouseX >= x && mouseX < x + width
                && mouseY >= drawY && mouseY < drawY + height
                && mouseY >= bodyTop && mouseY < bodyBottom;
        }
    }
    private void buildServerCommandsAccordion() {
        // Body is inset 10 px on each side and options a further 8, which keeps options visually
        // nested under their header.
        int bodyX = contentX + 10;
        int bodyWidth = contentWidth - 20;
        int optionX = bodyX + 8;
        int optionWidth = bodyWidth - 16;
        int currentY = getContentBodyTop() + 6;
    
        currentY = addAccordionHeader(UiGroup.SERVER_COMMANDS_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
        // A group's options are laid out only while it is the open group. Otherwise only its
        // header takes space.
        if (openGroup == UiGroup.SERVER_COMMANDS_GENERAL) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.commands_enabled"), () -> draftServerUiSnapshot.commandsEnabled, v -> draftServerUiSnapshot.commandsEnabled = v);
            currentY = addNumericOption(optionX, currentY, optionWidth,
                hub("option.admin_op_level"), () -> draftServerUiSnapshot.commandsAdminOpLevel,
                value -> draftServerUiSnapshot.commandsAdminOpLevel = Math.max(0, Math.min(4, value)));
            // 8 px of spacing closes an expanded group before the next header.
            currentY += 8;
        }
    
        // Records how far the laid-out content reaches below the body top, never less than 0.
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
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
            currentY = addDescriptionLine(optionX, currentY, optionWidth,
                hub("description.history_max_entries"));
            currentY += 8;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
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
            currentY += 8;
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
            currentY += 8;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_COBBLESAFARI_SOUND, hub("group.sound"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_COBBLESAFARI_SOUND) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_enabled"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundEnabled,
                v -> draftServerUiSnapshot.cobbleSafariPortalSoundEnabled = v);
            // Unlike the toggles, this receives the current string value instead of a getter.
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.portal_sound"), draftServerUiSnapshot.cobbleSafariPortalSound,
                value -> draftServerUiSnapshot.cobbleSafariPortalSound = value);
            currentY = addFloatOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_volume"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundVolume,
                value -> draftServerUiSnapshot.cobbleSafariPortalSoundVolume = Math.max(0.0f, value), 0.1f, 0.0f);
            currentY = addFloatOption(optionX, currentY, optionWidth,
                hub("option.portal_sound_pitch"), () -> draftServerUiSnapshot.cobbleSafariPortalSoundPitch,
                value -> draftServerUiSnapshot.cobbleSafariPortalSoundPitch = Math.max(0.01f, value), 0.1f, 0.01f);
            currentY += 8;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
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
            // The trailing string tells the URL controls which webhook this row belongs to.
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
            currentY += 8;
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
            currentY += 8;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_LAYOUT, hub("group.layout"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_LAYOUT) {
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.use_embeds"), () -> draftServerUiSnapshot.discordUseEmbeds, v -> draftServerUiSnapshot.discordUseEmbeds = v);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.use_thumbnail"), () -> draftServerUiSnapshot.discordUseThumbnail, v -> draftServerUiSnapshot.discordUseThumbnail = v);
            currentY = addLongValueOption(optionX, currentY, optionWidth,
                hub("option.name_display_mode"), this::displayDiscordNameDisplayModeText,
                this::cycleDiscordNameDisplayMode, this::cycleDiscordNameDisplayMode);
            currentY = addToggleOption(optionX, currentY, optionWidth,
                hub("option.full_bilingual_layout"), () -> draftServerUiSnapshot.discordFullBilingualLayout,
                v -> draftServerUiSnapshot.discordFullBilingualLayout = v);
            currentY += 8;
        }
    
        currentY = addAccordionHeader(UiGroup.SERVER_DISCORD_THUMBNAIL, hub("group.thumbnail"), bodyX, currentY, bodyWidth);
        if (openGroup == UiGroup.SERVER_DISCORD_THUMBNAIL) {
            currentY = addTextFieldOption(optionX, currentY, optionWidth,
                hub("option.thumbnail_url_template"), draftServerUiSnapshot.discordThumbnailUrlTemplate,
                value -> draftServerUiSnapshot.discordThumbnailUrlTemplate = value);
            currentY += 8;
        }
    
        currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
    }
    /**
     * Headers are 20 high with a 4 gap below. The returned y is where the next row starts.
     */
    private int addAccordionHeader(UiGroup group, class_2561 title, int x, int y, int width) {
        accordionHeaderButtons.add(new AccordionHeaderButton(x, y, width, 20, title, group));
        return y + 20 + 4;
    }
    private int addOption(int x, int y, int width, Supplier<class_2561> displaySupplier,
                          Runnable leftClick, Runnable rightClick) {
        // Option rows are 18 high with a 4 gap, and every add* row helper advances y by the same
        // 22.
        optionButtons.add(new OptionButton(x, y, width, 18, displaySupplier, leftClick, rightClick));
        return y + 18 + 4;
    }
    private int addSpecificEntryOption(int x, int y, int width, String speciesId,
                                       PokemonConfigUiSnapshot.SpecificEntry value) {
        // The state column is a third of the width, clamped to 74..96. For example, width 240
        // gives 80 and leaves a label of 240 - 6 - 80 = 154. The label never drops below 60, so
        // very narrow rows can run past the given width.
        int stateWidth = Math.min(96, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - 6 - stateWidth);
        // Both mouse buttons on the label just select this species. They never change its
        // settings.
        Runnable select = () -> selectedSpecificSpeciesId = speciesId;
        optionButtons.add(new OptionButton(
            x,
            y,
            labelWidth,
            18,
            () -> buildSpecificListEntryLabelText(speciesId),
            select,
            select
        ));
        // Clicking the state also selects the species. With a null entry it only selects and the
        // button keeps showing off.
        Runnable toggleEnabled = () -> {
            selectedSpecificSpeciesId = speciesId;
            if (value != null) {
                value.enabled = !value.enabled;
            }
        };
        optionButtons.add(new OptionButton(
            x + labelWidth + 6,
            y,
            stateWidth,
            18,
            () -> onOffText(value != null && value.enabled),
            toggleEnabled,
            toggleEnabled
        ));
        return y + 18 + 4;
    }
    private class_2561 buildSpecificListEntryLabelText(String speciesId) {
        // A null species id is never shown as selected.
        boolean selected = speciesId != null && speciesId.equals(selectedSpecificSpeciesId);
        // Colours are ARGB with full alpha. Only the "> " marker of the selected row is tinted;
        // the name stays white.
        class_5250 text = class_2561.method_43470(selected ? "> " : "").method_27694(style -> style.method_36139(selected ? 0xFFFFD060 : 0xFFFFFFFF));
        text.method_10852(class_2561.method_43470(beautifySpeciesId(speciesId)).method_27694(style -> style.method_36139(0xFFFFFFFF)));
        return text;
    }
    private int addToggleOption(int x, int y, int width, class_2561 label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        // Same column split as the species rows, so toggles and species entries line up.
        int stateWidth = Math.min(96, Math.max(74, width / 3));
        int labelWidth = Math.max(60, width - 6 - stateWidth);
        // The label half has no click handlers, so only the state half reacts.
        optionButtons.add(new OptionButton(
            x,
            y,
            labelWidth,
            18,
            () -> label.method_27661().method_10852(class_2561.method_43470(" :")),
            null,
            null
        ));
        optionButtons.add(new OptionButton(
            x + labelWidth + 6,
            y,
            stateWidth,
            18,
            () -> onOffText(getter.get()),
            () -> setter.accept(!getter.get()),
            () -> setter.accept(!getter.get())
        ));
        return y + 18 + 4;
    }

    /**
     * Steps by exactly 1 either way with no bounds of its own. Each caller's setter has to clamp,
     * as the op level (0..4) and history size (1..500) setters do.
     */
    private int addNumericOption(int x, int y, int width, class_2561 label, Supplier<Integer> getter, IntConsumer setter) {
        return addValueOption(x, y, width, label, () -> class_2561.method_43470(String.valueOf(getter.get())),
            () -> setter.accept(getter.get() + 1),
            () -> setter.accept(getter.get() - 1)
        );
    }

    private int addFloatOption(int x, int y, int width, class_2561 label, Supplier<Float> getter,
                               Consumer<Float> setter, float step, float min) {
        // The step result is clamped to min here, and the setters clamp again. For example, a
        // volume of 0.05 stepped down by 0.1 lands on 0.0, not -0.05.
        return addValueOption(x, y, width, label,
            () -> class_2561.method_43470(String.format(Locale.ROOT, "%.2f", getter.get())),
            () -> setter.accept(Math.max(min, getter.get() + step)),
            () -> setter.accept(Math.max(min, getter.get() - step))
        );
    }
    private int addValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier,
                               Runnable leftClick, Runnable rightClick) {
        return addValueOption(x, y, width, label, valueSupplier, leftClick, rightClick, 96);
    }
    private int addLongValueOption(int x, int y, int width, class_2561 label, Supplier<class_2561> valueSupplier,
                                   Runnable leftClick, Runnable rightClick) {
        // Same as addValueOption but passes 180 instead of 96 as the last argument, for values
        // whose text is longer, such as mode names and colour names.
        return addValueOption(x, y, width, label, valueSupplier, leftClick, rightClick, 180);
    }
    private int addAlertColorOption(int x, int y, int width, class_2561 label, Supplier<String> getter, Consumer<String> setter) {
        // Left click moves to the next colour and right click to the previous one, through
        // AlertTextColors.nextColor with +1 and -1.
        return addLongValueOption(x,
            y,
            width,
            label,
            () -> class_2561.method_43470(colorLabel(getter.get())),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), 1)),
            () -> setter.accept(AlertTextColors.nextColor(getter.get(), -1))
        );
    }
    private class_2561 raidDenRadiusText(int radius) {
        // A negative radius is shown as unlimited, the same as 0.
        int value = Math.max(0, radius);
        if (value == 0) {
            return hub("value.unlimited");
        }
        return class_2561.method_43469("cobblespawnalertreforged.confighub.value.blocks", value);
    }
    // Steps through RAID_DEN_RADIUS_PRESETS in the given direction, wrapping around; 0 means unlimited.
    private int cycleRaidDenRadius(int current, int direction) {
        // A negative radius counts as 0, so it cycles like the unlimited value.
        int normalized = Math.max(0, current);
        if (direction >= 0) {
            for (int preset : RAID_DEN_RADIUS_PRESETS) {
                if (preset > normalized) {
                    return preset;
                }
            }
            // Going forward past the largest preset wraps to unlimited (0).
            return 0;
        }
        // Going back from unlimited wraps to the largest preset instead of stopping at 0.
        if (normalized == 0) {
            return RAID_DEN_RADIUS_PRESETS[RAID_DEN_RADIUS_PRESETS.length - 1];
        }
        for (int i = RAID_DEN_RADIUS_PRESETS.length - 1; i >= 0; i--) {
            if (RAID_DEN_RADIUS_PRESETS[i] < normalized) {
                return RAID_DEN_RADIUS_PRESETS[i];
            }
        }
        // Only reached when every preset is at least the current value, so stepping back bottoms
        // out at unlimited.
        return 0;
    }
    private String colorLabel(String color) {
        // "white" is passed as the fallback colour name.
        return AlertTextColors.normalizeColor(color, "white");
    }
    /**
     * Changes only the draft snapshot. Nothing is applied until the draft is sent elsewhere.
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
}
