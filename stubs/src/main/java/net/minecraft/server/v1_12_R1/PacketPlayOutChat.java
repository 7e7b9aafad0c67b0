// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutChat implements Packet<PacketListener> {

    final IChatBaseComponent a;
    final ChatMessageType b;

    public PacketPlayOutChat(IChatBaseComponent a, ChatMessageType b) {
        this.a = a;
        this.b = b;
    }
}
