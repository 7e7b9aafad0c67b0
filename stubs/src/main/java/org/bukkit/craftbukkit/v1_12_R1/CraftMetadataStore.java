// Stand-in for CraftBukkit's metadata stores: the values plugins attach to an entity or block, by key.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.metadata.MetadataValue;

public final class CraftMetadataStore {
    private final Map<String, List<MetadataValue>> values = new ConcurrentHashMap<>();

    /** Replaces the value the same plugin set before under that key. */
    public synchronized void set(String key, MetadataValue value) {
        List<MetadataValue> list = values.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    public synchronized List<MetadataValue> get(String key) {
        List<MetadataValue> list = values.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized boolean has(String key) {
        List<MetadataValue> list = values.get(key);
        return list != null && !list.isEmpty();
    }
}
