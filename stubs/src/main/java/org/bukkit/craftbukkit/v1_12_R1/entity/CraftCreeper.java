// Stand-in for CraftBukkit's CraftCreeper: a creeper, charged or not.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;

public class CraftCreeper extends CraftCreature implements Creeper {
    private boolean powered;

    public CraftCreeper(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.CREEPER;
    }

    @Override
    public boolean isPowered() {
        return powered;
    }

    /**
     * Unlike CraftBukkit, sets the flag without a cancellable CreeperPowerEvent.
     */
    @Override
    public void setPowered(boolean value) {
        powered = value;
    }
}
