// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

public interface Chunk {

    int getX();

    int getZ();
}
