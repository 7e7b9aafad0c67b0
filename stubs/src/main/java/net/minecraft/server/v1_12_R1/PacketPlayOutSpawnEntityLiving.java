// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutSpawnEntityLiving implements Packet<PacketListener> {

    private final int a;
    private final String name;
    private final String kind;
    private final double x;
    private final double y;
    private final double z;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        a = entity.getId();
        kind = entity.getClass().getSimpleName();
        // The real packet carries no name field; the name travels in metadata.
        name = entity.getCustomNameVisible() ? entity.getCustomName() : "";
        x = entity.locX;
        y = entity.locY;
        z = entity.locZ;
    }

    @Override
    public String toString() {
        return "PacketPlayOutSpawnEntityLiving id=" + a + " " + kind + " '" + name + "' at " + x + " " + y + " " + z;
    }
}
