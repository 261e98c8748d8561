// Stand-in for JourneyMap's own IClientAPI implementation: keeps the waypoints plugins add and prints each one.
package journeymap.api.v2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import journeymap.api.v2.common.waypoint.Waypoint;

/** Host-facing: the host hands this to each JourneyMap plugin and reads back what was added. */
public final class HostClientAPI implements IClientAPI {
    private final List<Waypoint> waypoints = new ArrayList<>();

    @Override
    public synchronized void addWaypoint(String modId, Waypoint waypoint) {
        waypoints.add(waypoint);
        System.out.println("[journeymap] waypoint " + waypoint.getName() + " " + waypoint.getPrimaryDimension()
                + " " + waypoint.getX() + " " + waypoint.getY() + " " + waypoint.getZ());
    }

    /** The waypoints added so far, oldest first. */
    public synchronized List<Waypoint> waypoints() {
        return Collections.unmodifiableList(new ArrayList<>(waypoints));
    }
}
