// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public final class PluginMessageListenerRegistration {

    private final Plugin plugin;
    private final String channel;
    private final PluginMessageListener listener;

    /**
     * Takes no Messenger, unlike Bukkit's, and offers no isValid check.
     */
    public PluginMessageListenerRegistration(Plugin plugin, String channel, PluginMessageListener listener) {
        this.plugin = plugin;
        this.channel = channel;
        this.listener = listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public String getChannel() {
        return channel;
    }

    public PluginMessageListener getListener() {
        return listener;
    }
}
