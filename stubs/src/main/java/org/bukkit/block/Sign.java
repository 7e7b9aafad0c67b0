// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.block;

public interface Sign extends BlockState {

    String getLine(int index);

    void setLine(int index, String line);
}
