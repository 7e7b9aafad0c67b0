// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayInUseEntity implements Packet<PacketListener> {

    public enum EnumEntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    private final int a;
    private final EnumEntityUseAction action;

    public PacketPlayInUseEntity(int id, EnumEntityUseAction action) {
        a = id;
        this.action = action;
    }
}
