// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    int getHeldItemSlot();

    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);
}
