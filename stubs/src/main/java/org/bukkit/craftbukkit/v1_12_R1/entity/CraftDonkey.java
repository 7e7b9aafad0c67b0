// Stand-in for CraftBukkit's CraftDonkey: a donkey.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.EntityType;

public class CraftDonkey extends CraftAbstractHorse implements Donkey {
    public CraftDonkey(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.DONKEY;
    }
}
