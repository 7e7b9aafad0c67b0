// Stand-in for CraftBukkit's CraftZombieVillager: a zombie villager.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ZombieVillager;

public class CraftZombieVillager extends CraftZombie implements ZombieVillager {
    public CraftZombieVillager(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ZOMBIE_VILLAGER;
    }
}
