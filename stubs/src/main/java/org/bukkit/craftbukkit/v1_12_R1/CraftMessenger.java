// Stand-in for the server's plugin channel registry (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;

public class CraftMessenger implements Messenger {

    private final List<PluginMessageListenerRegistration> incoming = new CopyOnWriteArrayList<>();
    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Bukkit throws for an over-long channel name; this stub accepts any.
        outgoing.add(plugin.getName() + "\0" + channel);
    }

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel,
            PluginMessageListener listener) {
        PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(plugin, channel, listener);
        incoming.add(registration);
        return registration;
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + "\0" + channel);
    }

    public void unregister(Plugin plugin) {
        incoming.removeIf(r -> r.getPlugin() == plugin);
        outgoing.removeIf(key -> key.startsWith(plugin.getName() + "\0"));
    }

    /** Hands a message that reached the server through a player's connection to the channel's listeners. */
    public void dispatchIncomingMessage(Player player, String channel, byte[] message) {
        for (PluginMessageListenerRegistration r : incoming) {
            if (r.getChannel().equals(channel) && r.getPlugin().isEnabled()) {
                // An exception thrown here stops the loop; Bukkit logs it and moves on.
                r.getListener().onPluginMessageReceived(channel, player, message);
            }
        }
    }
}
