// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS
}
