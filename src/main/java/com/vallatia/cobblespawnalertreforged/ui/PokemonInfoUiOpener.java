/*
 * Builds a PokemonInfoUiPayload for one of four kinds of entry: a tracked spawn, an outbreak, a
 * raid den or a Safari portal. It then sends the payload to the given player with
 * ServerPlayNetworking. Each open method checks the id, looks the entry up in its own registry and
 * fills the same wide payload. The payload gets a kind tag ("spawn", "outbreak", "raid_den" or
 * "safari_portal"), real values where the source has them, and zeros, empty strings or false
 * elsewhere. The private helpers at the bottom namespace species ids, build species translation
 * keys and turn null strings into empty ones.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.alerts.CoordinateVisibility;
import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.capture.PokemonCaptureStatusResolver;
import com.vallatia.cobblespawnalertreforged.compat.cobblesafari.CobbleSafariPortalRegistry;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakRegistry;
import com.vallatia.cobblespawnalertreforged.compat.raiddens.RaidDenRegistry;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiPayload;
import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class PokemonInfoUiOpener {
	private PokemonInfoUiOpener() {
	}

	/**
	 * Returns false and sends nothing when the player or id is missing or SpawnRegistry has no UI
	 * data for the id; otherwise it sends one payload and returns true. Which detail fields are
	 * shown comes from the main config's pokemonInfoUi section, plus per-player coordinate and
	 * waypoint settings.
	 */
	public static boolean open(class_3222 player, String spawnId) {
		if (player == null || spawnId == null || spawnId.isBlank()) {
			return false;
		}

		PokemonInfoUiData data = SpawnRegistry.getUiData(spawnId);
		if (data == null) {
			return false;
		}

		// The resolver may return null, and that feeds two flags below: whether a status came back
		// (non-null) and whether it is TRUE. So an unknown status gives false for both flags
		// rather than failing.
		Boolean alreadyCaptured = PokemonCaptureStatusResolver.resolve(player, data.speciesId(), data.formId());
		MainConfig.PokemonInfoUi ui = ConfigManager.main().pokemonInfoUi;
		// Arguments are positional, so their order must match the PokemonInfoUiPayload constructor
		// exactly; every string passes through safe() so none reaches the payload as null. Only
		// this spawn path fixes all four flags after the capture pair to true; the other paths set
		// them per source.
		PokemonInfoUiPayload payload = new PokemonInfoUiPayload(
				data.spawnId(),
				"spawn",
				safe(data.speciesId()),
				safe(data.formId()),
				data.shiny(),
				data.radiant(),
				safe(data.pokemonNameTranslationKey()),
				safe(data.categoryTranslationKey()),
				safe(data.variantText()),
				data.level(),
				safe(data.biomeTranslationKey()),
				safe(data.nearestPlayerName()),
				data.x(),
				data.y(),
				data.z(),
				data.hpIv(),
				data.atkIv(),
				data.defIv(),
				data.spaIv(),
				data.spdIv(),
				data.speIv(),
				data.hpEvYield(),
				data.atkEvYield(),
				data.defEvYield(),
				data.spaEvYield(),
				data.spdEvYield(),
				data.speEvYield(),
				safe(data.natureTranslationKey()),
				safe(data.abilityTranslationKey()),
				safe(data.genderTranslationKey()),
				alreadyCaptured != null,
				Boolean.TRUE.equals(alreadyCaptured),
				true,
				true,
				true,
				true,
				CoordinateVisibility.pokemon(player.method_5667()),
				ui.showCategory,
				ui.showVariant,
				ui.showLevel,
				ui.showIvs,
				ui.showIvTotal,
				ui.showEvYield,
				ui.showNature,
				ui.showAbility,
				ui.showGender,
				PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())
		);
		ServerPlayNetworking.send(player, payload);
		return true;
	}

	/**
	 * Unlike the raid den and Safari paths, this does not prune its registry before the lookup, so
	 * it returns whatever OutbreakRegistry.get still holds.
	 */
	public static boolean openOutbreak(class_3222 player, String outbreakId) {
		if (player == null || outbreakId == null || outbreakId.isBlank()) {
			return false;
		}

		OutbreakRegistry.Entry entry = OutbreakRegistry.get(outbreakId);
		if (entry == null) {
			return false;
		}

		// A bare species id gets a cobblemon: prefix here, so the category lookup and the
		// translation key both see, for example, cobblemon:pikachu.
		String normalizedSpeciesId = normalizeSpeciesId(entry.speciesId());
		Category category = SpeciesLabelResolver.categoryFor(normalizedSpeciesId);
		// A category counts only if one exists and is visible; otherwise the key sent is empty and
		// the show flag is false.
		boolean showCategory = category != null && category.isVisible();
		String categoryTranslationKey = showCategory ? category.translationKey() : "";

		// Outbreaks carry no form, shininess, level, stats, nature, ability or gender, so those
		// slots are zero, empty or false, and among the detail toggles only the category one can
		// be on. Position components are floored rather than truncated, so -3.5 becomes -4, not
		// -3.
		PokemonInfoUiPayload payload = new PokemonInfoUiPayload(
				outbreakId,
				"outbreak",
				normalizedSpeciesId,
				"",
				false,
				false,
				buildSpeciesTranslationKey(normalizedSpeciesId),
				categoryTranslationKey,
				"",
				0,
				safe(entry.biomeTranslationKey()),
				safe(entry.nearestPlayerName()),
				(int) Math.floor(entry.pos().field_1352),
				(int) Math.floor(entry.pos().field_1351),
				(int) Math.floor(entry.pos().field_1350),
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				"",
				"",
				"",
				false,
				false,
				true,
				false,
				entry.nearestPlayerUuid() != null,
				true,
				CoordinateVisibility.massOutbreak(player.method_5667()),
				showCategory,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())
		);
		ServerPlayNetworking.send(player, payload);
		return true;
	}

	public static boolean openRaidDen(class_3222 player, String raidId) {
		if (player == null || raidId == null || raidId.isBlank()) {
			return false;
		}

		// Pruning runs before the lookup, using the current time in milliseconds and an age limit
		// derived from the server teleport config. An entry past that limit is therefore already
		// gone, get returns null and the method returns false.
		RaidDenRegistry.prune(System.currentTimeMillis(), RaidDenRegistry.clickableMaxAgeSeconds(ConfigManager.server().teleport.maxClickableAgeSeconds));
		RaidDenRegistry.Entry entry = RaidDenRegistry.get(raidId);
		if (entry == null) {
			return false;
		}

		String normalizedSpeciesId = normalizeSpeciesId(entry.speciesId());
		Category category = SpeciesLabelResolver.categoryFor(normalizedSpeciesId);
		boolean showCategory = category != null && category.isVisible();
		String categoryTranslationKey = showCategory ? category.translationKey() : "";

		// The tier text fills the variant slot and is flagged visible only when it is non-blank;
		// the level is flagged visible only when it is above zero.
		PokemonInfoUiPayload payload = new PokemonInfoUiPayload(
				raidId,
				"raid_den",
				normalizedSpeciesId,
				"",
				false,
				false,
				buildSpeciesTranslationKey(normalizedSpeciesId),
				categoryTranslationKey,
				safe(entry.tierDisplay()),
				entry.level(),
				safe(entry.biomeTranslationKey()),
				safe(entry.nearestPlayerName()),
				(int) Math.floor(entry.pos().field_1352),
				(int) Math.floor(entry.pos().field_1351),
				(int) Math.floor(entry.pos().field_1350),
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				"",
				"",
				"",
				false,
				false,
				true,
				false,
				entry.nearestPlayerUuid() != null,
				true,
				CoordinateVisibility.raidDens(player.method_5667()),
				showCategory,
				entry.tierDisplay() != null && !entry.tierDisplay().isBlank(),
				entry.level() > 0,
				false,
				false,
				false,
				false,
				false,
				false,
				PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())
		);
		ServerPlayNetworking.send(player, payload);
		return true;
	}

	public static boolean openSafariPortal(class_3222 player, String portalId) {
		if (player == null || portalId == null || portalId.isBlank()) {
			return false;
		}

		// Same order as the raid den path: stale portal entries are pruned first, so an expired id
		// yields false.
		CobbleSafariPortalRegistry.prune(System.currentTimeMillis(), CobbleSafariPortalRegistry.clickableMaxAgeSeconds(ConfigManager.server().teleport.maxClickableAgeSeconds));
		CobbleSafariPortalRegistry.Entry entry = CobbleSafariPortalRegistry.get(portalId);
		if (entry == null) {
			return false;
		}

		// The destination goes in the category slot when it has a translation key; otherwise its
		// fallback text goes in the variant slot. Each slot's show flag follows which one was
		// used, so at most one of the two is visible.
		String destinationKey = safe(entry.dungeonTranslationKey());
		String destinationFallback = safe(entry.dungeonDisplayFallback());
		boolean hasDestinationKey = !destinationKey.isBlank();

		// The title is a fixed translation key. The dimension's translation key fills the biome
		// slot unless it is blank, in which case its display fallback takes its place.
		PokemonInfoUiPayload payload = new PokemonInfoUiPayload(
				portalId,
				"safari_portal",
				"",
				"",
				false,
				false,
				"cobblespawnalertreforged.cobblesafari.portal.ui.title",
				hasDestinationKey ? destinationKey : "",
				hasDestinationKey ? "" : destinationFallback,
				0,
				safe(entry.dimensionTranslationKey().isBlank() ? entry.dimensionDisplayFallback() : entry.dimensionTranslationKey()),
				safe(entry.nearestPlayerName()),
				(int) Math.floor(entry.pos().field_1352),
				(int) Math.floor(entry.pos().field_1351),
				(int) Math.floor(entry.pos().field_1350),
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				"",
				"",
				"",
				false,
				false,
				false,
				false,
				entry.nearestPlayerUuid() != null,
				true,
				CoordinateVisibility.cobbleSafari(player.method_5667()),
				hasDestinationKey,
				!hasDestinationKey && !destinationFallback.isBlank(),
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				PlayerAlertSettingsManager.shouldShowJourneyMapWaypoints(player.method_5667())
		);
		ServerPlayNetworking.send(player, payload);
		return true;
	}

	/**
	 * Splits on the first colon only: cobblemon:pikachu gives cobblemon.species.pikachu.name,
	 * while a:b:c keeps b:c as the path. An id with no colon is treated as a cobblemon species,
	 * and blank input gives an empty key.
	 */
	private static String buildSpeciesTranslationKey(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) {
			return "";
		}

		String[] split = speciesId.split(":", 2);
		String namespace = split.length == 2 ? split[0] : "cobblemon";
		String path = split.length == 2 ? split[1] : speciesId;
		return namespace + ".species." + path + ".name";
	}

	private static String normalizeSpeciesId(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) {
			return "";
		}

		// Any id containing a colon is left as is; a bare id is prefixed, so pikachu becomes
		// cobblemon:pikachu. Null or blank input becomes empty.
		return speciesId.contains(":") ? speciesId : "cobblemon:" + speciesId;
	}

	private static String safe(String value) {
		return value == null ? "" : value;
	}
}
