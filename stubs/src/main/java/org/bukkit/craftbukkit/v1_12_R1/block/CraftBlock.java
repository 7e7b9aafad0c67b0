// Stand-in for CraftBukkit's CraftBlock: a view of one block position in a CraftWorld.
package org.bukkit.craftbukkit.v1_12_R1.block;

import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.metadata.MetadataValue;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    CraftWorld.BlockData stored(boolean create) {
        return world.blockData(x, y, z, create);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        CraftWorld.BlockData d = stored(false);
        return d == null ? Material.AIR : d.type;
    }

    /** Also resets the data value (and a sign's lines when the type changes), as placing a new block does. */
    @Override
    public void setType(Material type) {
        CraftWorld.BlockData d = stored(true);
        if (d.type != type) d.lines = new String[]{"", "", "", ""};
        d.type = type;
        d.data = 0;
    }

    public byte getData() {
        CraftWorld.BlockData d = stored(false);
        return d == null ? 0 : d.data;
    }

    public void setData(byte data) {
        stored(true).data = data;
    }

    @Override
    public Block getRelative(BlockFace face) {
        return new CraftBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public BlockState getState() {
        // Only SIGN_POST gives a CraftSign here. In CraftBukkit, WALL_SIGN also gives a sign
        // state, and chests, furnaces and other tile blocks get their own state types.
        return getType() == Material.SIGN_POST ? new CraftSign(this) : new CraftBlockState(this);
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        stored(true).metadata.set(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        CraftWorld.BlockData d = stored(false);
        return d == null ? new java.util.ArrayList<>() : d.metadata.get(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        CraftWorld.BlockData d = stored(false);
        return d != null && d.metadata.has(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x
                && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "CraftBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + ":" + getData() + "}";
    }
}
