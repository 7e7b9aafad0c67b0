// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

public enum Particle {
    ENCHANTMENT_TABLE, FLAME, HEART, LAVA, NOTE, REDSTONE, SLIME, VILLAGER_HAPPY
}
