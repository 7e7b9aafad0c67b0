// Stand-in for CraftBukkit's CraftEntityEquipment: what a mob holds and wears (AIR when nothing).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private ItemStack mainHand, helmet, chestplate, leggings, boots;

    private static ItemStack get(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    private static ItemStack put(ItemStack item) {
        return item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack getItemInMainHand() {
        return get(mainHand);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        mainHand = put(item);
    }

    @Override
    public ItemStack getHelmet() {
        return get(helmet);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.helmet = put(helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return get(chestplate);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        this.chestplate = put(chestplate);
    }

    @Override
    public ItemStack getLeggings() {
        return get(leggings);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        this.leggings = put(leggings);
    }

    @Override
    public ItemStack getBoots() {
        return get(boots);
    }

    @Override
    public void setBoots(ItemStack boots) {
        this.boots = put(boots);
    }
}
