/*
 * Connects the plugin to the BungeeCord plugin channel in both directions. Each incoming message
 * on that channel becomes a PluginMessageChannelEvent fired on the local server, and the send
 * methods encode subchannel requests that go out through a given player. requestData and
 * onPluginMessageReceived share the servers map: a request stores its coord under the server name,
 * and the matching ServerIP reply looks it up again to attach it to the event.
 */
package ro.Dorrevio.Utils;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums.PluginMessageType;

public class BungeeManager implements PluginMessageListener {
	
	/**
	 * Keyed by the text before the first comma of a coord and holding the whole coord. A second
	 * request for the same name replaces the first.
	 */
	private HashMap<String, String> servers = new HashMap<>();
	
	private Main plugin;
	
	@Override
	public void onPluginMessageReceived(String channel,Player player, byte[] message) {
		try {
			if(!channel.equals("BungeeCord")) return;
			ByteArrayDataInput in = ByteStreams.newDataInput(message);
			// The subchannel name is turned into a PluginMessageType further down. A name with no
			// such constant throws, is caught and printed, and fires no event.
			String type = in.readUTF();
			// A ServerIP reply names its server right after the subchannel; it is labelled with the
			// coord that requestData asked for under that name. Other messages carry no server.
			String server = null;
			// writeUTF puts a two-byte length before the text, so after "ServerIP" (8 bytes) the
			// server name starts at byte 10. This offset only holds while each subchannel
			// character takes one byte.
			if(type.equals("ServerIP")) server = servers.get(ByteStreams.newDataInput(message, 2 + type.length()).readUTF());
			plugin.getServer().getPluginManager().callEvent(new PluginMessageChannelEvent(player, channel, PluginMessageType.valueOf(type), message,in, server));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public BungeeManager(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getMessenger().registerIncomingPluginChannel(plugin, "BungeeCord", this);
	}

	public void requestData(Player player, String coord){
		// The counter goes up on every request, repeats included.
		plugin.setVerifiedServers(plugin.getVerifiedServers()+1);
		servers.put(coord.split(",")[0], coord);
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF("ServerIP");
		out.writeUTF(coord.split(",")[0]);
		player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
	}
	public void sendMessage(Player player, String name, String message){
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF("Message");
		out.writeUTF(name);
		out.writeUTF(message);
		player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
	}
	public void sendMessageChannel(Player player,String messageChannel, String...args){
		// This branch needs at least two args. With fewer it throws inside the try, and the error
		// is only printed.
		if(messageChannel.equalsIgnoreCase("ForwardToPlayer")){
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				    DataOutputStream out = new DataOutputStream(bytes);

				    out.writeUTF("ForwardToPlayer");   // So BungeeCord knows to forward it
				    out.writeUTF(args[0]);
				    out.writeUTF("ForwardToPlayer");  // Our channel name
				    out.writeUTF(args[1]);

				    ByteArrayOutputStream msgbytes = new ByteArrayOutputStream();

				    out.writeShort(msgbytes.toByteArray().length);
				    out.write(msgbytes.toByteArray());

				    player.sendPluginMessage(plugin, "BungeeCord", bytes.toByteArray());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			out.writeUTF(messageChannel);
			for(String value : args) out.writeUTF(value);
			player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
		}
	}
}
