// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutGameStateChange implements Packet<PacketListener> {

    private final int a;
    private final float b;

    public PacketPlayOutGameStateChange(int a, float b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "PacketPlayOutGameStateChange reason=" + a + " value=" + b;
    }
}
