/*
 * Drives the player's personal config screen and the server config hub through clicks and typed
 * lines on one shared host. It then checks the chat replies and the JSON files that each save
 * writes. ScreenInput finds drawn labels by text and position, and visit walks the sidebar
 * sections. Each test changes values, checks what is shown, saves, reads the file and then
 * confirms that spawns or permissions follow the saved setting. The hub test ends by raising the
 * admin op level above the player's own, so its last save runs as a non-admin.
 */
package com.vallatia.cobblespawnalertreforged;

import static com.vallatia.cobblespawnalertreforged.ScreenInput.assertNoRawKeys;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.click;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.clickFieldUnder;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.clickValueOf;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.openEveryGroup;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.texts;
import static com.vallatia.cobblespawnalertreforged.ScreenInput.valueOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vallatia.cobblespawnalertreforged.ui.ConfigHubScreen;
import com.vallatia.cobblespawnalertreforged.ui.PlayerConfigScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** C4 and U3 with P2, C5 and U4 with P3 and P4: the personal config screen and the config hub, their saves and the webhook test. */
class ConfigScreensTest {
    /**
     * This field is static, so JUnit gives both tests one directory. Together with the shared
     * host, whatever one test saves is still there when the other runs.
     */
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        // Op level 2 is the default admin level, so the hub can raise it above this player.
        host = Host.start(config, "Steve", 2, Host.OPTIONAL_MODS);
    }

    /**
     * Callers match substrings such as "cooldownSeconds": 11, so their checks depend on the exact
     * spacing of the written JSON.
     */
    private static String file(String name) throws Exception {
        return Files.readString(config.resolve("CobbleSpawnAlertReforged").resolve(name));
    }

    /**
     * This throws when the player has no messages, so it is only called right after an action that
     * replies.
     */
    private static String lastChat() {
        List<class_2561> messages = host.player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }

    /** Clicks each sidebar entry (opening its group first when given) and every group of its section. */
    private static int visit(String group, String... sections) {
        // A negative minX limits the click to texts left of x 300, the sidebar, so a group header
        // of the same name on the right is not hit.
        if (group != null) {
            click(host, group, -300);
        }
        for (String section : sections) {
            click(host, section, -300);
            // A breadcrumb ending in " > section" proves the click switched sections, and
            // openEveryGroup must then find at least one group.
            assertTrue(texts(host).stream().anyMatch(t -> t.endsWith(" > " + section)), section);
            assertTrue(openEveryGroup(host) > 0, section);
        }
        return sections.length;
    }

    @Test
    void personalConfigVisitsEverySectionSavesResetsAndCloses() throws Exception {
        host.line("/csar config");
        assertInstanceOf(PlayerConfigScreen.class, host.client.field_1755);
        assertNoRawKeys(host);
        int sections = visit(null, "Sounds", "Display", "Alerts") + visit("Pokémon", "Specific Pokémon")
                + visit("Compatibility", "CobbleSafari", "Mass Outbreaks", "Raid Dens", "JourneyMap", "Non-natural spawns");
        // The three visit calls cover 3 + 1 + 5 sections.
        assertEquals(9, sections);

        visit("General", "Alerts");
        click(host, "Categories", 300);
        // Button 0 flips On to Off. Reset restores On because nothing has been saved yet, and the
        // second click sets Off again for the later save.
        clickValueOf(host, "Mythical :", 0);
        assertEquals("Off", valueOf(host, "Mythical :"));
        assertTrue(texts(host).contains("Unsaved changes"));
        click(host, "Reset");
        assertEquals("On", valueOf(host, "Mythical :"));
        clickValueOf(host, "Mythical :", 0);
        click(host, "Custom message", 300);
        clickValueOf(host, "Use custom message :", 0);
        clickFieldUnder(host, "Custom message");
        host.line("type {pokemon} here!");
        // The saved message is "{pokemon} here", so this key removed the trailing "!" typed just
        // before.
        host.line("key 259");
        // Typing on after a preset click reaches no hidden field: the preset is what is saved.
        click(host, "Compatibility", -300);
        click(host, "CobbleSafari", -300);
        click(host, "Sound", 300);
        clickFieldUnder(host, "Safari portal sound id");
        host.line("type abc");
        click(host, "Sound preset : Custom (not found)");
        host.line("type xyz");
        click(host, "Save");
        assertEquals("Your settings were saved.", lastChat());
        String saved = file("player_alert_settings.json");
        assertTrue(saved.contains("\"MYTHICAL\": false") && saved.contains("\"customPokemonMessage\": \"{pokemon} here\"")
                && saved.contains("\"customSound\": \"minecraft:entity.experience_orb.pickup\""), saved);

        // The species field keeps its cursor while it is edited.
        click(host, "Pokémon", -300);
        click(host, "Specific Pokémon", -300);
        click(host, "Pokémon list", 300);
        clickFieldUnder(host, "Species (name or id)");
        host.line("type pchu");
        // The field holds pchu with the cursor at its end. Three moves left put the cursor after
        // the p, so typing ika gives pikachu.
        for (int i = 0; i < 3; i++) {
            host.line("key 263");
        }
        host.line("type ika");
        assertTrue(texts(host).contains("pikachu"), texts(host).toString());
        click(host, "Back");
        // Back closes the screen completely instead of opening another one.
        assertNull(host.client.field_1755);

        // Comparing message counts catches any alert at all, not only a last line that names the
        // species.
        int before = host.player.getMessages().size();
        host.line("spawn mew");
        assertEquals(before, host.player.getMessages().size(), "no alert for a mythical once switched off");
    }

    @Test
    void configHubSavesEachConfigTestsTheWebhookAndIgnoresNonAdmins() throws Exception {
        host.line("/csar server");
        assertInstanceOf(ConfigHubScreen.class, host.client.field_1755);
        int sections = visit(null, "Alerts", "Display", "Sounds", "Pokémon click", "GG", "Glow", "Anti-spam", "Info screen")
                + visit("Pokémon", "Default rule", "Specific Pokémon") + visit("Server", "Teleport", "Commands", "History")
                + visit("Webhooks", "Discord") + visit("Compatibility", "CobbleSafari", "Mass Outbreaks", "Raid Dens", "Non-natural spawns");
        // The five visit calls cover 8 + 2 + 3 + 1 + 4 sections.
        assertEquals(18, sections);

        visit("General", "Anti-spam");
        click(host, "General", 300);
        // A left click raises the cooldown from 10 to 11, and the right click below lowers it back
        // to 10. Reset then shows 11, so Reset returns to the last saved value, not the default.
        clickValueOf(host, "Cooldown (seconds) :", 0);
        click(host, "Save");
        assertEquals("Main config saved.", lastChat());
        assertTrue(file("main.json").contains("\"cooldownSeconds\": 11"));
        clickValueOf(host, "Cooldown (seconds) :", 1);
        assertEquals("10", valueOf(host, "Cooldown (seconds) :"));
        click(host, "Reset");
        assertEquals("11", valueOf(host, "Cooldown (seconds) :"));

        visit("Pokémon", "Default rule");
        click(host, "General", 300);
        clickValueOf(host, "Always alert :", 0);
        click(host, "Save");
        assertEquals("Pokémon config saved.", lastChat());
        // This notice is read from the client player's own message list, not from host.player's
        // messages as lastChat does.
        List<class_2561> local = host.client.field_1724.messages();
        assertEquals("Default Pokémon alerts are on: every Pokémon spawn will now be announced.", local.get(local.size() - 1).getString());
        assertTrue(file("pokemon.json").contains("\"alwaysAlert\": true"));
        host.line("spawn pidgey");
        assertTrue(lastChat().contains("Pidgey"), "the default rule now announces every species");

        // Moving the cursor in the species field keeps it where it was moved.
        click(host, "Specific Pokémon", -300);
        click(host, "Pokémon list", 300);
        clickFieldUnder(host, "Species");
        // The field holds pikchu, and three moves left put the cursor after pik, so typing a gives
        // pikachu.
        host.line("type pikchu");
        for (int i = 0; i < 3; i++) {
            host.line("key 263");
        }
        host.line("type a");
        assertTrue(texts(host).contains("pikachu"), texts(host).toString());

        visit("Compatibility", "Mass Outbreaks");
        click(host, "General", 300);
        clickValueOf(host, "Outbreak alerts :", 0);
        click(host, "Save");
        assertEquals("Server config saved.", lastChat());
        // (?s) lets .* cross line breaks, and "enabled": true must follow the massOutbreaks brace
        // with only whitespace between them.
        assertTrue(file("server.json").matches("(?s).*\"massOutbreaks\": \\{\\s*\"enabled\": true.*"));

        visit("Webhooks", "Discord");
        click(host, "General", 300);
        clickValueOf(host, "Webhooks enabled :", 0);
        click(host, "URL");
        clickFieldUnder(host, "Default webhook");
        host.line("type http://127.0.0.1:9/api/webhooks/1/test");
        // No Save is clicked here, yet webhooks.json holds the typed URL once Test has run.
        click(host, "Test");
        assertEquals("Test webhook sent.", lastChat());
        assertTrue(file("webhooks.json").contains("\"defaultWebhookUrl\": \"http://127.0.0.1:9/api/webhooks/1/test\""));

        visit("Server", "Commands");
        click(host, "General", 300);
        // This raises the admin level from 2 to 3, above the player's op level of 2, so the hub
        // saves that follow are refused.
        clickValueOf(host, "Admin op level :", 0);
        click(host, "Save");
        assertTrue(file("server.json").contains("\"adminOpLevel\": 3"));
        int messages = host.player.getMessages().size();
        visit("General", "Anti-spam");
        click(host, "General", 300);
        clickValueOf(host, "Cooldown (seconds) :", 0);
        click(host, "Save");
        // Had this save been written, the click would have made the cooldown 12. The file still
        // says 11, and no chat message was added.
        assertTrue(file("main.json").contains("\"cooldownSeconds\": 11"), "a non-admin's save is not written");
        assertEquals(messages, host.player.getMessages().size());
    }
}
