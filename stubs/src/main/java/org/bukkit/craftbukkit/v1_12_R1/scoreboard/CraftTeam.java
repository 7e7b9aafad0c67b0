// Stand-in for CraftBukkit's CraftTeam: a team's entries and the prefix and suffix shown around them.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Team;

public class CraftTeam implements Team {
    private final CraftScoreboard board;
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private String prefix = "";
    private String suffix = "";

    CraftTeam(CraftScoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    /** At most 16 characters, as the 1.12 client takes. */
    @Override
    public void setPrefix(String prefix) {
        if (prefix.length() > 16) throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 16 characters");
        this.prefix = prefix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    /** At most 16 characters, as the 1.12 client takes. */
    @Override
    public void setSuffix(String suffix) {
        if (suffix.length() > 16) throw new IllegalArgumentException("Suffix '" + suffix + "' is longer than the limit of 16 characters");
        this.suffix = suffix;
    }

    /** An entry is in one team of a board at a time. */
    @Override
    public void addEntry(String entry) {
        synchronized (board) {
            CraftTeam old = board.teamOf(entry);
            if (old != null) old.entries.remove(entry);
            entries.add(entry);
        }
    }

    @Override
    public void addPlayer(OfflinePlayer player) {
        addEntry(player.getName());
    }

    boolean hasEntry(String entry) {
        return entries.contains(entry);
    }
}
