/*
 * Holds a remote server's address, probes whether it accepts connections and transfers players to
 * it.
 */
package ro.Dorrevio.Arena;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class BungeeServer {

	Main plugin;
	
	String name; 
	private String IP;
	private int port;
	
	public BungeeServer(Main plugin, String name, String IP, int port){
		this.plugin = plugin;
		this.name = name;
		this.IP = IP;
		this.port = port;
	}
	
	/**
	 * Any connection failure, including a timeout after 20 ms, yields false.
	 */
	public boolean isOnline(){
		try (Socket socket = new Socket()) {
			socket.setSoTimeout(20);
			socket.connect(new InetSocketAddress(IP, port), 20);
			return true;
		}catch(Exception e){
		}
		return false;
	}
	
	public void joinArena(Player player, BungeeArena arena){
		// The joined arena is written to the database before the player is sent to the arena's
		// server.
		plugin.getDataBase().set(Enums.mySQLDate.joinedArena, arena.getName(), player);	
		plugin.getUtils().sendServer(player, arena.getServer());
	}
}
