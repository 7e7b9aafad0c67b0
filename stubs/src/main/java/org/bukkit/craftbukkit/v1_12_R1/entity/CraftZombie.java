// Stand-in for CraftBukkit's CraftZombie: a zombie, baby or grown.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class CraftZombie extends CraftCreature implements Zombie {
    private boolean baby;

    public CraftZombie(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ZOMBIE;
    }

    @Override
    public boolean isBaby() {
        return baby;
    }

    @Override
    public void setBaby(boolean value) {
        baby = value;
    }
}
