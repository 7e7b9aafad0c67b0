// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityHeadRotation implements Packet<PacketListener> {

    private final int a;
    private final byte b;

    public PacketPlayOutEntityHeadRotation(Entity entity, byte angle) {
        a = entity.getId();
        b = angle;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityHeadRotation id=" + a + " yaw=" + b * 360 / 256;
    }
}
