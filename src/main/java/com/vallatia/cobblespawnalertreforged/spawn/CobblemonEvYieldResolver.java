/*
 * Looks up EV yields for a species and form by reading the Cobblemon species JSON files shipped in
 * that mod's resources. The first call to resolve loads every file under data/cobblemon/species
 * into SPECIES, and every later call reads that map. For each lookup, an explicitly named form is
 * tried first, then a match on the active aspects, then the species base yield, and finally ZERO.
 * A malformed file, or a missing Cobblemon mod, never raises an error here; the species it would
 * have added simply resolves to ZERO.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class CobblemonEvYieldResolver {
    /**
     * Volatile so that a thread which sees true also sees the map as filled in by the loading
     * thread.
     */
    private static volatile boolean loaded = false;
    /**
     * Keys have the form "cobblemon:<lowercased file name>". SPECIES also serves as the lock for
     * loading.
     */
    private static final Map<String, SpeciesEntry> SPECIES = new HashMap<>();

    private CobblemonEvYieldResolver() {
    }

    /**
     * A null or blank species id, or an unknown one, gives ZERO. A matched form that has no
     * evYield object falls back to the species base yield.
     */
    public static EvYieldData resolve(String speciesId, String formId, Set<String> activeAspects) {
        ensureLoaded();
        if (speciesId == null || speciesId.isBlank()) {
            return EvYieldData.ZERO;
        }

        // Lowercased to match the keys built in loadSpeciesFile, so "Cobblemon:Pikachu" finds
        // "cobblemon:pikachu".
        SpeciesEntry species = SPECIES.get(speciesId.toLowerCase(Locale.ROOT));
        if (species == null) {
            return EvYieldData.ZERO;
        }

        FormEntry form = findBestForm(species.forms, formId, activeAspects);
        if (form != null && form.evYield != null) {
            return form.evYield;
        }

        return species.baseEvYield != null ? species.baseEvYield : EvYieldData.ZERO;
    }

    /**
     * Double-checked: the fast path skips the lock once loading is done, and the second check
     * inside the lock stops two threads from both walking the files.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }

        synchronized (SPECIES) {
            if (loaded) {
                return;
            }

            // Without the Cobblemon mod the map stays empty but loaded is still set, so the lookup
            // is never retried and every call returns ZERO.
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

                // An IOException while walking one root skips the rest of that root only, and the
                // other roots are still scanned.
                try (Stream<Path> stream = Files.walk(speciesRoot)) {
                    stream
                            .filter(Files::isRegularFile)
                            .filter(path -> path.toString().endsWith(".json"))
                            .forEach(CobblemonEvYieldResolver::loadSpeciesFile);
                } catch (IOException ignored) {
                }
            }

            loaded = true;
        }
    }

    /**
     * Any exception, whether bad JSON, a non-object root or a non-numeric stat, drops the whole
     * file without a message.
     */
    private static void loadSpeciesFile(Path file) {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            String fileName = file.getFileName().toString();
            if (!fileName.endsWith(".json")) {
                return;
            }

            // The five characters removed are ".json", so "Bulbasaur.json" becomes the key
            // "cobblemon:bulbasaur". Files in subfolders are keyed by file name alone.
            String speciesName = fileName.substring(0, fileName.length() - 5).toLowerCase(Locale.ROOT);
            String speciesId = "cobblemon:" + speciesName;

            EvYieldData baseEvYield = parseEvYield(root.getAsJsonObject("evYield"));
            List<FormEntry> forms = new ArrayList<>();

            JsonArray formsArray = root.getAsJsonArray("forms");
            if (formsArray != null) {
                for (JsonElement el : formsArray) {
                    if (!el.isJsonObject()) {
                        continue;
                    }

                    JsonObject formObj = el.getAsJsonObject();
                    String formName = getString(formObj, "name");
                    Set<String> aspects = parseStringSet(formObj.getAsJsonArray("aspects"));
                    EvYieldData formEvYield = parseEvYield(formObj.getAsJsonObject("evYield"));

                    // Both the form name and the aspects are normalized, the same way as the ids
                    // compared against them in findBestForm.
                    forms.add(new FormEntry(normalizeToken(formName), aspects, formEvYield));
                }
            }

            // When two files share a name across roots or folders, the first one loaded is kept.
            SPECIES.putIfAbsent(speciesId, new SpeciesEntry(baseEvYield, forms));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when the species has no forms, or when neither the explicit id nor the aspects
     * pick one, which leaves resolve to use the base yield.
     */
    private static FormEntry findBestForm(List<FormEntry> forms, String formId, Set<String> activeAspects) {
        if (forms == null || forms.isEmpty()) {
            return null;
        }

        String normalizedFormId = normalizeToken(formId);
        // The ids "normal", "base", "default" and blank skip the name lookup. Any other id returns
        // the first form whose name equals it or whose aspects contain it.
        if (!normalizedFormId.isBlank() && !"normal".equals(normalizedFormId) && !"base".equals(normalizedFormId) && !"default".equals(normalizedFormId)) {
            for (FormEntry form : forms) {
                if (normalizedFormId.equals(form.normalizedName)) {
                    return form;
                }

                if (form.aspects.contains(normalizedFormId)) {
                    return form;
                }
            }
        }

        // When no form was picked by name, the forms are scored against the normalized active
        // aspects.
        FormEntry best = null;
        int bestScore = -1;

        Set<String> normalizedAspects = new HashSet<>();
        if (activeAspects != null) {
            for (String aspect : activeAspects) {
                String normalized = normalizeToken(aspect);
                if (!normalized.isBlank()) {
                    normalizedAspects.add(normalized);
                }
            }
        }

        for (FormEntry form : forms) {
            // A form counts only if it has aspects and every one of them is active. Forms without
            // aspects never win here.
            if (form.aspects.isEmpty() || !normalizedAspects.containsAll(form.aspects)) {
                continue;
            }

            int score = form.aspects.size();
            // The strict comparison makes the form with the most matching aspects win, and on a
            // tie the earlier form is kept. With active {alolan, female} and forms {alolan} and
            // {alolan, female}, the second wins with a score of 2.
            if (score > bestScore) {
                best = form;
                bestScore = score;
            }
        }

        return best;
    }

    /**
     * A missing evYield object gives null rather than ZERO, so resolve can tell that it is absent
     * and fall back.
     */
    private static EvYieldData parseEvYield(JsonObject obj) {
        if (obj == null) {
            return null;
        }

        return new EvYieldData(
                getInt(obj, "hp"),
                getInt(obj, "attack"),
                getInt(obj, "defence"),
                getInt(obj, "special_attack"),
                getInt(obj, "special_defence"),
                getInt(obj, "speed")
        );
    }

    private static Set<String> parseStringSet(JsonArray array) {
        Set<String> result = new HashSet<>();
        if (array == null) {
            return result;
        }

        for (JsonElement el : array) {
            if (!el.isJsonPrimitive()) {
                continue;
            }

            String value = normalizeToken(el.getAsString());
            if (!value.isBlank()) {
                result.add(value);
            }
        }

        return result;
    }

    /**
     * An absent or non-primitive key reads as 0. A string that is not a number throws, and that
     * exception drops the file in loadSpeciesFile.
     */
    private static int getInt(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && el.isJsonPrimitive() ? el.getAsInt() : 0;
    }

    private static String getString(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && el.isJsonPrimitive() ? el.getAsString() : "";
    }

    /**
     * Lowercases, drops everything up to the first colon when text follows it, and turns
     * underscores and spaces into hyphens, so " Cobblemon:Galar_Standard " becomes
     * "galar-standard". A trailing colon, as in "abc:", is left in place.
     */
    private static String normalizeToken(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }

        String value = raw.trim().toLowerCase(Locale.ROOT);
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }

        return value.replace('_', '-').replace(' ', '-');
    }

    private record SpeciesEntry(EvYieldData baseEvYield, List<FormEntry> forms) {
    }

    private record FormEntry(String normalizedName, Set<String> aspects, EvYieldData evYield) {
    }
}
