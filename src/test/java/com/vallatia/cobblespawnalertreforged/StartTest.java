package com.vallatia.cobblespawnalertreforged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.config.WebhookConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubhost.Host;

/** S1, S2: the host starts the mod from fabric.mod.json; its configs, commands and join message exist. */
class StartTest {
    @TempDir
    static Path config;

    @Test
    void startWritesConfigsRegistersCommandsAndGreets() throws Exception {
        Host host = Host.start(config, "Steve", 0, List.of());
        Path dir = config.resolve("CobbleSpawnAlertReforged");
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
        assertTrue(host.player.getMessages().get(0).getString().contains("loaded"));

        host.line("/csar help");
        assertTrue(host.player.getMessages().stream().anyMatch(m -> m.getString().equals("CobbleSpawnAlertReforged - Help")));
    }
}
