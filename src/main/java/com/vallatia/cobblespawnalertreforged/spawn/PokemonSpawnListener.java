/*
 * Watches every entity that loads on the server, keeps only wild Cobblemon Pokémon, and decides
 * from the server config, per-species config and each player's settings whether the spawn should
 * raise an alert. For each accepted spawn, a registry entry, UI data and a history record are
 * stored under a random spawn id. Each online player who qualifies then gets an auto-opened info
 * UI or a chat message, plus an optional sound, and a Discord webhook embed may be sent. A shared
 * set of entity UUIDs stops the same entity from alerting again when it is loaded again later.
 */
package com.vallatia.cobblespawnalertreforged.spawn;

import com.vallatia.cobblespawnalertreforged.alerts.PlayerAlertSettingsManager;
import com.vallatia.cobblespawnalertreforged.alerts.SpawnAlertCooldownManager;
import com.vallatia.cobblespawnalertreforged.capture.PokemonCaptureStatusResolver;
import com.vallatia.cobblespawnalertreforged.compat.outbreaks.OutbreakCompatManager;
import com.vallatia.cobblespawnalertreforged.config.ConfigManager;
import com.vallatia.cobblespawnalertreforged.config.MainConfig;
import com.vallatia.cobblespawnalertreforged.config.pokemon.PokemonAlertConfigResolver;
import com.vallatia.cobblespawnalertreforged.config.pokemon.ResolvedPokemonAlertConfig;
import com.vallatia.cobblespawnalertreforged.discord.DiscordWebhookService;
import com.vallatia.cobblespawnalertreforged.history.AlertHistoryRegistry;
import com.vallatia.cobblespawnalertreforged.rarity.Category;
import com.vallatia.cobblespawnalertreforged.rarity.SpeciesLabelResolver;
import com.vallatia.cobblespawnalertreforged.sound.SoundPlaybackService;
import com.vallatia.cobblespawnalertreforged.teleport.SpawnRegistry;
import com.vallatia.cobblespawnalertreforged.text.AlertChatSender;
import com.vallatia.cobblespawnalertreforged.ui.MessageBuilder;
import com.vallatia.cobblespawnalertreforged.ui.PokemonHoverData;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiData;
import com.vallatia.cobblespawnalertreforged.ui.PokemonInfoUiOpener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class PokemonSpawnListener {

    /**
     * UUIDs of entities that already alerted or were deliberately dropped, checked at the start of
     * onLoad. Entities that stop at the owner check, the level filter, the cooldown or the
     * "nothing to alert" check are not added, so they are checked again on their next load.
     */
    private static final Set<UUID> alreadyAlerted = Collections.synchronizedSet(new HashSet<>());

    /**
     * Holds only static members and is never instantiated.
     */
    private PokemonSpawnListener() {
    }

    /**
     * Hooks onLoad into the entity load event; nothing in this class runs until this has been
     * called.
     */
    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register(PokemonSpawnListener::onLoad);
    }

    /**
     * Runs a fixed sequence of steps: cheap rejections first (alerts disabled, wrong entity type,
     * already seen, no species, owned), then spawn-source, variant and category checks, and then
     * the cooldown. Only after all of these does it mark the entity, store the spawn records and
     * deliver alerts per player.
     */
    private static void onLoad(class_1297 entity, class_3218 world) {
        MainConfig main = ConfigManager.main();
        if (!main.alert.enabled) {
            return;
        }

        // Only entities whose registry id is exactly cobblemon:pokemon go on; entities from every
        // other mod or vanilla type stop here.
        class_2960 typeId = class_7923.field_41177.method_10221(entity.method_5864());
        if (!class_2960.method_60655("cobblemon", "pokemon").equals(typeId)) {
            return;
        }

        // Skips entities already handled, so unloading and reloading a chunk does not repeat an
        // alert.
        UUID entityUuid = entity.method_5667();
        if (alreadyAlerted.contains(entityUuid)) {
            return;
        }

        // Writes the entity into a fresh tag so that the Pokémon's stored fields (species, level,
        // IVs, flags) can be read by key.
        class_2487 nbt = new class_2487();
        entity.method_5647(nbt);

        class_2487 pokemon = nbt.method_10562("Pokemon");
        // Without Pokemon data there is nothing to identify or alert on.
        if (pokemon.method_33133()) {
            return;
        }

        String speciesId = pokemon.method_10558("Species");
        if (speciesId == null || speciesId.isBlank()) {
            return;
        }

        // Pokémon with an original trainer belong to someone, so they are never announced as
        // spawns.
        if (isOwnedPokemon(pokemon)) {
            return;
        }

        // Computed even when ignoring non-natural spawns is off, because the per-player loop uses
        // it to filter players who opted out of them.
        boolean nonNaturalSpawn = isNonNaturalSpawnSource(entity, pokemon, nbt);
        // Dropped non-natural spawns are marked as seen so that the costly source scan does not
        // run again on reload.
        if (main.alert.ignoreNonNaturalSpawns && nonNaturalSpawn) {
            alreadyAlerted.add(entityUuid);
            return;
        }

        // Per-species settings (always-alert, custom message, custom sound); these are later
        // combined with each player's personal settings.
        ResolvedPokemonAlertConfig resolvedPokemonConfig =
                PokemonAlertConfigResolver.resolve(ConfigManager.pokemon(), speciesId);

        int level = pokemon.method_10550("Level");
        boolean shiny = pokemon.method_10577("Shiny");
        String formId = pokemon.method_10558("FormId");

        // Alpha and radiant flags are read from PersistentData only when each key exists;
        // otherwise they stay false.
        boolean alpha = false;
        boolean radiant = false;
        if (pokemon.method_10573("PersistentData", 10)) {
            class_2487 persistentData = pokemon.method_10562("PersistentData");
            if (persistentData.method_10545("IS_ALPHA")) {
                alpha = persistentData.method_10577("IS_ALPHA");
            }
            if (persistentData.method_10545("IS_RADIANT")) {
                radiant = persistentData.method_10577("IS_RADIANT");
            }
        }

        // Fallback radiant detection: only a shiny with a radiant entry in its Features list
        // counts, so a non-shiny is never marked radiant by this path.
        if (!radiant) {
            radiant = shiny && hasRadiantFeature(pokemon);
        }

        UUID pokemonDataUuid = extractPokemonDataUuid(pokemon);
        Category category = SpeciesLabelResolver.categoryFor(speciesId);
        // Spawns judged to come from a mass outbreak are handled specially below.
        boolean outbreakSpawn = OutbreakCompatManager.isLikelyOutbreakSpawn(world, speciesId, entity == null ? class_2338.field_10980 : entity.method_24515());
        boolean allowClassicOutbreakSpawnAlerts = ConfigManager.server().massOutbreaks != null && ConfigManager.server().massOutbreaks.allowClassicSpawnAlerts;
        // When classic outbreak alerts are off, the category is blanked to NONE for player
        // delivery and sound choice, so category preferences such as "legendary" cannot fire for
        // outbreak spawns; the real category is still used for the message, registry and Discord.
        Category deliveryCategory = (outbreakSpawn && !allowClassicOutbreakSpawnAlerts) ? Category.NONE : category;

        // Inclusive bounds: with minLevel 10 and maxLevel 50, level 50 passes and level 51 returns
        // here without marking the entity.
        boolean levelPassed = !main.alert.levelFilter.enabled
                || (level >= main.alert.levelFilter.minLevel && level <= main.alert.levelFilter.maxLevel);
        if (!levelPassed) {
            return;
        }

        // Server-wide decision: any one enabled variant or category toggle that matches is enough.
        // This flag also decides whether Discord is notified.
        boolean serverShouldAlert = false;
        if (shiny && main.alert.alertShiny) {
            serverShouldAlert = true;
        }
        if (alpha && main.alert.alertAlpha) {
            serverShouldAlert = true;
        }
        if (radiant && main.alert.alertRadiant) {
            serverShouldAlert = true;
        }

        if (category == Category.LEGENDARY && main.alert.alertLegendary) {
            serverShouldAlert = true;
        }
        if (category == Category.MYTHICAL && main.alert.alertMythical) {
            serverShouldAlert = true;
        }
        if (category == Category.ULTRA_BEAST && main.alert.alertUltraBeast) {
            serverShouldAlert = true;
        }
        if (category == Category.PARADOX && main.alert.alertParadox) {
            serverShouldAlert = true;
        }
        if (category == Category.STARTER && main.alert.alertStarter) {
            serverShouldAlert = true;
        }

        // A species set to always alert counts as a server alert even if none of the toggles above
        // match.
        boolean forcedSpecificAlert = resolvedPokemonConfig.alwaysAlert();
        if (forcedSpecificAlert) {
            serverShouldAlert = true;
        }

        // Keeps the spawn alive even when the server would not alert, because at least one player
        // has personal settings for this species.
        boolean anyPlayerSpecificAlert = PlayerAlertSettingsManager.hasAnySpecificPokemon(speciesId);

        // Outbreak spawns only alert for special variants unless classic alerts are allowed.
        if (outbreakSpawn && !allowClassicOutbreakSpawnAlerts) {
            // Only the shiny, alpha and radiant toggles count here, so a species that is always
            // alerted or has a matching category is still dropped during an outbreak unless it is
            // also a wanted variant.
            boolean specialVariantMatched = false;
            if (shiny && main.alert.alertShiny) {
                specialVariantMatched = true;
            }
            if (alpha && main.alert.alertAlpha) {
                specialVariantMatched = true;
            }
            if (radiant && main.alert.alertRadiant) {
                specialVariantMatched = true;
            }
            if (!specialVariantMatched) {
                alreadyAlerted.add(entityUuid);
                return;
            }
        }

        // Nothing on the server side and nobody with a personal interest: stop without marking, so
        // a later load is checked again.
        if (!serverShouldAlert && !anyPlayerSpecificAlert) {
            return;
        }

        class_2338 pos = entity.method_24515();

        // Suppresses repeated alerts for the same species near the same place; a blocked entity is
        // not marked, so it can alert on a later load once the cooldown allows it.
        if (SpawnAlertCooldownManager.shouldBlock(world, speciesId, pos)) {
            return;
        }

        // Marked before any delivery, so nothing that happens during delivery can cause a second
        // alert for this entity.
        alreadyAlerted.add(entityUuid);

        // Nearest player in the same world; with no players, the name falls back to "N/A" and the
        // UUID to all zeros.
        class_3222 nearest = findNearest(world, entity.method_19538());
        String nearestName = nearest != null ? nearest.method_5477().getString() : "N/A";
        UUID nearestUuid = nearest != null ? nearest.method_5667() : new UUID(0L, 0L);

        // Block coordinates, not the entity's exact position; these values go into the message,
        // the registry and the webhook.
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();

        // The same biome lookup is made twice: once as a translatable chat component and once as a
        // raw key string for the UI, history and webhook.
        class_2561 biomeText = biomeText(world, pos);
        String biomeKey = biomeTranslationKey(world, pos);
        class_2561 pokemonName = pokemonNameText(speciesId);

        // IV keys use the cobblemon:stat naming with the spellings "defence" and
        // "special_defence".
        class_2487 ivs = pokemon.method_10562("IVs");
        int hpIv = ivs.method_10550("cobblemon:hp");
        int atkIv = ivs.method_10550("cobblemon:attack");
        int defIv = ivs.method_10550("cobblemon:defence");
        int spaIv = ivs.method_10550("cobblemon:special_attack");
        int spdIv = ivs.method_10550("cobblemon:special_defence");
        int speIv = ivs.method_10550("cobblemon:speed");

        // Feature ids and keys serve as aspects, so the EV yield can be resolved for the actual
        // form and not only the base species.
        Set<String> activeAspects = extractActiveAspects(pokemon);
        EvYieldData evYield = CobblemonEvYieldResolver.resolve(speciesId, formId, activeAspects);

        // These keys are shared by the hover data and the UI data, so chat, UI and history show
        // the same nature, ability and gender.
        String natureKey = toNatureTranslationKey(pokemon.method_10558("Nature"));
        class_2487 abilityTag = pokemon.method_10562("Ability");
        String abilityKey = toAbilityTranslationKey(abilityTag.method_10558("AbilityName"));
        String genderKey = toGenderTranslationKey(pokemon.method_10558("Gender"));

        PokemonHoverData hoverData = new PokemonHoverData(
                hpIv, atkIv, defIv, spaIv, spdIv, speIv,
                evYield.hp(), evYield.atk(), evYield.def(), evYield.spa(), evYield.spd(), evYield.spe(),
                natureKey, abilityKey, genderKey
        );

        // Random hex prefixes from UUIDs: 12 characters for the spawn id that keys the registry,
        // UI and history, and 10 for the capture id. Uniqueness is not checked.
        String spawnId = shortId(12);
        String captureId = shortId(10);
        String pokemonNameTranslationKey = toPokemonNameTranslationKey(speciesId);
        // Hidden or missing categories give an empty key, which the UI and history receive as is.
        String categoryTranslationKey = category != null && category.isVisible() ? category.translationKey() : "";
        String variantText = buildVariantText(alpha, shiny, radiant);

        // Stored so that PokemonInfoUiOpener can later open this spawn by spawnId; the final
        // argument is passed as null.
        PokemonInfoUiData uiData = new PokemonInfoUiData(
                spawnId,
                speciesId,
                formId,
                shiny,
                radiant,
                pokemonNameTranslationKey,
                categoryTranslationKey,
                variantText,
                level,
                biomeKey,
                nearestName,
                x, y, z,
                hpIv, atkIv, defIv, spaIv, spdIv, speIv,
                evYield.hp(), evYield.atk(), evYield.def(), evYield.spa(), evYield.spd(), evYield.spe(),
                natureKey,
                abilityKey,
                genderKey,
                null
        );

        // The registry position is built from the integer block coordinates, and nearestUuid may
        // be the all-zero UUID when no player was found.
        SpawnRegistry.put(new SpawnRegistry.Entry(
                spawnId,
                captureId,
                entityUuid,
                pokemonDataUuid,
                System.currentTimeMillis(),
                world,
                new class_243(x, y, z),
                nearestUuid,
                speciesId,
                category,
                alpha,
                shiny,
                radiant,
                level
        ));

        SpawnRegistry.putUiData(uiData);

        AlertHistoryRegistry.addPokemon(
                spawnId,
                world,
                speciesId,
                pokemonNameTranslationKey,
                categoryTranslationKey,
                variantText,
                level,
                nearestName,
                biomeKey,
                x,
                y,
                z
        );

        // Each online player on the server is considered, even those in other dimensions, unless
        // sameDimensionOnly filters them out below.
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            if (main.alert.sameDimensionOnly && player.method_37908() != world) {
                continue;
            }

            // Only reached when ignoring non-natural spawns is off; such spawns then go only to
            // players who accept them.
            if (nonNaturalSpawn && !PlayerAlertSettingsManager.shouldReceiveNonNaturalSpawns(player.method_5667())) {
                continue;
            }

            // The player's personal species settings, layered over the server's resolved config;
            // custom message and custom sound are read from this result.
            ResolvedPokemonAlertConfig playerResolvedPokemonConfig =
                    PlayerAlertSettingsManager.resolvePersonalPokemonConfig(
                            player.method_5667(),
                            speciesId,
                            resolvedPokemonConfig
                    );

            // A personal always-alert counts only if it is active for this species, set to always
            // alert, and personal specific alerts are allowed for the player.
            boolean playerForcedSpecificAlert =
                    playerResolvedPokemonConfig.specificActive()
                            && playerResolvedPokemonConfig.alwaysAlert()
                            && PlayerAlertSettingsManager.shouldAllowPersonalSpecificPokemon(player.method_5667());

            // Normal preference check, made with deliveryCategory so that outbreak spawns can only
            // match on variant flags.
            boolean shouldReceiveNormally = PlayerAlertSettingsManager.shouldReceive(
                    player.method_5667(),
                    alpha,
                    shiny,
                    radiant,
                    deliveryCategory
            );

            // A player gets the alert through any of three paths: normal preferences, server
            // always-alert, or personal always-alert. The server force overrides the player's own
            // preferences.
            if (!shouldReceiveNormally && !forcedSpecificAlert && !playerForcedSpecificAlert) {
                continue;
            }

            // A null result (unknown capture status) is treated as not captured.
            Boolean alreadyCaptured = PokemonCaptureStatusResolver.resolve(player, speciesId, formId);
            class_2561 built = MessageBuilder.build(
                    spawnId,
                    pokemonName,
                    category,
                    alpha,
                    shiny,
                    radiant,
                    level,
                    nearestName,
                    x, y, z,
                    biomeText,
                    speciesId,
                    hoverData,
                    Boolean.TRUE.equals(alreadyCaptured),
                    player.method_5667()
            );

            class_2561 finalMessage = appendCustomMessageIfNeeded(built, playerResolvedPokemonConfig);

            // Auto-opening the UI takes precedence: such a player gets no chat message, even
            // though the message has already been built.
            if (PlayerAlertSettingsManager.shouldAutoOpenAlertUi(player.method_5667())) {
                PokemonInfoUiOpener.open(player, spawnId);
            } else if (PlayerAlertSettingsManager.shouldSendChat(player.method_5667())) {
                AlertChatSender.send(player, finalMessage);
            }

            // Sound uses the same three-path rule as the message, but with the player's separate
            // sound preference.
            boolean shouldPlaySoundNormally = PlayerAlertSettingsManager.shouldPlaySound(
                    player.method_5667(),
                    alpha,
                    shiny,
                    radiant,
                    deliveryCategory
            );

            if (!shouldPlaySoundNormally && !forcedSpecificAlert && !playerForcedSpecificAlert) {
                continue;
            }

            // This gate is checked for every sound that reaches this point, including normally
            // earned ones, not only forced ones.
            if (!PlayerAlertSettingsManager.shouldAllowForcedPokemonSound(player.method_5667())) {
                continue;
            }

            playSound(player, alpha, shiny, radiant, deliveryCategory, playerResolvedPokemonConfig);
        }

        // Sent once per spawn, not once per player, and only for server-level alerts; spawns kept
        // alive only by player-specific interest never reach the webhook.
        if (serverShouldAlert && ConfigManager.server().discordWebhook.sendSpawn) {
            DiscordWebhookService.sendSpawnEmbed(
                    speciesId,
                    pokemonName.getString(),
                    category,
                    alpha,
                    shiny,
                    radiant,
                    level,
                    nearestName,
                    x, y, z,
                    biomeKey
            );
        }
    }

    /**
     * Returns the base message unchanged unless the resolved config has a custom message;
     * otherwise a styled " • " separator and the custom text follow it.
     */
    private static class_2561 appendCustomMessageIfNeeded(
            class_2561 baseMessage,
            ResolvedPokemonAlertConfig resolvedConfig
    ) {
        if (resolvedConfig == null || !resolvedConfig.hasCustomMessage()) {
            return baseMessage;
        }

        class_5250 combined = baseMessage.method_27661();
        combined.method_10852(class_2561.method_43470(" • ").method_27692(class_124.field_1063));
        combined.method_10852(class_2561.method_43470(resolvedConfig.customMessage())
                .method_27692(class_124.field_1076));
        return combined;
    }

    /**
     * Owned when the original trainer type is set to something other than NONE (case-insensitive),
     * or when an original trainer name is present. Example: type "NONE" with an empty trainer name
     * counts as wild.
     */
    private static boolean isOwnedPokemon(class_2487 pokemon) {
        String trainerType = pokemon.method_10558("PokemonOriginalTrainerType");
        if (trainerType != null && !trainerType.isBlank() && !"NONE".equalsIgnoreCase(trainerType)) {
            return true;
        }

        String originalTrainer = pokemon.method_10558("PokemonOriginalTrainer");
        return originalTrainer != null && !originalTrainer.isBlank();
    }

    /**
     * Checks run from cheap to costly: entity tags, a block scan for trial spawners, a
     * nearby-entity scan for battle towers, a BattleId field, and then recursive marker searches
     * over the whole entity tag and the Pokemon compound. The first match returns true.
     */
    private static boolean isNonNaturalSpawnSource(class_1297 entity, class_2487 pokemon, class_2487 fullEntityNbt) {
        if (entity != null) {
            for (String tag : entity.method_5752()) {
                if (isNonNaturalSourceMarker(tag)) {
                    return true;
                }
            }

            if (isNearCobblemonTrialsSpawner(entity)) {
                return true;
            }

            if (isNearBattleTowerContext(entity)) {
                return true;
            }
        }

        if (hasCobblemonBattleId(fullEntityNbt)) {
            return true;
        }

        if (containsNonNaturalSourceMarker(fullEntityNbt)) {
            return true;
        }

        return containsNonNaturalSourceMarker(pokemon);
    }

    /**
     * Any BattleId key on the entity counts, whatever its value.
     */
    private static boolean hasCobblemonBattleId(class_2487 fullEntityNbt) {
        return fullEntityNbt != null && fullEntityNbt.method_10545("BattleId");
    }

    /**
     * Scans a box 12 blocks out horizontally, 4 below and 6 above: 25 × 11 × 25 = 6,875 positions,
     * each checked by block id and block entity class. This scan runs for every candidate Pokémon
     * that reaches it.
     */
    private static boolean isNearCobblemonTrialsSpawner(class_1297 entity) {
        if (entity == null || entity.method_37908() == null) {
            return false;
        }

        class_2338 center = entity.method_24515();
        // One mutable position is reused for the whole scan instead of allocating a new one per
        // block.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int radius = 12;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -4; dy <= 6; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    mutable.method_10103(
                            center.method_10263() + dx,
                            center.method_10264() + dy,
                            center.method_10260() + dz
                    );

                    class_2680 state = entity.method_37908().method_8320(mutable);
                    class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
                    if (isCobblemonTrialsSpawnerBlockId(blockId)) {
                        return true;
                    }

                    class_2586 blockEntity = entity.method_37908().method_8321(mutable);
                    if (blockEntity != null && isCobblemonTrialsBlockEntity(blockEntity)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The namespace must match exactly, while the path only needs to contain the spawner name, so
     * variants of the block also match.
     */
    private static boolean isCobblemonTrialsSpawnerBlockId(class_2960 id) {
        if (id == null) {
            return false;
        }

        String namespace = id.method_12836();
        String path = id.method_12832();
        return "cobblemontrialsedition".equals(namespace)
                && path != null
                && path.contains("cobblemon_trial_spawner");
    }

    /**
     * Matches on the block entity's Java class name after normalization, so no block id is needed.
     */
    private static boolean isCobblemonTrialsBlockEntity(class_2586 blockEntity) {
        String className = blockEntity.getClass().getName();
        return className != null && normalizeSourceMarker(className).contains("cobblemontrialsedition");
    }

    /**
     * Grows the entity's bounding box by 32 blocks on every side and counts any other entity in it
     * that looks like battle tower content.
     */
    private static boolean isNearBattleTowerContext(class_1297 entity) {
        if (entity == null || entity.method_37908() == null) {
            return false;
        }

        class_238 box = entity.method_5829().method_1014(32.0D);
        return !entity.method_37908()
                .method_8333(entity, box, PokemonSpawnListener::isBattleTowerContextEntity)
                .isEmpty();
    }

    /**
     * An entity counts if its type id's namespace is cobblemon_battle_tower, if its namespace,
     * path or any tag holds a non-natural marker, or if its normalized class name contains
     * "battletower".
     */
    private static boolean isBattleTowerContextEntity(class_1297 other) {
        if (other == null) {
            return false;
        }

        class_2960 typeId = class_7923.field_41177.method_10221(other.method_5864());
        if (typeId != null) {
            String namespace = typeId.method_12836();
            String path = typeId.method_12832();
            if ("cobblemon_battle_tower".equals(namespace)
                    || isNonNaturalSourceMarker(namespace)
                    || isNonNaturalSourceMarker(path)) {
                return true;
            }
        }

        for (String tag : other.method_5752()) {
            if (isNonNaturalSourceMarker(tag)) {
                return true;
            }
        }

        String className = other.getClass().getName();
        return className != null && normalizeSourceMarker(className).contains("battletower");
    }

    /**
     * Depth-first walk: compound keys are tested as markers and then their values are searched;
     * list elements are searched in order; values of type id 8 are read as text and tested. Any
     * other value is ignored, and the first hit ends the walk.
     */
    private static boolean containsNonNaturalSourceMarker(class_2520 element) {
        if (element == null) {
            return false;
        }

        if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                if (isNonNaturalSourceMarker(key)) {
                    return true;
                }

                class_2520 child = compound.method_10580(key);
                if (containsNonNaturalSourceMarker(child)) {
                    return true;
                }
            }
            return false;
        }

        if (element instanceof class_2499 list) {
            for (int i = 0; i < list.size(); i++) {
                if (containsNonNaturalSourceMarker(list.method_10534(i))) {
                    return true;
                }
            }
            return false;
        }

        if (element.method_10711() == 8) {
            return isNonNaturalSourceMarker(element.method_10714());
        }

        return false;
    }

    /**
     * Substring test after normalization, so formatting does not matter. Example: "Spawned_By-NPC"
     * becomes "spawnedbynpc" and matches, and any key containing "battleId" matches "battleid".
     * Blank or null input never matches.
     */
    private static boolean isNonNaturalSourceMarker(String raw) {
        if (raw == null || raw.isBlank()) {
            return false;
        }

        String value = normalizeSourceMarker(raw);
        return value.contains("trialspawner")
                || value.contains("cobblemontrialspawner")
                || value.contains("cobblemontrial")
                || value.contains("npcpokemon")
                || value.contains("pokemonnpc")
                || value.contains("npccobblemon")
                || value.contains("cobblemonnpc")
                || value.contains("trainernpc")
                || value.contains("spawnedbynpc")
                || value.contains("npcspawned")
                || value.contains("spawnedbytrainer")
                || value.contains("trainerpokemon")
                || value.contains("battletower")
                || value.contains("battletowertrainer")
                || value.contains("cobblemonbattletower")
                || value.contains("towerbattle")
                || value.contains("battleid")
                || value.contains("battlepokemon")
                || value.contains("battleclone")
                || value.contains("rctapi")
                || value.contains("nonnaturalspawn")
                || value.contains("artificialspawn")
                || value.contains("fakewildspawn");
    }

    /**
     * Lowercases the text, removes the "minecraft:" and "cobblemon:" prefixes, and then strips
     * separators and spaces. The prefixes go first because the colon is removed later. Example:
     * "Cobblemon:Battle_Tower" becomes "battletower".
     */
    private static String normalizeSourceMarker(String raw) {
        return raw.toLowerCase()
                .replace("minecraft:", "")
                .replace("cobblemon:", "")
                .replace("_", "")
                .replace("-", "")
                .replace(".", "")
                .replace(":", "")
                .replace("/", "")
                .replace(" ", "");
    }

    /**
     * Reads Features as a list of compounds and looks for any entry with a key "radiant" (trimmed,
     * any case) whose value is "radiant" or "true". Non-compound elements are skipped.
     */
    private static boolean hasRadiantFeature(class_2487 pokemon) {
        if (!pokemon.method_10573("Features", 9)) {
            return false;
        }

        class_2499 features = pokemon.method_10554("Features", 10);
        for (int i = 0; i < features.size(); i++) {
            class_2520 element = features.method_10534(i);
            if (!(element instanceof class_2487 feature)) {
                continue;
            }

            for (String key : feature.method_10541()) {
                String featureKey = key == null ? "" : key.trim().toLowerCase();
                String featureValue = feature.method_10558(key).trim().toLowerCase();

                if ("radiant".equals(featureKey) && ("radiant".equals(featureValue) || "true".equals(featureValue))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Collects the normalized feature_id of each feature compound, plus the normalized names (not
     * values) of its other keys. Example: an id "cobblemon:galarian" with a key "Galarian" both
     * reduce to "galarian". Without a Features list, the set is empty.
     */
    private static Set<String> extractActiveAspects(class_2487 pokemon) {
        Set<String> result = new HashSet<>();
        if (!pokemon.method_10573("Features", 9)) {
            return result;
        }

        class_2499 features = pokemon.method_10554("Features", 10);
        for (int i = 0; i < features.size(); i++) {
            class_2520 element = features.method_10534(i);
            if (!(element instanceof class_2487 feature)) {
                continue;
            }

            String featureId = feature.method_10558("cobblemon:feature_id");
            if (featureId != null && !featureId.isBlank()) {
                result.add(normalizeToken(featureId));
            }

            for (String key : feature.method_10541()) {
                if ("cobblemon:feature_id".equals(key)) {
                    continue;
                }

                result.add(normalizeToken(key));
            }
        }

        return result;
    }

    /**
     * Tries the keys "Uuid", "uuid" and "UUID" as stored UUID values, then as text parsed with
     * UUID.fromString, and then the same six checks inside PersistentData. The first hit wins, and
     * null is returned when none is found.
     */
    private static UUID extractPokemonDataUuid(class_2487 pokemon) {
        if (pokemon.method_25928("Uuid")) {
            return pokemon.method_25926("Uuid");
        }
        if (pokemon.method_25928("uuid")) {
            return pokemon.method_25926("uuid");
        }
        if (pokemon.method_25928("UUID")) {
            return pokemon.method_25926("UUID");
        }

        UUID parsed = parseUuidString(pokemon.method_10558("Uuid"));
        if (parsed != null) {
            return parsed;
        }

        parsed = parseUuidString(pokemon.method_10558("uuid"));
        if (parsed != null) {
            return parsed;
        }

        parsed = parseUuidString(pokemon.method_10558("UUID"));
        if (parsed != null) {
            return parsed;
        }

        if (pokemon.method_10573("PersistentData", 10)) {
            class_2487 persistentData = pokemon.method_10562("PersistentData");
            if (persistentData.method_25928("Uuid")) {
                return persistentData.method_25926("Uuid");
            }
            if (persistentData.method_25928("uuid")) {
                return persistentData.method_25926("uuid");
            }
            if (persistentData.method_25928("UUID")) {
                return persistentData.method_25926("UUID");
            }

            parsed = parseUuidString(persistentData.method_10558("Uuid"));
            if (parsed != null) {
                return parsed;
            }

            parsed = parseUuidString(persistentData.method_10558("uuid"));
            if (parsed != null) {
                return parsed;
            }

            parsed = parseUuidString(persistentData.method_10558("UUID"));
            if (parsed != null) {
                return parsed;
            }
        }

        return null;
    }

    /**
     * Text that is null, blank or not a valid UUID gives null instead of throwing.
     */
    private static UUID parseUuidString(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(text);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Does nothing when sounds are disabled or when the chosen profile has no usable sound id.
     */
    private static void playSound(
            class_3222 player,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category,
            ResolvedPokemonAlertConfig resolvedConfig
    ) {
        MainConfig main = ConfigManager.main();
        if (!main.sounds.enabled) {
            return;
        }

        SoundProfile profile = chooseSoundProfile(main, player.method_5667(), alpha, shiny, radiant, category, resolvedConfig);
        if (profile == null || profile.soundId == null || profile.soundId.isBlank()) {
            return;
        }

        SoundPlaybackService.playTo(
                player,
                profile.soundId,
                profile.volume,
                profile.pitch
        );
    }

    /**
     * The base comes from the server profile. Its sound id is replaced first by the resolved
     * species custom sound, or else by the player's custom sound. Volume and pitch are then
     * multiplied by the player's factors and clamped. Example: server volume 0.8 with a personal
     * factor of 0.5 gives 0.4; a pitch product below 0.01 is raised to 0.01.
     */
    private static SoundProfile chooseSoundProfile(
            MainConfig main,
            UUID playerUuid,
            boolean alpha,
            boolean shiny,
            boolean radiant,
            Category category,
            ResolvedPokemonAlertConfig resolvedConfig
    ) {
        // Never null here, because chooseServerSoundProfile always ends with the default profile.
        SoundProfile profile = chooseServerSoundProfile(main, alpha, shiny, radiant, category);

        if (resolvedConfig != null && resolvedConfig.hasCustomSound()) {
            profile = profile.withSoundId(resolvedConfig.customSound());
        } else {
            String personalSound = PlayerAlertSettingsManager.getCustomSoundForAlert(playerUuid, alpha, shiny, radiant, category);
            if (notBlank(personalSound)) {
                profile = profile.withSoundId(personalSound);
            }
        }

        float personalVolume = PlayerAlertSettingsManager.getPersonalSoundVolumeForAlert(playerUuid, alpha, shiny, radiant, category);
        float personalPitch = PlayerAlertSettingsManager.getPersonalSoundPitchForAlert(playerUuid, alpha, shiny, radiant, category);

        return new SoundProfile(
                profile.soundId,
                Math.max(0.0F, profile.volume * personalVolume),
                Math.max(0.01F, profile.pitch * personalPitch)
        );
    }

    /**
     * Priority order: alpha, then radiant, then shiny, then each category in turn, then the
     * default. An entry with a blank sound id is skipped. Example: an alpha shiny with a blank
     * alpha sound plays the shiny sound.
     */
    private static SoundProfile chooseServerSoundProfile(MainConfig main, boolean alpha, boolean shiny, boolean radiant, Category category) {
        MainConfig.Sounds sounds = main.sounds;

        if (alpha && notBlank(sounds.alpha)) {
            return new SoundProfile(sounds.alpha, sounds.alphaVolume, sounds.alphaPitch);
        }
        if (radiant && notBlank(sounds.radiant)) {
            return new SoundProfile(sounds.radiant, sounds.radiantVolume, sounds.radiantPitch);
        }
        if (shiny && notBlank(sounds.shiny)) {
            return new SoundProfile(sounds.shiny, sounds.shinyVolume, sounds.shinyPitch);
        }

        if (category == Category.LEGENDARY && notBlank(sounds.legendary)) {
            return new SoundProfile(sounds.legendary, sounds.legendaryVolume, sounds.legendaryPitch);
        }
        if (category == Category.MYTHICAL && notBlank(sounds.mythical)) {
            return new SoundProfile(sounds.mythical, sounds.mythicalVolume, sounds.mythicalPitch);
        }
        if (category == Category.ULTRA_BEAST && notBlank(sounds.ultraBeast)) {
            return new SoundProfile(sounds.ultraBeast, sounds.ultraBeastVolume, sounds.ultraBeastPitch);
        }
        if (category == Category.PARADOX && notBlank(sounds.paradox)) {
            return new SoundProfile(sounds.paradox, sounds.paradoxVolume, sounds.paradoxPitch);
        }
        if (category == Category.STARTER && notBlank(sounds.starter)) {
            return new SoundProfile(sounds.starter, sounds.starterVolume, sounds.starterPitch);
        }

        return new SoundProfile(sounds.defaultSound, sounds.volume, sounds.pitch);
    }

    /**
     * Immutable sound choice. NaN or infinite volume and pitch are replaced with 1.0; other values
     * are kept as given until chooseSoundProfile clamps them.
     */
    private static final class SoundProfile {
        private final String soundId;
        private final float volume;
        private final float pitch;

        private SoundProfile(String soundId, float volume, float pitch) {
            this.soundId = soundId;
            this.volume = Float.isNaN(volume) || Float.isInfinite(volume) ? 1.0F : volume;
            this.pitch = Float.isNaN(pitch) || Float.isInfinite(pitch) ? 1.0F : pitch;
        }

        /**
         * Keeps the volume and pitch and replaces only the sound id.
         */
        private SoundProfile withSoundId(String soundId) {
            return new SoundProfile(soundId, this.volume, this.pitch);
        }
    }

    private static boolean notBlank(String s) {
        return s != null && !s.isBlank();
    }

    /**
     * Takes the first len hex digits of a random UUID without dashes (32 available); a len above
     * 32 would make substring throw.
     */
    private static String shortId(int len) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, len);
    }

    /**
     * Only players in the given world are considered. A tie keeps the first player found, and an
     * empty world returns null.
     */
    private static class_3222 findNearest(class_3218 world, class_243 pos) {
        double best = Double.MAX_VALUE;
        class_3222 bestPlayer = null;
        for (class_3222 player : world.method_18456()) {
            double d = player.method_5707(pos);
            if (d < best) {
                best = d;
                bestPlayer = player;
            }
        }
        return bestPlayer;
    }

    /**
     * Example: "cobblemon:pikachu" gives the translatable key cobblemon.species.pikachu.name. Any
     * namespace is replaced with cobblemon, and an id without a colon is shown as literal text.
     */
    private static class_2561 pokemonNameText(String speciesId) {
        String[] split = speciesId.split(":", 2);
        if (split.length != 2) {
            return class_2561.method_43470(speciesId);
        }
        return class_2561.method_43471("cobblemon.species." + split[1] + ".name");
    }

    /**
     * Example: minecraft:plains gives the translatable key biome.minecraft.plains. A biome entry
     * without a registry key shows the mod's translated "unknown" value.
     */
    private static class_2561 biomeText(class_3218 world, class_2338 pos) {
        class_6880<class_1959> entry = world.method_23753(pos);
        Optional<class_5321<class_1959>> keyOpt = entry.method_40230();

        if (keyOpt.isPresent()) {
            class_2960 id = keyOpt.get().method_29177();
            return class_2561.method_43471("biome." + id.method_12836() + "." + id.method_12832());
        }

        return class_2561.method_43471("cobblespawnalertreforged.value.unknown");
    }

    /**
     * Same key as biomeText, but returned as a raw string with the plain fallback "unknown"
     * instead of a translation key.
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
     * Example: "cobblemon:Adamant" gives cobblemon.nature.adamant. A trailing colon keeps the
     * whole value, and missing input gives the literal "Unknown".
     */
    private static String toNatureTranslationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }

        String value = raw.trim().toLowerCase();
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }

        return "cobblemon.nature." + value;
    }

    /**
     * Also strips underscores, dashes and spaces. Example: "cobblemon:Swift_Swim" gives
     * cobblemon.ability.swiftswim.
     */
    private static String toAbilityTranslationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }

        String value = raw.trim().toLowerCase();
        int idx = value.indexOf(':');
        if (idx >= 0 && idx + 1 < value.length()) {
            value = value.substring(idx + 1);
        }

        value = value.replace("_", "").replace("-", "").replace(" ", "");
        return "cobblemon.ability." + value;
    }

    /**
     * Case-insensitive after trimming; any value other than the three known genders gives
     * "Unknown".
     */
    private static String toGenderTranslationKey(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Unknown";
        }

        return switch (raw.trim().toUpperCase()) {
            case "MALE" -> "cobblemon.gender.male";
            case "FEMALE" -> "cobblemon.gender.female";
            case "GENDERLESS" -> "cobblemon.gender.genderless";
            default -> "Unknown";
        };
    }

    /**
     * Keeps the real namespace, unlike pokemonNameText. Example: "mymod:foo" gives
     * mymod.species.foo.name, a colonless "foo" gives cobblemon.species.foo.name, and blank input
     * gives an empty key.
     */
    private static String toPokemonNameTranslationKey(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return "";
        }

        String[] split = speciesId.split(":", 2);
        if (split.length != 2) {
            return "cobblemon.species." + speciesId + ".name";
        }

        return split[0] + ".species." + split[1] + ".name";
    }

    /**
     * Radiant replaces Shiny in the label, because a radiant is usually also shiny. Example: alpha
     * and radiant give "Alpha • Radiant"; a shiny alone gives "Shiny"; no flags give an empty
     * string.
     */
    private static String buildVariantText(boolean alpha, boolean shiny, boolean radiant) {
        StringBuilder sb = new StringBuilder();

        if (alpha) {
            sb.append("Alpha");
        }

        if (radiant) {
            if (sb.length() > 0) sb.append(" • ");
            sb.append("Radiant");
        } else if (shiny) {
            if (sb.length() > 0) sb.append(" • ");
            sb.append("Shiny");
        }

        return sb.toString();
    }

    /**
     * Lowercases and trims the text and drops any namespace before the first colon, unless the
     * colon is the last character. Null or blank input gives an empty string.
     */
    private static String normalizeToken(String raw) {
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
}
