// Stand-in for Minecraft 1.21.1 World (intermediary net.minecraft.class_1937): flat terrain, biome, block entities, entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Flat terrain: below the ground height the top layer is the surface block and everything deeper
 * the filler block; at and above it, air. The host can change the ground height and place block
 * entities. A chunk counts as loaded within the view distance of a player here.
 */
public abstract class class_1937 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    /** NETHER */
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));

    /** Server view distance in chunks (the game's default). */
    private static final int VIEW_DISTANCE = 10;

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_6880<class_1959> biome;
    private final class_2680 surface;
    private final class_2680 filler;
    private int groundHeight;
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, class_6880<class_1959> biome,
                         class_2248 surface, class_2248 filler, int groundHeight) {
        this.server = server;
        this.key = key;
        this.biome = biome;
        this.surface = surface.method_9564();
        this.filler = filler.method_9564();
        this.groundHeight = groundHeight;
    }

    // ---- host helpers ----

    /** Host helper: the first air level; a player standing on the ground has feet at this Y. */
    public int getGroundHeight() {
        return groundHeight;
    }

    /** Host helper: moves the ground level of the whole world. */
    public void setGroundHeight(int groundHeight) {
        this.groundHeight = groundHeight;
    }

    /** Host helper: places a block entity at its own position (replacing any there), in this world. */
    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.world = this;
        blockEntities.put(key(blockEntity.method_11016()), blockEntity);
    }

    // ---- members the mod calls ----

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** getServer */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getBlockState */
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y >= groundHeight) {
            return class_2246.field_10124.method_9564();
        }
        return y == groundHeight - 1 ? surface : filler;
    }

    /** getFluidState */
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** getBlockEntity */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(key(pos));
    }

    /** isChunkLoaded: within {@link #VIEW_DISTANCE} chunks of a player in this world. */
    public boolean method_22340(class_2338 pos) {
        int cx = pos.method_10263() >> 4;
        int cz = pos.method_10260() >> 4;
        for (class_1297 e : entities) {
            if (e instanceof class_3222) {
                class_2338 p = e.method_24515();
                if (Math.abs((p.method_10263() >> 4) - cx) <= VIEW_DISTANCE
                        && Math.abs((p.method_10260() >> 4) - cz) <= VIEW_DISTANCE) {
                    return true;
                }
            }
        }
        return false;
    }

    /** getBiome: one biome for the whole world. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** getOtherEntities: entities other than {@code except} whose box intersects {@code box}. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> result = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e != except && e.method_5829().method_994(box) && predicate.test(e)) {
                result.add(e);
            }
        }
        return result;
    }

    private static long key(class_2338 pos) {
        return ((long) pos.method_10263() & 0x3FFFFFFL) << 38
                | ((long) pos.method_10260() & 0x3FFFFFFL) << 12
                | ((long) pos.method_10264() & 0xFFFL);
    }
}
