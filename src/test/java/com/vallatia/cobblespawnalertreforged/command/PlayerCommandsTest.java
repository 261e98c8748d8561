/*
 * Checks the player-facing /csar commands as Steve at op level 0, on one shared host. They cover
 * the per-player config mode and Pokémon list, glow links, per-player alert and sound switches,
 * and the refusal of admin commands. run returns a copy of the chat lines that its inputs added,
 * and text joins them into one string. sounds counts played sounds, so a test can compare the
 * count before and after a spawn. The switch tests end with a reset, and the config test resets
 * its mode and clears its list.
 */
package com.vallatia.cobblespawnalertreforged.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2561;
import net.minecraft.class_268;
import stubhost.Host;

/** C4's subcommands, C9–C11 and the admin commands refused, run by a player at op level 0 (C2 is in StartTest). */
class PlayerCommandsTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        // Op level 0 is below the admin level, so admin subcommands fail.
        host = Host.start(config, "Steve", 0, List.of());
    }

    /** Runs the input lines; returns the chat lines they brought. */
    static List<class_2561> run(String... lines) throws Exception {
        int before = host.player.getMessages().size();
        for (String line : lines) {
            host.line(line);
        }
        List<class_2561> all = host.player.getMessages();
        // List.copyOf takes a snapshot, so messages that arrive later never change a returned
        // result.
        return List.copyOf(all.subList(before, all.size()));
    }

    static String text(String... lines) throws Exception {
        return String.join("\n", run(lines).stream().map(class_2561::getString).toList());
    }

    /**
     * Only the count is used, since the tests check whether a sound was played, not which one.
     */
    static int sounds() {
        return host.client.method_1483().playedSounds().size();
    }

    @Test
    void configModeAndPokemonList() throws Exception {
        // The player mode accepts server_default as well as the three modes the admin command
        // takes.
        assertEquals("Unknown mode. Use server_default, legacy_only, ui_only or hybrid.", text("/csar config mode banana"));
        assertTrue(text("/csar config mode hybrid", "/csar config status").contains("Effective mode: HYBRID"));
        text("/csar config reset");
        // After a reset the effective mode falls back to the server default, LEGACY_ONLY.
        assertTrue(text("/csar config status").contains("Effective mode: LEGACY_ONLY"));

        assertTrue(run("spawn ditto at 120 64 0").isEmpty());
        assertEquals("Ditto added to your list.", text("/csar config pokemon add cobblemon:ditto"));
        assertTrue(text("spawn ditto at 140 64 0").startsWith("[Spawn] Ditto"), "a listed species is announced");
        List<class_2561> list = run("/csar config pokemon list");
        assertEquals("• Ditto (cobblemon:ditto)", list.get(1).getString());
        // The command behind the list line's click action is run as input, exactly as a player
        // clicking the line would.
        String click = list.get(1).method_10866().method_10970().method_10844();
        assertEquals("Ditto removed from your list.", text(click));
        // The same remove link run a second time finds nothing to remove.
        assertEquals("Ditto is not in your list.", text(click));
        // pidgeot is given without a namespace, and clear still leaves the list empty.
        assertTrue(text("/csar config pokemon add pidgeot", "/csar config pokemon clear", "/csar config pokemon")
                .contains("No specific Pokémon yet."));
    }

    @Test
    void adminCommandsAreRefused() throws Exception {
        int played = sounds();
        Object screen = host.client.field_1755;
        // Every one of these fails at argument parsing with "Incorrect argument", not with a
        // permission reply.
        for (String admin : List.of("/csar reload", "/csar server", "/csar test", "/csar soundtest minecraft:block.bell.use",
                "/csar ui on", "/csar ui mode hybrid")) {
            assertTrue(text(admin).startsWith("Incorrect argument for command"), admin);
        }
        // Bare "/csar ui" is the one case that is refused with a permission message instead.
        assertEquals("You don't have permission to do that.", text("/csar ui"));
        assertEquals(played, sounds());
        // The refused commands neither play a sound nor change the current screen.
        assertSame(screen, host.client.field_1755);
    }

    @Test
    void glowTogglesTheSpawnsTeam() throws Exception {
        class_2561 alert = run("spawn mewtwo level=70 at 20 64 0").get(0);
        // The glow link is taken from whichever part of the alert carries a click command starting
        // with "/csar glow ".
        String glow = alert.method_10855().stream().map(t -> t.method_10866().method_10970())
                .filter(c -> c != null && c.method_10844().startsWith("/csar glow ")).findFirst().orElseThrow().method_10844();
        assertEquals("Glow enabled.", text(glow));
        class_268 team = host.server.method_3845().method_1153("csar_glow_gold");
        // Glow on adds exactly one entry to the csar_glow_gold team, and glow off empties it
        // again.
        assertEquals(1, team.method_1204().size());
        assertEquals("Glow disabled.", text(glow));
        assertTrue(team.method_1204().isEmpty());
        // Once the host unloads the spawn, its glow link gives the same reply as an id that never
        // existed.
        host.line("unload");
        assertEquals("This Pokémon is no longer there.", text(glow));
        assertEquals("This Pokémon is no longer there.", text("/csar glow nosuchid"));
    }

    @Test
    void alertSwitchesDecideWhichSpawnsAreAnnounced() throws Exception {
        // shiny is only a variant and legendary only a category, so each is refused under the
        // other kind.
        assertEquals("Unknown type.", text("/csar alerts category shiny off"));
        assertEquals("Unknown type.", text("/csar alerts variant legendary on"));
        assertEquals("Unknown type.", text("/csar alerts preview category banana"));
        assertEquals("Alerts for Legendary disabled.", text("/csar alerts category legendary off"));
        assertTrue(text("/csar alerts status").contains("Legendary : off"));
        assertTrue(run("spawn rayquaza at 40 64 40").isEmpty());
        // Mew is still announced, so the legendary switch did not silence every spawn.
        assertTrue(text("spawn mew at 40 64 40").startsWith("[Spawn] Mew"));
        assertEquals("Alerts for Shiny disabled.", text("/csar alerts variant shiny toggle"));
        assertTrue(run("spawn pidgey shiny at 40 64 40").isEmpty());
        // Preview still shows the alert even though the shiny variant is switched off.
        assertTrue(text("/csar alerts preview variant shiny").startsWith("[Spawn] Pidgey"));
        assertEquals("All alert settings reset to defaults.", text("/csar alerts reset"));
        // Toggling right after the reset turns alerts off, which shows that the defaults leave
        // alerts on.
        assertEquals("Alerts disabled.", text("/csar alerts toggle"));
        assertEquals("Alerts enabled.", text("/csar alerts on"));
        assertTrue(text("spawn mewtwo at 40 64 40").startsWith("[Spawn] Mewtwo"));
        assertEquals("Alerts disabled.", text("/csar alerts off"));
        assertTrue(run("spawn buzzwole at 40 64 40").isEmpty());
        assertEquals("Alerts enabled.", text("/csar alerts toggle"));
        assertTrue(text("spawn ironvaliant at 40 64 40").startsWith("[Spawn] Iron Valiant"));
    }

    @Test
    void soundSwitchesSilenceAlertsButKeepTheChatLine() throws Exception {
        assertEquals("Unknown type.", text("/csar sound category alpha off"));
        assertEquals("Unknown type.", text("/csar sound variant paradox off"));
        assertEquals("Sound for Legendary disabled.", text("/csar sound category legendary off"));
        assertEquals("Sound for Shiny disabled.", text("/csar sound variant shiny off"));
        // This count is the baseline: the chat lines below must appear without any new sound.
        int played = sounds();
        assertTrue(text("spawn mewtwo at 80 64 80").startsWith("[Spawn] Mewtwo"));
        assertTrue(text("spawn pidgey shiny at 80 64 80").startsWith("[Spawn] Pidgey"));
        assertEquals(played, sounds());
        assertEquals("Category sounds reset to defaults.", text("/csar sound category reset"));
        assertEquals("Alert sounds disabled.", text("/csar sound off"));
        assertTrue(text("/csar sound status").contains("Sound : off"));
        // Category sounds were reset to their defaults, but the master sound switch is off, so
        // Rayquaza stays silent.
        text("spawn rayquaza at 80 64 80");
        assertEquals(played, sounds());
        assertEquals("Alert sounds enabled.", text("/csar sound on"));
        assertEquals("Alert sounds disabled.", text("/csar sound toggle"));
        assertEquals("All sound settings reset to defaults.", text("/csar sound reset"));
        text("spawn mew at 80 64 80");
        // After the full reset, one announced spawn plays exactly one sound.
        assertEquals(played + 1, sounds());
    }
}
