/*
 * Drives one shared Host through scripted lines such as "raid ...", "/csar ..." and "click x y",
 * then checks the chat, sounds, screens, waypoints and player position that raid dens produce. The
 * @BeforeAll setup turns on raid victory announcements and sets the teleport anti-spam cooldown to
 * 0. All tests share the host, its chat log and the static RaidDenRegistry, so assertions compare
 * against the newest chat line or a message count taken just before the action, never against
 * absolute totals.
 */
package com.vallatia.cobblespawnalertreforged.compat;

import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.lastChat;
import static com.vallatia.cobblespawnalertreforged.compat.CompatTestSupport.linkId;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenRegistry;
import com.vallatia.cobblespawnalertreforged.ui.AlertHistoryScreen;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** E5 raid dens, their C12 links, P1 info-UI actions and U6 waypoints. */
class RaidDensCompatTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(config, "Steve", 4, Host.OPTIONAL_MODS);
        CompatTestSupport.editServerConfig(host, config, json -> {
            json.getAsJsonObject("raidDens").addProperty("announceRaidVictory", true);
            // A cooldown of 0 lets raidtp and raidtpplayer run back to back in one test; with a
            // cooldown, the later teleport could be refused and its position check would fail.
            json.getAsJsonObject("teleport").getAsJsonObject("antiSpam").addProperty("cooldownSeconds", 0);
        });
    }

    @Test
    void denIsAnnouncedAndItsLinksUiHistoryWaypointRewardAndVictoryWork() throws Exception {
        // With these arguments, the 5 shows up as five stars (★★★★★), 70 as "Lv. 70", and 40 64 10
        // is the den position that later lines reuse for reward and end.
        host.line("raid mewtwo 5 70 40 64 10 1200");
        assertTrue(lastChat(host).startsWith("[Raid] Mewtwo (Legendary) Lv. 70 (★★★★★)"), lastChat(host));
        var sounds = host.client.method_1483().playedSounds();
        // Only the newest sound is checked, because sounds from earlier alerts in this shared
        // client stay in the list.
        assertEquals("minecraft:block.amethyst_block.chime", sounds.get(sounds.size() - 1).method_4775().toString());
        // The id comes from the raidtp link in the newest chat line, and the same id also opens
        // the info screen through raidui.
        String id = linkId(host, "raidtp");

        host.line("/csar raidtp " + id);
        // A delta of 9 allows a landing spot around the den rather than exactly on 40.
        assertEquals(40, host.player.method_23317(), 9);
        host.line("/csar raidui " + id);
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        // These fixed screen coordinates, one on the info screen and one in the history screen,
        // are what produce the two waypoints checked below, so moving either button breaks the
        // test.
        host.line("click 559 332");
        host.line("/csar history");
        assertInstanceOf(AlertHistoryScreen.class, host.client.field_1755);
        host.line("click 714 150");
        var waypoints = host.journeyMap.waypoints();
        assertEquals(2, waypoints.size());
        assertEquals("Raid Den - Mewtwo", waypoints.get(1).getName());
        assertEquals(40, waypoints.get(0).getX());

        host.line("raid reward 40 64 10");
        assertEquals("Steve caught Mewtwo from a raid den!", lastChat(host));
        host.line("raid end 40 64 10");
        assertEquals("Mewtwo was defeated in a raid by Steve!", lastChat(host));
        // The capture and the victory are listed as info-only raids, apart from the den.
        host.line("/csar history");
        // The filter drops the "Raid Dens" heading so that only entry labels are compared, newest
        // first.
        assertEquals(List.of("Raid", "Raid", "Raid Den"), host.client.screenTexts(-1, -1).stream()
                .map(t -> t.text()).filter(t -> t.startsWith("Raid") && !t.equals("Raid Dens")).toList());

        // raidtpplayer: near the player nearest the den (Bob), not at the den.
        host.server.addPlayer("Bob", UUID.randomUUID(), 0, host.server.method_30002(), 300.5, 64, 330.5);
        // The den is at 300 64 300 and Bob is at 300.5 64 330.5, so a result within 6 of 330.5
        // shows that Steve went to Bob and not to the den.
        host.line("raid eevee 1 10 300 64 300 1200");
        host.line("/csar raidtpplayer " + linkId(host, "raidtpplayer"));
        assertEquals(330.5, host.player.method_23321(), 6);
    }

    @Test
    void bossDespawnIsHeldBackAfterTheRaidOnly() throws Exception {
        host.line("spawn rayquaza at 60 64 10");
        host.line("unload");
        host.line("tick 12");
        assertEquals("Rayquaza has despawned.", lastChat(host));

        // Mew and its raid share the coordinates 20 64 10, which ties this boss to the raid; after
        // the raid ends as "lost", the same unload plus 12 ticks that gave Rayquaza a notice adds
        // no message at all.
        host.line("spawn mew at 20 64 10");
        host.line("raid mew 3 40 20 64 10 1200");
        host.line("raid end 20 64 10 lost");
        int before = host.player.getMessages().size();
        host.line("unload");
        host.line("tick 12");
        assertEquals(before, host.player.getMessages().size());
    }

    @Test
    void denIsReofferedOnTickToAPlayerWhoComesInRange() throws Exception {
        // With a 64-block radius, the den at x 900 is out of range at first; after the move to 890
        // it is 10 blocks away, and the next tick offers the alert.
        CompatTestSupport.editServerConfig(host, config, json -> json.getAsJsonObject("raidDens").addProperty("alertRadiusBlocks", 64));
        int before = host.player.getMessages().size();
        host.line("raid buzzwole 2 30 900 64 0 1200");
        host.line("tick 20");
        assertEquals(before, host.player.getMessages().size());

        host.player.method_14251(host.player.method_51469(), 890, 64, 0, 0, 0);
        host.line("tick 20");
        assertTrue(lastChat(host).startsWith("[Raid] Buzzwole"), lastChat(host));
        // The value is set back to 0 because the config file is shared with the other tests in
        // this class.
        CompatTestSupport.editServerConfig(host, config, json -> json.getAsJsonObject("raidDens").addProperty("alertRadiusBlocks", 0));
    }

    @Test
    void aRaidOlderThanFiveMinutesKeepsItsLinksWhenTheNextOneSpawns() throws Exception {
        // The timestamp is 600_000 ms, or ten minutes, in the past, which is older than the five
        // minutes in the test name.
        RaidDenRegistry.put(new RaidDenRegistry.Entry("raid-old", System.currentTimeMillis() - 600_000, host.player.method_51469(),
                new class_243(0.5, 64, 0.5), "cobblemon:mew", 50, "★", "biome.minecraft.plains", null, ""));
        host.line("raid pikachu 1 10 -40 64 -40 1200");
        // The screen is cleared first so that the instance check proves raidui opened it for the
        // old entry.
        host.client.method_1507(null);
        host.line("/csar raidui raid-old");
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
    }
}
