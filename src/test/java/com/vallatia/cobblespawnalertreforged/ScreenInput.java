package com.vallatia.cobblespawnalertreforged;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import stubhost.Host;

/** Test helper: reads the open screen's drawn texts and clicks them, as a player clicks a label. */
final class ScreenInput {
    private ScreenInput() {
    }

    static List<class_332.DrawnText> drawn(Host host) {
        return host.client.screenTexts(-1, -1).stream().filter(class_332.DrawnText::visible).toList();
    }

    static List<String> texts(Host host) {
        return drawn(host).stream().map(class_332.DrawnText::text).toList();
    }

    /**
     * Clicks the first visible text that reads label (an accordion's "> "/"v " mark aside), at
     * x >= minX; a negative minX looks left of -minX only (the config screens' sidebars).
     */
    static void click(Host host, String label, int minX) {
        class_332.DrawnText t = drawn(host).stream()
                .filter(d -> (minX < 0 ? d.x() < -minX : d.x() >= minX) && d.text().replaceFirst("^[>v] ", "").strip().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no '" + label + "' on screen: " + texts(host)));
        host.client.click(t.x() + 2, t.y() + 4, 0);
    }

    static void click(Host host, String label) {
        click(host, label, 0);
    }

    /** The value drawn right of an option's label. */
    private static class_332.DrawnText value(Host host, String label) {
        class_332.DrawnText l = drawn(host).stream().filter(d -> d.text().equals(label)).findFirst().orElseThrow();
        return drawn(host).stream().filter(d -> d.y() == l.y() && d.x() > l.endX()).findFirst().orElseThrow();
    }

    static String valueOf(Host host, String label) {
        return value(host, label).text();
    }

    /** Clicks the value shown right of an option's label, with the given mouse button. */
    static void clickValueOf(Host host, String label, int button) {
        class_332.DrawnText v = value(host, label);
        host.client.click(v.x() + 2, v.y() + 4, button);
    }

    /** Clicks into the text field drawn under its label. */
    static void clickFieldUnder(Host host, String label) {
        class_332.DrawnText l = drawn(host).stream().filter(d -> d.text().equals(label)).findFirst().orElseThrow();
        host.client.click(l.x() + 10, l.y() + 18, 0);
    }

    /**
     * Opens and closes each accordion group of the shown section in turn (headers are drawn at
     * x >= 300 with a "> " mark), checking that each shows no raw translation key.
     */
    static int openEveryGroup(Host host) {
        List<String> headers = drawn(host).stream().filter(d -> d.x() >= 300 && d.text().startsWith("> "))
                .map(d -> d.text().substring(2)).toList();
        for (String header : headers) {
            click(host, header, 300);
            assertTrue(texts(host).contains("v " + header), header);
            assertNoRawKeys(host);
            click(host, header, 300);
        }
        return headers.size();
    }

    static void assertNoRawKeys(Host host) {
        for (String text : texts(host)) {
            assertFalse(text.contains("cobblespawnalertreforged."), text);
        }
    }

    /** The spawn id in the last chat line that offers "/csar tp <id>". */
    static String lastSpawnId(Host host) {
        List<class_2561> messages = host.player.getMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("/csar tp (\\S+)]").matcher(messages.get(i).describe());
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no spawn alert");
    }
}
