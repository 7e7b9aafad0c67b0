// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

public interface Team {

    String getName();

    String getPrefix();

    void setPrefix(String prefix);

    String getSuffix();

    void setSuffix(String suffix);

    void addEntry(String entry);

    void addPlayer(OfflinePlayer player);

    Set<String> getEntries();
}
