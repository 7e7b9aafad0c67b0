// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutTitle implements Packet<PacketListener> {

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }

    final EnumTitleAction a;
    final IChatBaseComponent b;

    public PacketPlayOutTitle(EnumTitleAction a, IChatBaseComponent b) {
        this.a = a;
        this.b = b;
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(EnumTitleAction.TIMES, null);
    }
}
