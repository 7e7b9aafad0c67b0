// Stand-in for CraftBukkit's CraftSheep: a sheep with its wool colour and shorn state.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

public class CraftSheep extends CraftAgeable implements Sheep {
    /**
     * Always starts WHITE here; sheep spawned in the game can have other wool.
     */
    private DyeColor color = DyeColor.WHITE;
    private boolean sheared;

    public CraftSheep(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.SHEEP;
    }

    @Override
    public DyeColor getColor() {
        return color;
    }

    @Override
    public void setColor(DyeColor value) {
        color = value;
    }

    @Override
    public boolean isSheared() {
        return sheared;
    }

    @Override
    public void setSheared(boolean value) {
        sheared = value;
    }
}
