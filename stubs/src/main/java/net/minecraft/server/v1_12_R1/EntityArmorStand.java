// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

/** A packet-only armor stand (hologram lines). */
public class EntityArmorStand extends EntityLiving {

    public EntityArmorStand(WorldServer world) {
        super(null);
    }
}
