// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

public interface EntityEquipment {

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    ItemStack getLeggings();

    void setLeggings(ItemStack leggings);

    ItemStack getBoots();

    void setBoots(ItemStack boots);
}
