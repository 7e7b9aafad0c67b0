// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutAnimation implements Packet<PacketListener> {

    private final int a;
    private final int b;

    public PacketPlayOutAnimation(Entity entity, int animation) {
        a = entity.getId();
        b = animation;
    }

    @Override
    public String toString() {
        return "PacketPlayOutAnimation id=" + a + " animation=" + b;
    }
}
