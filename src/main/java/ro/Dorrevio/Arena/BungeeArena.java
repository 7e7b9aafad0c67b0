/*
 * Represents an arena hosted on another server of the network and decides whether a player may be
 * sent to it. Type, enabled flag and server name are fixed at construction, while status and
 * player count come from the database on every call. join checks reachability, game state, free
 * slots and party rules in turn, then tells party members to follow and hands the player to
 * BungeeServer.joinArena or to a local arena of the same name.
 */
package ro.Dorrevio.Arena;

import java.util.ArrayList;

import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;

public class BungeeArena {
	
	private Main plugin;
	private String name;
	private Enums.ArenaType arenaType;
	private boolean isEnabled;
	private String server;

	
	/**
	 * The load flag only decides whether a console line announces the arena; it changes no state.
	 */
	public BungeeArena(Main plugin, String name, String server, Enums.ArenaType arenaType, boolean isEnabled, boolean load){
		this.plugin = plugin;
		this.name = name;
		this.arenaType = arenaType;
		this.isEnabled = isEnabled;
		this.server = server;

		if(load)
			plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §aArena§e " + this.name + " §ahas been successfully added from server §e" + this.server + "§a.".replaceAll("&", "§"));
	}
	
	public String getServer(){
		return this.server;
	}
	
	/**
	 * Returns null when no server name was given or the name is missing from the plugin's server
	 * map.
	 */
	public BungeeServer getBungeeServer(){
		if(this.server != null && plugin.getBungeeServers().containsKey(this.server))
			return plugin.getBungeeServers().get(this.server);
		return null;
	}
	
	public Enums.ArenaType getType(){
		return this.arenaType;
	}
	
	public boolean isEnabled(){
		return this.isEnabled;
	}

	public String getName(){
		return this.name;
	}
	
	public Enums.ArenaStatus getStatus(){
		return plugin.getDataBase().getArenaStatus(name);
	}
	
	/**
	 * A null status counts as in game, so an arena with no status in the database can never be
	 * joined.
	 */
	public boolean isInGame(){
		Enums.ArenaStatus arenaStatus = getStatus();
		if(arenaStatus == null)
			return true;
		if(arenaStatus == Enums.ArenaStatus.in_game || arenaStatus == Enums.ArenaStatus.restarting)
			return true;
		return false;
	}
	
	public int getPlayersCount(){
			return plugin.getDataBase().getArenaPlayersCount(this.name);
	}
	
	public int getMaxPlayers(){
		return this.arenaType.getMaxPlayers();
	}
	
	/**
	 * Returns true once the player is handed on. Failure messages go out only when neither
	 * randomArena nor joinWithParty is set, so callers that try several arenas stay silent.
	 */
	public boolean join(Player player, boolean joinWithParty, boolean randomArena){
		if(getBungeeServer() == null || !getBungeeServer().isOnline() || !this.isEnabled){
			if(!randomArena && !joinWithParty)
				player.sendMessage(plugin.getMessages().NO_ARENA_FOUND);
			return false;
		}	
		if(isInGame()){
			if(!randomArena && !joinWithParty)
				player.sendMessage(plugin.getMessages().ARENA_IS_IN_GAME);
			return false;
		}else {
			int playersCount = getPlayersCount();
			if(playersCount >= getMaxPlayers()){
				if(!randomArena && !joinWithParty)
					player.sendMessage(plugin.getMessages().ARENA_IS_FULL);
				return false;
			}else {
				if(plugin.getPlayers().get(player).hasParty() && !joinWithParty){
					if(!String.valueOf(plugin.getPlayers().get(player).getParty().getLeader()).equalsIgnoreCase(player.getName())){	
						if(!randomArena && !joinWithParty)
							player.sendMessage(plugin.getMessages().YOU_ARE_NOT_PARTY_LEADER);
						return false;
					}else {
						Party party = plugin.getPlayers().get(player).getParty();
						ArrayList<String> groupMembers = (ArrayList<String>) party.getMembers();
						// With max 12 and 11 present there is one free slot; a party of two needs
						// 2, so it is refused and %players% shows 1. Parties of more than two also
						// count plugin.marjaDeEroare.
						if(groupMembers.size() + (groupMembers.size() > 2 ? plugin.marjaDeEroare: 0) > getMaxPlayers() - playersCount){
							if(!randomArena && !joinWithParty)
								player.sendMessage(plugin.getMessages().PARTY_IS_TOO_BIG.replace("%players%", groupMembers.size() + (groupMembers.size() > 2 ? plugin.marjaDeEroare: 0) - (getMaxPlayers() - playersCount) + ""));
							return false;
						}else {

							for(String member : groupMembers){
								if(member.equalsIgnoreCase(player.getName()))
									continue;
								plugin.getBungeeCordManager().sendMessageChannel(player, "ForwardToPlayer", member, Enums.ForwardToPlayerAction.track_to_arena.toString() + ":" + player.getName() + ":" + getName() + ":" + getServer() + ":" + getType().toString() + ":" + isEnabled() + ":" + randomArena);
							}
						}	
					}
				}
				// When following a party leader, the player first leaves the current arena; if an
				// arena of this name is in the local map, the player joins it directly instead of
				// being transferred.
				if(joinWithParty && plugin.getPlayers().get(player).getArena() != null){
					plugin.getPlayers().get(player).getArena().quit(player, joinWithParty);
					if(plugin.getArenas().containsKey(this.getName())){
						plugin.getArenas().get(getName()).addPlayer(player, joinWithParty, randomArena);
						return true;
					}
				}
				this.getBungeeServer().joinArena(player, this);
				return true;
			}	
		}
	}
}
