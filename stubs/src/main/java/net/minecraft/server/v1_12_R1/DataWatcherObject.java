// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class DataWatcherObject<T> {

    private final int a;

    public DataWatcherObject(int index, DataWatcherSerializer<T> serializer) {
        a = index;
    }

    public int a() {
        return a;
    }
}
