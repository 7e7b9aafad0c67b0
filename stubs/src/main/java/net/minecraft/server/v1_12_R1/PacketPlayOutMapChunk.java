// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutMapChunk implements Packet<PacketListener> {

    private final Chunk a;

    public PacketPlayOutMapChunk(Chunk chunk, int sections) {
        a = chunk;
    }

    @Override
    public String toString() {
        return "PacketPlayOutMapChunk x=" + a.locX + " z=" + a.locZ;
    }
}
