package com.vallatia.cobblespawnalertreforged.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** E4, E5, E6, U6 with none of the four optional mods present. */
class CompatAbsentTest {
    @TempDir
    static Path config;

    @Test
    void modStartsSaysNotDetectedAndIgnoresTheirEvents() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        Host host;
        try {
            host = Host.start(config, "Steve", 4, List.of());
        } finally {
            System.setErr(err);
        }
        String text = log.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Cobblemon Mass Outbreaks not detected"), text);
        assertTrue(text.contains("Cobblemon Raid Dens not detected"), text);
        CompatTestSupport.editServerConfig(host, config, json -> json.getAsJsonObject("massOutbreaks").addProperty("enabled", true));

        int before = host.player.getMessages().size();
        host.line("outbreak mewtwo 30 64 10 20");
        host.line("raid mewtwo 5 70 40 64 10 1200");
        host.line("safari dungeon_underground 30 64 -20 6000");
        host.line("tick 100");
        assertEquals(before, host.player.getMessages().size());

        host.line("spawn rayquaza at 60 64 10");
        host.line("/csar ui " + CompatTestSupport.linkId(host, "tp"));
        host.line("click 559 332");
        assertTrue(host.journeyMap.waypoints().isEmpty());
    }
}
