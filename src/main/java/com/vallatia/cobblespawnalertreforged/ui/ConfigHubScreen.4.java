package com.vallatia.cobblespawnalertreforged.ui;

import com.vallatia.cobblespawnalertreforged.config.PokemonConfig;
import com.vallatia.cobblespawnalertreforged.network.PokemonConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.network.ServerConfigUiSnapshot;
import com.vallatia.cobblespawnalertreforged.text.PokemonNameResolver;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_5250;

/**
 * Edits draft copies of the Pokémon and server config snapshots. Each section builder lays out
 * accordion groups top to bottom, where only the open group shows its rows, and records the
 * resulting content height.
 */
public class ConfigHubScreen extends class_437 {
	private PokemonConfigUiSnapshot draftPokemonUiSnapshot;
	private ServerConfigUiSnapshot draftServerUiSnapshot;
	private String selectedSpecificSpeciesId = "";
	private String specificSpeciesInput = "";
	private UiGroup openGroup = null;
	private int contentX;
	private int contentWidth;
	private int currentContentInnerHeight = 0;

	/**
	 * Validates the selection first, so the General and Texts groups below always refer to an
	 * existing entry or are skipped entirely.
	 */
	private void buildPokemonSpecificAccordion() {
		ensureValidSelectedSpecificSpecies();
		int bodyX = this.contentX + 10;
		int bodyWidth = this.contentWidth - 20;
		int optionX = bodyX + 8;
		int optionWidth = bodyWidth - 16;
		int currentY = getContentBodyTop() + 6;
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_LIST, hub("group.specific_list"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST) {
			currentY = this.addTextFieldOption(
				optionX,
				currentY,
				optionWidth,
				hub("option.species_id"),
				this.specificSpeciesInput,
				text -> this.specificSpeciesInput = text,
				true
			);
			// Read before the suggestions are drawn. While any suggestion is listed, the plain Add
			// row is hidden, so adding goes through a suggestion row.
			boolean hasAutocompleteSuggestions = this.hasSpecificAutocompleteSuggestions();
			currentY = this.addSpecificAutocompleteSuggestions(optionX, currentY, optionWidth);
			if (!hasAutocompleteSuggestions) {
				currentY = this.addOption(optionX, currentY, optionWidth, this::buildAddSpecificOptionText, this::addSpecificSpeciesFromInput, this::addSpecificSpeciesFromInput);
			}
			currentY = this.addOption(optionX, currentY, optionWidth, this::buildRemoveSpecificOptionText, this::removeSelectedSpecificSpecies, this::removeSelectedSpecificSpecies);
			// A placeholder row with no click actions, shown when the list is empty.
			if (this.draftPokemonUiSnapshot.specific.isEmpty()) {
				currentY = this.addOption(
					optionX,
					currentY,
					optionWidth,
					() -> hub("value.no_specific_pokemon"),
					null,
					null
				);
			} else {
				for (Map.Entry<String, PokemonConfigUiSnapshot.SpecificEntry> entry : this.draftPokemonUiSnapshot.specific.entrySet()) {
					String speciesId = entry.getKey();
					PokemonConfigUiSnapshot.SpecificEntry value = entry.getValue();
					currentY = this.addSpecificEntryOption(optionX, currentY, optionWidth, speciesId, value);
				}
			}
			// Adds an 8 pixel gap after an open group's rows, before the next header.
			currentY += 8;
		}
		// With nothing selected, only the list group is built. The content height must be set here
		// because this path returns early.
		if (this.selectedSpecificSpeciesId == null || this.selectedSpecificSpeciesId.isBlank()) {
			this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
			return;
		}
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_GENERAL) {
			PokemonConfigUiSnapshot.SpecificEntry selected = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
			if (selected != null) {
				// A read-only row. Null actions make it non-clickable.
				currentY = addOption(
					optionX,
					currentY,
					optionWidth,
					() -> optionText(hub("option.species_id"), class_2561.method_43470(this.selectedSpecificSpeciesId)),
					null,
					null
				);
				// Toggles write into the entry looked up when this group was built.
				currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"), () -> selected.enabled, flag -> selected.enabled = flag);
				currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.always_alert"), () -> selected.alwaysAlert, flag -> selected.alwaysAlert = flag);
			}
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.POKEMON_SPECIFIC_TEXTS, hub("group.texts_sound"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_TEXTS) {
			PokemonConfigUiSnapshot.SpecificEntry selected = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
			if (selected != null) {
				currentY = addTextFieldOption(
					optionX,
					currentY,
					optionWidth,
					hub("option.custom_sound"),
					selected.customSound,
					text -> {
						// Looks the entry up again by the current selection instead of reusing the
						// captured one, so text typed after the selection changes goes to the
						// newly selected entry, and text typed after the entry is removed is
						// dropped.
						PokemonConfigUiSnapshot.SpecificEntry current = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
						if (current != null) {
							current.customSound = text;
						}
					}
				);
				// The primary action cycles the sound preset forward and the secondary action
				// cycles it backward.
				currentY = addOption(
					optionX,
					currentY,
					optionWidth,
					this::buildSpecificSoundPresetOptionText,
					() -> this.cycleSelectedSpecificSoundPreset(1),
					() -> this.cycleSelectedSpecificSoundPreset(-1)
				);
				currentY = addTextFieldOption(
					optionX,
					currentY,
					optionWidth,
					hub("option.custom_message"),
					selected.customMessage,
					text -> {
						PokemonConfigUiSnapshot.SpecificEntry current = this.draftPokemonUiSnapshot.getSpecific(this.selectedSpecificSpeciesId);
						if (current != null) {
							current.customMessage = text;
						}
					}
				);
			}
			currentY += 8;
		}
		// Height is measured from the body top and floored at 0. It covers every header and open
		// group built above.
		this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
	}

	/**
	 * The Add row shows the normalized id. An id that is already in the list gets the same colour
	 * as already added suggestions, and a new id gets the colour used for new suggestions.
	 */
	private class_2561 buildAddSpecificOptionText() {
		String normalized = PokemonConfig.normalizeSpeciesId(this.specificSpeciesInput);
		class_2561 value;
		if (normalized.isBlank()) {
			value = hub("value.none");
		} else if (this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			value = class_2561.method_43470(beautifySpeciesId(normalized)).method_27694(style -> style.method_36139(-12192));
		} else {
			value = class_2561.method_43470(beautifySpeciesId(normalized)).method_27694(style -> style.method_36139(-9371792));
		}
		return optionText(hub("action.add_specific"), value);
	}

	private boolean hasSpecificAutocompleteSuggestions() {
		// Null-safe trim. A blank query yields no suggestions and skips the search entirely.
		String query = this.specificSpeciesInput == null ? "" : this.specificSpeciesInput.trim();
		if (query.isBlank()) return false;
		// Must use the same trimmed query and limit of 8 as addSpecificAutocompleteSuggestions.
		// Otherwise the check here could disagree with the rows actually drawn, and the Add row
		// would show or hide wrongly.
		return !PokemonNameResolver.search(query, 8).isEmpty();
	}

	private int addSpecificAutocompleteSuggestions(int x, int y, int width) {
		String query = this.specificSpeciesInput == null ? "" : this.specificSpeciesInput.trim();
		if (query.isBlank()) return y;
		List<PokemonNameResolver.SearchResult> results = PokemonNameResolver.search(query, 8);
		if (results.isEmpty()) return y;
		for (PokemonNameResolver.SearchResult result : results) {
			PokemonNameResolver.SearchResult picked = result;
			y = this.addOption(
				x,
				y,
				width,
				() -> buildSpecificSuggestionOptionText(picked),
				() -> addSpecificSpeciesSuggestion(picked),
				() -> addSpecificSpeciesSuggestion(picked)
			);
		}
		return y;
	}

	private class_2561 buildSpecificSuggestionOptionText(PokemonNameResolver.SearchResult result) {
		boolean alreadyAdded = result != null && this.draftPokemonUiSnapshot.hasSpecific(result.speciesId());
		int bulletColor = -9408400;
		int actionColor = alreadyAdded ? -12192 : -9371792;
		String actionKey = alreadyAdded
			? "cobblespawnalertreforged.configui.value.select"
			: "cobblespawnalertreforged.configui.value.add";
		class_5250 text = class_2561.method_43470("→ ").method_27694(style -> style.method_36139(bulletColor));
		text.method_10852(buildSuggestionDisplayText(result));
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(bulletColor)));
		text.method_10852(class_2561.method_43471(actionKey).method_27694(style -> style.method_36139(actionColor)));
		return text;
	}

	private class_2561 buildSuggestionDisplayText(PokemonNameResolver.SearchResult result) {
		class_5250 text = class_2561.method_43470(result.primaryDisplayName()).method_27694(style -> style.method_36139(-1));
		// The secondary name and its separator are shown only when that name is non-blank.
		if (result.secondaryDisplayName() != null && !result.secondaryDisplayName().isBlank()) {
			text.method_10852(class_2561.method_43470(" / ").method_27694(style -> style.method_36139(-9408400)));
			text.method_10852(class_2561.method_43470(result.secondaryDisplayName()).method_27694(style -> style.method_36139(-2565928)));
		}
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(-9408400)));
		text.method_10852(class_2561.method_43470(shortSpeciesIdForUi(result.speciesId())).method_27694(style -> style.method_36139(-5592406)));
		return text;
	}

	/**
	 * Shared flow with addSpecificSpeciesFromInput. An absent id is created, an existing one is
	 * only selected, and the input is cleared. The view moves from the list, or from no open
	 * group, to General so the chosen entry's settings are shown. Any other open group stays open.
	 */
	private void addSpecificSpeciesSuggestion(PokemonNameResolver.SearchResult result) {
		if (result == null) return;
		String normalized = PokemonConfig.normalizeSpeciesId(result.speciesId());
		if (normalized.isBlank()) return;
		// Creation is only requested for ids not yet present, so picking an already added species
		// just selects it.
		if (!this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			this.draftPokemonUiSnapshot.getOrCreateSpecific(normalized);
		}
		this.selectedSpecificSpeciesId = normalized;
		this.specificSpeciesInput = "";
		// Only moves the view away from the list group or from no open group. Another open group
		// is left as it is.
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST || this.openGroup == null) {
			this.openGroup = UiGroup.POKEMON_SPECIFIC_GENERAL;
		}
		rebuildSectionContent();
	}

	private class_2561 buildRemoveSpecificOptionText() {
		class_2561 value = this.selectedSpecificSpeciesId != null && !this.selectedSpecificSpeciesId.isBlank()
			? class_2561.method_43470(beautifySpeciesId(this.selectedSpecificSpeciesId))
			: hub("value.no_selection");
		return optionText(hub("action.remove_specific"), value);
	}

	private void addSpecificSpeciesFromInput() {
		String normalized = PokemonConfig.normalizeSpeciesId(this.specificSpeciesInput);
		if (normalized.isBlank()) return;
		if (!this.draftPokemonUiSnapshot.hasSpecific(normalized)) {
			this.draftPokemonUiSnapshot.getOrCreateSpecific(normalized);
		}
		this.selectedSpecificSpeciesId = normalized;
		this.specificSpeciesInput = "";
		if (this.openGroup == UiGroup.POKEMON_SPECIFIC_LIST || this.openGroup == null) {
			this.openGroup = UiGroup.POKEMON_SPECIFIC_GENERAL;
		}
		rebuildSectionContent();
	}

	/**
	 * Does nothing without a selection. After removal the selection falls back to another
	 * remaining entry, or to "" when none remain.
	 */
	private void removeSelectedSpecificSpecies() {
		if (this.selectedSpecificSpeciesId == null || this.selectedSpecificSpeciesId.isBlank()) return;
		this.draftPokemonUiSnapshot.removeSpecific(this.selectedSpecificSpeciesId);
		ensureValidSelectedSpecificSpecies();
		rebuildSectionContent();
	}

	private class_2561 buildSpecificListEntryText(String speciesId, PokemonConfigUiSnapshot.SpecificEntry value) {
		// Compared by equals on the row's id, so a blank or null selection never marks a row.
		boolean selected = speciesId.equals(this.selectedSpecificSpeciesId);
		String label = beautifySpeciesId(speciesId);
		// A missing entry is shown as disabled.
		String stateKey = value != null && value.enabled
			? "cobblespawnalertreforged.configui.value.enabled"
			: "cobblespawnalertreforged.configui.value.disabled";
		int prefixColor = selected ? -12192 : -1;
		int labelColor = -1;
		int dotColor = -9408400;
		int stateColor = value != null && value.enabled ? -9371792 : -36752;
		class_5250 text = class_2561.method_43470(selected ? "> " : "").method_27694(style -> style.method_36139(prefixColor));
		text.method_10852(class_2561.method_43470(label).method_27694(style -> style.method_36139(labelColor)));
		text.method_10852(class_2561.method_43470(" • ").method_27694(style -> style.method_36139(dotColor)));
		text.method_10852(class_2561.method_43471(stateKey).method_27694(style -> style.method_36139(stateColor)));
		return text;
	}

	/**
	 * Keeps the selection valid. Afterwards it is "" only when there is no snapshot or no specific
	 * entries. Otherwise it names a key that exists, falling back to the first key in the map's
	 * iteration order.
	 */
	private void ensureValidSelectedSpecificSpecies() {
		if (this.draftPokemonUiSnapshot == null || this.draftPokemonUiSnapshot.specific.isEmpty()) {
			this.selectedSpecificSpeciesId = "";
			return;
		}
		if (this.selectedSpecificSpeciesId != null && this.draftPokemonUiSnapshot.hasSpecific(this.selectedSpecificSpeciesId)) {
			return;
		}
		this.selectedSpecificSpeciesId = this.draftPokemonUiSnapshot.specific.keySet().iterator().next();
	}

	/**
	 * Drops the namespace. For example, "cobblemon:pikachu" gives "pikachu". An id with no colon,
	 * or with nothing after the colon such as "foo:", is returned unchanged.
	 */
	private String shortSpeciesIdForUi(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) return "";
		int idx = speciesId.indexOf(':');
		if (idx < 0 || idx + 1 >= speciesId.length()) return speciesId;
		return speciesId.substring(idx + 1);
	}

	/**
	 * Turns an id into a display label. For example, "cobblemon:mr_mime" gives "Mr Mime" and
	 * "ho-oh" gives "Ho Oh". Only the first letter of each part is upper-cased and the rest is
	 * kept as is. A blank id gives the translated unknown label.
	 */
	private String beautifySpeciesId(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) {
			return class_2561.method_43471("cobblespawnalertreforged.value.unknown").getString();
		}
		String raw = speciesId;
		int idx = raw.indexOf(':');
		if (idx >= 0 && idx + 1 < raw.length()) {
			raw = raw.substring(idx + 1);
		}
		// Runs of '-' and '_' count as one separator. Empty parts, such as one from a leading
		// separator, are skipped.
		String[] parts = raw.split("[-_]+");
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part == null || part.isBlank()) continue;
			if (!sb.isEmpty()) sb.append(' ');
			sb.append(Character.toUpperCase(part.charAt(0)));
			if (part.length() > 1) sb.append(part.substring(1));
		}
		// If no part had any text, for example "--", the original id is returned unchanged.
		return sb.isEmpty() ? speciesId : sb.toString();
	}

	/**
	 * Builds the server teleport groups in a fixed order. Only the open group's rows are added,
	 * and the inner height is recomputed at the end.
	 */
	private void buildServerTeleportAccordion() {
		int bodyX = this.contentX + 10;
		int bodyWidth = this.contentWidth - 20;
		int optionX = bodyX + 8;
		int optionWidth = bodyWidth - 16;
		int currentY = getContentBodyTop() + 6;
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_GENERAL, hub("group.general"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_GENERAL) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.teleport_enabled"), () -> this.draftServerUiSnapshot.teleportEnabled, flag -> this.draftServerUiSnapshot.teleportEnabled = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.same_dimension_only"), () -> this.draftServerUiSnapshot.sameDimensionOnly, flag -> this.draftServerUiSnapshot.sameDimensionOnly = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.require_chunk_loaded"), () -> this.draftServerUiSnapshot.requireChunkLoaded, flag -> this.draftServerUiSnapshot.requireChunkLoaded = flag);
			// Each setter clamps its value, so a negative entry is stored as 0. Attempt counts and
			// fall check depth are kept at 1 or more.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.max_clickable_age_seconds"), () -> this.draftServerUiSnapshot.maxClickableAgeSeconds, value -> this.draftServerUiSnapshot.maxClickableAgeSeconds = Math.max(0, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.require_spawn_alive"), () -> this.draftServerUiSnapshot.requireSpawnAlive, flag -> this.draftServerUiSnapshot.requireSpawnAlive = flag);
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_COORDS, hub("group.coords_teleport"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_COORDS) {
			currentY = this.addLongValueOption(optionX, currentY, optionWidth, hub("option.mode"), this::displayCoordsTeleportModeText, this::cycleCoordsTeleportMode, this::cycleCoordsTeleportMode);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_radius"), () -> this.draftServerUiSnapshot.coordsSafeRadius, value -> this.draftServerUiSnapshot.coordsSafeRadius = Math.max(0, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_max_attempts"), () -> this.draftServerUiSnapshot.coordsSafeMaxAttempts, value -> this.draftServerUiSnapshot.coordsSafeMaxAttempts = Math.max(1, value));
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_FALLBACK, hub("group.fallback_teleport"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_FALLBACK) {
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.distance_min"), () -> this.draftServerUiSnapshot.fallbackMinDistance, value -> this.draftServerUiSnapshot.fallbackMinDistance = Math.max(0, value));
			// Clamped against the minimum stored at the time of entry. For example, with a minimum
			// of 10, entering 5 stores 10.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.distance_max"), () -> this.draftServerUiSnapshot.fallbackMaxDistance, value -> this.draftServerUiSnapshot.fallbackMaxDistance = Math.max(this.draftServerUiSnapshot.fallbackMinDistance, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.safe_max_attempts"), () -> this.draftServerUiSnapshot.fallbackSafeMaxAttempts, value -> this.draftServerUiSnapshot.fallbackSafeMaxAttempts = Math.max(1, value));
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_AIR_SAFETY, hub("group.air_safety"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_AIR_SAFETY) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.enabled"), () -> this.draftServerUiSnapshot.airSafetyEnabled, flag -> this.draftServerUiSnapshot.airSafetyEnabled = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.apply_slow_falling_if_drop_greater_than"), () -> this.draftServerUiSnapshot.applySlowFallingIfDropGreaterThan, value -> this.draftServerUiSnapshot.applySlowFallingIfDropGreaterThan = Math.max(0, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.slow_falling_seconds"), () -> this.draftServerUiSnapshot.slowFallingSeconds, value -> this.draftServerUiSnapshot.slowFallingSeconds = Math.max(0, value));
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.fall_check_depth"), () -> this.draftServerUiSnapshot.fallCheckDepth, value -> this.draftServerUiSnapshot.fallCheckDepth = Math.max(1, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.remove_slow_falling_on_ground"), () -> this.draftServerUiSnapshot.removeSlowFallingOnGround, flag -> this.draftServerUiSnapshot.removeSlowFallingOnGround = flag);
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_ANTI_SPAM, hub("sidebar.anti_spam"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_ANTI_SPAM) {
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.one_request_at_a_time"), () -> this.draftServerUiSnapshot.antiSpamOneRequestAtATime, flag -> this.draftServerUiSnapshot.antiSpamOneRequestAtATime = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.one_teleport_per_spawn_message"), () -> this.draftServerUiSnapshot.antiSpamOneTeleportPerSpawnMessagePerPlayer, flag -> this.draftServerUiSnapshot.antiSpamOneTeleportPerSpawnMessagePerPlayer = flag);
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.count_per_button"), () -> this.draftServerUiSnapshot.antiSpamCountPerButton, flag -> this.draftServerUiSnapshot.antiSpamCountPerButton = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.cooldown_seconds"), () -> this.draftServerUiSnapshot.antiSpamCooldownSeconds, value -> this.draftServerUiSnapshot.antiSpamCooldownSeconds = Math.max(0, value));
			currentY = this.addToggleOption(optionX, currentY, optionWidth, hub("option.deny_message"), () -> this.draftServerUiSnapshot.antiSpamDenyMessage, flag -> this.draftServerUiSnapshot.antiSpamDenyMessage = flag);
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.deny_message_cooldown_seconds"), () -> this.draftServerUiSnapshot.antiSpamDenyMessageCooldownSeconds, value -> this.draftServerUiSnapshot.antiSpamDenyMessageCooldownSeconds = Math.max(0, value));
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_TARGET, hub("group.target_loading"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_TARGET) {
			currentY = this.addLongValueOption(optionX, currentY, optionWidth, hub("option.unloaded_target_behavior"), this::displayUnloadedTargetBehaviorText, this::cycleUnloadedTargetBehavior, this::cycleUnloadedTargetBehavior);
			currentY += 8;
		}
		currentY = this.addAccordionHeader(UiGroup.SERVER_TELEPORT_PERMISSIONS, hub("group.permissions"), bodyX, currentY, bodyWidth);
		if (this.openGroup == UiGroup.SERVER_TELEPORT_PERMISSIONS) {
			currentY = this.addValueOption(optionX, currentY, optionWidth, hub("option.permission_mode"), this::displayPermissionModeText, this::cyclePermissionMode, this::cyclePermissionMode);
			// Kept within 0..4. For example, 7 is stored as 4 and -1 as 0.
			currentY = this.addNumericOption(optionX, currentY, optionWidth, hub("option.required_op_level"), () -> this.draftServerUiSnapshot.requiredOpLevel, value -> this.draftServerUiSnapshot.requiredOpLevel = Math.max(0, Math.min(4, value)));
			currentY += 8;
		}
		this.currentContentInnerHeight = Math.max(0, currentY - getContentBodyTop());
	}

}
