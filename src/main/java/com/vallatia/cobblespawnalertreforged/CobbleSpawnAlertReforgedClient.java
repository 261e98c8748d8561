/*
 * Wires the client side of the mod's networking: each receiver registered in onInitializeClient
 * matches a server-to-client payload ID, whose type CobbleSpawnAlertReforgedMod registers, and
 * turns that payload into a client action. Four payloads build a screen from their data and pass
 * it to method_1507, one hands the payload to JourneyMapWaypointClient, and one plays a sound and
 * may answer the server with a CsarSoundResultPayload. Every handler wraps its work in the
 * client's execute rather than acting inside the receiver callback itself.
 */
package com.vallatia.cobblespawnalertreforged;

import com.vallatia.cobblespawnalertreforged.compat.journeymap.JourneyMapWaypointClient;
import com.vallatia.cobblespawnalertreforged.network.AlertHistoryPayload;
import com.vallatia.cobblespawnalertreforged.network.CsarSoundPayload;
import com.vallatia.cobblespawnalertreforged.network.CsarSoundResultPayload;
import com.vallatia.cobblespawnalertreforged.network.JourneyMapWaypointPayload;
import com.vallatia.cobblespawnalertreforged.network.OpenConfigHubPayload;
import com.vallatia.cobblespawnalertreforged.network.OpenPlayerConfigPayload;
import com.vallatia.cobblespawnalertreforged.network.PokemonInfoUiPayload;
import com.vallatia.cobblespawnalertreforged.ui.AlertHistoryScreen;
import com.vallatia.cobblespawnalertreforged.ui.ConfigHubScreen;
import com.vallatia.cobblespawnalertreforged.ui.PlayerConfigScreen;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_3414;

/**
 * Client-side entry point for CSA.
 * Registers client-only receivers that open screens, create waypoints and
 * play sounds when the server sends the matching payloads.
 */
public class CobbleSpawnAlertReforgedClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(PokemonInfoUiPayload.ID, (payload, context) -> {
            // The screen is constructed inside the execute task, so nothing from the payload is
            // used until that task runs.
            context.client().execute(() -> context.client().method_1507(new PokemonInfoScreen(payload)));
        });

        ClientPlayNetworking.registerGlobalReceiver(AlertHistoryPayload.ID, (payload, context) -> {
            context.client().execute(() -> context.client().method_1507(new AlertHistoryScreen(payload)));
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenConfigHubPayload.ID, (payload, context) -> {
            context.client().execute(() -> context.client().method_1507(
                    new ConfigHubScreen(
                            payload.mainSnapshot(),
                            payload.pokemonSnapshot(),
                            payload.serverSnapshot()
                    )
            ));
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenPlayerConfigPayload.ID, (payload, context) -> {
            context.client().execute(() -> context.client().method_1507(new PlayerConfigScreen(payload.snapshot())));
        });

        ClientPlayNetworking.registerGlobalReceiver(JourneyMapWaypointPayload.ID, (payload, context) -> {
            context.client().execute(() -> JourneyMapWaypointClient.create(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(CsarSoundPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // method_12829 may return null for a string it cannot parse, which is why the next
                // line checks soundId before using it.
                class_2960 soundId = class_2960.method_12829(payload.soundId());
                // found is false when the id did not parse or when method_4869 on method_1483()
                // returns null for it; the null check also keeps a null id from reaching
                // method_4869.
                boolean found = soundId != null && context.client().method_1483().method_4869(soundId) != null;
                if (found) {
                    // Pitch is floored at 0.01 and volume at 0.0, so a payload with pitch 0 and
                    // volume -2 plays with 0.01 and 0.0, while values above the floors pass
                    // through unchanged.
                    context.client().method_1483().method_4873(
                            class_1109.method_4757(
                                    class_3414.method_47908(soundId),
                                    Math.max(0.01F, payload.pitch()),
                                    Math.max(0.0F, payload.volume())
                            )
                    );
                }
                // The reply is sent whether or not the sound was found and carries the raw string
                // the server sent, so the server can name the id that failed; with reportResult
                // false nothing goes back.
                if (payload.reportResult()) {
                    ClientPlayNetworking.send(new CsarSoundResultPayload(payload.soundId(), found));
                }
            });
        });

        CobbleSpawnAlertReforgedMod.LOGGER.info("{} client loaded.", "cobblespawnalertreforged");
    }
}
