// Stand-in for CraftBukkit's CraftWolf: a wolf, tamed or wild, with its collar colour.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wolf;

public class CraftWolf extends CraftAgeable implements Wolf {
    private boolean tamed;
    private DyeColor collarColor = DyeColor.RED;

    public CraftWolf(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.WOLF;
    }

    public boolean isTamed() {
        return tamed;
    }

    @Override
    public void setTamed(boolean value) {
        tamed = value;
    }

    public DyeColor getCollarColor() {
        return collarColor;
    }

    @Override
    public void setCollarColor(DyeColor value) {
        collarColor = value;
    }
}
