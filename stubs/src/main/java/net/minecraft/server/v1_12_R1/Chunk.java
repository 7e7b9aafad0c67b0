// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class Chunk {

    public final int locX;
    public final int locZ;

    public Chunk(int x, int z) {
        locX = x;
        locZ = z;
    }
}
