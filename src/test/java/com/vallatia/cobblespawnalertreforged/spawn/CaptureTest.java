/*
 * Checks the capture flow on a Host with permission level 0 and no optional mods. A capture is
 * announced to Steve and a second player, Bob, and the GG clicks and their per-player limit are
 * checked. The test also covers the missing despawn notice for a caught Pokémon and the captured
 * mark that only the catcher sees on the next alert. The second test loads the mod's classes
 * through a loader that refuses every com.cobblemon. class, and shows that
 * PokemonCaptureStatusResolver.resolve then returns null instead of failing.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.capture.PokemonCaptureStatusResolver;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** E2 capture line, the /csar gg click and its registry, the captured mark and the Pokédex lookup behind it. */
class CaptureTest {
    @TempDir
    static Path config;

    @Test
    void captureAnnouncesRunsGgAndMarksTheNextAlert() throws Exception {
        Host host = Host.start(config, "Steve", 0, List.of());
        host.line("player Bob");
        // The second entry in the player list is taken as Bob, who was added just above.
        class_3222 bob = host.server.method_3760().method_14571().get(1);
        host.line("spawn mewtwo");

        host.line("capture");
        String line = SpawnAlertTest.last(host.player);
        // The group captures the 10-character capture id from the click command, which the GG loop
        // below reuses.
        Matcher gg = Pattern.compile("^\\[Capture] Steve \\[click: run_command /csar gg (\\w{10})] \\[hover: Click to say GG] caught Mewtwo")
                .matcher(line);
        assertTrue(gg.find(), line);
        // Bob receives the identical announcement, link included.
        assertEquals(line, SpawnAlertTest.last(bob));
        // The Pokédex lookup behind the captured mark is per form: another form is not caught.
        assertEquals(Boolean.FALSE, PokemonCaptureStatusResolver.resolve(host.player, "cobblemon:mewtwo", "mega_x"));

        // gg.maxPerPlayer is 2: the template's /say (op level 2) is broadcast twice for the op-0 clicker,
        // then nothing; an unknown capture id does nothing.
        for (int i = 0; i < 3; i++) {
            host.line("/csar gg " + gg.group(1));
        }
        host.line("/csar gg 0000000000");
        // Three clicks with the real id plus one with an unknown id yield exactly 2 GG lines at
        // Bob.
        assertEquals(2, bob.getMessages().stream().filter(m -> m.getString().equals("[Steve] GG Steve !")).count());
        assertEquals("[Steve] GG Steve !", SpawnAlertTest.last(host.player));

        // E3: no despawn notice for the captured Pokémon.
        host.line("unload");
        host.line("tick 20");
        assertEquals("[Steve] GG Steve !", SpawnAlertTest.last(host.player));

        host.line("spawn mewtwo at 80 64 80");
        // The ✔ with the "Already caught" hover is shown only to Steve, who caught Mewtwo; Bob's
        // copy of the alert has no mark.
        assertTrue(SpawnAlertTest.last(host.player).startsWith("[Spawn]  ✔ [hover: Already caught] Mewtwo"));
        assertFalse(SpawnAlertTest.last(bob).contains("✔"));
    }

    @Test
    void statusIsUnknownWithoutCobblemon() throws Exception {
        URL[] classpath = {Path.of("target/classes").toUri().toURL()};
        // The parent is the platform loader, so classes come from target/classes and not from the
        // test's own class path, where Cobblemon classes are visible.
        try (URLClassLoader noCobblemon = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.cobblemon.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            Class<?> playerClass = noCobblemon.loadClass("net.minecraft.class_3222");
            Object player = playerClass.getConstructor(String.class, UUID.class, int.class).newInstance("Steve", UUID.randomUUID(), 0);
            // resolve is looked up with this loader's player class, because the test's own
            // class_3222 is a different Class object.
            Object status = noCobblemon.loadClass(PokemonCaptureStatusResolver.class.getName())
                    .getMethod("resolve", playerClass, String.class, String.class).invoke(null, player, "cobblemon:mewtwo", "normal");
            assertNull(status);
        }
    }
}
