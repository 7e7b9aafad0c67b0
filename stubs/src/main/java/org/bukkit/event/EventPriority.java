// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event;

/** Handlers run from NORMAL to HIGHEST. */
public enum EventPriority {
    NORMAL, HIGHEST
}
