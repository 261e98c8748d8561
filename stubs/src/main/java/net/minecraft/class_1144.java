// Stand-in for Minecraft 1.21.1 SoundManager (intermediary net.minecraft.class_1144): knows a list of sound ids and "plays" sounds by printing them.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The known ids come from {@code stub-sounds.txt} on the classpath (one id a line, {@code #} comments). */
public class class_1144 {
    private final Map<class_2960, class_1146> sounds = new LinkedHashMap<>();
    private final List<class_1109> played = new ArrayList<>();

    public class_1144() {
        try (InputStream in = class_1144.class.getClassLoader().getResourceAsStream("stub-sounds.txt")) {
            if (in == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                class_2960 id = class_2960.method_12829(line.trim());
                if (!line.isBlank() && !line.startsWith("#") && id != null) {
                    sounds.put(id, new class_1146());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** get: the sound set of a known id, or null. */
    public class_1146 method_4869(class_2960 id) {
        return sounds.get(id);
    }

    /** getKeys: every known id. */
    public Collection<class_2960> method_4864() {
        return Collections.unmodifiableCollection(sounds.keySet());
    }

    /** play: prints the sound and keeps it; an unknown id is not played (the game only logs a warning). */
    public void method_4873(class_1109 sound) {
        if (!sounds.containsKey(sound.method_4775())) {
            System.out.println("[sound] unknown sound " + sound.method_4775());
            return;
        }
        played.add(sound);
        System.out.println("[sound] " + sound.method_4775() + " volume=" + sound.method_4781() + " pitch=" + sound.method_4782());
    }

    /** Host: the sounds played so far, oldest first. */
    public List<class_1109> playedSounds() {
        return Collections.unmodifiableList(played);
    }
}
