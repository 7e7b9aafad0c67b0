// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {

    String getPrefix();

    void setPrefix(String prefix);

    String getSuffix();

    void setSuffix(String suffix);

    void addEntry(String entry);

    void addPlayer(OfflinePlayer player);
}
