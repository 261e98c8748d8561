// Stand-in for Minecraft 1.21.1 ServerPlayerEntity (intermediary net.minecraft.class_3222): name, op level, chat, effects, teleport.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A player on the stand-in server. Chat sent to it is printed as {@code [chat -> name] text} and
 * kept in {@link #getMessages()}. Each tick its effects count down and, when nothing solid is
 * under its feet, it falls (slowly with Slow Falling) until it lands.
 */
public class class_3222 extends class_1297 {
    private final String name;
    private final int opLevel;
    private final List<class_2561> messages = new ArrayList<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    /** networkHandler */
    public final class_3244 field_13987;

    /** Host helper: a player with the given name, UUID and op level (0-4), not yet in a world. */
    public class_3222(String name, UUID uuid, int opLevel) {
        super(class_1299.field_6097, null);
        this.name = name;
        this.opLevel = opLevel;
        setUuid(uuid);
        this.field_13987 = new class_3244(this);
    }

    // ---- host helpers ----

    /** Host helper: every chat line this player received, oldest first. */
    public List<class_2561> getMessages() {
        return messages;
    }

    /** One tick: effects count down, then the player falls if unsupported. */
    void tick() {
        Iterator<class_1293> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
        if (world == null || method_24828()) {
            return;
        }
        double step = method_6059(class_1294.field_5906) ? 0.125 : 1.0;
        double floor = y;
        class_2338 feet = method_24515();
        for (int i = 0; i < 512; i++) {
            class_2338 below = new class_2338(feet.method_10263(), feet.method_10264() - 1 - i, feet.method_10260());
            if (!world.method_8320(below).method_26215()) {
                floor = below.method_10264() + 1;
                break;
            }
        }
        y = Math.max(floor, y - step);
    }

    // ---- members the mod calls ----

    /** getName */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** getNameForScoreboard */
    @Override
    public String method_5820() {
        return name;
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) {
        return opLevel >= level;
    }

    /** getCommandSource */
    public class_2168 method_5671() {
        return new class_2168(this);
    }

    /** sendMessage: prints the line and keeps it. */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        System.out.println("[" + (overlay ? "actionbar" : "chat") + " -> " + name + "] " + message.describe());
    }

    /** isOnGround: feet exactly on top of a non-air block. */
    public boolean method_24828() {
        if (world == null || y != Math.floor(y)) {
            return false;
        }
        class_2338 feet = method_24515();
        return !world.method_8320(new class_2338(feet.method_10263(), feet.method_10264() - 1, feet.method_10260())).method_26215();
    }

    /** teleport: moves the player, to another world if needed. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        if (world != target) {
            if (world != null) {
                ((class_3218) world).removeEntity(this);
            }
            target.spawnEntity(this);
        }
        System.out.println("[teleport] " + name + " -> " + target.method_27983().method_29177() + " " + x + " " + y + " " + z);
    }

    /** addStatusEffect: replaces a shorter or weaker instance of the same effect. */
    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.method_5579());
        if (current != null && current.method_5578() > effect.method_5578()) {
            return false;
        }
        if (current != null && current.method_5578() == effect.method_5578() && current.method_5584() >= effect.method_5584()) {
            return false;
        }
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    /** getStatusEffect: the instance of that effect, or null. */
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** removeStatusEffect */
    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }
}
