// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Plugin owner;
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    /** Numbers as int, text parsed, anything else 0. */
    @Override
    public int asInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Only strings are parsed here; Bukkit's conversion also tries to parse the toString text
        // of other objects.
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Plugin getOwningPlugin() {
        return owner;
    }
}
