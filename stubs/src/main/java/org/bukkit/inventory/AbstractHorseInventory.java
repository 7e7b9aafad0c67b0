// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface AbstractHorseInventory extends Inventory {

    ItemStack getSaddle();

    void setSaddle(ItemStack stack);
}
