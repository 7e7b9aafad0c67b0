// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface AbstractHorseInventory extends Inventory {

    void setSaddle(ItemStack stack);
}
