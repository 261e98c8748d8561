// Stand-in for Minecraft 1.21.1 MinecraftClient (intermediary net.minecraft.class_310): screen, player, sounds, language, resources.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import javax.imageio.ImageIO;

/**
 * The single-threaded host's client, with an 854 x 480 scaled window. Besides the game's members it
 * offers the host screen input (click, type, key, scroll) and a way to render the open screen to a PNG.
 */
public class class_310 {
    private static class_310 instance;

    /** currentScreen. */
    public class_437 field_1755;
    /** player: set by the host once the player has joined. */
    public class_746 field_1724;
    /** textRenderer. */
    public final class_327 field_1772 = new class_327();

    private final class_1144 soundManager = new class_1144();
    private final class_1076 languageManager = new class_1076();
    private final class_3300 resourceManager = class_310::findAsset;
    private final int scaledWidth = 854;
    private final int scaledHeight = 480;

    /** Host: creates the client, which becomes the instance {@link #method_1551()} returns (as the game's constructor does). */
    public class_310() {
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** execute (from the game's thread executor): the host is single-threaded, so the task runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /** setScreen: opens a screen at the window's scaled size; null closes the open one. */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, scaledWidth, scaledHeight);
            System.out.println("[screen] open " + screen.getClass().getSimpleName() + ": " + screen.field_22785.getString());
        } else {
            System.out.println("[screen] closed");
        }
    }

    /** getSoundManager. */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getLanguageManager. */
    public class_1076 method_1526() {
        return languageManager;
    }

    /** getResourceManager. */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Resources are looked up on the classpath as {@code assets/<namespace>/<path>}. */
    private static Optional<class_3298> findAsset(class_2960 id) {
        URL url = class_310.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }

    /** Renders the open screen with the mouse at (mouseX, mouseY) onto a black image of the scaled size. */
    private class_332 renderScreen(BufferedImage image, int mouseX, int mouseY) {
        if (field_1755 == null) {
            throw new IllegalStateException("No screen is open");
        }
        class_332 context = new class_332(image);
        context.method_25294(0, 0, scaledWidth, scaledHeight, 0xFF000000);
        field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        context.dispose();
        return context;
    }

    /** Host: the texts the open screen draws with the mouse at (mouseX, mouseY), in drawing order. */
    public List<class_332.DrawnText> screenTexts(int mouseX, int mouseY) {
        return renderScreen(new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB), mouseX, mouseY)
                .drawnTexts();
    }

    /** Host: renders the open screen and saves it as a PNG file. */
    public void saveScreen(Path file, int mouseX, int mouseY) throws IOException {
        BufferedImage image = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
        renderScreen(image, mouseX, mouseY);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        ImageIO.write(image, "png", file.toFile());
        System.out.println("[screen] saved " + file);
    }

    /** Host: a mouse click (press then release) at (x, y); false when no screen is open or nothing took it. */
    public boolean click(double x, double y, int button) {
        if (field_1755 == null) {
            return false;
        }
        boolean handled = field_1755.method_25402(x, y, button);
        if (field_1755 != null) {
            field_1755.method_25406(x, y, button);
        }
        return handled;
    }

    /** Host: types text, one charTyped per character. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (field_1755 != null) {
                field_1755.method_25400(c, 0);
            }
        }
    }

    /** Host: presses a key (GLFW key code, e.g. 256 Escape, 257 Enter, 259 Backspace, 262/263 right/left). */
    public boolean key(int keyCode) {
        return field_1755 != null && field_1755.method_25404(keyCode, 0, 0);
    }

    /** Host: turns the mouse wheel at (x, y); positive amounts scroll up, as in the game. */
    public boolean scroll(double x, double y, double amount) {
        return field_1755 != null && field_1755.method_25401(x, y, 0.0, amount);
    }
}
