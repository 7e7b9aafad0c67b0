// Stand-in for CraftBukkit's CraftItem: a dropped item stack lying in the world.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private final ItemStack item;

    public CraftItem(CraftWorld world, Location location, ItemStack item) {
        super(world, location);
        this.item = item.clone();
    }

    @Override
    public EntityType getType() {
        return EntityType.DROPPED_ITEM;
    }

    /**
     * A copy; CraftBukkit returns a mirror whose changes reach the dropped item.
     */
    @Override
    public ItemStack getItemStack() {
        return item.clone();
    }
}
