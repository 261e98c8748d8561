/*
 * With none of the optional mods, the mod still starts and outbreaks are enabled in config.
 * Outbreak, raid and safari events plus 100 ticks then add no chat at all. A classic spawn still
 * opens the info screen, but that screen shows no visible Waypoint button.
 */
package com.vallatia.cobblespawnalertreforged.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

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
    void modStartsAndIgnoresTheirEventsAndOffersNoWaypoint() throws Exception {
        Host host = Host.start(config, "Steve", 4, List.of());
        // Outbreaks are switched on, so the missing chat shows the mod itself is absent and not
        // merely disabled.
        CompatTestSupport.editServerConfig(host, config, json -> json.getAsJsonObject("massOutbreaks").addProperty("enabled", true));

        int before = host.player.getMessages().size();
        host.line("outbreak mewtwo 30 64 10 20");
        host.line("raid mewtwo 5 70 40 64 10 1200");
        host.line("safari dungeon_underground 30 64 -20 6000");
        host.line("tick 100");
        assertEquals(before, host.player.getMessages().size());

        host.line("spawn rayquaza at 60 64 10");
        // The info screen is opened with the id taken from the spawn's "tp" link.
        host.line("/csar ui " + CompatTestSupport.linkId(host, "tp"));
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
        assertTrue(host.client.screenTexts(-1, -1).stream().noneMatch(t -> t.visible() && t.text().equals("Waypoint")));
    }
}
