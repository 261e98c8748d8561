package com.vallatia.cobblespawnalertreforged.compat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import stubhost.Host;

/** Test helper for the compat tests: config edits and the ids in chat links. */
final class CompatTestSupport {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private CompatTestSupport() {
    }

    /** Edits the server.json written at start, then runs /csar reload. */
    static void editServerConfig(Host host, Path config, Consumer<JsonObject> edit) throws Exception {
        Path file = config.resolve("CobbleSpawnAlertReforged/server.json");
        JsonObject json = GSON.fromJson(Files.readString(file), JsonObject.class);
        edit.accept(json);
        Files.writeString(file, GSON.toJson(json));
        host.line("/csar reload");
    }

    /** The argument of the newest chat link running "/csar command ...", or null. */
    static String linkId(Host host, String command) {
        Pattern pattern = Pattern.compile("run_command /csar " + command + " ([^\\]]+)\\]");
        List<class_2561> messages = host.player.getMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Matcher m = pattern.matcher(messages.get(i).describe());
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    static String lastChat(Host host) {
        List<class_2561> messages = host.player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }
}
