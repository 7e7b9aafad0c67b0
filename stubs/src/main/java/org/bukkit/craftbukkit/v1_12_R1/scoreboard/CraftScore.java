// Stand-in for CraftBukkit's CraftScore: one entry's score in one objective.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.Score;

public class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    /**
     * Skips CraftBukkit's throw for an unregistered objective.
     */
    @Override
    public void setScore(int score) {
        synchronized (objective.board()) {
            objective.scores.put(entry, score);
        }
    }
}
