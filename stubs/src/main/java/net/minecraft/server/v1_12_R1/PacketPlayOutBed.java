// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutBed implements Packet<PacketListener> {

    private final int a;
    private final BlockPosition b;

    public PacketPlayOutBed(EntityHuman human, BlockPosition position) {
        a = human.getId();
        b = position;
    }

    @Override
    public String toString() {
        return "PacketPlayOutBed id=" + a + " at " + b;
    }
}
