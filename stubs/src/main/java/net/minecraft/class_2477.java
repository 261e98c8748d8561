// Stand-in for Minecraft 1.21.1 Language (intermediary net.minecraft.class_2477): en_us translations from the classpath.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads every {@code assets/<namespace>/lang/en_us.json} on the classpath once. The assets folders are
 * found through the {@code assets/} roots the class loader reports (directories and jars).
 */
public class class_2477 {
    private static class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    /** getInstance: loaded on first use. */
    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477(load());
        }
        return instance;
    }

    /** get(key): the key itself when missing, as in the game. */
    public String method_48307(String key) {
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = class_2477.class.getClassLoader();
        try {
            for (String namespace : namespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                            // Values that are not strings are skipped here; the game rejects such
                            // a file, and it also rewrites %d and %f style tokens to %s, which
                            // this stub does not.
                            if (e.getValue().isJsonPrimitive()) {
                                map.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The game logs a file it cannot read and goes on; this stub fails the first
            // getInstance call instead.
            throw new IllegalStateException("Cannot load en_us translations", e);
        }
        return map;
    }

    /** The namespaces under every {@code assets/} root on the classpath (folders and jars). */
    private static Set<String> namespaces(ClassLoader loader) throws Exception {
        Set<String> names = new TreeSet<>();
        Enumeration<URL> roots = loader.getResources("assets/");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
                for (File dir : dirs == null ? new File[0] : dirs) {
                    names.add(dir.getName());
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) root.openConnection();
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    jar.stream().map(JarEntry::getName)
                            .filter(n -> n.startsWith("assets/") && n.endsWith("/lang/en_us.json"))
                            .forEach(n -> names.add(n.substring(7, n.indexOf('/', 7))));
                }
            }
        }
        return names;
    }
}
