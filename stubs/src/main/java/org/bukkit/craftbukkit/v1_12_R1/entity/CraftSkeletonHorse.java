// Stand-in for CraftBukkit's CraftSkeletonHorse: a skeleton horse.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.entity.EntityType;

public class CraftSkeletonHorse extends CraftAbstractHorse implements SkeletonHorse {
    public CraftSkeletonHorse(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.SKELETON_HORSE;
    }
}
