// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, DROPPER, FURNACE, WORKBENCH, CRAFTING, ENCHANTING, BREWING, PLAYER, MERCHANT, ENDER_CHEST,
    BEACON, HOPPER, SHULKER_BOX
}
