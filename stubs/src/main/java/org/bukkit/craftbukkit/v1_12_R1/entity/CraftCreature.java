// Stand-in for CraftBukkit's CraftCreature: a mob with a target.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;

public abstract class CraftCreature extends CraftLivingEntity implements Creature {
    private LivingEntity target;

    public CraftCreature(CraftWorld world, Location location) {
        super(world, location);
    }

    public LivingEntity getTarget() {
        return target;
    }

    /**
     * Only stored here; CraftBukkit also sets the mob's goal target.
     */
    @Override
    public void setTarget(LivingEntity target) {
        this.target = target;
    }
}
