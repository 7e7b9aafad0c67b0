// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface HorseInventory extends AbstractHorseInventory {

    void setArmor(ItemStack stack);
}
