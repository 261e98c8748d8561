/*
 * Registers the server-side receiver for PokemonInfoUiActionPayload. registerServerReceivers has
 * to be called during setup, before any such payload arrives.
 */
package com.vallatia.cobblespawnalertreforged.network;

import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiActionHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class PokemonInfoUiNetworking {
    private PokemonInfoUiNetworking() {
    }

    public static void registerServerReceivers() {
        // The handler call is queued with context.server().execute and receives the sending player
        // and the payload's three strings.
        ServerPlayNetworking.registerGlobalReceiver(
                PokemonInfoUiActionPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        PokemonInfoUiActionHandler.handle(context.player(), payload.sourceKind(), payload.sourceId(), payload.action()))
        );
    }
}
