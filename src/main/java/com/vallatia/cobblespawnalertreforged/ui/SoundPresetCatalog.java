/*
 * Keeps a fixed list of sound presets, each with English and French labels, plus helpers that find
 * a preset by id and check or list the ids obtained through class_310.method_1551(). A further
 * helper steps through the presets for a selector. Sound ids go through the same
 * trim-and-lowercase normalize before they are compared or parsed, so case and surrounding spaces
 * never matter.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class SoundPresetCatalog {
	public record SoundPreset(String soundId, String labelEn, String labelFr) {
		public String display(boolean french) {
			return french ? labelFr : labelEn;
		}
	}

	/**
	 * The order here is the order cycle steps through, after the optional empty entry.
	 */
	public static final List<SoundPreset> PRESETS = List.of(
			new SoundPreset("minecraft:entity.experience_orb.pickup", "Experience Orb Pickup", "Orbe d'expérience"),
			new SoundPreset("minecraft:block.amethyst_block.chime", "Amethyst Chime", "Carillon d'améthyste"),
			new SoundPreset("minecraft:block.bell.use", "Bell", "Cloche"),
			new SoundPreset("minecraft:entity.player.levelup", "Level Up", "Niveau gagné"),
			new SoundPreset("minecraft:block.beacon.activate", "Beacon Activate", "Balise activée"),
			new SoundPreset("minecraft:entity.wither.spawn", "Wither Spawn", "Apparition du Wither"),
			new SoundPreset("minecraft:entity.ender_dragon.growl", "Ender Dragon Growl", "Rugissement de l'Ender Dragon")
	);

	private SoundPresetCatalog() {
	}

	/**
	 * Matching is exact after normalizing, so " Minecraft:Block.Bell.Use " finds the Bell preset;
	 * null, blank or unlisted ids return null.
	 */
	public static SoundPreset find(String soundId) {
		String normalized = normalize(soundId);
		if (normalized.isBlank()) {
			return null;
		}

		for (SoundPreset preset : PRESETS) {
			if (preset.soundId().equals(normalized)) {
				return preset;
			}
		}

		return null;
	}

	/**
	 * Returns false when class_2960.method_12829 gives null for the normalized id, or when any
	 * step of the client chain gives null, rather than throwing.
	 */
	public static boolean isLoaded(String soundId) {
		class_2960 id = class_2960.method_12829(normalize(soundId));
		if (id == null) {
			return false;
		}

		class_310 client = class_310.method_1551();
		return client != null
				&& client.method_1483() != null
				&& client.method_1483().method_4869(id) != null;
	}

	/**
	 * Converts each id to its string form, drops duplicates and sorts them in natural string
	 * order. With no client available, it returns an empty list.
	 */
	public static List<String> loadedSoundIds() {
		class_310 client = class_310.method_1551();
		if (client == null || client.method_1483() == null) {
			return List.of();
		}

		return client.method_1483().method_4864().stream()
				.map(class_2960::toString)
				.distinct()
				.sorted(Comparator.naturalOrder())
				.toList();
	}

	/**
	 * The option list is an optional leading empty entry followed by the presets in PRESETS order,
	 * and floorMod wraps the step in both directions. With includeEmpty and 7 presets there are 8
	 * values: +1 from the last preset gives index 0, the empty entry, and -1 from the empty entry
	 * gives floorMod(-1, 8) = 7, the last preset. An unknown current id counts as index 0, so +1
	 * from it yields index 1.
	 */
	public static String cycle(String currentSoundId, int direction, boolean includeEmpty) {
		List<String> values = new ArrayList<>();
		if (includeEmpty) {
			values.add("");
		}

		for (SoundPreset preset : PRESETS) {
			values.add(preset.soundId());
		}

		if (values.isEmpty()) {
			return "";
		}

		String normalized = normalize(currentSoundId);
		int index = values.indexOf(normalized);
		if (index < 0) {
			index = 0;
		}

		int next = Math.floorMod(index + direction, values.size());
		return values.get(next);
	}

	private static String normalize(String soundId) {
		if (soundId == null || soundId.isBlank()) {
			return "";
		}

		return soundId.trim().toLowerCase(Locale.ROOT);
	}
}
