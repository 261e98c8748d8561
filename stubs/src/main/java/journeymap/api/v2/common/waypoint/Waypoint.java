// Stand-in for the JourneyMap API v2 Waypoint: a named position in a dimension, with its flags.
package journeymap.api.v2.common.waypoint;

public interface Waypoint {
    String getName();

    void setName(String name);

    void setDescription(String description);

    int getX();

    int getY();

    int getZ();

    String getPrimaryDimension();

    void setPersistent(boolean persistent);

    void setEnabled(boolean enabled);
}
