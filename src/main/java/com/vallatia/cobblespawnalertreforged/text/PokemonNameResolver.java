/*
 * Maps species ids to English and French display names read from language files, and offers a
 * ranked search over them. On first use, ensureLoaded scans assets/<namespace>/lang/en_us.json and
 * fr_fr.json in every loaded mod's roots. It keeps only keys shaped like
 * "<ns>.species.<name>.name" and stores them as "ns:name" in two shared maps. resolve looks an id
 * up, falling back to the cobblemon namespace and then to a title-cased id. search scores every
 * known id against the normalized query and returns the best few. The maps are filled once and
 * never cleared.
 */
package com.vallatia.cobblespawnalertreforged.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class PokemonNameResolver {
    /**
     * Group 1 is the namespace and group 2 the species. Matching ignores case, but both groups are
     * lower-cased before storage, so lookups must lower-case too.
     */
    private static final Pattern SPECIES_KEY_PATTERN =
            Pattern.compile("^([a-z0-9_\\-]+)\\.species\\.([a-z0-9_\\-]+)\\.name$", Pattern.CASE_INSENSITIVE);

    /**
     * Keyed by lower-case "namespace:species". A later file overwrites an earlier one for the same
     * key, so the scan order decides which value wins.
     */
    private static final Map<String, String> EN_BY_KEY = new ConcurrentHashMap<>();
    private static final Map<String, String> FR_BY_KEY = new ConcurrentHashMap<>();

    private static volatile boolean loaded = false;

    private PokemonNameResolver() {
    }

    public record Names(String english, String french) {
    }

    public record SearchResult(String speciesId, String english, String french, String primaryDisplayName, String secondaryDisplayName) {
    }

    /**
     * An id without a colon is taken as a cobblemon path: "foo" becomes the key "cobblemon:foo".
     * With no English match the path is title-cased, and a missing French name reuses the English
     * one, so neither field is ever null.
     */
    public static Names resolve(String speciesId) {
        ensureLoaded();

        if (speciesId == null || speciesId.isBlank()) {
            return new Names("Unknown", "Inconnu");
        }

        String[] split = speciesId.split(":", 2);
        String namespace = split.length == 2 ? split[0] : "cobblemon";
        String path = split.length == 2 ? split[1] : speciesId;

        String en = findName(EN_BY_KEY, namespace, path);
        String fr = findName(FR_BY_KEY, namespace, path);

        if (en == null || en.isBlank()) en = fallbackEnglish(path);
        if (fr == null || fr.isBlank()) fr = en;

        return new Names(en, fr);
    }

    public static List<SearchResult> search(String query, int limit) {
        ensureLoaded();
        String normalizedQuery = normalizeForSearch(query);
        // A query that normalizes to blank, such as "" or "::", returns no results before any
        // scoring.
        if (normalizedQuery.isBlank()) return List.of();

        List<SearchCandidate> matches = new ArrayList<>();
        for (String speciesId : allSpeciesIds()) {
            Names names = resolve(speciesId);
            String shortId = shortSpeciesId(speciesId);

            int score = scoreCandidate(normalizedQuery, speciesId, shortId, names.english(), names.french());
            if (score < 0) continue;

            // French is shown first with English second, unless the two are equal ignoring case,
            // in which case one name is shown and secondary is empty.
            String primary = names.french().equalsIgnoreCase(names.english()) ? names.english() : names.french();
            String secondary = names.french().equalsIgnoreCase(names.english()) ? "" : names.english();
            matches.add(new SearchCandidate(score, new SearchResult(speciesId, names.english(), names.french(), primary, secondary)));
        }

        // Lower scores rank first. Ties are broken by display name and then by id, both ignoring
        // case.
        matches.sort(Comparator
                .comparingInt(SearchCandidate::score)
                .thenComparing(c -> c.result().primaryDisplayName(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(c -> c.result().speciesId(), String.CASE_INSENSITIVE_ORDER));

        // A limit below 1 is raised to 1, so a non-empty match list always yields at least one
        // result.
        int max = Math.max(1, limit);
        List<SearchResult> results = new ArrayList<>();
        for (int i = 0; i < matches.size() && i < max; i++) {
            results.add(matches.get(i).result());
        }
        return results;
    }

    /**
     * Returns a new sorted list of every id from both maps, built on each call.
     */
    public static List<String> allSpeciesIdsSorted() {
        ensureLoaded();
        List<String> out = new ArrayList<>(allSpeciesIds());
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    /**
     * Union of both maps' keys, so an id present only in the French map is still listed and
     * searchable.
     */
    private static Set<String> allSpeciesIds() {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        ids.addAll(EN_BY_KEY.keySet());
        ids.addAll(FR_BY_KEY.keySet());
        return ids;
    }

    /**
     * Scores run from 0 to 8. An exact match on any of the four forms scores 0. Prefix matches
     * score 1 to 4 and substring matches 5 to 8, checked in the order short id, French, English,
     * full id. Example: "pika" against the short id "pikachu" is a prefix match and scores 1. -1
     * means no match, and the caller drops the candidate.
     */
    private static int scoreCandidate(String query, String speciesId, String shortId, String english, String french) {
        String q = normalizeForSearch(query);
        String speciesFull = normalizeForSearch(speciesId);
        String speciesShort = normalizeForSearch(shortId);
        String en = normalizeForSearch(english);
        String fr = normalizeForSearch(french);

        if (speciesFull.equals(q) || speciesShort.equals(q) || en.equals(q) || fr.equals(q)) return 0;
        if (speciesShort.startsWith(q)) return 1;
        if (fr.startsWith(q)) return 2;
        if (en.startsWith(q)) return 3;
        if (speciesFull.startsWith(q)) return 4;
        if (speciesShort.contains(q)) return 5;
        if (fr.contains(q)) return 6;
        if (en.contains(q)) return 7;
        if (speciesFull.contains(q)) return 8;
        return -1;
    }

    /**
     * Removes accents by decomposing the text and deleting combining marks, then lower-cases it.
     * ':', '_' and '-' are treated as spaces, and runs of whitespace collapse to one. Example:
     * "Éclair_Rouge" becomes "eclair rouge".
     */
    private static String normalizeForSearch(String raw) {
        if (raw == null || raw.isBlank()) return "";
        String value = Normalizer.normalize(raw, Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "")
                .toLowerCase(Locale.ROOT)
                .trim();
        value = value.replace(':', ' ').replace('_', ' ').replace('-', ' ');
        value = value.replaceAll("\\s+", " ");
        return value;
    }

    /**
     * Returns the text after the first colon. An id with no colon, or with nothing after its first
     * colon, is returned whole.
     */
    private static String shortSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) return "";
        int idx = speciesId.indexOf(':');
        if (idx >= 0 && idx + 1 < speciesId.length()) {
            return speciesId.substring(idx + 1);
        }
        return speciesId;
    }

    /**
     * Tries the given namespace first, then the same path under cobblemon, so "other:foo" still
     * finds "cobblemon:foo". Blank values count as missing.
     */
    private static String findName(Map<String, String> map, String namespace, String path) {
        String direct = map.get(namespace.toLowerCase(Locale.ROOT) + ":" + path.toLowerCase(Locale.ROOT));
        if (direct != null && !direct.isBlank()) return direct;

        String cobblemonFallback = map.get("cobblemon:" + path.toLowerCase(Locale.ROOT));
        if (cobblemonFallback != null && !cobblemonFallback.isBlank()) return cobblemonFallback;

        return null;
    }

    /**
     * Synchronized, so concurrent first callers wait and the scan runs once. The flag is set after
     * both languages are read even if some files failed, so the scan is not repeated.
     */
    private static synchronized void ensureLoaded() {
        if (loaded) return;
        loadLanguage("en_us", EN_BY_KEY);
        loadLanguage("fr_fr", FR_BY_KEY);
        loaded = true;
    }

    /**
     * Walks each mod's root paths and every directory under their assets folder. The nested
     * catches let a failing mod, root or namespace skip only itself while the scan continues.
     */
    private static void loadLanguage(String langCode, Map<String, String> out) {
        for (ModContainer container : FabricLoader.getInstance().getAllMods()) {
            try {
                container.getRootPaths().forEach(root -> {
                    try {
                        Path assetsPath = root.resolve("assets");
                        if (!Files.exists(assetsPath) || !Files.isDirectory(assetsPath)) {
                            return;
                        }

                        try (Stream<Path> namespaces = Files.list(assetsPath)) {
                            namespaces
                                    .filter(Files::isDirectory)
                                    .forEach(nsDir -> {
                                        try {
                                            Path file = nsDir.resolve("lang").resolve(langCode + ".json");
                                            if (!Files.exists(file)) {
                                                return;
                                            }
                                            try (InputStream in = Files.newInputStream(file)) {
                                                readLangJson(in, out);
                                            }
                                        } catch (Exception ignored) {
                                            // Keep scanning other namespaces.
                                        }
                                    });
                        }
                    } catch (Exception ignored) {
                        // Keep scanning other mod roots.
                    }
                });
            } catch (Exception ignored) {
                // Keep resolving with available mods.
            }
        }
    }

    /**
     * Only primitive values whose key matches the species pattern are kept; objects, arrays and
     * nulls are skipped. Example: "Cobblemon.species.Foo.name" is stored under "cobblemon:foo". A
     * file that fails to parse adds nothing.
     */
    private static void readLangJson(InputStream in, Map<String, String> out) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            JsonElement root = JsonParser.parseReader(br);
            if (!root.isJsonObject()) return;

            JsonObject obj = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                if (entry.getValue() == null || !entry.getValue().isJsonPrimitive()) continue;
                String key = entry.getKey();
                String value = entry.getValue().getAsString();
                Matcher m = SPECIES_KEY_PATTERN.matcher(key);
                if (!m.matches()) continue;
                String namespace = m.group(1).toLowerCase(Locale.ROOT);
                String species = m.group(2).toLowerCase(Locale.ROOT);
                out.put(namespace + ":" + species, value);
            }
        } catch (Exception ignored) {
            // Ignore malformed lang files.
        }
    }

    /**
     * Same title-casing as for biome names, except that hyphens also split words: "foo-bar_baz"
     * becomes "Foo Bar Baz".
     */
    private static String fallbackEnglish(String species) {
        if (species == null || species.isBlank()) return "Unknown";
        species = species.replace('-', '_');
        String[] parts = species.split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isBlank()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) out.append(part.substring(1));
        }
        return out.isEmpty() ? "Unknown" : out.toString();
    }

    /**
     * Pairs a result with its score only for sorting; search returns just the result.
     */
    private record SearchCandidate(int score, SearchResult result) {
    }
}
