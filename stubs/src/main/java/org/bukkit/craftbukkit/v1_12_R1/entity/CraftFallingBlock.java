// Stand-in for CraftBukkit's CraftFallingBlock: a falling block of one material.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;

    public CraftFallingBlock(CraftWorld world, Location location, Material material) {
        super(world, location);
        this.material = material;
    }

    @Override
    public EntityType getType() {
        return EntityType.FALLING_BLOCK;
    }

    @Override
    public Material getMaterial() {
        return material;
    }
}
