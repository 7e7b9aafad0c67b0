// Stand-in for CraftBukkit's CraftInventoryView: what a human has open, the top inventory above their own.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    /** Raw slots: the top inventory's, then a player's rows 9-35, then the hotbar 0-8. */
    @Override
    public ItemStack getItem(int slot) {
        if (slot < top.getSize()) return top.getItem(slot);
        int s = slot - top.getSize();
        if (bottom.getType() == InventoryType.PLAYER) s = s < 27 ? s + 9 : s - 27;
        return bottom.getItem(s);
    }
}
