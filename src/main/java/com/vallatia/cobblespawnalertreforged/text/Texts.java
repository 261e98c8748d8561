/*
 * Named factories for player-facing and error messages. Each builds a translatable component from
 * a fixed key under "cobblespawnalertreforged.msg". Callers get a component rather than text, so
 * whoever displays it supplies the wording for the key.
 */
package com.vallatia.cobblespawnalertreforged.text;

import net.minecraft.class_2561;

public final class Texts {
    private Texts() {}

    /**
     * Every public method here is a one-line call to this helper with its own key. A new message
     * therefore needs a new method and a matching translation entry.
     */
    private static class_2561 t(String key) {
        return class_2561.method_43471(key);
    }

    // Messages joueur / erreurs
    public static class_2561 pokemonMissing() {
        return t("cobblespawnalertreforged.msg.pokemon_missing");
    }

    public static class_2561 zoneUnloaded() {
        return t("cobblespawnalertreforged.msg.zone_unloaded");
    }

    public static class_2561 zoneUnloadedTeleportedToPlayer() {
        return t("cobblespawnalertreforged.msg.zone_unloaded_teleported_to_player");
    }

    public static class_2561 alreadyUsed() {
        return t("cobblespawnalertreforged.msg.already_used");
    }

    public static class_2561 cooldown() {
        return t("cobblespawnalertreforged.msg.cooldown");
    }

    public static class_2561 playerMissing() {
        return t("cobblespawnalertreforged.msg.player_missing");
    }

    public static class_2561 wrongDimension() {
        return t("cobblespawnalertreforged.msg.wrong_dimension");
    }

    public static class_2561 notAllowed() {
        return t("cobblespawnalertreforged.msg.not_allowed");
    }

    public static class_2561 despawnDefault() {
        return t("cobblespawnalertreforged.msg.despawn_default");
    }

    public static class_2561 despawnFainted() {
        return t("cobblespawnalertreforged.msg.despawn_fainted");
    }

}
