/*
 * Holds the pitch, yaw, scale and offsets used to draw a Pokémon, along with five preset profiles.
 * All five presets share an 8-degree pitch and zero horizontal offset, and they differ in yaw,
 * scale and vertical offset.
 */
package com.vallatia.cobblespawnalertreforged.ui;

public record PokemonRenderProfile(float pitchDegrees, float yawDegrees, float scale, float offsetX, float offsetY) {
	public static final PokemonRenderProfile COMPACT = new PokemonRenderProfile(8.0F, 32.0F, 32.0F, 0.0F, -10.0F);
	public static final PokemonRenderProfile STANDARD = new PokemonRenderProfile(8.0F, 24.0F, 30.0F, 0.0F, -10.0F);
	public static final PokemonRenderProfile WIDE = new PokemonRenderProfile(8.0F, 18.0F, 27.0F, 0.0F, -8.0F);
	public static final PokemonRenderProfile LONG = new PokemonRenderProfile(8.0F, 32.0F, 32.0F, 0.0F, -20.0F);
	public static final PokemonRenderProfile FLOATING_TALL = new PokemonRenderProfile(8.0F, 24.0F, 26.0F, 0.0F, -26.0F);
}
