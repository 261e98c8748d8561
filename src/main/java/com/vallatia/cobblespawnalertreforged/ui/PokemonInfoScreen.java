/*
 * Shows a centred panel describing one spawn entry taken from a PokemonInfoUiPayload, and sends
 * button clicks back as PokemonInfoUiActionPayload messages. Most visibility decisions combine a
 * ConfigManager.main().pokemonInfoUi flag with an allow flag carried in the payload. The same
 * can-show checks drive both the layout pass (method_25426) and the render pass (method_25394),
 * which keeps the panel height, the button rows and the drawn lines in step. Layout centres the
 * panel and builds absolute UiButton rectangles. Rendering draws in a fixed layering order, and
 * method_25402 hit-tests those same rectangles. Button callbacks either send a tagged action, open
 * a species page, or close the screen.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.compat.journeymap.JourneyMapWaypointClient;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiActionPayload;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class PokemonInfoScreen extends class_437 {

    /**
     * Drawn beside the name only when the payload reports that capture status is known and that
     * the species is already captured.
     */
    private static final class_2960 CAUGHT_BALL_TEXTURE = class_2960.method_60655(
            "cobblespawnalertreforged",
            "textures/ui/caught_ball.png"
    );

    /**
     * Every can-show check and draw method reads from this payload. Its source kind and spawn id
     * are echoed back in each action message.
     */
    private final PokemonInfoUiPayload data;

    /**
     * Top-left corner, recomputed on each layout pass so the panel stays centred for the current
     * screen size.
     */
    private int panelX;
    private int panelY;
    /**
     * No shown code reassigns the width, so button rows always wrap against 372 - 2 * 12 = 348
     * pixels.
     */
    private int panelWidth = 372;
    /**
     * Starts at 228 and is replaced on each layout pass with the larger of 228 and the computed
     * content height.
     */
    private int panelHeight = 228;

    private static final int HEADER_HEIGHT = 20;
    private static final int PANEL_PADDING = 12;
    private static final int IMAGE_BOX_SIZE = 96;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;

    private static final int LABEL_COLOR = 0xFFF060;
    private static final int VALUE_COLOR = 0xFFFFFF;

    /**
     * Clickable action buttons in absolute screen coordinates. The list is cleared and rebuilt on
     * every layout pass, so stale rectangles from an earlier size are dropped.
     */
    private final List<UiButton> uiButtons = new ArrayList<>();
    /**
     * Stays null until the first layout pass, so both the click code and the draw code check for
     * null first.
     */
    private UiButton closeButton;

    public PokemonInfoScreen(PokemonInfoUiPayload data) {
        super(class_2561.method_43471("cobblespawnalertreforged.ui.title"));
        this.data = data;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // This method can run more than once on the same instance. Without the clear, each pass
        // would append another full set of buttons on top of the old ones.
        this.uiButtons.clear();
        this.closeButton = null;

        // Counts come before placement because buildButtons anchors the buttons to the panel
        // bottom, so the panel height must be final first.
        int infoLineCount = getVisibleInfoLineCount();
        int buttonRows = getVisibleActionButtonRowCount();

        // The 72 matches the first info line's offset in drawInfoBlock; the extra 4 is padding.
        int infoTop = 72 + 4;
        // With zero rows no height is reserved, rather than the -6 that the gap formula would
        // give.
        int buttonsHeight = buttonRows > 0 ? buttonRows * BUTTON_HEIGHT + (buttonRows - 1) * BUTTON_GAP : 0;
        // Example: nine info lines and two button rows give 76 + 126 + 18 + 46 + 18 = 284, which
        // beats the 228 minimum. Three lines and one row give 174, so the panel stays at 228.
        int dynamicHeight = infoTop
                + (infoLineCount * 14)
                + 18
                + buttonsHeight
                + 18;

        this.panelHeight = Math.max(228, dynamicHeight);

        this.panelX = this.field_22789 / 2 - this.panelWidth / 2;
        this.panelY = this.field_22790 / 2 - this.panelHeight / 2;

        // Must come after panelX and panelY are set, because both builders compute absolute
        // positions from them.
        buildButtons();
        buildCloseButton();
    }

    /**
     * Stacks the rows downward from a start height chosen so the last row ends at the bottom
     * padding, and centres each row horizontally. With all five buttons enabled, row one is 68,
     * 68, 90 and 88 (width 332, starting at panelX + 20). Row two holds the 82-pixel button,
     * starting at panelX + 145. Together they take 2 * 20 + 6 = 46 pixels.
     */
    private void buildButtons() {
        List<ButtonSpec> specs = buildButtonSpecs();

        if (specs.isEmpty()) {
            return;
        }

        int maxRowWidth = this.panelWidth - (PANEL_PADDING * 2);
        List<List<ButtonSpec>> rows = splitButtonRows(specs, maxRowWidth);
        int totalHeight = rows.size() * BUTTON_HEIGHT + Math.max(0, rows.size() - 1) * BUTTON_GAP;
        int y = this.panelY + this.panelHeight - PANEL_PADDING - totalHeight;

        for (List<ButtonSpec> row : rows) {
            int rowWidth = rowWidth(row);
            int x = this.panelX + (this.panelWidth - rowWidth) / 2;

            for (ButtonSpec spec : row) {
                this.uiButtons.add(new UiButton(x, y, spec.width, BUTTON_HEIGHT, spec.text, spec.onClick));
                x += spec.width + BUTTON_GAP;
            }

            y += BUTTON_HEIGHT + BUTTON_GAP;
        }
    }

    /**
     * This order fixes the left-to-right order and decides which buttons wrap first. Each width is
     * a fixed pixel value, not measured from the translated label.
     */
    private List<ButtonSpec> buildButtonSpecs() {
        List<ButtonSpec> specs = new ArrayList<>();

        if (canShowDexButton()) {
            specs.add(new ButtonSpec(class_2561.method_43471("cobblespawnalertreforged.ui.button.dex"), this::openDex, 68));
        }

        if (canShowGlowButton()) {
            specs.add(new ButtonSpec(class_2561.method_43471("cobblespawnalertreforged.ui.button.glow"), this::onGlow, 68));
        }

        if (canShowTeleportPlayerButton()) {
            specs.add(new ButtonSpec(class_2561.method_43471("cobblespawnalertreforged.ui.button.tp_player"), this::onTeleportPlayer, 90));
        }

        if (canShowTeleportCoordsButton()) {
            specs.add(new ButtonSpec(class_2561.method_43471("cobblespawnalertreforged.ui.button.tp_coords"), this::onTeleportCoords, 88));
        }

        if (canShowJourneyMapWaypointButton()) {
            specs.add(new ButtonSpec(class_2561.method_43471("cobblespawnalertreforged.ui.button.waypoint"), this::onWaypoint, 82));
        }

        return specs;
    }

    /**
     * Greedy wrap: a button starts a new row only when the current row is non-empty and adding a
     * gap plus its width would exceed maxWidth. A lone button wider than maxWidth still gets its
     * own row. Example at 348: running widths go 68, 142, 238, 332, then 332 + 6 + 82 = 420 > 348,
     * so the fifth button opens row two. An empty spec list returns no rows.
     */
    private List<List<ButtonSpec>> splitButtonRows(List<ButtonSpec> specs, int maxWidth) {
        List<List<ButtonSpec>> rows = new ArrayList<>();
        List<ButtonSpec> current = new ArrayList<>();
        int width = 0;

        for (ButtonSpec spec : specs) {
            int next = current.isEmpty() ? spec.width : width + BUTTON_GAP + spec.width;

            if (!current.isEmpty() && next > maxWidth) {
                rows.add(current);
                current = new ArrayList<>();
                width = 0;
            }

            current.add(spec);
            // Recomputes the width from the row's new size, so after a break it restarts at the
            // first button's width.
            width = current.size() == 1 ? spec.width : width + BUTTON_GAP + spec.width;
        }

        if (!current.isEmpty()) {
            rows.add(current);
        }

        return rows;
    }

    /**
     * Sum of the widths plus one gap between each pair of neighbours; an empty row gives 0.
     */
    private int rowWidth(List<ButtonSpec> row) {
        int width = 0;

        for (ButtonSpec spec : row) {
            width += spec.width;
        }

        if (row.size() > 1) {
            width += (row.size() - 1) * BUTTON_GAP;
        }

        return width;
    }

    /**
     * A 14-pixel square placed 6 pixels from the right edge and 3 below the top, so it sits inside
     * the 20-pixel header band at x = panelX + 372 - 14 - 6 = panelX + 352.
     */
    private void buildCloseButton() {
        int size = 14;
        int x = this.panelX + this.panelWidth - size - 6;
        int y = this.panelY + 3;

        this.closeButton = new UiButton(
                x,
                y,
                size,
                size,
                class_2561.method_43470("X"),
                this::method_25419
        );
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Passes null to method_1507 only when a client instance exists. The X button uses this method
     * as its callback.
     */
    @Override
    public void method_25419() {
        class_310 client = class_310.method_1551();

        if (client != null) {
            client.method_1507(null);
        }
    }

    private void onGlow() {
        sendAction("glow");
    }

    private void onTeleportPlayer() {
        sendAction("tp_player");
    }

    private void onTeleportCoords() {
        sendAction("tp_coords");
    }

    private void onWaypoint() {
        sendAction("waypoint");
    }

    /**
     * Each action is a plain string tag paired with the payload's source kind and spawn id, so the
     * receiver can tell which entry was clicked. Nothing changes on this side.
     */
    private void sendAction(String action) {
        ClientPlayNetworking.send(new PokemonInfoUiActionPayload(
                data.sourceKind(),
                data.spawnId(),
                action
        ));
    }

    /**
     * Returns early for a null or blank species id. A namespaced id keeps only the text after the
     * first colon, so "ns:name" becomes "name". That bare name is appended to a fixed page path
     * and handed to class_156.method_668().method_670.
     */
    private void openDex() {
        String species = data.speciesId();

        if (species == null || species.isBlank()) {
            return;
        }

        if (species.contains(":")) {
            species = species.split(":", 2)[1];
        }

        String url = "https://www.cobbledex.info/mon/" + species;
        class_156.method_668().method_670(url);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled. The close button is tested before the action buttons, and the
        // first hovered action button wins. A miss, or any other mouse button, falls through to
        // the superclass.
        if (button == 0) {
            if (this.closeButton != null && this.closeButton.isHovered(mouseX, mouseY)) {
                this.closeButton.onClick.run();
                return true;
            }

            for (UiButton uiButton : this.uiButtons) {
                if (uiButton.isHovered(mouseX, mouseY)) {
                    uiButton.onClick.run();
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Order sets the layering: the superclass's drawing (it draws the background), panel,
        // header, image, info, buttons, close mark.
        super.method_25394(context, mouseX, mouseY, delta);

        drawPanel(context);
        drawHeader(context);

        if (shouldShowImage()) {
            drawImageBox(context);
        }

        drawInfoBlock(context);
        drawCustomButtons(context, mouseX, mouseY);
        drawCloseButton(context, mouseX, mouseY);
    }

    /**
     * Draws the body fill and border first, then a 20-pixel header band with its own fill and
     * border over the top. The title goes at offset (10, 6) inside the header.
     */
    private void drawPanel(class_332 context) {
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xF018181C);
        context.method_49601(this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0xFF9A9A9A);

        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + HEADER_HEIGHT, 0xF0222228);
        context.method_49601(this.panelX, this.panelY, this.panelWidth, HEADER_HEIGHT, 0xFF505050);

        context.method_27535(
                this.field_22793,
                getPanelTitle(),
                this.panelX + 10,
                this.panelY + 6,
                0xFFFFFF
        );
    }

    /**
     * The text column starts at panelX + 12 + 96 + 18 = panelX + 126 when the image is shown,
     * otherwise at the padding. The name sits at panelY + 30; a non-blank subtitle goes 16 pixels
     * lower, at panelY + 46.
     */
    private void drawHeader(class_332 context) {
        boolean showImage = shouldShowImage();
        int textX = showImage ? this.panelX + PANEL_PADDING + IMAGE_BOX_SIZE + 18 : this.panelX + PANEL_PADDING;
        int y = this.panelY + HEADER_HEIGHT + 10;

        // When the translation key is missing or "Unknown", the name falls back to a capitalised
        // form of the species id.
        class_2561 nameText = translatedOrFallback(data.pokemonNameTranslationKey(), fallbackSpeciesName(data.speciesId()));
        context.method_27535(
                this.field_22793,
                nameText,
                textX,
                y,
                0xFFFFFF
        );
        drawCaughtBallIfNeeded(context, nameText, textX, y);

        class_2561 subtitle = buildSubtitle();

        // A blank string here means buildSubtitle skipped every part, so no second line is drawn.
        if (!subtitle.getString().isBlank()) {
            y += 16;
            context.method_27535(
                    this.field_22793,
                    subtitle,
                    textX,
                    y,
                    0xD8D8D8
            );
        }

        // The separator is fixed at panelY + 60 whether or not a subtitle was drawn, which keeps
        // it above the info block that starts at panelY + 72.
        int separatorY = this.panelY + 60;
        int separatorStartX = showImage ? textX : this.panelX + PANEL_PADDING;
        int separatorEndX = this.panelX + this.panelWidth - PANEL_PADDING;

        context.method_25294(
                separatorStartX,
                separatorY,
                separatorEndX,
                separatorY + 1,
                0x80606060
        );
    }

    /**
     * The icon's x position uses the measured pixel width of the name plus 5, so it follows the
     * name whatever its translated length.
     */
    private void drawCaughtBallIfNeeded(class_332 context, class_2561 nameText, int textX, int textY) {
        if (!data.captureStatusAvailable() || !data.alreadyCaptured()) {
            return;
        }

        int iconSize = 10;
        int iconX = textX + this.field_22793.method_27525(nameText) + 5;
        int iconY = textY + 1;

        context.method_25290(
                CAUGHT_BALL_TEXTURE,
                iconX,
                iconY,
                0.0f,
                0.0f,
                iconSize,
                iconSize,
                iconSize,
                iconSize
        );
    }

    /**
     * The box top is at panelY + 34, below the header. The inner area is inset 4 pixels on each
     * side, leaving an 88-pixel square.
     */
    private void drawImageBox(class_332 context) {
        int imageBoxX = this.panelX + PANEL_PADDING;
        int imageBoxY = this.panelY + HEADER_HEIGHT + 14;

        context.method_25294(imageBoxX, imageBoxY, imageBoxX + IMAGE_BOX_SIZE, imageBoxY + IMAGE_BOX_SIZE, 0x66181820);
        context.method_49601(imageBoxX, imageBoxY, IMAGE_BOX_SIZE, IMAGE_BOX_SIZE, 0xFF707070);

        int innerX = imageBoxX + 4;
        int innerY = imageBoxY + 4;
        int innerSize = IMAGE_BOX_SIZE - 8;

        context.method_25294(innerX, innerY, innerX + innerSize, innerY + innerSize, 0x3A000000);

        PokemonRenderMode renderMode = resolveRenderMode();
        boolean rendered3D = false;

        // The 3D renderer signals success through its boolean result. Any other render mode, or a
        // false result, sends the box to the flat sprite instead.
        if (renderMode == PokemonRenderMode.MODEL_3D) {
            rendered3D = Pokemon3DRenderer.render(
                    context,
                    data.speciesId(),
                    data.formId(),
                    data.shiny(),
                    data.radiant(),
                    innerX,
                    innerY,
                    innerSize,
                    innerSize,
                    0.0f
            );
        }

        if (!rendered3D) {
            drawSpriteFallback(context, innerX, innerY, innerSize);
        }
    }

    /**
     * A null renderMode in the config counts as MODEL_3D.
     */
    private PokemonRenderMode resolveRenderMode() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.renderMode == null ? PokemonRenderMode.MODEL_3D : ui.renderMode;
    }

    /**
     * The sprite is 8 pixels smaller than the inner area and centred in it: inside the 88-pixel
     * square it is 80 pixels wide, offset 4 pixels on each side.
     */
    private void drawSpriteFallback(class_332 context, int innerX, int innerY, int innerSize) {
        class_2960 texture = resolvePokemonTexture();

        int spriteSize = innerSize - 8;
        int spriteX = innerX + (innerSize - spriteSize) / 2;
        int spriteY = innerY + (innerSize - spriteSize) / 2;

        context.method_25290(texture, spriteX, spriteY, 0, 0, spriteSize, spriteSize, spriteSize, spriteSize);
    }


    private class_2960 resolvePokemonTexture() {
        return CobblemonPokemonTextureResolver.resolve(
                data.speciesId(),
                data.formId(),
                data.shiny(),
                data.radiant()
        );
    }

    /**
     * Each visible line moves y down 14 pixels from panelY + 72, and values sit 98 pixels right of
     * their labels. This set of checks and their order must match getVisibleInfoLineCount, or the
     * height reserved at layout time will not match what is drawn.
     */
    private void drawInfoBlock(class_332 context) {
        int labelX = shouldShowImage()
                ? this.panelX + PANEL_PADDING + IMAGE_BOX_SIZE + 18
                : this.panelX + PANEL_PADDING;

        int valueX = labelX + 98;
        int y = this.panelY + 72;

        if (canShowIvs()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.ivs"),
                    class_2561.method_43470(formatStats(
                            data.hpIv(),
                            data.atkIv(),
                            data.defIv(),
                            data.spaIv(),
                            data.spdIv(),
                            data.speIv()
                    )),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        // ivTotal sums the six IV fields; the " / 186" suffix is fixed text.
        if (canShowIvTotal()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.iv_total"),
                    class_2561.method_43470(ivTotal() + " / 186"),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        if (canShowEvYield()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.ev_yield"),
                    class_2561.method_43470(formatStats(
                            data.hpEvYield(),
                            data.atkEvYield(),
                            data.defEvYield(),
                            data.spaEvYield(),
                            data.spdEvYield(),
                            data.speEvYield()
                    )),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        if (canShowNature()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.nature"),
                    translatedOrFallback(data.natureTranslationKey(), "Unknown"),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        if (canShowAbility()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.ability"),
                    translatedOrFallback(data.abilityTranslationKey(), "Unknown"),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        if (canShowGender()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.hover.label.gender"),
                    translatedOrFallback(data.genderTranslationKey(), "Unknown"),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        // For a safari portal the label switches to the world key. The key is also passed as its
        // own fallback. canShowBiome has already rejected null, blank and "unknown", so
        // translatedOrFallback takes its translatable-key branch.
        if (canShowBiome()) {
            drawLine(
                    context,
                    class_2561.method_43471(isSafariPortal()
                            ? "cobblespawnalertreforged.ui.label.world"
                            : "cobblespawnalertreforged.ui.label.biome"),
                    translatedOrFallback(data.biomeTranslationKey(), data.biomeTranslationKey()),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        if (canShowNearestPlayer()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.ui.label.nearest_player"),
                    class_2561.method_43470(data.nearestPlayerName()),
                    labelX,
                    valueX,
                    y
            );
            y += 14;
        }

        // This is the last line, so y is not advanced afterwards.
        if (canShowCoordinates()) {
            drawLine(
                    context,
                    class_2561.method_43471("cobblespawnalertreforged.ui.label.coordinates"),
                    class_2561.method_43470("[" + data.x() + ", " + data.y() + ", " + data.z() + "]"),
                    labelX,
                    valueX,
                    y
            );
        }
    }

    private void drawLine(class_332 context, class_2561 label, class_2561 value, int labelX, int valueX, int y) {
        context.method_27535(this.field_22793, label, labelX, y, LABEL_COLOR);
        context.method_27535(this.field_22793, value, valueX, y, VALUE_COLOR);
    }

    /**
     * Fill, border and text colours switch on hover. Labels are centred horizontally by measured
     * width and vertically on an assumed 8-pixel glyph height: (20 - 8) / 2 = 6 pixels down in a
     * 20-pixel button.
     */
    private void drawCustomButtons(class_332 context, int mouseX, int mouseY) {
        for (UiButton button : this.uiButtons) {
            boolean hovered = button.isHovered(mouseX, mouseY);

            int fillColor = hovered ? 0x30181818 : 0x00000000;
            int borderColor = hovered ? 0xFFFFFFFF : 0xFF9A9A9A;
            int textColor = hovered ? 0xFFFFFFA0 : 0xFFFFFFFF;

            context.method_25294(button.x, button.y, button.x + button.width, button.y + button.height, fillColor);
            context.method_49601(button.x, button.y, button.width, button.height, borderColor);

            int textWidth = this.field_22793.method_27525(button.text);
            int textX = button.x + (button.width - textWidth) / 2;
            int textY = button.y + (button.height - 8) / 2;

            context.method_27535(this.field_22793, button.text, textX, textY, textColor);
        }
    }

    /**
     * The X button gets no fill or border; only its text colour changes on hover.
     */
    private void drawCloseButton(class_332 context, int mouseX, int mouseY) {
        if (this.closeButton == null) {
            return;
        }

        boolean hovered = this.closeButton.isHovered(mouseX, mouseY);
        int textColor = hovered ? 0xFFFF9090 : 0xFFFFFFFF;

        int textWidth = this.field_22793.method_27525(this.closeButton.text);
        int textX = this.closeButton.x + (this.closeButton.width - textWidth) / 2;
        int textY = this.closeButton.y + (this.closeButton.height - 8) / 2;

        context.method_27535(this.field_22793, this.closeButton.text, textX, textY, textColor);
    }

    /**
     * Joins up to three parts (category, variant, level) with " • ". A separator is added only
     * when text already precedes it, so a skipped part leaves no stray bullet. Level is included
     * only when it is positive. If every part is skipped, the result is empty literal text.
     */
    private class_2561 buildSubtitle() {
        StringBuilder sb = new StringBuilder();

        if (canShowCategory() && data.categoryTranslationKey() != null && !data.categoryTranslationKey().isBlank()) {
            sb.append(class_2561.method_43471(data.categoryTranslationKey()).getString());
        }

        String cleanVariant = normalizeVariantText(data.variantText());

        if (canShowVariant() && cleanVariant != null && !cleanVariant.isBlank()) {
            if (sb.length() > 0) {
                sb.append(" • ");
            }

            sb.append(cleanVariant);
        }

        if (canShowLevel() && data.level() > 0) {
            if (sb.length() > 0) {
                sb.append(" • ");
            }

            sb.append(class_2561.method_43469("cobblespawnalertreforged.chat.level", data.level()).getString().trim());
        }

        return class_2561.method_43470(sb.toString());
    }

    /**
     * Safari portals get their own screen title key; every other source kind uses the standard
     * title.
     */
    private class_2561 getPanelTitle() {
        if (isSafariPortal()) {
            return class_2561.method_43471("cobblespawnalertreforged.cobblesafari.portal.ui.screen_title");
        }

        return class_2561.method_43471("cobblespawnalertreforged.ui.title");
    }

    /**
     * Safari portals never show the image, whatever the config says.
     */
    private boolean shouldShowImage() {
        return !isSafariPortal() && ConfigManager.main().pokemonInfoUi.showImage;
    }

    private boolean isSafariPortal() {
        // The match ignores case, and a null source kind counts as not a portal.
        return data.sourceKind() != null && data.sourceKind().equalsIgnoreCase("safari_portal");
    }

    private boolean canShowDexButton() {
        // Portals lose the dex button before the config or the payload are even consulted.
        if (isSafariPortal()) {
            return false;
        }

        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showDexButton && data.allowDexButton();
    }

    private boolean canShowGlowButton() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showGlowButton && data.allowGlowButton();
    }

    private boolean canShowTeleportPlayerButton() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showTeleportPlayerButton && data.allowTeleportPlayerButton();
    }

    private boolean canShowTeleportCoordsButton() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showTeleportCoordsButton && data.allowTeleportCoordsButton();
    }

    private boolean canShowJourneyMapWaypointButton() {
        // Requires the payload allowance and JourneyMapWaypointClient.isAvailable(), then a source
        // kind from a fixed list of four. A null kind becomes "" and fails. Lower-casing uses the
        // default locale.
        if (!data.allowJourneyMapWaypointButton() || !JourneyMapWaypointClient.isAvailable()) {
            return false;
        }

        String kind = data.sourceKind() == null ? "" : data.sourceKind().toLowerCase();
        return kind.equals("spawn")
                || kind.equals("outbreak")
                || kind.equals("raid_den")
                || kind.equals("safari_portal");
    }

    private boolean canShowCategory() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        // Portals bypass the config flag but still need the payload allowance; canShowVariant
        // follows the same rule.
        return (isSafariPortal() || ui.showCategory) && data.allowCategory();
    }

    private boolean canShowVariant() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return (isSafariPortal() || ui.showVariant) && data.allowVariant();
    }

    private boolean canShowLevel() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showLevel && data.allowLevel();
    }

    private boolean canShowIvs() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showIvs && data.allowIvs();
    }

    private boolean canShowIvTotal() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showIvTotal && data.allowIvTotal();
    }

    private boolean canShowEvYield() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showEvYield && data.allowEvYield();
    }

    private boolean canShowNature() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showNature && data.allowNature();
    }

    private boolean canShowAbility() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showAbility && data.allowAbility();
    }

    private boolean canShowGender() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showGender && data.allowGender();
    }

    /**
     * Biome has no payload allow flag. It hides when the key is null, blank or "unknown" in any
     * case, and portals ignore showBiome.
     */
    private boolean canShowBiome() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return (isSafariPortal() || ui.showBiome)
                && data.biomeTranslationKey() != null
                && !data.biomeTranslationKey().isBlank()
                && !"unknown".equalsIgnoreCase(data.biomeTranslationKey());
    }

    /**
     * Depends only on the config flag and the name: no payload flag, no portal exception. A value
     * of "N/A" in any case counts as no player.
     */
    private boolean canShowNearestPlayer() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;

        return ui.showNearestPlayer
                && data.nearestPlayerName() != null
                && !data.nearestPlayerName().isBlank()
                && !"N/A".equalsIgnoreCase(data.nearestPlayerName());
    }

    private boolean canShowCoordinates() {
        MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
        return ui.showCoordinates && data.allowCoordinates();
    }

    /**
     * Matches substrings of the lower-cased text. For example, "Alpha Radiant" yields the alpha
     * label, " • ", then the radiant label. Radiant wins over shiny when both appear. Text
     * containing none of the three words comes back through capitalizeWords, and null or blank
     * input gives "".
     */
    private String normalizeVariantText(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }

        String value = raw.trim().toLowerCase();

        boolean hasAlpha = value.contains("alpha");
        boolean hasShiny = value.contains("shiny");
        boolean hasRadiant = value.contains("radiant");

        StringBuilder sb = new StringBuilder();

        if (hasAlpha) {
            sb.append(class_2561.method_43471("cobblespawnalertreforged.alert_type.alpha").getString());
        }

        if (hasRadiant) {
            if (sb.length() > 0) {
                sb.append(" • ");
            }

            sb.append(class_2561.method_43471("cobblespawnalertreforged.alert_type.radiant").getString());
        } else if (hasShiny) {
            if (sb.length() > 0) {
                sb.append(" • ");
            }

            sb.append(class_2561.method_43471("cobblespawnalertreforged.alert_type.shiny").getString());
        }

        if (sb.length() > 0) {
            return sb.toString();
        }

        return capitalizeWords(raw);
    }

    /**
     * Trims, lower-cases, splits on whitespace runs and upper-cases each word's first letter. For
     * example, "  big   SWARM " becomes "Big Swarm".
     */
    private String capitalizeWords(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }

        String[] parts = raw.trim().toLowerCase().split("\\s+");
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            if (part.isEmpty()) {
                continue;
            }

            if (i > 0) {
                sb.append(" ");
            }

            sb.append(Character.toUpperCase(part.charAt(0)));

            if (part.length() > 1) {
                sb.append(part.substring(1));
            }
        }

        return sb.toString();
    }

    /**
     * A key that is null, blank or "Unknown" in any case is replaced by the fallback as literal
     * text, provided the fallback itself passes the same checks. Otherwise the shared unknown key
     * is used. Any other key becomes a translatable component.
     */
    private class_2561 translatedOrFallback(String key, String fallback) {
        if (key == null || key.isBlank() || "Unknown".equalsIgnoreCase(key)) {
            if (fallback != null && !fallback.isBlank() && !"Unknown".equalsIgnoreCase(fallback)) {
                return class_2561.method_43470(fallback);
            }

            return class_2561.method_43471("cobblespawnalertreforged.value.unknown");
        }

        return class_2561.method_43471(key);
    }

    /**
     * Drops the namespace before the first colon and upper-cases only the first letter, leaving
     * the rest unchanged: "ns:eevee" gives "Eevee". Null, blank or a bare "ns:" give the
     * translated unknown text.
     */
    private String fallbackSpeciesName(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.value.unknown").getString();
        }

        String raw = speciesId.contains(":") ? speciesId.split(":", 2)[1] : speciesId;

        if (raw.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.value.unknown").getString();
        }

        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }

    /**
     * A plain sum of the six IV fields, with no range check on any of them.
     */
    private int ivTotal() {
        return data.hpIv()
                + data.atkIv()
                + data.defIv()
                + data.spaIv()
                + data.spdIv()
                + data.speIv();
    }

    /**
     * Mirrors every condition in drawInfoBlock. Returns at least 1, so layout reserves one line of
     * space even when nothing is shown.
     */
    private int getVisibleInfoLineCount() {
        int count = 0;

        if (canShowIvs()) {
            count++;
        }

        if (canShowIvTotal()) {
            count++;
        }

        if (canShowEvYield()) {
            count++;
        }

        if (canShowNature()) {
            count++;
        }

        if (canShowAbility()) {
            count++;
        }

        if (canShowGender()) {
            count++;
        }

        if (canShowBiome()) {
            count++;
        }

        if (canShowNearestPlayer()) {
            count++;
        }

        if (canShowCoordinates()) {
            count++;
        }

        return Math.max(count, 1);
    }

    /**
     * Uses the same specs and the same 348-pixel limit as buildButtons, so the reserved height
     * matches the rows placed later.
     */
    private int getVisibleActionButtonRowCount() {
        List<ButtonSpec> specs = buildButtonSpecs();

        if (specs.isEmpty()) {
            return 0;
        }

        return splitButtonRows(specs, this.panelWidth - (PANEL_PADDING * 2)).size();
    }

    /**
     * Joins the six values in the order hp, atk, def, spa, spd, spe with " / ", for example "31 /
     * 0 / 12 / 31 / 5 / 20".
     */
    private String formatStats(
            int hp,
            int atk,
            int def,
            int spa,
            int spd,
            int spe
    ) {
        return hp + " / "
                + atk + " / "
                + def + " / "
                + spa + " / "
                + spd + " / "
                + spe;
    }

    /**
     * A button's label, callback and fixed width before it is placed; buildButtons turns each one
     * into a UiButton.
     */
    private record ButtonSpec(
            class_2561 text,
            Runnable onClick,
            int width
    ) {
    }

    /**
     * A placed button in absolute screen coordinates, shared by the click hit-test and the draw
     * code.
     */
    private record UiButton(
            int x,
            int y,
            int width,
            int height,
            class_2561 text,
            Runnable onClick
    ) {

        /**
         * Bounds are half-open: a button at x = 100 with width 68 covers 100 up to but not
         * including 168. Two buttons sharing an edge therefore never both match.
         */
        private boolean isHovered(double mouseX, double mouseY) {
            return mouseX >= this.x
                    && mouseX < this.x + this.width
                    && mouseY >= this.y
                    && mouseY < this.y + this.height;
        }
    }
}
