/*
 * Drives the mod's info and history screens end to end on one stub host that is started once, with
 * the optional mods, and shared by both tests. The first test wraps the info payload's registered
 * codec and client receiver so that every payload is recorded both as sent and as received. It
 * then opens the info screen for a fresh spawn, compares the two records, checks the shown texts
 * and clicks each button. The tests run in the declared order because the second relies on the
 * teleport cooldown that the first one starts, and both share the host's chat, waypoints and
 * current screen.
 */
package com.vallatia.cobblespawnalertreforged;

import static com.vallatia.cobblespawnalertreforged.ScreenInput.assertNoRawKeys;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.click;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.lastSpawnId;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiPayload;
import com.vallatia.cobblespawnalertreforged.ui.AlertHistoryScreen;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** U1 (with P1 and the info payload's codec), C3 and U2: the info and history screens (U5 is in AdminCommandsTest). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreensTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        // The optional mods are loaded so that mod-dependent buttons such as Waypoint are offered;
        // CompatAbsentTest shows they are hidden without those mods.
        host = Host.start(config, "Steve", 4, Host.OPTIONAL_MODS);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so each caller depends on the step before
     * it having added an entry.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private List<String> chat() {
        return host.player.getMessages().stream().map(class_2561::getString).toList();
    }

    @Test
    @Order(1)
    @SuppressWarnings("unchecked")
    void infoScreenShowsWhatTheOpenerSentAndItsButtonsAct() throws Exception {
        List<PokemonInfoUiPayload> sent = new ArrayList<>();
        List<PokemonInfoUiPayload> received = new ArrayList<>();
        // The original codec is kept so that the wrapper below can still delegate to it for the
        // real encoding and decoding.
        var codec = (class_9139<class_9129, PokemonInfoUiPayload>) NetworkingImpl.PLAY_S2C.get(PokemonInfoUiPayload.ID);
        // The replacement records each payload and then encodes it with the original codec, and it
        // reuses the original decode, so the bytes on the wire do not change.
        NetworkingImpl.PLAY_S2C.put(PokemonInfoUiPayload.ID, class_9139.<class_9129, PokemonInfoUiPayload>method_56438(
                (payload, buf) -> {
                    sent.add(payload);
                    codec.encode(buf, payload);
                }, codec::decode));
        // The receiver is wrapped in the same way: it logs the decoded payload and then calls the
        // original handler, which is what opens the screen.
        var receiver = (ClientPlayNetworking.PlayPayloadHandler<PokemonInfoUiPayload>) NetworkingImpl.CLIENT_RECEIVERS.get(PokemonInfoUiPayload.ID);
        NetworkingImpl.CLIENT_RECEIVERS.put(PokemonInfoUiPayload.ID, (ClientPlayNetworking.PlayPayloadHandler<PokemonInfoUiPayload>) (payload, context) -> {
            received.add(payload);
            receiver.receive(payload, context);
        });

        // The position is left out here, and the host puts the spawn at [20, 64, 0], as both the
        // shown text and the teleport check below expect.
        host.line("spawn pikachu shiny level=30 nature=jolly ability=static gender=male");
        host.line("/csar ui " + lastSpawnId(host));
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        // The 47 components come back from the codec as they were sent.
        assertEquals(sent, received);
        // assertEquals would also pass if the very same object were handed through, so this check
        // proves the payload went through an encode and a decode.
        assertNotSame(sent.get(0), received.get(0));
        List<String> shown = texts(host);
        // List.contains matches whole strings, so each expected value has to be a separate shown
        // text.
        for (String text : List.of("Pikachu", "Shiny • Lv. 30", "18 / 23 / 28 / 1 / 6 / 11", "Jolly", "Static", "Male", "Steve", "[20, 64, 0]")) {
            assertTrue(shown.contains(text), text + " in " + shown);
        }
        assertNoRawKeys(host);

        click(host, "Pokédex");
        assertEquals("https://www.cobbledex.info/mon/pikachu", last(class_156.method_668().openedLinks()));
        click(host, "Glow");
        assertTrue(chat().contains("Glow enabled."));
        click(host, "Waypoint");
        assertEquals("Pokémon - Pikachu", last(host.journeyMap.waypoints()).getName());
        click(host, "TP to spawn");
        // 20.5 and 0.5 are the block centres of X 20 and Z 0; each axis may be off by at most 8
        // blocks.
        assertTrue(Math.abs(host.player.method_23317() - 20.5) <= 8 && Math.abs(host.player.method_23321() - 0.5) <= 8,
                "within the safe radius (8 blocks each way) of [20, 64, 0]");
        click(host, "X");
        assertNull(host.client.field_1755);

        // This spawn's screen is opened right after the earlier teleport, so "TP to player" meets
        // the cooldown instead of teleporting.
        host.line("spawn mew level=20");
        host.line("/csar ui " + lastSpawnId(host));
        click(host, "TP to player");
        assertEquals("Teleport is on cooldown, please wait.", last(chat()));
    }

    /** After the info screen's teleport, so the row's teleport meets the 15 s teleport cooldown. */
    @Test
    @Order(2)
    void historyScreenFiltersAndRowButtons() throws Exception {
        // Three alerts of different kinds (a classic spawn, a raid and a safari portal) give the
        // filter tabs something to tell apart.
        host.line("spawn mewtwo level=70 at -100 64 40");
        host.line("raid mewtwo 5 70 -300 64 40 6000");
        host.line("safari dungeon_jump 50 64 50 24000");
        host.line("/csar history");
        assertInstanceOf(AlertHistoryScreen.class, host.client.field_1755);
        assertNoRawKeys(host);
        assertTrue(texts(host).contains("Jump Dungeon"));

        click(host, "Raid Dens");
        // The Raid Dens tab must hide the safari row and this host's earlier Pikachu spawn as
        // well.
        assertTrue(texts(host).contains("Raid Den") && !texts(host).contains("Jump Dungeon") && !texts(host).contains("Pikachu"));
        click(host, "Mass Outbreaks");
        // This class never creates an outbreak, so the outbreak tab falls back to its empty
        // message.
        assertTrue(texts(host).contains("No alerts yet."));
        click(host, "All");
        assertTrue(host.client.scroll(400, 200, -3));

        // The screen is reopened before the row buttons are used; the Waypoint assertion expects
        // the safari portal, the last alert that was added.
        host.line("/csar history");
        click(host, "Waypoint");
        assertEquals("Safari - Jump Dungeon", last(host.journeyMap.waypoints()).getName());
        // The cooldown from the first test is still running, so the row's teleport is refused.
        click(host, "TP spawn");
        assertEquals("Teleport is on cooldown, please wait.", last(chat()));
        click(host, "Info");
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        assertTrue(texts(host).contains("Safari Portal Info"));
    }
}
