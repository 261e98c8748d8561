// Stand-in for Minecraft 1.21.1 MinecraftServer (net.minecraft.server.MinecraftServer): worlds, players, commands, ticks.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

/**
 * A single-threaded server with an overworld (plains, grass on stone) and a nether (nether wastes,
 * netherrack), both flat with the ground at {@link #DEFAULT_GROUND_HEIGHT}. Creating it builds the
 * command manager, which fires Fabric's command registration, so create it after the mod's
 * initializer ran.
 */
public class MinecraftServer {
    /** Feet height of a player standing on the ground of a new world. */
    private static final int DEFAULT_GROUND_HEIGHT = 64;

    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final class_2170 commandManager;
    private int ticks;

    /** Host helper: creates both worlds and the command manager (an integrated, single-player server). */
    public MinecraftServer() {
        addWorld(class_1937.field_25179, "plains", class_2246.field_10219, class_2246.field_10340);
        addWorld(class_1937.field_25180, "nether_wastes", class_2246.field_10515, class_2246.field_10515);
        commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() {});
    }

    private void addWorld(class_5321<class_1937> key, String biome, class_2248 surface, class_2248 filler) {
        class_6880<class_1959> biomeEntry = new class_6880.class_6883<>(
                class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(biome)));
        worlds.put(key, new class_3218(this, key, biomeEntry, surface, filler, DEFAULT_GROUND_HEIGHT));
    }

    // ---- host helpers ----

    /** Host helper: a player joins: it is added to the player list and spawned in the world at the position. */
    public class_3222 addPlayer(String name, UUID uuid, int opLevel, class_3218 world, double x, double y, double z) {
        class_3222 player = new class_3222(name, uuid, opLevel);
        player.setPos(x, y, z);
        playerManager.method_14571().add(player);
        world.spawnEntity(player);
        return player;
    }

    /** Host helper: one server tick: worlds tick (players), then Fabric's END_SERVER_TICK fires. */
    public void tick() {
        ticks++;
        for (class_3218 world : worlds.values()) {
            world.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    // ---- members the mod calls ----

    /** Runs the task at once: the stand-in server is single-threaded. */
    public void execute(Runnable task) {
        task.run();
    }

    /** getTicks */
    public int method_3780() {
        return ticks;
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getScoreboard */
    public class_2995 method_3845() {
        return scoreboard;
    }

    /** getWorld, or null for an unknown key. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }
}
