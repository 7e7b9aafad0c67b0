// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityEquipment implements Packet<PacketListener> {

    private final int a;
    private final EnumItemSlot b;
    private final ItemStack c;

    public PacketPlayOutEntityEquipment(int id, EnumItemSlot slot, ItemStack item) {
        a = id;
        b = slot;
        c = item;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityEquipment id=" + a + " " + b + " " + c;
    }
}
