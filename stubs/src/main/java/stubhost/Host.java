// Stand-in for the game's launcher (Fabric Loader + integrated server + client): the host program that starts the mod.
package stubhost;

import com.cobblemon.mod.common.HostCobblemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.necro.raid.dens.common.HostRaidDens;
import com.scouter.cobblemonoutbreaks.HostOutbreaks;
import journeymap.api.v2.client.HostClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import maxigregrze.cobblesafari.HostCobbleSafari;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.impl.networking.NetworkingImpl;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Does the host's part and no more: reads fabric.mod.json, creates and calls each entrypoint as
 * Fabric (main, client) and JourneyMap (journeymap) do, starts the integrated server with one
 * player, fires the join, then takes input lines (see {@link #HELP}).
 */
public final class Host {
    /** Optional mods present unless the host is told otherwise. */
    public static final List<String> OPTIONAL_MODS = List.of("journeymap", "cobblemonoutbreaks", "cobblemonraiddens", "cobblesafari");

    static final String HELP = String.join("\n",
            "/<command>                          the player types a command",
            "spawn <species> [shiny] [alpha] [radiant] [level=N] [nature=N] [ability=A] [gender=G] [form=F] [at X Y Z] [nether] [battle]",
            "                                    a wild Pokémon loads (nature, ability, gender, form: left out unless given)",
            "capture [entityUuid]                the player captures a loaded Pokémon (default: the last one)",
            "unload [entityUuid]                 a loaded Pokémon unloads (default: the last one)",
            "tick [N]                            N server ticks",
            "outbreak <species> X Y Z [leash]    an outbreak portal appears",
            "raid <species> <tier> <level> X Y Z <ticks> | raid reward X Y Z | raid end X Y Z [lost]",
            "safari <dungeon> X Y Z <lifetimeTicks>   a CobbleSafari portal appears",
            "ground <height>                     ground height of the player's world",
            "where                               the player's world, position, ground contact and Slow Falling",
            "player <name> [nether]              a second player (no client) joins, in the overworld or the nether",
            "click X Y [button] | type <text> | key <code> | scroll X Y <amount> | png <file>   screen input",
            "texts                               the texts on the open screen, with their x y");

    private static class_1299<class_1297> pokemonType;

    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;
    public final HostClientAPI journeyMap = new HostClientAPI();
    private final Map<UUID, class_1297> pokemon = new LinkedHashMap<>();
    private class_1297 lastPokemon;

    private Host(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        this.client = class_310.method_1551();
    }

    /**
     * Starts the game once per process: mods present, entrypoints, server, player, join.
     * presentMods: the optional mods present (see {@link #OPTIONAL_MODS}).
     */
    public static Host start(Path configDir, String playerName, int opLevel, List<String> presentMods) {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        loader.setConfigDir(configDir);
        for (String mod : presentMods) {
            loader.addMod(mod);
        }
        Map<String, List<String>> entrypoints = readEntrypoints();
        for (String name : entrypoints.getOrDefault("main", List.of())) {
            ((ModInitializer) create(name)).onInitialize();
        }
        class_310 client = new class_310();
        for (String name : entrypoints.getOrDefault("client", List.of())) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        MinecraftServer server = new MinecraftServer();
        class_3218 overworld = server.method_30002();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        class_3222 player = server.addPlayer(playerName, uuid, opLevel, overworld, 0.5, overworld.getGroundHeight(), 0.5);
        client.field_1724 = new class_746();
        Host host = new Host(server, player);
        if (presentMods.contains("journeymap")) {
            for (String name : entrypoints.getOrDefault("journeymap", List.of())) {
                ((IClientPlugin) create(name)).initialize(host.journeyMap);
            }
        }
        NetworkingImpl.join(player, server);
        return host;
    }

    private static Map<String, List<String>> readEntrypoints() {
        // Only the first fabric.mod.json the class loader finds is read, so entrypoints come from
        // that one file; Fabric Loader gathers the entrypoints of every mod it loads.
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json is not on the classpath");
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, List<String>> result = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> classes = new ArrayList<>();
                // Each entry must be a plain string here. Fabric also accepts an object entry that
                // names a language adapter and a value, and getAsString rejects such an entry.
                entry.getValue().getAsJsonArray().forEach(e -> classes.add(e.getAsString()));
                result.put(entry.getKey(), classes);
            }
            return result;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String className) {
        try {
            // Only a no-argument constructor of the named class is used. Fabric's default adapter
            // also resolves "Class::member" references to a static field or method. Here such a
            // name fails in Class.forName and is reported as an entrypoint that cannot be created.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    /** One input line: a command typed by the player, a host event or screen input. */
    public void line(String input) throws Exception {
        String text = input.strip();
        if (text.isEmpty() || text.startsWith("#")) {
            return;
        }
        if (text.startsWith("/")) {
            server.method_3734().method_44252(player.method_5671(), text);
            return;
        }
        String[] words = text.split("\\s+");
        class_3218 world = (class_3218) player.method_37908();
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "help" -> System.out.println(HELP);
            case "spawn" -> spawn(words);
            case "capture" -> {
                class_1297 entity = entity(words);
                HostCobblemon.capture(player, pokemonUuid(entity), pokemonNbt(entity).method_10558("Species"),
                        pokemonNbt(entity).method_10558("FormId"));
            }
            case "unload" -> {
                class_1297 entity = entity(words);
                ((class_3218) entity.method_37908()).removeEntity(entity);
            }
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tick();
                }
            }
            case "ground" -> world.setGroundHeight(Integer.parseInt(words[1]));
            case "where" -> {
                class_1293 slow = player.method_6112(class_1294.field_5906);
                System.out.println("[host] " + player.method_5820() + " in " + world.method_27983().method_29177() + " at "
                        + player.method_23317() + " " + player.method_23318() + " " + player.method_23321() + ", on ground: "
                        + player.method_24828() + ", slow falling: " + (slow == null ? "none" : slow.method_5584() + " ticks"));
            }
            case "player" -> {
                class_3218 at = words.length > 2 && words[2].equals("nether") ? server.method_3847(class_1937.field_25180) : world;
                class_3222 joined = server.addPlayer(words[1],
                        UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)),
                        0, at, 0.5, at.getGroundHeight(), 0.5);
                NetworkingImpl.playReady(joined, server); // no client: the client stays the first player's
            }
            case "outbreak" -> HostOutbreaks.spawnPortal(world, words[1], pos(words, 2),
                    words.length > 5 ? Double.parseDouble(words[5]) : 48);
            case "raid" -> raid(words, world);
            case "safari" -> HostCobbleSafari.spawnPortal(world, words[1], pos(words, 2), Long.parseLong(words[5]));
            case "click" -> client.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "type" -> client.type(text.substring(text.indexOf(' ') + 1));
            case "key" -> client.key(Integer.parseInt(words[1]));
            case "scroll" -> client.scroll(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "png" -> client.saveScreen(Path.of(words[1]), 0, 0);
            case "texts" -> client.screenTexts(-1, -1).stream().filter(t -> t.visible())
                    .forEach(t -> System.out.println("[text] " + t.x() + " " + t.y() + " " + t.text()));
            default -> System.out.println("[host] unknown input: " + text + " (type help)");
        }
    }

    private void raid(String[] words, class_3218 world) {
        switch (words[1]) {
            case "reward" -> HostRaidDens.rewardCaptured(player, pos(words, 2));
            case "end" -> HostRaidDens.raidEnded(player, pos(words, 2), !(words.length > 5 && words[5].equals("lost")));
            default -> HostRaidDens.spawnDen(world, pos(words, 4), words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                    Long.parseLong(words[7]));
        }
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * A wild Pokémon loads: an entity of type cobblemon:pokemon whose NBT holds the "Pokemon"
     * compound Cobblemon writes (species, level, shiny, UUID, IVs, persistent data, and the form,
     * nature, ability and gender the line gives), then ENTITY_LOAD fires.
     */
    public class_1297 spawn(String... words) {
        String species = words[1].contains(":") ? words[1].toLowerCase(Locale.ROOT) : "cobblemon:" + words[1].toLowerCase(Locale.ROOT);
        boolean shiny = false;
        boolean alpha = false;
        boolean radiant = false;
        UUID battleId = null;
        Map<String, String> values = new LinkedHashMap<>(Map.of("level", "50"));
        class_3218 world = (class_3218) player.method_37908();
        double x = player.method_23317() + 20;
        double y = world.getGroundHeight();
        double z = player.method_23321();
        for (int i = 2; i < words.length; i++) {
            switch (words[i].toLowerCase(Locale.ROOT)) {
                case "shiny" -> shiny = true;
                case "alpha" -> alpha = true;
                case "radiant" -> radiant = true;
                case "battle" -> battleId = UUID.randomUUID();
                case "nether" -> world = server.method_3847(class_1937.field_25180);
                case "at" -> {
                    x = Double.parseDouble(words[++i]);
                    y = Double.parseDouble(words[++i]);
                    z = Double.parseDouble(words[++i]);
                }
                default -> {
                    String key = words[i].contains("=") ? words[i].substring(0, words[i].indexOf('=')).toLowerCase(Locale.ROOT) : "";
                    if (!List.of("level", "nature", "ability", "gender", "form").contains(key)) {
                        throw new IllegalArgumentException("unknown spawn word: " + words[i]);
                    }
                    values.put(key, words[i].substring(key.length() + 1).toLowerCase(Locale.ROOT));
                }
            }
        }
        int level = Integer.parseInt(values.get("level"));
        class_2487 data = new class_2487();
        data.method_10582("Species", species);
        data.method_10569("Level", level);
        data.method_10556("Shiny", shiny);
        if (values.containsKey("form")) {
            data.method_10582("FormId", values.get("form"));
        }
        data.method_25927("UUID", UUID.randomUUID());
        class_2487 ivs = new class_2487();
        int statIndex = 0;
        for (String stat : new String[]{"hp", "attack", "defence", "special_attack", "special_defence", "speed"}) {
            // IVs come from the level and the stat's position, not from a random roll as Cobblemon
            // gives a new Pokémon. At level 50: hp is (350 + 0) % 32 = 30, attack is (350 + 5) %
            // 32 = 3, and defence is 360 % 32 = 8.
            ivs.method_10569("cobblemon:" + stat, (level * 7 + statIndex++ * 5) % 32);
        }
        data.method_10566("IVs", ivs);
        if (values.containsKey("nature")) {
            String nature = values.get("nature");
            data.method_10582("Nature", nature.contains(":") ? nature : "cobblemon:" + nature);
        }
        if (values.containsKey("ability")) {
            class_2487 ability = new class_2487();
            ability.method_10582("AbilityName", values.get("ability"));
            data.method_10566("Ability", ability);
        }
        if (values.containsKey("gender")) {
            data.method_10582("Gender", values.get("gender").toUpperCase(Locale.ROOT));
        }
        if (alpha || radiant) {
            class_2487 persistent = new class_2487();
            persistent.method_10556("IS_ALPHA", alpha);
            persistent.method_10556("IS_RADIANT", radiant);
            data.method_10566("PersistentData", persistent);
        }
        class_2487 nbt = new class_2487();
        nbt.method_10566("Pokemon", data);
        if (battleId != null) {
            nbt.method_25927("BattleId", battleId); // spawned for a battle: not a natural spawn
        }

        if (pokemonType == null) {
            pokemonType = class_1299.register("cobblemon:pokemon", 1.0f, 1.0f);
        }
        class_1297 entity = new class_1297(pokemonType, world);
        entity.setUuid(UUID.randomUUID());
        entity.setPos(x, y, z);
        entity.setNbt(nbt);
        pokemon.put(entity.method_5667(), entity);
        lastPokemon = entity;
        System.out.println("[host] " + species + " loaded, entity " + entity.method_5667());
        world.spawnEntity(entity);
        return entity;
    }

    private class_1297 entity(String[] words) {
        class_1297 entity = words.length > 1 ? pokemon.get(UUID.fromString(words[1])) : lastPokemon;
        if (entity == null) {
            throw new IllegalArgumentException("no such Pokémon loaded");
        }
        return entity;
    }

    private static class_2487 pokemonNbt(class_1297 entity) {
        return entity.method_5647(new class_2487()).method_10562("Pokemon");
    }

    private static UUID pokemonUuid(class_1297 entity) {
        return pokemonNbt(entity).method_25926("UUID");
    }

    /**
     * Arguments: config folder, player name, op level [, optional mods present: comma list or "none"];
     * anywhere, --discord PORT starts the Discord stand-in ({@link DiscordReceiver}) on 127.0.0.1:PORT.
     */
    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>(List.of(args));
        int flag = rest.indexOf("--discord");
        DiscordReceiver discord = null;
        if (flag >= 0 && flag + 1 < rest.size()) {
            discord = DiscordReceiver.start(Integer.parseInt(rest.remove(flag + 1)));
            rest.remove(flag);
        }
        args = rest.toArray(new String[0]);
        if (args.length < 3) {
            System.err.println("usage: Host <configDir> <playerName> <opLevel> [mods|none] [--discord PORT]");
            System.exit(2);
        }
        List<String> mods = args.length > 3
                ? (args[3].equals("none") ? List.of() : List.of(args[3].split(",")))
                : OPTIONAL_MODS;
        Host host = start(Path.of(args[0]), args[1], Integer.parseInt(args[2]), mods);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                host.line(line);
            } catch (Exception e) {
                System.out.println("[host] " + e);
            }
        }
        if (discord != null) {
            Thread.sleep(1000); // webhook posts run on a background pool
            discord.close();
        }
    }
}
