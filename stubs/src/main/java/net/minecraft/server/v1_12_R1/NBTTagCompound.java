// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {

    private final Map<String, Byte> bytes = new HashMap<>();

    public void setByte(String key, byte value) {
        bytes.put(key, value);
    }

    public byte getByte(String key) {
        return bytes.getOrDefault(key, (byte) 0);
    }
}
