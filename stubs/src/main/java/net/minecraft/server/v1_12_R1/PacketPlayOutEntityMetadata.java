// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityMetadata implements Packet<PacketListener> {

    private final int a;
    private final String b;

    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        a = id;
        b = watcher.toString();
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityMetadata id=" + a + " " + b;
    }
}
