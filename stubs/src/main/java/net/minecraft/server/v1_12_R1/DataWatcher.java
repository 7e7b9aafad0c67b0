// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {

    private final Map<Integer, Object> values = new TreeMap<>();

    public <T> void set(DataWatcherObject<T> key, T value) {
        values.put(key.a(), value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
