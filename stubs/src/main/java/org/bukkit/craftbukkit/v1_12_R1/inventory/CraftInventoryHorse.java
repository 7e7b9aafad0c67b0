// Stand-in for CraftBukkit's horse inventories: a saddle slot (0) and an armour slot (1).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryHorse extends CraftInventory implements HorseInventory {
    public CraftInventoryHorse(InventoryHolder holder) {
        super(holder, InventoryType.CHEST, 2, "Horse");
    }

    @Override
    public void setSaddle(ItemStack stack) {
        setItem(0, stack);
    }

    @Override
    public void setArmor(ItemStack stack) {
        setItem(1, stack);
    }
}
