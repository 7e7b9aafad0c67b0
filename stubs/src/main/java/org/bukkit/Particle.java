// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

public enum Particle {
    CLOUD, DRIP_WATER, ENCHANTMENT_TABLE, FLAME, HEART, LAVA, NOTE, PORTAL, REDSTONE, SLIME, SMOKE_LARGE, SNOW_SHOVEL,
    VILLAGER_ANGRY, VILLAGER_HAPPY
}
