/*
 * Bukkit custom event carrying one received plugin message: the player, the channel, the parsed
 * subchannel type, the raw bytes, a reader for the remaining data, and a server name. Like every
 * Bukkit event, it exposes one static HandlerList through both getHandlers and getHandlerList.
 */
package ro.Dorrevio.Utils;

import com.google.common.io.ByteArrayDataInput;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PluginMessageChannelEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    private Player player;
    private String channel;
    private Enums.PluginMessageType subChannel;
    private byte[] array;
    /**
     * This single reader is handed to every listener, so bytes read by one listener are already
     * consumed for the listeners that run after it.
     */
    private ByteArrayDataInput byteArrayDataInput;
    private String server;

    public PluginMessageChannelEvent(Player player, String channel, Enums.PluginMessageType subChannel, byte[] array,
                                     ByteArrayDataInput byteArrayDataInput, String server) {
        this.player = player;
        this.channel = channel;
        this.subChannel = subChannel;
        this.array = array;
        this.byteArrayDataInput = byteArrayDataInput;
        this.server = server;
    }

    public Player getPlayer() {
        return player;
    }

    public Enums.PluginMessageType getSubChannel() {
        return subChannel;
    }

    public String getChannel() {
        return channel;
    }

    public byte[] getArray() {
        return array;
    }

    public ByteArrayDataInput getByteArrayDataInput() {
        return byteArrayDataInput;
    }

    public String getServer() {
        return server;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up this static method by reflection to register listeners for the event.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

}
