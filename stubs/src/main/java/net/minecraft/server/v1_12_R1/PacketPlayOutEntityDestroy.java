// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet<PacketListener> {

    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) {
        a = ids;
    }

    @Override
    public String toString() {
        return "PacketPlayOutEntityDestroy ids=" + Arrays.toString(a);
    }
}
