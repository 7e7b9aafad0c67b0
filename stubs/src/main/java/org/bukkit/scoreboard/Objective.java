// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scoreboard;

public interface Objective {

    String getDisplayName();

    void setDisplayName(String displayName);

    DisplaySlot getDisplaySlot();

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
