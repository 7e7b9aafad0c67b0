// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scoreboard;

public interface Score {

    void setScore(int score);
}
