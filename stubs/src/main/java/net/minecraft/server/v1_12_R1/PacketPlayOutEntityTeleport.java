// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityTeleport implements Packet<PacketListener> {

    private final int a;
    private final double b;
    private final double c;
    private final double d;

    /**
     * Drops the real packet's yaw, pitch and on-ground flag.
     */
    public PacketPlayOutEntityTeleport(Entity entity) {
        a = entity.getId();
        b = entity.locX;
        c = entity.locY;
        d = entity.locZ;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityTeleport id=" + a + " to " + b + " " + c + " " + d;
    }
}
