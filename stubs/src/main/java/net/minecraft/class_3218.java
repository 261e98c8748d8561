// Stand-in for Minecraft 1.21.1 ServerWorld (intermediary net.minecraft.class_3218): a server world holding entities and players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_6880<class_1959> biome,
                      class_2248 surface, class_2248 filler, int groundHeight) {
        super(server, key, biome, surface, filler, groundHeight);
    }

    // ---- host helpers ----

    /** Host helper: adds the entity to this world and fires Fabric's ENTITY_LOAD, as the game does on load. */
    public void spawnEntity(class_1297 entity) {
        entity.world = this;
        entity.removed = false;
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
    }

    /** Host helper: takes the entity out of this world (it is no longer alive) and fires ENTITY_UNLOAD. */
    public void removeEntity(class_1297 entity) {
        if (entities.remove(entity)) {
            entity.removed = true;
            ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
        }
    }

    /** Host helper (called by the server tick): one tick of every player in this world. */
    public void tick() {
        for (class_3222 player : method_18456()) {
            player.tick();
        }
    }

    // ---- members the mod calls ----

    /** getEntity */
    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) {
            if (e.method_5667().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_3222 p) {
                players.add(p);
            }
        }
        return players;
    }
}
