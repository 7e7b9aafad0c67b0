// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract HumanEntity getPlayer();

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    /** The item at a raw slot: top inventory slots first, then the bottom ones. */
    public abstract ItemStack getItem(int slot);
}
