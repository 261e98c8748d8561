// Stand-in for Minecraft 1.21.1 Entity (intermediary net.minecraft.class_1297): uuid, type, world, position, tags, glow, NBT.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final class_1299<?> type;
    class_1937 world;
    private UUID uuid = UUID.randomUUID();
    double x;
    double y;
    double z;
    float yaw;
    float pitch;
    boolean removed;
    private boolean glowing;
    private final Set<String> commandTags = new HashSet<>();
    private class_2487 nbt = new class_2487();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    // ---- host helpers ----

    /** Host helper: sets the UUID (before the entity is spawned). */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /** Host helper: moves the entity within its world. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host helper: the compound that {@link #method_5647} writes (e.g. what Cobblemon writes for a Pokémon). */
    public void setNbt(class_2487 nbt) {
        this.nbt = nbt;
    }

    // ---- members the mod calls ----

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getUuidAsString */
    public String method_5845() {
        return uuid.toString();
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    /** getName: the type's translatable name. */
    public class_2561 method_5477() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    /** getNameForScoreboard: the UUID for entities, the name for players. */
    public String method_5820() {
        return method_5845();
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return class_2338.method_49638(method_19538());
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** squaredDistanceTo */
    public double method_5707(class_243 pos) {
        double dx = x - pos.field_1352;
        double dy = y - pos.field_1351;
        double dz = z - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getBoundingBox: the type's width and height around the feet position. */
    public class_238 method_5829() {
        double half = type.width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    /** getCommandTags */
    public Set<String> method_5752() {
        return commandTags;
    }

    /** isAlive: not removed from its world. */
    public boolean method_5805() {
        return !removed;
    }

    /** isGlowing */
    public boolean method_5851() {
        return glowing;
    }

    /** setGlowing */
    public void method_5834(boolean glowing) {
        this.glowing = glowing;
    }

    /** writeNbt: puts the entries of the entity's compound into the argument and returns it. */
    public class_2487 method_5647(class_2487 target) {
        for (String key : nbt.method_10541()) {
            target.method_10566(key, nbt.method_10580(key));
        }
        return target;
    }
}
