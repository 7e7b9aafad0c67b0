// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.block;

public enum Biome {
    PLAINS, ICE_FLATS
}
