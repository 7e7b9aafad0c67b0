// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.plugin;

public interface PluginLoader {

    void disablePlugin(Plugin plugin);
}
