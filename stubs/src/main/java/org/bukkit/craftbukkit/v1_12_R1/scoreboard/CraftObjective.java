// Stand-in for CraftBukkit's CraftObjective: a named objective with its display name, slot and entry scores.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class CraftObjective implements Objective {
    private final CraftScoreboard board;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    CraftObjective(CraftScoreboard board, String name, String criteria) {
        this.board = board;
        this.name = name;
        this.displayName = name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /** At most 32 characters, as the 1.12 client takes. */
    @Override
    public void setDisplayName(String displayName) {
        if (displayName.length() > 32) throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
        this.displayName = displayName;
    }

    @Override
    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    /** One objective per slot: another objective in that slot leaves it. */
    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        synchronized (board) {
            for (CraftObjective o : board.objectives.values()) if (o != this && o.slot == slot && slot != null) o.slot = null;
            this.slot = slot;
        }
    }

    /** The score exists on the board only once it is set. */
    @Override
    public Score getScore(String entry) {
        return new CraftScore(this, entry);
    }

    CraftScoreboard board() {
        return board;
    }
}
