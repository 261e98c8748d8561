/*
 * Checks mass-outbreak support, with outbreaks enabled and the teleport cooldown set to 0 at
 * start. The tests cover an announced portal with its links, info screen, history row and
 * waypoints; a classic spawn inside an outbreak being held back; and a portal added straight to
 * OutbreakManager, which the scan must find once. The last test loads this class again through a
 * class loader that refuses the outbreak mod's event package. It runs start and the scan test in
 * that copy, so scanning has to work even when the event hook cannot be registered.
 */
package com.vallatia.cobblespawnalertreforged.compat;

import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.lastChat;
import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.linkId;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.scouter.cobblemonoutbreaks.data.OutbreakAlgorithmsData;
import com.scouter.cobblemonoutbreaks.data.OutbreakSpeciesData;
import com.scouter.cobblemonoutbreaks.data.SpawnAlgorithm;
import com.scouter.cobblemonoutbreaks.manager.OutbreakManager;
import com.scouter.cobblemonoutbreaks.portal.OutbreakPortal;
import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntity;
import com.scouter.cobblemonoutbreaks.portal.entity.OutbreakPortalEntityIdData;
import com.vallatia.cobblespawnalertreforged.ui.AlertHistoryScreen;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** E4 mass outbreaks, their C12 links, P1 info-UI actions and U6 waypoints. */
class OutbreakCompatTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(config, "Steve", 4, Host.OPTIONAL_MODS);
        CompatTestSupport.editServerConfig(host, config, json -> {
            json.getAsJsonObject("massOutbreaks").addProperty("enabled", true);
            // A zero cooldown lets outbreaktp and outbreaktpplayer run one right after the other.
            json.getAsJsonObject("teleport").getAsJsonObject("antiSpam").addProperty("cooldownSeconds", 0);
        });
    }

    @Test
    void portalIsAnnouncedAndItsLinksUiHistoryAndWaypointsWork() throws Exception {
        host.line("outbreak mewtwo 30 64 10 20");
        assertTrue(lastChat(host).startsWith("[Outbreak] : Mewtwo (Legendary) • near Steve • [30, 64, 10]"), lastChat(host));
        var sounds = host.client.method_1483().playedSounds();
        assertEquals("minecraft:block.amethyst_block.chime", sounds.get(sounds.size() - 1).method_4775().toString());
        String id = linkId(host, "outbreaktp");

        host.line("/csar outbreaktp " + id);
        // The teleport lands within 9 blocks of the portal's X of 30.
        assertEquals(30, host.player.method_23317(), 9);
        host.line("/csar outbreakui " + id);
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        // This fixed click on the info screen adds the first waypoint, and the fixed click on the
        // history row below adds the second.
        host.line("click 559 332");
        host.line("/csar history");
        assertInstanceOf(AlertHistoryScreen.class, host.client.field_1755);
        host.line("click 714 150");
        var waypoints = host.journeyMap.waypoints();
        assertEquals(2, waypoints.size());
        assertEquals("Outbreak - Mewtwo", waypoints.get(1).getName());
        // The first waypoint, the one made from the info screen, keeps the portal's Z of 10.
        assertEquals(10, waypoints.get(0).getZ());

        // outbreaktpplayer: near the player nearest the portal (Bob), not at the portal.
        host.server.addPlayer("Bob", UUID.randomUUID(), 0, host.server.method_30002(), 300.5, 64, 330.5);
        // Bob stands at Z 330.5, 30.5 blocks from the portal's Z of 300, so the 6-block tolerance
        // below can only pass near Bob.
        host.line("outbreak eevee 300 64 300 20");
        host.line("/csar outbreaktpplayer " + linkId(host, "outbreaktpplayer"));
        assertEquals(330.5, host.player.method_23321(), 6);
    }

    @Test
    void classicSpawnOfTheSpeciesInsideTheOutbreakIsHeldBack() throws Exception {
        host.line("outbreak rayquaza 500 64 0 64");
        int before = host.player.getMessages().size();
        // This spawn lies inside the Rayquaza outbreak at X 500, so it produces neither a chat
        // line nor a history row.
        host.line("spawn rayquaza at 560 64 30");
        assertEquals(before, host.player.getMessages().size());
        host.line("/csar history");
        assertTrue(host.client.screenTexts(-1, -1).stream().noneMatch(t -> t.text().contains("X 560")), "nor kept in the history");
        // A spawn of the same species farther from the portal is announced normally.
        host.line("spawn rayquaza at 700 64 0");
        assertTrue(lastChat(host).startsWith("[Spawn]"), lastChat(host));
    }

    @Test
    void scanFindsAPortalWithoutEventOnceAndItsIdTakesTheRestOfTheLine() throws Exception {
        // The portal is registered directly with the manager and no event is raised, so only the
        // scan can announce it.
        OutbreakPortal portal = new OutbreakPortal(new OutbreakSpeciesData("mew"), new OutbreakAlgorithmsData(new SpawnAlgorithm(20)));
        OutbreakManager.get(host.player.method_51469()).addPortal(UUID.randomUUID(),
                new OutbreakPortalEntity(portal, new OutbreakPortalEntityIdData(null), new class_2338(10, 64, -5)));
        host.line("tick 200");
        // The trailing space in "Mew " keeps Mewtwo alerts from the first test out of the count.
        assertEquals(1, host.player.getMessages().stream().filter(m -> m.getString().startsWith("[Outbreak] : Mew ")).count());
        String id = linkId(host, "outbreaktp");
        // The id contains '|' and ',' and still comes back whole, because the link pattern
        // captures everything up to ']'.
        assertEquals("minecraft:overworld|mew|10,64,-5", id);

        host.client.method_1507(null);
        host.line("/csar outbreakui " + id);
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
    }

    @Test
    void scanRunsWhenTheEventHookCannotBeRegistered(@TempDir Path otherConfig) throws Throwable {
        // This class again, on a host whose outbreak mod lacks its event classes, as after a rename.
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        // Each classpath entry is turned into a URL so that the new loader can see every class the
        // test run sees.
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = Path.of(paths[i]).toUri().toURL();
        }
        // With the platform loader as parent, this test class, JUnit and the host are all loaded
        // afresh, and their static state is kept apart from this class's own host.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.scouter.cobblemonoutbreaks.event.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            // Package-private members of a class from another loader need setAccessible.
            Class<?> test = loader.loadClass(OutbreakCompatTest.class.getName());
            Field configField = test.getDeclaredField("config");
            Method start = test.getDeclaredMethod("start");
            Method scan = test.getDeclaredMethod("scanFindsAPortalWithoutEventOnceAndItsIdTakesTheRestOfTheLine");
            Constructor<?> constructor = test.getDeclaredConstructor();
            AccessibleObject.setAccessible(new AccessibleObject[]{configField, start, scan, constructor}, true);
            // JUnit does not fill @TempDir for the reflective copy, so its static config is set by
            // hand to a fresh directory.
            configField.set(null, otherConfig);
            try {
                start.invoke(null);
                scan.invoke(constructor.newInstance());
            } catch (InvocationTargetException e) {
                // The cause is rethrown so that a failing assertion inside the copy is reported as
                // itself.
                throw e.getCause();
            }
        }
    }
}
