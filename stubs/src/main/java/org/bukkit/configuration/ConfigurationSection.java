// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values by dotted path ("a.b.c"); a missing value falls back to the root's defaults. */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean isSet(String path);

    Object get(String path);

    void set(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<?> getList(String path);

    List<String> getStringList(String path);
}
