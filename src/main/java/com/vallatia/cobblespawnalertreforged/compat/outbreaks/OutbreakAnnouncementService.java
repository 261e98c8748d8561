/*
 * Announces a mass outbreak to online players, records it for later lookup and forwards it to
 * Discord. The public entry point is announce. It drops events that are disabled or recently seen,
 * then stores a registry and history entry so later commands can find the outbreak by its id. It
 * then loops over the online players to open a UI, send a chat line and play a sound for each one,
 * and finally sends the webhook. The chat line is built from small component helpers whose click
 * actions run "/csar outbreakui", "/csar outbreaktp" or "/csar outbreaktpplayer" commands keyed by
 * the outbreak id, so those helpers depend on the registry entry stored first.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.sound.SoundPlaybackService;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class OutbreakAnnouncementService {
    /**
     * Age in seconds passed to the registry prune before each new entry is added.
     */
    private static final int REGISTRY_MAX_AGE_SECONDS = 300;

    private OutbreakAnnouncementService() {}

    /**
     * Does nothing without a world, data or server, or when outbreaks are disabled in the server
     * config.
     */
    public static void announce(class_3218 world, OutbreakData data) {
        if (world == null || data == null || world.method_8503() == null) return;

        ServerConfig.MassOutbreaks cfg = ConfigManager.server().massOutbreaks;
        if (cfg == null || !cfg.enabled) return;

        // The dedupe check comes first, so a repeat inside the cooldown skips everything below:
        // registry, history, chat, sound and Discord alike.
        if (!OutbreakDedupService.shouldAnnounce(data.dedupeKey(), cfg.dedupeCooldownSeconds)) return;

        // Pruning with the current time keeps older entries from piling up, and it runs before the
        // put so the new entry is never the one pruned.
        OutbreakRegistry.prune(System.currentTimeMillis(), REGISTRY_MAX_AGE_SECONDS);
        // Registering before any player message goes out means the outbreak id is already stored
        // when a player clicks a command link or the UI opens.
        registerOutbreak(world, data);

        if (cfg.chat.enabled) {
            for (class_3222 player : world.method_8503().method_3760().method_14571()) {
                if (!shouldSendToPlayer(world, player, cfg)) continue;
                if (!com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.shouldReceiveOutbreak(player.method_5667())) continue;

                com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings.MassOutbreaks playerOutbreaks =
                        com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.getOutbreakSettings(player.method_5667());

                // Auto-opening the UI takes priority, so such players get no chat line even when
                // chat is also allowed for them.
                if (com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.shouldAutoOpenAlertUi(player.method_5667())) {
                    com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiOpener.openOutbreak(player, data.outbreakId());
                } else if (com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.shouldSendChat(player.method_5667())) {
                    class_5250 chatMessage = buildChatMessage(data, cfg, playerOutbreaks, player);
                    com.vallatia.cobblespawnalertreforged.text.AlertChatSender.send(player, chatMessage);
                }

                // The sound plays for every player who passed the filters, whether the UI opened,
                // chat was sent or neither.
                playOutbreakSound(player, cfg);
            }
        }

        if (cfg.discord.enabled) {
            DiscordWebhookService.sendMassOutbreakMessage(
                    normalizeSpeciesId(data.speciesId()),
                    data.worldKey(),
                    data.x(),
                    data.y(),
                    data.z(),
                    data.biomeTranslationKey(),
                    data.nearestPlayerName(),
                    cfg.discord.showDimension,
                    cfg.discord.showCoordinates,
                    cfg.discord.showBiome,
                    cfg.discord.showNearestPlayer
            );
        }
    }

    /**
     * Stores the outbreak twice, as a registry entry used by the click commands and as an alert
     * history record.
     */
    private static void registerOutbreak(class_3218 world, OutbreakData data) {
        String normalizedSpeciesId = normalizeSpeciesId(data.speciesId());
        OutbreakRegistry.put(new OutbreakRegistry.Entry(
                data.outbreakId(),
                System.currentTimeMillis(),
                world,
                new class_243(data.x() + 0.5, data.y() + 0.5, data.z() + 0.5),
                normalizedSpeciesId,
                data.biomeTranslationKey(),
                parseUuid(data.nearestPlayerUuid()),
                safeBlankToNull(data.nearestPlayerName())
        ));

        com.vallatia.cobblespawnalertreforged.rarity.Category cat = com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver.categoryFor(normalizedSpeciesId);
        com.vallatia.cobblespawnalertreforged.history.AlertHistoryRegistry.addOutbreak(
                data.outbreakId(),
                world,
                normalizedSpeciesId,
                cat != null && cat.isVisible() ? cat.translationKey() : "",
                safeBlankToNull(data.nearestPlayerName()),
                data.biomeTranslationKey(),
                data.x(),
                data.y(),
                data.z()
        );
    }

    /**
     * The broadcast flag wins outright; only when it is off does the same-dimension flag apply.
     * For example, with announceToAllPlayers false and sameDimensionOnly true, a player in another
     * world gets false. With both flags off, every player gets true.
     */
    private static boolean shouldSendToPlayer(class_3218 outbreakWorld, class_3222 player, ServerConfig.MassOutbreaks cfg) {
        if (player == null) return false;
        if (cfg.announceToAllPlayers) return true;
        if (cfg.sameDimensionOnly) return player.method_37908() == outbreakWorld;
        return true;
    }

    /**
     * A sound is played only when both the server config and the player's own setting allow it.
     */
    private static void playOutbreakSound(class_3222 player, ServerConfig.MassOutbreaks cfg) {
        if (player == null || cfg == null || !cfg.soundEnabled) return;
        if (!com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.shouldPlayOutbreakSound(player.method_5667())) return;

        // A player's custom sound overrides the server default; if both are null or blank, nothing
        // is played.
        String soundId = com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager.getCustomOutbreakSound(player.method_5667());
        if (soundId == null || soundId.isBlank()) {
            soundId = cfg.sound;
        }

        if (soundId == null || soundId.isBlank()) return;
        SoundPlaybackService.playTo(player, soundId, cfg.soundVolume, cfg.soundPitch);
    }

    /**
     * Builds the chat line in a fixed order: prefix, " : ", species name, optional category, then
     * optional nearest player, coordinates, dimension and biome, each preceded by a separator.
     */
    private static class_5250 buildChatMessage(OutbreakData data,
                                                ServerConfig.MassOutbreaks cfg,
                                                com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettings.MassOutbreaks playerSettings,
                                                class_3222 player) {
        String normalizedSpeciesId = normalizeSpeciesId(data.speciesId());
        // The display mode comes from the player's setting, falling back to the main config mode;
        // with a null player the config mode is passed on its own.
        MainConfig.PokemonInfoUiMode mode = com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager
                .getEffectiveDisplayMode(player == null ? null : player.method_5667(),
                        com.vallatia.cobblespawnalertreforged.config.ConfigManager.main().pokemonInfoUi.mode);

        class_5250 message = class_2561.method_43470("")
                .method_10852(buildOutbreakPrefix(data, mode))
                .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1063))
                .method_10852(buildPokemonNameComponent(data, normalizedSpeciesId, mode));
        appendCategory(message, normalizedSpeciesId);

        // In UI_ONLY mode the detail segments are left out, since the clickable name opens the UI
        // instead.
        if (mode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            return message;
        }

        // Each detail must be enabled both in the server config and in the player's own settings.
        if (cfg.chat.showNearestPlayer && playerSettings.showNearestPlayer && data.nearestPlayerName() != null && !data.nearestPlayerName().isBlank()) {
            message.method_10852(separator())
                    .method_10852(class_2561.method_43471("cobblespawnalertreforged.chat.near_player_prefix").method_27692(class_124.field_1080))
                    .method_10852(buildNearestPlayerComponent(data));
        }

        if (com.vallatia.cobblespawnalertreforged.alerts.CoordinateVisibility.massOutbreak(player == null ? null : player.method_5667())) {
            message.method_10852(separator())
                    .method_10852(buildCoordsComponent(data));
        }

        if (cfg.chat.showDimension && playerSettings.showDimension) {
            message.method_10852(separator())
                    .method_10852(class_2561.method_43470(prettyWorldName(data.worldKey())).method_27692(class_124.field_1075));
        }

        // A biome key of "unknown" is dropped, not shown as a raw translation key.
        if (cfg.chat.showBiome && playerSettings.showBiome
                && data.biomeTranslationKey() != null
                && !data.biomeTranslationKey().isBlank()
                && !data.biomeTranslationKey().equals("unknown")) {
            message.method_10852(separator())
                    .method_10852(class_2561.method_43471(data.biomeTranslationKey()).method_27692(class_124.field_1060));
        }

        return message;
    }


    /**
     * Only HYBRID mode with a non-blank outbreak id makes the prefix clickable to open the
     * outbreak UI; every other case returns the plain prefix.
     */
    private static class_5250 buildOutbreakPrefix(OutbreakData data, MainConfig.PokemonInfoUiMode mode) {
        class_5250 prefix = class_2561.method_43471("cobblespawnalertreforged.chat.prefix.mass_outbreaks").method_27692(class_124.field_1065);
        if (mode != MainConfig.PokemonInfoUiMode.HYBRID) return prefix;
        if (data.outbreakId() != null && !data.outbreakId().isBlank()) {
            return prefix.method_27694(style -> style
                    .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar outbreakui " + data.outbreakId()))
                    .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
        }
        return prefix;
    }

    /**
     * In UI_ONLY mode the name opens the outbreak UI. Otherwise it links to a species page when
     * clicks are enabled in the main config.
     */
    private static class_5250 buildPokemonNameComponent(OutbreakData data, String normalizedSpeciesId, MainConfig.PokemonInfoUiMode mode) {
        class_5250 pokemonName = translatedSpeciesText(normalizedSpeciesId);
        if (mode == MainConfig.PokemonInfoUiMode.UI_ONLY) {
            if (data.outbreakId() != null && !data.outbreakId().isBlank()) {
                return pokemonName.method_27694(style -> style
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar outbreakui " + data.outbreakId()))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_info_ui").method_27692(class_124.field_1054))));
            }
            return pokemonName;
        }
        MainConfig main = ConfigManager.main();
        if (!main.pokemonClick.enabled) return pokemonName;

        // The rendered name text is passed along so the URL template can use it as {pokemon}.
        String url = buildPokemonUrl(normalizedSpeciesId, pokemonName.getString());
        return pokemonName.method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("cobblespawnalertreforged.hover.open_pokemon_page").method_27692(class_124.field_1054))));
    }


    /**
     * Adds " (Category)" in the category's colour, and nothing when no category resolves or it is
     * not visible.
     */
    private static void appendCategory(class_5250 message, String speciesId) {
        com.vallatia.cobblespawnalertreforged.rarity.Category cat = com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver.categoryFor(speciesId);
        if (cat == null || !cat.isVisible()) return;

        class_124 c = cat.color();
        message.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("(").method_27692(c))
                .method_10852(class_2561.method_43471(cat.translationKey()).method_27692(c))
                .method_10852(class_2561.method_43470(")").method_27692(c));
    }

    /**
     * A teleport click is added only when teleport is enabled and both the outbreak id and the
     * nearest player's UUID are present.
     */
    private static class_5250 buildNearestPlayerComponent(OutbreakData data) {
        class_5250 text = class_2561.method_43470(data.nearestPlayerName()).method_27692(class_124.field_1075);
        if (!ConfigManager.server().teleport.enabled) return text;
        if (data.outbreakId() == null || data.outbreakId().isBlank()) return text;
        if (data.nearestPlayerUuid() == null || data.nearestPlayerUuid().isBlank()) return text;
        return text.method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar outbreaktpplayer " + data.outbreakId()))
                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("cobblespawnalertreforged.hover.tp_near_player").method_27692(class_124.field_1054))));
    }

    /**
     * Unlike the nearest-player link, this needs only an enabled teleport and an outbreak id, not
     * a player UUID.
     */
    private static class_5250 buildCoordsComponent(OutbreakData data) {
        class_5250 text = class_2561.method_43470(formatCoords(data.x(), data.y(), data.z())).method_27692(class_124.field_1075);
        if (!ConfigManager.server().teleport.enabled) return text;
        if (data.outbreakId() == null || data.outbreakId().isBlank()) return text;
        return text.method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/csar outbreaktp " + data.outbreakId()))
                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("cobblespawnalertreforged.hover.tp_to_coords").method_27692(class_124.field_1054))));
    }

    /**
     * Builds a translation key from the id, e.g. "cobblemon:eevee" gives
     * "cobblemon.species.eevee.name". A bare "eevee" falls back to the cobblemon namespace.
     * Because the split keeps at most two parts, "a:b:c" gives namespace "a" and path "b:c".
     */
    private static class_5250 translatedSpeciesText(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return class_2561.method_43471("cobblespawnalertreforged.msg.unknown").method_27692(class_124.field_1075);
        }
        String[] split = speciesId.split(":", 2);
        String namespace = split.length == 2 ? split[0] : "cobblemon";
        String path = split.length == 2 ? split[1] : speciesId;
        return class_2561.method_43471(namespace + ".species." + path + ".name").method_27692(class_124.field_1068);
    }

    /**
     * Replaces the placeholders in the configured template, stripping the namespace first, so
     * "cobblemon:eevee" fills {species} with "eevee". A null value fills its placeholder with an
     * empty string.
     */
    private static String buildPokemonUrl(String speciesId, String pokemonName) {
        MainConfig main = ConfigManager.main();
        String species = speciesId;
        if (species != null && species.contains(":")) species = species.split(":", 2)[1];
        return main.pokemonClick.urlTemplate
                .replace("{species}", species == null ? "" : species)
                .replace("{pokemon}", pokemonName == null ? "" : pokemonName);
    }

    /**
     * Adds the cobblemon namespace to bare ids and turns null or blank into "", e.g. "eevee"
     * becomes "cobblemon:eevee".
     */
    private static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) return "";
        return speciesId.contains(":") ? speciesId : "cobblemon:" + speciesId;
    }

    private static class_5250 separator() {
        return class_2561.method_43470(" • ").method_27692(class_124.field_1063);
    }

    private static String formatCoords(int x, int y, int z) {
        return "[" + x + ", " + y + ", " + z + "]";
    }

    /**
     * Maps the three vanilla dimension keys to fixed names and prettifies any other key; null or
     * blank gives "Unknown".
     */
    public static String prettyWorldName(String worldKey) {
        if (worldKey == null || worldKey.isBlank()) return "Unknown";
        return switch (worldKey) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            default -> prettifyPath(worldKey);
        };
    }

    /**
     * Drops the namespace, turns '/', '_' and '-' into spaces, then capitalises each word and
     * lowercases the rest. For example, "mymod:deep_dark/caves" becomes "Deep Dark Caves", and
     * "NETHER_X" becomes "Nether X".
     */
    private static String prettifyPath(String raw) {
        String path = raw;
        int colon = path.indexOf(':');
        // A trailing colon, as in "mod:", leaves the text unchanged, so it renders as "Mod:".
        if (colon >= 0 && colon + 1 < path.length()) path = path.substring(colon + 1);
        path = path.replace('/', ' ').replace('_', ' ').replace('-', ' ').trim();
        // When only separators remain, such as "__", the raw key is returned instead of an empty
        // name.
        if (path.isBlank()) return raw;
        String[] parts = path.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) sb.append(part.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    /**
     * Returns null for null, blank or malformed input, so a bad UUID string never aborts
     * registration.
     */
    private static UUID parseUuid(String raw) {
        if (raw == null || raw.isBlank()) return null;
        try {
            return UUID.fromString(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Normalises missing names to null so stored entries never hold a blank name.
     */
    private static String safeBlankToNull(String value) {
        return value == null || value.isBlank() ? null : value;
    }
}
