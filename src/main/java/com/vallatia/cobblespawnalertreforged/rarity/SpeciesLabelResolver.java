package com.vallatia.cobblespawnalertreforged.rarity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/**
 * Lazily indexes the "labels" array of each species JSON inside the cobblemon mod, keyed as
 * "cobblemon:" plus the lowercased file name, and turns the labels into a Category.
 */
public final class SpeciesLabelResolver {
    /**
     * volatile for the double-checked load in ensureLoaded. It is set only after CATEGORIES has
     * been filled.
     */
    private static volatile boolean loaded = false;
    private static final Map<String, Category> CATEGORIES = new HashMap<>();

    private SpeciesLabelResolver() {
    }

    /**
     * Accepts "cobblemon:mewtwo" and "mewtwo" in any case. Never returns null: an unknown or
     * unlabelled species, or unreadable Cobblemon data, gives NONE.
     */
    public static Category categoryFor(String speciesId) {
        ensureLoaded();
        if (speciesId == null || speciesId.isBlank()) {
            return Category.NONE;
        }

        String key = speciesId.trim().toLowerCase(Locale.ROOT);
        if (!key.contains(":")) {
            key = "cobblemon:" + key;
        }

        return CATEGORIES.getOrDefault(key, Category.NONE);
    }

    /**
     * Loads once under the CATEGORIES lock, walking the same roots as CobblemonEvYieldResolver. A
     * missing cobblemon mod or a failed walk still sets loaded, so loading is never retried.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }

        synchronized (CATEGORIES) {
            if (loaded) {
                return;
            }

            Optional<ModContainer> mod = FabricLoader.getInstance().getModContainer("cobblemon");
            if (mod.isEmpty()) {
                loaded = true;
                return;
            }

            for (Path root : mod.get().getRootPaths()) {
                Path speciesRoot = root.resolve("data").resolve("cobblemon").resolve("species");
                if (!Files.exists(speciesRoot)) {
                    continue;
                }

                // An IOException abandons only this root. Files already read stay indexed.
                try (Stream<Path> stream = Files.walk(speciesRoot)) {
                    stream
                            .filter(Files::isRegularFile)
                            .filter(path -> path.toString().endsWith(".json"))
                            .forEach(SpeciesLabelResolver::loadSpeciesFile);
                } catch (IOException ignored) {
                }
            }

            loaded = true;
        }
    }

    /**
     * Any read or parse error silently drops the whole file. The first file seen for a species
     * name wins.
     */
    private static void loadSpeciesFile(Path file) {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            String fileName = file.getFileName().toString();
            String speciesId = "cobblemon:" + fileName.substring(0, fileName.length() - 5).toLowerCase(Locale.ROOT);

            Set<String> labels = new HashSet<>();
            JsonArray labelsArray = root.getAsJsonArray("labels");
            if (labelsArray != null) {
                for (JsonElement el : labelsArray) {
                    if (el.isJsonPrimitive()) {
                        labels.add(el.getAsString().trim().toLowerCase(Locale.ROOT));
                    }
                }
            }

            CATEGORIES.putIfAbsent(speciesId, categoryOf(labels));
        } catch (Exception ignored) {
        }
    }

    /**
     * The first Category in declaration order whose id is a label wins, so a species labelled
     * both legendary and paradox is LEGENDARY.
     */
    private static Category categoryOf(Set<String> labels) {
        for (Category category : Category.values()) {
            if (labels.contains(category.id())) {
                return category;
            }
        }
        return Category.NONE;
    }
}
