/*
 * Maps a species id to one of the PokemonRenderProfile presets by its path. The id is trimmed,
 * lowercased and stripped of any namespace, then matched against fixed name lists; null, blank or
 * unlisted ids get STANDARD.
 */
package com.vallatia.cobblespawnalertreforged.ui;

import java.util.Locale;

public final class PokemonRenderProfileResolver {
	private PokemonRenderProfileResolver() {
	}

	public static PokemonRenderProfile resolve(String speciesId) {
		String path = extractPath(speciesId);
		if (path.isBlank()) {
			return PokemonRenderProfile.STANDARD;
		}

		return switch (path) {
			case "bulbasaur", "ivysaur", "venusaur",
					"squirtle", "wartortle", "blastoise",
					"charmander", "charmeleon", "charizard",
					"pikachu", "eevee" -> PokemonRenderProfile.COMPACT;

			case "buzzwole", "snorlax", "machamp", "aggron", "metagross" -> PokemonRenderProfile.WIDE;

			case "rayquaza", "onix", "steelix", "gyarados", "milotic", "serperior" -> PokemonRenderProfile.LONG;

			case "tornadus" -> PokemonRenderProfile.FLOATING_TALL;

			default -> PokemonRenderProfile.STANDARD;
		};
	}

	/**
	 * Takes the text after the first colon, so " Cobblemon:Pikachu " gives pikachu. A trailing
	 * colon, as in pikachu:, leaves nothing after it, so the whole lowercased string is kept,
	 * matches no case and falls to STANDARD.
	 */
	private static String extractPath(String speciesId) {
		if (speciesId == null || speciesId.isBlank()) {
			return "";
		}

		String raw = speciesId.trim().toLowerCase(Locale.ROOT);
		int separator = raw.indexOf(':');
		if (separator >= 0 && separator + 1 < raw.length()) {
			return raw.substring(separator + 1);
		}

		return raw;
	}
}
