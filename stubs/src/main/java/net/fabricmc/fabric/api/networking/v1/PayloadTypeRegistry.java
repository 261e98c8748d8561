// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each custom payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.Map;

/** Fabric's register returns the CustomPayload.Type; the mod never uses it, so here it returns nothing. */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>(NetworkingImpl.PLAY_S2C);
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>(NetworkingImpl.PLAY_C2S);

    private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs;

    private PayloadTypeRegistry(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs) {
        this.codecs = codecs;
    }

    /** Server to client, play phase. */
    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    /** Client to server, play phase. */
    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id)) {
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
        }
        codecs.put(id, (class_9139<? super class_9129, ?>) (class_9139<?, ?>) codec);
    }
}
