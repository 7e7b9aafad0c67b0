// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutNamedEntitySpawn implements Packet<PacketListener> {

    private final int a;
    private final String name;
    private final double x;
    private final double y;
    private final double z;

    /**
     * Keeps the name; the real packet sends UUID, angles, metadata.
     */
    public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
        a = human.getId();
        name = human.getProfile().getName();
        x = human.locX;
        y = human.locY;
        z = human.locZ;
    }

    @Override
    public String toString() {
        return "PacketPlayOutNamedEntitySpawn id=" + a + " name=" + name + " at " + x + " " + y + " " + z;
    }
}
