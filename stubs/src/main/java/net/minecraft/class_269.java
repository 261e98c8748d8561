// Stand-in for Minecraft 1.21.1 Scoreboard (intermediary net.minecraft.class_269): teams and their members.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> teamByHolder = new HashMap<>();

    /** getTeam: the team of that name, or null. */
    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    /** addTeam: a new team; the name must be free. */
    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    /** getScoreHolderTeam: the team the holder is in, or null. */
    public class_268 method_1164(String holder) {
        return teamByHolder.get(holder);
    }

    /** addScoreHolderToTeam: moves the holder into the team (out of any other). */
    public boolean method_1172(String holder, class_268 team) {
        class_268 current = teamByHolder.get(holder);
        if (current != null) {
            method_1157(holder, current);
        }
        teamByHolder.put(holder, team);
        team.members.add(holder);
        return true;
    }

    /** removeScoreHolderFromTeam: the holder must be in that team. */
    public void method_1157(String holder, class_268 team) {
        if (teamByHolder.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        }
        teamByHolder.remove(holder);
        team.members.remove(holder);
    }
}
