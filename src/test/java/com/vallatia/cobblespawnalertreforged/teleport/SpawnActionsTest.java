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

import journeymap.api.v2.common.waypoint.Waypoint;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** C12 /csar tp|tpplayer, C9 glow, P1 spawn actions from the info screen's buttons, E7 Slow Falling cleanup. */
class SpawnActionsTest {
    @TempDir
    static Path config;

    @Test
    void linksAndButtonsTeleportGlowAndMarkWaypoints() throws Exception {
        Host host = Host.start(config, "Steve", 4, List.of("journeymap"));
        class_3222 steve = host.player;
        Path server = config.resolve("CobbleSpawnAlertReforged/server.json");
        Files.writeString(server, Files.readString(server).replace("\"cooldownSeconds\": 15", "\"cooldownSeconds\": 0"));
        host.line("/csar reload");
        host.server.addPlayer("Bob", UUID.randomUUID(), 0, host.server.method_30002(), 100.5, 64, 100.5);

        host.spawn("spawn", "pidgey", "shiny", "at", "100", "64", "110");
        host.line("/csar tpplayer " + spawnId(steve));
        assertTrue(Math.abs(steve.method_23317() - 100.5) <= 6 && Math.abs(steve.method_23321() - 100.5) <= 6);

        class_1297 mewtwo = host.spawn("spawn", "mewtwo", "at", "20", "64", "0");
        String id = spawnId(steve);
        host.line("/csar tp " + id);
        assertTrue(Math.abs(steve.method_23317() - 20.5) <= 8 && steve.method_23318() == 64 && steve.method_24828());
        host.line("/csar tp " + id);
        assertEquals("You already used this teleport.", last(steve));
        host.line("/csar glow " + id);
        assertTrue(mewtwo.method_5851());
        host.line("/csar glow " + id);
        assertFalse(mewtwo.method_5851());
        assertEquals("Glow disabled.", last(steve));

        // P1 from the info screen: Glow, Waypoint, TP to player (buttons at the screen's fixed layout).
        class_1297 mew = host.spawn("spawn", "mew", "at", "-30", "64", "-30");
        host.line("/csar ui " + spawnId(steve));
        host.line("click 369 334");
        assertTrue(mew.method_5851());
        host.line("click 427 360");
        assertEquals(List.of("Pokémon - Mew"), host.journeyMap.waypoints().stream().map(Waypoint::getName).toList());
        double x = steve.method_23317();
        double z = steve.method_23321();
        host.line("click 453 334");
        assertTrue(Math.abs(steve.method_23317() - x) <= 6 && Math.abs(steve.method_23321() - z) <= 6, "near Steve, the message player");

        // TP to spawn over a deep drop: Slow Falling, removed by the server tick on landing.
        host.spawn("spawn", "ironvaliant", "at", "40", "100", "0");
        host.line("/csar ui " + spawnId(steve));
        host.line("click 548 334");
        assertEquals(100, steve.method_23318());
        assertEquals(400, steve.method_6112(class_1294.field_5906).method_5584());
        host.line("tick 287");
        assertFalse(steve.method_24828());
        assertTrue(steve.method_6059(class_1294.field_5906));
        host.line("tick");
        assertTrue(steve.method_24828());
        assertFalse(steve.method_6059(class_1294.field_5906));
    }

    private static String last(class_3222 player) {
        return player.getMessages().get(player.getMessages().size() - 1).describe();
    }

    private static String spawnId(class_3222 player) {
        Matcher m = Pattern.compile("/csar (?:tp|ui) (\\w{12})").matcher(last(player));
        assertTrue(m.find(), last(player));
        return m.group(1);
    }
}
