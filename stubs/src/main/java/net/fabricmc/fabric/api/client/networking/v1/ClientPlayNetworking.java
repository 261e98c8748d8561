// Stand-in for Fabric API's ClientPlayNetworking: client-side receivers and sending payloads to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_310;
import net.minecraft.class_8710;

import java.util.Objects;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /**
     * Registers the receiver of a server-to-client payload type (registered in playS2C first).
     * Returns false if the type already has one.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
            PlayPayloadHandler<T> handler) {
        if (!NetworkingImpl.PLAY_S2C.containsKey(type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type.comp_2242() + "\" for clientbound play");
        }
        return NetworkingImpl.CLIENT_RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Encodes the payload with its registered client-to-server codec and runs the server receiver. */
    public static void send(class_8710 payload) {
        Objects.requireNonNull(payload, "Payload cannot be null");
        NetworkingImpl.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
