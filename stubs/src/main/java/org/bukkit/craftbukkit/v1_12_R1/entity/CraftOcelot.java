// Stand-in for CraftBukkit's CraftOcelot: an ocelot or cat with its kind.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Ocelot;

public class CraftOcelot extends CraftAgeable implements Ocelot {
    private Type catType = Type.WILD_OCELOT;

    public CraftOcelot(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.OCELOT;
    }

    @Override
    public Type getCatType() {
        return catType;
    }

    @Override
    public void setCatType(Type value) {
        catType = value;
    }
}
