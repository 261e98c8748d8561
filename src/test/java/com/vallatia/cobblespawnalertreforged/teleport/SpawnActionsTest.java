/*
 * Starts a fresh Host, changes the teleport cooldown in server.json from 15 to 0 and reloads, so
 * consecutive /csar tp commands are not held back. It then checks tpplayer, tp, single-use links
 * and Slow Falling after a high teleport. Every teleport reads its id from the newest alert
 * through spawnId(), so the spawn line just before it decides which Pokémon the link targets.
 */
package com.vallatia.cobblespawnalertreforged.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1294;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** C12 /csar tp|tpplayer through the teleport service, E7 Slow Falling cleanup. */
class SpawnActionsTest {
    @TempDir
    static Path config;

    @Test
    void linksTeleportOnceAndSlowFallingEndsOnLanding() throws Exception {
        Host host = Host.start(config, "Steve", 4, List.of());
        class_3222 steve = host.player;
        Path server = config.resolve("CobbleSpawnAlertReforged/server.json");
        // The replacement only works if the written file contains exactly "cooldownSeconds": 15;
        // otherwise the file stays unchanged.
        Files.writeString(server, Files.readString(server).replace("\"cooldownSeconds\": 15", "\"cooldownSeconds\": 0"));
        host.line("/csar reload");
        // Bob at 100.5 64 100.5 is about 10 blocks from the Pidgey at 100 64 110, which makes him
        // the nearest player that tpplayer aims for.
        host.server.addPlayer("Bob", UUID.randomUUID(), 0, host.server.method_30002(), 100.5, 64, 100.5);

        host.line("spawn pidgey shiny at 100 64 110");
        host.line("/csar tpplayer " + spawnId(steve));
        assertTrue(Math.abs(steve.method_23317() - 100.5) <= 6 && Math.abs(steve.method_23321() - 100.5) <= 6, "near Bob, the nearest player");

        host.line("spawn mewtwo at 20 64 0");
        String id = spawnId(steve);
        host.line("/csar tp " + id);
        assertTrue(Math.abs(steve.method_23317() - 20.5) <= 8 && steve.method_23318() == 64 && steve.method_24828());
        host.line("/csar tp " + id);
        // A second use of the same id is refused, even though the cooldown is 0.
        assertEquals("You already used this teleport.", last(steve));

        // A teleport over a deep drop gives Slow Falling, which the server tick removes on landing.
        host.line("spawn ironvaliant at 40 100 0");
        host.line("/csar tp " + spawnId(steve));
        assertEquals(100, steve.method_23318());
        assertEquals(400, steve.method_6112(class_1294.field_5906).method_5584());
        // After 287 ticks the player is one tick short of the landing: the checked flag is still
        // false and the effect is still on.
        host.line("tick 287");
        assertFalse(steve.method_24828());
        assertTrue(steve.method_6059(class_1294.field_5906));
        // The next tick flips both together, which shows the effect is removed when the player
        // lands.
        host.line("tick");
        assertTrue(steve.method_24828());
        assertFalse(steve.method_6059(class_1294.field_5906));
    }

    private static String last(class_3222 player) {
        return player.getMessages().get(player.getMessages().size() - 1).describe();
    }

    private static String spawnId(class_3222 player) {
        // "/csar tpplayer" does not match, because the pattern needs a space right after "tp", so
        // only the tp link's id is taken.
        Matcher m = Pattern.compile("/csar tp (\\w{12})").matcher(last(player));
        assertTrue(m.find(), last(player));
        return m.group(1);
    }
}
