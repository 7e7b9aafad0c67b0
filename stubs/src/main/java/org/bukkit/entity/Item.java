// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    ItemStack getItemStack();
}
