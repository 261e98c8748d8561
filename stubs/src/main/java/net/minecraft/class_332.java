// Stand-in for Minecraft 1.21.1 DrawContext (intermediary net.minecraft.class_332): draws GUI fills, text and textures onto an image.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

/**
 * Draws with Java2D onto a {@link BufferedImage}, one image pixel per GUI pixel. Colours are ARGB. The
 * matrix stack's translation moves what is drawn; the scissor stack (in screen coordinates, as in the
 * game) clips it. Textures load from {@code assets/<namespace>/<path>} through the client's resource
 * manager; a missing texture is drawn as a blank placeholder box.
 */
public class class_332 {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    /** Host: one text drawn, in screen pixels: start x, top y, end x; visible when its start lies inside the clip. */
    public record DrawnText(String text, int x, int y, int endX, boolean visible) {
    }

    /** Host: a context drawing onto the given image. */
    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setFont(FONT);
    }

    /** Host: releases the Java2D resources once drawing is done. */
    public void dispose() {
        graphics.dispose();
    }

    /** Host: the texts drawn so far, in drawing order. */
    public List<DrawnText> drawnTexts() {
        return texts;
    }

    /** getMatrices. */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill: the rectangle between the two corners (either order). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setClip(scissors.peek());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2) + tx(), Math.min(y1, y2) + ty(), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawBorder: a 1 px outline inside the rectangle. */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** enableScissor: clips to the rectangle, intersected with the current clip. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle rect = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle top = scissors.peek();
        scissors.push(top == null ? rect : rect.intersection(top));
    }

    /** disableScissor: back to the previous clip. */
    public void method_44380() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    /**
     * drawTextWithShadow(Text): each styled piece in its own colour (the style's colour wins over the
     * given one); returns the end x.
     */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        int[] cursor = {x};
        text.visitStyled((style, piece) -> {
            int pieceColor = style.colorRgb() == null ? color : (color & 0xFF000000) | style.colorRgb();
            cursor[0] = drawPiece(piece, cursor[0], y, pieceColor, true, style.method_10984());
        });
        keep(text.getString(), x, y, cursor[0]);
        return cursor[0] + 1;
    }

    /** drawText(String); returns the end x. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int end = drawPiece(text, x, y, color, shadow, false);
        keep(text, x, y, end);
        return end + (shadow ? 1 : 0);
    }

    private void keep(String text, int x, int y, int endX) {
        Rectangle clip = scissors.peek();
        texts.add(new DrawnText(text, x + tx(), y + ty(), endX + tx(), clip == null || clip.contains(x + tx(), y + ty())));
    }

    /** The matrix stack's translation, in whole pixels. */
    private int tx() {
        return (int) Math.round(matrices.translateX());
    }

    private int ty() {
        return (int) Math.round(matrices.translateY());
    }

    private int drawPiece(String piece, int x, int y, int color, boolean shadow, boolean bold) {
        // As in the game, a colour without alpha bits is drawn opaque.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            int shadowColor = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            drawGlyphs(piece, x + 1, y + 1, shadowColor, bold);
        }
        return drawGlyphs(piece, x, y, color, bold);
    }

    private int drawGlyphs(String piece, int x, int y, int color, boolean bold) {
        double tx = matrices.translateX();
        double ty = matrices.translateY();
        graphics.setClip(scissors.peek());
        graphics.setColor(new Color(color, true));
        int cx = x;
        for (int i = 0; i < piece.length(); i++) {
            char c = piece.charAt(i);
            if (c == '§') {
                i++;
                continue;
            }
            // A glyph wider than the game's glyph cell is squeezed into it, so text keeps the measured widths.
            int cell = class_327.charWidth(c);
            int glyphWidth = graphics.getFontMetrics(FONT).charWidth(c);
            graphics.setFont(glyphWidth > cell ? FONT.deriveFont(AffineTransform.getScaleInstance(cell / (double) glyphWidth, 1)) : FONT);
            float gx = (float) (cx + tx);
            float gy = (float) (y + ty + 8);
            graphics.drawString(String.valueOf(c), gx, gy);
            if (bold) {
                graphics.drawString(String.valueOf(c), gx + 1, gy);
            }
            cx += class_327.charWidth(c) + (bold ? 1 : 0);
        }
        return cx;
    }

    /** drawTexture: the region (u, v, width, height) of a textureWidth x textureHeight texture at (x, y). */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage image = loadTexture(texture);
        if (image == null) {
            method_25294(x, y, x + width, y + height, 0xFF2B2B2B);
            method_49601(x, y, width, height, 0xFF6B6B6B);
            return;
        }
        double sx = image.getWidth() / (double) textureWidth;
        double sy = image.getHeight() / (double) textureHeight;
        int dx = x + tx();
        int dy = y + ty();
        graphics.setClip(scissors.peek());
        graphics.drawImage(image, dx, dy, dx + width, dy + height,
                (int) Math.round(u * sx), (int) Math.round(v * sy),
                (int) Math.round((u + width) * sx), (int) Math.round((v + height) * sy), null);
    }

    private static BufferedImage loadTexture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            class_310 client = class_310.method_1551();
            Optional<class_3298> resource = client == null ? Optional.empty() : client.method_1478().method_14486(key);
            if (resource.isEmpty()) {
                return Optional.empty();
            }
            try (InputStream in = resource.get().method_14482()) {
                return Optional.ofNullable(ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }
}
