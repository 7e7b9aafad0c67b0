// Stand-in for CraftBukkit's CraftMule: a mule.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Mule;
import org.bukkit.entity.EntityType;

public class CraftMule extends CraftAbstractHorse implements Mule {
    public CraftMule(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.MULE;
    }
}
