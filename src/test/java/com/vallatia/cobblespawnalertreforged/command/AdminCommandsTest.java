/*
 * Checks the admin-only /csar commands as Alex at op level 4, on one host shared by every test,
 * reading the results from chat and from the client's list of played sounds. text runs one or more
 * input lines and returns only the chat they added, so earlier output never leaks into an
 * assertion. editMain edits main.json on disk by plain string replacement. The edits take effect
 * only after /csar reload. No test order is set, so soundtestPlaysOnTheClientAndRelaysTheResult
 * reloads first and names its sound explicitly rather than relying on the default.
 */
package com.vallatia.cobblespawnalertreforged.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2561;
import stubhost.Host;

/** C1 (with the config files' recovery and migration), C6–C8 run by an admin (op level 4; commands.adminOpLevel is 2 by default). */
class AdminCommandsTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        // Op level 4 is above the default commands.adminOpLevel of 2, so every admin command is
        // allowed.
        host = Host.start(config, "Alex", 4, List.of());
    }

    /**
     * The message count is taken before the lines run, and only the messages after that index are
     * joined with newlines.
     */
    static String text(String... lines) throws Exception {
        int before = host.player.getMessages().size();
        for (String line : lines) {
            host.line(line);
        }
        List<class_2561> all = host.player.getMessages();
        return String.join("\n", all.subList(before, all.size()).stream().map(class_2561::getString).toList());
    }

    /**
     * Sound ids come back as strings in the order they were played, so the last entry is the most
     * recent sound.
     */
    static List<String> sounds() {
        return host.client.method_1483().playedSounds().stream().map(s -> s.method_4775().toString()).toList();
    }

    static void editMain(String from, String to) throws Exception {
        Path main = config.resolve("CobbleSpawnAlertReforged/main.json");
        String json = Files.readString(main);
        // Fails fast when the expected text is missing, for example after the JSON layout changes,
        // instead of silently writing back an unchanged file.
        assertTrue(json.contains(from), from);
        Files.writeString(main, json.replace(from, to));
    }

    @Test
    void reloadReadsTheEditedFiles() throws Exception {
        editMain("\"default\": \"minecraft:entity.ender_dragon.growl\"", "\"default\": \"minecraft:block.note_block.pling\"");
        // The file already names pling, but the running config still plays growl until /csar
        // reload reads the edit.
        text("/csar soundtest");
        assertEquals("minecraft:entity.ender_dragon.growl", sounds().get(sounds().size() - 1));
        assertEquals("[CSAR] Configuration reloaded.", text("/csar reload"));
        text("/csar soundtest");
        assertEquals("minecraft:block.note_block.pling", sounds().get(sounds().size() - 1));

        // This match depends on the pretty-printed layout: a newline followed by four spaces of
        // indentation before "enabled".
        editMain("\"sounds\": {\n    \"enabled\": true", "\"sounds\": {\n    \"enabled\": false");
        int played = sounds().size();
        assertEquals("Sounds are disabled in the server config.", text("/csar reload", "/csar soundtest").split("\n")[1]);
        assertEquals(played, sounds().size());
        // Sounds are switched back on and reloaded so that later tests on this shared host can
        // play sounds again.
        editMain("\"sounds\": {\n    \"enabled\": false", "\"sounds\": {\n    \"enabled\": true");
        text("/csar reload");
    }

    @Test
    void soundtestPlaysOnTheClientAndRelaysTheResult() throws Exception {
        // Reloading first makes the loaded config match what is on disk, whatever another test
        // edited.
        text("/csar reload");
        assertEquals("Played sound: minecraft:block.bell.use", text("/csar soundtest minecraft:block.bell.use"));
        assertEquals("minecraft:block.bell.use", sounds().get(sounds().size() - 1));
        int played = sounds().size();
        // A malformed id and a well-formed id that is not registered get different replies, and
        // neither one plays anything.
        assertEquals("Invalid sound id: Not A Sound!", text("/csar soundtest Not A Sound!"));
        assertEquals("Sound not found: minecraft:no.such.sound", text("/csar soundtest minecraft:no.such.sound"));
        assertEquals(played, sounds().size());
    }

    @Test
    void reloadResetsABrokenFileAndMovesTheLegacyWebhook() throws Exception {
        Path dir = config.resolve("CobbleSpawnAlertReforged");
        Files.writeString(dir.resolve("pokemon.json"), "{ broken");
        // A server.json that holds only the legacy discordWebhook block, so that the reload
        // migrates it.
        Files.writeString(dir.resolve("server.json"), "{\"discordWebhook\": {\"enabled\": false, \"url\": \"http://127.0.0.1:9/old\"}}");
        text("/csar reload");
        // The unreadable file is kept aside under .broken before pokemon.json is rewritten with
        // defaults.
        assertEquals("{ broken", Files.readString(dir.resolve("pokemon.json.broken")));
        assertTrue(Files.readString(dir.resolve("pokemon.json")).contains("\"alwaysAlert\": false"));
        assertTrue(Files.readString(dir.resolve("webhooks.json")).contains("\"defaultWebhookUrl\": \"http://127.0.0.1:9/old\""));
        String server = Files.readString(dir.resolve("server.json"));
        // The rewritten server.json has the default fields and has lost the legacy block, whose
        // URL now lives in webhooks.json.
        assertTrue(server.contains("\"adminOpLevel\": 2") && !server.contains("discordWebhook"), server);
    }

    @Test
    void testSendsAFakeAlert() throws Exception {
        String alert = text("/csar test");
        assertTrue(alert.startsWith("[Spawn] Mewtwo") && alert.contains("(Legendary)") && alert.contains("near Alex"), alert);
    }

    @Test
    void uiModesAreSetSavedAndChecked() throws Exception {
        // The status output marks the current mode with this exact text, "actuel" included.
        assertTrue(text("/csar ui status").contains("• LEGACY_ONLY ← actuel"));
        assertEquals("The info UI mode is already LEGACY_ONLY.", text("/csar ui off"));
        // "on" sets UI_ONLY and "toggle" goes from UI_ONLY back to LEGACY_ONLY.
        assertEquals("Info UI mode changed from LEGACY_ONLY to UI_ONLY.", text("/csar ui on"));
        assertEquals("Info UI mode changed from UI_ONLY to LEGACY_ONLY.", text("/csar ui toggle"));
        assertEquals("Info UI mode changed from LEGACY_ONLY to HYBRID.", text("/csar ui mode hybrid"));
        assertEquals("Unknown UI mode. Use legacy_only, ui_only or hybrid.", text("/csar ui mode banana"));
        assertEquals("Render mode changed from MODEL_3D to SPRITE_2D.", text("/csar ui rendermode sprite_2d"));
        assertEquals("Unknown render mode. Use sprite_2d or model_3d.", text("/csar ui rendermode banana"));
        assertTrue(text("/csar ui rendermode").contains("Current render mode: SPRITE_2D"));
        String json = Files.readString(config.resolve("CobbleSpawnAlertReforged/main.json"));
        // Both changes are saved to main.json, with mode written directly before renderMode.
        assertTrue(json.contains("\"mode\": \"HYBRID\",\n    \"renderMode\": \"SPRITE_2D\""));
    }
}
