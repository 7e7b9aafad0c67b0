// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    Object value();

    int asInt();

    Plugin getOwningPlugin();
}
