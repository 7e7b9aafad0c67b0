// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUpdateSign implements Packet<PacketListener> {

    private final BlockPosition a;
    private final String[] b;

    public PacketPlayInUpdateSign(BlockPosition position, String[] lines) {
        a = position;
        b = lines;
    }

    public String[] b() {
        return b;
    }
}
