/*
 * Lists the two render modes: a flat 2D sprite or a 3D model.
 */
package com.vallatia.cobblespawnalertreforged.ui;

public enum PokemonRenderMode {
	SPRITE_2D,
	MODEL_3D
}
