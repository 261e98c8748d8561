// Stand-in for Minecraft 1.21.1 CustomPayload (intermediary net.minecraft.class_8710): a custom network payload.
package net.minecraft;

public interface class_8710 {
    /** getId. */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload type's channel id (accessor comp_2242 = id()). */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
