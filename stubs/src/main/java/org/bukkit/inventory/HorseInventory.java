// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface HorseInventory extends AbstractHorseInventory {

    ItemStack getArmor();

    void setArmor(ItemStack stack);
}
