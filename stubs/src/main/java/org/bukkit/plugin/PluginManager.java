// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    boolean isPluginEnabled(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
