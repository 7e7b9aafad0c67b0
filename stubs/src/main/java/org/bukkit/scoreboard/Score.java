// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scoreboard;

public interface Score {

    String getEntry();

    int getScore();

    void setScore(int score);
}
