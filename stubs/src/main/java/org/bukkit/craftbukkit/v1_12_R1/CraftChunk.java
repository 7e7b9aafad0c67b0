// Stand-in for CraftBukkit's CraftChunk: a 16x16 column of a CraftWorld, with its server-side handle.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Chunk;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final net.minecraft.server.v1_12_R1.Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.handle = new net.minecraft.server.v1_12_R1.Chunk(x, z);
    }

    public net.minecraft.server.v1_12_R1.Chunk getHandle() {
        return handle;
    }

    @Override
    public int getX() {
        return handle.locX;
    }

    @Override
    public int getZ() {
        return handle.locZ;
    }
}
