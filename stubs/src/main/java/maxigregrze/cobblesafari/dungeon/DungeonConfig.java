// Stand-in for CobbleSafari's DungeonConfig: a dungeon of the pool (id and dimension id).
package maxigregrze.cobblesafari.dungeon;

public final class DungeonConfig {
    private final String id;
    private final String dimensionId;

    public DungeonConfig(String id, String dimensionId) {
        this.id = id;
        this.dimensionId = dimensionId;
    }

    public String getId() {
        return id;
    }

    public String getDimensionId() {
        return dimensionId;
    }
}
