// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityStatus implements Packet<PacketListener> {

    private final int a;
    private final byte b;

    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        a = entity.getId();
        b = status;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityStatus id=" + a + " status=" + b;
    }
}
