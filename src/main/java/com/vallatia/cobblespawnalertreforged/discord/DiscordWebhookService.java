/*
 * Formats game events (spawns, captures, mass outbreaks, safari portals and raid dens) into
 * Discord webhook payloads and posts them over HTTP. Each public entry point reads the Discord
 * config, resolves the webhook URL for its alert type through webhookUrlFor, and stops early when
 * isUsable rejects it. It then builds either a plain text message, routed through sendContent, or
 * an embed with fields, an optional thumbnail and a footer, and hands the JSON to sendJson, which
 * posts it on a background task. The config is read again on every call, including each label
 * lookup through nameMode, so language settings apply per message. The only shared state is the
 * static Gson instance.
 */
package com.vallatia.cobblespawnalertreforged.discord;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.config.WebhookConfig;
import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver;
import com.vallatia.cobblespawnalertreforged.text.BiomeNameResolver;
import com.vallatia.cobblespawnalertreforged.text.PokemonNameResolver;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public final class DiscordWebhookService {
    /**
     * One Gson instance serves every background send task; Gson instances are thread-safe, so
     * sharing it across concurrent posts needs no locking.
     */
    private static final Gson GSON = new Gson();

    /**
     * Alert channels a message can go to; webhookUrlFor maps each one except DEFAULT to its own
     * config section, and DEFAULT to the general webhook URL.
     */
    private enum WebhookTarget {
        DEFAULT,
        SPAWN,
        CAPTURE,
        OUTBREAK,
        SAFARI,
        RAID_DENS
    }

    /**
     * Posts raw text to the default webhook; null or blank content is dropped inside sendContent
     * without any request.
     */
    public static void send(String content) {
        sendContent(content, WebhookTarget.DEFAULT);
    }

    /**
     * Sends a fixed test line to the channel named by targetKey and reports whether a request was
     * queued. It returns false when Discord is disabled, when the chosen alert section is
     * disabled, or when no URL resolves. True only means the post was handed to the async sender,
     * not that Discord accepted it. The test always uses plain content, whatever useEmbeds says.
     */
    public static boolean sendTestWebhook(String targetKey) {
        WebhookTarget target = webhookTargetFromKey(targetKey);
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(target);

        // For a non-default target this is also false when that alert section is disabled, even if
        // a default URL is set, so the test reflects what real alerts would do.
        if (!isUsable(cfg, webhookUrl)) {
            return false;
        }

        JsonObject body = baseBody(cfg);
        body.addProperty("content", buildTestWebhookMessage(target));
        sendJson(webhookUrl, body);
        return true;
    }

    /**
     * Maps a free-form key, such as a command argument, to a target; null and unrecognized keys
     * fall back to DEFAULT rather than failing.
     */
    private static WebhookTarget webhookTargetFromKey(String targetKey) {
        if (targetKey == null) {
            return WebhookTarget.DEFAULT;
        }

        // Trimming and lower-casing make matching tolerant, so " Spawns " resolves to SPAWN, and
        // both "raid_dens" and "raiddens" resolve to RAID_DENS.
        return switch (targetKey.trim().toLowerCase(Locale.ROOT)) {
            case "spawn", "spawns", "spawnalerts" -> WebhookTarget.SPAWN;
            case "capture", "captures", "capturealerts" -> WebhookTarget.CAPTURE;
            case "outbreak", "outbreaks", "outbreakalerts" -> WebhookTarget.OUTBREAK;
            case "safari", "safarialerts" -> WebhookTarget.SAFARI;
            case "raiddens", "raid_dens", "raid", "raiddensalerts" -> WebhookTarget.RAID_DENS;
            default -> WebhookTarget.DEFAULT;
        };
    }

    /**
     * Builds the human-readable confirmation text posted by sendTestWebhook, naming the channel
     * that was resolved.
     */
    private static String buildTestWebhookMessage(WebhookTarget target) {
        String targetName = switch (target) {
            case DEFAULT -> "Default webhook";
            case SPAWN -> "Spawn alerts";
            case CAPTURE -> "Capture alerts";
            case OUTBREAK -> "Mass Outbreak alerts";
            case SAFARI -> "Safari alerts";
            case RAID_DENS -> "Raid Dens alerts";
        };

        return "CSAR webhook test: " + targetName + " webhook is working.";
    }

    /**
     * Common path for all plain text messages: it resolves the URL for the target again, so
     * callers that already checked still go through the same gate, and then it posts a body
     * holding only the "content" key plus the username and avatar overrides.
     */
    private static void sendContent(String content, WebhookTarget target) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(target);

        if (!isUsable(cfg, webhookUrl)) {
            return;
        }

        // Blank content is never posted. The plain message builders always start with a label or a
        // display name line, so they reach this check with text in it.
        if (content == null || content.isBlank()) {
            return;
        }

        JsonObject body = baseBody(cfg);
        body.addProperty("content", content);
        sendJson(webhookUrl, body);
    }

    /**
     * Announces a spawn on the SPAWN channel. The pokemonName argument is not read; the title
     * comes from speciesId through buildDisplayName. Rarity flags set both the description prefix
     * and the embed color, with the same priority in both: alpha, then radiant, then shiny, then
     * category.
     */
    public static void sendSpawnEmbed(
            String speciesId,
            String pokemonName,
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String biomeKey
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.SPAWN);

        if (!isUsable(cfg, webhookUrl)) {
            return;
        }

        // With embeds turned off, the same data is flattened into text. Unlike the embed, the text
        // version leaves out a blank nearest player instead of showing the unknown fallback.
        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainSpawnMessage(
                            speciesId,
                            category,
                            alpha,
                            shiny,
                            radiant,
                            level,
                            nearestPlayer,
                            x,
                            y,
                            z,
                            biomeKey,
                            cfg.serverName
                    ),
                    WebhookTarget.SPAWN
            );
            return;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        // The title shows the localized species name, or both names joined by " / " in bilingual
        // modes.
        embed.addProperty("title", buildDisplayName(speciesId));
        embed.addProperty("description", buildSpawnDescription(category, alpha, shiny, radiant, level));
        embed.addProperty("color", chooseColor(category, alpha, shiny, radiant));
        // Instant.toString gives an ISO-8601 UTC instant, which Discord shows in each reader's
        // local time.
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        // Nearest player, coordinates and biome are always present here. safeValue turns a missing
        // player name into the localized "Unknown", so the field is never empty.
        addField(fields, labelNearestPlayer(), boldValue(safeValue(nearestPlayer)), true);
        addField(fields, labelCoordinates(), formatCoords(x, y, z), true);
        addField(fields, labelBiome(), boldValue(buildBiomeDisplay(biomeKey)), true);

        embed.add("fields", fields);

        // A thumbnail is attached only when enabled and the template yields a non-blank URL; a
        // blank template gives "" and the embed simply has no image.
        if (cfg.useThumbnail) {
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, speciesId, shiny);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        // The footer falls back to the mod name when no footer text is configured and appends the
        // server name when there is one.
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        // Nothing changes body after this call; the background task serializes it later, so later
        // changes would leak into the request.
        sendJson(webhookUrl, body);
    }

    /**
     * Announces a capture on the CAPTURE channel with the captor both in the description and as a
     * field. As with spawns, pokemonName is ignored and the name comes from speciesId.
     */
    public static void sendCaptureEmbed(
            String speciesId,
            String captor,
            String pokemonName,
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.CAPTURE);

        if (!isUsable(cfg, webhookUrl)) {
            return;
        }

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainCaptureMessage(
                            speciesId,
                            captor,
                            category,
                            alpha,
                            shiny,
                            radiant,
                            level,
                            cfg.serverName
                    ),
                    WebhookTarget.CAPTURE
            );
            return;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", buildDisplayName(speciesId));
        // The description stacks the bold "Captured by" line, which has two lines in bilingual
        // modes, above the prefix and tag block from buildPrettyDescription.
        embed.addProperty("description", buildCaptureDescription(captor, category, alpha, shiny, radiant, level));
        embed.addProperty("color", chooseColor(category, alpha, shiny, radiant));
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        addField(fields, labelPlayer(), boldValue(safeValue(captor)), true);

        embed.add("fields", fields);

        if (cfg.useThumbnail) {
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, speciesId, shiny);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
    }

    /**
     * Announces a mass outbreak on the OUTBREAK channel. The show* flags let the caller hide
     * individual details; they apply the same way to the embed fields and the plain text lines.
     * The category is looked up here from the species rather than passed in.
     */
    public static void sendMassOutbreakMessage(
            String speciesId,
            String worldKey,
            int x,
            int y,
            int z,
            String biomeTranslationKey,
            String nearestPlayer,
            boolean showDimension,
            boolean showCoordinates,
            boolean showBiome,
            boolean showNearestPlayer
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.OUTBREAK);
        // The outbreak settings live in the server config, separate from the webhook config, and
        // add a second gate on top of the URL check.
        ServerConfig.MassOutbreaks outbreakCfg = ConfigManager.server().massOutbreaks;

        if (!isUsable(cfg, webhookUrl)) {
            return;
        }

        // Outbreak posts need the feature itself and its Discord option enabled, besides a usable
        // webhook.
        if (outbreakCfg == null || !outbreakCfg.enabled || !outbreakCfg.discord.enabled) {
            return;
        }

        // A bare id such as "pikachu" becomes "cobblemon:pikachu" before the category lookup and
        // name resolution, so both see a namespaced id.
        String normalizedSpeciesId = normalizeSpeciesId(speciesId);
        Category category = SpeciesLabelResolver.categoryFor(normalizedSpeciesId);

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainOutbreakMessage(
                            normalizedSpeciesId,
                            category,
                            worldKey,
                            x,
                            y,
                            z,
                            biomeTranslationKey,
                            nearestPlayer,
                            showDimension,
                            showCoordinates,
                            showBiome,
                            showNearestPlayer,
                            cfg.serverName
                    ),
                    WebhookTarget.OUTBREAK
            );
            return;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", buildDisplayName(normalizedSpeciesId));
        embed.addProperty("description", buildOutbreakDescription(category));
        // Outbreaks carry no alpha, shiny or radiant flags, so the color depends on the category
        // alone.
        embed.addProperty("color", chooseColor(category, false, false, false));
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        // The nearest player field is left out when it is blank instead of showing the unknown
        // fallback, so a hidden or missing player adds no field.
        if (showNearestPlayer && nearestPlayer != null && !nearestPlayer.isBlank()) {
            addField(fields, labelNearestPlayer(), boldValue(safeValue(nearestPlayer)), true);
        }

        if (showCoordinates) {
            addField(fields, labelPosition(), boldValue(formatOutbreakCoords(x, y, z)), true);
        }

        if (showDimension) {
            addField(fields, labelWorld(), boldValue(buildWorldDisplay(worldKey)), true);
        }

        // A biome key of "unknown" in any case is treated as absent, so no field is shown instead
        // of an unresolved name.
        if (showBiome && biomeTranslationKey != null && !biomeTranslationKey.isBlank() && !"unknown".equalsIgnoreCase(biomeTranslationKey)) {
            addField(fields, labelBiome(), boldValue(buildBiomeDisplay(biomeTranslationKey)), true);
        }

        embed.add("fields", fields);

        if (cfg.useThumbnail) {
            // Outbreak thumbnails always use the normal variant because no shiny state is known
            // here.
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, normalizedSpeciesId, false);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
    }

    /**
     * Announces an opened safari portal on the SAFARI channel and returns whether a post was
     * queued. Its embed has no thumbnail and uses a fixed color. The dungeon id, prettified,
     * serves as description and as the optional destination field, so dungeonId should be non-null
     * because prettifyPath reads it directly.
     */
    public static boolean sendSafariPortalEmbed(
            String dungeonId,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String worldKey,
            long remainingLifetimeTicks,
            boolean showDestination,
            boolean showNearestPlayer,
            boolean showPosition,
            boolean showWorld,
            boolean showRemainingTime
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.SAFARI);

        if (!isUsable(cfg, webhookUrl)) {
            // The debug line records which of the four settings blocked the post, since a disabled
            // section and a missing URL both look like an empty URL to isUsable.
            CobbleSpawnAlertReforgedMod.LOGGER.debug(
                    "[CSAR] CobbleSafari Discord webhook skipped: discordEnabled={}, safariEnabled={}, hasDefaultUrl={}, hasSafariUrl={}",
                    cfg != null && cfg.enabled,
                    cfg != null && cfg.safariAlerts != null && cfg.safariAlerts.enabled,
                    cfg != null && cfg.defaultWebhookUrl != null && !cfg.defaultWebhookUrl.isBlank(),
                    cfg != null && cfg.safariAlerts != null && cfg.safariAlerts.webhookUrl != null && !cfg.safariAlerts.webhookUrl.isBlank()
            );
            return false;
        }

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainSafariPortalMessage(
                            dungeonId,
                            nearestPlayer,
                            x,
                            y,
                            z,
                            worldKey,
                            remainingLifetimeTicks,
                            showDestination,
                            showNearestPlayer,
                            showPosition,
                            showWorld,
                            showRemainingTime,
                            cfg.serverName
                    ),
                    WebhookTarget.SAFARI
            );
            // True is returned once the text is handed to sendContent, which checks the config
            // again before it posts.
            return true;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", labelSafariPortalOpened());
        // The destination is shown in bold in the description whatever showDestination says; the
        // flag only controls the extra field.
        embed.addProperty("description", boldValue(prettifyPath(dungeonId)));
        // Safari posts share this fixed color with the raid den spawn and capture embeds; it is
        // not derived from any category.
        embed.addProperty("color", 0xAA55FF);
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        if (showDestination) {
            addField(fields, labelDestination(), boldValue(prettifyPath(dungeonId)), true);
        }

        if (showNearestPlayer && nearestPlayer != null && !nearestPlayer.isBlank()) {
            addField(fields, labelNearestPlayer(), boldValue(safeValue(nearestPlayer)), true);
        }

        if (showPosition) {
            addField(fields, labelPosition(), boldValue(formatOutbreakCoords(x, y, z)), true);
        }

        if (showWorld) {
            addField(fields, labelWorld(), boldValue(buildWorldDisplay(worldKey)), true);
        }

        // A negative lifetime means no remaining time is known, so the field is dropped even when
        // showRemainingTime is set.
        if (showRemainingTime && remainingLifetimeTicks >= 0) {
            addField(fields, labelRemainingTime(), boldValue(formatRemainingTime(remainingLifetimeTicks)), true);
        }

        embed.add("fields", fields);

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
        return true;
    }

    /**
     * Announces a raid den on the RAID_DENS channel. Optional details are included only when they
     * carry data: a level above zero, a non-blank difficulty, player or world, a known biome, and
     * a remaining time of zero or more. The position is always shown. Returns whether a post was
     * queued.
     */
    public static boolean sendRaidDenSpawnEmbed(
            String speciesId,
            int level,
            String difficulty,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String worldKey,
            String biomeTranslationKey,
            long remainingTicks
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.RAID_DENS);

        if (!isUsable(cfg, webhookUrl)) {
            return false;
        }

        // The id is normalized once so the title, the thumbnail and the plain text all use the
        // same namespaced form.
        String normalizedSpeciesId = normalizeSpeciesId(speciesId);

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainRaidDenSpawnMessage(
                            normalizedSpeciesId,
                            level,
                            difficulty,
                            nearestPlayer,
                            x,
                            y,
                            z,
                            worldKey,
                            biomeTranslationKey,
                            remainingTicks,
                            cfg.serverName
                    ),
                    WebhookTarget.RAID_DENS
            );
            return true;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", buildDisplayName(normalizedSpeciesId));
        embed.addProperty("description", boldValue(labelRaidDenSpawned()));
        embed.addProperty("color", 0xAA55FF);
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        // Level 0 or below is taken as unknown and skipped, not shown as "0".
        if (level > 0) {
            addField(fields, labelLevel(), boldValue(String.valueOf(level)), true);
        }

        if (difficulty != null && !difficulty.isBlank()) {
            addField(fields, labelRaidTier(), boldValue(difficulty), true);
        }

        if (nearestPlayer != null && !nearestPlayer.isBlank()) {
            addField(fields, labelNearestPlayer(), boldValue(safeValue(nearestPlayer)), true);
        }

        // The position has no flag and no fallback; it uses the bracketed form, such as "[12, 64,
        // -30]".
        addField(fields, labelPosition(), boldValue(formatOutbreakCoords(x, y, z)), true);

        if (worldKey != null && !worldKey.isBlank()) {
            addField(fields, labelWorld(), boldValue(buildWorldDisplay(worldKey)), true);
        }

        if (biomeTranslationKey != null && !biomeTranslationKey.isBlank() && !"unknown".equalsIgnoreCase(biomeTranslationKey)) {
            addField(fields, labelBiome(), boldValue(buildBiomeDisplay(biomeTranslationKey)), true);
        }

        // Zero ticks still shows "00:00"; only negative values hide the field.
        if (remainingTicks >= 0) {
            addField(fields, labelRemainingTime(), boldValue(formatRemainingTime(remainingTicks)), true);
        }

        embed.add("fields", fields);

        if (cfg.useThumbnail) {
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, normalizedSpeciesId, false);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
        return true;
    }

    /**
     * Announces a claimed raid Pokémon on the RAID_DENS channel. Player, level and tier appear
     * twice, inside the description from buildRaidDenCaptureDescription and again as fields, and
     * the player field falls back to "Unknown".
     */
    public static boolean sendRaidDenCaptureEmbed(
            String speciesId,
            String playerName,
            int level,
            String tierDisplay
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.RAID_DENS);

        if (!isUsable(cfg, webhookUrl)) {
            return false;
        }

        String normalizedSpeciesId = normalizeSpeciesId(speciesId);

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainRaidDenCaptureMessage(
                            normalizedSpeciesId,
                            playerName,
                            level,
                            tierDisplay,
                            cfg.serverName
                    ),
                    WebhookTarget.RAID_DENS
            );
            return true;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", buildDisplayName(normalizedSpeciesId));
        // The description leaves out a blank player or tier and a non-positive level, while the
        // player field below is always added.
        embed.addProperty("description", buildRaidDenCaptureDescription(playerName, level, tierDisplay));
        embed.addProperty("color", 0xAA55FF);
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        addField(fields, labelPlayer(), boldValue(safeValue(playerName)), true);

        if (level > 0) {
            addField(fields, labelLevel(), boldValue(String.valueOf(level)), true);
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            addField(fields, labelRaidTier(), boldValue(tierDisplay), true);
        }

        embed.add("fields", fields);

        if (cfg.useThumbnail) {
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, normalizedSpeciesId, false);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
        return true;
    }

    /**
     * Announces a finished raid den on the RAID_DENS channel. It has the same layout as the
     * capture embed but a different headline label and a fixed color of its own.
     */
    public static boolean sendRaidDenVictoryEmbed(
            String speciesId,
            String playerName,
            int level,
            String tierDisplay
    ) {
        WebhookConfig.Discord cfg = discordConfig();
        String webhookUrl = webhookUrlFor(WebhookTarget.RAID_DENS);

        if (!isUsable(cfg, webhookUrl)) {
            return false;
        }

        String normalizedSpeciesId = normalizeSpeciesId(speciesId);

        if (!cfg.useEmbeds) {
            sendContent(
                    buildPlainRaidDenVictoryMessage(
                            normalizedSpeciesId,
                            playerName,
                            level,
                            tierDisplay,
                            cfg.serverName
                    ),
                    WebhookTarget.RAID_DENS
            );
            return true;
        }

        JsonObject body = baseBody(cfg);
        JsonArray embeds = new JsonArray();
        JsonObject embed = new JsonObject();

        embed.addProperty("title", buildDisplayName(normalizedSpeciesId));
        embed.addProperty("description", buildRaidDenVictoryDescription(playerName, level, tierDisplay));
        embed.addProperty("color", 0x55AAFF);
        embed.addProperty("timestamp", Instant.now().toString());

        JsonArray fields = new JsonArray();

        addField(fields, labelPlayer(), boldValue(safeValue(playerName)), true);

        if (level > 0) {
            addField(fields, labelLevel(), boldValue(String.valueOf(level)), true);
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            addField(fields, labelRaidTier(), boldValue(tierDisplay), true);
        }

        embed.add("fields", fields);

        if (cfg.useThumbnail) {
            String thumb = buildThumbnailUrl(cfg.thumbnailUrlTemplate, normalizedSpeciesId, false);
            if (!thumb.isBlank()) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", thumb);
                embed.add("thumbnail", thumbnail);
            }
        }

        JsonObject footer = new JsonObject();
        footer.addProperty("text", buildFooterText(cfg.footerText, cfg.serverName));
        embed.add("footer", footer);

        embeds.add(embed);
        body.add("embeds", embeds);
        sendJson(webhookUrl, body);
        return true;
    }

    /**
     * Starts every payload. The username and avatar_url keys override the webhook's own display
     * name and avatar on Discord, and they are set only when configured so blank values never
     * replace the defaults.
     */
    private static JsonObject baseBody(WebhookConfig.Discord cfg) {
        JsonObject body = new JsonObject();
        if (cfg.username != null && !cfg.username.isBlank()) {
            body.addProperty("username", cfg.username);
        }
        if (cfg.avatarUrl != null && !cfg.avatarUrl.isBlank()) {
            body.addProperty("avatar_url", cfg.avatarUrl);
        }
        return body;
    }

    /**
     * Appends one Discord embed field object with name, value and inline flag to the array.
     */
    private static void addField(JsonArray fields, String name, String value, boolean inline) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        // A null or blank value is replaced with the localized unknown text so no field is ever
        // sent with an empty value.
        field.addProperty("value", value == null || value.isBlank() ? fallbackUnknown() : value);
        field.addProperty("inline", inline);
        fields.add(field);
    }

    /**
     * Builds the text form of a spawn alert: the display name, one tag line, then labelled lines
     * for player, coordinates, biome and server. Player and server lines are left out when blank;
     * coordinates and biome always appear.
     */
    private static String buildPlainSpawnMessage(
            String speciesId,
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String biomeKey,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(buildDisplayName(speciesId)).append("\n");
        sb.append(buildSingleLineTags(category, alpha, shiny, radiant, level));

        if (nearestPlayer != null && !nearestPlayer.isBlank()) {
            sb.append("\n").append(labelNearestPlayer()).append(": ").append(nearestPlayer);
        }

        // The coordinates are spelled out here the same way formatCoords does for the embed field,
        // for example "X: 10 • Y: 64 • Z: -5".
        sb.append("\n").append(labelCoordinates()).append(": ")
                .append("X: ").append(x)
                .append(" • Y: ").append(y)
                .append(" • Z: ").append(z);

        sb.append("\n").append(labelBiome()).append(": ").append(buildBiomeDisplay(biomeKey));

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds the text form of a capture alert: the name, the "Captured by" line or lines, the tags
     * on one line, and the server name if one is set.
     */
    private static String buildPlainCaptureMessage(
            String speciesId,
            String captor,
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(buildDisplayName(speciesId)).append("\n");
        sb.append(buildCaptureByLine(captor)).append("\n");
        sb.append(buildSingleLineTags(category, alpha, shiny, radiant, level));

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds the text form of a raid den alert. It keeps the same skip rules as
     * sendRaidDenSpawnEmbed, so the embed and the text show the same optional details.
     */
    private static String buildPlainRaidDenSpawnMessage(
            String speciesId,
            int level,
            String difficulty,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String worldKey,
            String biomeTranslationKey,
            long remainingTicks,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(labelRaidDenSpawned()).append(": ").append(buildDisplayName(speciesId));

        if (level > 0) {
            sb.append("\n").append(labelLevel()).append(": ").append(level);
        }

        if (difficulty != null && !difficulty.isBlank()) {
            sb.append("\n").append(labelRaidTier()).append(": ").append(difficulty);
        }

        if (nearestPlayer != null && !nearestPlayer.isBlank()) {
            sb.append("\n").append(labelNearestPlayer()).append(": ").append(nearestPlayer);
        }

        sb.append("\n").append(labelPosition()).append(": ").append(formatOutbreakCoords(x, y, z));

        if (worldKey != null && !worldKey.isBlank()) {
            sb.append("\n").append(labelWorld()).append(": ").append(buildWorldDisplay(worldKey));
        }

        if (biomeTranslationKey != null && !biomeTranslationKey.isBlank() && !"unknown".equalsIgnoreCase(biomeTranslationKey)) {
            sb.append("\n").append(labelBiome()).append(": ").append(buildBiomeDisplay(biomeTranslationKey));
        }

        if (remainingTicks >= 0) {
            sb.append("\n").append(labelRemainingTime()).append(": ").append(formatRemainingTime(remainingTicks));
        }

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds the text form of a raid capture with the claimed label as headline. A blank player, a
     * non-positive level or a blank tier leaves out its line.
     */
    private static String buildPlainRaidDenCaptureMessage(
            String speciesId,
            String playerName,
            int level,
            String tierDisplay,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(labelRaidDenPokemonClaimed()).append(": ").append(buildDisplayName(speciesId));

        if (playerName != null && !playerName.isBlank()) {
            sb.append("\n").append(labelPlayer()).append(": ").append(playerName);
        }

        if (level > 0) {
            sb.append("\n").append(labelLevel()).append(": ").append(level);
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            sb.append("\n").append(labelRaidTier()).append(": ").append(tierDisplay);
        }

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds the text form of a raid victory. It follows the capture layout and differs only in
     * the headline label.
     */
    private static String buildPlainRaidDenVictoryMessage(
            String speciesId,
            String playerName,
            int level,
            String tierDisplay,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(labelRaidDenVictory()).append(": ").append(buildDisplayName(speciesId));

        if (playerName != null && !playerName.isBlank()) {
            sb.append("\n").append(labelPlayer()).append(": ").append(playerName);
        }

        if (level > 0) {
            sb.append("\n").append(labelLevel()).append(": ").append(level);
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            sb.append("\n").append(labelRaidTier()).append(": ").append(tierDisplay);
        }

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds a bold headline and then bold "label: value" lines for player, level and tier, each
     * skipped when missing. Unlike the fields, a blank player is left out here rather than shown
     * as unknown.
     */
    private static String buildRaidDenCaptureDescription(
            String playerName,
            int level,
            String tierDisplay
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(boldValue(labelRaidDenPokemonClaimed()));

        if (playerName != null && !playerName.isBlank()) {
            sb.append("\n")
                    .append(labelPlayer())
                    .append(": ")
                    .append(boldValue(playerName));
        }

        if (level > 0) {
            sb.append("\n")
                    .append(labelLevel())
                    .append(": ")
                    .append(boldValue(String.valueOf(level)));
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            sb.append("\n")
                    .append(labelRaidTier())
                    .append(": ")
                    .append(boldValue(tierDisplay));
        }

        return sb.toString();
    }

    /**
     * Builds the victory headline and details with the same skip rules as the capture description,
     * so the two embeds keep the same layout.
     */
    private static String buildRaidDenVictoryDescription(
            String playerName,
            int level,
            String tierDisplay
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(boldValue(labelRaidDenVictory()));

        if (playerName != null && !playerName.isBlank()) {
            sb.append("\n")
                    .append(labelPlayer())
                    .append(": ")
                    .append(boldValue(playerName));
        }

        if (level > 0) {
            sb.append("\n")
                    .append(labelLevel())
                    .append(": ")
                    .append(boldValue(String.valueOf(level)));
        }

        if (tierDisplay != null && !tierDisplay.isBlank()) {
            sb.append("\n")
                    .append(labelRaidTier())
                    .append(": ")
                    .append(boldValue(tierDisplay));
        }

        return sb.toString();
    }

    /**
     * The spawn description is exactly the prefix and tag block; it gets its own method so it can
     * diverge from capture formatting.
     */
    private static String buildSpawnDescription(
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level
    ) {
        return buildPrettyDescription(category, alpha, shiny, radiant, level);
    }

    /**
     * The capture line is bolded as a whole, newline included, and sits above the same prefix and
     * tag block a spawn shows.
     */
    private static String buildCaptureDescription(
            String captor,
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level
    ) {
        return boldValue(buildCaptureByLine(captor))
                + "\n"
                + buildPrettyDescription(category, alpha, shiny, radiant, level);
    }

    /**
     * Builds the text form of an outbreak with the same show* flags and the same "unknown" biome
     * skip as the embed. The category line is omitted when the category has no visible label.
     */
    private static String buildPlainOutbreakMessage(
            String speciesId,
            Category category,
            String worldKey,
            int x,
            int y,
            int z,
            String biomeTranslationKey,
            String nearestPlayer,
            boolean showDimension,
            boolean showCoordinates,
            boolean showBiome,
            boolean showNearestPlayer,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(labelOutbreakStarted()).append(": ").append(buildDisplayName(speciesId));

        String categoryLabel = buildOutbreakCategoryDisplay(category);
        if (!categoryLabel.isBlank()) {
            sb.append("\n").append(categoryLabel);
        }

        if (showNearestPlayer && nearestPlayer != null && !nearestPlayer.isBlank()) {
            sb.append("\n").append(labelNearestPlayer()).append(": ").append(nearestPlayer);
        }

        if (showCoordinates) {
            sb.append("\n").append(labelPosition()).append(": ").append(formatOutbreakCoords(x, y, z));
        }

        if (showDimension) {
            sb.append("\n").append(labelWorld()).append(": ").append(buildWorldDisplay(worldKey));
        }

        if (showBiome && biomeTranslationKey != null && !biomeTranslationKey.isBlank() && !"unknown".equalsIgnoreCase(biomeTranslationKey)) {
            sb.append("\n").append(labelBiome()).append(": ").append(buildBiomeDisplay(biomeTranslationKey));
        }

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Builds the text form of a safari portal alert. Here the destination appears only when
     * showDestination is set, whereas the embed always puts it in the description.
     */
    private static String buildPlainSafariPortalMessage(
            String dungeonId,
            String nearestPlayer,
            int x,
            int y,
            int z,
            String worldKey,
            long remainingLifetimeTicks,
            boolean showDestination,
            boolean showNearestPlayer,
            boolean showPosition,
            boolean showWorld,
            boolean showRemainingTime,
            String serverName
    ) {
        StringBuilder sb = new StringBuilder();

        sb.append(labelSafariPortalOpened());

        if (showDestination) {
            sb.append("\n").append(labelDestination()).append(": ").append(prettifyPath(dungeonId));
        }

        if (showNearestPlayer && nearestPlayer != null && !nearestPlayer.isBlank()) {
            sb.append("\n").append(labelNearestPlayer()).append(": ").append(nearestPlayer);
        }

        if (showPosition) {
            sb.append("\n").append(labelPosition()).append(": ").append(formatOutbreakCoords(x, y, z));
        }

        if (showWorld) {
            sb.append("\n").append(labelWorld()).append(": ").append(buildWorldDisplay(worldKey));
        }

        if (showRemainingTime && remainingLifetimeTicks >= 0) {
            sb.append("\n").append(labelRemainingTime()).append(": ").append(formatRemainingTime(remainingLifetimeTicks));
        }

        if (serverName != null && !serverName.isBlank()) {
            sb.append("\n").append(labelServer()).append(": ").append(serverName);
        }

        return sb.toString();
    }

    /**
     * Joins the emoji prefix and the bold tag block with a space. With no prefix, such as for a
     * plain non-special spawn, the tags stand alone without a leading space.
     */
    private static String buildPrettyDescription(
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level
    ) {
        String prefix = primaryPrefix(category, alpha, shiny, radiant);
        String tags = buildTagDisplay(category, alpha, shiny, radiant, level);

        if (prefix.isBlank()) {
            return tags;
        }

        return prefix + " " + tags;
    }

    /**
     * Gives the bold outbreak headline, plus a second bold line with the category when the
     * category has a visible label.
     */
    private static String buildOutbreakDescription(Category category) {
        String started = boldValue(labelOutbreakStarted());
        String categoryLabel = buildOutbreakCategoryDisplay(category);

        if (categoryLabel.isBlank()) {
            return started;
        }

        return started + "\n" + boldValue(categoryLabel);
    }

    /**
     * Localizes the category label for outbreaks. In bilingual modes two labels that match
     * ignoring case collapse to one, so "Starter" stays single. A hidden category gives "" in
     * every mode, and callers then drop the line.
     */
    private static String buildOutbreakCategoryDisplay(Category category) {
        String en = localizeCategoryEnglish(category);
        String fr = localizeCategoryFrench(category);

        return switch (nameMode()) {
            case "EN_ONLY" -> en;
            case "FR_ONLY" -> fr;
            case "EN_AND_FR" -> en.equalsIgnoreCase(fr) ? en : (en + " / " + fr);
            case "FR_AND_EN" -> fr.equalsIgnoreCase(en) ? fr : (fr + " / " + en);
            default -> en;
        };
    }

    /**
     * Picks one emoji for the description with the same priority as chooseColor: alpha beats
     * radiant, radiant beats shiny, and only then does the category count. An alpha shiny
     * legendary gets the alpha mark. Categories not listed get no prefix.
     */
    private static String primaryPrefix(Category category, boolean alpha, boolean shiny, boolean radiant) {
        if (alpha) return "🟥";
        if (radiant) return "💜";
        if (shiny) return "✨";

        if (category == Category.LEGENDARY) return "👑";
        if (category == Category.MYTHICAL) return "🌟";
        if (category == Category.ULTRA_BEAST) return "🟣";
        if (category == Category.PARADOX) return "🟥";
        if (category == Category.STARTER) return "🌱";

        return "";
    }

    /**
     * Gives the localized "captured by" text. Bilingual modes put both languages on separate lines
     * in the chosen order, and a missing captor becomes the unknown fallback.
     */
    private static String buildCaptureByLine(String captor) {
        String safeCaptor = safeValue(captor);

        return switch (nameMode()) {
            case "EN_ONLY" -> "Captured by " + safeCaptor;
            case "FR_ONLY" -> "Capturé par " + safeCaptor;
            case "EN_AND_FR" -> "Captured by " + safeCaptor + "\n" + "Capturé par " + safeCaptor;
            case "FR_AND_EN" -> "Capturé par " + safeCaptor + "\n" + "Captured by " + safeCaptor;
            default -> "Captured by " + safeCaptor;
        };
    }

    /**
     * Builds the tag list once per language and picks a result by display mode. Bilingual modes
     * stack the two lines unless they match ignoring case: ["Shiny"] alone gives one line, but a
     * level gives "**lvl.5**" and "**niv.5**", which differ, so both lines show.
     */
    private static String buildTagDisplay(Category category, boolean alpha, boolean shiny, boolean radiant, int level) {
        String en = boldTagLine(buildTags(category, alpha, shiny, radiant, level, false), false);
        String fr = boldTagLine(buildTags(category, alpha, shiny, radiant, level, true), true);

        return switch (nameMode()) {
            case "EN_ONLY" -> en;
            case "FR_ONLY" -> fr;
            case "EN_AND_FR" -> en.equalsIgnoreCase(fr) ? en : (en + "\n" + fr);
            case "FR_AND_EN" -> fr.equalsIgnoreCase(en) ? fr : (fr + "\n" + en);
            default -> en;
        };
    }

    /**
     * Bolds each tag and joins them with " • ". An empty list gives a bold "no information" text
     * in the requested language so the description is never blank.
     */
    private static String boldTagLine(List<String> tags, boolean french) {
        if (tags.isEmpty()) {
            return french ? "**Aucune information**" : "**No information**";
        }

        List<String> bolded = new ArrayList<>();
        for (String tag : tags) {
            bolded.add("**" + tag + "**");
        }

        return String.join(" • ", bolded);
    }

    /**
     * Does the same as buildTagDisplay but without bold and joins the two languages with " / " on
     * one line, for plain text messages.
     */
    private static String buildSingleLineTags(Category category, boolean alpha, boolean shiny, boolean radiant, int level) {
        String en = singleTagLine(buildTags(category, alpha, shiny, radiant, level, false), false);
        String fr = singleTagLine(buildTags(category, alpha, shiny, radiant, level, true), true);

        return switch (nameMode()) {
            case "EN_ONLY" -> en;
            case "FR_ONLY" -> fr;
            case "EN_AND_FR" -> en.equalsIgnoreCase(fr) ? en : (en + " / " + fr);
            case "FR_AND_EN" -> fr.equalsIgnoreCase(en) ? fr : (fr + " / " + en);
            default -> en;
        };
    }

    /**
     * Joins the tags without markup; an empty list falls back to the localized "no information"
     * text.
     */
    private static String singleTagLine(List<String> tags, boolean french) {
        if (tags.isEmpty()) {
            return french ? "Aucune information" : "No information";
        }

        return String.join(" • ", tags);
    }

    /**
     * Collects the tags in a fixed order: Alpha, category, Shiny, Radiant, level. Only the
     * category and the level prefix change with the language. For example alpha, LEGENDARY, shiny
     * and level 50 in French give ["Alpha", "Légendaire", "Shiny", "niv.50"].
     */
    private static List<String> buildTags(
            Category category,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            int level,
            boolean french
    ) {
        List<String> tags = new ArrayList<>();

        if (alpha) tags.add("Alpha");

        String categoryLabel = french
                ? localizeCategoryFrench(category)
                : localizeCategoryEnglish(category);

        if (categoryLabel != null && !categoryLabel.isBlank()) {
            tags.add(categoryLabel);
        }

        if (shiny) tags.add("Shiny");
        if (radiant) tags.add("Radiant");
        // The level is attached to its prefix without a space, such as "lvl.12", and a level of 0
        // or below adds no tag.
        if (level > 0) tags.add((french ? "niv." : "lvl.") + level);

        return tags;
    }

    /**
     * Resolves both names through PokemonNameResolver and shows one or both according to the
     * display mode; bilingual modes show a single name when the two match ignoring case.
     */
    private static String buildDisplayName(String speciesId) {
        String mode = mode();
        PokemonNameResolver.Names names = PokemonNameResolver.resolve(speciesId);

        String englishName = names.english();
        String frenchName = names.french();

        return switch (mode) {
            case "EN_ONLY" -> englishName;
            case "FR_ONLY" -> frenchName;
            case "EN_AND_FR" -> englishName.equalsIgnoreCase(frenchName)
                    ? englishName
                    : englishName + " / " + frenchName;
            case "FR_AND_EN" -> frenchName.equalsIgnoreCase(englishName)
                    ? frenchName
                    : frenchName + " / " + englishName;
            default -> englishName;
        };
    }

    /**
     * Delegates to nameMode, so it reflects the current config each time it is called.
     */
    private static String mode() {
        return nameMode();
    }

    /**
     * Resolves a biome translation key into English and French names and applies the same
     * one-or-both rule as species names.
     */
    private static String buildBiomeDisplay(String biomeKey) {
        BiomeNameResolver.Names names = BiomeNameResolver.resolveFromTranslationKey(biomeKey);

        return switch (nameMode()) {
            case "EN_ONLY" -> names.english();
            case "FR_ONLY" -> names.french();
            case "EN_AND_FR" -> names.english().equalsIgnoreCase(names.french()) ? names.english() : (names.english() + " / " + names.french());
            case "FR_AND_EN" -> names.french().equalsIgnoreCase(names.english()) ? names.french() : (names.french() + " / " + names.english());
            default -> names.english();
        };
    }

    /**
     * Turns a world key into a readable name and applies the display mode. The French form is
     * derived from the English one, so bilingual output collapses to one name whenever the two
     * match ignoring case.
     */
    private static String buildWorldDisplay(String worldKey) {
        String english = prettyWorldName(worldKey);
        String french = localizeWorldFrench(english);

        return switch (nameMode()) {
            case "EN_ONLY" -> english;
            case "FR_ONLY" -> french;
            case "EN_AND_FR" -> english.equalsIgnoreCase(french) ? english : (english + " / " + french);
            case "FR_AND_EN" -> french.equalsIgnoreCase(english) ? french : (french + " / " + english);
            default -> english;
        };
    }

    /**
     * Gives the embed color as an RGB integer. The flags are checked first, with alpha over
     * radiant over shiny, and then the category; a null or unlisted category gets the same neutral
     * value.
     */
    private static int chooseColor(Category category, boolean alpha, boolean shiny, boolean radiant) {
        if (alpha) return 0xFF5555;
        if (radiant) return 0xFF55FF;
        if (shiny) return 0xFFFF55;

        if (category == null) return 0xAAAAAA;

        return switch (category) {
            case LEGENDARY -> 0xFFAA00;
            case MYTHICAL -> 0xFFFFFF;
            case ULTRA_BEAST -> 0xAA00AA;
            case PARADOX -> 0xAA0000;
            case STARTER -> 0x55FFFF;
            default -> 0xAAAAAA;
        };
    }

    /**
     * Gives the bracketed coordinate form, such as "[-120, 70, 45]", used by outbreak, safari and
     * raid embeds and text.
     */
    private static String formatOutbreakCoords(int x, int y, int z) {
        return "[" + x + ", " + y + ", " + z + "]";
    }

    /**
     * The three standard dimensions get fixed short names; any other key is prettified, so
     * "mymod:deep_caves" becomes "Deep Caves". A null or blank key becomes the localized unknown
     * text.
     */
    private static String prettyWorldName(String worldKey) {
        if (worldKey == null || worldKey.isBlank()) {
            return fallbackUnknown();
        }

        return switch (worldKey) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            default -> prettifyPath(worldKey);
        };
    }

    /**
     * Turns a namespaced resource path into title-case words: the namespace is dropped, and
     * slashes, underscores and hyphens become spaces, so "mod:area/deep_cave-two" gives "Area Deep
     * Cave Two". The raw value must be non-null.
     */
    private static String prettifyPath(String raw) {
        String path = raw;

        int colon = path.indexOf(':');
        // The namespace is dropped only when something follows the colon, so a value like "mod:"
        // keeps its text and is capitalized as a whole.
        if (colon >= 0 && colon + 1 < path.length()) {
            path = path.substring(colon + 1);
        }

        path = path.replace('/', ' ')
                .replace('_', ' ')
                .replace('-', ' ')
                .trim();

        // A path made only of separators, such as "mod:__", leaves nothing after trimming, so the
        // raw value is returned unchanged.
        if (path.isBlank()) {
            return safeValue(raw);
        }

        String[] parts = path.split("\\s+");
        StringBuilder sb = new StringBuilder();

        for (String part : parts) {
            if (part.isBlank()) continue;

            if (!sb.isEmpty()) {
                sb.append(' ');
            }

            // Only the first character of each word is upper-cased and the rest lower-cased with
            // the root locale, so "DEEP" becomes "Deep" whatever the server's default locale is.
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                sb.append(part.substring(1).toLowerCase(Locale.ROOT));
            }
        }

        return sb.toString();
    }

    /**
     * Fills a configured thumbnail URL template. {species} becomes the slug and {variant} becomes
     * "shiny" or "normal". For "cobblemon:greattusk" shown shiny, the slug is "great-tusk" and the
     * variant "shiny". A blank template turns the thumbnail off.
     */
    private static String buildThumbnailUrl(String template, String speciesId, boolean shiny) {
        if (template == null || template.isBlank()) {
            return "";
        }

        String species = rawSpecies(speciesId);
        String slug = pokemonDbSlug(species);
        String variant = shiny ? "shiny" : "normal";

        // The last replace also rewrites a literal "/normal/" path segment to the chosen variant,
        // so a template with a fixed normal folder still switches to shiny images.
        return template.replace("{species}", slug)
                .replace("{variant}", variant)
                .replace("/normal/", "/" + variant + "/");
    }

    /**
     * Strips everything up to the first colon, so "cobblemon:eevee" gives "eevee", "a:b:c" gives
     * "b:c" and null gives "".
     */
    private static String rawSpecies(String speciesId) {
        String species = speciesId == null ? "" : speciesId;

        if (species.contains(":")) {
            species = species.split(":", 2)[1];
        }

        return species;
    }

    /**
     * Converts a species id to hyphenated slug form. Ids listed here, which are stored without
     * separators, get their hyphens back; the match ignores case. A blank species gives "", which
     * leaves an empty {species} in the URL.
     */
    private static String pokemonDbSlug(String species) {
        if (species == null || species.isBlank()) {
            return "";
        }

        return switch (species.toLowerCase(Locale.ROOT)) {
            case "hooh", "ho-oh" -> "ho-oh";
            case "greattusk" -> "great-tusk";
            case "screamtail" -> "scream-tail";
            case "brutebonnet" -> "brute-bonnet";
            case "fluttermane" -> "flutter-mane";
            case "slitherwing" -> "slither-wing";
            case "sandyshocks" -> "sandy-shocks";
            case "roaringmoon" -> "roaring-moon";
            case "irontreads" -> "iron-treads";
            case "ironbundle" -> "iron-bundle";
            case "ironhands" -> "iron-hands";
            case "ironjugulis" -> "iron-jugulis";
            case "ironmoth" -> "iron-moth";
            case "ironthorns" -> "iron-thorns";
            case "ironvaliant" -> "iron-valiant";
            case "walkingwake" -> "walking-wake";
            case "ironleaves" -> "iron-leaves";
            case "gougingfire" -> "gouging-fire";
            case "ragingbolt" -> "raging-bolt";
            case "ironboulder" -> "iron-boulder";
            case "ironcrown" -> "iron-crown";
            // Unlisted species only have underscores swapped for hyphens, and their original
            // casing is kept because the lower-cased string is used only for matching.
            default -> species.replace('_', '-');
        };
    }

    /**
     * For example, with no footer text and a server name set, the result is the mod name, " • "
     * and the server name.
     */
    private static String buildFooterText(String footerText, String serverName) {
        String base = (footerText == null || footerText.isBlank())
                ? "CobbleSpawnAlert Reforged"
                : footerText;

        if (serverName == null || serverName.isBlank()) {
            return base;
        }

        return base + " • " + serverName;
    }

    /**
     * Reads the display mode from the config on every call, trimmed and upper-cased so " fr_only "
     * counts as FR_ONLY. A null mode means English only, and any other unknown value falls into
     * the English default of each switch.
     */
    private static String nameMode() {
        WebhookConfig.Discord cfg = discordConfig();
        return cfg.nameDisplayMode == null ? "EN_ONLY" : cfg.nameDisplayMode.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * True for the two modes that put French first. Without the full bilingual layout, labels and
     * fallbacks therefore follow the leading language: EN_AND_FR gives English labels and
     * FR_AND_EN gives French ones.
     */
    private static boolean isFrenchMode() {
        String mode = nameMode();
        return "FR_ONLY".equals(mode) || "FR_AND_EN".equals(mode);
    }

    /**
     * Labels show both languages only when fullBilingualLayout is set and the mode is bilingual.
     * Otherwise bilingual modes still show both names for species, biomes and tags, but only one
     * language for labels.
     */
    private static boolean isFullBilingualLayout() {
        WebhookConfig.Discord cfg = discordConfig();

        if (!cfg.fullBilingualLayout) {
            return false;
        }

        String mode = nameMode();
        return "EN_AND_FR".equals(mode) || "FR_AND_EN".equals(mode);
    }

    /**
     * Each label method follows the same pattern: with the full layout off, pick one language
     * through isFrenchMode; with it on, join both in the order of the mode.
     */
    private static String labelRaidDenSpawned() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Raid Den détecté" : "Raid Den Detected";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Raid Den Detected / Raid Den détecté";
            case "FR_AND_EN" -> "Raid Den détecté / Raid Den Detected";
            case "FR_ONLY" -> "Raid Den détecté";
            default -> "Raid Den Detected";
        };
    }

    private static String labelRaidDenPokemonClaimed() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Pokémon de raid récupéré" : "Raid Pokémon Claimed";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Raid Pokémon Claimed / Pokémon de raid récupéré";
            case "FR_AND_EN" -> "Pokémon de raid récupéré / Raid Pokémon Claimed";
            case "FR_ONLY" -> "Pokémon de raid récupéré";
            default -> "Raid Pokémon Claimed";
        };
    }

    private static String labelRaidDenVictory() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Raid Den terminé" : "Raid Den Completed";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Raid Den Completed / Raid Den terminé";
            case "FR_AND_EN" -> "Raid Den terminé / Raid Den Completed";
            case "FR_ONLY" -> "Raid Den terminé";
            default -> "Raid Den Completed";
        };
    }

    private static String labelRaidTier() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Difficulté" : "Difficulty";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Difficulty / Difficulté";
            case "FR_AND_EN" -> "Difficulté / Difficulty";
            case "FR_ONLY" -> "Difficulté";
            default -> "Difficulty";
        };
    }

    private static String labelLevel() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Niveau" : "Level";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Level / Niveau";
            case "FR_AND_EN" -> "Niveau / Level";
            case "FR_ONLY" -> "Niveau";
            default -> "Level";
        };
    }

    private static String labelOutbreakStarted() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Mass outbreak démarré" : "Mass Outbreak Started";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Mass Outbreak Started / Mass outbreak démarré";
            case "FR_AND_EN" -> "Mass outbreak démarré / Mass Outbreak Started";
            case "FR_ONLY" -> "Mass outbreak démarré";
            default -> "Mass Outbreak Started";
        };
    }

    private static String labelSafariPortalOpened() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Portail Safari détecté" : "Safari Portal Detected";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Safari Portal Detected / Portail Safari détecté";
            case "FR_AND_EN" -> "Portail Safari détecté / Safari Portal Detected";
            case "FR_ONLY" -> "Portail Safari détecté";
            default -> "Safari Portal Detected";
        };
    }

    private static String labelDestination() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Destination" : "Destination";
        }

        return "Destination / Destination";
    }

    private static String labelRemainingTime() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Temps restant" : "Remaining";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Remaining / Temps restant";
            case "FR_AND_EN" -> "Temps restant / Remaining";
            case "FR_ONLY" -> "Temps restant";
            default -> "Remaining";
        };
    }

    private static String labelWorld() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Monde" : "World";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "World / Monde";
            case "FR_AND_EN" -> "Monde / World";
            case "FR_ONLY" -> "Monde";
            default -> "World";
        };
    }

    private static String labelNearestPlayer() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Joueur proche" : "Nearest";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Nearest / Joueur proche";
            case "FR_AND_EN" -> "Joueur proche / Nearest";
            case "FR_ONLY" -> "Joueur proche";
            default -> "Nearest";
        };
    }

    private static String labelCoordinates() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Coordonnées" : "Coords";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Coords / Coordonnées";
            case "FR_AND_EN" -> "Coordonnées / Coords";
            case "FR_ONLY" -> "Coordonnées";
            default -> "Coords";
        };
    }

    /**
     * "Position" is spelled the same in both languages, so single-language modes share one string
     * and the full layout repeats it.
     */
    private static String labelPosition() {
        if (!isFullBilingualLayout()) {
            return "Position";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Position / Position";
            case "FR_AND_EN" -> "Position / Position";
            case "FR_ONLY" -> "Position";
            default -> "Position";
        };
    }

    /**
     * The biome label is the same word in both languages and ignores every language setting.
     */
    private static String labelBiome() {
        return "Biome";
    }

    private static String labelServer() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Serveur" : "Server";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Server / Serveur";
            case "FR_AND_EN" -> "Serveur / Server";
            case "FR_ONLY" -> "Serveur";
            default -> "Server";
        };
    }

    private static String labelPlayer() {
        if (!isFullBilingualLayout()) {
            return isFrenchMode() ? "Joueur" : "Player";
        }

        return switch (nameMode()) {
            case "EN_AND_FR" -> "Player / Joueur";
            case "FR_AND_EN" -> "Joueur / Player";
            case "FR_ONLY" -> "Joueur";
            default -> "Player";
        };
    }

    private static String localizeWorldFrench(String english) {
        return switch (english) {
            case "Overworld" -> "Overworld";
            case "Nether" -> "Nether";
            case "End" -> "End";
            default -> english;
        };
    }

    /**
     * A category whose isVisible() is false gives "" just like NONE, so hidden categories add no
     * tag, no outbreak line and no prefix label text. The switch lists every constant, so adding
     * one to Category forces this method to be updated.
     */
    private static String localizeCategoryEnglish(Category category) {
        if (category == null || !category.isVisible()) {
            return "";
        }

        return switch (category) {
            case LEGENDARY -> "Legendary";
            case MYTHICAL -> "Mythical";
            case ULTRA_BEAST -> "Ultra Beast";
            case PARADOX -> "Paradox";
            case STARTER -> "Starter";
            case NONE -> "";
        };
    }

    /**
     * Mirrors the English table with the same visibility rule, so the two languages agree on which
     * categories show a label.
     */
    private static String localizeCategoryFrench(Category category) {
        if (category == null || !category.isVisible()) {
            return "";
        }

        return switch (category) {
            case LEGENDARY -> "Légendaire";
            case MYTHICAL -> "Mythique";
            case ULTRA_BEAST -> "Ultra-Chimère";
            case PARADOX -> "Paradoxe";
            case STARTER -> "Starter";
            case NONE -> "";
        };
    }

    /**
     * Replaces null or blank input with the localized unknown word; other text is returned
     * unchanged.
     */
    private static String safeValue(String value) {
        return value == null || value.isBlank() ? fallbackUnknown() : value;
    }

    /**
     * French modes get the French word; EN_AND_FR gets English because isFrenchMode is false for
     * it.
     */
    private static String fallbackUnknown() {
        return isFrenchMode() ? "Inconnu" : "Unknown";
    }

    /**
     * Wraps the text in Discord's double-asterisk bold markdown; null is not checked and becomes
     * "**null**".
     */
    private static String boldValue(String value) {
        return "**" + value + "**";
    }

    /**
     * Converts game ticks to mm:ss at 20 ticks per second, dropping partial seconds. 3725 ticks
     * give 186 seconds, which is "03:06". Minutes are not wrapped into hours, so 72000 ticks give
     * "60:00", and negative input clamps to "00:00".
     */
    private static String formatRemainingTime(long ticks) {
        long totalSeconds = Math.max(0L, ticks / 20L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;

        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * Gives the labelled coordinate form, such as "X: 10 • Y: 64 • Z: -5", used by the spawn embed
     * and spawn text.
     */
    private static String formatCoords(int x, int y, int z) {
        return "X: " + x + " • Y: " + y + " • Z: " + z;
    }

    /**
     * Adds the "cobblemon" namespace to bare ids and leaves ids that already have a namespace
     * alone. A null or blank id gives "", which later lookups receive unchanged.
     */
    private static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }

        return speciesId.contains(":") ? speciesId : ("cobblemon:" + speciesId);
    }

    /**
     * Never returns null: a missing webhook config or Discord section is replaced with a freshly
     * built default section, so callers can read fields without null checks.
     */
    private static WebhookConfig.Discord discordConfig() {
        WebhookConfig config = ConfigManager.webhooks();
        return config != null && config.discord != null
                ? config.discord
                : new WebhookConfig.Discord();
    }

    /**
     * A post goes out only when Discord is enabled and the resolved URL is not blank;
     * webhookUrlFor already returns "" for disabled sections.
     */
    private static boolean isUsable(WebhookConfig.Discord cfg, String webhookUrl) {
        return cfg != null && cfg.enabled && webhookUrl != null && !webhookUrl.isBlank();
    }

    /**
     * Resolves the target URL. DEFAULT uses the general URL. Any other target needs its own
     * section present and enabled; when that section has no URL of its own, the general URL is
     * used. For example, captureAlerts enabled with a blank URL and a default URL set sends
     * captures to the default URL, while captureAlerts disabled sends nothing.
     */
    private static String webhookUrlFor(WebhookTarget target) {
        WebhookConfig.Discord cfg = discordConfig();

        if (cfg == null || !cfg.enabled) {
            return "";
        }

        if (target == WebhookTarget.DEFAULT) {
            return safeWebhookUrl(cfg.defaultWebhookUrl);
        }

        WebhookConfig.AlertWebhook alert = switch (target) {
            // DEFAULT was handled above; it is listed so the switch expression covers every
            // constant of the enum.
            case DEFAULT -> null;
            case SPAWN -> cfg.spawnAlerts;
            case CAPTURE -> cfg.captureAlerts;
            case OUTBREAK -> cfg.outbreakAlerts;
            case SAFARI -> cfg.safariAlerts;
            case RAID_DENS -> cfg.raidDensAlerts;
        };

        if (alert == null || !alert.enabled) {
            return "";
        }

        String specific = safeWebhookUrl(alert.webhookUrl);
        return specific.isBlank() ? safeWebhookUrl(cfg.defaultWebhookUrl) : specific;
    }

    /**
     * Trims the URL so stray spaces from a config file do not break URI parsing; null becomes "".
     */
    private static String safeWebhookUrl(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Posts the JSON body without blocking the caller. A blank URL is ignored, and errors or
     * non-2xx replies are only logged, so callers get no success or failure signal.
     */
    private static void sendJson(String webhookUrl, JsonObject body) {
        if (webhookUrl == null || webhookUrl.isBlank()) {
            return;
        }

        // runAsync without an executor runs on the common ForkJoinPool, so the game thread never
        // waits for the connection, the upload or Discord's reply.
        CompletableFuture.runAsync(() -> {
            try {
                URI uri = URI.create(webhookUrl);
                HttpURLConnection con = (HttpURLConnection) uri.toURL().openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Both the connect and the read wait are capped at 5 seconds, so an unreachable or
                // slow endpoint ties up a pool thread for at most about that long per phase.
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);

                // The body is serialized only now, on the background thread, and encoded as UTF-8
                // to match the declared charset, so accented French labels and emoji arrive
                // intact.
                byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);

                try (OutputStream os = con.getOutputStream()) {
                    os.write(bytes);
                }

                // Reading the response code completes the request; codes outside 200–299, such as
                // rate-limit or bad-request replies, are logged with their number but not retried.
                int code = con.getResponseCode();
                if (code < 200 || code >= 300) {
                    CobbleSpawnAlertReforgedMod.LOGGER.warn("Discord webhook returned HTTP {}", code);
                }

                con.disconnect();
            } catch (Exception e) {
                // Any failure, including a malformed URL from URI.create, is caught and logged as
                // a one-line warning with no stack trace, so a bad config never throws into game
                // code.
                CobbleSpawnAlertReforgedMod.LOGGER.warn("Failed to send Discord webhook: {}", e.toString());
            }
        });
    }

    /**
     * The class has only static members, so the constructor stays private to keep instances from
     * being made.
     */
    private DiscordWebhookService() {
    }
}
