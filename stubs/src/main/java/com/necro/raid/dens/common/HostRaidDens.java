// Stand-in host hook for Cobblemon Raid Dens: a den spawns, a raid reward is captured, a raid ends.
package com.necro.raid.dens.common;

import com.cobblemon.mod.common.HostCobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.events.RaidDenSpawnEvent;
import com.necro.raid.dens.common.events.RaidEndEvent;
import com.necro.raid.dens.common.events.RaidEvents;
import com.necro.raid.dens.common.events.RewardPokemonEvent;
import com.necro.raid.dens.common.raids.RaidBoss;
import com.necro.raid.dens.common.raids.RaidTier;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Host-facing. */
public final class HostRaidDens {
    private HostRaidDens() {
    }

    /**
     * A den spawns at pos: its crystal (boss, reset in remainingTicks) is placed in the world and
     * RAID_DEN_SPAWN fires. tier is 1..7; a level of 0 or less leaves the level to the tier config.
     */
    public static RaidBoss spawnDen(class_3218 world, class_2338 pos, String bossSpecies, int tier, int level, long remainingTicks) {
        class_2960 species = HostCobblemon.speciesIdentifier(bossSpecies);
        RaidBoss boss = new RaidBoss(new PokemonProperties(species.method_12832(), level > 0 ? level : null),
                RaidTier.values()[tier - 1], new Species(species));
        world.addBlockEntity(new RaidCrystalBlockEntity(pos, boss, world.method_8503().method_3780() + remainingTicks));
        RaidEvents.RAID_DEN_SPAWN.emit(new RaidDenSpawnEvent(world, pos, boss));
        return boss;
    }

    /** The player captures the reward Pokémon of the den at denPos (in the player's world): REWARD_POKEMON fires. */
    public static RewardPokemonEvent rewardCaptured(class_3222 player, class_2338 denPos) {
        RaidBoss boss = den(player, denPos).getRaidBoss();
        RewardPokemonEvent event = new RewardPokemonEvent(player, bossPokemon(boss));
        RaidEvents.REWARD_POKEMON.emit(event);
        return event;
    }

    /** The player's raid at the den at denPos (in the player's world) ends, won or lost: RAID_END fires. */
    public static RaidEndEvent raidEnded(class_3222 player, class_2338 denPos, boolean win) {
        RaidBoss boss = den(player, denPos).getRaidBoss();
        RaidEndEvent event = new RaidEndEvent(player, boss, bossPokemon(boss), win);
        RaidEvents.RAID_END.emit(event);
        return event;
    }

    private static Pokemon bossPokemon(RaidBoss boss) {
        Integer level = boss.getProperties().getLevel();
        int resolved = level != null ? level : CobblemonRaidDens.TIER_CONFIG.get(boss.getTier()).bossLevel();
        return new Pokemon(UUID.randomUUID(), boss.getDisplaySpecies(), resolved);
    }

    private static RaidCrystalBlockEntity den(class_3222 player, class_2338 denPos) {
        class_2586 blockEntity = player.method_51469().method_8321(denPos);
        if (!(blockEntity instanceof RaidCrystalBlockEntity crystal)) {
            throw new IllegalArgumentException("No raid den at " + denPos + " in the player's world");
        }
        return crystal;
    }
}
