// Stand-in for CraftBukkit's CraftBlockState: a copy of a block's type and data, written back by update.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
    private final CraftBlock block;
    private final Material original;
    private Material type;
    private byte data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.original = block.getType();
        this.type = original;
        this.data = block.getData();
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public Location getLocation() {
        return block.getLocation();
    }

    @Override
    public int getX() {
        return block.getX();
    }

    @Override
    public int getY() {
        return block.getY();
    }

    @Override
    public int getZ() {
        return block.getZ();
    }

    @Override
    public void setType(Material type) {
        this.type = type;
    }

    @Override
    public boolean update() {
        return update(false, true);
    }

    /** Without force, nothing is written if the block's type changed since this copy was taken. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != original) return false;
        block.setType(type);
        block.setData(data);
        return true;
    }
}
