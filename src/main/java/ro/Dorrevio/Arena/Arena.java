/*
 * Holds one build-battle arena loaded from the "arenas" configuration and runs its lifecycle.
 * Players enter through addPlayer and leave through removePlayer and quit. setStatus moves the
 * arena between waiting, starting, in_game and restarting, cancelling whichever countdown task is
 * live and creating the one for the new state. The player list, the plots keyed by their
 * configuration index and the per-player PlayerData kept by the plugin are the state every game
 * method reads and changes. For GuessTheBuild, generateNewBuilder, BuilderChoseTheme and
 * addIndication run a round, and in bungee arena mode player and status changes are mirrored to
 * the database on asynchronous tasks.
 */
package ro.Dorrevio.Arena;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitScheduler;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Tasks.GamePlayingTask;
import ro.Dorrevio.Tasks.GameRestartingTask;
import ro.Dorrevio.Tasks.GameStartingTask;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Scoreboard;

public class Arena {
	private Main plugin;
	private String name;
	private Location WaitingSpawn;
	private Enums.ArenaType Type;
	private int MinPlayers, MaxPlayers;
	private String theme;
	private ArrayList<Player> Players;
	/**
	 * Plots keyed by the integer key under the arena's Plots section in the configuration;
	 * GuessTheBuild rounds and createTeams both look plots up by these keys, so the keys must
	 * cover the indexes they use.
	 */
	private HashMap<Integer, Plot> Plots;
	private Enums.ArenaStatus status;
	private Player winner1,winner2,builder;
	/**
	 * Ten-slot ranking filled by sortTop, best score first; isWinner and isInTop3 read it for
	 * GuessTheBuild.
	 */
	private PlayerData[] top;
	private Enums.CurrentEvent currentEvent;
	private GameStartingTask GameStarting;
	private GamePlayingTask GamePlaying;
	private GameRestartingTask GameRestarting;
	/**
	 * Five theme slots: generateThemes fills them from index 0 and setTheme() tallies votes over
	 * all five.
	 */
	private String[] VoteThemes;
	/**
	 * Players who have already built in this GuessTheBuild game; getNewBuilder never returns one
	 * of them, and quit uses it to tell whether a leaving player still had a round to play.
	 */
	private ArrayList<Player> BlackListBuilders;
	/**
	 * Four lists of themes already offered, indexed like the plugin's theme lists: index 0 for
	 * Solo and Teams, 1 to 3 for the GuessTheBuild picks.
	 */
	private ArrayList<List<String>> BlackListThemes;
	/**
	 * The hint shown to guessers: the theme with unrevealed letters as underscores and spaces
	 * kept, e.g. "_i_ _____" for "big house".
	 */
	private String indicationTheme;
	private ArrayList<SpawnEntity> NPCs;
	private boolean votingFromSuperVote;
	private Plot currentPlot;
	/**
	 * Ranked plots read by isWinner and isInTop3 for Solo and Teams; only setTop3 replaces it,
	 * while the getTop3() method computes a ranking without storing it here.
	 */
	private Plot[] top3;

	@SuppressWarnings("deprecation")
	public Arena(Main plugin, String name) {
		// A bungee lobby server hosts no games, so the constructor returns at once and leaves
		// every field unset.
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) return;
		try {
			this.plugin = plugin;
			setPlots(new HashMap<Integer, Plot>());
			setName(name);
			// Every setting is read from "arenas.<name>.<key>"; any missing or malformed value
			// throws and lands in the catch below.
			FileConfiguration arenas = plugin.getFilesManager().getFileConfiguration("arenas");		
			setWaitingSpawn(plugin.getUtils().stringToLocation(arenas.getString("arenas." + getName() + ".WaitingSpawn")));
			setType(Enums.ArenaType.valueOf(arenas.getString("arenas." + getName() + ".Type")));		
			setMinPlayers(arenas.getInt("arenas." + getName() + ".MinPlayers"));
			// The maximum comes from the arena type, not from the configuration, unlike the
			// minimum.
			setMaxPlayers(getType().getMaxPlayers());
			setPlayers(new ArrayList<Player>());
			setTheme(null);
			setWinner1(null);
			setWinner2(null);
			setBuilder(null);
			setTop(new PlayerData[10]);
			// GuessTheBuild starts each game in Starts_In, the other types in in_game; restart
			// repeats this same choice.
			if(getType().equals(Enums.ArenaType.Solo) || getType().equals(Enums.ArenaType.Teams)) setCurrentEvent(Enums.CurrentEvent.in_game);
			else if(getType().equals(Enums.ArenaType.GuessTheBuild)) setCurrentEvent(Enums.CurrentEvent.Starts_In);
			setGameStarting(null);
			setGamePlaying(null);
			setGameRestarting(null);
			setVoteThemes(new String[5]);
			setBlackListBuilders(new ArrayList<Player>());
			setBlackListThemes(new ArrayList<List<String>>());
			// Four lists, so generateThemes can index 0 for Solo and Teams and 1 to 3 for
			// GuessTheBuild.
			getBlackListThemes().add(new ArrayList<String>());
			getBlackListThemes().add(new ArrayList<String>());
			getBlackListThemes().add(new ArrayList<String>());
			getBlackListThemes().add(new ArrayList<String>());
			setIndicationTheme("");
			setNPCs(new ArrayList<SpawnEntity>());
			setVotingFromSuperVote(false);
			setCurrentPlot(null);
			top3 = new Plot[3];

			// Creature spawning is turned off in the world of the waiting spawn, which the plots
			// share.
			plugin.getUtils().setSpawnLimitsTo0(getWaitingSpawn().getWorld());

			// Each configuration key becomes the plot's map key and its index, so a key that is
			// not an integer aborts loading.
			for(String index : arenas.getConfigurationSection("arenas." + getName() + ".Plots").getKeys(false)) {
				getPlots().put(Integer.parseInt(index), new Plot(
						plugin, plugin.getUtils().stringToLocation(arenas.getString("arenas." + getName() + ".Plots." + index + ".FloorChanger")), 
						plugin.getUtils().stringToLocation(arenas.getString("arenas." + getName() + ".Plots." + index + ".RegionFirstPosition")), 
						plugin.getUtils().stringToLocation(arenas.getString("arenas." + getName() + ".Plots." + index + ".RegionSecondPosition")), this, Integer.parseInt(index)));
			}			

			// The status is set only after all plots exist, and it creates no task for waiting.
			setStatus(Enums.ArenaStatus.waiting);
			// The arena is registered with the plugin only once loading has succeeded; failures go
			// to the failed list instead.
			plugin.getArenas().put(getName(), this);			
			plugin.getServer().getConsoleSender().sendMessage("&7[BuildBattle] Arena &f".replaceAll("&", "§")+getName()+" &7loaded successfuly!".replaceAll("&", "§"));	
		
			// On a bungee arena server the arena, its enabled flag and its server are written to
			// the database off the main thread.
			if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
				new BukkitRunnable(){				
					public void run() {
						plugin.getDataBase().addArena(Arena.this);
						plugin.getDataBase().setArenaEnabled(getName(), true);
						plugin.getDataBase().setServer(getName(), plugin.getThisServer());
					}				
				}.runTaskAsynchronously(plugin);
			}
		}catch(Exception e) {
			// The name is taken from the parameter, since loading may fail before anything else is
			// stored.
			plugin.getServer().getConsoleSender().sendMessage("&7[BedWars] &cArena ".replaceAll("&", "§")+name+" failed to load successfully!".replaceAll("&", "§"));	
			plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Error: " + e.toString());
			plugin.getFailedArenas().add(getName());
		}
	}

	@SuppressWarnings("deprecation")
	public boolean addPlayer(Player player, boolean fromParty, boolean randomJoin) {
		// In each rejection branch the message is sent only to a direct join, while the return
		// false that follows the if on the same line runs every time. In bungee mode none of these
		// checks apply.
		if(getPlayers().size() >= getMaxPlayers() && !plugin.isBungee()) {
			if(!randomJoin && !fromParty) player.sendMessage(plugin.getMessages().ARENA_IS_FULL); return false;
		}else if(plugin.getPlayers().get(player).getArena() != null && !plugin.isBungee()) {
			if(!randomJoin && !fromParty) player.sendMessage(plugin.getMessages().ALREADY_IN_ARENA); return false;
		}else if((getStatus().equals(Enums.ArenaStatus.in_game) || getStatus().equals(Enums.ArenaStatus.restarting)) && !plugin.isBungee()) {
			if(!randomJoin && !fromParty) player.sendMessage(plugin.getMessages().ARENA_IS_IN_GAME); return false;
		}else if(!plugin.isBungee() && plugin.getPlayers().get(player).hasParty() && !fromParty) {
			if(plugin.getPlayers().get(player).getParty().getLeader() != player) {
				if(!randomJoin && !fromParty) player.sendMessage(plugin.getMessages().YOU_ARE_NOT_PARTY_LEADER); return false;
			}else {
				ro.Dorrevio.Party.MultiArenaParty party = (ro.Dorrevio.Party.MultiArenaParty) plugin.getPlayers().get(player).getParty();
				// A party of more than two counts as its size plus plugin.marjaDeEroare; the total
				// must fit in the free slots, and the shortfall is reported in %players%.
				if(party.getMembers().size() + (party.getMembers().size() > 2 ? plugin.marjaDeEroare : 0) > getMaxPlayers() - getPlayers().size()) {
					if(!randomJoin && !fromParty) player.sendMessage(plugin.getMessages().PARTY_IS_TOO_BIG.replace("%players%", String.valueOf((
							(party.getMembers().size() + (party.getMembers().size() > 2 ? plugin.marjaDeEroare : 0)) - (getMaxPlayers() - getPlayers().size())
					)))); return false;
				}
				for(Player member : party.getMembers().values()) {
					if(member.equals(player)) continue;
					// Members still in another arena are removed from it immediately, without the
					// three-second wait, before being added here.
					if(plugin.getPlayers().get(member).getArena() != null && !plugin.getPlayers().get(member).getArena().getName().equalsIgnoreCase(getName())) {
						plugin.getPlayers().get(member).getArena().removePlayer(member, false, true);
					}
					// Each member joins recursively with fromParty true; the leader then carries
					// on below and is added last.
					addPlayer(member, true, false);
				}
			}
		}

		PlayerData pD = plugin.getPlayers().get(player);
		if(!plugin.isBungee()) {
			// Any inventory saved earlier is replaced so that only the current items are kept for
			// quit to restore.
			if(!pD.getInventory().isEmpty()) pD.setInventory(new HashMap<Integer,ItemStack>());
			// Slots 0 to 40 cover the player inventory including armour and off-hand; the cursor
			// item is stored in its own recorded slot.
			for(int i=0;i<=40;i++) {
				if(player.getInventory().getItem(i) != null) {
					pD.getInventory().put(i, player.getInventory().getItem(i));
				}
			}
			if(pD.getItemOnCursor() != null) pD.getInventory().put(pD.getItemOnCursorSlot(), pD.getItemOnCursor());					
		}
		if(getName().equalsIgnoreCase("test") && fromParty) player.sendMessage("ai intrat in arena test");
		player.getInventory().clear();
		player.getInventory().setItem(8, plugin.getItems()[0].getItem());
		player.teleport(getWaitingSpawn());
		player.setExp(1f);
		player.setLevel(0);
		player.setFoodLevel(20);
		player.setHealth(20);
		// Game mode and visibility change 20 ticks later. By then the player is in the list, so
		// arena players see each other and everyone outside stays hidden both ways.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.setGameMode(GameMode.ADVENTURE);
				player.setAllowFlight(false);
				player.setFlying(false);
				for(Player online : plugin.getServer().getOnlinePlayers()) {
					if(!getPlayers().contains(online) && online != player) {
						online.hidePlayer(player);
						player.hidePlayer(online);
					}else if(getPlayers().contains(online)) {
						online.showPlayer(player);
						player.showPlayer(online);
					}
				}
			}
		}, 20);


		// The player joins the list before the messages and the minimum check below, so the count
		// they use includes this player.
		getPlayers().add(player);
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			new BukkitRunnable(){				
				@Override
				public void run() {
					plugin.getDataBase().updateArenaPlayers(Arena.this);
				}				
			}.runTaskAsynchronously(plugin);
		}
		pD.setArena(this);
		pD.setReseted(false);

		if(!plugin.isBungee()) plugin.getUtils().updateLobbyNPCs(getType());

		// GuessTheBuild players all start on plot key 0.
		if(getType().equals(Enums.ArenaType.GuessTheBuild)) pD.setPlot(getPlots().get(0));

		// A scoreboard is created on the next tick only if the player has none yet.
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena && plugin.getPlayers().get(player).getScoreboard() == null) {
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
				plugin.getPlayers().get(player).setScoreboard(new Scoreboard(player, plugin, (getType().equals(Enums.ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild")));
			}, 0);
		}

		for(Player arenaPlayer : getPlayers()) {
			arenaPlayer.sendMessage(plugin.getMessages().PLAYER_JOIN.replaceAll("%player%", player.getName()).replaceAll("%onlinePlayers%", 
					String.valueOf(getPlayers().size())).replaceAll("%maxPlayers%", String.valueOf(getMaxPlayers())
					));
			// Each arena player's scoreboard is refreshed on the next tick with the waiting
			// layout, Teams using the double one.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
				plugin.getPlayers().get(arenaPlayer).getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get(getType().equals(Enums.ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild"));
			}, 0);
		}
		// Reaching the minimum while waiting switches to starting, and setStatus creates the start
		// countdown task.
		if(getStatus().equals(Enums.ArenaStatus.waiting)) {
			if(getPlayers().size() >= getMinPlayers()) {			
				setStatus(Enums.ArenaStatus.starting);			
			}
		}

		if(!plugin.isBungee()) {
			// Lobby NPCs and leaderboards are removed for the joining player; any exception here
			// is ignored so the join still succeeds.
			try {
				plugin.getUtils().removeNPCsJoin(player);
			}catch(Exception e) {

			}
		}
		if(!plugin.isBungee()) {
			try {
				plugin.getUtils().removeLeaderBoard(player);
			}catch(Exception e) {

			}
		}
		return true;
	}
	/**
	 * With wait3Seconds the first call starts a leave countdown and a second call during it
	 * cancels the leave; without it the player quits at once.
	 */
	public void removePlayer(Player player, boolean wait3Seconds, boolean fromParty) {
		if(getStatus().equals(Enums.ArenaStatus.restarting)) {}
		if(wait3Seconds) {
			// The first click gets "ClickMessage" and a click while the countdown runs gets
			// "ClickAgainMessage".
			for(String s: plugin.getMessages().getMessagesList().get((plugin.getPlayers().get(player).getCooldownLeaveTask() == null ? "ClickMessage" : "ClickAgainMessage"))) {
				player.sendMessage(s);
			}
			if(plugin.getPlayers().get(player).getCooldownLeaveTask() == null) {
				// The timer runs every 20 ticks and subtracts one from the leave cooldown; with
				// the cooldown at 3 it calls quit on its third run, about three seconds after the
				// click.
				plugin.getPlayers().get(player).setCooldownLeaveTask(new BukkitRunnable() {

					@Override
					public void run() {
						plugin.getPlayers().get(player).setLeaveCooldown(plugin.getPlayers().get(player).getLeaveCooldown() - 1);
						if(plugin.getPlayers().get(player).getLeaveCooldown() <= 0) quit(player, fromParty);
					}			
				}.runTaskTimer(plugin, 20, 20));
			}
			else {
				plugin.getPlayers().get(player).getCooldownLeaveTask().cancel();
				plugin.getPlayers().get(player).setCooldownLeaveTask(null);
				// Cancelling restores the cooldown to 3 so the next click starts a full countdown.
				plugin.getPlayers().get(player).setLeaveCooldown(3);
			}
			return;
		}
		quit(player, fromParty);
	}
	public void quit(Player player, boolean fromParty) {//functia care e apelata cand jucatorul paraseste arena
		// A pending leave countdown is cancelled so it cannot call quit a second time.
		if(plugin.getPlayers().get(player).getCooldownLeaveTask() != null) { //daca jucatorul are cooldown de leave il anulam
			plugin.getPlayers().get(player).getCooldownLeaveTask().cancel();
			plugin.getPlayers().get(player).setCooldownLeaveTask(null);
		}
		plugin.getPlayers().get(player).setLeaveCooldown(3);
		if(!plugin.isBungee()) {
			// Restores the items addPlayer saved into each recorded slot.
			for(Integer i : plugin.getPlayers().get(player).getInventory().keySet()) {
				player.getInventory().setItem(i, plugin.getPlayers().get(player).getInventory().get(i));
			}
		}		
		// The player leaves the list before the counts in the messages and restart checks below
		// are taken.
		getPlayers().remove(player); //player scos din array-listul Players
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			new BukkitRunnable(){				
				@Override
				public void run() {
					plugin.getDataBase().updateArenaPlayers(Arena.this);
				}				
			}.runTaskAsynchronously(plugin);
		}
		if(!plugin.isBungee()) {
			new BukkitRunnable() {
				@Override
				public void run() {
					// Lobby NPCs and leads come back 20 ticks later, and only if the player is
					// still online.
					if(player.isOnline()) {
						plugin.getUtils().addNPCsJoin(player);
						plugin.getUtils().addLeads(player);
					}
				}				
			}.runTaskLater(plugin, 20);
		}

		if(getStatus().equals(Enums.ArenaStatus.restarting) && plugin.getPlayers().get(player).getVictoryDance() != null && plugin.getPlayers().get(player).getVictoryDance().isInitialized()) plugin.getPlayers().get(player).getVictoryDance().remove(); 

		plugin.getPlayers().get(player).setArena(null); //ii setam jucatorului arena la null ca sa stie ca nu mai este in arena			

		if(!plugin.isBungee()) plugin.getUtils().updateLobbyNPCs(getType());

		// Before the game, the remaining players are told and their waiting scoreboards refreshed;
		// this path never sends the status back from starting to waiting.
		if(getStatus() == Enums.ArenaStatus.waiting || getStatus() == Enums.ArenaStatus.starting) { //daca statusul este waiting sau starting
			if(!fromParty) for(Player arenaPlayer : getPlayers()) {//pentru fiecare jucator in arena
				arenaPlayer.sendMessage(plugin.getMessages().PLAYER_QUIT.replaceAll("%player%", player.getName()).replaceAll("%onlinePlayers%", 
						String.valueOf(getPlayers().size())).replaceAll("%maxPlayers%", String.valueOf(getMaxPlayers())
						));
			}

			for(Player arenaPlayer : getPlayers()) {
				plugin.getPlayers().get(arenaPlayer).getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get(
						getType().equals(Enums.ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild"));
			}						
		}else if(getStatus() == Enums.ArenaStatus.in_game) { //daca statusul este inGame
			// In game, the player is removed as a viewer from NPCs and floor-changer name
			// displays.
			for(SpawnEntity sE : getNPCs()) {
				if(sE.getPlayers().contains(player) && sE.isNPC()) sE.remove(player);
			}
			for(Plot p : getPlots().values()) {
				if(p.getFloorChangerName() != null && p.getFloorChangerName().players.contains(player)) {
					p.getFloorChangerName().removeFrom(player);
					p.getFloorChangerName().players.remove(player);
				}
			}
			if(getType() == Enums.ArenaType.GuessTheBuild) {
				// A GuessTheBuild player who never built lowers the round count by one, since that
				// round can no longer be played.
				if(!getBlackListBuilders().contains(player)) getGamePlaying().setRounds(getGamePlaying().getRounds() - 1);
				// If the current builder leaves during a round, everyone sees the theme, or the
				// second vote theme if none was chosen. The round ends in Next_Round with time
				// from countdown 5, and the builder's plot is reset.
				if(player.equals(getBuilder()) && getCurrentEvent() != Enums.CurrentEvent.Next_Round) { //daca jucatorul care paraseste intreceiul era constructu
					for(Player arenaPlayer : getPlayers()) {
						arenaPlayer.sendMessage(plugin.getMessages().PLOT_OWNER_HAS_LEFT);
						sendTitle(arenaPlayer, plugin.getMessages().THEME_WAS_TITLE, plugin.getMessages().THEME_WAS_SUBTITLE, 20, 20, 20);
						arenaPlayer.sendMessage(plugin.getMessages().THEME_WAS.replaceAll("%theme%", (getTheme() != null ? getTheme() : getVoteThemes()[1])));
						arenaPlayer.playSound(arenaPlayer.getLocation(), Enums.Sounds.NOTE_PLING.toSound(), 1, 1);
					}

					setCurrentEvent(Enums.CurrentEvent.Next_Round);
					getGamePlaying().setTime(plugin.getCountdowns()[5]);				
					plugin.getPlayers().get(player).getPlot().reset();//fac reset la plot-ul jucatorului
				}
			}else if(getType() == Enums.ArenaType.Solo || getType() == Enums.ArenaType.Teams) {
				// In Solo and Teams the plot hands the leaving player's place over through
				// switchPlayers.
				plugin.getPlayers().get(player).getPlot().switchPlayers(player);
			}
			// While building is still going on, a plot with no builder left is reset.
			if(plugin.getPlayers().get(player).getPlot() != null && plugin.getPlayers().get(player).getPlot().getBuilder1() == null && plugin.getPlayers().get(player).getPlot().getBuilder2() == null && getCurrentEvent() == Enums.CurrentEvent.in_game) {
				plugin.getPlayers().get(player).getPlot().reset();//fac reset la plot-ul jucatorului
			}


			// A game ends with restart when one player or fewer remains, or for Teams when one
			// occupied plot or fewer remains.
			if(getType() == Enums.ArenaType.Solo || getType() == Enums.ArenaType.GuessTheBuild) { //daca tipul de arena este solo sau guessTheBuild
				if(getPlayers().size() <= 1) restart();
			}else if(getType() == Enums.ArenaType.Teams) {
				if(getTeams() <= 1) restart();
			}

		}else if(getStatus() == Enums.ArenaStatus.restarting) {
		}
		// The player's data is reset last, after every step above has read their plot and state.
		plugin.getPlayers().get(player).reset(false, fromParty);//fac reset la variabilele lui Gamer	
	}

	//functia care imi returneaza timpul pe care il are una arena in functie de status si in functie de tipul de arena	
	public int getTime() {
		// Countdown index 0 is used before the game, 1 to 3 for Solo, Teams and GuessTheBuild
		// play, and 4 for restarting or any other type.
		switch(getStatus()) {	
		case waiting : return plugin.getCountdowns()[0];
		case starting : return plugin.getCountdowns()[0];
		case in_game :
			switch(getType()){
			case Solo : return plugin.getCountdowns()[1];
			case Teams : return plugin.getCountdowns()[2];
			case GuessTheBuild : return plugin.getCountdowns()[3];
			default : return plugin.getCountdowns()[4];
			}
		case restarting : return plugin.getCountdowns()[4];
		}
		return 0;
	}	

	//funcatia prin care actualizez liniile in Scoreboard
	public void setScoreboards() {
		// Each player's scoreboard is created if missing and filled with the layout named by
		// getScoreboardIndex and getScoreboard.
		try {
			for(Player player : getPlayers()) {
				if(plugin.getPlayers().get(player).getScoreboard() == null)
					plugin.getPlayers().get(player).setScoreboard(new Scoreboard(player, plugin, (getType().equals(Enums.ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild")));
				plugin.getPlayers().get(player).getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get(getScoreboard(getScoreboardIndex())));
			}		
		}catch(Exception e) {
			// If any step throws, the whole update is tried again on the next tick.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
				for(Player player : getPlayers()) {
					if(plugin.getPlayers().get(player).getScoreboard() == null)
						plugin.getPlayers().get(player).setScoreboard(new Scoreboard(player, plugin, (getType().equals(Enums.ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild")));
					plugin.getPlayers().get(player).getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get(getScoreboard(getScoreboardIndex())));
				}
			}, 0);
		}
	}
	/**
	 * Maps status, type and current event to a layout index for getScoreboard. For example Teams
	 * in_game during voting gives 7 and GuessTheBuild restarting gives 10; combinations not listed
	 * stay -1, for which getScoreboard returns null.
	 */
	int getScoreboardIndex() {//aflam randul scoreboard-ului
		int index = -1;
		//SOLO
		switch(getStatus()) {
		case waiting:
			index = (getType().equals(Enums.ArenaType.Solo) || getType().equals(Enums.ArenaType.GuessTheBuild) ? 1 : 2);
			break;
		case starting:
			index = (getType().equals(Enums.ArenaType.Solo) || getType().equals(Enums.ArenaType.GuessTheBuild) ? 1 : 2);
			break;
		case in_game:
			if(getType().equals(Enums.ArenaType.Solo)) {
				index = (getCurrentEvent().equals(Enums.CurrentEvent.in_game) ? 3 : (getCurrentEvent().equals(Enums.CurrentEvent.voting) ? 4 : (getCurrentEvent().equals(Enums.CurrentEvent.winner) ? 5 : -1)));
			}else if(getType().equals(Enums.ArenaType.Teams)) {//TEAMS
				index = (getCurrentEvent().equals(Enums.CurrentEvent.in_game) ? 6 : (getCurrentEvent().equals(Enums.CurrentEvent.voting) ? 7 : (getCurrentEvent().equals(Enums.CurrentEvent.winner) ? 8 : -1)));
			}else if(getType().equals(Enums.ArenaType.GuessTheBuild)) {//GuessTheBuild
				if(getCurrentEvent().equals(Enums.CurrentEvent.Starts_In) ||
						getCurrentEvent().equals(Enums.CurrentEvent.Play) ||
						getCurrentEvent().equals(Enums.CurrentEvent.Next_Round)) {
					index = 9;
				}
			}
			break;
		case restarting:
			index = (getType().equals(Enums.ArenaType.Solo) ? 5 : (getType().equals(Enums.ArenaType.Teams) ? 8 : (getType().equals(Enums.ArenaType.GuessTheBuild) ? 10 : -1)));
			break;
		}
		return index;
	}
	/**
	 * Layout names are keys into the scoreboards map held by the plugin's messages.
	 */
	String getScoreboard(int index) {
		switch(index) {
		case 0 : return "Hub";
		case 1 : return "WaitingSoloAndGuessTheBuild";
		case 2 : return "WaitingDouble";
		case 3 : return "InGameSolo";
		case 4 : return "VotingSolo";
		case 5 : return "WinnerSolo";
		case 6 : return "InGameTeam";
		case 7 : return "VotingTeam";
		case 8 : return "WinnerTeam";
		case 9 : return "InGameGuessTheBuild";
		case 10: return "WinnerGuessTheBuild";
		}
		return null;
	}
	//metoda prin care iti permite sa trimiti un title player-ului respectiv.
	public void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		// The color for %seconds% and %color% is chosen from whichever task exists, checked in the
		// order starting, playing, restarting, so a later task's color wins.
		String Color = "§c";
		int seconds = 0;
		if(getGameStarting() != null) {
			seconds = getGameStarting().getCountdown();
			// For the start countdown, 4 or 5 seconds, 10 seconds and the full starting countdown
			// each get their own color; other values keep the default.
			if(getGameStarting().getCountdown() == 4 || getGameStarting().getCountdown() == 5) 
				Color = "§e";
			if(getGameStarting().getCountdown() == 10)
				Color = "§6";
			if(getGameStarting().getCountdown() == plugin.getCountdowns()[0])
				Color = "§a";
		}
		if(getGamePlaying() != null) {
			// During play, 180 seconds or more, 120 to 179, and 0 to 119 each get a color, e.g.
			// 150 gives the middle one; a time still equal to the type's full countdown gets the
			// first color.
			seconds = getGamePlaying().getTime();
			if(seconds >= 180)
				Color = "§a";
			if(seconds <= 179 && seconds >= 120)
				Color = "§6";
			if(seconds <= 119 && seconds >= 0)
				Color = "§c";
			if( (getGamePlaying().getTime() == plugin.getCountdowns()[1] && getType().equals(Enums.ArenaType.Solo)) ||
					(getGamePlaying().getTime() == plugin.getCountdowns()[2] && getType().equals(Enums.ArenaType.Teams)) ||
					(getGamePlaying().getTime() == plugin.getCountdowns()[3] && getType().equals(Enums.ArenaType.GuessTheBuild)) )
				Color = "§a";
		}
		if(getGameRestarting() != null) {
			seconds = getGameRestarting().getRestarting();
			if(getGameRestarting().getRestarting() == 4 || getGameRestarting().getRestarting() == 5) 
				Color = "§e";
			if(getGameRestarting().getRestarting() == 10)
				Color = "§6";
		}
		// If the text uses %builder2% and the current round's plot has no second builder, all
		// commas are dropped so no dangling separator remains.
		title = (title.contains("%builder2%") ? (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder2() == null ? title.replaceAll(",", "") : title) : title) : title);
		subtitle = (subtitle.contains("%builder2%") ? (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder2() == null ? subtitle.replaceAll(",", "") : subtitle) : subtitle) : subtitle);
		// %time% shows whole minutes from 60 seconds upward, e.g. 150 gives "2", and the raw
		// seconds below. %timeType% is the singular minute at exactly 60, plural seconds for 2 to
		// 59, the singular second at 1, and plural minutes otherwise, including 0 and above 60.
		plugin.getNms().sendTitle(player, title.replaceAll("%onlinePlayers%", Integer.toString(getPlayers().size())).replaceAll("%maxPlayers%", Integer.toString(getMaxPlayers())).replaceAll("%seconds%", Color + seconds).replaceAll("%color%", Color)
				.replaceAll("%time%", (getGamePlaying() != null ? (getGamePlaying().getTime() >= 60 ? String.valueOf(getGamePlaying().getTime() / 60) : String.valueOf(getGamePlaying().getTime())) : ""))
				.replaceAll("%timeType%", (getGamePlaying() != null ? (getGamePlaying().getTime() == 60 ? plugin.getMessages().TIME_TYPE_MINUTE : (getGamePlaying().getTime() < 60 && getGamePlaying().getTime() > 1 ? plugin.getMessages().TIME_TYPE_SECONDS : (getGamePlaying().getTime() == 1 ? plugin.getMessages().TIME_TYPE_SECOND : plugin.getMessages().TIME_TYPE_MINUTES) )) : (getGameStarting() != null ? (getGameStarting().getCountdown() == 60 ? plugin.getMessages().TIME_TYPE_MINUTE : (getGameStarting().getCountdown() < 60 && getGameStarting().getCountdown() > 1 ? plugin.getMessages().TIME_TYPE_SECONDS : (getGameStarting().getCountdown() == 1 ? plugin.getMessages().TIME_TYPE_SECOND : plugin.getMessages().TIME_TYPE_MINUTES) )) : "") ))
				.replaceAll("%theme%", (getTheme() != null ? getTheme() : "null"))
				.replaceAll("%builder%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder1() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder1().getName() : "null") : ""))
				.replaceAll("%builder1%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder1() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder1().getName() : "null") : ""))
				.replaceAll("%builder2%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder2() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder2().getName() : "") : ""))								
				,
				subtitle.replaceAll("%onlinePlayers%", Integer.toString(getPlayers().size())).replaceAll("%maxPlayers%", Integer.toString(getMaxPlayers())).replaceAll("%seconds%", Color + seconds).replaceAll("%color%", Color)
				.replaceAll("%time%", (getGamePlaying() != null ? (getGamePlaying().getTime() >= 60 ? String.valueOf(getGamePlaying().getTime() / 60) : String.valueOf(getGamePlaying().getTime())) : ""))
				.replaceAll("%timeType%", (getGamePlaying() != null ? (getGamePlaying().getTime() == 60 ? plugin.getMessages().TIME_TYPE_MINUTE : (getGamePlaying().getTime() < 60 && getGamePlaying().getTime() > 1 ? plugin.getMessages().TIME_TYPE_SECONDS : (getGamePlaying().getTime() == 1 ? plugin.getMessages().TIME_TYPE_SECOND : plugin.getMessages().TIME_TYPE_MINUTES) )) : (getGameStarting() != null ? (getGameStarting().getCountdown() == 60 ? plugin.getMessages().TIME_TYPE_MINUTE : (getGameStarting().getCountdown() < 60 && getGameStarting().getCountdown() > 1 ? plugin.getMessages().TIME_TYPE_SECONDS : (getGameStarting().getCountdown() == 1 ? plugin.getMessages().TIME_TYPE_SECOND : plugin.getMessages().TIME_TYPE_MINUTES) )) : "") ))
				.replaceAll("%theme%", (getTheme() != null ? getTheme() : "null"))
				.replaceAll("%builder%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder1() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder1().getName() : "null") : ""))
				.replaceAll("%builder1%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder1() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder1().getName() : "null") : ""))
				.replaceAll("%builder2%", (getGamePlaying() != null ? (getPlots().get(getGamePlaying().getRound()).getBuilder2() != null ? getPlots().get(getGamePlaying().getRound()).getBuilder2().getName() : "") : ""))
				,
				fadeIn, stay, fadeOut);

	}
	/**
	 * Fills the first size vote slots with random themes not offered yet this game. Solo and Teams
	 * draw from theme list 0; GuessTheBuild draws slot i from list i, so size 3 uses lists 1 to 3.
	 */
	public void generateThemes(int size) {
		Random r = new Random();
		for(int i=1;i<=size;i++) { //size reprezinta cate teme se genereaza
			int index = !getType().equals(Enums.ArenaType.GuessTheBuild) ? 0 : i;
			int pick;
			pick = r.nextInt(plugin.getThemes().get(index).size());
			while(getBlackListThemes().get(index).contains(plugin.getThemes().get(index).get(pick))) pick = r.nextInt(plugin.getThemes().get(index).size());
			getBlackListThemes().get(index).add(plugin.getThemes().get(index).get(pick));
			getVoteThemes()[i - 1] = plugin.getThemes().get(index).get(pick);
		}
	}
	public void setTheme() {//aceasta functie seteaza tema care va fi construita
		HashMap<String, Integer> votes = new HashMap<String, Integer>(); //list="[theme, votes]"
		int v = 0;
		// Counts, for each of the five vote themes, the players whose vote matches it ignoring
		// case.
		for(int i=0;i<5;i++) { //merge prin primele 5 teme care au fost generate mai sus
			v = 0;
			for(Player player : getPlayers()) { //merge prin fiecare jucator
				if(plugin.getPlayers().get(player).getVoteTheme() != null && plugin.getPlayers().get(player).getVoteTheme().equalsIgnoreCase(getVoteThemes()[i])) {
					v++;
				}
			}						
			votes.put(getVoteThemes()[i], v);
		}
		String topTheme = "";
		v = 0;

		// The strict < keeps the earliest theme on a tie, and the ties are gathered next. Example:
		// A 2, B 3, C 3 makes topTheme B and tiedThemes [B, C], then one of the two is picked at random.
		for(String t : getVoteThemes()) { 
			if(v == 0) { topTheme = t; v++; }
			else {
				if(votes.get(topTheme) < votes.get(t)) topTheme = t;
				v++;
			}
		}
		String[] tiedThemes = new String[5];
		tiedThemes[0] = topTheme;
		v = 1;
		for(String t : votes.keySet()) { 
			// Every other theme with the same count as the winner is collected after it, up to
			// five in all.
			if(!topTheme.equalsIgnoreCase(t) && votes.get(topTheme) == votes.get(t)) { tiedThemes[v] = t; v++; }
		}
		if(v > 1) { //daca sunt mai multe teme la egalitate alegem una aleatoriu
			setTheme(tiedThemes[new Random().nextInt(v)]);
		}else setTheme(topTheme);
	}
	public Player getNewBuilder() {//aceasta functie ne returneaza noul builder, si ne baga in blackList urmatorul builder ca sa nu se mai repete
		// The players are copied to an array so a random index can be drawn; picks repeat until
		// one is found who has not built yet, so at least one such player must remain.
		Player[] players = new Player[getPlayers().size()];
		int index = 0;
		for(Player player : getPlayers()) {
			players[index] = player;
			index++;
		}
		Random r = new Random();
		index = r.nextInt(players.length);
		while(getBlackListBuilders().contains(players[index])) index = r.nextInt(players.length);
		getBlackListBuilders().add(players[index]);
		return players[index];
	}
	public void generateNewBuilder() {//aceasta functie alege un builder nou si pregateste runda
		// The new builder is bound to the plot keyed by the current round number; that plot's time
		// and weather are applied to everyone in the arena.
		Player builder = getNewBuilder();
		plugin.getPlayers().get(builder).setPlot(getPlots().get(getGamePlaying().getRound()));
		getPlots().get(getGamePlaying().getRound()).setBuilder1(builder);
		setTime(getPlots().get(getGamePlaying().getRound()).getPlotTime());
		setWeather(getPlots().get(getGamePlaying().getRound()).getPlotWeather());
		if(plugin.getBackdropPicker()) plugin.getPlayers().get(builder).getPlot().setBackdropPicker(plugin.getPlayers().get(builder).getSelectedBackdropPicker());

		builder.setGameMode(GameMode.CREATIVE);
		builder.setAllowFlight(true);
		builder.setFlying(true);
		// The previous builder is handled before setBuilder replaces them: they are shown the new
		// builder and become a spectator who can fly.
		if(getBuilder() != null) {
			getBuilder().showPlayer(builder);
			getBuilder().setGameMode(GameMode.ADVENTURE);
			getBuilder().setAllowFlight(true);
			getBuilder().setFlying(true);
		}
		setBuilder(builder);
		int circleIndex = 0;
		for(Player arenaPlayer : getPlayers()) {
			arenaPlayer.setExp(1f);
			arenaPlayer.setLevel(0);
			arenaPlayer.setAllowFlight(true);
			arenaPlayer.setFlying(true);
			plugin.getPlayers().get(arenaPlayer).setGuessedTheme(false);
			// Guessers are emptied, placed on the plot's circle at consecutive indexes from 0, and
			// hidden from the builder and from each other, so each guesser sees only the builder.
			if(arenaPlayer != builder) {
				arenaPlayer.getInventory().clear();
				arenaPlayer.teleport(getPlots().get(getGamePlaying().getRound()).getCircleLocation(circleIndex));circleIndex++;
				sendTitle(arenaPlayer, plugin.getMessages().THEME_BEING_SELECTED_TITLE, plugin.getMessages().THEME_BEING_SELECTED_SUBTITLE, 20, 300, 20);
				arenaPlayer.sendMessage(plugin.getMessages().BUILDER.replaceAll("%builder%", builder.getName()));
				arenaPlayer.playSound(arenaPlayer.getLocation(), Enums.Sounds.NOTE_STICKS.toSound(), 1, 1);
				builder.hidePlayer(arenaPlayer);
				for(Player player : getPlayers()) if(arenaPlayer != player && player != builder) {
					player.hidePlayer(arenaPlayer);
					arenaPlayer.hidePlayer(player);
				}
			}
		}
		// The builder gets the tool in slot 8 and their loadout, three themes are drawn, and the
		// theme picker opens.
		builder.teleport(getPlots().get(getGamePlaying().getRound()).getSpawn());
		builder.getInventory().clear();
		builder.getInventory().setItem(8, plugin.getItems()[1].getItem());
		plugin.getPlayers().get(builder).addLoadout();
		generateThemes(3);

		plugin.getInventoryManager().openSelectATheme(plugin.getPlayers().get(builder));
		plugin.getPlayers().get(builder).setOpenedInventory2(Enums.OpenedInventory.SelectTheme);		
	}
	public void BuilderChoseTheme(Player builder) {//aceasta functie porneste runda de guess the build
		for(Player player : getPlayers()) {
			if(!player.equals(builder)) {
				sendTitle(player, plugin.getMessages().START_GUESSING_TITLE, plugin.getMessages().START_GUESSING_SUBTITLE, 20, 20, 20);						
				player.sendMessage(plugin.getMessages().ROUND.replaceAll("%currentRound%", String.valueOf(getGamePlaying().getRound())).replaceAll("%maxRound%", String.valueOf(getGamePlaying().getRounds())));
				player.playSound(player.getLocation(), Enums.Sounds.NOTE_PLING.toSound(), 1, 1);
			}
		}
		// The hint offset is 80 divided by half the theme's letter count without spaces. For
		// example "big house" has 8 letters, so the offset is 80 / 4 = 20.
		getGamePlaying().setHintOffset(80 / (getTheme().replaceAll(" ", "").length() / 2));
		getGamePlaying().setHintInterval(getGamePlaying().getHintOffset());
		setCurrentEvent(Enums.CurrentEvent.Play);
		builder.closeInventory();
		sendTitle(builder, plugin.getMessages().YOUR_TURN_TITLE, plugin.getMessages().YOUR_TURN_SUBTITLE, 20, 20, 20);		
		plugin.getPlayers().get(builder).setOpenedInventory2(Enums.OpenedInventory.NULL);
		// The hint is cleared before IndicationTheme appends to it, otherwise the new hint would
		// follow the last round's.
		setIndicationTheme("");	
		IndicationTheme();
	}
	/**
	 * Builds the first hint by appending to the current hint: one random non-space letter is
	 * shown, other letters become underscores and spaces stay. For "big house" with position 1
	 * chosen the result is "_i_ _____".
	 */
	void IndicationTheme() {
		Random r = new Random();
		int index = r.nextInt(getTheme().length());

		while(String.valueOf(getTheme().charAt(index)).equals(" ")) index = r.nextInt(getTheme().length());

		for(int i=0;i<getTheme().length(); i++) {
			if(i == index) setIndicationTheme(getIndicationTheme() + String.valueOf(getTheme().charAt(index)));
			else if(String.valueOf(getTheme().charAt(i)).equalsIgnoreCase(" ")) setIndicationTheme(getIndicationTheme() + " ");
			else setIndicationTheme(getIndicationTheme() + "_");
		}
	}
	/**
	 * Reveals one more letter: the random position must be a non-space letter still shown as an
	 * underscore, so at least one hidden letter must remain. From "_i_ _____" choosing position 4
	 * gives "_i_ h____".
	 */
	public void addIndication() {//aceasta metoda adauga o litera in lista indication
		Random r = new Random();
		int index = r.nextInt(getTheme().length());
		while(String.valueOf(getTheme().charAt(index)).equalsIgnoreCase(" ") ||
				!String.valueOf(getIndicationTheme().charAt(index)).equalsIgnoreCase("_")) index = r.nextInt(getTheme().length());

		String indicationTheme = "";
		for(int i=0;i<getTheme().length(); i++) {
			if(i == index)
				indicationTheme += String.valueOf(getTheme().charAt(index));
			else if(String.valueOf(getTheme().charAt(i)).equalsIgnoreCase(" "))
				indicationTheme += " ";
			else if(String.valueOf(getIndicationTheme().charAt(i)).equalsIgnoreCase("_"))
				indicationTheme += "_";
			else indicationTheme += String.valueOf(getIndicationTheme().charAt(i));

		}
		setIndicationTheme(indicationTheme);
	}
	public void sortTop() {
		// The ranking is cleared and refilled with the data of each arena player in list order.
		for(int i=0;i<getTop().length;i++) getTop()[i] = null;
		int index = 0;
		for(Player player : getPlayers()) {
			getTop()[index] = plugin.getPlayers().get(player);
			index++;
		}
		// Comparing every pair and swapping when the first score is at least the second leaves the
		// list in descending order. For scores 1, 3, 2 the passes give 3, 1, 2 and then 3, 2, 1.
		for(int i=0; i<getPlayers().size(); i++)
			for(int j=0; j<getPlayers().size(); j++)
				if(getTop()[i].getScoreInGame() >= getTop()[j].getScoreInGame()) {
					PlayerData pD = getTop()[i];
					getTop()[i] = getTop()[j];
					getTop()[j] = pD;
				}
	}
	/**
	 * Ranks the occupied plots by score, highest first, and records the first plot's builders as
	 * winners. The returned array is as long as the plot map, with nulls after the occupied ones.
	 * For scores 2, 5, 3 the swaps give 5, 2, 3 and then 5, 3, 2.
	 */
	public Plot[] getTop3() {
		Plot[] plots = new Plot[getPlots().size()];
		int index = 0;
		for(Plot p : getPlots().values()) {
			if(p.getBuilder1() == null && p.getBuilder2() == null) continue;
			plots[index] = p;
			index++;
		}
		for(int i=0;i<index;i++) for(int j=i+1;j<index;j++) if(plots[i].getScore() <= plots[j].getScore()) {
			Plot plot = plots[i];
			plots[i] = plots[j];
			plots[j] = plot;
		}
		if(plots[0].getBuilder1() != null) setWinner1(plots[0].getBuilder1());
		if(plots[0].getBuilder2() != null) setWinner2(plots[0].getBuilder2());
		return plots;
	}
	/**
	 * A team here is any plot with at least one builder.
	 */
	public int getTeams() {
		int teams = 0;
		for(Plot p : getPlots().values()) {
			if(p.getBuilder1() == null && p.getBuilder2() == null) continue;
			teams++;
		}
		return teams;
	}
	/**
	 * Returns the first plot where the player is either builder, or null if none.
	 */
	public Plot getPlotByPlayer(Player player) {
		for(Plot p : getPlots().values()) {
			if((p.getBuilder1() != null && p.getBuilder1().equals(player)) || 
					(p.getBuilder2() != null && p.getBuilder2().equals(player))) return p;
		}
		return null;
	}
	public int getNumberOfPlayersWhichGuessedTheme() {
		int v = 0;
		for(Player p : getPlayers()) {
			if(plugin.getPlayers().get(p).isGuessedTheme()) v++;
		}
		return v;
	}
	public int getNumberOfNPCperPlot(Plot plot) {
		int n = 0;
		for(SpawnEntity sE : getNPCs()) {
			if(sE.getPlot().equals(plot)) n++;
		}
		return n;
	}
	public SpawnEntity getEntityByID(int id) {
		for(SpawnEntity sE : getNPCs()) {
			if(sE.getId() == id) return sE;
		}
		return null;
	}
	/**
	 * The time is set relative to each player's world time, and only for players in the arena at
	 * the call.
	 */
	public void setTime(Enums.PlotTime time) {
		for(Player player : getPlayers()) {
			player.setPlayerTime(time.time, true);			
		}
	}
	public void setWeather(Enums.PlotWeather weather) {
		// A storm is started only when the world does not already have one; any other weather ends
		// a world storm first and is then sent to each player on their own.
		if(weather == Enums.PlotWeather.Stormy && getWaitingSpawn().getWorld().hasStorm()) return;
		if(weather == Enums.PlotWeather.Stormy) {
			setStorm(true);
			return;
		}

		if(getWaitingSpawn().getWorld().hasStorm()) setStorm(false);
		for(Player player : getPlayers()) {
			plugin.getNms().changeWeather(player, weather.Weather);			
		}
	}
	public void setStorm(boolean storm) {
		// The plugin's remove-storm flag is lowered while the world storm changes and raised again
		// right after.
		plugin.setRemoveStorm(false);
		getWaitingSpawn().getWorld().setStorm(storm);
		plugin.setRemoveStorm(true);
	}
	public void addFloorChanger() {
		for(Plot p : getPlots().values()) {
			p.addFloorChanger();
		}
	}
	public void removeFloorChanger() {
		for(Plot p : getPlots().values()) {
			p.removeFloorChanger();
		}
	}
	/**
	 * Expects the theme to be set, since it fills %theme% in every start line and title.
	 */
	public void sendStartMessage() {
		for(Player p : getPlayers()) {
			p.closeInventory();
			plugin.getPlayers().get(p).setOpenedInventory(Enums.OpenedInventory.NULL);
			for(String message : plugin.getMessages().getMessagesList().get("GameStart")) {
				plugin.getUtils().sendCenteredMessage(p, message.replaceAll("%theme%", getTheme()));
			}
			sendTitle(p, plugin.getMessages().THEME_TITLE, plugin.getMessages().THEME_SUBTITLE, 20, 60, 20);
		}
	}
	public void spawnNPC(Player player, PlayerData pD, int skin) {
		// An NPC is spawned only inside the player's plot, while in game during Play or in_game,
		// and while the plot has fewer than 15.
		if(!pD.getPlot().BuildInLimits(player.getLocation())) return;
		if(getStatus() != Enums.ArenaStatus.in_game || 
				(getCurrentEvent() != Enums.CurrentEvent.Play && getCurrentEvent() != Enums.CurrentEvent.in_game)) return;

		if(getNumberOfNPCperPlot(pD.getPlot()) >= 15) {
			player.sendMessage(plugin.getMessages().MAXIMUM_MOBS);
			return;
		}
		SpawnEntity sE = new SpawnEntity(Enums.EntityType.NPC, player, player.getLocation(), "", pD.getPlot(), skin, plugin);
		getNPCs().add(sE);
		// GuessTheBuild NPCs are shown to every arena player, while the other types spawn them
		// once.
		if(getType() == Enums.ArenaType.GuessTheBuild) sE.showToAll(getPlayers());
		else sE.spawn();
		// The displayed name is the fourth "@"-separated field of the skin string.
		player.sendMessage(plugin.getMessages().SPAWNED_NPC.replaceAll("%npc%", plugin.getUtils().getSkin(skin).split("@")[3]));
	}
	public void createTeams() {//aceasta functie imi creaza echipale.
		int playersSize = getPlayers().size();
		// With exactly two players each gets a plot of their own, keys 1 and 2.
		if(playersSize == 2) {
			plugin.getPlayers().get(getPlayers().get(0)).setPlot(getPlots().get(1));
			plugin.getPlayers().get(getPlayers().get(1)).setPlot(getPlots().get(2));
			return;
		}
		HashMap<String, ArrayList<String>> parties = new HashMap<String, ArrayList<String>>();

		ArrayList<String> members = new ArrayList<String>();

		for(Player player : getPlayers()) {
			if(plugin.getPlayers().get(player).hasParty()) {
				members = new ArrayList<String>();
				Object leader = plugin.getPlayers().get(player).getParty().getLeader();
				// Party members are grouped by their leader, keyed by the leader's string value in
				// bungee mode and by the leader's name otherwise.
				if(parties.containsKey(plugin.isBungee() ? String.valueOf(leader) : ((Player) leader).getName())) members = parties.get(plugin.isBungee() ? String.valueOf(leader) : ((Player) leader).getName());
				members.add(player.getName());
				parties.put(plugin.isBungee() ? String.valueOf(leader) : ((Player) leader).getName(), members);
			}
		}
		members = new ArrayList<String>();
		for(Player player : getPlayers()) {
			if(!plugin.getPlayers().get(player).hasParty()) members.add(player.getName());
		}
		List<List<String>> pairs = new ArrayList<List<String>>();
		int index = 1;
		for(ArrayList<String> membersList : parties.values()) {
			pairs = new ArrayList<List<String>>();
			// Even parties are split into pairs; an odd party sends its last member, or its only
			// member, to the pool of players without a party.
			if(membersList.size() % 2 == 0) {
				if(membersList.size() > 0) pairs = Lists.partition(new ArrayList<String>(membersList), 2);
			}else {
				if(membersList.size() == 1) {
					members.add(membersList.get(0));
					continue;					
				}
				members.add(membersList.get(membersList.size() - 1));
				membersList.remove(membersList.size() - 1);
				pairs = Lists.partition(new ArrayList<String>(membersList), 2);
			}
			// Pairs get plots with keys counting up from 1, both members on the same plot.
			for (List<String> pair : pairs) {
				if(pair.size() != 2) continue;
				//pair.get(0) player1 pair.get(1) player2 index --> plotul
				plugin.getPlayers().get(plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(pair.get(0)))).setPlot(getPlots().get(index));
				plugin.getPlayers().get(plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(pair.get(1)))).setPlot(getPlots().get(index));
				index++;
			}
		}

		// The remaining pool is paired in order and any player left alone gets the next plot by
		// themselves. For example, a party a1, a2, a3 with solo players s1, s2, s3 gives a1 and a2
		// plot 1, s1 and s2 plot 2, and s3 and a3 plot 3.
		pairs = Lists.partition(new ArrayList<String>(members), 2);
		for (List<String> pair : pairs) {
			if(pair.size() != 2) {
				if(pair.size() == 1) 
					plugin.getPlayers().get(plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(pair.get(0)))).setPlot(getPlots().get(index));				
				continue;
			}
			//pair.get(0) player1 pair.get(1) player2 index --> plotul
			plugin.getPlayers().get(plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(pair.get(0)))).setPlot(getPlots().get(index));
			plugin.getPlayers().get(plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(pair.get(1)))).setPlot(getPlots().get(index));
			index++;
		}
	}
	/**
	 * GuessTheBuild checks the first slot of the sorted ranking; other types check both builders
	 * of the first stored top3 plot.
	 */
	public boolean isWinner(Player player) {
		if(getType().equals(Enums.ArenaType.GuessTheBuild)) {
			if(getTop() == null || getTop()[0] == null || getTop()[0].getPlayer() == null || 
					!getTop()[0].getPlayer().equals(player)) return false; return true;
		}else {
			if(top3 == null || ((top3[0] == null || top3[0].getBuilder1() == null || !top3[0].getBuilder1().equals(player)) && (top3[0] == null || top3[0].getBuilder2() == null || !top3[0].getBuilder2().equals(player)))) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Same sources as isWinner, extended to the first three entries; an empty slot never matches.
	 */
	public boolean isInTop3(Player player) {
		if(getType().equals(Enums.ArenaType.GuessTheBuild)) {
			if((getTop() != null && getTop()[0] != null && getTop()[0].getPlayer() != null && 
					getTop()[0].getPlayer().equals(player)) ||
					(getTop()[1] != null && getTop()[1].getPlayer() != null && 
					getTop()[1].getPlayer().equals(player)) ||
					(getTop()[2] != null && getTop()[2].getPlayer() != null && 
					getTop()[2].getPlayer().equals(player))) return true; return false;
		}else {
			if(top3 == null || (
					 (top3[0] == null || top3[0].getBuilder1() == null || !top3[0].getBuilder1().equals(player)) &&
					(top3[0] == null || top3[0].getBuilder2() == null || !top3[0].getBuilder2().equals(player)) &&
					(top3[1] == null || top3[1].getBuilder1() == null || !top3[1].getBuilder1().equals(player)) &&
					(top3[1] == null || top3[1].getBuilder2() == null || !top3[1].getBuilder2().equals(player)) &&
					(top3[2] == null || top3[2].getBuilder1() == null || !top3[2].getBuilder1().equals(player)) &&
					(top3[2] == null || top3[2].getBuilder2() == null || !top3[2].getBuilder2().equals(player))
					)) return false;
		}
		return true;
	}
	public void restart() {
		// Each online player's data is reset before the list is replaced, so they are no longer
		// tied to this arena.
		setTheme(null);
		for(Player p : getPlayers()) {
			if(p != null && p.isOnline()) {
				plugin.getPlayers().get(p).reset(true, false);
			}
		}
		// The list is emptied before setStatus, so its scoreboard update finds no players.
		setPlayers(new ArrayList<Player>());		
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> plugin.getDataBase().updateArenaPlayers(this));
		for(Plot p : getPlots().values()) {
			p.reset();
		}
		setWinner1(null);
		setWinner2(null);
		setBuilder(null);
		setTop(new PlayerData[10]);
		if(getType().equals(Enums.ArenaType.Solo) || getType().equals(Enums.ArenaType.Teams)) setCurrentEvent(Enums.CurrentEvent.in_game);
		else if(getType().equals(Enums.ArenaType.GuessTheBuild)) setCurrentEvent(Enums.CurrentEvent.Starts_In);
		setVoteThemes(new String[5]);
		setBlackListBuilders(new ArrayList<Player>());
		setBlackListThemes(new ArrayList<List<String>>());
		getBlackListThemes().add(new ArrayList<String>());
		getBlackListThemes().add(new ArrayList<String>());
		getBlackListThemes().add(new ArrayList<String>());
		getBlackListThemes().add(new ArrayList<String>());
		setIndicationTheme("");
		setVotingFromSuperVote(false);
		setCurrentPlot(null);
		// NPCs are removed from every viewer and other spawned entities are removed from the world
		// before the list is emptied.
		for(SpawnEntity sE : getNPCs()) {
			if(sE.isNPC()) sE.removeFromAll();
			else sE.getEntity().remove();
		}
		getNPCs().clear();
		setNPCs(new ArrayList<SpawnEntity>());
		// Setting waiting cancels any running task and creates none.
		setStatus(Enums.ArenaStatus.waiting);
		// Every non-player entity in the world of plot key 1 is removed, except armor stands
		// carrying one of the listed metadata tags and villagers tagged QuestMaster.
		for(Entity e : getPlots().get(1).getWorld().getEntities()) {
			if(!(e instanceof Player) && !(e instanceof ArmorStand && (((ArmorStand) e).hasMetadata("players") || ((ArmorStand) e).hasMetadata("LobbyInfo") ||
					((ArmorStand) e).hasMetadata("SWITCHMODE") || ((ArmorStand) e).hasMetadata("LEADERBOARD1") || ((ArmorStand) e).hasMetadata("LEADERBOARD2") ||
					((ArmorStand) e).hasMetadata("QuestMaster"))) && !(e instanceof Villager && ((Villager) e).hasMetadata("QuestMaster"))) {
				e.remove();
			}
		}
		
		plugin.getUtils().updateLobbyNPCs(getType());
	}




	//gettere si settere atatea cate sunt
	//////////////////////////////////////////////////////////////////////////////////////////
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}	
	public Location getWaitingSpawn() {
		return WaitingSpawn;
	}
	public void setWaitingSpawn(Location waitingSpawn) {
		WaitingSpawn = waitingSpawn;
	}
	public Enums.ArenaType getType() {
		return Type;
	}
	public void setType(Enums.ArenaType type) {
		Type = type;
	}
	public int getMinPlayers() {
		return MinPlayers;
	}
	public void setMinPlayers(int minPlayers) {
		MinPlayers = minPlayers;
	}
	public int getMaxPlayers() {
		return MaxPlayers;
	}
	public void setMaxPlayers(int maxPlayers) {
		MaxPlayers = maxPlayers;
	}
	public String getTheme() {
		return theme;
	}
	/**
	 * Sets the theme directly; the overload with no arguments chooses it from the votes.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public ArrayList<Player> getPlayers() {
		return Players;
	}
	public void setPlayers(ArrayList<Player> players) {
		Players = players;
	}
	public HashMap<Integer, Plot> getPlots() {
		return Plots;
	}
	public void setPlots(HashMap<Integer, Plot> plots) {
		Plots = plots;
	}
	public Enums.ArenaStatus getStatus() {
		return status;
	}
	/**
	 * Also runs the state's side effects: it records the status in the database on a bungee arena
	 * server, cancels any running or queued task for the three phases, and creates only the task
	 * matching the new state. Setting the current status again therefore restarts its countdown.
	 */
	public void setStatus(Enums.ArenaStatus gameState) {
		this.status = gameState;
		if(plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			new BukkitRunnable(){				
				@Override
				public void run() {
					plugin.getDataBase().setArenaStatus(Arena.this, gameState);
				}				
			}.runTaskAsynchronously(plugin);
		}
		BukkitScheduler bs = Bukkit.getScheduler();			
		if(getGameStarting() != null && (bs.isCurrentlyRunning(getGameStarting().getTask()) || bs.isQueued(getGameStarting().getTask()))) getGameStarting().cancel();
		setGameStarting(null);
		if(getGamePlaying() != null && (bs.isCurrentlyRunning(getGamePlaying().getTask()) || bs.isQueued(getGamePlaying().getTask()))) getGamePlaying().cancel();
		setGamePlaying(null);
		if(getGameRestarting() != null && (bs.isCurrentlyRunning(getGameRestarting().getTask()) || bs.isQueued(getGameRestarting().getTask()))) getGameRestarting().cancel();
		setGameRestarting(null);
		if(gameState == Enums.ArenaStatus.starting) { 
			setGameStarting(new GameStartingTask(plugin, this));			
		}else if(gameState == Enums.ArenaStatus.waiting) {		
		}else if(gameState == Enums.ArenaStatus.in_game) {			
			setGamePlaying(new GamePlayingTask(plugin, this));
		}else if(gameState == Enums.ArenaStatus.restarting) {
			setGameRestarting(new GameRestartingTask(plugin, this));
		}
		// Scoreboards are refreshed last, after the new task exists.
		setScoreboards();
	}
	public Player getWinner1() {
		return winner1;
	}
	public void setWinner1(Player winner1) {
		this.winner1 = winner1;
	}
	public Player getWinner2() {
		return winner2;
	}
	public void setWinner2(Player winner2) {
		this.winner2 = winner2;
	}
	public Player getBuilder() {
		return builder;
	}
	public void setBuilder(Player builder) {
		this.builder = builder;
	}
	public PlayerData[] getTop() {
		return top;
	}
	public void setTop(PlayerData[] top) {
		this.top = top;
	}
	public Enums.CurrentEvent getCurrentEvent() {
		return currentEvent;
	}
	public void setCurrentEvent(Enums.CurrentEvent currentEvent) {
		this.currentEvent = currentEvent;
	}
	public GameStartingTask getGameStarting() {
		return GameStarting;
	}
	public void setGameStarting(GameStartingTask gameStarting) {
		GameStarting = gameStarting;
	}
	public GamePlayingTask getGamePlaying() {
		return GamePlaying;
	}
	public void setGamePlaying(GamePlayingTask gamePlaying) {
		GamePlaying = gamePlaying;
	}
	public GameRestartingTask getGameRestarting() {
		return GameRestarting;
	}
	public void setGameRestarting(GameRestartingTask gameRestarting) {
		GameRestarting = gameRestarting;
	}
	public String[] getVoteThemes() {
		return VoteThemes;
	}
	public void setVoteThemes(String[] voteThemes) {
		VoteThemes = voteThemes;
	}
	public ArrayList<Player> getBlackListBuilders() {
		return BlackListBuilders;
	}
	public void setBlackListBuilders(ArrayList<Player> blackListBuilders) {
		BlackListBuilders = blackListBuilders;
	}
	public ArrayList<List<String>> getBlackListThemes() {
		return BlackListThemes;
	}
	public void setBlackListThemes(ArrayList<List<String>> blackListThemes) {
		BlackListThemes = blackListThemes;
	}
	public String getIndicationTheme() {
		return indicationTheme;
	}
	public void setIndicationTheme(String indicationTheme) {
		this.indicationTheme = indicationTheme;
	}
	public ArrayList<SpawnEntity> getNPCs() {
		return NPCs;
	}
	public void setNPCs(ArrayList<SpawnEntity> npcs) {
		NPCs = npcs;
	}
	public boolean isVotingFromSuperVote() {
		return votingFromSuperVote;
	}
	public void setVotingFromSuperVote(boolean votingFromSuperVote) {
		this.votingFromSuperVote = votingFromSuperVote;
	}
	public Plot getCurrentPlot() {
		return currentPlot;
	}
	public void setCurrentPlot(Plot currentPlot) {
		this.currentPlot = currentPlot;
	}
	/**
	 * Reads the stored top3 array, unlike getTop3(), which ranks the plots afresh.
	 */
	public Plot getTop3(int index) {
		return top3[index];
	}
	public Plot[] getTopIII() {
		return top3;
	}
	public void setTop3(Plot[] top3) {
		this.top3 = top3;
	}
}
