// Stand-in for Minecraft 1.21.1 RegistryByteBuf (intermediary net.minecraft.class_9129): the play-phase packet buffer.
package net.minecraft;

/** The game's version also carries the dynamic registries; nothing the mod writes needs them. */
public class class_9129 extends class_2540 {
    public class_9129() {
    }

    /** Host helper: a buffer holding these bytes, ready to read. */
    public class_9129(byte[] bytes) {
        super(bytes);
    }
}
