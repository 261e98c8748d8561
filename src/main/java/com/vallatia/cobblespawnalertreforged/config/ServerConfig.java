/*
 * Holds server-side settings as a tree of public section fields with defaults: teleport rules,
 * admin commands, mass outbreaks, safari portals, raid dens, alert history and a webhook block.
 * Unlike MainConfig, the section fields here are not final, so a whole section can be reassigned.
 * Several mode-like settings are plain strings, so this class does not check which values are
 * accepted.
 */
package com.vallatia.cobblespawnalertreforged.config;

public class ServerConfig {
    public String configVersion = "2.9.0";

    public Teleport teleport = new Teleport();
    public Commands commands = new Commands();

    // Available at runtime but not serialized with the rest of the config.
    public transient DiscordWebhook discordWebhook = new DiscordWebhook();

    public MassOutbreaks massOutbreaks = new MassOutbreaks();
    public CobbleSafari cobbleSafari = new CobbleSafari();
    public RaidDens raidDens = new RaidDens();
    public History history = new History();

    public static class History {
        /**
         * Defaults to 100; zero or negative values are not rejected here.
         */
        public int maxEntries = 100;
    }

    public static class RaidDens {
        public boolean enabled = true;
        public boolean announceRaidDenSpawn = true;
        public boolean announceRaidPokemonCapture = true;
        public boolean announceRaidVictory = false;
        public boolean suppressRaidBossDespawnMessage = true;
        public boolean showCoordinates = true;

        public boolean soundEnabled = true;
        public String sound = "minecraft:block.amethyst_block.chime";
        public float soundVolume = 0.8f;
        public float soundPitch = 1.0f;

        public boolean announceToAllPlayers = true;
        public boolean sameDimensionOnly = false;
        public int alertRadiusBlocks = 0;
    }

    public static class CobbleSafari {
        public boolean portalAlertsEnabled = true;
        public boolean portalSoundEnabled = true;
        public String portalSound = "minecraft:block.portal.trigger";
        public float portalSoundVolume = 1.0f;
        public float portalSoundPitch = 1.0f;
        public boolean announceToAllPlayers = false;
        public boolean sameDimensionOnly = true;

        public boolean showDestination = true;
        public boolean showNearestPlayer = true;
        public boolean showPosition = true;
        public boolean showWorld = true;
        public boolean showRemainingTime = true;
    }

    public static class MassOutbreaks {
        public boolean enabled = false;
        public int dedupeCooldownSeconds = 15;
        public boolean soundEnabled = true;
        public String sound = "minecraft:block.amethyst_block.chime";
        public float soundVolume = 1.0f;
        public float soundPitch = 1.0f;
        public boolean announceToAllPlayers = true;
        public boolean sameDimensionOnly = false;
        public boolean allowClassicSpawnAlerts = false;

        /**
         * Chat and Discord have the same four detail toggles but are separate objects, so each
         * output can show different details.
         */
        public Chat chat = new Chat();
        public Discord discord = new Discord();
    }

    public static class Chat {
        public boolean enabled = true;
        public boolean showCoordinates = true;
        public boolean showDimension = true;
        public boolean showBiome = true;
        public boolean showNearestPlayer = true;
    }

    public static class Discord {
        public boolean enabled = true;
        public boolean showCoordinates = true;
        public boolean showDimension = true;
        public boolean showBiome = true;
        public boolean showNearestPlayer = true;
    }

    public static class Commands {
        public boolean enabled = true;
        /**
         * This is independent of Permissions.requiredOpLevel, which also defaults to 2.
         */
        public int adminOpLevel = 2;
    }

    /**
     * Top-level switches sit beside four nested sections for coordinate teleports, fallback
     * placement, fall protection and request throttling, plus permissions.
     */
    public static class Teleport {
        public boolean enabled = true;
        public boolean sameDimensionOnly = true;
        public boolean requireChunkLoaded = true;
        public int maxClickableAgeSeconds = 120;
        public boolean requireSpawnAlive = true;

        public CoordsTeleport coordsTeleport = new CoordsTeleport();
        public FallbackTeleport fallbackTeleport = new FallbackTeleport();
        public AirSafety airSafety = new AirSafety();
        public AntiSpam antiSpam = new AntiSpam();

        /**
         * This is held as a string token rather than an enum.
         */
        public String unloadedTargetBehavior = "TP_TO_MESSAGE_PLAYER";
        public Permissions permissions = new Permissions();
    }

    public static class CoordsTeleport {
        /**
         * The mode is a string token; a radius of 8 and 32 attempts are the defaults.
         */
        public String mode = "SAFE_NEARBY";
        public int safeRadius = 8;
        public int safeMaxAttempts = 32;
    }

    public static class FallbackTeleport {
        /**
         * distanceMin and distanceMax form a range from 2 to 6, and nothing here keeps the minimum
         * at or below the maximum.
         */
        public int distanceMin = 2;
        public int distanceMax = 6;
        public int safeMaxAttempts = 32;
    }

    public static class AirSafety {
        public boolean enabled = true;
        public int applySlowFallingIfDropGreaterThan = 5;
        public int slowFallingSeconds = 20;
        public int fallCheckDepth = 32;
        public boolean removeSlowFallingOnGround = true;
    }

    /**
     * This is separate from MainConfig.AntiSpam; both have a cooldownSeconds field, defaulting to
     * 15 here and 10 there.
     */
    public static class AntiSpam {
        public boolean oneRequestAtATime = true;
        public boolean oneTeleportPerSpawnMessagePerPlayer = true;
        public boolean countPerButton = false;
        public int cooldownSeconds = 15;
        public boolean denyMessage = true;
        public int denyMessageCooldownSeconds = 2;
    }

    public static class Permissions {
        /**
         * requiredOpLevel and requiredRole are both stored whichever permissionMode is chosen.
         */
        public String permissionMode = "OP_LEVEL";
        public int requiredOpLevel = 2;
        public String requiredRole = "trusted";
    }

    /**
     * The fields and defaults match WebhookConfig.Discord, except that a single url and the
     * sendSpawn and sendCapture flags replace the per-alert sections.
     */
    public static class DiscordWebhook {
        public boolean enabled = false;
        public String url = "";
        public boolean sendSpawn = true;
        public boolean sendCapture = true;
        public String username = "CobbleSpawnAlert";
        public String avatarUrl = "";
        public String serverName = "Cobblemon Server";
        public String footerText = "CobbleSpawnAlert Reforged";
        public boolean useEmbeds = true;
        public boolean useThumbnail = true;
        public String nameDisplayMode = "EN_ONLY";
        public boolean fullBilingualLayout = false;
        /**
         * {variant} and {species} are placeholder tokens; this class performs no substitution.
         */
        public String thumbnailUrlTemplate = "https://img.pokemondb.net/sprites/home/{variant}/{species}.png";
    }
}
