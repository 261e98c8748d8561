// Stand-in for Fabric API's networking internals: payload codecs, receivers and the one play connection.
package net.fabricmc.fabric.impl.networking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Server and client share one process and thread: a payload sent one way is encoded with its
 * registered codec into a byte buffer, decoded from those bytes and handed to the other side's
 * receiver at once.
 */
public final class NetworkingImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger("fabric-networking");

    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> PLAY_S2C = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> PLAY_C2S = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS =
            new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS =
            new HashMap<>();

    private static class_3222 player;
    private static MinecraftServer server;

    private NetworkingImpl() {
    }

    /**
     * Host: the client's player joins {@code server}: the connection opens and
     * ServerPlayConnectionEvents.JOIN fires, as Fabric does when the client is ready.
     */
    public static void join(class_3222 player, MinecraftServer server) {
        NetworkingImpl.player = player;
        NetworkingImpl.server = server;
        playReady(player, server);
    }

    /** Host: a player with no client joins {@code server}: only ServerPlayConnectionEvents.JOIN fires. */
    public static void playReady(class_3222 player, MinecraftServer server) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
        }, server);
    }

    /** The connected (single) player, or null. */
    public static class_3222 player() {
        return player;
    }

    /** Server to client: encode, decode, and run the client receiver if {@code target} is the connected player. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToClient(class_3222 target, class_8710 payload) {
        class_8710 decoded = transfer(payload, PLAY_S2C, "clientbound");
        if (target != player) {
            return; // no client is connected as this player
        }
        ClientPlayNetworking.PlayPayloadHandler handler = CLIENT_RECEIVERS.get(decoded.method_56479());
        if (handler == null) {
            LOGGER.warn("Unknown custom packet payload: {}", decoded.method_56479().comp_2242());
            return;
        }
        class_310 client = class_310.method_1551();
        handler.receive(decoded, () -> client);
    }

    /** Client to server: encode, decode, and run the server receiver with the connected player. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToServer(class_8710 payload) {
        if (player == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710 decoded = transfer(payload, PLAY_C2S, "serverbound");
        ServerPlayNetworking.PlayPayloadHandler handler = SERVER_RECEIVERS.get(decoded.method_56479());
        if (handler == null) {
            LOGGER.warn("Unknown custom packet payload: {}", decoded.method_56479().comp_2242());
            return;
        }
        handler.receive(decoded, new ServerContext(server, player));
    }

    private record ServerContext(MinecraftServer server, class_3222 player) implements ServerPlayNetworking.Context {
    }

    /**
     * Encodes {@code payload} with the codec registered for its type in {@code codecs}, and decodes
     * a new payload from the written bytes, as the network would.
     */
    @SuppressWarnings("unchecked")
    private static <T extends class_8710> T transfer(T payload,
            Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs, String direction) {
        class_8710.class_9154<?> id = payload.method_56479();
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(id);
        if (codec == null) {
            throw new IllegalStateException("Failed to encode packet '" + direction
                    + "/minecraft:custom_payload': no payload type registered for " + id.comp_2242());
        }
        class_9129 out = new class_9129();
        codec.encode(out, payload);
        class_9129 in = new class_9129(out.toByteArray());
        T decoded = (T) codec.decode(in);
        if (in.readableBytes() > 0) {
            throw new IllegalStateException("Packet " + direction + "/minecraft:custom_payload (" + id.comp_2242()
                    + ") was larger than I expected, found " + in.readableBytes()
                    + " bytes extra whilst reading packet");
        }
        return decoded;
    }
}
