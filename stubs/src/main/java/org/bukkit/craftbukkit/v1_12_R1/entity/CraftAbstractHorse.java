// Stand-in for CraftBukkit's CraftAbstractHorse: a horse-like mob with its saddle (and armour) inventory.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryHorse;
import org.bukkit.entity.AbstractHorse;

public abstract class CraftAbstractHorse extends CraftAgeable implements AbstractHorse {
    private final CraftInventoryHorse inventory = new CraftInventoryHorse(this);

    public CraftAbstractHorse(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public CraftInventoryHorse getInventory() {
        return inventory;
    }
}
