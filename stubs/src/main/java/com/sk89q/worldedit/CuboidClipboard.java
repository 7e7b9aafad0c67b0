// Stand-in for WorldEdit 6's com.sk89q.worldedit.CuboidClipboard: a box of legacy block ids and data values.
package com.sk89q.worldedit;

public class CuboidClipboard {
    private final int width, height, length;
    private final int[] ids;
    private final byte[] data;
    private final Vector offset;

    /** ids and data are indexed (y * length + z) * width + x; offset goes from the paste point to the box's corner. */
    public CuboidClipboard(int width, int height, int length, int[] ids, byte[] data, Vector offset) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.ids = ids;
        this.data = data;
        this.offset = offset;
    }

    public void paste(EditSession editSession, Vector newOrigin, boolean noAir) {
        Vector corner = newOrigin.add(offset);
        for (int y = 0; y < height; y++)
            for (int z = 0; z < length; z++)
                for (int x = 0; x < width; x++) {
                    int i = (y * length + z) * width + x;
                    if (noAir && ids[i] == 0) continue;
                    editSession.setBlock(corner.add(x, y, z), ids[i], data[i] & 0xF);
                }
    }
}
