// Stand-in for CraftBukkit's CraftSlime: a slime with its size.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;

public class CraftSlime extends CraftLivingEntity implements Slime {
    private int size = 1;

    public CraftSlime(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.SLIME;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int value) {
        // Only stores the number; CraftBukkit also resizes the slime and resets its health.
        size = value;
    }
}
