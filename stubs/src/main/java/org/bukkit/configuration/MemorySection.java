// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/** A section kept in a LinkedHashMap (key order is file order); nested maps are sections. */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    /** The root section: only FileConfiguration calls this. */
    protected MemorySection() {
        this.root = (FileConfiguration) this;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Only this section's own keys are listed; Bukkit also adds the default section's keys
        // when the root has copyDefaults on.
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection) {
                ((MemorySection) value).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        return getOwn(path) != null;
    }

    @Override
    public Object get(String path) {
        // An empty path is looked up as a plain key here, while Bukkit's get returns the section
        // itself for it.
        Object value = getOwn(path);
        if (value == null && root.getDefaults() != null && root.getDefaults() != root) {
            value = root.getDefaults().get(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value;
    }

    private Object getOwn(String path) {
        MemorySection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.map.get(keys[i]);
            if (!(next instanceof MemorySection)) {
                return null;
            }
            section = (MemorySection) next;
        }
        return section.map.get(keys[keys.length - 1]);
    }

    /** A null value removes the path; a Map becomes a section. */
    @Override
    public void set(String path, Object value) {
        // Bukkit's set throws IllegalArgumentException for an empty path; this stub has no such
        // check.
        MemorySection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.map.get(keys[i]);
            if (!(next instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                next = new MemorySection(section, keys[i]);
                section.map.put(keys[i], next);
            }
            section = (MemorySection) next;
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            // Bukkit's set stores a Map value unchanged; this stub turns it into a nested section.
            MemorySection child = new MemorySection(section, key);
            ((Map<?, ?>) value).forEach((k, v) -> child.set(String.valueOf(k), v));
            section.map.put(key, child);
        } else {
            section.map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        // Numeric text such as "5" also counts in this stub; Bukkit's getInt reads only Number
        // values and returns the default for anything else.
        Number n = number(get(path));
        return n == null ? 0 : n.intValue();
    }

    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** A new ArrayList of the list's plain values as text; empty when there is no list. */
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    result.add(o.toString());
                }
            }
        }
        return result;
    }

    /** The section as plain nested maps, for writing out. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return out;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }
}
