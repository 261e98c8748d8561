/*
 * Carries every admin-editable server setting as one flat object. It can be built from the nested
 * ServerConfig and the separate WebhookConfig that ConfigManager returns, sent through CODEC,
 * compared, edited and written back. fromConfig reads the live config, keeps the field defaults
 * for any missing section, and then normalizes ranges and enum strings. applyTo does the reverse:
 * it creates missing sections and clamps again on the way in. The CODEC writer and reader walk the
 * fields in one fixed order, and the reader re-applies the clamps and sanitizers, so a decoded
 * snapshot is in range whatever the sender wrote. copy and sameContent let a caller keep an
 * untouched baseline and detect edits.
 */
package com.vallatia.cobblespawnalertreforged.network;

import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.ServerConfig;
import com.vallatia.cobblespawnalertreforged.config.WebhookConfig;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Serializable representation of the settings that can be edited in the admin UI.
 */
public class ServerConfigUiSnapshot {
   /**
    * The field initializers are the fallback values. fromConfig starts from a fresh instance and
    * overwrites a field only when its config section exists, so a null teleport section leaves the
    * teleport flags and age limit below exactly as written here. The copy constructor also yields
    * these values when given null.
    */
   public boolean teleportEnabled = true;
   public boolean sameDimensionOnly = true;
   public boolean requireChunkLoaded = true;
   /**
    * Measured in seconds. The reader, fromConfig and applyTo raise negatives to 0 through
    * clampNonNegative. The writer sends the field unclamped, so a local negative value keeps its
    * sign until it is decoded or applied.
    */
   public int maxClickableAgeSeconds = 120;
   public boolean requireSpawnAlive = true;
   /**
    * sanitizeCoordsMode keeps only EXACT and SAFE_NEARBY, matched case-insensitively. Any other
    * text, including null or "nearby", becomes SAFE_NEARBY when it is encoded, decoded, read from
    * config or applied. The copy constructor only null-guards this field, so a copy can still hold
    * a non-canonical spelling such as "exact".
    */
   public String coordsTeleportMode = "SAFE_NEARBY";
   /**
    * When decoded, read from config or applied, coordsSafeRadius is floored at 0 and
    * coordsSafeMaxAttempts at 1. The writer sends both raw and leaves that check to the reader.
    */
   public int coordsSafeRadius = 8;
   public int coordsSafeMaxAttempts = 32;
   /**
    * fallbackMinDistance and fallbackMaxDistance are kept as an ordered pair. The min is floored
    * at 0 first, and then the max is raised to at least that floored min. Example: min 6 with max
    * 4 becomes 6 and 6, and min -3 with max -5 becomes 0 and 0.
    */
   public int fallbackMinDistance = 2;
   public int fallbackMaxDistance = 6;
   /**
    * clampPositive floors this at 1 on every clamping path, the writer included. A value of 0 or
    * below is therefore stored and sent as 1.
    */
   public int fallbackSafeMaxAttempts = 32;
   /**
    * Mirrors teleport.airSafety. On read, decode and apply, the drop threshold and slow-falling
    * seconds are floored at 0 and fallCheckDepth is floored at 1. Both booleans pass through
    * unchanged.
    */
   public boolean airSafetyEnabled = true;
   public int applySlowFallingIfDropGreaterThan = 5;
   public int slowFallingSeconds = 20;
   public int fallCheckDepth = 32;
   public boolean removeSlowFallingOnGround = true;
   /**
    * Mirrors teleport.antiSpam. On read, decode and apply, both cooldowns in seconds are floored
    * at 0, and the flags are copied as is. fromConfig keeps all six defaults when the antiSpam
    * subsection is null.
    */
   public boolean antiSpamOneRequestAtATime = true;
   public boolean antiSpamOneTeleportPerSpawnMessagePerPlayer = true;
   public boolean antiSpamCountPerButton = false;
   public int antiSpamCooldownSeconds = 15;
   public boolean antiSpamDenyMessage = true;
   public int antiSpamDenyMessageCooldownSeconds = 2;
   /**
    * Sanitized to DENY or TP_TO_MESSAGE_PLAYER. Anything unrecognized, including null or an empty
    * string, maps to TP_TO_MESSAGE_PLAYER.
    */
   public String unloadedTargetBehavior = "TP_TO_MESSAGE_PLAYER";
   /**
    * Sanitized to EVERYONE or OP_LEVEL, with OP_LEVEL as the fallback. requiredOpLevel and
    * commandsAdminOpLevel go through clampOpLevel on every path, the writer included, so 7 becomes
    * 4 and -1 becomes 0.
    */
   public String permissionMode = "OP_LEVEL";
   public int requiredOpLevel = 2;
   /**
    * Mirrors config.commands. fromConfig keeps these defaults when that section is null, and
    * applyTo creates the section before writing to it.
    */
   public boolean commandsEnabled = true;
   public int commandsAdminOpLevel = 2;
   /**
    * fromConfig reads these settings from ConfigManager.webhooks() when that result and its
    * discord section are both non-null. Otherwise it reads them from the legacy
    * config.discordWebhook, and if that is null too the defaults below stay.
    */
   public boolean discordEnabled = false;
   /**
    * The shared webhook URL. It maps to defaultWebhookUrl under WebhookConfig and to url in the
    * legacy section, and applyTo writes the same value to both.
    */
   public String discordUrl = "";
   /**
    * Per-alert send switches, all true by default. Under WebhookConfig a null alert section reads
    * as true. The legacy section carries only the spawn and capture switches, so in that branch
    * the outbreak, safari and raid den switches keep their defaults.
    */
   public boolean discordSendSpawn = true;
   public boolean discordSendCapture = true;
   public boolean discordSendOutbreak = true;
   public boolean discordSendSafari = true;
   public boolean discordSendRaidDens = true;
   /**
    * Per-alert override URLs, empty by default. They exist only under WebhookConfig: a null alert
    * section reads as "", and the legacy branch never sets them. applyTo stores them only when
    * ConfigManager.webhooks() is non-null.
    */
   public String discordSpawnWebhookUrl = "";
   public String discordCaptureWebhookUrl = "";
   public String discordOutbreakWebhookUrl = "";
   public String discordSafariWebhookUrl = "";
   public String discordRaidDensWebhookUrl = "";
   /**
    * Branding strings. Every path runs them through safeString, so a null never reaches the buffer
    * or the config; an empty string passes through unchanged.
    */
   public String discordUsername = "CobbleSpawnAlert";
   public String discordAvatarUrl = "";
   public String discordServerName = "Cobblemon Server";
   public String discordFooterText = "CobbleSpawnAlert Reforged";
   public boolean discordUseEmbeds = true;
   public boolean discordUseThumbnail = true;
   /**
    * Only EN_ONLY, FR_ONLY, EN_AND_FR and FR_AND_EN are kept. sanitizeDiscordNameDisplayMode
    * upper-cases the value first, so "fr_only" becomes FR_ONLY and any other text, including null,
    * becomes EN_ONLY.
    */
   public String discordNameDisplayMode = "EN_ONLY";
   public boolean discordFullBilingualLayout = false;
   /**
    * Default template text with {variant} and {species} placeholders. This class never fills them;
    * it only null-guards the string on each path.
    */
   public String discordThumbnailUrlTemplate = "https://img.pokemondb.net/sprites/home/{variant}/{species}.png";
   /**
    * Mirrors config.cobbleSafari. The flags in this group are copied as is on every path; only the
    * sound id, volume and pitch are normalized.
    */
   public boolean cobbleSafariPortalAlertsEnabled = true;
   public boolean cobbleSafariPortalSoundEnabled = true;
   public String cobbleSafariPortalSound = "minecraft:block.portal.trigger";
   /**
    * clampFloatMin floors volume at 0.0 and pitch at 0.01, so a pitch of 0 or below is stored and
    * sent as 0.01, while a volume of exactly 0 stays 0. Neither has an upper bound.
    */
   public float cobbleSafariPortalSoundVolume = 1.0F;
   public float cobbleSafariPortalSoundPitch = 1.0F;
   public boolean cobbleSafariAnnounceToAllPlayers = false;
   public boolean cobbleSafariSameDimensionOnly = true;
   public boolean cobbleSafariShowDestination = true;
   public boolean cobbleSafariShowNearestPlayer = true;
   public boolean cobbleSafariShowPosition = true;
   public boolean cobbleSafariShowWorld = true;
   public boolean cobbleSafariShowRemainingTime = true;
   /**
    * Mirrors config.massOutbreaks and is off by default. outbreakDedupeCooldownSeconds is floored
    * at 0 on every path, the writer included.
    */
   public boolean outbreakEnabled = false;
   public int outbreakDedupeCooldownSeconds = 15;
   public boolean outbreakSoundEnabled = true;
   /**
    * The sound id is only null-guarded. Volume and pitch take the same 0.0 and 0.01 floors as the
    * safari sound.
    */
   public String outbreakSound = "minecraft:block.amethyst_block.chime";
   public float outbreakSoundVolume = 1.0F;
   public float outbreakSoundPitch = 1.0F;
   public boolean outbreakAnnounceToAllPlayers = true;
   public boolean outbreakSameDimensionOnly = false;
   public boolean outbreakAllowClassicSpawnAlerts = false;
   /**
    * Chat display flags that map to massOutbreaks.chat. fromConfig keeps these defaults when that
    * subsection is null, even if the outbreak section itself exists.
    */
   public boolean outbreakChatEnabled = true;
   public boolean outbreakShowCoordinates = true;
   public boolean outbreakShowDimension = true;
   public boolean outbreakShowBiome = true;
   public boolean outbreakShowNearestPlayer = true;
   /**
    * Discord display flags that map to massOutbreaks.discord. They are stored separately from
    * discordSendOutbreak, and applyTo writes the two to different sections.
    */
   public boolean outbreakDiscordEnabled = true;
   public boolean outbreakDiscordShowCoordinates = true;
   public boolean outbreakDiscordShowDimension = true;
   public boolean outbreakDiscordShowBiome = true;
   public boolean outbreakDiscordShowNearestPlayer = true;
   /**
    * clampHistoryMaxEntries keeps this within 1..500 on every path, so 0 becomes 1 and 1000
    * becomes 500.
    */
   public int historyMaxEntries = 100;
   /** Raid Dens integration. */
   public boolean raidDensEnabled = true;
   /**
    * The raid den flags are copied straight through. fromConfig clamps volume, pitch and radius
    * inline while reading, because its normalization pass at the end covers none of the raid den
    * fields.
    */
   public boolean raidDensAnnounceSpawn = true;
   public boolean raidDensAnnounceCapture = true;
   public boolean raidDensAnnounceVictory = false;
   public boolean raidDensSuppressBossDespawnMessage = true;
   public boolean raidDensShowCoordinates = true;
   public boolean raidDensSoundEnabled = true;
   public String raidDensSound = "minecraft:block.amethyst_block.chime";
   /**
    * The default volume is 0.8, while the other sound groups default to 1.0. The floors are the
    * same: 0.0 for volume and 0.01 for pitch.
    */
   public float raidDensSoundVolume = 0.8F;
   public float raidDensSoundPitch = 1.0F;
   public boolean raidDensAnnounceToAllPlayers = true;
   public boolean raidDensSameDimensionOnly = false;
   /**
    * Alert radius in blocks around the Raid Den boss, clamped to 0..100000.
    */
   public int raidDensAlertRadiusBlocks = 0;

   /**
    * Built by class_9139.method_56438 from a writer lambda and a reader lambda. The format carries
    * no field tags or version, so both lambdas must list the same fields in the same order with
    * matching kinds. Adding, removing or reordering a field on only one side shifts every later
    * read and corrupts the rest of the snapshot.
    */
   public static final class_9139<class_9129, ServerConfigUiSnapshot> CODEC = class_9139.method_56438(
      (value, buf) -> {
         // The writer emits values in field-declaration order. Only some fields are clamped or
         // sanitized here, but the reader repeats every check, so a receiver does not depend on
         // the sender having normalized its values.
         buf.method_52964(value.teleportEnabled);
         buf.method_52964(value.sameDimensionOnly);
         buf.method_52964(value.requireChunkLoaded);
         buf.method_53002(value.maxClickableAgeSeconds);
         buf.method_52964(value.requireSpawnAlive);
         // Sent already sanitized, so only EXACT or SAFE_NEARBY goes on the wire, even from a copy
         // holding a lowercase spelling.
         buf.method_10814(sanitizeCoordsMode(value.coordsTeleportMode));
         buf.method_53002(value.coordsSafeRadius);
         buf.method_53002(value.coordsSafeMaxAttempts);
         buf.method_53002(clampNonNegative(value.fallbackMinDistance));
         // Compares against the raw fallbackMinDistance rather than the clamped value written just
         // before it. Example: min -3 and max -5 send 0 and then -3. The reader floors the min to
         // 0 and lifts the max to 0, so the decoded pair still ends up 0 and 0.
         buf.method_53002(clampIntMin(value.fallbackMaxDistance, value.fallbackMinDistance));
         buf.method_53002(clampPositive(value.fallbackSafeMaxAttempts));
         buf.method_52964(value.airSafetyEnabled);
         buf.method_53002(value.applySlowFallingIfDropGreaterThan);
         buf.method_53002(value.slowFallingSeconds);
         buf.method_53002(value.fallCheckDepth);
         buf.method_52964(value.removeSlowFallingOnGround);
         buf.method_52964(value.antiSpamOneRequestAtATime);
         buf.method_52964(value.antiSpamOneTeleportPerSpawnMessagePerPlayer);
         buf.method_52964(value.antiSpamCountPerButton);
         buf.method_53002(value.antiSpamCooldownSeconds);
         buf.method_52964(value.antiSpamDenyMessage);
         buf.method_53002(value.antiSpamDenyMessageCooldownSeconds);
         buf.method_10814(sanitizeUnloadedTargetBehavior(value.unloadedTargetBehavior));
         buf.method_10814(sanitizePermissionMode(value.permissionMode));
         // Both op levels are clamped into 0..4 before writing, here and again in the reader, so
         // an out-of-range level cannot cross in either direction.
         buf.method_53002(clampOpLevel(value.requiredOpLevel));
         buf.method_52964(value.commandsEnabled);
         buf.method_53002(clampOpLevel(value.commandsAdminOpLevel));
         buf.method_52964(value.discordEnabled);
         // Every free-text string goes through safeString before writing, so null fields are sent
         // as "".
         buf.method_10814(safeString(value.discordUrl));
         buf.method_52964(value.discordSendSpawn);
         buf.method_52964(value.discordSendCapture);
         buf.method_52964(value.discordSendOutbreak);
         buf.method_52964(value.discordSendSafari);
         buf.method_52964(value.discordSendRaidDens);
         buf.method_10814(safeString(value.discordSpawnWebhookUrl));
         buf.method_10814(safeString(value.discordCaptureWebhookUrl));
         buf.method_10814(safeString(value.discordOutbreakWebhookUrl));
         buf.method_10814(safeString(value.discordSafariWebhookUrl));
         buf.method_10814(safeString(value.discordRaidDensWebhookUrl));
         buf.method_10814(safeString(value.discordUsername));
         buf.method_10814(safeString(value.discordAvatarUrl));
         buf.method_10814(safeString(value.discordServerName));
         buf.method_10814(safeString(value.discordFooterText));
         buf.method_52964(value.discordUseEmbeds);
         buf.method_52964(value.discordUseThumbnail);
         buf.method_10814(sanitizeDiscordNameDisplayMode(value.discordNameDisplayMode));
         buf.method_52964(value.discordFullBilingualLayout);
         buf.method_10814(safeString(value.discordThumbnailUrlTemplate));
         buf.method_52964(value.cobbleSafariPortalAlertsEnabled);
         buf.method_52964(value.cobbleSafariPortalSoundEnabled);
         buf.method_10814(safeString(value.cobbleSafariPortalSound));
         // The pitch floor is 0.01 rather than 0, so a pitch of 0 is sent as 0.01. A volume of
         // exactly 0 is sent unchanged.
         buf.method_52941(clampFloatMin(value.cobbleSafariPortalSoundVolume, 0.0F));
         buf.method_52941(clampFloatMin(value.cobbleSafariPortalSoundPitch, 0.01F));
         buf.method_52964(value.cobbleSafariAnnounceToAllPlayers);
         buf.method_52964(value.cobbleSafariSameDimensionOnly);
         buf.method_52964(value.cobbleSafariShowDestination);
         buf.method_52964(value.cobbleSafariShowNearestPlayer);
         buf.method_52964(value.cobbleSafariShowPosition);
         buf.method_52964(value.cobbleSafariShowWorld);
         buf.method_52964(value.cobbleSafariShowRemainingTime);
         buf.method_52964(value.outbreakEnabled);
         // One of the few cooldowns the writer clamps itself. The antiSpam cooldowns above are
         // sent raw and floored only by the reader.
         buf.method_53002(clampNonNegative(value.outbreakDedupeCooldownSeconds));
         buf.method_52964(value.outbreakSoundEnabled);
         buf.method_10814(safeString(value.outbreakSound));
         buf.method_52941(clampFloatMin(value.outbreakSoundVolume, 0.0F));
         buf.method_52941(clampFloatMin(value.outbreakSoundPitch, 0.01F));
         buf.method_52964(value.outbreakAnnounceToAllPlayers);
         buf.method_52964(value.outbreakSameDimensionOnly);
         buf.method_52964(value.outbreakAllowClassicSpawnAlerts);
         buf.method_52964(value.outbreakChatEnabled);
         buf.method_52964(value.outbreakShowCoordinates);
         buf.method_52964(value.outbreakShowDimension);
         buf.method_52964(value.outbreakShowBiome);
         buf.method_52964(value.outbreakShowNearestPlayer);
         buf.method_52964(value.outbreakDiscordEnabled);
         buf.method_52964(value.outbreakDiscordShowCoordinates);
         buf.method_52964(value.outbreakDiscordShowDimension);
         buf.method_52964(value.outbreakDiscordShowBiome);
         buf.method_52964(value.outbreakDiscordShowNearestPlayer);
         // Clamped to 1..500 before sending. The reader applies the same bounds, so both ends
         // agree on the range.
         buf.method_53002(clampHistoryMaxEntries(value.historyMaxEntries));
         buf.method_52964(value.raidDensEnabled);
         buf.method_52964(value.raidDensAnnounceSpawn);
         buf.method_52964(value.raidDensAnnounceCapture);
         buf.method_52964(value.raidDensAnnounceVictory);
         buf.method_52964(value.raidDensSuppressBossDespawnMessage);
         buf.method_52964(value.raidDensShowCoordinates);
         buf.method_52964(value.raidDensSoundEnabled);
         buf.method_10814(safeString(value.raidDensSound));
         buf.method_52941(clampFloatMin(value.raidDensSoundVolume, 0.0F));
         buf.method_52941(clampFloatMin(value.raidDensSoundPitch, 0.01F));
         buf.method_52964(value.raidDensAnnounceToAllPlayers);
         buf.method_52964(value.raidDensSameDimensionOnly);
         // The last field, written with method_10804 and read back with method_10816 as the final
         // step of the reader. These two calls must stay paired, and any new field has to go in
         // the same position on both sides.
         buf.method_10804(clampRaidDenAlertRadius(value.raidDensAlertRadiusBlocks));
      },
      buf -> {
         // The reader starts from a default instance and then overwrites every field in order, so
         // the result does not depend on the initializers.
         ServerConfigUiSnapshot value = new ServerConfigUiSnapshot();
         value.teleportEnabled = buf.readBoolean();
         value.sameDimensionOnly = buf.readBoolean();
         value.requireChunkLoaded = buf.readBoolean();
         // Each int that is read gets the same clamp fromConfig applies. For example, a sender
         // writing -30 for maxClickableAgeSeconds yields 0 here.
         value.maxClickableAgeSeconds = clampNonNegative(buf.readInt());
         value.requireSpawnAlive = buf.readBoolean();
         // Strings pass through a sanitizer or safeString before assignment, so decoded enum
         // fields hold only canonical uppercase values.
         value.coordsTeleportMode = sanitizeCoordsMode(buf.method_19772());
         value.coordsSafeRadius = clampNonNegative(buf.readInt());
         value.coordsSafeMaxAttempts = clampPositive(buf.readInt());
         value.fallbackMinDistance = clampNonNegative(buf.readInt());
         // This must stay after the min assignment. Before that line, value.fallbackMinDistance
         // still holds the default 2, not the value just read. With the order as it is, reading 6
         // and then 4 yields 6 and 6.
         value.fallbackMaxDistance = clampIntMin(buf.readInt(), value.fallbackMinDistance);
         value.fallbackSafeMaxAttempts = clampPositive(buf.readInt());
         value.airSafetyEnabled = buf.readBoolean();
         value.applySlowFallingIfDropGreaterThan = clampNonNegative(buf.readInt());
         value.slowFallingSeconds = clampNonNegative(buf.readInt());
         // fallCheckDepth is floored at 1, while the drop threshold and slow-falling seconds next
         // to it are floored at 0.
         value.fallCheckDepth = clampPositive(buf.readInt());
         value.removeSlowFallingOnGround = buf.readBoolean();
         value.antiSpamOneRequestAtATime = buf.readBoolean();
         value.antiSpamOneTeleportPerSpawnMessagePerPlayer = buf.readBoolean();
         value.antiSpamCountPerButton = buf.readBoolean();
         value.antiSpamCooldownSeconds = clampNonNegative(buf.readInt());
         value.antiSpamDenyMessage = buf.readBoolean();
         value.antiSpamDenyMessageCooldownSeconds = clampNonNegative(buf.readInt());
         value.unloadedTargetBehavior = sanitizeUnloadedTargetBehavior(buf.method_19772());
         value.permissionMode = sanitizePermissionMode(buf.method_19772());
         // Op levels are clamped into 0..4 on read as well as on write. A buffer from any sender
         // therefore decodes to a valid level, e.g. 9 decodes to 4.
         value.requiredOpLevel = clampOpLevel(buf.readInt());
         value.commandsEnabled = buf.readBoolean();
         value.commandsAdminOpLevel = clampOpLevel(buf.readInt());
         value.discordEnabled = buf.readBoolean();
         value.discordUrl = safeString(buf.method_19772());
         value.discordSendSpawn = buf.readBoolean();
         value.discordSendCapture = buf.readBoolean();
         value.discordSendOutbreak = buf.readBoolean();
         value.discordSendSafari = buf.readBoolean();
         value.discordSendRaidDens = buf.readBoolean();
         value.discordSpawnWebhookUrl = safeString(buf.method_19772());
         value.discordCaptureWebhookUrl = safeString(buf.method_19772());
         value.discordOutbreakWebhookUrl = safeString(buf.method_19772());
         value.discordSafariWebhookUrl = safeString(buf.method_19772());
         value.discordRaidDensWebhookUrl = safeString(buf.method_19772());
         value.discordUsername = safeString(buf.method_19772());
         value.discordAvatarUrl = safeString(buf.method_19772());
         value.discordServerName = safeString(buf.method_19772());
         value.discordFooterText = safeString(buf.method_19772());
         value.discordUseEmbeds = buf.readBoolean();
         value.discordUseThumbnail = buf.readBoolean();
         value.discordNameDisplayMode = sanitizeDiscordNameDisplayMode(buf.method_19772());
         value.discordFullBilingualLayout = buf.readBoolean();
         value.discordThumbnailUrlTemplate = safeString(buf.method_19772());
         value.cobbleSafariPortalAlertsEnabled = buf.readBoolean();
         value.cobbleSafariPortalSoundEnabled = buf.readBoolean();
         value.cobbleSafariPortalSound = safeString(buf.method_19772());
         // The float floors match the writer: volume is at least 0.0 and pitch at least 0.01. For
         // example, a pitch of -2.0 decodes to 0.01.
         value.cobbleSafariPortalSoundVolume = clampFloatMin(buf.readFloat(), 0.0F);
         value.cobbleSafariPortalSoundPitch = clampFloatMin(buf.readFloat(), 0.01F);
         value.cobbleSafariAnnounceToAllPlayers = buf.readBoolean();
         value.cobbleSafariSameDimensionOnly = buf.readBoolean();
         value.cobbleSafariShowDestination = buf.readBoolean();
         value.cobbleSafariShowNearestPlayer = buf.readBoolean();
         value.cobbleSafariShowPosition = buf.readBoolean();
         value.cobbleSafariShowWorld = buf.readBoolean();
         value.cobbleSafariShowRemainingTime = buf.readBoolean();
         value.outbreakEnabled = buf.readBoolean();
         // The dedupe cooldown is floored at 0 on read, just as on write, so -5 decodes to 0.
         value.outbreakDedupeCooldownSeconds = clampNonNegative(buf.readInt());
         value.outbreakSoundEnabled = buf.readBoolean();
         value.outbreakSound = safeString(buf.method_19772());
         value.outbreakSoundVolume = clampFloatMin(buf.readFloat(), 0.0F);
         value.outbreakSoundPitch = clampFloatMin(buf.readFloat(), 0.01F);
         value.outbreakAnnounceToAllPlayers = buf.readBoolean();
         value.outbreakSameDimensionOnly = buf.readBoolean();
         value.outbreakAllowClassicSpawnAlerts = buf.readBoolean();
         value.outbreakChatEnabled = buf.readBoolean();
         value.outbreakShowCoordinates = buf.readBoolean();
         value.outbreakShowDimension = buf.readBoolean();
         value.outbreakShowBiome = buf.readBoolean();
         value.outbreakShowNearestPlayer = buf.readBoolean();
         value.outbreakDiscordEnabled = buf.readBoolean();
         value.outbreakDiscordShowCoordinates = buf.readBoolean();
         value.outbreakDiscordShowDimension = buf.readBoolean();
         value.outbreakDiscordShowBiome = buf.readBoolean();
         value.outbreakDiscordShowNearestPlayer = buf.readBoolean();
         // Clamped to 1..500 on read. A sender writing 0 produces 1, which matches what fromConfig
         // and applyTo would store.
         value.historyMaxEntries = clampHistoryMaxEntries(buf.readInt());
         value.raidDensEnabled = buf.readBoolean();
         value.raidDensAnnounceSpawn = buf.readBoolean();
         value.raidDensAnnounceCapture = buf.readBoolean();
         value.raidDensAnnounceVictory = buf.readBoolean();
         value.raidDensSuppressBossDespawnMessage = buf.readBoolean();
         value.raidDensShowCoordinates = buf.readBoolean();
         value.raidDensSoundEnabled = buf.readBoolean();
         value.raidDensSound = safeString(buf.method_19772());
         // The raid den sound uses the same floors as the other two sound groups, so a volume of
         // -1.0 decodes to 0.0.
         value.raidDensSoundVolume = clampFloatMin(buf.readFloat(), 0.0F);
         value.raidDensSoundPitch = clampFloatMin(buf.readFloat(), 0.01F);
         value.raidDensAnnounceToAllPlayers = buf.readBoolean();
         value.raidDensSameDimensionOnly = buf.readBoolean();
         // The radius is clamped into 0..100000 on read, so a sender writing 250000 produces
         // 100000.
         value.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(buf.method_10816());
         return value;
      }
   );

   /**
    * Leaves every field at its initializer. Both the reader and fromConfig start from this state
    * before overwriting it.
    */
   public ServerConfigUiSnapshot() {
   }

   /**
    * Copies field by field, and a null source leaves the new instance at its defaults. Strings are
    * only null-guarded, and numbers are copied raw except raidDensAlertRadiusBlocks, which is
    * clamped. A copy therefore keeps any other out-of-range value the source held; for example, a
    * coordsSafeMaxAttempts of 0 stays 0.
    */
   public ServerConfigUiSnapshot(ServerConfigUiSnapshot other) {
      if (other == null) {
         return;
      }
      this.teleportEnabled = other.teleportEnabled;
      this.sameDimensionOnly = other.sameDimensionOnly;
      this.requireChunkLoaded = other.requireChunkLoaded;
      this.maxClickableAgeSeconds = other.maxClickableAgeSeconds;
      this.requireSpawnAlive = other.requireSpawnAlive;
      // Only safeString is applied here, so "exact" stays lowercase in the copy, and sameContent
      // against a snapshot holding "EXACT" returns false.
      this.coordsTeleportMode = safeString(other.coordsTeleportMode);
      this.coordsSafeRadius = other.coordsSafeRadius;
      this.coordsSafeMaxAttempts = other.coordsSafeMaxAttempts;
      this.fallbackMinDistance = other.fallbackMinDistance;
      this.fallbackMaxDistance = other.fallbackMaxDistance;
      this.fallbackSafeMaxAttempts = other.fallbackSafeMaxAttempts;
      this.airSafetyEnabled = other.airSafetyEnabled;
      this.applySlowFallingIfDropGreaterThan = other.applySlowFallingIfDropGreaterThan;
      this.slowFallingSeconds = other.slowFallingSeconds;
      this.fallCheckDepth = other.fallCheckDepth;
      this.removeSlowFallingOnGround = other.removeSlowFallingOnGround;
      this.antiSpamOneRequestAtATime = other.antiSpamOneRequestAtATime;
      this.antiSpamOneTeleportPerSpawnMessagePerPlayer = other.antiSpamOneTeleportPerSpawnMessagePerPlayer;
      this.antiSpamCountPerButton = other.antiSpamCountPerButton;
      this.antiSpamCooldownSeconds = other.antiSpamCooldownSeconds;
      this.antiSpamDenyMessage = other.antiSpamDenyMessage;
      this.antiSpamDenyMessageCooldownSeconds = other.antiSpamDenyMessageCooldownSeconds;
      this.unloadedTargetBehavior = safeString(other.unloadedTargetBehavior);
      this.permissionMode = safeString(other.permissionMode);
      this.requiredOpLevel = other.requiredOpLevel;
      this.commandsEnabled = other.commandsEnabled;
      this.commandsAdminOpLevel = other.commandsAdminOpLevel;
      this.discordEnabled = other.discordEnabled;
      this.discordUrl = safeString(other.discordUrl);
      this.discordSendSpawn = other.discordSendSpawn;
      this.discordSendCapture = other.discordSendCapture;
      this.discordSendOutbreak = other.discordSendOutbreak;
      this.discordSendSafari = other.discordSendSafari;
      this.discordSendRaidDens = other.discordSendRaidDens;
      this.discordSpawnWebhookUrl = safeString(other.discordSpawnWebhookUrl);
      this.discordCaptureWebhookUrl = safeString(other.discordCaptureWebhookUrl);
      this.discordOutbreakWebhookUrl = safeString(other.discordOutbreakWebhookUrl);
      this.discordSafariWebhookUrl = safeString(other.discordSafariWebhookUrl);
      this.discordRaidDensWebhookUrl = safeString(other.discordRaidDensWebhookUrl);
      this.discordUsername = safeString(other.discordUsername);
      this.discordAvatarUrl = safeString(other.discordAvatarUrl);
      this.discordServerName = safeString(other.discordServerName);
      this.discordFooterText = safeString(other.discordFooterText);
      this.discordUseEmbeds = other.discordUseEmbeds;
      this.discordUseThumbnail = other.discordUseThumbnail;
      this.discordNameDisplayMode = safeString(other.discordNameDisplayMode);
      this.discordFullBilingualLayout = other.discordFullBilingualLayout;
      this.discordThumbnailUrlTemplate = safeString(other.discordThumbnailUrlTemplate);
      this.cobbleSafariPortalAlertsEnabled = other.cobbleSafariPortalAlertsEnabled;
      this.cobbleSafariPortalSoundEnabled = other.cobbleSafariPortalSoundEnabled;
      this.cobbleSafariPortalSound = safeString(other.cobbleSafariPortalSound);
      this.cobbleSafariPortalSoundVolume = other.cobbleSafariPortalSoundVolume;
      this.cobbleSafariPortalSoundPitch = other.cobbleSafariPortalSoundPitch;
      this.cobbleSafariAnnounceToAllPlayers = other.cobbleSafariAnnounceToAllPlayers;
      this.cobbleSafariSameDimensionOnly = other.cobbleSafariSameDimensionOnly;
      this.cobbleSafariShowDestination = other.cobbleSafariShowDestination;
      this.cobbleSafariShowNearestPlayer = other.cobbleSafariShowNearestPlayer;
      this.cobbleSafariShowPosition = other.cobbleSafariShowPosition;
      this.cobbleSafariShowWorld = other.cobbleSafariShowWorld;
      this.cobbleSafariShowRemainingTime = other.cobbleSafariShowRemainingTime;
      this.outbreakEnabled = other.outbreakEnabled;
      // Copied raw with no floor, unlike in fromConfig, applyTo and the codec.
      this.outbreakDedupeCooldownSeconds = other.outbreakDedupeCooldownSeconds;
      this.outbreakSoundEnabled = other.outbreakSoundEnabled;
      this.outbreakSound = safeString(other.outbreakSound);
      this.outbreakSoundVolume = other.outbreakSoundVolume;
      this.outbreakSoundPitch = other.outbreakSoundPitch;
      this.outbreakAnnounceToAllPlayers = other.outbreakAnnounceToAllPlayers;
      this.outbreakSameDimensionOnly = other.outbreakSameDimensionOnly;
      this.outbreakAllowClassicSpawnAlerts = other.outbreakAllowClassicSpawnAlerts;
      this.outbreakChatEnabled = other.outbreakChatEnabled;
      this.outbreakShowCoordinates = other.outbreakShowCoordinates;
      this.outbreakShowDimension = other.outbreakShowDimension;
      this.outbreakShowBiome = other.outbreakShowBiome;
      this.outbreakShowNearestPlayer = other.outbreakShowNearestPlayer;
      this.outbreakDiscordEnabled = other.outbreakDiscordEnabled;
      this.outbreakDiscordShowCoordinates = other.outbreakDiscordShowCoordinates;
      this.outbreakDiscordShowDimension = other.outbreakDiscordShowDimension;
      this.outbreakDiscordShowBiome = other.outbreakDiscordShowBiome;
      this.outbreakDiscordShowNearestPlayer = other.outbreakDiscordShowNearestPlayer;
      this.historyMaxEntries = other.historyMaxEntries;
      this.raidDensEnabled = other.raidDensEnabled;
      this.raidDensAnnounceSpawn = other.raidDensAnnounceSpawn;
      this.raidDensAnnounceCapture = other.raidDensAnnounceCapture;
      this.raidDensAnnounceVictory = other.raidDensAnnounceVictory;
      this.raidDensSuppressBossDespawnMessage = other.raidDensSuppressBossDespawnMessage;
      this.raidDensShowCoordinates = other.raidDensShowCoordinates;
      this.raidDensSoundEnabled = other.raidDensSoundEnabled;
      this.raidDensSound = safeString(other.raidDensSound);
      this.raidDensSoundVolume = other.raidDensSoundVolume;
      this.raidDensSoundPitch = other.raidDensSoundPitch;
      this.raidDensAnnounceToAllPlayers = other.raidDensAnnounceToAllPlayers;
      this.raidDensSameDimensionOnly = other.raidDensSameDimensionOnly;
      // The only numeric field the copy clamps. A source holding 250000 yields a copy with 100000,
      // so sameContent between that source and its copy returns false.
      this.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(other.raidDensAlertRadiusBlocks);
   }

   /**
    * Delegates to the copy constructor, so it inherits that constructor's null-guarding and radius
    * clamp. Every field is a primitive or a String, so the copy shares no mutable state with this
    * instance.
    */
   public ServerConfigUiSnapshot copy() {
      return new ServerConfigUiSnapshot(this);
   }

   /**
    * Compares every field for equality, so a caller can tell whether an edited snapshot differs
    * from a baseline. A null other returns false. Strings go through safeString on both sides, so
    * null equals "", but the comparison stays case-sensitive. Floats use Float.compare, which
    * treats NaN as equal to NaN and 0.0 as different from -0.0.
    */
   public boolean sameContent(ServerConfigUiSnapshot other) {
      if (other == null) {
         return false;
      }
      // A new field must be added to this chain as well as to the codec, the copy constructor,
      // fromConfig and applyTo. Otherwise, edits to that field leave this method returning true.
      return this.teleportEnabled == other.teleportEnabled
         && this.sameDimensionOnly == other.sameDimensionOnly
         && this.requireChunkLoaded == other.requireChunkLoaded
         && this.maxClickableAgeSeconds == other.maxClickableAgeSeconds
         && this.requireSpawnAlive == other.requireSpawnAlive
         && safeString(this.coordsTeleportMode).equals(safeString(other.coordsTeleportMode))
         && this.coordsSafeRadius == other.coordsSafeRadius
         && this.coordsSafeMaxAttempts == other.coordsSafeMaxAttempts
         && this.fallbackMinDistance == other.fallbackMinDistance
         && this.fallbackMaxDistance == other.fallbackMaxDistance
         && this.fallbackSafeMaxAttempts == other.fallbackSafeMaxAttempts
         && this.airSafetyEnabled == other.airSafetyEnabled
         && this.applySlowFallingIfDropGreaterThan == other.applySlowFallingIfDropGreaterThan
         && this.slowFallingSeconds == other.slowFallingSeconds
         && this.fallCheckDepth == other.fallCheckDepth
         && this.removeSlowFallingOnGround == other.removeSlowFallingOnGround
         && this.antiSpamOneRequestAtATime == other.antiSpamOneRequestAtATime
         && this.antiSpamOneTeleportPerSpawnMessagePerPlayer == other.antiSpamOneTeleportPerSpawnMessagePerPlayer
         && this.antiSpamCountPerButton == other.antiSpamCountPerButton
         && this.antiSpamCooldownSeconds == other.antiSpamCooldownSeconds
         && this.antiSpamDenyMessage == other.antiSpamDenyMessage
         && this.antiSpamDenyMessageCooldownSeconds == other.antiSpamDenyMessageCooldownSeconds
         && safeString(this.unloadedTargetBehavior).equals(safeString(other.unloadedTargetBehavior))
         && safeString(this.permissionMode).equals(safeString(other.permissionMode))
         && this.requiredOpLevel == other.requiredOpLevel
         && this.commandsEnabled == other.commandsEnabled
         && this.commandsAdminOpLevel == other.commandsAdminOpLevel
         && this.discordEnabled == other.discordEnabled
         && safeString(this.discordUrl).equals(safeString(other.discordUrl))
         && this.discordSendSpawn == other.discordSendSpawn
         && this.discordSendCapture == other.discordSendCapture
         && this.discordSendOutbreak == other.discordSendOutbreak
         && this.discordSendSafari == other.discordSendSafari
         && this.discordSendRaidDens == other.discordSendRaidDens
         && safeString(this.discordSpawnWebhookUrl).equals(safeString(other.discordSpawnWebhookUrl))
         && safeString(this.discordCaptureWebhookUrl).equals(safeString(other.discordCaptureWebhookUrl))
         && safeString(this.discordOutbreakWebhookUrl).equals(safeString(other.discordOutbreakWebhookUrl))
         && safeString(this.discordSafariWebhookUrl).equals(safeString(other.discordSafariWebhookUrl))
         && safeString(this.discordRaidDensWebhookUrl).equals(safeString(other.discordRaidDensWebhookUrl))
         && safeString(this.discordUsername).equals(safeString(other.discordUsername))
         && safeString(this.discordAvatarUrl).equals(safeString(other.discordAvatarUrl))
         && safeString(this.discordServerName).equals(safeString(other.discordServerName))
         && safeString(this.discordFooterText).equals(safeString(other.discordFooterText))
         && this.discordUseEmbeds == other.discordUseEmbeds
         && this.discordUseThumbnail == other.discordUseThumbnail
         && safeString(this.discordNameDisplayMode).equals(safeString(other.discordNameDisplayMode))
         && this.discordFullBilingualLayout == other.discordFullBilingualLayout
         && safeString(this.discordThumbnailUrlTemplate).equals(safeString(other.discordThumbnailUrlTemplate))
         && this.cobbleSafariPortalAlertsEnabled == other.cobbleSafariPortalAlertsEnabled
         && this.cobbleSafariPortalSoundEnabled == other.cobbleSafariPortalSoundEnabled
         && safeString(this.cobbleSafariPortalSound).equals(safeString(other.cobbleSafariPortalSound))
         && Float.compare(this.cobbleSafariPortalSoundVolume, other.cobbleSafariPortalSoundVolume) == 0
         && Float.compare(this.cobbleSafariPortalSoundPitch, other.cobbleSafariPortalSoundPitch) == 0
         && this.cobbleSafariAnnounceToAllPlayers == other.cobbleSafariAnnounceToAllPlayers
         && this.cobbleSafariSameDimensionOnly == other.cobbleSafariSameDimensionOnly
         && this.cobbleSafariShowDestination == other.cobbleSafariShowDestination
         && this.cobbleSafariShowNearestPlayer == other.cobbleSafariShowNearestPlayer
         && this.cobbleSafariShowPosition == other.cobbleSafariShowPosition
         && this.cobbleSafariShowWorld == other.cobbleSafariShowWorld
         && this.cobbleSafariShowRemainingTime == other.cobbleSafariShowRemainingTime
         && this.outbreakEnabled == other.outbreakEnabled
         && this.outbreakDedupeCooldownSeconds == other.outbreakDedupeCooldownSeconds
         && this.outbreakSoundEnabled == other.outbreakSoundEnabled
         && safeString(this.outbreakSound).equals(safeString(other.outbreakSound))
         && Float.compare(this.outbreakSoundVolume, other.outbreakSoundVolume) == 0
         && Float.compare(this.outbreakSoundPitch, other.outbreakSoundPitch) == 0
         && this.outbreakAnnounceToAllPlayers == other.outbreakAnnounceToAllPlayers
         && this.outbreakSameDimensionOnly == other.outbreakSameDimensionOnly
         && this.outbreakAllowClassicSpawnAlerts == other.outbreakAllowClassicSpawnAlerts
         && this.outbreakChatEnabled == other.outbreakChatEnabled
         && this.outbreakShowCoordinates == other.outbreakShowCoordinates
         && this.outbreakShowDimension == other.outbreakShowDimension
         && this.outbreakShowBiome == other.outbreakShowBiome
         && this.outbreakShowNearestPlayer == other.outbreakShowNearestPlayer
         && this.outbreakDiscordEnabled == other.outbreakDiscordEnabled
         && this.outbreakDiscordShowCoordinates == other.outbreakDiscordShowCoordinates
         && this.outbreakDiscordShowDimension == other.outbreakDiscordShowDimension
         && this.outbreakDiscordShowBiome == other.outbreakDiscordShowBiome
         && this.outbreakDiscordShowNearestPlayer == other.outbreakDiscordShowNearestPlayer
         && this.historyMaxEntries == other.historyMaxEntries
         && this.raidDensEnabled == other.raidDensEnabled
         && this.raidDensAnnounceSpawn == other.raidDensAnnounceSpawn
         && this.raidDensAnnounceCapture == other.raidDensAnnounceCapture
         && this.raidDensAnnounceVictory == other.raidDensAnnounceVictory
         && this.raidDensSuppressBossDespawnMessage == other.raidDensSuppressBossDespawnMessage
         && this.raidDensShowCoordinates == other.raidDensShowCoordinates
         && this.raidDensSoundEnabled == other.raidDensSoundEnabled
         && safeString(this.raidDensSound).equals(safeString(other.raidDensSound))
         && Float.compare(this.raidDensSoundVolume, other.raidDensSoundVolume) == 0
         && Float.compare(this.raidDensSoundPitch, other.raidDensSoundPitch) == 0
         && this.raidDensAnnounceToAllPlayers == other.raidDensAnnounceToAllPlayers
         && this.raidDensSameDimensionOnly == other.raidDensSameDimensionOnly
         && this.raidDensAlertRadiusBlocks == other.raidDensAlertRadiusBlocks;
   }

   /**
    * Builds a snapshot from the live config. A null config returns the defaults, and each null
    * section or subsection leaves its fields at their initializers. The webhook settings come from
    * ConfigManager.webhooks() when it is available, and from the legacy section otherwise. A final
    * pass clamps ranges and sanitizes enum strings for the teleport, commands, webhook, safari and
    * outbreak fields.
    */
   public static ServerConfigUiSnapshot fromConfig(ServerConfig config) {
      ServerConfigUiSnapshot snapshot = new ServerConfigUiSnapshot();
      if (config == null) {
         return snapshot;
      }
      if (config.teleport != null) {
         ServerConfig.Teleport teleport = config.teleport;
         snapshot.teleportEnabled = teleport.enabled;
         snapshot.sameDimensionOnly = teleport.sameDimensionOnly;
         snapshot.requireChunkLoaded = teleport.requireChunkLoaded;
         snapshot.maxClickableAgeSeconds = teleport.maxClickableAgeSeconds;
         snapshot.requireSpawnAlive = teleport.requireSpawnAlive;
         // Subsections are checked one at a time, so a teleport section with only some subsections
         // present mixes config values with defaults.
         if (teleport.coordsTeleport != null) {
            snapshot.coordsTeleportMode = safeString(teleport.coordsTeleport.mode);
            snapshot.coordsSafeRadius = teleport.coordsTeleport.safeRadius;
            snapshot.coordsSafeMaxAttempts = teleport.coordsTeleport.safeMaxAttempts;
         }
         if (teleport.fallbackTeleport != null) {
            snapshot.fallbackMinDistance = teleport.fallbackTeleport.distanceMin;
            snapshot.fallbackMaxDistance = teleport.fallbackTeleport.distanceMax;
            snapshot.fallbackSafeMaxAttempts = teleport.fallbackTeleport.safeMaxAttempts;
         }
         if (teleport.airSafety != null) {
            snapshot.airSafetyEnabled = teleport.airSafety.enabled;
            snapshot.applySlowFallingIfDropGreaterThan = teleport.airSafety.applySlowFallingIfDropGreaterThan;
            snapshot.slowFallingSeconds = teleport.airSafety.slowFallingSeconds;
            snapshot.fallCheckDepth = teleport.airSafety.fallCheckDepth;
            snapshot.removeSlowFallingOnGround = teleport.airSafety.removeSlowFallingOnGround;
         }
         if (teleport.antiSpam != null) {
            snapshot.antiSpamOneRequestAtATime = teleport.antiSpam.oneRequestAtATime;
            snapshot.antiSpamOneTeleportPerSpawnMessagePerPlayer = teleport.antiSpam.oneTeleportPerSpawnMessagePerPlayer;
            snapshot.antiSpamCountPerButton = teleport.antiSpam.countPerButton;
            snapshot.antiSpamCooldownSeconds = teleport.antiSpam.cooldownSeconds;
            snapshot.antiSpamDenyMessage = teleport.antiSpam.denyMessage;
            snapshot.antiSpamDenyMessageCooldownSeconds = teleport.antiSpam.denyMessageCooldownSeconds;
         }
         // Read outside any subsection check. A null value becomes "" here and then
         // TP_TO_MESSAGE_PLAYER in the final pass.
         snapshot.unloadedTargetBehavior = safeString(teleport.unloadedTargetBehavior);
         if (teleport.permissions != null) {
            snapshot.permissionMode = safeString(teleport.permissions.permissionMode);
            snapshot.requiredOpLevel = teleport.permissions.requiredOpLevel;
         }
      }
      if (config.commands != null) {
         snapshot.commandsEnabled = config.commands.enabled;
         snapshot.commandsAdminOpLevel = config.commands.adminOpLevel;
      }
      // Looked up on every call, so the result depends on what ConfigManager.webhooks() returns at
      // that moment. A null result or a null discord section sends control to the legacy branch.
      WebhookConfig webhookConfig = ConfigManager.webhooks();
      if (webhookConfig != null && webhookConfig.discord != null) {
         WebhookConfig.Discord discord = webhookConfig.discord;
         snapshot.discordEnabled = discord.enabled;
         snapshot.discordUrl = safeString(discord.defaultWebhookUrl);
         // A null alert section counts as enabled with an empty URL, which matches the field
         // defaults. For example, a null captureAlerts gives discordSendCapture true and
         // discordCaptureWebhookUrl "".
         snapshot.discordSendSpawn = discord.spawnAlerts == null || discord.spawnAlerts.enabled;
         snapshot.discordSendCapture = discord.captureAlerts == null || discord.captureAlerts.enabled;
         snapshot.discordSendOutbreak = discord.outbreakAlerts == null || discord.outbreakAlerts.enabled;
         snapshot.discordSendSafari = discord.safariAlerts == null || discord.safariAlerts.enabled;
         snapshot.discordSendRaidDens = discord.raidDensAlerts == null || discord.raidDensAlerts.enabled;
         snapshot.discordSpawnWebhookUrl = discord.spawnAlerts == null ? "" : safeString(discord.spawnAlerts.webhookUrl);
         snapshot.discordCaptureWebhookUrl = discord.captureAlerts == null ? "" : safeString(discord.captureAlerts.webhookUrl);
         snapshot.discordOutbreakWebhookUrl = discord.outbreakAlerts == null ? "" : safeString(discord.outbreakAlerts.webhookUrl);
         snapshot.discordSafariWebhookUrl = discord.safariAlerts == null ? "" : safeString(discord.safariAlerts.webhookUrl);
         snapshot.discordRaidDensWebhookUrl = discord.raidDensAlerts == null ? "" : safeString(discord.raidDensAlerts.webhookUrl);
         snapshot.discordUsername = safeString(discord.username);
         snapshot.discordAvatarUrl = safeString(discord.avatarUrl);
         snapshot.discordServerName = safeString(discord.serverName);
         snapshot.discordFooterText = safeString(discord.footerText);
         snapshot.discordUseEmbeds = discord.useEmbeds;
         snapshot.discordUseThumbnail = discord.useThumbnail;
         snapshot.discordNameDisplayMode = safeString(discord.nameDisplayMode);
         snapshot.discordFullBilingualLayout = discord.fullBilingualLayout;
         snapshot.discordThumbnailUrlTemplate = safeString(discord.thumbnailUrlTemplate);
      } else if (config.discordWebhook != null) {
         ServerConfig.DiscordWebhook discord = config.discordWebhook;
         snapshot.discordEnabled = discord.enabled;
         snapshot.discordUrl = safeString(discord.url);
         snapshot.discordSendSpawn = discord.sendSpawn;
         snapshot.discordSendCapture = discord.sendCapture;
         snapshot.discordUsername = safeString(discord.username);
         snapshot.discordAvatarUrl = safeString(discord.avatarUrl);
         snapshot.discordServerName = safeString(discord.serverName);
         snapshot.discordFooterText = safeString(discord.footerText);
         snapshot.discordUseEmbeds = discord.useEmbeds;
         snapshot.discordUseThumbnail = discord.useThumbnail;
         snapshot.discordNameDisplayMode = safeString(discord.nameDisplayMode);
         snapshot.discordFullBilingualLayout = discord.fullBilingualLayout;
         snapshot.discordThumbnailUrlTemplate = safeString(discord.thumbnailUrlTemplate);
      }
      // Copied raw. The final pass below null-guards the sound id and floors the volume and pitch.
      if (config.cobbleSafari != null) {
         ServerConfig.CobbleSafari safari = config.cobbleSafari;
         snapshot.cobbleSafariPortalAlertsEnabled = safari.portalAlertsEnabled;
         snapshot.cobbleSafariPortalSoundEnabled = safari.portalSoundEnabled;
         snapshot.cobbleSafariPortalSound = safeString(safari.portalSound);
         snapshot.cobbleSafariPortalSoundVolume = safari.portalSoundVolume;
         snapshot.cobbleSafariPortalSoundPitch = safari.portalSoundPitch;
         snapshot.cobbleSafariAnnounceToAllPlayers = safari.announceToAllPlayers;
         snapshot.cobbleSafariSameDimensionOnly = safari.sameDimensionOnly;
         snapshot.cobbleSafariShowDestination = safari.showDestination;
         snapshot.cobbleSafariShowNearestPlayer = safari.showNearestPlayer;
         snapshot.cobbleSafariShowPosition = safari.showPosition;
         snapshot.cobbleSafariShowWorld = safari.showWorld;
         snapshot.cobbleSafariShowRemainingTime = safari.showRemainingTime;
      }
      // Top-level outbreak values are copied here, and the final pass normalizes them. The chat
      // and discord subsections are checked separately, and each keeps its defaults when null.
      if (config.massOutbreaks != null) {
         ServerConfig.MassOutbreaks outbreak = config.massOutbreaks;
         snapshot.outbreakEnabled = outbreak.enabled;
         snapshot.outbreakDedupeCooldownSeconds = outbreak.dedupeCooldownSeconds;
         snapshot.outbreakSoundEnabled = outbreak.soundEnabled;
         snapshot.outbreakSound = safeString(outbreak.sound);
         snapshot.outbreakSoundVolume = outbreak.soundVolume;
         snapshot.outbreakSoundPitch = outbreak.soundPitch;
         snapshot.outbreakAnnounceToAllPlayers = outbreak.announceToAllPlayers;
         snapshot.outbreakSameDimensionOnly = outbreak.sameDimensionOnly;
         snapshot.outbreakAllowClassicSpawnAlerts = outbreak.allowClassicSpawnAlerts;
         if (outbreak.chat != null) {
            snapshot.outbreakChatEnabled = outbreak.chat.enabled;
            snapshot.outbreakShowCoordinates = outbreak.chat.showCoordinates;
            snapshot.outbreakShowDimension = outbreak.chat.showDimension;
            snapshot.outbreakShowBiome = outbreak.chat.showBiome;
            snapshot.outbreakShowNearestPlayer = outbreak.chat.showNearestPlayer;
         }
         if (outbreak.discord != null) {
            snapshot.outbreakDiscordEnabled = outbreak.discord.enabled;
            snapshot.outbreakDiscordShowCoordinates = outbreak.discord.showCoordinates;
            snapshot.outbreakDiscordShowDimension = outbreak.discord.showDimension;
            snapshot.outbreakDiscordShowBiome = outbreak.discord.showBiome;
            snapshot.outbreakDiscordShowNearestPlayer = outbreak.discord.showNearestPlayer;
         }
      }
      if (config.history != null) {
         // Clamped inline to 1..500, because the final pass does not touch historyMaxEntries.
         snapshot.historyMaxEntries = clampHistoryMaxEntries(config.history.maxEntries);
      }
      // Volume, pitch and radius are clamped while being copied, since the normalization pass
      // below skips the raid den group. The defaults already lie within these ranges.
      if (config.raidDens != null) {
         ServerConfig.RaidDens raidDens = config.raidDens;
         snapshot.raidDensEnabled = raidDens.enabled;
         snapshot.raidDensAnnounceSpawn = raidDens.announceRaidDenSpawn;
         snapshot.raidDensAnnounceCapture = raidDens.announceRaidPokemonCapture;
         snapshot.raidDensAnnounceVictory = raidDens.announceRaidVictory;
         snapshot.raidDensSuppressBossDespawnMessage = raidDens.suppressRaidBossDespawnMessage;
         snapshot.raidDensShowCoordinates = raidDens.showCoordinates;
         snapshot.raidDensSoundEnabled = raidDens.soundEnabled;
         snapshot.raidDensSound = safeString(raidDens.sound);
         snapshot.raidDensSoundVolume = clampFloatMin(raidDens.soundVolume, 0.0F);
         snapshot.raidDensSoundPitch = clampFloatMin(raidDens.soundPitch, 0.01F);
         snapshot.raidDensAnnounceToAllPlayers = raidDens.announceToAllPlayers;
         snapshot.raidDensSameDimensionOnly = raidDens.sameDimensionOnly;
         snapshot.raidDensAlertRadiusBlocks = clampRaidDenAlertRadius(raidDens.alertRadiusBlocks);
      }
      // The normalization pass runs after every section, so it covers values taken from config and
      // values left at defaults alike. It keeps fromConfig output within the same ranges the codec
      // reader enforces.
      snapshot.coordsTeleportMode = sanitizeCoordsMode(snapshot.coordsTeleportMode);
      snapshot.unloadedTargetBehavior = sanitizeUnloadedTargetBehavior(snapshot.unloadedTargetBehavior);
      snapshot.permissionMode = sanitizePermissionMode(snapshot.permissionMode);
      snapshot.maxClickableAgeSeconds = clampNonNegative(snapshot.maxClickableAgeSeconds);
      snapshot.coordsSafeRadius = clampNonNegative(snapshot.coordsSafeRadius);
      snapshot.coordsSafeMaxAttempts = clampPositive(snapshot.coordsSafeMaxAttempts);
      snapshot.fallbackMinDistance = clampNonNegative(snapshot.fallbackMinDistance);
      // Must follow the fallbackMinDistance line so that the max is compared against the floored
      // min. For example, min -2 and max -4 become 0 and 0.
      snapshot.fallbackMaxDistance = clampIntMin(snapshot.fallbackMaxDistance, snapshot.fallbackMinDistance);
      snapshot.fallbackSafeMaxAttempts = clampPositive(snapshot.fallbackSafeMaxAttempts);
      snapshot.applySlowFallingIfDropGreaterThan = clampNonNegative(snapshot.applySlowFallingIfDropGreaterThan);
      snapshot.slowFallingSeconds = clampNonNegative(snapshot.slowFallingSeconds);
      snapshot.fallCheckDepth = clampPositive(snapshot.fallCheckDepth);
      snapshot.antiSpamCooldownSeconds = clampNonNegative(snapshot.antiSpamCooldownSeconds);
      snapshot.antiSpamDenyMessageCooldownSeconds = clampNonNegative(snapshot.antiSpamDenyMessageCooldownSeconds);
      snapshot.requiredOpLevel = clampOpLevel(snapshot.requiredOpLevel);
      snapshot.commandsAdminOpLevel = clampOpLevel(snapshot.commandsAdminOpLevel);
      snapshot.discordNameDisplayMode = sanitizeDiscordNameDisplayMode(snapshot.discordNameDisplayMode);
      snapshot.discordUrl = safeString(snapshot.discordUrl);
      snapshot.discordSpawnWebhookUrl = safeString(snapshot.discordSpawnWebhookUrl);
      snapshot.discordCaptureWebhookUrl = safeString(snapshot.discordCaptureWebhookUrl);
      snapshot.discordOutbreakWebhookUrl = safeString(snapshot.discordOutbreakWebhookUrl);
      snapshot.discordSafariWebhookUrl = safeString(snapshot.discordSafariWebhookUrl);
      snapshot.discordRaidDensWebhookUrl = safeString(snapshot.discordRaidDensWebhookUrl);
      snapshot.discordUsername = safeString(snapshot.discordUsername);
      snapshot.discordAvatarUrl = safeString(snapshot.discordAvatarUrl);
      snapshot.discordServerName = safeString(snapshot.discordServerName);
      snapshot.discordFooterText = safeString(snapshot.discordFooterText);
      snapshot.discordThumbnailUrlTemplate = safeString(snapshot.discordThumbnailUrlTemplate);
      snapshot.cobbleSafariPortalSound = safeString(snapshot.cobbleSafariPortalSound);
      snapshot.cobbleSafariPortalSoundVolume = clampFloatMin(snapshot.cobbleSafariPortalSoundVolume, 0.0F);
      snapshot.cobbleSafariPortalSoundPitch = clampFloatMin(snapshot.cobbleSafariPortalSoundPitch, 0.01F);
      snapshot.outbreakDedupeCooldownSeconds = clampNonNegative(snapshot.outbreakDedupeCooldownSeconds);
      snapshot.outbreakSound = safeString(snapshot.outbreakSound);
      snapshot.outbreakSoundVolume = clampFloatMin(snapshot.outbreakSoundVolume, 0.0F);
      snapshot.outbreakSoundPitch = clampFloatMin(snapshot.outbreakSoundPitch, 0.01F);
      return snapshot;
   }

   /**
    * Writes this snapshot into config in place, and into the WebhookConfig from
    * ConfigManager.webhooks(). A null config makes the call a no-op. Every missing section and
    * subsection is created before use, and each numeric and enum value is clamped or sanitized
    * again, so out-of-range values in the snapshot are corrected before they land in the config.
    */
   public void applyTo(ServerConfig config) {
      if (config == null) {
         return;
      }
      // Because missing sections are created, config.teleport and its five subsections are
      // non-null after this method returns.
      if (config.teleport == null) {
         config.teleport = new ServerConfig.Teleport();
      }
      ServerConfig.Teleport teleport = config.teleport;
      teleport.enabled = this.teleportEnabled;
      teleport.sameDimensionOnly = this.sameDimensionOnly;
      teleport.requireChunkLoaded = this.requireChunkLoaded;
      // Each numeric value is clamped as it is stored, using the same helpers as the reader, so
      // config and decoded snapshots share one set of ranges.
      teleport.maxClickableAgeSeconds = clampNonNegative(this.maxClickableAgeSeconds);
      teleport.requireSpawnAlive = this.requireSpawnAlive;
      if (teleport.coordsTeleport == null) {
         teleport.coordsTeleport = new ServerConfig.CoordsTeleport();
      }
      // Stored in canonical form, so a snapshot holding "exact" writes EXACT.
      teleport.coordsTeleport.mode = sanitizeCoordsMode(this.coordsTeleportMode);
      teleport.coordsTeleport.safeRadius = clampNonNegative(this.coordsSafeRadius);
      teleport.coordsTeleport.safeMaxAttempts = clampPositive(this.coordsSafeMaxAttempts);
      if (teleport.fallbackTeleport == null) {
         teleport.fallbackTeleport = new ServerConfig.FallbackTeleport();
      }
      teleport.fallbackTeleport.distanceMin = clampNonNegative(this.fallbackMinDistance);
      // Uses the distanceMin already stored and floored, so the written pair is always ordered.
      // For example, min -3 and max -5 store 0 and 0.
      teleport.fallbackTeleport.distanceMax = clampIntMin(this.fallbackMaxDistance, teleport.fallbackTeleport.distanceMin);
      teleport.fallbackTeleport.safeMaxAttempts = clampPositive(this.fallbackSafeMaxAttempts);
      if (teleport.airSafety == null) {
         teleport.airSafety = new ServerConfig.AirSafety();
      }
      teleport.airSafety.enabled = this.airSafetyEnabled;
      teleport.airSafety.applySlowFallingIfDropGreaterThan = clampNonNegative(this.applySlowFallingIfDropGreaterThan);
      teleport.airSafety.slowFallingSeconds = clampNonNegative(this.slowFallingSeconds);
      teleport.airSafety.fallCheckDepth = clampPositive(this.fallCheckDepth);
      teleport.airSafety.removeSlowFallingOnGround = this.removeSlowFallingOnGround;
      if (teleport.antiSpam == null) {
         teleport.antiSpam = new ServerConfig.AntiSpam();
      }
      teleport.antiSpam.oneRequestAtATime = this.antiSpamOneRequestAtATime;
      teleport.antiSpam.oneTeleportPerSpawnMessagePerPlayer = this.antiSpamOneTeleportPerSpawnMessagePerPlayer;
      teleport.antiSpam.countPerButton = this.antiSpamCountPerButton;
      teleport.antiSpam.cooldownSeconds = clampNonNegative(this.antiSpamCooldownSeconds);
      teleport.antiSpam.denyMessage = this.antiSpamDenyMessage;
      teleport.antiSpam.denyMessageCooldownSeconds = clampNonNegative(this.antiSpamDenyMessageCooldownSeconds);
      teleport.unloadedTargetBehavior = sanitizeUnloadedTargetBehavior(this.unloadedTargetBehavior);
      if (teleport.permissions == null) {
         teleport.permissions = new ServerConfig.Permissions();
      }
      teleport.permissions.permissionMode = sanitizePermissionMode(this.permissionMode);
      // The op level is clamped into 0..4 before it reaches the permissions section, e.g. 5 is
      // stored as 4.
      teleport.permissions.requiredOpLevel = clampOpLevel(this.requiredOpLevel);
      if (config.commands == null) {
         config.commands = new ServerConfig.Commands();
      }
      config.commands.enabled = this.commandsEnabled;
      config.commands.adminOpLevel = clampOpLevel(this.commandsAdminOpLevel);
      // If webhooks() returns null, only the legacy section below is updated. In that case the
      // outbreak, safari and raid den switches and every per-alert URL are not stored anywhere by
      // this call.
      WebhookConfig webhookConfig = ConfigManager.webhooks();
      if (webhookConfig != null) {
         if (webhookConfig.discord == null) {
            webhookConfig.discord = new WebhookConfig.Discord();
         }
         WebhookConfig.Discord discord = webhookConfig.discord;
         discord.enabled = this.discordEnabled;
         discord.defaultWebhookUrl = safeString(this.discordUrl);
         // All five alert sections are created before any flag is set, so none of the assignments
         // that follow can hit a null.
         if (discord.spawnAlerts == null) {
            discord.spawnAlerts = new WebhookConfig.AlertWebhook();
         }
         if (discord.captureAlerts == null) {
            discord.captureAlerts = new WebhookConfig.AlertWebhook();
         }
         if (discord.outbreakAlerts == null) {
            discord.outbreakAlerts = new WebhookConfig.AlertWebhook();
         }
         if (discord.safariAlerts == null) {
            discord.safariAlerts = new WebhookConfig.AlertWebhook();
         }
         if (discord.raidDensAlerts == null) {
            discord.raidDensAlerts = new WebhookConfig.AlertWebhook();
         }
         discord.spawnAlerts.enabled = this.discordSendSpawn;
         discord.captureAlerts.enabled = this.discordSendCapture;
         discord.outbreakAlerts.enabled = this.discordSendOutbreak;
         discord.safariAlerts.enabled = this.discordSendSafari;
         discord.raidDensAlerts.enabled = this.discordSendRaidDens;
         discord.spawnAlerts.webhookUrl = safeString(this.discordSpawnWebhookUrl);
         discord.captureAlerts.webhookUrl = safeString(this.discordCaptureWebhookUrl);
         discord.outbreakAlerts.webhookUrl = safeString(this.discordOutbreakWebhookUrl);
         discord.safariAlerts.webhookUrl = safeString(this.discordSafariWebhookUrl);
         discord.raidDensAlerts.webhookUrl = safeString(this.discordRaidDensWebhookUrl);
         discord.username = safeString(this.discordUsername);
         discord.avatarUrl = safeString(this.discordAvatarUrl);
         discord.serverName = safeString(this.discordServerName);
         discord.footerText = safeString(this.discordFooterText);
         discord.useEmbeds = this.discordUseEmbeds;
         discord.useThumbnail = this.discordUseThumbnail;
         discord.nameDisplayMode = sanitizeDiscordNameDisplayMode(this.discordNameDisplayMode);
         discord.fullBilingualLayout = this.discordFullBilingualLayout;
         discord.thumbnailUrlTemplate = safeString(this.discordThumbnailUrlTemplate);
      }
      // The legacy section is written on every call, whether or not WebhookConfig exists, so the
      // two hold the same values for the fields they share. It receives only the spawn and capture
      // switches.
      if (config.discordWebhook == null) {
         config.discordWebhook = new ServerConfig.DiscordWebhook();
      }
      ServerConfig.DiscordWebhook legacyDiscord = config.discordWebhook;
      legacyDiscord.enabled = this.discordEnabled;
      legacyDiscord.url = safeString(this.discordUrl);
      legacyDiscord.sendSpawn = this.discordSendSpawn;
      legacyDiscord.sendCapture = this.discordSendCapture;
      legacyDiscord.username = safeString(this.discordUsername);
      legacyDiscord.avatarUrl = safeString(this.discordAvatarUrl);
      legacyDiscord.serverName = safeString(this.discordServerName);
      legacyDiscord.footerText = safeString(this.discordFooterText);
      legacyDiscord.useEmbeds = this.discordUseEmbeds;
      legacyDiscord.useThumbnail = this.discordUseThumbnail;
      legacyDiscord.nameDisplayMode = sanitizeDiscordNameDisplayMode(this.discordNameDisplayMode);
      legacyDiscord.fullBilingualLayout = this.discordFullBilingualLayout;
      legacyDiscord.thumbnailUrlTemplate = safeString(this.discordThumbnailUrlTemplate);
      if (config.cobbleSafari == null) {
         config.cobbleSafari = new ServerConfig.CobbleSafari();
      }
      ServerConfig.CobbleSafari safari = config.cobbleSafari;
      safari.portalAlertsEnabled = this.cobbleSafariPortalAlertsEnabled;
      safari.portalSoundEnabled = this.cobbleSafariPortalSoundEnabled;
      safari.portalSound = safeString(this.cobbleSafariPortalSound);
      // The safari sound takes the same floors as in the codec: volume at least 0.0 and pitch at
      // least 0.01.
      safari.portalSoundVolume = clampFloatMin(this.cobbleSafariPortalSoundVolume, 0.0F);
      safari.portalSoundPitch = clampFloatMin(this.cobbleSafariPortalSoundPitch, 0.01F);
      safari.announceToAllPlayers = this.cobbleSafariAnnounceToAllPlayers;
      safari.sameDimensionOnly = this.cobbleSafariSameDimensionOnly;
      safari.showDestination = this.cobbleSafariShowDestination;
      safari.showNearestPlayer = this.cobbleSafariShowNearestPlayer;
      safari.showPosition = this.cobbleSafariShowPosition;
      safari.showWorld = this.cobbleSafariShowWorld;
      safari.showRemainingTime = this.cobbleSafariShowRemainingTime;
      // The outbreak section is created if missing. Its chat and discord subsections are then
      // created separately before their flags are written.
      if (config.massOutbreaks == null) {
         config.massOutbreaks = new ServerConfig.MassOutbreaks();
      }
      ServerConfig.MassOutbreaks outbreak = config.massOutbreaks;
      outbreak.enabled = this.outbreakEnabled;
      outbreak.dedupeCooldownSeconds = clampNonNegative(this.outbreakDedupeCooldownSeconds);
      outbreak.soundEnabled = this.outbreakSoundEnabled;
      outbreak.sound = safeString(this.outbreakSound);
      outbreak.soundVolume = clampFloatMin(this.outbreakSoundVolume, 0.0F);
      outbreak.soundPitch = clampFloatMin(this.outbreakSoundPitch, 0.01F);
      outbreak.announceToAllPlayers = this.outbreakAnnounceToAllPlayers;
      outbreak.sameDimensionOnly = this.outbreakSameDimensionOnly;
      outbreak.allowClassicSpawnAlerts = this.outbreakAllowClassicSpawnAlerts;
      if (outbreak.chat == null) {
         outbreak.chat = new ServerConfig.Chat();
      }
      outbreak.chat.enabled = this.outbreakChatEnabled;
      outbreak.chat.showCoordinates = this.outbreakShowCoordinates;
      outbreak.chat.showDimension = this.outbreakShowDimension;
      outbreak.chat.showBiome = this.outbreakShowBiome;
      outbreak.chat.showNearestPlayer = this.outbreakShowNearestPlayer;
      if (outbreak.discord == null) {
         outbreak.discord = new ServerConfig.Discord();
      }
      outbreak.discord.enabled = this.outbreakDiscordEnabled;
      outbreak.discord.showCoordinates = this.outbreakDiscordShowCoordinates;
      outbreak.discord.showDimension = this.outbreakDiscordShowDimension;
      outbreak.discord.showBiome = this.outbreakDiscordShowBiome;
      outbreak.discord.showNearestPlayer = this.outbreakDiscordShowNearestPlayer;
      if (config.history == null) {
         config.history = new ServerConfig.History();
      }
      // Clamped to 1..500 before storing, so an edited value of 0 is saved as 1.
      config.history.maxEntries = clampHistoryMaxEntries(this.historyMaxEntries);
      if (config.raidDens == null) {
         config.raidDens = new ServerConfig.RaidDens();
      }
      ServerConfig.RaidDens raidDens = config.raidDens;
      raidDens.enabled = this.raidDensEnabled;
      raidDens.announceRaidDenSpawn = this.raidDensAnnounceSpawn;
      raidDens.announceRaidPokemonCapture = this.raidDensAnnounceCapture;
      raidDens.announceRaidVictory = this.raidDensAnnounceVictory;
      raidDens.suppressRaidBossDespawnMessage = this.raidDensSuppressBossDespawnMessage;
      raidDens.showCoordinates = this.raidDensShowCoordinates;
      raidDens.soundEnabled = this.raidDensSoundEnabled;
      raidDens.sound = safeString(this.raidDensSound);
      raidDens.soundVolume = clampFloatMin(this.raidDensSoundVolume, 0.0F);
      raidDens.soundPitch = clampFloatMin(this.raidDensSoundPitch, 0.01F);
      raidDens.announceToAllPlayers = this.raidDensAnnounceToAllPlayers;
      raidDens.sameDimensionOnly = this.raidDensSameDimensionOnly;
      // Clamped into 0..100000 as it is stored, matching the bound enforced by the reader and the
      // copy constructor.
      raidDens.alertRadiusBlocks = clampRaidDenAlertRadius(this.raidDensAlertRadiusBlocks);
   }

   /**
    * Clamps into 0..100000: -5 gives 0, 250000 gives 100000, and 640 stays 640.
    */
   private static int clampRaidDenAlertRadius(int value) {
      return Math.max(0, Math.min(100000, value));
   }

   /**
    * Floors at 0 with no upper bound: -1 gives 0 and 45 stays 45.
    */
   private static int clampNonNegative(int value) {
      return Math.max(0, value);
   }

   /**
    * Floors at 1 with no upper bound, so 0 and every negative give 1.
    */
   private static int clampPositive(int value) {
      return Math.max(1, value);
   }

   /**
    * Raises value up to min and applies no upper bound. Example: (2, 4) gives 4, and (9, 4) stays
    * 9.
    */
   private static int clampIntMin(int value, int min) {
      return Math.max(min, value);
   }

   /**
    * Bounds into 0..4: -1 gives 0, 7 gives 4, and 2 stays 2.
    */
   private static int clampOpLevel(int value) {
      return Math.max(0, Math.min(4, value));
   }

   /**
    * Bounds into 1..500: 0 gives 1, 1000 gives 500, and 100 stays 100.
    */
   private static int clampHistoryMaxEntries(int value) {
      return Math.max(1, Math.min(500, value));
   }

   /**
    * Sets a lower bound only. Math.max on floats returns NaN when either argument is NaN, so a NaN
    * input comes back as NaN.
    */
   private static float clampFloatMin(float value, float min) {
      return Math.max(min, value);
   }

   /**
    * Maps null to "" and returns any other string unchanged, including blank or whitespace-only
    * text.
    */
   private static String safeString(String value) {
      return value == null ? "" : value;
   }

   /**
    * Calling equalsIgnoreCase on the constant keeps this null-safe, so null yields SAFE_NEARBY,
    * while "exact" or "Exact" yields the canonical EXACT.
    */
   private static String sanitizeCoordsMode(String value) {
      return "EXACT".equalsIgnoreCase(value) ? "EXACT" : "SAFE_NEARBY";
   }

   /**
    * Same pattern: only a case-insensitive "deny" is kept, as DENY, and everything else, null
    * included, becomes TP_TO_MESSAGE_PLAYER.
    */
   private static String sanitizeUnloadedTargetBehavior(String value) {
      return "DENY".equalsIgnoreCase(value) ? "DENY" : "TP_TO_MESSAGE_PLAYER";
   }

   /**
    * Same pattern: only a case-insensitive "everyone" is kept, as EVERYONE, and everything else
    * becomes OP_LEVEL.
    */
   private static String sanitizePermissionMode(String value) {
      return "EVERYONE".equalsIgnoreCase(value) ? "EVERYONE" : "OP_LEVEL";
   }

   /**
    * Null-guards the value, upper-cases it, and then keeps the three non-default modes verbatim.
    * For example, "en_and_fr" gives EN_AND_FR, null becomes "" and then EN_ONLY, and "EN_ONLY"
    * falls to the default branch, which returns the same value.
    */
   private static String sanitizeDiscordNameDisplayMode(String value) {
      String normalized = safeString(value).toUpperCase();
      return switch (normalized) {
         case "FR_ONLY", "EN_AND_FR", "FR_AND_EN" -> normalized;
         default -> "EN_ONLY";
      };
   }
}
