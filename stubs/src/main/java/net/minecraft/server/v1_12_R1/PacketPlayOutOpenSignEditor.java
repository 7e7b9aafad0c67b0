// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutOpenSignEditor implements Packet<PacketListener> {

    final BlockPosition a;

    public PacketPlayOutOpenSignEditor(BlockPosition position) {
        a = position;
    }

    @Override
    public String toString() {
        return "PacketPlayOutOpenSignEditor at " + a + " (answer with: sign <name> line1|line2|line3|line4)";
    }
}
