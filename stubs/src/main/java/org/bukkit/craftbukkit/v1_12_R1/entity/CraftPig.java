// Stand-in for CraftBukkit's CraftPig: a pig, saddled or not.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;

public class CraftPig extends CraftAgeable implements Pig {
    private boolean saddle;

    public CraftPig(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.PIG;
    }

    public boolean hasSaddle() {
        return saddle;
    }

    @Override
    public void setSaddle(boolean value) {
        saddle = value;
    }
}
