// Stand-in for CraftBukkit's CraftScoreboard: objectives, teams and scores, and the sidebar as a player would see it.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

public class CraftScoreboard implements org.bukkit.scoreboard.Scoreboard {
    final Map<String, CraftObjective> objectives = new LinkedHashMap<>();
    private final Map<String, CraftTeam> teams = new LinkedHashMap<>();

    /**
     * Any name length passes and the criteria is dropped here; CraftBukkit throws
     * IllegalArgumentException for names over 16 characters.
     */
    @Override
    public synchronized Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        CraftObjective objective = new CraftObjective(this, name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    /**
     * A null slot returns an objective with no slot here; CraftBukkit throws
     * IllegalArgumentException.
     */
    @Override
    public synchronized Objective getObjective(DisplaySlot slot) {
        for (CraftObjective o : objectives.values()) if (o.getDisplaySlot() == slot) return o;
        return null;
    }

    /**
     * Names over 16 characters pass here; CraftBukkit throws IllegalArgumentException for them.
     */
    @Override
    public synchronized Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        CraftTeam team = new CraftTeam(this, name);
        teams.put(name, team);
        return team;
    }

    @Override
    public synchronized Team getTeam(String name) {
        return teams.get(name);
    }

    /** The entries that have a score in some objective. */
    @Override
    public synchronized Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (CraftObjective o : objectives.values()) entries.addAll(o.scores.keySet());
        return entries;
    }

    @Override
    public synchronized void resetScores(String entry) {
        for (CraftObjective o : objectives.values()) o.scores.remove(entry);
    }

    synchronized CraftTeam teamOf(String entry) {
        for (CraftTeam t : teams.values()) if (t.hasEntry(entry)) return t;
        return null;
    }

    /** The sidebar objective's display name, or null when nothing is in the sidebar. */
    public synchronized String sidebarTitle() {
        Objective sidebar = getObjective(DisplaySlot.SIDEBAR);
        return sidebar == null ? null : sidebar.getDisplayName();
    }

    /** The sidebar's lines top to bottom (score high to low), each team prefix + entry + team suffix. */
    public synchronized List<String> sidebarLines() {
        List<String> lines = new ArrayList<>();
        CraftObjective sidebar = (CraftObjective) getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) return lines;
        List<Map.Entry<String, Integer>> scores = new ArrayList<>(sidebar.scores.entrySet());
        scores.sort(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()));
        for (Map.Entry<String, Integer> e : scores) {
            CraftTeam team = teamOf(e.getKey());
            lines.add(team == null ? e.getKey() : team.getPrefix() + e.getKey() + team.getSuffix());
        }
        return lines;
    }
}
