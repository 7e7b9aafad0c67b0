// Stand-in for CraftBukkit's CraftZombieHorse: a zombie horse.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.ZombieHorse;
import org.bukkit.entity.EntityType;

public class CraftZombieHorse extends CraftAbstractHorse implements ZombieHorse {
    public CraftZombieHorse(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ZOMBIE_HORSE;
    }
}
