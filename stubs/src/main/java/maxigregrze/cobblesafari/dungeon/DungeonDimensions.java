// Stand-in for CobbleSafari's DungeonDimensions: the dungeon pool, holding CobbleSafari's two built-in dungeons.
package maxigregrze.cobblesafari.dungeon;

import java.util.List;

public final class DungeonDimensions {
    private static final List<DungeonConfig> DUNGEONS = List.of(
            new DungeonConfig("dungeon_underground", "cobblesafari:dungeon_underground"),
            new DungeonConfig("dungeon_jump", "cobblesafari:dungeon_jump"));

    private DungeonDimensions() {
    }

    public static List<DungeonConfig> getAllDungeons() {
        return DUNGEONS;
    }

    /** Null for an unknown id. */
    public static DungeonConfig getDungeonById(String id) {
        for (DungeonConfig dungeon : DUNGEONS) {
            if (dungeon.getId().equals(id)) {
                return dungeon;
            }
        }
        return null;
    }
}
