/*
 * Bridges to an outbreak mod that is reached only by reflection. Each of that mod's portal
 * entities becomes an OutbreakData that is handed once to OutbreakAnnouncementService.
 * registerIfAvailable sets up two paths that share the same extraction: a proxy listener on the
 * mod's PORTAL_SPAWN event, and a server-tick scanner that walks every world's portal map every
 * 100 ticks. Both paths go through markAnnounced, so a portal seen by both is announced once.
 * isLikelyOutbreakSpawn reads the same portal map to decide whether a spawn of a given species
 * lies within a portal's horizontal radius.
 */
package com.vallatia.cobblespawnalertreforged.compat.outbreaks;

import com.vallatia.cobblespawnalertreforged.CobbleSpawnAlertReforgedMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class OutbreakCompatManager {

    /**
     * Compat turns on if either mod id is loaded.
     */
    private static final String MOD_ID_PRIMARY = "cobblemonbreakouts";
    private static final String MOD_ID_FALLBACK = "cobblemonoutbreaks";

    /**
     * These class names are resolved with Class.forName when the code runs, so a renamed class
     * makes registration or a scan throw, and the caller logs that.
     */
    private static final String EVENTS_CLASS =
            "com.scouter.cobblemonoutbreaks.event.CobblemonOutbreaksEvent$Events";
    private static final String PORTAL_SPAWN_INTERFACE =
            "com.scouter.cobblemonoutbreaks.event.CobblemonOutbreaksEvent$PortalSpawn";
    private static final String OUTBREAK_MANAGER_CLASS =
            "com.scouter.cobblemonoutbreaks.manager.OutbreakManager";

    /**
     * The count is in END_SERVER_TICK calls, not in time.
     */
    private static final int FALLBACK_SCAN_INTERVAL_TICKS = 100;
    private static final double MIN_CLASSIC_ALERT_SUPPRESSION_RADIUS_BLOCKS = 48.0;
    private static final double MAX_CLASSIC_ALERT_SUPPRESSION_RADIUS_BLOCKS = 128.0;

    /**
     * Holds the keys of outbreaks already announced by either path. Keys are only ever added, so
     * each id is announced at most once while this class stays loaded.
     */
    private static final Set<String> ANNOUNCED_OUTBREAKS = ConcurrentHashMap.newKeySet();

    /**
     * This is set only after both registrations succeed, so a failed attempt can be retried.
     * fallbackScannerRegistered then keeps the retry from adding a second tick listener.
     */
    private static boolean registered = false;
    private static boolean fallbackScannerRegistered = false;
    private static int fallbackScanTickCounter = 0;

    private OutbreakCompatManager() {
    }

    public static void registerIfAvailable() {
        if (!isOutbreaksPresent()) {
            CobbleSpawnAlertReforgedMod.LOGGER.info("[CSAR] Cobblemon Mass Outbreaks not detected. Outbreak compat disabled.");
            return;
        }

        if (registered) {
            return;
        }

        // The scanner is registered first, so it keeps working even if the reflective event hookup
        // below throws.
        try {
            registerFallbackScanner();
            registerPortalSpawnListener();
            registered = true;
            CobbleSpawnAlertReforgedMod.LOGGER.info("[CSAR] Cobblemon Mass Outbreaks detected. Outbreak compat registered.");
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.error("[CSAR] Failed to register Cobblemon Mass Outbreaks compat.", t);
        }
    }

    public static boolean isAvailable() {
        return isOutbreaksPresent();
    }

    private static boolean isOutbreaksPresent() {
        FabricLoader loader = FabricLoader.getInstance();
        return loader.isModLoaded(MOD_ID_PRIMARY) || loader.isModLoaded(MOD_ID_FALLBACK);
    }

    /**
     * Reads the static PORTAL_SPAWN event object, builds a dynamic proxy that implements the mod's
     * callback interface, and passes the proxy to that event's register method.
     */
    private static void registerPortalSpawnListener() throws Exception {
        Class<?> eventsClass = Class.forName(EVENTS_CLASS);
        Field portalSpawnField = eventsClass.getField("PORTAL_SPAWN");
        Object portalSpawnEvent = portalSpawnField.get(null);

        Class<?> callbackInterface = Class.forName(PORTAL_SPAWN_INTERFACE);

        Object callback = Proxy.newProxyInstance(
                callbackInterface.getClassLoader(),
                new Class[]{callbackInterface},
                (proxy, method, args) -> {
                    // Only the two-argument onPortalSpawn call is forwarded, and its first
                    // argument is treated as the world.
                    if (method.getName().equals("onPortalSpawn") && args != null && args.length == 2) {
                        handlePortalSpawn((class_3218) args[0], args[1]);
                        return null;
                    }

                    if (method.getName().equals("toString")) {
                        return "CSAR Outbreak PortalSpawn Listener";
                    }

                    // hashCode and equals use identity, so the proxy equals only itself wherever
                    // the event stores listeners.
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }

                    if (method.getName().equals("equals")) {
                        return proxy == (args != null && args.length != 0 ? args[0] : null);
                    }

                    // Any other interface call does nothing and returns null.
                    return null;
                }
        );

        // findRegisterMethod takes the first public one-parameter method named register in
        // getMethods order. If there is none, it falls back to Fabric's Event.register(Object),
        // which throws NoSuchMethodException if absent.
        Method registerMethod = findRegisterMethod(portalSpawnEvent.getClass());
        registerMethod.invoke(portalSpawnEvent, callback);
    }

    private static void registerFallbackScanner() {
        if (fallbackScannerRegistered) {
            return;
        }

        fallbackScannerRegistered = true;
        ServerTickEvents.END_SERVER_TICK.register(OutbreakCompatManager::scanActiveOutbreaksFallback);
        CobbleSpawnAlertReforgedMod.LOGGER.debug("[CSAR] Cobblemon Mass Outbreaks fallback scanner registered.");
    }

    private static Method findRegisterMethod(Class<?> eventClass) throws NoSuchMethodException {
        for (Method method : eventClass.getMethods()) {
            if (method.getName().equals("register") && method.getParameterCount() == 1) {
                method.setAccessible(true);
                return method;
            }
        }

        return Event.class.getMethod("register", Object.class);
    }

    /**
     * Extracts, dedupes, logs and announces. Every failure is logged and swallowed here, so this
     * listener cannot break the outbreak mod's event dispatch.
     */
    private static void handlePortalSpawn(class_3218 world, Object portalEntity) {
        try {
            OutbreakData data = extractOutbreakData(world, portalEntity);
            if (data == null) {
                return;
            }

            if (!markAnnounced(data)) {
                return;
            }

            CobbleSpawnAlertReforgedMod.LOGGER.info(
                    "[CSAR] Mass Outbreak portal spawn event detected: species={} world={} pos={}, {}, {}",
                    data.speciesId(),
                    data.worldKey(),
                    data.x(),
                    data.y(),
                    data.z()
            );

            OutbreakAnnouncementService.announce(world, data);
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.error("[CSAR] Failed to handle outbreak portal spawn.", t);
        }
    }

    /**
     * The static counter rises once per server tick. Calls 1 to 99 return early, and the 100th
     * resets it and scans every world.
     */
    private static void scanActiveOutbreaksFallback(MinecraftServer server) {
        if (server == null || !isOutbreaksPresent()) {
            return;
        }

        fallbackScanTickCounter++;
        if (fallbackScanTickCounter < FALLBACK_SCAN_INTERVAL_TICKS) {
            return;
        }

        fallbackScanTickCounter = 0;

        for (class_3218 world : server.method_3738()) {
            scanWorldActiveOutbreaksFallback(world);
        }
    }

    /**
     * One exception aborts the rest of this world's portals for this pass. Portals that were not
     * reached are not marked, so they are retried 100 ticks later.
     */
    private static void scanWorldActiveOutbreaksFallback(class_3218 world) {
        if (world == null) {
            return;
        }

        try {
            Object outbreakManager = getOutbreakManager(world);
            if (outbreakManager == null) {
                return;
            }

            Object rawMap = invokeFirstNoArg(outbreakManager, "getOutbreakPortalEntityMap");

            // If the accessor is missing, returns a non-map, or the map is empty, there is nothing
            // to scan.
            if (!(rawMap instanceof Map<?, ?> portals) || portals.isEmpty()) {
                return;
            }

            for (Object portalEntity : portals.values()) {
                OutbreakData data = extractOutbreakData(world, portalEntity);
                if (data == null) {
                    continue;
                }

                if (!markAnnounced(data)) {
                    continue;
                }

                CobbleSpawnAlertReforgedMod.LOGGER.info(
                        "[CSAR] Mass Outbreak detected by fallback scanner: species={} world={} pos={}, {}, {}",
                        data.speciesId(),
                        data.worldKey(),
                        data.x(),
                        data.y(),
                        data.z()
                );

                OutbreakAnnouncementService.announce(world, data);
            }
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.warn("[CSAR] Failed to scan active Mass Outbreak portals.", t);
        }
    }

    /**
     * Looks for a one-parameter get, first among public methods and then among methods declared on
     * the class. The method is invoked with a null receiver, so it must be static. Returns null
     * when no such method exists.
     */
    private static Object getOutbreakManager(class_3218 world) throws Exception {
        Class<?> managerClass = Class.forName(OUTBREAK_MANAGER_CLASS);

        Method getMethod = null;
        for (Method method : managerClass.getMethods()) {
            if (method.getName().equals("get") && method.getParameterCount() == 1) {
                getMethod = method;
                break;
            }
        }

        if (getMethod == null) {
            for (Method method : managerClass.getDeclaredMethods()) {
                if (method.getName().equals("get") && method.getParameterCount() == 1) {
                    getMethod = method;
                    break;
                }
            }
        }

        if (getMethod == null) {
            return null;
        }

        getMethod.setAccessible(true);
        return getMethod.invoke(null, world);
    }

    /**
     * Returns true when any portal of the same normalized species lies within its suppression
     * radius on the X and Z axes; Y is ignored. Example: with dx 30 and dz 40 the squared distance
     * is 2500, which is above 48*48 = 2304 (false at the minimum radius). A leash range of 40
     * gives radius 56, and 2500 is below 3136 (true). Any failure is logged at debug level and
     * treated as false.
     */
    public static boolean isLikelyOutbreakSpawn(class_3218 world, String speciesId, class_2338 pokemonPos) {
        if (world == null || pokemonPos == null || speciesId == null || speciesId.isBlank()) {
            return false;
        }

        if (!isOutbreaksPresent()) {
            return false;
        }

        // Both sides are normalized, so "cobblemon:Pikachu" matches "pikachu".
        String normalizedPokemonSpecies = normalizeSpeciesId(speciesId);
        if (normalizedPokemonSpecies.isBlank()) {
            return false;
        }

        try {
            Object outbreakManager = getOutbreakManager(world);
            if (outbreakManager == null) {
                return false;
            }

            Object rawMap = invokeFirstNoArg(outbreakManager, "getOutbreakPortalEntityMap");
            if (!(rawMap instanceof Map<?, ?> portals) || portals.isEmpty()) {
                return false;
            }

            for (Object portalEntity : portals.values()) {
                if (portalEntity == null) {
                    continue;
                }

                OutbreakData data = extractOutbreakData(world, portalEntity);
                if (data == null) {
                    continue;
                }

                String normalizedOutbreakSpecies = normalizeSpeciesId(data.speciesId());
                if (!normalizedPokemonSpecies.equals(normalizedOutbreakSpecies)) {
                    continue;
                }

                double radius = resolveClassicAlertSuppressionRadius(portalEntity);
                double dx = pokemonPos.method_10263() - data.x();
                double dz = pokemonPos.method_10260() - data.z();
                double horizontalDistanceSquared = dx * dx + dz * dz;

                if (horizontalDistanceSquared <= radius * radius) {
                    return true;
                }
            }
        } catch (Throwable t) {
            CobbleSpawnAlertReforgedMod.LOGGER.debug(
                    "[CSAR] Failed to check whether a Pokémon spawn belongs to a Mass Outbreak.",
                    t
            );
        }

        return false;
    }

    /**
     * Follows the chain getPortal, getOutbreakAlgorithms, getSpawnAlgorithm, getLeashRange, adds
     * 16 and clamps the result to 48..128. Leash 20 gives 48, leash 64 gives 80 and leash 200
     * gives 128. A broken chain yields null, which asDouble turns into 0.
     */
    private static double resolveClassicAlertSuppressionRadius(Object portalEntity) {
        double fallback = MIN_CLASSIC_ALERT_SUPPRESSION_RADIUS_BLOCKS;

        try {
            Object outbreakPortal = tryInvokeFirstNoArg(portalEntity, "getPortal");
            Object algorithms = tryInvokeFirstNoArg(outbreakPortal, "getOutbreakAlgorithms");
            Object spawnAlgorithm = tryInvokeFirstNoArg(algorithms, "getSpawnAlgorithm");

            double leashRange = asDouble(tryInvokeFirstNoArg(spawnAlgorithm, "getLeashRange"));
            // Written as a negated comparison so that NaN, zero and negative values all fall back
            // to 48.
            if (!(leashRange > 0.0)) {
                return fallback;
            }

            return Math.min(
                    MAX_CLASSIC_ALERT_SUPPRESSION_RADIUS_BLOCKS,
                    Math.max(MIN_CLASSIC_ALERT_SUPPRESSION_RADIUS_BLOCKS, leashRange + 16.0)
            );
        } catch (Throwable e) {
            return fallback;
        }
    }

    /**
     * Returns true only the first time a key is seen. resolveOutbreakId never returns a blank id,
     * so for data built here the dedupeKey branch is not taken.
     */
    private static boolean markAnnounced(OutbreakData data) {
        if (data == null) {
            return false;
        }

        String key = data.outbreakId();
        if (key == null || key.isBlank()) {
            key = data.dedupeKey();
        }
        return ANNOUNCED_OUTBREAKS.add(key);
    }

    /**
     * Follows getPortal, then getSpeciesData, then getSpecies. A missing accessor or null result
     * returns null, while an accessor that throws propagates its exception. The species id is the
     * toString of whatever getSpecies returns.
     */
    private static OutbreakData extractOutbreakData(class_3218 world, Object portalEntity) throws Exception {
        if (world == null || portalEntity == null) {
            return null;
        }

        Object outbreakPortal = invokeFirstNoArg(portalEntity, "getPortal");
        if (outbreakPortal == null) {
            return null;
        }

        Object speciesData = invokeFirstNoArg(outbreakPortal, "getSpeciesData");
        if (speciesData == null) {
            return null;
        }

        Object speciesValue = invokeFirstNoArg(speciesData, "getSpecies");
        String speciesId = speciesValue == null ? "" : String.valueOf(speciesValue);
        if (speciesId.isBlank()) {
            return null;
        }

        // Prefers a block-position accessor. Otherwise it rounds getX, getY and getZ, where a
        // missing accessor counts as 0. Math.round maps 10.5 to 11 and -10.5 to -10.
        class_2338 pos = extractBlockPos(portalEntity);
        if (pos == null) {
            int x = (int) Math.round(asDouble(invokeFirstNoArg(portalEntity, "getX")));
            int y = (int) Math.round(asDouble(invokeFirstNoArg(portalEntity, "getY")));
            int z = (int) Math.round(asDouble(invokeFirstNoArg(portalEntity, "getZ")));
            pos = new class_2338(x, y, z);
        }

        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();

        String worldKey = world.method_27983().method_29177().toString();
        String biomeTranslationKey = biomeTranslationKey(world, pos);

        // The nearest player is taken when the data is extracted. Without one, both the UUID and
        // the name are empty strings.
        class_3222 nearestPlayer = findNearest(world, class_243.method_24953(pos));
        String nearestPlayerUuid = nearestPlayer != null ? nearestPlayer.method_5845() : "";
        String nearestPlayerName = nearestPlayer != null ? nearestPlayer.method_5477().getString() : "";

        String outbreakId = resolveOutbreakId(portalEntity, outbreakPortal, speciesId, worldKey, x, y, z);

        return new OutbreakData(
                outbreakId,
                speciesId,
                worldKey,
                x,
                y,
                z,
                biomeTranslationKey,
                nearestPlayerUuid,
                nearestPlayerName
        );
    }

    /**
     * Invokes the first of the three accessor names that exists and does not throw. A result that
     * is not a class_2338 gives null, which sends the caller to the coordinate accessors.
     */
    private static class_2338 extractBlockPos(Object portalEntity) throws Exception {
        Object blockPosObj = invokeFirstNoArg(
                portalEntity,
                "getBlockPosition",
                "getBlockPos",
                "getPos"
        );

        if (blockPosObj instanceof class_2338 pos) {
            return pos.method_10062();
        }

        return null;
    }

    /**
     * Keeps the candidate with the strictly smallest method_5707 value, so on a tie the earlier
     * one wins. Returns null when the list is empty.
     */
    private static class_3222 findNearest(class_3218 world, class_243 pos) {
        double best = Double.MAX_VALUE;
        class_3222 bestPlayer = null;

        for (class_3222 player : world.method_18456()) {
            double distance = player.method_5707(pos);
            if (distance < best) {
                best = distance;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Joins the two parts of the biome id after "biome." with dots; parts a and b give
     * "biome.a.b". Returns "unknown" when the entry carries no key.
     */
    private static String biomeTranslationKey(class_3218 world, class_2338 pos) {
        class_6880<class_1959> entry = world.method_23753(pos);
        Optional<class_5321<class_1959>> keyOpt = entry.method_40230();

        if (keyOpt.isPresent()) {
            class_2960 id = keyOpt.get().method_29177();
            return "biome." + id.method_12836() + "." + id.method_12832();
        }

        return "unknown";
    }

    /**
     * Tries the id sources in order: the outbreak UUID on the entity-id data, then the entity's
     * own id, then the portal's. The first non-null value wins. If that value trims to blank, the
     * later sources are skipped and the composite key is used instead. The composite has the same
     * world|species|x,y,z form as OutbreakData.dedupeKey, e.g. "w|s|10,64,-3".
     */
    private static String resolveOutbreakId(
            Object portalEntity,
            Object outbreakPortal,
            String speciesId,
            String worldKey,
            int x,
            int y,
            int z
    ) {
        Object rawId = null;

        Object entityIdData = tryInvokeFirstNoArg(portalEntity, "getEntityIdData");
        if (entityIdData != null) {
            rawId = tryInvokeFirstNoArg(
                    entityIdData,
                    "getOutbreakUUID",
                    "getOutbreakUuid",
                    "getUUID",
                    "getUuid"
            );
        }

        if (rawId == null) {
            rawId = tryInvokeFirstNoArg(portalEntity, "getUuid", "getUUID", "getId");
        }

        if (rawId == null && outbreakPortal != null) {
            rawId = tryInvokeFirstNoArg(outbreakPortal, "getUuid", "getUUID", "getId");
        }

        if (rawId != null) {
            String value = String.valueOf(rawId).trim();
            if (!value.isBlank()) {
                return value;
            }
        }

        return (worldKey == null ? "unknown_world" : worldKey)
                + "|"
                + (speciesId == null ? "unknown_species" : speciesId)
                + "|"
                + x
                + ","
                + y
                + ","
                + z;
    }

    /**
     * Returns the result of the first named method that exists and invokes without throwing. Names
     * that are not found are skipped. If a found method throws, the next name is tried, and if
     * none succeed the last exception is rethrown. Returns null when no name matches at all.
     */
    private static Object invokeFirstNoArg(Object target, String... methodNames) throws Exception {
        Exception lastException = null;

        for (String methodName : methodNames) {
            try {
                Method method = findNoArgMethod(target.getClass(), methodName);
                if (method == null) {
                    continue;
                }

                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception e) {
                lastException = e;
            }
        }

        if (lastException != null) {
            throw lastException;
        }

        return null;
    }

    /**
     * Same lookup as invokeFirstNoArg, but a null target or any failure yields null. It is used
     * for optional accessors whose absence must not stop extraction.
     */
    private static Object tryInvokeFirstNoArg(Object target, String... methodNames) {
        if (target == null) {
            return null;
        }

        for (String methodName : methodNames) {
            try {
                Method method = findNoArgMethod(target.getClass(), methodName);
                if (method == null) {
                    continue;
                }

                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
                // Try the next accessor name.
            }
        }

        return null;
    }

    /**
     * Public methods come first, including inherited ones. Then come methods declared on the class
     * itself, which also reaches non-public accessors but not private ones in superclasses.
     */
    private static Method findNoArgMethod(Class<?> type, String methodName) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 0) {
                return method;
            }
        }

        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 0) {
                return method;
            }
        }

        return null;
    }

    /**
     * Trims, lowercases with the default locale, and drops everything up to the first colon when
     * something follows it. "Cobblemon:Pikachu " becomes "pikachu", while "pikachu:" stays as it
     * is.
     */
    private static String normalizeSpeciesId(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }

        String value = raw.trim().toLowerCase();
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }

        return value;
    }

    /**
     * Null and non-numeric values become 0.0. That makes missing coordinates land at 0 and sends a
     * missing leash range to the fallback radius.
     */
    private static double asDouble(Object value) {
        if (value instanceof Number number) {
            return number.doubleValue();
        }
        return 0.0;
    }
}
