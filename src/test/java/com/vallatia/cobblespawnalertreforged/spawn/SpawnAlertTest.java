/*
 * Runs one shared Host with no optional mods and checks spawn alert lines, their filters, alert
 * history, despawn notices, the SILENT profile and the species-to-category lookup. The first test
 * is a single ordered script. Its later steps depend on the level filter and
 * ignoreNonNaturalSpawns being written into main.json and reloaded partway through, and on Pikachu
 * being the newest alerted Pokémon when "unload" runs. last() renders the newest message with
 * describe(), whose [click: ...] and [hover: ...] markers let the regex checks see link actions.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver;
import com.vallatia.cobblespawnalertreforged.ui.AlertHistoryScreen;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** E1 spawn alerts and E3 despawn notices, from the host's spawn/unload/tick events. */
class SpawnAlertTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start(config, "Steve", 4, List.of());
    }

    @Test
    void alertsFilterByLevelAndWorldAndKeepHistory() throws Exception {
        host.line("player Alex nether");
        class_3222 alex = host.server.method_3760().method_14571().get(1);
        // Alex's join messages are counted so that any later growth can be blamed on an alert.
        int joinLines = alex.getMessages().size();

        host.line("spawn pidgey shiny");
        String pidgey = last(host.player);
        assertTrue(pidgey.startsWith("[Spawn] Pidgey [click: open_url https://www.cobbledex.info/mon/pidgey] [hover: IVs"), pidgey);
        // Without "at", the alert shows [20, 64, 0]; the tpplayer and tp links each carry a
        // 12-character id.
        assertTrue(pidgey.matches("(?s).*✨ Lv\\. 50 • near Steve \\[click: run_command /csar tpplayer \\w{12}].*"
                + "\\[20, 64, 0] \\[click: run_command /csar tp \\w{12}].*Plains"), pidgey);
        host.line("spawn mewtwo");
        assertTrue(last(host.player).contains("(Legendary) [click: run_command /csar glow"));
        // Two sounds have played by now, one for each of the two alerts so far.
        assertEquals(2, host.client.method_1483().playedSounds().size());
        assertEquals(joinLines, alex.getMessages().size(), "sameDimensionOnly: nothing reaches the nether");

        Path main = config.resolve("CobbleSpawnAlertReforged/main.json");
        // This rewrites enabled false with minLevel 1 into enabled true with minLevel 10 and sets
        // ignoreNonNaturalSpawns to true. If the written file does not match these patterns,
        // nothing changes and the filter checks below fail.
        Files.writeString(main, Files.readString(main).replaceFirst(
                "\"levelFilter\": \\{\\s*\"enabled\": false,\\s*\"minLevel\": 1", "\"levelFilter\": {\"enabled\": true, \"minLevel\": 10")
                .replace("\"ignoreNonNaturalSpawns\": false", "\"ignoreNonNaturalSpawns\": true"));
        host.line("/csar reload");
        int before = host.player.getMessages().size();
        host.line("spawn pikachu shiny level=5");
        // Level 5 is below minLevel 10, so no message is added.
        assertEquals(before, host.player.getMessages().size());
        // Level 10 passes, which shows that minLevel is inclusive.
        host.line("spawn pikachu shiny level=10 at 40 64 40");
        assertTrue(last(host.player).contains("Pikachu"));

        host.line("/csar history");
        assertInstanceOf(AlertHistoryScreen.class, host.client.field_1755);
        List<String> names = List.of("Pikachu", "Mewtwo", "Pidgey");
        assertEquals(names, host.client.screenTexts(-1, -1).stream().filter(t -> t.visible() && names.contains(t.text()))
                .map(t -> t.text()).toList(), "newest first, the filtered spawn left out");

        // E3: an alerted Pokémon that unloads gets its notice after 10 ticks, not before.
        host.line("unload");
        host.line("tick 9");
        assertFalse(last(host.player).contains("despawned"));
        host.line("tick");
        // The notice arrives on the tenth tick after unload, since nine ticks produced nothing.
        assertEquals("Pikachu has despawned.", last(host.player));
        before = host.player.getMessages().size();
        // 44 64 44 lies in the same 16-block chunk as 40 64 40 (40/16 = 44/16 = 2), so the same
        // species there is held back.
        host.line("spawn pikachu shiny level=10 at 44 64 44");
        assertEquals(before, host.player.getMessages().size(), "anti-spam: the species alerted in this chunk moments ago");
        host.line("spawn rayquaza battle");
        assertEquals(before, host.player.getMessages().size(), "a battle's Pokémon is no natural spawn");

        // The SILENT profile (personal config screen: Profile, Silent, Save) gets the info screen, no chat.
        host.line("/csar config");
        // These fixed screen coordinates select positions in the personal config screen, so
        // changing its layout breaks them.
        host.line("click 510 151");
        host.line("click 510 289");
        host.line("click 325 408");
        before = host.player.getMessages().size();
        host.line("spawn mew at -40 64 -40");
        assertEquals(before, host.player.getMessages().size());
        assertInstanceOf(PokemonInfoScreen.class, host.client.field_1755);
    }

    @Test
    void categoriesComeFromCobblemonSpeciesLabels() {
        // categoryFor accepts ids with or without the namespace and in any letter case; an unknown
        // species gives NONE, not an error.
        assertEquals(Category.LEGENDARY, SpeciesLabelResolver.categoryFor("cobblemon:mewtwo"));
        assertEquals(Category.MYTHICAL, SpeciesLabelResolver.categoryFor("Mew"));
        assertEquals(Category.ULTRA_BEAST, SpeciesLabelResolver.categoryFor("buzzwole"));
        assertEquals(Category.PARADOX, SpeciesLabelResolver.categoryFor("COBBLEMON:IronValiant"));
        assertEquals(Category.NONE, SpeciesLabelResolver.categoryFor("pidgey"));
        assertEquals(Category.NONE, SpeciesLabelResolver.categoryFor("cobblemon:notamon"));
    }

    /**
     * This helper is package-private so that CaptureTest can reuse it on any player.
     */
    static String last(class_3222 player) {
        return player.getMessages().get(player.getMessages().size() - 1).describe();
    }
}
