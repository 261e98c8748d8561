package com.vallatia.cobblespawnalertreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.config.WebhookConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** S1, S2, C2: the host starts the mod from fabric.mod.json; its configs, player settings, commands and join message. */
class StartTest {
    @TempDir
    static Path config;

    @Test
    void startWritesConfigsLoadsPlayerSettingsGreetsAndHelps() throws Exception {
        Path dir = Files.createDirectories(config.resolve("CobbleSpawnAlertReforged"));
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        // A key that is no UUID is skipped; the other players still load.
        Files.writeString(dir.resolve("player_alert_settings.json"),
                "{\"players\": {\"not-a-uuid\": {}, \"" + steve + "\": {\"enabled\": false}}}");
        Host host = Host.start(config, "Steve", 4, List.of());
        // The bundled defaults hold exactly the code's defaults, as the mod's Gson writes them,
        // and the start wrote them unchanged.
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        Map<String, Object> defaults = Map.of("main.json", new MainConfig(), "server.json", new ServerConfig(),
                "pokemon.json", new PokemonConfig(), "webhooks.json", new WebhookConfig());
        for (var entry : defaults.entrySet()) {
            try (var bundled = StartTest.class.getResourceAsStream("/default_configs/cobblespawnalertreforged/" + entry.getKey())) {
                String text = new String(bundled.readAllBytes(), StandardCharsets.UTF_8);
                assertEquals(gson.toJson(entry.getValue()), text, entry.getKey());
                assertEquals(text, Files.readString(dir.resolve(entry.getKey())), entry.getKey());
            }
        }
        List<class_2561> messages = host.player.getMessages();
        assertEquals("CobbleSpawnAlertReforged loaded.", messages.get(0).getString());

        host.line("/csar alerts status");
        host.line("/csar help");
        String chat = String.join("\n", messages.stream().map(class_2561::getString).toList());
        assertTrue(chat.contains("• Alerts : off\n") && chat.contains("\n• /csar alerts status - Show your alert settings"), chat);

        // With showWorldLoadChatMessage off, the next join gets no message.
        Path main = dir.resolve("main.json");
        Files.writeString(main, Files.readString(main).replace("\"showWorldLoadChatMessage\": true", "\"showWorldLoadChatMessage\": false"));
        host.line("/csar reload");
        int before = messages.size();
        NetworkingImpl.join(host.player, host.server);
        assertEquals(before, messages.size());

        // A settings file that is no JSON loads as empty: Steve is back on the default settings.
        Files.writeString(dir.resolve("player_alert_settings.json"), "{\"players\": {");
        PlayerAlertSettingsManager.load();
        host.line("/csar alerts status");
        assertTrue(messages.stream().skip(before).anyMatch(m -> m.getString().equals("• Alerts : on")));
        // It is kept aside, so the next save does not erase the players it holds.
        host.line("/csar alerts off");
        assertEquals("{\"players\": {", Files.readString(dir.resolve("player_alert_settings.json.broken")));
    }
}
