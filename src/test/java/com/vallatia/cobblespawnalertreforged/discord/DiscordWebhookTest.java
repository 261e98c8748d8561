/*
 * Starts a DiscordReceiver and a Host whose server.json enables mass outbreaks. Each test then
 * rewrites webhooks.json through webhooks(), triggers an event and reads what the receiver got.
 * received() waits up to 5 seconds for one request and checks its path, so /default and /capture
 * show which configured URL was used; embed() takes the first embed of a body. The receiver's
 * queue is shared, so each test consumes exactly the posts it causes, and a poll(500) that returns
 * null shows nothing further was sent.
 */
package com.vallatia.cobblespawnalertreforged.discord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.vallatia.cobblespawnalertreforged.network.TestWebhookPayload;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.DiscordReceiver;
import stubhost.Host;

/** E1, E2, P4 and the Discord parts of E4–E6: what the webhooks post, received on 127.0.0.1. */
class DiscordWebhookTest {
    @TempDir
    static Path config;
    static DiscordReceiver discord;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        discord = DiscordReceiver.start(0);
        // server.json is written before Host.start so that mass outbreaks are already enabled on
        // the first load.
        Path dir = Files.createDirectories(config.resolve("CobbleSpawnAlertReforged"));
        Files.writeString(dir.resolve("server.json"), "{\"massOutbreaks\": {\"enabled\": true}}");
        host = Host.start(config, "Steve", 4, Host.OPTIONAL_MODS);
    }

    @AfterAll
    static void stop() {
        discord.close();
    }

    /** Rewrites webhooks.json (enabled, default URL, capture URL, plus extra keys) and reloads. */
    private static void webhooks(String extra) throws Exception {
        // extra is spliced raw after the captureAlerts entry, so it must be a valid member list
        // with no trailing comma, for example "enabled": true.
        Files.writeString(config.resolve("CobbleSpawnAlertReforged/webhooks.json"), "{\"discord\": {"
                + "\"defaultWebhookUrl\": \"" + discord.url("/default") + "\","
                + "\"captureAlerts\": {\"webhookUrl\": \"" + discord.url("/capture") + "\"}," + extra + "}}");
        host.line("/csar reload");
    }

    private static JsonObject received(String path) throws Exception {
        // A null after 5000 ms fails the test with the message below instead of a
        // NullPointerException.
        DiscordReceiver.Request request = discord.poll(5000);
        assertNotNull(request, "nothing reached the receiver");
        assertEquals(path, request.path());
        return request.json();
    }

    private static String testButton(String target) {
        // The reply is read from the newest chat line right after send, so the server's answer is
        // expected to be in the player's messages by the time send returns.
        ClientPlayNetworking.send(new TestWebhookPayload(target));
        List<class_2561> messages = host.player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }

    private static JsonObject embed(JsonObject body) {
        return body.getAsJsonArray("embeds").get(0).getAsJsonObject();
    }

    @Test
    void testButtonsPostToEachTargetsWebhook() throws Exception {
        webhooks("\"enabled\": true");
        // Each case is target name, expected path and label. Only capture has its own URL, so
        // every other target is expected at /default.
        String[][] cases = {{"default", "/default", "Default webhook"}, {"spawn", "/default", "Spawn alerts"},
                {"capture", "/capture", "Capture alerts"}, {"outbreak", "/default", "Mass Outbreak alerts"},
                {"safari", "/default", "Safari alerts"}, {"raiddens", "/default", "Raid Dens alerts"}};
        for (String[] c : cases) {
            assertEquals("Test webhook sent.", testButton(c[0]));
            JsonObject body = received(c[1]);
            assertEquals("CSAR webhook test: " + c[2] + " webhook is working.", body.get("content").getAsString());
            assertEquals("CobbleSpawnAlert", body.get("username").getAsString());
        }
    }

    @Test
    void spawnAndCapturePostEmbeds() throws Exception {
        webhooks("\"enabled\": true");
        host.line("spawn mewtwo shiny level=70 at 40 64 12");
        JsonObject spawn = embed(received("/default"));
        assertEquals("Mewtwo", spawn.get("title").getAsString());
        // The sparkle comes first because the spawn is shiny, followed by category, Shiny and
        // level, joined by "•".
        assertEquals("✨ **Legendary** • **Shiny** • **lvl.70**", spawn.get("description").getAsString());
        assertEquals("[{\"name\":\"Nearest\",\"value\":\"**Steve**\",\"inline\":true},"
                + "{\"name\":\"Coords\",\"value\":\"X: 40 • Y: 64 • Z: 12\",\"inline\":true},"
                + "{\"name\":\"Biome\",\"value\":\"**Plains**\",\"inline\":true}]", spawn.get("fields").toString());
        // The thumbnail path includes the shiny folder for a shiny spawn.
        assertTrue(spawn.getAsJsonObject("thumbnail").get("url").getAsString().endsWith("/shiny/mewtwo.png"));

        host.line("capture");
        JsonObject capture = embed(received("/capture"));
        assertEquals("Mewtwo", capture.get("title").getAsString());
        assertTrue(capture.get("description").getAsString().startsWith("**Captured by Steve**\n"));
        assertEquals("**Steve**", capture.getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    void plainContentWhenEmbedsAreOff() throws Exception {
        webhooks("\"enabled\": true, \"useEmbeds\": false");
        host.line("spawn rayquaza level=60 at 15 64 -20");
        // With useEmbeds false, the same facts arrive as newline-separated content ending in a
        // Server line; the capture message leaves out Nearest, Coords and Biome.
        assertEquals("Rayquaza\nLegendary • lvl.60\nNearest: Steve\nCoords: X: 15 • Y: 64 • Z: -20\nBiome: Plains"
                + "\nServer: Cobblemon Server", received("/default").get("content").getAsString());
        host.line("capture");
        assertEquals("Rayquaza\nCaptured by Steve\nLegendary • lvl.60\nServer: Cobblemon Server",
                received("/capture").get("content").getAsString());
    }

    @Test
    void nothingIsSentWhenDiscordOrATargetIsOff() throws Exception {
        webhooks("\"enabled\": false");
        // Turning Discord off disables even the default test, while the in-game spawn alert
        // checked next still appears in chat.
        assertTrue(testButton("default").startsWith("Test webhook unavailable"));
        host.line("spawn mew level=30");
        assertTrue(host.player.getMessages().stream().anyMatch(m -> m.getString().startsWith("[Spawn] Mew ")));
        host.line("capture");
        // Nothing arrives within 500 ms for either the spawn or the capture.
        assertNull(discord.poll(500));

        // sendSpawn off: the spawn target (and its test) is off even though the default URL is set.
        webhooks("\"enabled\": true, \"spawnAlerts\": {\"enabled\": false}");
        assertTrue(testButton("spawn").startsWith("Test webhook unavailable"));
        host.line("spawn buzzwole level=40");
        host.line("capture");
        // The capture target still posts, and the null poll afterwards shows that the Buzzwole
        // spawn itself was not sent.
        assertEquals("Buzzwole", embed(received("/capture")).get("title").getAsString());
        assertNull(discord.poll(500));
    }

    @Test
    void outbreakRaidAndSafariPostTheirEmbeds() throws Exception {
        webhooks("\"enabled\": true");
        host.line("outbreak pikachu 100 64 -40");
        JsonObject outbreak = embed(received("/default"));
        // Title and description are joined into one string so a single assertion covers both.
        assertEquals("Pikachu / **Mass Outbreak Started**", outbreak.get("title").getAsString() + " / "
                + outbreak.get("description").getAsString());
        host.line("raid eevee 5 75 60 64 60 2450");
        JsonObject raid = embed(received("/default"));
        assertEquals("Eevee / **Raid Den Detected**", raid.get("title").getAsString() + " / "
                + raid.get("description").getAsString());
        host.line("safari dungeon_underground 10 64 30 2450");
        JsonObject safari = embed(received("/default"));
        assertEquals("Safari Portal Detected / **Dungeon Underground**", safari.get("title").getAsString() + " / "
                + safari.get("description").getAsString());
    }
}
