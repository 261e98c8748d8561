// Stand-in for Fabric API's ServerPlayNetworking: server-side receivers and sending payloads to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import java.util.Objects;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /**
     * Registers the receiver of a client-to-server payload type (registered in playC2S first).
     * Returns false if the type already has one.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        if (!NetworkingImpl.PLAY_C2S.containsKey(type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type.comp_2242() + "\" for serverbound play");
        }
        return NetworkingImpl.SERVER_RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True if the player's client has a receiver for this payload type. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player != null && player == NetworkingImpl.player()
                && NetworkingImpl.CLIENT_RECEIVERS.containsKey(type);
    }

    /**
     * Encodes the payload with its registered server-to-client codec and, if the player is the
     * connected client's player, hands the decoded payload to the client receiver.
     */
    public static void send(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "Server player entity cannot be null");
        Objects.requireNonNull(payload, "Payload cannot be null");
        NetworkingImpl.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
