// Stand-in for WorldEdit 6's com.sk89q.worldedit.LocalWorld: a world an EditSession writes blocks into.
package com.sk89q.worldedit;

public abstract class LocalWorld {
    /** Sets one block by legacy id and data value. */
    public abstract void setBlock(Vector pos, int id, int data);
}
