// Stand-in for CraftBukkit's CraftInventoryPlayer: 36 storage slots (0-8 the hotbar), boots, leggings, chestplate, helmet and off hand (36-40).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Player");
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    /**
     * Stores any number; CraftBukkit throws unless the slot is a hotbar slot, 0 to 8.
     */
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    @Override
    public void setBoots(ItemStack boots) {
        setItem(36, boots);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        setItem(37, leggings);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        setItem(38, chestplate);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }
}
