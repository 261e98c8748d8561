/*
 * Client screen that shows the alert history entries from an AlertHistoryPayload as a panel with
 * filter tabs on top and a scrolling list of rows, each row carrying its own action buttons.
 * method_25426 computes the panel and list bounds, then rebuildButtons recreates every UiButton
 * from the current filter. Row buttons keep their unscrolled Y, and scrollOffset is subtracted
 * only when they are drawn or hit-tested, so scrolling needs no rebuild. Clicking a filter resets
 * the scroll and rebuilds the buttons. Row actions either send a PokemonInfoUiActionPayload to the
 * server or create a JourneyMap waypoint locally.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.compat.journeymap.JourneyMapWaypointClient;
import com.vallatia.cobblespawnalertreforged.network.AlertHistoryPayload;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiActionPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class AlertHistoryScreen extends class_437 {

    private static final int HEADER_HEIGHT = 22;
    private static final int FOOTER_HEIGHT = 18;
    private static final int PANEL_PADDING = 12;
    private static final int FILTER_BUTTON_HEIGHT = 18;
    /**
     * One row takes ROW_HEIGHT + ROW_GAP = 84 pixels. rebuildButtons, drawEntries, maxScroll and
     * drawScrollbar all use this step, so buttons stay lined up with the rows they belong to.
     */
    private static final int ROW_HEIGHT = 78;
    private static final int ROW_GAP = 6;
    private static final int SCROLL_STEP = 18;

    /**
     * Entries as received; visibleEntries filters them on every call instead of caching.
     */
    private final List<AlertHistoryPayload.EntryData> entries;
    private final boolean allowJourneyMapWaypointButton;
    /**
     * Holds both the filter tabs (not scrollable) and the per-row action buttons (scrollable); the
     * scrollable flag decides how each one is drawn and hit-tested.
     */
    private final List<UiButton> buttons = new ArrayList<>();

    private Filter selectedFilter = Filter.ALL;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Vertical bounds of the clipped list area; both are set in method_25426 and are zero before
     * it runs.
     */
    private int listTop;
    private int listBottom;
    /**
     * Pixels by which the list is moved up; clampScroll keeps it between 0 and maxScroll().
     */
    private int scrollOffset = 0;

    public AlertHistoryScreen(AlertHistoryPayload payload) {
        super(class_2561.method_43471("cobblespawnalertreforged.history.ui.title"));

        // A null payload yields an empty list and disables the waypoint button.
        this.entries = payload == null ? List.of() : payload.entries();
        this.allowJourneyMapWaypointButton = payload != null && payload.allowJourneyMapWaypointButton();
    }

    /**
     * Worked example for an 800x480 screen: panel 690x430 at (55, 25), listTop = 25+22+12+18+12 =
     * 89, listBottom = 25+430-12-18 = 425. The scroll is re-clamped because a resize can shrink
     * maxScroll below the current offset.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        int margin = 18;
        this.panelWidth = Math.min(690, this.field_22789 - margin * 2);
        this.panelHeight = Math.min(430, this.field_22790 - margin * 2);

        this.panelX = (this.field_22789 - panelWidth) / 2;
        this.panelY = (this.field_22790 - panelHeight) / 2;

        this.listTop = panelY + HEADER_HEIGHT + PANEL_PADDING + FILTER_BUTTON_HEIGHT + PANEL_PADDING;
        this.listBottom = panelY + panelHeight - PANEL_PADDING - FOOTER_HEIGHT;
        clampScroll();

        rebuildButtons();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1507(null);
        }
    }

    /**
     * The switch over Filter has no default, so adding a constant without giving it a tab width
     * will not compile.
     */
    private void rebuildButtons() {
        this.buttons.clear();

        int x = panelX + PANEL_PADDING;
        int y = panelY + HEADER_HEIGHT + 8;

        int gap = 5;

        for (Filter filter : Filter.values()) {
            int width = switch (filter) {
                case ALL -> 48;
                case POKEMON -> 72;
                case SAFARI -> 62;
                case RAID_DENS -> 82;
                case MASS_OUTBREAK -> 112;
            };

            Filter selected = filter;
            this.buttons.add(new UiButton(
                    x,
                    y,
                    width,
                    FILTER_BUTTON_HEIGHT,
                    () -> filterText(selected),
                    () -> {
                        this.selectedFilter = selected;
                        this.scrollOffset = 0;
                        rebuildButtons();
                    },
                    false
            ));

            x += width + gap;
        }

        List<AlertHistoryPayload.EntryData> visible = visibleEntries();

        // Starts at listTop + 4, the same value drawEntries uses before scrolling, so each button
        // lands inside its row.
        int rowY = listTop + 4;
        for (int i = 0; i < visible.size(); i++) {
            AlertHistoryPayload.EntryData entry = visible.get(i);

            // Buttons are laid out left to right from 300 pixels inside the right edge. Only
            // present buttons advance actionX, so gaps never appear; for example, UI (58) then TP
            // player starts 62 pixels later.
            int actionX = panelX + panelWidth - PANEL_PADDING - 300;
            int actionY = rowY + 48;

            if (entry.canOpenUi()) {
                this.buttons.add(new UiButton(
                        actionX,
                        actionY,
                        58,
                        18,
                        () -> class_2561.method_43471("cobblespawnalertreforged.history.action.ui"),
                        () -> sendAction(entry, "open_ui"),
                        true
                ));
                actionX += 62;
            }

            if (entry.canTpPlayer()) {
                this.buttons.add(new UiButton(
                        actionX,
                        actionY,
                        76,
                        18,
                        () -> class_2561.method_43471("cobblespawnalertreforged.history.action.tp_player"),
                        () -> sendAction(entry, "tp_player"),
                        true
                ));
                actionX += 80;
            }

            if (entry.canTpCoords()) {
                this.buttons.add(new UiButton(
                        actionX,
                        actionY,
                        70,
                        18,
                        () -> class_2561.method_43471("cobblespawnalertreforged.history.action.tp_pos"),
                        () -> sendAction(entry, "tp_coords"),
                        true
                ));

                actionX += 74;
            }

            // The waypoint button is always the last one in a row, so actionX is not advanced
            // after it.
            if (canCreateWaypoint(entry)) {
                this.buttons.add(new UiButton(
                        actionX,
                        actionY,
                        78,
                        18,
                        () -> class_2561.method_43471("cobblespawnalertreforged.history.action.waypoint"),
                        () -> createWaypoint(entry),
                        true
                ));
            }

            rowY += ROW_HEIGHT + ROW_GAP;
        }
    }

    /**
     * Called through the button's text supplier on every frame, so the marker and formatting move
     * as soon as selectedFilter changes.
     */
    private class_2561 filterText(Filter filter) {
        Prefix prefix = filter == selectedFilter
                ? new Prefix("» ")
                : new Prefix("");

        return class_2561.method_43470(prefix.value())
                .method_10852(filter.text())
                .method_27692(filter == selectedFilter ? class_124.field_1065 : class_124.field_1068);
    }

    /**
     * All conditions must hold: the server allowed the button, the JourneyMap client reports
     * availability, the entry has a non-blank world id, and its source kind, lower-cased (null
     * treated as empty), is one of the four listed kinds.
     */
    private boolean canCreateWaypoint(AlertHistoryPayload.EntryData entry) {
        return entry != null
                && allowJourneyMapWaypointButton
                && JourneyMapWaypointClient.isAvailable()
                && entry.worldId() != null
                && !entry.worldId().isBlank()
                && switch (entry.sourceKind() == null ? "" : entry.sourceKind().toLowerCase()) {
            case "spawn", "outbreak", "raid_den", "safari_portal" -> true;
            default -> false;
        };
    }

    private void createWaypoint(AlertHistoryPayload.EntryData entry) {
        // Checked again at click time because JourneyMap availability is queried live, not when
        // the button was built.
        if (!canCreateWaypoint(entry)) {
            return;
        }

        JourneyMapWaypointClient.createFromHistory(
                entry.sourceKind(),
                entry.titleTranslationKey(),
                entry.titleFallback(),
                entry.speciesId(),
                entry.worldId(),
                entry.x(),
                entry.y(),
                entry.z()
        );
    }

    /**
     * Sends the entry's source kind and id with an action name such as "open_ui"; the server side
     * decides what happens.
     */
    private void sendAction(AlertHistoryPayload.EntryData entry, String action) {
        if (entry == null || action == null || action.isBlank()) {
            return;
        }

        ClientPlayNetworking.send(new PokemonInfoUiActionPayload(
                entry.sourceKind(),
                entry.sourceId(),
                action
        ));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the first hovered button handles the click, and the method returns at once. This
        // matters because filter buttons call rebuildButtons, which clears the list being
        // iterated.
        if (button == 0) {
            for (UiButton uiButton : buttons) {
                if (uiButton.isHovered(mouseX, mouseY, scrollOffset, listTop, listBottom)) {
                    uiButton.onClick.run();
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolls only while the pointer is over the list area. One wheel notch (1.0) lowers the
        // offset by 18 pixels, moving toward the top.
        if (mouseX >= panelX && mouseX <= panelX + panelWidth && mouseY >= listTop && mouseY <= listBottom) {
            scrollOffset -= (int) Math.round(verticalAmount * SCROLL_STEP);
            clampScroll();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Order matters: the fixed tabs are drawn before the clipped list, and the scrollbar is
        // drawn last so it sits above the rows.
        method_25420(context, mouseX, mouseY, delta);

        drawPanel(context);
        drawFiltersAndButtons(context, mouseX, mouseY);
        drawEntries(context, mouseX, mouseY);
        drawScrollbar(context);
    }

    private void drawPanel(class_332 context) {
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF018181C);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFF9A9A9A);

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + HEADER_HEIGHT, 0xF0222228);
        context.method_49601(panelX, panelY, panelWidth, HEADER_HEIGHT, 0xFF505050);

        context.method_27535(
                field_22793,
                field_22785,
                panelX + 10,
                panelY + 7,
                0xFFFFFF
        );

        // Arguments are the count after filtering, then the total count.
        class_2561 count = class_2561.method_43469(
                "cobblespawnalertreforged.history.ui.count",
                visibleEntries().size(),
                entries.size()
        );

        int countWidth = field_22793.method_27525(count);
        context.method_27535(
                field_22793,
                count,
                panelX + panelWidth - PANEL_PADDING - countWidth,
                panelY + 7,
                0xFFD8D8D8
        );

        context.method_25294(
                panelX + PANEL_PADDING,
                listTop - 6,
                panelX + panelWidth - PANEL_PADDING,
                listTop - 5,
                0x80606060
        );
    }

    /**
     * Tabs are drawn with no scroll and a clip range covering the whole screen height, so only
     * their rectangle limits hover.
     */
    private void drawFiltersAndButtons(class_332 context, int mouseX, int mouseY) {
        for (UiButton button : buttons) {
            if (button.scrollable()) {
                continue;
            }

            drawButton(context, button, mouseX, mouseY, 0, 0, field_22790);
        }
    }

    private void drawEntries(class_332 context, int mouseX, int mouseY) {
        // The list rectangle passed here is paired with the method_44380 call at the end; rows and
        // row buttons are drawn between the two calls.
        context.method_44379(
                panelX + PANEL_PADDING,
                listTop,
                panelX + panelWidth - PANEL_PADDING,
                listBottom
        );

        List<AlertHistoryPayload.EntryData> visible = visibleEntries();

        if (visible.isEmpty()) {
            context.method_27535(
                    field_22793,
                    class_2561.method_43471("cobblespawnalertreforged.history.ui.empty"),
                    panelX + PANEL_PADDING + 8,
                    listTop + 12,
                    0xFFD0D0D0
            );
        }

        int rowX = panelX + PANEL_PADDING + 4;
        int rowW = panelWidth - PANEL_PADDING * 2 - 8;

        // Matches rebuildButtons' rowY minus the scroll. Rows wholly outside listTop..listBottom
        // are skipped, but y still advances so that later rows keep their positions.
        int y = listTop + 4 - scrollOffset;
        for (AlertHistoryPayload.EntryData entry : visible) {
            if (y + ROW_HEIGHT < listTop || y > listBottom) {
                y += ROW_HEIGHT + ROW_GAP;
                continue;
            }

            drawEntry(context, entry, rowX, y, rowW);
            y += ROW_HEIGHT + ROW_GAP;
        }

        // Row buttons are drawn after the rows so they appear above the row backgrounds.
        for (UiButton button : buttons) {
            if (!button.scrollable()) {
                continue;
            }

            drawButton(context, button, mouseX, mouseY, scrollOffset, listTop, listBottom);
        }

        context.method_44380();
    }

    /**
     * Each row has a header line (type label, title 92 pixels right of it, status right-aligned by
     * measuring its width) and three info lines spaced 15, 13 and 13 pixels apart. The border
     * color follows entry.active().
     */
    private void drawEntry(class_332 context, AlertHistoryPayload.EntryData entry, int x, int y, int w) {
        context.method_25294(x, y, x + w, y + ROW_HEIGHT, 0x22111111);
        context.method_49601(x, y, w, ROW_HEIGHT, entry.active() ? 0xFF7BC67B : 0xFF707070);

        int textX = x + 8;
        int textY = y + 7;

        class_2561 type = typeText(entry.type());
        context.method_27535(
                field_22793,
                type,
                textX,
                textY,
                typeColor(entry.type())
        );

        class_2561 titleText = titleText(entry);
        context.method_27535(field_22793, titleText, textX + 92, textY, 0xFFFFFFFF);

        int statusWidth;
        class_2561 status = statusText(entry);

        statusWidth = field_22793.method_27525(status);
        context.method_27535(
                field_22793,
                status,
                x + w - 8 - statusWidth,
                textY,
                entry.active() ? 0xFF90FF90 : 0xFFFFB0A0
        );

        textY += 15;

        context.method_27535(
                field_22793,
                firstInfoLine(entry),
                textX,
                textY,
                0xFFE0E0E0
        );

        textY += 13;

        context.method_27535(
                field_22793,
                secondInfoLine(entry),
                textX,
                textY,
                0xFFCFCFCF
        );

        textY += 13;

        context.method_27535(
                field_22793,
                thirdInfoLine(entry),
                textX,
                textY,
                0xFFB8B8B8
        );
    }

    /**
     * Joins level, detail and category with " • ". Level appears only when above 0, and the
     * category is appended as a component instead of flattened text. Example: level 25, detail
     * "Shiny", no category gives the level_short text, then " • Shiny"; when all three are empty
     * the result is "-".
     */
    private class_2561 firstInfoLine(AlertHistoryPayload.EntryData entry) {
        class_2561 category = translatedOptional(entry.categoryTranslationKey());
        String detail = safe(entry.detailText());

        StringBuilder raw = new StringBuilder();

        if (entry.level() > 0) {
            raw.append(class_2561.method_43469(
                    "cobblespawnalertreforged.history.label.level_short",
                    entry.level()
            ).getString());
        }

        if (!detail.isBlank()) {
            if (!raw.isEmpty()) {
                raw.append(" • ");
            }
            raw.append(detail);
        }

        // If raw is still empty here, the result is an empty literal followed by just the
        // category.
        if (!category.getString().isBlank()) {
            if (!raw.isEmpty()) {
                raw.append(" • ");
            }

            return class_2561.method_43470(raw.toString()).method_10852(category);
        }

        return class_2561.method_43470(raw.isEmpty() ? "-" : raw.toString());
    }

    private class_2561 secondInfoLine(AlertHistoryPayload.EntryData entry) {
        MutableLine line = new MutableLine();

        // The nearest player is omitted when blank or equal to "N/A" in any case. The coordinates
        // that follow are appended unconditionally.
        if (!safe(entry.nearestPlayerName()).isBlank()
                && !"N/A".equalsIgnoreCase(entry.nearestPlayerName())) {
            line.append(class_2561.method_43469(
                    "cobblespawnalertreforged.history.label.nearest",
                    entry.nearestPlayerName()
            ));
        }

        line.append(class_2561.method_43469(
                "cobblespawnalertreforged.history.label.coords",
                entry.x(),
                entry.y(),
                entry.z()
        ));

        return line.text();
    }

    /**
     * World and biome are optional; the age part is appended unconditionally.
     */
    private class_2561 thirdInfoLine(AlertHistoryPayload.EntryData entry) {
        MutableLine line = new MutableLine();

        String world = prettyWorld(entry.worldId());
        if (!world.isBlank()) {
            line.append(class_2561.method_43469("cobblespawnalertreforged.history.label.world", world));
        }

        class_2561 biome = translatedOptional(entry.biomeTranslationKey());
        if (!biome.getString().isBlank()) {
            line.append(class_2561.method_43469("cobblespawnalertreforged.history.label.biome", biome));
        }

        line.append(class_2561.method_43469(
                "cobblespawnalertreforged.history.label.age",
                ageText(entry.createdAtMs())
        ));

        return line.text();
    }

    /**
     * Precedence: info-only entries never show active or expired, and active beats expired.
     */
    private class_2561 statusText(AlertHistoryPayload.EntryData entry) {
        if (entry.infoOnly()) {
            return class_2561.method_43471("cobblespawnalertreforged.history.status.info").method_27692(class_124.field_1075);
        }

        if (entry.active()) {
            return class_2561.method_43471("cobblespawnalertreforged.history.status.active").method_27692(class_124.field_1060);
        }

        return class_2561.method_43471("cobblespawnalertreforged.history.status.expired").method_27692(class_124.field_1061);
    }

    /**
     * Prefers the translation key, then the fallback text, then "-".
     */
    private class_2561 titleText(AlertHistoryPayload.EntryData entry) {
        if (!safe(entry.titleTranslationKey()).isBlank()) {
            return class_2561.method_43471(entry.titleTranslationKey());
        }

        return class_2561.method_43470(safe(entry.titleFallback()).isBlank()
                ? "-"
                : entry.titleFallback());
    }

    /**
     * Null, blank or "unknown" (any case) keys become an empty literal, which callers detect with
     * getString().isBlank() and drop.
     */
    private class_2561 translatedOptional(String key) {
        if (key == null || key.isBlank() || "unknown".equalsIgnoreCase(key)) {
            return class_2561.method_43470("");
        }

        return class_2561.method_43471(key);
    }

    private class_2561 typeText(String rawType) {
        // Matches case-insensitively through Locale.ROOT upper-casing; unrecognized types are
        // shown as their raw text.
        return switch (safe(rawType).toUpperCase(Locale.ROOT)) {
            case "POKEMON" -> class_2561.method_43471("cobblespawnalertreforged.history.type.pokemon");
            case "RAID" -> class_2561.method_43471("cobblespawnalertreforged.history.type.raid");
            case "SAFARI" -> class_2561.method_43471("cobblespawnalertreforged.history.type.safari");
            case "RAID_DENS" -> class_2561.method_43471("cobblespawnalertreforged.history.type.raid_dens");
            case "MASS_OUTBREAK" -> class_2561.method_43471("cobblespawnalertreforged.history.type.mass_outbreak");
            default -> class_2561.method_43470(rawType);
        };
    }

    private int typeColor(String rawType) {
        // Uses the same keys as typeText, so a new type needs an entry in both switches.
        return switch (safe(rawType).toUpperCase(Locale.ROOT)) {
            case "POKEMON" -> 0xFFB9FFB9;
            case "RAID" -> 0xFFFFC070;
            case "SAFARI" -> 0xFF80E0FF;
            case "RAID_DENS" -> 0xFFFFD080;
            case "MASS_OUTBREAK" -> 0xFFFF90D8;
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * Known dimension ids map to short names. Any other id only has underscores turned into
     * spaces, for example "mymod:deep_caves" becomes "mymod:deep caves".
     */
    private String prettyWorld(String worldId) {
        String raw = safe(worldId);
        if (raw.isBlank()) {
            return "";
        }

        return switch (raw) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            case "cobblespawnalertreforged.cobblesafari.dimension.minecraft.overworld" -> "Overworld";
            case "cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_nether" -> "Nether";
            case "cobblespawnalertreforged.cobblesafari.dimension.minecraft.the_end" -> "End";
            case "cobblespawnalertreforged.cobblesafari.dimension.cheeseguard.arkensia" -> "Arkensia";
            default -> raw.replace('_', ' ');
        };
    }

    /**
     * Truncates to the largest whole unit: 125000 ms gives 125 s, then 2 minutes, shown as "2m".
     * Timestamps in the future clamp to "0s", and there is no unit above hours.
     */
    private String ageText(long createdAtMs) {
        long seconds = Math.max(0, (System.currentTimeMillis() - createdAtMs) / 1000L);

        if (seconds < 60) {
            return seconds + "s";
        }

        long minutes = seconds / 60L;
        if (minutes < 60) {
            return minutes + "m";
        }

        long hours = minutes / 60L;
        return hours + "h";
    }

    /**
     * ALL returns the backing list itself. Any other filter compares its enum name to entry.type()
     * ignoring case, so RAID_DENS matches "raid_dens".
     */
    private List<AlertHistoryPayload.EntryData> visibleEntries() {
        if (selectedFilter == Filter.ALL) {
            return entries;
        }

        String type = selectedFilter.name();
        List<AlertHistoryPayload.EntryData> result = new ArrayList<>();

        for (AlertHistoryPayload.EntryData entry : entries) {
            if (type.equalsIgnoreCase(entry.type())) {
                result.add(entry);
            }
        }

        return result;
    }

    /**
     * With the example layout and 10 entries: rows 840, visible 425-89-8 = 328, so the maximum is
     * 512. The max(1, ...) keeps a very small window from producing a negative height.
     */
    private int maxScroll() {
        int rowsHeight = visibleEntries().size() * (ROW_HEIGHT + ROW_GAP);
        int visibleHeight = Math.max(1, listBottom - listTop - 8);
        return Math.max(0, rowsHeight - visibleHeight);
    }

    private void clampScroll() {
        // Keeps the offset within 0..maxScroll() after every wheel step and layout change.
        scrollOffset = class_3532.method_15340(scrollOffset, 0, maxScroll());
    }

    /**
     * Scrollable buttons that lie wholly outside the clip range are skipped. Hover uses the same
     * test as clicks, so the highlight always matches what a click would hit.
     */
    private void drawButton(
            class_332 context,
            UiButton button,
            int mouseX,
            int mouseY,
            int scroll,
            int clipTop,
            int clipBottom
    ) {
        int y = button.drawY(scroll);

        if (button.scrollable()) {
            if (y + button.height <= clipTop || y >= clipBottom) {
                return;
            }
        }

        boolean hovered = button.isHovered(mouseX, mouseY, scroll, clipTop, clipBottom);

        context.method_25294(
                button.x,
                y,
                button.x + button.width,
                y + button.height,
                hovered ? 0x40404048 : 0x20202024
        );

        context.method_49601(
                button.x,
                y,
                button.width,
                button.height,
                hovered ? 0xFFFFFFFF : 0xFF707070
        );

        class_2561 text = button.text().get();

        context.method_27535(
                field_22793,
                text,
                button.x + 6,
                y + 5,
                hovered ? 0xFFFFFFFF : 0xFFE0E0E0
        );
    }

    /**
     * Hidden when the content fits. The thumb is sized by the ratio of track to content, at least
     * 20 pixels. Example: track 336, content 840 gives a thumb of 336*336/840 = 134 pixels with
     * 202 pixels of travel; at scrollOffset 512 = max it reaches the bottom.
     */
    private void drawScrollbar(class_332 context) {
        int max = maxScroll();
        if (max <= 0) {
            return;
        }

        int trackX = panelX + panelWidth - PANEL_PADDING - 4;
        int trackY = listTop;
        int trackH = listBottom - listTop;

        int thumbH = Math.max(20, trackH * trackH / Math.max(trackH, visibleEntries().size() * (ROW_HEIGHT + ROW_GAP)));
        int thumbTravel = Math.max(0, trackH - thumbH);
        int thumbY = trackY + (thumbTravel * scrollOffset / max);

        context.method_25294(trackX, trackY, trackX + 3, trackY + trackH, 0x30000000);
        context.method_25294(trackX, thumbY, trackX + 3, thumbY + thumbH, 0xFF8A8A8A);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Enum names double as the type strings matched in visibleEntries, so renaming a constant
     * changes which entries it selects.
     */
    private enum Filter {
        ALL("cobblespawnalertreforged.history.filter.all"),
        POKEMON("cobblespawnalertreforged.history.filter.pokemon"),
        SAFARI("cobblespawnalertreforged.history.filter.safari"),
        RAID_DENS("cobblespawnalertreforged.history.filter.raid_dens"),
        MASS_OUTBREAK("cobblespawnalertreforged.history.filter.mass_outbreak");

        private final String translationKey;

        Filter(String translationKey) {
            this.translationKey = translationKey;
        }

        private class_2561 text() {
            return class_2561.method_43471(translationKey);
        }
    }

    private static final class Prefix {
        private final String value;

        private Prefix(String value) {
            this.value = value;
        }

        private String value() {
            return value;
        }
    }

    /**
     * baseY is the unscrolled position; drawY subtracts the scroll only for row buttons.
     */
    private record UiButton(
            int x,
            int baseY,
            int width,
            int height,
            Supplier<class_2561> text,
            Runnable onClick,
            boolean scrollable
    ) {

        private int drawY(int scroll) {
            return scrollable ? baseY - scroll : baseY;
        }

        /**
         * Uses a half-open rectangle. Scrollable buttons also require the pointer to be inside the
         * clip range, so a part hidden by clipping cannot be clicked.
         */
        private boolean isHovered(double mouseX, double mouseY, int scroll, int clipTop, int clipBottom) {
            int y = drawY(scroll);

            boolean inside = mouseX >= x
                    && mouseX < x + width
                    && mouseY >= y
                    && mouseY < y + height;

            if (!inside) {
                return false;
            }

            return !scrollable || (mouseY >= clipTop && mouseY < clipBottom);
        }
    }

    /**
     * Builds a line from parts joined by " • " in class_124.field_1063 formatting. Null or blank
     * parts are ignored, and an empty line renders as "-".
     */
    private static final class MutableLine {
        private class_2561 text = class_2561.method_43470("");
        private boolean hasContent = false;

        private void append(class_2561 part) {
            if (part == null || part.getString().isBlank()) {
                return;
            }

            if (hasContent) {
                text = text.method_27661().method_10852(class_2561.method_43470(" • ").method_27692(class_124.field_1063));
            }

            text = text.method_27661().method_10852(part);
            hasContent = true;
        }

        private class_2561 text() {
            return hasContent ? text : class_2561.method_43470("-");
        }
    }
}
