package com.vallatia.cobblespawnalertreforged;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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
        for (String file : List.of("main.json", "server.json", "pokemon.json", "webhooks.json")) {
            assertTrue(Files.isRegularFile(dir.resolve(file)), file);
        }
        assertTrue(host.player.getMessages().get(0).getString().contains("loaded"));

        host.line("/csar help");
        assertTrue(host.player.getMessages().stream().anyMatch(m -> m.getString().equals("CobbleSpawnAlertReforged - Help")));
    }
}
