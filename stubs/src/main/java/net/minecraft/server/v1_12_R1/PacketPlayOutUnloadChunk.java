// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutUnloadChunk implements Packet<PacketListener> {

    private final int a;
    private final int b;

    public PacketPlayOutUnloadChunk(int x, int z) {
        a = x;
        b = z;
    }

    @Override
    public String toString() {
        return "PacketPlayOutUnloadChunk x=" + a + " z=" + b;
    }
}
