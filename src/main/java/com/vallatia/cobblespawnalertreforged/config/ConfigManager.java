/*
 * Manages four JSON config files in a folder under the Fabric config directory, caching each in a
 * static field that the getters expose and the save methods write back. init copies bundled
 * defaults for any missing files and then calls reload. reload first captures the legacy
 * discordWebhook object from server.json and moves a root-level sameDimensionOnly inside
 * main.json. It then reads each file through readOrCreate, which merges in missing default keys
 * and backs up and resets malformed files. Finally it folds the legacy webhook data into webhooks,
 * strips that data from server.json and mirrors webhooks back into server.discordWebhook.
 */
package com.vallatia.cobblespawnalertreforged.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads and saves the JSON configuration files used by the Fabric mod.
 *
 * <p>This manager copies bundled defaults when a config file does not exist,
 * preserves user values, merges newly introduced defaults into old files, and
 * recovers from invalid JSON by renaming the broken file before restoring a
 * default copy.</p>
 */
public final class ConfigManager {
	/**
	 * Folder name under the Fabric config directory. The bundled defaults live on the classpath
	 * under a lowercase folder inside default_configs.
	 */
	private static final String CONFIG_DIR_NAME = "CobbleSpawnAlertReforged";
	private static final String DEFAULTS_DIR_NAME = "cobblespawnalertreforged";
	private static final String DEFAULTS_ROOT = "default_configs/" + DEFAULTS_DIR_NAME + "/";

	/**
	 * HTML escaping is disabled, so characters such as < and & in URLs or text are written
	 * literally instead of as unicode escapes.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create();

	/**
	 * Null until reload runs, and replaced by new instances on every reload, so a caller holding
	 * an old reference keeps the previous object.
	 */
	private static MainConfig main;
	private static ServerConfig server;
	private static PokemonConfig pokemon;
	private static WebhookConfig webhooks;

	private ConfigManager() {}

	/**
	 * Ensures default files exist and then reloads config from disk.
	 */
	public static void init() {
		ensureDefaultsFromResources();
		reload();
	}

	/**
	 * Reloads each config from disk and migrates legacy Discord webhook data.
	 */
	public static void reload() {
		Path dir = getConfigDir();

		Path mainFile = dir.resolve("main.json");
		Path serverFile = dir.resolve("server.json");
		// Must run before removeLegacyDiscordWebhookSection rewrites server.json, because this
		// returned object is then the only remaining copy of the legacy values.
		JsonObject legacyDiscordWebhook = readLegacyDiscordWebhookObject(serverFile);
		// Runs before main.json is deserialized, so the moved flag is present in the alert section
		// of the loaded MainConfig.
		migrateMainSameDimensionOnlyToAlertSection(mainFile);

		main = readOrCreate(
				mainFile,
				DEFAULTS_ROOT + "main.json",
				MainConfig.class,
				() -> new MainConfig()
		);

		server = readOrCreate(
				serverFile,
				DEFAULTS_ROOT + "server.json",
				ServerConfig.class,
				() -> new ServerConfig()
		);

		pokemon = readOrCreate(
				dir.resolve("pokemon.json"),
				DEFAULTS_ROOT + "pokemon.json",
				PokemonConfig.class,
				() -> new PokemonConfig()
		);

		webhooks = readOrCreate(
				dir.resolve("webhooks.json"),
				DEFAULTS_ROOT + "webhooks.json",
				WebhookConfig.class,
				() -> new WebhookConfig()
		);

		// webhooks.json is written only when legacy values were folded in. The mirror sync runs
		// regardless and fills server.discordWebhook in memory from the loaded webhooks.
		boolean migrated = migrateLegacyWebhookConfig(legacyDiscordWebhook);
		boolean removedLegacySection = removeLegacyDiscordWebhookSection(serverFile);
		syncLegacyDiscordWebhookMirror();

		if (migrated) {
			saveWebhooks();
		}
		if (removedLegacySection) {
			CobbleSpawnAlertReforgedMod.LOGGER.info("Moved Discord webhook config out of server.json and into webhooks.json");
		}
	}

	public static MainConfig main() {
		return main;
	}

	public static ServerConfig server() {
		return server;
	}

	public static PokemonConfig pokemon() {
		return pokemon;
	}

	public static WebhookConfig webhooks() {
		return webhooks;
	}

	public static void saveMain() { write(getConfigDir().resolve("main.json"), main); }
	/**
	 * The sync runs after the write, so it updates only the in-memory server object until the next
	 * save.
	 */
	public static void saveServer() { write(getConfigDir().resolve("server.json"), server); syncLegacyDiscordWebhookMirror(); }
	public static void savePokemon() { write(getConfigDir().resolve("pokemon.json"), pokemon); }
	public static void saveWebhooks() { write(getConfigDir().resolve("webhooks.json"), webhooks); syncLegacyDiscordWebhookMirror(); }

	/**
	 * Keeps the old server.discordWebhook object populated from webhooks.json.
	 */
	public static void syncLegacyDiscordWebhookMirror() {
		if (server == null) return;
		// Creates an empty legacy object even when webhooks is not loaded, so
		// server.discordWebhook is non-null whenever server exists.
		if (server.discordWebhook == null) {
			server.discordWebhook = new ServerConfig.DiscordWebhook();
		}
		if (webhooks == null || webhooks.discord == null) return;

		WebhookConfig.Discord discord = webhooks.discord;
		ServerConfig.DiscordWebhook legacy = server.discordWebhook;
		legacy.enabled = discord.enabled;
		legacy.url = safeString(discord.defaultWebhookUrl);
		// A missing spawnAlerts or captureAlerts section counts as enabled.
		legacy.sendSpawn = discord.spawnAlerts == null || discord.spawnAlerts.enabled;
		legacy.sendCapture = discord.captureAlerts == null || discord.captureAlerts.enabled;
		legacy.username = safeString(discord.username);
		legacy.avatarUrl = safeString(discord.avatarUrl);
		legacy.serverName = safeString(discord.serverName);
		legacy.footerText = safeString(discord.footerText);
		legacy.useEmbeds = discord.useEmbeds;
		legacy.useThumbnail = discord.useThumbnail;
		legacy.nameDisplayMode = safeString(discord.nameDisplayMode);
		legacy.fullBilingualLayout = discord.fullBilingualLayout;
		legacy.thumbnailUrlTemplate = safeString(discord.thumbnailUrlTemplate);
	}

	/**
	 * Returns the shared config directory under config/CobbleSpawnAlertReforged.
	 */
	private static Path getConfigDir() {
		// Every call creates the folder if needed. A failure is rethrown unchecked, so init and
		// reload stop instead of running without a directory.
		Path dir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR_NAME);
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new RuntimeException("Failed to create config directory: " + dir, e);
		}
		return dir;
	}

	/**
	 * Copies bundled default files only when they are absent from the config folder.
	 */
	private static void ensureDefaultsFromResources() {
		Path dir = getConfigDir();
		copyIfMissing(DEFAULTS_ROOT + "main.json", dir.resolve("main.json"));
		copyIfMissing(DEFAULTS_ROOT + "server.json", dir.resolve("server.json"));
		copyIfMissing(DEFAULTS_ROOT + "pokemon.json", dir.resolve("pokemon.json"));
		copyIfMissing(DEFAULTS_ROOT + "webhooks.json", dir.resolve("webhooks.json"));
		copyIfMissing(DEFAULTS_ROOT + "CONFIG_COMMENTS_EN.txt", dir.resolve("CONFIG_COMMENTS_EN.txt"));
		copyIfMissing(DEFAULTS_ROOT + "CONFIG_COMMENTS_FR.txt", dir.resolve("CONFIG_COMMENTS_FR.txt"));
		copyIfMissing(DEFAULTS_ROOT + "SOUND_PRESETS_EN.txt", dir.resolve("SOUND_PRESETS_EN.txt"));
		copyIfMissing(DEFAULTS_ROOT + "SOUND_PRESETS_FR.txt", dir.resolve("SOUND_PRESETS_FR.txt"));
	}

	/** Copies one bundled resource to disk if the target is missing. */
	private static void copyIfMissing(String resourcePath, Path target) {
		// Existing files are never overwritten. A missing resource is only logged, and
		// readOrCreate later writes code defaults for any config JSON still absent.
		if (Files.exists(target)) return;
		try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) {
				CobbleSpawnAlertReforgedMod.LOGGER.warn("No bundled default config found: {}", resourcePath);
				return;
			}
			Files.createDirectories(target.getParent());
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
			CobbleSpawnAlertReforgedMod.LOGGER.info("Wrote default config: {}", target);
		} catch (IOException e) {
			CobbleSpawnAlertReforgedMod.LOGGER.error("Failed to write default config: {}", target, e);
		}
	}

	/**
	 * Reads one config file, adds missing defaults, and replaces malformed JSON.
	 */
	private static <T> T readOrCreate(Path file, String defaultResourcePath, Class<T> clazz, Supplier<T> fallback) {
		// Reached when the file is still absent after init, for example when no bundled default
		// exists. The code-side default object is written and returned.
		if (!Files.exists(file)) {
			T def = fallback.get();
			write(file, def);
			return def;
		}

		try {
			String raw = Files.readString(file, StandardCharsets.UTF_8);
			JsonElement userTree = JsonParser.parseString(raw);
			// Keys missing from the user file are merged into the parsed tree before
			// deserialization, so settings added since the file was written take the bundled
			// default values.
			JsonElement defaultTree = loadDefaultTree(defaultResourcePath, fallback);
			boolean changed = mergeMissingFields(userTree, defaultTree);

			// A file containing only JSON null deserializes to null and is handled as malformed.
			T cfg = GSON.fromJson(userTree, clazz);
			if (cfg == null) {
				throw new JsonSyntaxException("Parsed config is null");
			}

			if (changed) {
				CobbleSpawnAlertReforgedMod.LOGGER.info("Added missing config keys to {}", file.getFileName());
				// The file is rewritten from the deserialized object, not from the merged tree, so
				// keys the class does not declare are dropped from disk.
				write(file, cfg);
			}

			return cfg;
		} catch (JsonSyntaxException | IllegalStateException e) {
			CobbleSpawnAlertReforgedMod.LOGGER.error("Invalid JSON in {}. Resetting to defaults.", file, e);
			backupBroken(file);
			T def = fallback.get();
			write(file, def);
			return def;
		} catch (IOException e) {
			// A read failure leaves the file untouched and returns defaults without writing them,
			// so a file that is unreadable only for the moment is not overwritten.
			CobbleSpawnAlertReforgedMod.LOGGER.error("Failed to read {}. Using defaults (not saved).", file, e);
			return fallback.get();
		}
	}

	/** Loads the bundled default JSON tree used by key-merging logic. */
	private static <T> JsonElement loadDefaultTree(String resourcePath, Supplier<T> fallback) {
		try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) {
				// Without a bundled resource, the code defaults serialized to a tree become the
				// merge source.
				return GSON.toJsonTree(fallback.get());
			}
			try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(reader);
			}
		} catch (Exception e) {
			CobbleSpawnAlertReforgedMod.LOGGER.warn("Failed to load bundled defaults for {}. Falling back to code defaults.", resourcePath);
			return GSON.toJsonTree(fallback.get());
		}
	}

	/**
	 * Moves a root-level main.sameDimensionOnly into main.alert.sameDimensionOnly
	 * before the file is loaded.
	 */
	private static void migrateMainSameDimensionOnlyToAlertSection(Path mainFile) {
		if (!Files.exists(mainFile)) return;
		try {
			JsonElement parsed = JsonParser.parseString(Files.readString(mainFile, StandardCharsets.UTF_8));
			if (!parsed.isJsonObject()) return;
			JsonObject root = parsed.getAsJsonObject();
			if (!root.has("sameDimensionOnly")) return;

			// If the value cannot be read as a boolean, the exception is caught below and
			// main.json stays unchanged.
			boolean legacyValue = root.get("sameDimensionOnly").getAsBoolean();
			JsonObject alert;
			if (root.has("alert") && root.get("alert").isJsonObject()) {
				alert = root.getAsJsonObject("alert");
			} else {
				// A missing or non-object alert value is replaced by a new object that holds only
				// the moved flag.
				alert = new JsonObject();
				root.add("alert", alert);
			}
			// A value already present in alert wins over the root one, but the root key is still
			// removed.
			if (!alert.has("sameDimensionOnly")) {
				alert.addProperty("sameDimensionOnly", legacyValue);
			}
			root.remove("sameDimensionOnly");
			Files.writeString(mainFile, GSON.toJson(root), StandardCharsets.UTF_8);
			CobbleSpawnAlertReforgedMod.LOGGER.info("Moved main.sameDimensionOnly into main.alert.sameDimensionOnly");
		} catch (Exception e) {
			CobbleSpawnAlertReforgedMod.LOGGER.warn("Failed to migrate main.sameDimensionOnly into the alert section", e);
		}
	}

	/**
	 * Migrates the older server.discordWebhook object into webhooks.json.
	 */
	private static boolean migrateLegacyWebhookConfig(JsonObject legacy) {
		// Creates webhooks and its discord section even without legacy data, so the mirror sync
		// that follows has a source.
		if (webhooks == null) webhooks = new WebhookConfig();
		if (webhooks.discord == null) webhooks.discord = new WebhookConfig.Discord();
		if (legacy == null) return false;

		boolean hasLegacyUrl = !getString(legacy, "url", "").isBlank();
		boolean targetHasUrl = hasAnyWebhookUrl(webhooks.discord);
		// Skips migration only when both sides have a URL. If just one side has a URL, or neither
		// does, the legacy fields below overwrite the matching discord fields.
		if (targetHasUrl && hasLegacyUrl) return false;

		WebhookConfig.Discord discord = webhooks.discord;
		discord.enabled = getBoolean(legacy, "enabled", discord.enabled);

		String legacyUrl = getString(legacy, "url", "");
		// The legacy URL fills only an empty defaultWebhookUrl; the scoped URLs are left alone.
		if (!legacyUrl.isBlank()) {
			if (safeString(discord.defaultWebhookUrl).isBlank()) discord.defaultWebhookUrl = legacyUrl;
		}

		// Creates every scoped section so the assignments below never dereference null.
		if (discord.spawnAlerts == null) discord.spawnAlerts = new WebhookConfig.AlertWebhook();
		if (discord.captureAlerts == null) discord.captureAlerts = new WebhookConfig.AlertWebhook();
		if (discord.outbreakAlerts == null) discord.outbreakAlerts = new WebhookConfig.AlertWebhook();
		if (discord.safariAlerts == null) discord.safariAlerts = new WebhookConfig.AlertWebhook();
		if (discord.raidDensAlerts == null) discord.raidDensAlerts = new WebhookConfig.AlertWebhook();

		// A key absent from the legacy object keeps the current value, because that value is
		// passed as the fallback.
		discord.spawnAlerts.enabled = getBoolean(legacy, "sendSpawn", discord.spawnAlerts.enabled);
		discord.captureAlerts.enabled = getBoolean(legacy, "sendCapture", discord.captureAlerts.enabled);
		discord.username = getString(legacy, "username", discord.username);
		discord.avatarUrl = getString(legacy, "avatarUrl", discord.avatarUrl);
		discord.serverName = getString(legacy, "serverName", discord.serverName);
		discord.footerText = getString(legacy, "footerText", discord.footerText);
		discord.useEmbeds = getBoolean(legacy, "useEmbeds", discord.useEmbeds);
		discord.useThumbnail = getBoolean(legacy, "useThumbnail", discord.useThumbnail);
		discord.nameDisplayMode = getString(legacy, "nameDisplayMode", discord.nameDisplayMode);
		discord.fullBilingualLayout = getBoolean(legacy, "fullBilingualLayout", discord.fullBilingualLayout);
		discord.thumbnailUrlTemplate = getString(legacy, "thumbnailUrlTemplate", discord.thumbnailUrlTemplate);

		// Returns true even when the legacy object held no usable keys, which still makes reload
		// save webhooks.json.
		return true;
	}

	/** Reads the legacy Discord object before removing it from server.json. */
	private static JsonObject readLegacyDiscordWebhookObject(Path serverFile) {
		if (serverFile == null || !Files.exists(serverFile)) return null;
		try {
			JsonElement tree = JsonParser.parseString(Files.readString(serverFile, StandardCharsets.UTF_8));
			if (tree == null || !tree.isJsonObject()) return null;
			JsonElement legacy = tree.getAsJsonObject().get("discordWebhook");
			// Returns null when the file is missing, unparsable, not an object, or has no object
			// under discordWebhook.
			return legacy != null && legacy.isJsonObject() ? legacy.getAsJsonObject() : null;
		} catch (Exception e) {
			CobbleSpawnAlertReforgedMod.LOGGER.warn("Failed to read legacy Discord webhook config from server.json.", e);
			return null;
		}
	}

	/** Removes the old Discord section from server.json. */
	private static boolean removeLegacyDiscordWebhookSection(Path serverFile) {
		if (serverFile == null || !Files.exists(serverFile)) return false;
		try {
			JsonElement tree = JsonParser.parseString(Files.readString(serverFile, StandardCharsets.UTF_8));
			if (tree == null || !tree.isJsonObject()) return false;
			JsonObject object = tree.getAsJsonObject();
			// Returns false when the key is absent, so reload logs the move only on the pass that
			// actually rewrote server.json.
			if (!object.has("discordWebhook")) return false;
			object.remove("discordWebhook");
			// The remaining keys are reserialized from the parsed tree with their values kept, in
			// pretty-printed form.
			Files.writeString(serverFile, GSON.toJson(object), StandardCharsets.UTF_8);
			return true;
		} catch (Exception e) {
			CobbleSpawnAlertReforgedMod.LOGGER.warn("Failed to remove legacy Discord webhook section from server.json.", e);
			return false;
		}
	}

	/** Returns true when any scoped or default webhook URL is configured. */
	private static boolean hasAnyWebhookUrl(WebhookConfig.Discord discord) {
		if (discord == null) return false;
		// isBlank is used, so URLs made only of whitespace count as absent.
		if (!safeString(discord.defaultWebhookUrl).isBlank()) return true;
		return hasUrl(discord.spawnAlerts)
				|| hasUrl(discord.captureAlerts)
				|| hasUrl(discord.outbreakAlerts)
				|| hasUrl(discord.safariAlerts)
				|| hasUrl(discord.raidDensAlerts);
	}

	/** Returns true when one scoped webhook has a URL. */
	private static boolean hasUrl(WebhookConfig.AlertWebhook webhook) {
		return webhook != null && !safeString(webhook.webhookUrl).isBlank();
	}

	/** Reads a JSON boolean with fallback and type-safety. */
	private static boolean getBoolean(JsonObject object, String key, boolean fallback) {
		try {
			JsonElement value = object.get(key);
			// A string primitive is parsed as text, so "true" reads as true, while "yes" or 1 read
			// as false rather than as the fallback. Objects, arrays and JSON null use the
			// fallback.
			return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : fallback;
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/** Reads a JSON string with fallback and never returns null. */
	private static String getString(JsonObject object, String key, String fallback) {
		try {
			JsonElement value = object.get(key);
			// Numbers and booleans come back in string form, so 5 gives "5".
			return value != null && value.isJsonPrimitive() ? safeString(value.getAsString()) : safeString(fallback);
		} catch (Exception ignored) {
			return safeString(fallback);
		}
	}

	/** Converts null to an empty string. */
	private static String safeString(String value) {
		return value == null ? "" : value;
	}

	/** Adds missing default keys while keeping existing user values unchanged. */
	private static boolean mergeMissingFields(JsonElement userTree, JsonElement defaultTree) {
		// Only an object paired with an object is merged. A top-level array or primitive on either
		// side leaves the user tree as it is.
		if (userTree == null || defaultTree == null) return false;

		if (userTree.isJsonObject() && defaultTree.isJsonObject()) {
			return mergeMissingFields(userTree.getAsJsonObject(), defaultTree.getAsJsonObject());
		}

		return false;
	}

	/** Recursively merges default object keys into a user JSON object. */
	private static boolean mergeMissingFields(JsonObject userObject, JsonObject defaultObject) {
		boolean changed = false;

		for (Map.Entry<String, JsonElement> entry : defaultObject.entrySet()) {
			String key = entry.getKey();
			JsonElement defaultValue = entry.getValue();

			if (!userObject.has(key)) {
				// The default is deep-copied so later edits to the user tree cannot change the
				// default tree.
				userObject.add(key, defaultValue.deepCopy());
				changed = true;
				continue;
			}

			JsonElement userValue = userObject.get(key);
			if (userValue == null || defaultValue == null) continue;

			// Only objects recurse: arrays are never merged element by element, and a kind
			// mismatch keeps the user value. Example: a default of {"alert":{"a":1,"b":2}} against
			// a user file of {"alert":{"a":5}} gives {"alert":{"a":5,"b":2}} and returns true.
			if (userValue.isJsonObject() && defaultValue.isJsonObject()) {
				if (mergeMissingFields(userValue.getAsJsonObject(), defaultValue.getAsJsonObject())) {
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * Write failures are logged and swallowed, so callers, including the save methods, cannot tell
	 * whether the file reached disk.
	 */
	private static void write(Path file, Object cfg) {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(cfg), StandardCharsets.UTF_8);
		} catch (IOException e) {
			CobbleSpawnAlertReforgedMod.LOGGER.error("Failed to write config: {}", file, e);
		}
	}

	/** Moves a broken config aside so a clean default can be written. */
	public static void backupBroken(Path file) {
		try {
			// The backup name appends .broken to the full file name, so main.json becomes
			// main.json.broken, replacing any earlier backup. If the move fails, the default write
			// that follows overwrites the broken file.
			Path broken = file.resolveSibling(file.getFileName().toString() + ".broken");
			Files.move(file, broken, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ignored) {
		}
	}
}
