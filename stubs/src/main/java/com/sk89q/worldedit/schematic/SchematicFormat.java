// Stand-in for WorldEdit 6's com.sk89q.worldedit.schematic.SchematicFormat: reads MCEdit .schematic files.
package com.sk89q.worldedit.schematic;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.Vector;
import java.io.File;
import java.io.IOException;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class SchematicFormat {
    private static final SchematicFormat MCEDIT = new SchematicFormat();

    /** The format of a file; only the MCEdit format is known. */
    public static SchematicFormat getFormat(File file) {
        return MCEDIT;
    }

    /** Reads a gzipped NBT compound with Width, Height, Length, Blocks, Data and optional WEOffsetX/Y/Z. */
    public CuboidClipboard load(File file) throws IOException {
        CompoundBinaryTag tag = BinaryTagIO.unlimitedReader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
        int width = tag.getShort("Width"), height = tag.getShort("Height"), length = tag.getShort("Length");
        byte[] blocks = tag.getByteArray("Blocks"), data = tag.getByteArray("Data");
        int size = width * height * length;
        if (blocks.length < size || data.length < size) throw new IOException("Truncated schematic: " + file);
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) ids[i] = blocks[i] & 0xFF;
        Vector offset = new Vector(tag.getInt("WEOffsetX"), tag.getInt("WEOffsetY"), tag.getInt("WEOffsetZ"));
        return new CuboidClipboard(width, height, length, ids, data, offset);
    }
}
