/*
 * Checks CobbleSafari portal alerts on a host with the optional mods, with the teleport cooldown
 * set to 0 in server.json at start so that repeated teleports are not refused. One test follows a
 * portal from its chat line and sound through its teleport link, info screen and waypoint button.
 * The other adds a portal without a callback and lets ticks pass until the scanner announces it
 * exactly once.
 */
package com.vallatia.cobblespawnalertreforged.compat;

import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.lastChat;
import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.linkId;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** E6 CobbleSafari portals, their C12 links, P1 info-UI actions and the U6 waypoint from the info UI (a history row's: ScreensTest). */
class CobbleSafariCompatTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(config, "Steve", 4, Host.OPTIONAL_MODS);
        // The cooldown is set to 0 so that the teleport links can be used right after one another.
        CompatTestSupport.editServerConfig(host, config, json -> json.getAsJsonObject("teleport").getAsJsonObject("antiSpam").addProperty("cooldownSeconds", 0));
    }

    @Test
    void portalIsAnnouncedAndItsLinksUiAndWaypointWork() throws Exception {
        host.line("safari dungeon_underground 30 64 -20 6000");
        assertEquals("[Safari] A Safari portal has opened! • Destination: Underground Dungeon • Near: Steve"
                + " • Position: [30, 64, -20] • World: Overworld • Time left: 05:00", lastChat(host));
        var sounds = host.client.method_1483().playedSounds();
        assertEquals("minecraft:block.portal.trigger", sounds.get(sounds.size() - 1).method_4775().toString());
        String id = linkId(host, "safaritp");

        host.line("/csar safaritp " + id);
        // The teleport lands within 9 blocks of the portal's Z of -20.
        assertEquals(-20, host.player.method_23321(), 9);
        host.line("/csar safariui " + id);
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        // Clicks at a fixed point on the info screen; the assertions below show that this point is
        // the waypoint button.
        host.line("click 522 332");
        var waypoints = host.journeyMap.waypoints();
        assertEquals(1, waypoints.size());
        assertEquals("Safari - Underground Dungeon", waypoints.get(0).getName());
        assertEquals(-20, waypoints.get(0).getZ());
    }

    @Test
    void scannerAnnouncesAPortalWithoutCallbackOnce() throws Exception {
        host.line("safari dungeon_custom 10 64 10 6000");
        // Sixty ticks give the scanner time to find the portal; one matching line proves it was
        // announced only once.
        host.line("tick 60");
        assertEquals(1, host.player.getMessages().stream()
                .filter(m -> m.getString().contains("Destination: Dungeon Custom")).count());
        int before = host.player.getMessages().size();
        String id = linkId(host, "safaritpplayer");
        host.line("/csar safaritpplayer " + id);
        // The first use of the player teleport adds no chat line, and the second is refused as
        // already used.
        assertEquals(before, host.player.getMessages().size());
        host.line("/csar safaritpplayer " + id);
        assertEquals("You already used this teleport.", lastChat(host));
    }
}
