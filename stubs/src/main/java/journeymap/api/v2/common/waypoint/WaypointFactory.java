// Stand-in for the JourneyMap API v2 WaypointFactory: creates client waypoints from a position and a dimension key.
package journeymap.api.v2.common.waypoint;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public final class WaypointFactory {
    private WaypointFactory() {
    }

    /** A waypoint at pos in the dimension, named after its coordinates until a name is set. */
    public static Waypoint createWaypoint(String modId, class_2338 pos, class_5321<class_1937> primaryDimension, boolean persistent) {
        SimpleWaypoint waypoint = new SimpleWaypoint(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                primaryDimension.method_29177().toString());
        waypoint.setPersistent(persistent);
        return waypoint;
    }

    private static final class SimpleWaypoint implements Waypoint {
        private final int x;
        private final int y;
        private final int z;
        private final String dimension;
        private String name;
        private String description = "";
        private boolean persistent;
        private boolean enabled = true;

        private SimpleWaypoint(int x, int y, int z, String dimension) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.dimension = dimension;
            this.name = x + ", " + y + ", " + z;
        }

        @Override public String getName() { return name; }
        @Override public void setName(String name) { this.name = name; }
        /**
         * In this stub, setDescription, setPersistent and setEnabled only store their value, which
         * no getter exposes, while JourneyMap uses the persistent and enabled flags to decide
         * whether a waypoint is saved and shown.
         */
        @Override public void setDescription(String description) { this.description = description; }
        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public int getZ() { return z; }
        @Override public String getPrimaryDimension() { return dimension; }
        @Override public void setPersistent(boolean persistent) { this.persistent = persistent; }
        @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
    }
}
