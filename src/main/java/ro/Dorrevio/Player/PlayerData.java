/*
 * Keeps one player's state for a minigame plugin. It holds live session fields (arena, plot,
 * party, votes, open menu) and lifetime stats kept as a seven-part string array, which add and
 * remove change and saveData writes to a database or to the "data" YAML file. The constructor
 * fills defaults, registers the instance in plugin.getPlayers(), then loads the stored values off
 * the main thread through checkData. openedInventory decides what updateInventory draws, so it is
 * set before a menu is filled. readPacket turns raw entity-use packets into InteractAtEntityEvent,
 * and reset returns the player to hub state after a game.
 */
package ro.Dorrevio.Player;

import io.netty.channel.Channel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.BackdropPicker;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Arena.SpawnEntity;
import ro.Dorrevio.Arena.VictoryDance;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.MusicManager.Instrument;
import ro.Dorrevio.MusicManager.Layer;
import ro.Dorrevio.MusicManager.Note;
import ro.Dorrevio.MusicManager.Song;
import ro.Dorrevio.Party.BungeeCordParty;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Party.PartyRequest;
import ro.Dorrevio.QuestMaster.QuestData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Hologram;
import ro.Dorrevio.Utils.InteractAtEntityEvent;
import ro.Dorrevio.Utils.InventoryBuilder;
import ro.Dorrevio.Utils.ItemBuilder;
import ro.Dorrevio.Utils.Particle;
import ro.Dorrevio.Utils.Scoreboard;

public class PlayerData {
	/**
	 * Package-private and assigned in the constructor; nearly every method reaches the server,
	 * configuration, database, files and messages through it.
	 */
	Main plugin;
	 private Player player;
	 private Enums.ArenaCreatorInventory arenaCreatorInventory;
	 private Enums.OpenedInventory openedInventory;
	 private Plot plot;
	 private Party party;
	 private HashMap<String, Player> partyRequests;
	 private HashMap<String, PartyRequest> tasks;
	 private Arena arena;
	 /**
	  * Slot-to-item map that reset writes back into the player's inventory right after clearing
	  * it; the constructor starts it empty.
	  */
	 private HashMap<Integer, ItemStack> inventory;
	 private Scoreboard scoreboard;
	 private Player teamMate;
	 /**
	  * Set to the NO_VOTE message text, not to null, by both the constructor and reset.
	  */
	 private String vote;
	 private String voteTheme;
	 private boolean guessedTheme;
	 private int scoreInGame;
	 /**
	  * Starts at 3 in the constructor and again in reset.
	  */
	 private int leaveCooldown;
	 private BukkitTask cooldownLeaveTask;
	 private Channel channel;
	/**
	 * Counter of INTERACT_AT packets, starting at 1. readPacket increments it for each such packet
	 * and acts only when it turns even, so one packet in each pair gets through. reset sets it
	 * back to 1.
	 */
	private long interactPackets;
	private SpawnEntity editingEntity;
	/**
	 * isDelay and delay form a per-second countdown run by doAction. The flag is true while delay
	 * counts toward zero, and delay then goes back to its start value.
	 */
	private boolean isDelay;
	private int delay;
	private HashMap<Integer, ItemStack> loadout;
	private Song playSong;
	/**
	 * Music position. It is -1 before playback so that playMusic, which increments before reading,
	 * plays tick 0 first.
	 */
	private int tick;
	private boolean music;
	private int earnedCoins;
	/**
	 * Guard for reset: while true, reset returns at once. The constructor and reset itself both
	 * leave it true, so something must set it false before the next reset has any effect.
	 */
	private boolean isReseted;
	private ArrayList<Song> purchasedMusics;
	/**
	 * 1-based page number shared by the music, search and cosmetic menus; openShop's cosmetic
	 * cases and reset put it back to 1.
	 */
	private int inventoriesPage;
	private boolean canHearMusic;
	/**
	 * Items collected by openSearchMenu(String) and paged 45 at a time by
	 * openSearchMenu(Inventory).
	 */
	private ArrayList<ItemStack> searchResults;
	/**
	 * Built by openSearchMenu(String) as comma-ended entries "PlotWeather:<pos>:<NAME>," or
	 * "PlotBiome:<pos>:<NAME>,", where pos is the entry's position in searchResults.
	 */
	private String weatherAndBiome;
	private BackdropPicker selectedBackdropPicker;
	private VictoryDance victoryDance;
	private Enums.Hats selectedHat;
	private Enums.Suits selectedSuit;
	/**
	 * Owned cosmetics in four lists under the exact keys "BackdropPickers", "VictoryDances",
	 * "Suits" and "Hats". add, getData, the update methods and the shop code all look them up by
	 * these strings, so a different key gives a null list.
	 */
	private HashMap<String, ArrayList<Object>> cosmetics;
	/**
	 * Sort and OIF are stored together as "<Sort>:<boolean>" under SortOIF; updateSORT_OIF reads
	 * that shape.
	 */
	private Enums.Sort sort;
	private boolean OIF;
	/**
	 * The object passed to openConfirm, and the menu state that was open when the confirmation
	 * appeared.
	 */
	private Object buyCosmetic;
	private Enums.OpenedInventory previousMenu;
	private String searchedCosmetics;
	/**
	 * Decimal entity ids of the join NPCs. readPacket tests an id with String.contains, so
	 * membership is a substring test on this text.
	 */
	private String joinNPCsIDs;
	private Enums.ChatTitles chatTitle;
	private int legendarysEarned;
	private int guessedBuilds;
	/**
	 * Persistent stats, comma-joined as the "data" category: [0] wins as "solo:teams:guess", [1]
	 * score, [2] coins, [3] super votes, [4] "musicOn:songName", [5] games played as
	 * "solo:teams:guess", [6] guessed builds. Each entry is a string that the getters and add
	 * parse on every use.
	 */
	private String[] data;
	/**
	 * Per-player leaderboard mode numbers, all starting at 0.
	 */
	private int leaderBoardMode;
	private int leaderBoard1Mode;
	private int leaderBoard2Mode;
	/**
	 * Holograms by integer key, created empty in the constructor.
	 */
	private HashMap<Integer, Hologram> leaderBoards;
	private boolean isUpdateLeaderBoard;
	private String invitedPlayerToParty;
	private String removedPlayerToParty;
	private String promotedPlayerToParty;
	private Enums.PlayerListAction playerListAction;
	private Enums.PlayerQuitAction playerQuitAction;
	private QuestData QuestMasterData;
	private boolean autoAcceptQuests;
	/**
	 * Cursor item and its slot, cleared to null and 0 by both the constructor and reset.
	 */
	private ItemStack itemOnCursor;
	private int itemOnCursorSlot;
	private Enums.SearchType searchType;

	public PlayerData(Player player, Main plugin) {
		try {
			// Installs default stats first so getCoins, getScore and the rest parse zeros until
			// checkData swaps in stored values. The null branch of setData does not use plugin,
			// which is assigned only on the next line.
			setData(null);
			this.plugin = plugin;
			setPlayer(player);
			// Glow-color setup failures are swallowed here so they cannot stop the rest of
			// construction; reset calls the same method without a guard.
			try {
				plugin.getNms().setupGlowColors(player);
			} catch (Exception e) {
			}
			// Registers this object before the asynchronous load below, so code that looks the
			// player up in the meantime sees default values.
			plugin.getPlayers().put(player, this);
			setArenaCreatorInventory(Enums.ArenaCreatorInventory.NULL);
			openedInventory = Enums.OpenedInventory.NULL;
			setPlot(null);
			party = null;
			setPartyRequests(new HashMap<String, Player>());
			setTasks(new HashMap<String, PartyRequest>());
			setArena(null);
			setInventory(new HashMap<Integer, ItemStack>());
			// A hub scoreboard is made everywhere except on a BungeeCord arena server;
			// updateScoreboardHub draws on it.
			if (!plugin.isBungee() || plugin.getServerType() != Enums.ServerType.arena)
				setScoreboard(new Scoreboard(player, plugin, "Hub"));
			setPlayerQuitAction(Enums.PlayerQuitAction.Disconnect);
			setPlayerListAction(Enums.PlayerListAction.NULL);
			setTeamMate(null);
			setVote(plugin.getMessages().NO_VOTE);
			setVoteTheme(null);
			setGuessedTheme(false);
			setScoreInGame(0);
			setLeaveCooldown(3);
			setCooldownLeaveTask(null);
			interactPackets = 1;
			setEditingEntity2(null);
			setDelay(false);
			// Both setDelay overloads run: the boolean one above clears the flag, and this int one
			// sets the countdown start to 5.
			setDelay(5);
			setLoadout(new HashMap<Integer, ItemStack>());
			setUpdateLeaderBoard(false);
			setTick(-1);
			setEarnedCoins(0);
			// Starting in the reset state means a reset call before the player ever plays does
			// nothing.
			setReseted(true);
			setPurchasedMusics(new ArrayList<Song>());
			setInventoriesPage(1);
			setCanHearMusic(false);
			setSearchResults(new ArrayList<ItemStack>());
			setCosmetics(new HashMap<>());
			getCosmetics().put("BackdropPickers", new ArrayList<Object>());
			getCosmetics().put("VictoryDances", new ArrayList<Object>());
			getCosmetics().put("Suits", new ArrayList<Object>());
			getCosmetics().put("Hats", new ArrayList<Object>());
			setPreviousMenu(Enums.OpenedInventory.NULL);
			setSearchedCosmetics("");
			setJoinNPCsIDs("");
			setLegendarysEarned(0);
			setGuessedBuilds(0);
			setLeaderBoardMode(0);
			setLeaderBoard1Mode(0);
			setLeaderBoard2Mode(0);
			setLeaderBoards(new HashMap<Integer, Hologram>());
			setItemOnCursor(null);
			setItemOnCursorSlot(0);
			setSearchType(Enums.SearchType.Cosmetics);
			// Loading runs off the main thread. checkData reads every stored category, then the
			// hub scoreboard is filled from the loaded values, the chat title is chosen,
			// leaderboards are added and the database status fields are written.
			new BukkitRunnable() {

				@Override
				public void run() {
					checkData();
					if (!plugin.isBungee() || plugin.getServerType() != Enums.ServerType.arena)
						updateScoreboardHub();
					// Walks the titles in declaration order and keeps the last one whose score
					// threshold the player has reached, stopping at the first one not reached.
					// With thresholds 0, 100 and 500 in that order and a score of 250, it sets 0,
					// then 100, then breaks at 500. If the first threshold is already above the
					// score, chatTitle is left unchanged.
					for (Enums.ChatTitles cT : Enums.ChatTitles.values()) {
						if (cT.score > getScore())
							break;
						setChatTitle(cT);
					}
					// Parsed as (BungeeCord and lobby server) or not BungeeCord. Leaderboards are
					// shown on a lobby server or on a single server; a BungeeCord server of any
					// other type skips them.
					if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby || !plugin.isBungee()) {
						plugin.getUtils().addLobbyLeaderBoards(player, Enums.LeaderBoardType.switchModes);
						plugin.getUtils().addLobbyLeaderBoards(player, Enums.LeaderBoardType.leaderBoard1);
						plugin.getUtils().addLobbyLeaderBoards(player, Enums.LeaderBoardType.leaderBoard2);
					}
					// Marks the player online in the database. It rewrites the stored name when it
					// differs, ignoring case, from the current one, so a renamed player keeps the
					// same record. A null stored name is left as is.
					if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
						plugin.getDataBase().set(Enums.mySQLDate.isOnline, "true", getPlayer());
						String name = plugin.getDataBase().get(Enums.mySQLDate.Name, getPlayer());
						if (name != null && !name.equalsIgnoreCase(getPlayer().getName()))
							plugin.getDataBase().set(Enums.mySQLDate.Name, getPlayer().getName(), getPlayer());
					}
				}

			}.runTaskAsynchronously(plugin);
			// The packet hook is installed except on a BungeeCord arena server, and any exception
			// from inject is ignored.
			if (!plugin.isBungee() || plugin.getServerType() != Enums.ServerType.arena) {
				try {
					inject();
				} catch (Exception ignored) {
				}
			}
			// Join NPCs are added 40 ticks later, two seconds at the normal 20 ticks per second.
			if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby || !plugin.isBungee()) {
				new BukkitRunnable() {
					@Override
					public void run() {
						plugin.getUtils().addNPCsJoin(player);
					}
				}.runTaskLater(plugin, 40);
			}
			if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby)
				plugin.getUtils().addBungeeServers(getPlayer());
			// On BungeeCord the party is read back asynchronously from the leader name stored
			// under Party. It is kept only when that party still exists and its member list holds
			// this player's name. Otherwise setParty(null) runs, which also clears the stored
			// value.
			if (plugin.isBungee())
				plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
					String party = plugin.getDataBase().get(Enums.mySQLDate.Party, getPlayer());
					setParty((party != null && plugin.getDataBase().partyExist(party)) && new BungeeCordParty(party, plugin).getMembers().contains(getPlayer().getName()) ? new BungeeCordParty(party, plugin) : null);
				});
		} catch (Exception e) {
			// Any exception is printed and construction still returns; the registration in
			// plugin.getPlayers() is not undone.
			e.printStackTrace();
		}
	}

	public void inject() {
		plugin.getNms().inject(this);
	}

	/**
	 * Removes the handler named "PacketInjector" from the player's Netty pipeline. Netty's remove
	 * throws when the name is absent, so the get check makes a repeated call harmless. The channel
	 * must already be set.
	 */
	public void uninject() {
		if (getChannel().pipeline().get("PacketInjector") != null)
			getChannel().pipeline().remove("PacketInjector");
	}

	/**
	 * Classes are matched by simple name, and fields are read by reflection ("a" for the entity
	 * id, "action" for the use type), so no server-version class is referenced directly. Any
	 * exception, such as a missing field returning null and failing the Integer unboxing, is
	 * caught at the end, and the packet is then ignored.
	 */
	public void readPacket(Object packet) {
		try {
			String use = null;
			if (packet.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInUseEntity")) {
				int id = (Integer) getValue(packet, "a");
				use = getValue(packet, "action").toString();
				// Outside an arena only join NPCs count. getClickedNPC gives "" for other ids;
				// otherwise it gives an ArenaType constant name, which valueOf turns into the type
				// to join.
				if (getArena() == null) {
					if (plugin.getUtils().getClickedNPC(this, id).equalsIgnoreCase(""))
						return;
					Enums.ArenaType type = Enums.ArenaType.valueOf(plugin.getUtils().getClickedNPC(this, id));
					// ATTACK fires the join event on each packet, while INTERACT_AT fires only on
					// every second packet through the even-count test.
					if (use.equalsIgnoreCase("ATTACK") && getJoinNPCsIDs().contains(String.valueOf(id)))
						plugin.getServer().getPluginManager().callEvent(new InteractAtEntityEvent(getPlayer(), type));
					if (use.equalsIgnoreCase("INTERACT_AT")) {
						interactPackets++;
						if (interactPackets % 2 == 0) {
							if (getJoinNPCsIDs().contains(String.valueOf(id)))
								plugin.getServer().getPluginManager().callEvent(new InteractAtEntityEvent(getPlayer(), type));
						}
					}
					return;
				}
				// Inside an arena the id must belong to one of the arena's spawned entities, and
				// only NPC entities go further.
				SpawnEntity entity = getArena().getEntityByID(id);
				if (!entity.isNPC())
					return;
				if (use.equalsIgnoreCase("ATTACK")) {

				}
				if (use.equalsIgnoreCase("INTERACT_AT")) {
					interactPackets++;
					if (interactPackets % 2 == 0) {
						if (getArena() == null)
							return;
						// Taken together, the two tests let GuessTheBuild arenas fire only during
						// Play, and every other arena type only while in_game.
						if ((getArena().getType() == Enums.ArenaType.GuessTheBuild || getArena().getCurrentEvent() == Enums.CurrentEvent.in_game))
							if ((getArena().getType() != Enums.ArenaType.GuessTheBuild || getArena().getCurrentEvent() == Enums.CurrentEvent.Play))
								plugin.getServer().getPluginManager().callEvent(new InteractAtEntityEvent(entity, getPlayer()));
					}
				}
			} else if (packet.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInUpdateSign"))
				plugin.getNms().callSignInterractEvent(getPlayer(), packet);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Closes whatever the player has open before recording the new state. The field must be set
	 * before getInventory runs, because updateInventory chooses what to draw from openedInventory,
	 * not from its argument. NULL and QuestMaster only record the state and open nothing.
	 */
	public void setOpenedInventory(Enums.OpenedInventory inv) {
		if (getPlayer().getOpenInventory() != null)
			getPlayer().closeInventory();
		openedInventory = inv;
		if (inv != Enums.OpenedInventory.NULL && inv != Enums.OpenedInventory.QuestMaster) {
			// Plot options are a clone of the shared template with slot 15 showing the plot's
			// floor material and data value, so the template itself stays unchanged.
			if (inv == Enums.OpenedInventory.PlotOptions) {
				Inventory inventory = new InventoryBuilder(plugin, plugin.getInventories().get(inv)).clone().getInventory();
				inventory.getItem(15).setType(getPlot().getFloor());
				inventory.getItem(15).setDurability((short) getPlot().getData());
				getPlayer().openInventory(inventory);
			} else {
				// getInventory builds fresh per-player menus for five types and gives null for the
				// rest; in that case the shared template from getInventories is opened as is.
				Inventory inventory = getInventory(inv);
				try {
					getPlayer().openInventory(inventory != null ? inventory : plugin.getInventories().get(inv));
				} catch (Exception ignored) {
				}
			}
		}
	}

	public Inventory getInventory(Enums.OpenedInventory inv) {
		Inventory inventory = null;
		if (inv == Enums.OpenedInventory.PlotWeather)
			inventory = plugin.getServer().createInventory(null, 36, plugin.getInventoriesName().split("@split@")[0]);
		else if (inv == Enums.OpenedInventory.PlotTime)
			inventory = plugin.getServer().createInventory(null, 36, plugin.getInventoriesName().split("@split@")[1]);
		else if (inv == Enums.OpenedInventory.PlotBiome)
			inventory = plugin.getServer().createInventory(null, 54, plugin.getInventoriesName().split("@split@")[2]);
		else if (inv == Enums.OpenedInventory.MusicManager)
			inventory = plugin.getServer().createInventory(null, 27, plugin.getInventoriesName().split("@split@")[4]);
		else if (inv == Enums.OpenedInventory.MusicSelector)
			inventory = plugin.getServer().createInventory(null, 54, plugin.getInventoriesName().split("@split@")[5]);
		// Filled according to openedInventory, which the caller must already have set to inv.
		updateInventory(inventory);
		return inventory;
	}

	public Inventory updateInventory(Inventory inventory) {
		// Draws from the stored menu state, not from the inventory passed in. States without a
		// case return the inventory untouched, and for them a null inventory passes straight
		// through.
		switch (openedInventory) {
		case PlotWeather:
			// Each weather constant sits at its own slot. The plot's current weather is green
			// (§a), glows and reads SELECTED; the others are yellow (§e) and read CLICK_TO_SELECT.
			for (Enums.PlotWeather pW : Enums.PlotWeather.values())
				inventory.setItem(pW.slot, plugin.getItems()[5].clone()
						.setDisplayName((pW == getPlot().getPlotWeather() ? "§a" : "§e") + pW.toString().replaceAll("_", " "))
						.setAllVariables("%weather%", pW.toString().replaceAll("_", " "), "%click%", pW == getPlot().getPlotWeather() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).setType(pW.material)

						.addFakeEnchant(pW == getPlot().getPlotWeather()).getItem());
			inventory.setItem(31, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", "Plot Options").getItem());
			break;
		case PlotTime:
			// Display names drop underscores and every capital T, so T12_pm shows as "12 pm". The
			// selected time uses clay data 13, and the others use 14.
			for (Enums.PlotTime pT : Enums.PlotTime.values())
				inventory.setItem(pT.slot, plugin.getItems()[6].clone()
						.setDisplayName((getPlot().getPlotTime() == pT ? "§a" : "§e") + pT.toString().replaceAll("_", " ").replaceAll("T", "").replaceAll("T", ""))
						.setAllVariables("%time%", pT.toString().replaceAll("_", " ").replaceAll("T", "").replaceAll("T", ""), "%click%", pT == getPlot().getPlotTime() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)
						.setType(Material.STAINED_CLAY).setData(pT == getPlot().getPlotTime() ? 13 : 14).addFakeEnchant(pT == getPlot().getPlotTime()).getItem());
			inventory.setItem(31, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", "Plot Options").getItem());
			break;
		case PlotBiome:
			for (Enums.PlotBiome pB : Enums.PlotBiome.values())
				inventory.setItem(pB.slot, plugin.getItems()[7].clone()
						.setDisplayName((pB == getPlot().getPlotBiome() ? "§a" : "§e") + pB.toString().replace("_", " "))
						.setAllVariables("%biome%", pB.toString().replaceAll("_", " "), "%click%", pB == getPlot().getPlotBiome() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).setType(pB.material).setData(pB.data)
						.addFakeEnchant(pB == getPlot().getPlotBiome()).getItem());
			inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", "Plot Options").getItem());
			break;
		case ParticleList:
			inventory.clear();
			int index = 10;
			// Particles fill rows of seven: slots 10 to 16, then 19 to 25, then from 28 on. The
			// index jumps two slots at 17 and 26 to skip the border columns. Each item shows the
			// particle's x, y and z.
			for (Particle p : getPlot().getParticles()) {
				inventory.setItem(index, new ItemBuilder(p.getType().material).setDisplayName("&a" + p.getType().toString().replaceAll("_", " ")).setLores(plugin.getParticleListLore())
						.setAllVariables("%x%", String.valueOf(p.getLocation().getX()), "%y%", String.valueOf(p.getLocation().getY()), "%z%", String.valueOf(p.getLocation().getZ())).getItem());
				index++;
				if (index == 17 || index == 26)
					index += 2;
			}

			// If index is still 10, the plot has no particles, so a placeholder pane takes the
			// first slot.
			if (index == 10)
				inventory.setItem(10, new ItemBuilder(Material.STAINED_GLASS_PANE, 14).setDisplayName(plugin.getParticleListNoParticleYet()).getItem());
			inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone()
					.setAllVariables("%menu%", "&7" + ChatColor.stripColor(plugin.getInventories().get(Enums.OpenedInventory.ParticleSelector).getName())).getItem());
			break;
		case MusicManager:
			// ON_AND_OFF is split on ":". With music on, part 0 becomes %music% (upper case) and
			// part 1 is the action offered; when music is off it is the reverse. With a message
			// like "On:Off" and music on, this gives "ON" and "Off".
			inventory.setItem(11,
					plugin.getInventoriesItems().get("ToggleMusic").clone().setData(isMusic() ? 5 : 14).setDisplayNameColor(isMusic()).setAllVariables("%music%", plugin.getMessages().ON_AND_OFF.split(":")[isMusic() ? 0 : 1].toUpperCase(), "%turn%",
							ChatColor.stripColor(plugin.getMessages().ON_AND_OFF.split(":")[isMusic() ? 1 : 0])).getItem());
			inventory.setItem(15, plugin.getInventoriesItems().get("MusicSelector").clone().getItem());
			inventory.setItem(22, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", "Plot Options").getItem());
			break;
		case MusicSelector:
			openMusicsMenu(inventory, getPurchasedMusics());
			inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", plugin.getInventoriesName().split("@split@")[4]).getItem());
			break;

		case SuperVotes:
			// Four bundles are priced in coins: 1 for 2,000, 5 for 9,000, 10 for 17,500 and 25 for
			// 40,000. That is 2,000, 1,800, 1,750 and 1,600 per vote. checkNoHaveCoins is told
			// whether the player can afford each one.
			inventory.setItem(40,
					plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			inventory.setItem(4,
					plugin.getInventoriesItems().get("SuperVotes1").clone().setAllVariables("%superVotes%", plugin.getUtils().formatNumber(getSuperVotes())).getItem());
			inventory.setItem(19,
					plugin.getInventoriesItems().get("SuperVote1").clone().setAmount(1).setAllVariables("%amount%", "1", "%cost%", "2,000").checkNoHaveCoins(getCoins() >= 2000, plugin).getItem());
			inventory.setItem(21,
					plugin.getInventoriesItems().get("SuperVote1").clone().setAmount(5).setAllVariables("%amount%", "5", "%cost%", "9,000").checkNoHaveCoins(getCoins() >= 9000, plugin).getItem());
			inventory.setItem(23, plugin.getInventoriesItems().get("SuperVote1").clone().setAmount(10).setAllVariables("%amount%", "10", "%cost%", "17,500").checkNoHaveCoins(getCoins() >= 17500, plugin).getItem());
			inventory.setItem(25, plugin.getInventoriesItems().get("SuperVote1").clone().setAmount(25).setAllVariables("%amount%", "25", "%cost%", "40,000").checkNoHaveCoins(getCoins() >= 40000, plugin).getItem());
			break;
		default:
			break;
		}

		return inventory;
	}

	/**
	 * songs is either an ArrayList, giving the player's purchased songs for the selector, or a
	 * HashMap, giving the whole song catalogue for the shop with purchased songs left out. Pages
	 * hold 21 songs in three rows of seven.
	 */
	public void openMusicsMenu(Inventory inventory, Object songs) {
		// Only the song area and the next-page slot are cleared. The previous-page slot is cleared
		// on page 1 and set on later pages, and other slots such as the back button stay.
		for (int i = 10; i <= 34; i++) {
			if (inventory.getItem(i) != null)
				inventory.clear(i);
		}
		inventory.clear(53);
		if (getInventoriesPage() == 1)
			if (inventory.getItem(45) != null)
				inventory.clear(45);
		if (getInventoriesPage() >= 2)
			inventory.setItem(45, plugin.getInventoriesItems().get("PreviousPage").clone().setAllVariables("%page%", String.valueOf(getInventoriesPage() - 1)).getItem());
		String music = "";
		int indexLevel = 21 * (getInventoriesPage() - 1);
		int size = 0;
		// In the shop, size counts all songs, as indexLevel does; purchased ones are skipped, so
		// page 3 starts after the first 42 unpurchased songs.
		if (songs instanceof HashMap) {
			// The loop below turns the page offset into a catalogue index by walking the songs and
			// counting down only the unpurchased ones. For page 2 (offset 21) it stops just past
			// the 21st unpurchased song. The inner while further down then skips any purchased
			// songs from there.
			size = ((HashMap<?, ?>) songs).size();
			int unpurchased = indexLevel;
			for (indexLevel = 0; unpurchased > 0; indexLevel++)
				if (!plugin.getUtils().playerPurchaseSong(this, plugin.getUtils().getSongByIndex(indexLevel)))
					unpurchased--;
		} else
			if (songs instanceof ArrayList)
			size = ((ArrayList<?>) songs).size();
		// Songs go in slots 10 to 16, 19 to 25 and 28 to 34.
		int slot = 10;
		while (slot <= 35 && indexLevel < size) {
			// At a row end the slot jumps two to the next row. Reaching slot 35 means the page is
			// full, so a next-page button goes to slot 53 if songs are left, and drawing stops.
			if (slot == 17 || slot == 26 || slot == 35) {
				if (slot == 35) {
					// A next page exists when the songs shown through this page are fewer than
					// those available: all songs for the selector, or the catalogue minus
					// purchased ones in the shop. With 50 songs, 5 purchased and page 2, 42 is
					// below 45, so the button is drawn.
					if (21 * getInventoriesPage() < size - (songs instanceof HashMap ? getPurchasedMusics().size() : 0))
						inventory.setItem(53, plugin.getInventoriesItems().get("NextPage").clone().setAllVariables("%page%", String.valueOf(getInventoriesPage() + 1)).getItem());
					return;
				}
				slot += 2;
			}
			if (songs instanceof ArrayList) {
				// The selector reads from getPurchasedMusics rather than from songs. It marks the
				// entry whose name matches the playing song, ignoring case, so playSong must be
				// set.
				music = getPurchasedMusics().get(indexLevel).getName();
				inventory.setItem(slot, plugin.getInventoriesItems().get("Music").clone().setDisplayName("§a" + music)
						.setAllVariables("%click%", getPlaySong().getName().equalsIgnoreCase(music) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)
						.addFakeEnchant(getPlaySong().getName().equalsIgnoreCase(music)).getItem());
			} else if (songs instanceof HashMap) {
				// Skips purchased songs; reaching the catalogue size ends drawing with no
				// next-page button.
				while (plugin.getUtils().playerPurchaseSong(this, plugin.getUtils().getSongByIndex(indexLevel)))
					indexLevel++;
				if (indexLevel >= plugin.getSongs().size())
					return;
				music = plugin.getUtils().getSongByIndex(indexLevel);
				// Every song costs 5,000 coins here, and the item shows whether the player has
				// that many.
				inventory.setItem(slot,
						plugin.getInventoriesItems().get("Song").clone().setAllVariables("%song%", music, "%cost%", "5,000").checkNoHaveCoins(getCoins() >= 5000, plugin).getItem());
			}
			indexLevel++;
			slot++;
		}
	}

	/**
	 * Sets openedInventory before updateInventory, which draws from it, and closes any open view
	 * first.
	 */
	public Inventory getParticleList(String name) {
		Inventory inventory = plugin.getServer().createInventory(null, 54, name);
		getPlayer().closeInventory();
		openedInventory = Enums.OpenedInventory.ParticleList;
		updateInventory(inventory);
		getPlayer().openInventory(inventory);
		return inventory;
	}

	public void openBannerCreator(DyeColor color) {
		// Title index 3; the finish button starts as a plain white banner.
		Inventory inv = plugin.getServer().createInventory(null, 54, plugin.getInventoriesName().split("@split@")[3]);
		updateBannerManager(inv, color);
		inv.setItem(48, plugin.getInventoriesItems().get("BannerFinish").clone().setPattern(Enums.Banner.Base, DyeColor.WHITE).getItem());
		inv.setItem(50, new ItemBuilder(Material.BARRIER).setDisplayName("&cCancel").getItem());
		getPlayer().openInventory(inv);
	}

	/**
	 * With a color, shows every pattern in that color and enters AddLayer; with null, shows one
	 * dye per color and enters BannerBuilder. Bukkit's remove(ItemStack) takes out every stack
	 * equal to the given one anywhere in the inventory, so equal stacks outside the cleared range
	 * go too.
	 */
	public void updateBannerManager(Inventory inv, DyeColor color) {
		if (color != null) {
			for (int i = 10; i <= 29; i++) {
				if (inv.getItem(i) != null)
					inv.remove(inv.getItem(i));
			}
			for (Enums.Banner b : Enums.Banner.values())
				inv.setItem(b.slot, plugin.getInventoriesItems().get("BannerItemFormat").clone().setPattern(b, color).getItem());
			openedInventory = Enums.OpenedInventory.AddLayer;
		} else {
			for (int i = 0; i <= 38; i++) {
				if (inv.getItem(i) != null)
					inv.remove(inv.getItem(i));
			}
			for (Enums.Color c : Enums.Color.values())
				inv.setItem(c.getSlot(), new ItemBuilder(Material.INK_SACK, c.getData()).getItem());
			openedInventory = Enums.OpenedInventory.BannerBuilder;
		}
	}

	/**
	 * Each used slot from 0 to 35, skipping slot 8, becomes one entry by the first check that
	 * matches: particle "NAME:slot:PARTICLE", then BANNER, then SKULL, else
	 * "TYPE:durability:slot:CREATIVE". Stone with durability 2 in slot 0 gives
	 * "STONE:2:0:CREATIVE". setLoadout reads banner entries as pattern, color, slot and skull
	 * entries as category, name, slot.
	 */
	public void saveLoadout() {
		ArrayList<String> loadout = new ArrayList<>();
		for (int i = 0; i <= 35; i++) {
			if (getPlayer().getInventory().getItem(i) == null || i == 8)
				continue;
			String item = plugin.getUtils().getParticleByItem(getPlayer().getInventory().getItem(i));
			if (!item.equalsIgnoreCase("")) {
				loadout.add(item + ":" + i + ":PARTICLE");
			} else {
				item = plugin.getUtils().getBannerByItem(getPlayer().getInventory().getItem(i));
				if (!item.equalsIgnoreCase("")) {
					loadout.add(item + ":" + i + ":BANNER");
				} else {
					item = plugin.getUtils().getSkullByItem(getPlayer().getInventory().getItem(i));
					if (!item.equalsIgnoreCase("")) {
						loadout.add(item + ":" + i + ":SKULL");
					} else {
						ItemStack iS = getPlayer().getInventory().getItem(i);
						loadout.add(iS.getType().toString() + ":" + iS.getDurability() + ":" + i + ":CREATIVE");
					}
				}
			}
		}
		String joined = "";
		for (String s : loadout)
			joined += s + ",";
		if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
			// Entries are joined with commas and the trailing comma is cut off. An empty loadout
			// is stored as the word "empty", which setLoadout checks for. The final copy lets the
			// asynchronous task use the string.
			final String storedLoadout = loadout.isEmpty() ? "" : joined.substring(0, joined.length() - 1);
			new BukkitRunnable() {
				@Override
				public void run() {
					if (loadout.isEmpty())
						plugin.getDataBase().set(Enums.mySQLDate.Loadout, "empty", getPlayer());
					else
						plugin.getDataBase().set(Enums.mySQLDate.Loadout, storedLoadout, getPlayer());
				}

			}.runTaskAsynchronously(plugin);
		} else if (!plugin.isDataBaseEnabled() || plugin.getDataBase() == null) {
			// Without a database the file is written synchronously under Players.<uuid>.Loadout.
			FileConfiguration data = plugin.getFilesManager().getFileConfiguration("data");
			if (loadout.isEmpty()) {
				data.set("Players." + getPlayer().getUniqueId().toString() + ".Loadout", "empty");
			} else {
				data.set("Players." + getPlayer().getUniqueId().toString() + ".Loadout", joined.substring(0, joined.length() - 1));
			}
			plugin.getFilesManager().saveFile(data, "data");
		}
		getPlayer().sendMessage(plugin.getMessages().HOTBAR_SAVE);
	}

	public void setLoadout(String[] loadout) {
		// Starts from a new map, so slots missing from the stored text end up empty.
		if (!getLoadout().isEmpty())
			setLoadout(new HashMap<Integer, ItemStack>());
		// Checks the stored value, not the array passed in, for "empty". The file value is
		// consulted only when getDataBase() is null.
		if ((plugin.isDataBaseEnabled() && plugin.getDataBase() != null) && plugin.getDataBase().get(Enums.mySQLDate.Loadout, getPlayer()).equalsIgnoreCase("empty")
				|| (plugin.getDataBase() == null) && plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".Loadout").equalsIgnoreCase("empty"))
			return;
		for (int i = 0; i < loadout.length; i++) {
			// The kind is found with contains, tested in the order PARTICLE, BANNER, SKULL, so the
			// tag word anywhere in the entry decides. A particle entry is "NAME:slot", and the
			// first item in the particle selector with that particle's material is reused as is.
			if (loadout[i].contains("PARTICLE")) {
				Enums.Particle p = Enums.Particle.valueOf(loadout[i].split(":")[0]);
				for (ItemStack iS : plugin.getInventories().get(Enums.OpenedInventory.ParticleSelector)) {
					if (iS != null && iS.getType().equals(p.material)) {
						getLoadout().put(Integer.parseInt(loadout[i].split(":")[1]), iS);
						break;
					}
				}
			} else if (loadout[i].contains("BANNER")) {
				// Banner entries are pattern:color:slot, with a Banner constant name and a
				// DyeColor name.
				Enums.Banner b = Enums.Banner.valueOf(loadout[i].split(":")[0]);
				getLoadout().put(Integer.parseInt(loadout[i].split(":")[2]),
						plugin.getInventoriesItems().get("BannerItemFormat").clone().setPattern(b, DyeColor.valueOf(loadout[i].split(":")[1])).getItem());
			} else if (loadout[i].contains("SKULL") && !loadout[i].split(":")[0].equalsIgnoreCase("SKULL_ITEM")) {
				// Entries whose first part is SKULL_ITEM stay out of this branch, because a
				// creative skull such as "SKULL_ITEM:3:5:CREATIVE" contains SKULL in its material
				// name. The first part names both a nested Enums class and an inventory; "Foods1"
				// and "Foods2" lose their last character to name the single Foods enum. Any error
				// here skips the entry.
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Enums.EnumWithValue<String>> enumeration = (Class<? extends Enums.EnumWithValue<String>>) Class
							.forName("ro.Dorrevio.Utils.Enums$" + (loadout[i].split(":")[0].contains("Foods") ? loadout[i].split(":")[0].substring(0, loadout[i].split(":")[0].length() - 1) : loadout[i].split(":")[0]));
					int index = -1;
					// The position within the enum wraps at 45 to become a slot in the inventory
					// named by the entry. A match on the color-stripped constant name copies that
					// slot's item through getSkull.
					for (Enums.EnumWithValue<String> skull : enumeration.getEnumConstants()) {
						index++;
						if (index == 45)
							index = 0;
						if (loadout[i].split(":")[1].equalsIgnoreCase(ChatColor.stripColor(skull.toString()))) {
							getLoadout().put(Integer.parseInt(loadout[i].split(":")[2]), plugin.getUtils().getSkull(
									plugin.getInventories().get(Enums.OpenedInventory.valueOf(loadout[i].split(":")[0])).getItem(index).clone()));
							break;
						}
					}
				} catch (Exception ignored) {
				}
			} else
				getLoadout().put(Integer.parseInt(loadout[i].split(":")[2]), new ItemStack(Material.valueOf(loadout[i].split(":")[0]), 1, (byte) Integer.parseInt(loadout[i].split(":")[1])));
		}
	}

	/**
	 * Writes each stored item to its slot; slots not in the map keep their current contents.
	 */
	public void addLoadout() {
		for (Integer i : getLoadout().keySet())
			getPlayer().getInventory().setItem(i, getLoadout().get(i));
	}

	/**
	 * Advances one tick and wraps to 0 after the song's length, so ticks run from 0 through length
	 * inclusive. Each layer with a note at this tick plays it at the eye location at volume 100,
	 * with the pitch taken from the note key minus 33 through NotePitch. playSong must be set.
	 */
	public void playMusic() {
		tick++;
		if (getTick() > getPlaySong().getLength())
			setTick(0);
		for (Layer l : getPlaySong().getLayerHashMap().values()) {
			Note note = l.getNote(getTick());
			if (note != null) {
				getPlayer().playSound(getPlayer().getEyeLocation(), Instrument.getInstrument(note.getInstrument()), 100, Enums.NotePitch.getPitch(note.getKey() - 33));
			}
		}
	}

	/**
	 * The stat is parsed from its data string, changed and written back, then the whole category
	 * named by dataToCategory is saved. amount must have the type each case casts to: an Integer
	 * for counts, a Boolean for ToggleMusic, a String for names, and a Boolean or Sort for
	 * Sort_OIF.
	 */
	public void add(Enums.dataValue value, Object amount) {
		switch (value) {
		case Coins:
			getData()[2] = String.valueOf(Integer.valueOf(getData()[2]) + (int) amount);
			break;
		case GuessTheBuildGamesPlayed:
			// data[5] holds games played as solo:teams:guess; this case rebuilds it with the third
			// part raised.
			getData()[5] = getData()[5].split(":")[0] + ":" + getData()[5].split(":")[1] + ":" + (Integer.valueOf(getData()[5].split(":")[2]) + (Integer) amount);
			break;
		case GuessTheBuildWin:
			getData()[0] = getData()[0].split(":")[0] + ":" + getData()[0].split(":")[1] + ":" + (Integer.valueOf(getData()[0].split(":")[2]) + (Integer) amount);
			break;
		case SoloGamesPlayed:
			getData()[5] = String.valueOf(Integer.valueOf(getData()[5].split(":")[0]) + (int) amount) + ":" + getData()[5].split(":")[1] + ":" + getData()[5].split(":")[2];
			break;
		case TeamsGamesPlayed:
			getData()[5] = getData()[5].split(":")[0] + ":" + (Integer.valueOf(getData()[5].split(":")[1]) + (Integer) amount) + ":" + getData()[5].split(":")[2];
			break;
		case TeamsWin:
			getData()[0] = getData()[0].split(":")[0] + ":" + (Integer.valueOf(getData()[0].split(":")[1]) + (Integer) amount) + ":" + getData()[0].split(":")[2];
			break;
		case SoloWin:
			// Only the first win count changes: "3:1:0" plus 1 becomes "4" followed by the
			// untouched ":1:0".
			getData()[0] = String.valueOf(Integer.valueOf(getData()[0].split(":")[0]) + (int) amount) + (getData()[0].substring(getData()[0].split(":")[0].length()));
			break;
		case Score:
			getData()[1] = String.valueOf(Integer.valueOf(getData()[1]) + (int) amount);
			break;
		case SuperVotes:
			getData()[3] = String.valueOf(Integer.valueOf(getData()[3]) + (int) amount);
			break;
		case ToggleMusic:
			// Sets the on/off part to the given boolean and reloads the playing song from the name
			// part; the music field itself is not set in this case.
			getData()[4] = (String.valueOf((boolean) amount)) + ":" + getData()[4].split(":")[1];
			setPlaySong(plugin.getSongs().get(getData()[4].split(":")[1]));
			break;
		case SetMusic:
			// Keeps the current on/off flag and stores the new song name; setMusic then reparses
			// that same flag.
			getData()[4] = String.valueOf(isMusic()) + ":" + (String) amount;
			setMusic(Boolean.valueOf(getData()[4].split(":")[0]));
			break;
		case AddMusic:
			getPurchasedMusics().add(plugin.getSongs().get((String) amount));
			break;
		case SetBackdropPicker:
			setSelectedBackdropPicker(plugin.getBackdropPickers().get((String) amount));
			break;
		case AddBackdropPicker:
			ArrayList<Object> bP = getCosmetics().get("BackdropPickers");
			// Names become constant names by replacing spaces with underscores; hats and suits
			// also turn apostrophes into _apostrophe_.
			bP.add(Enums.BackdropPicker.valueOf(((String) amount).replaceAll(" ", "_")));
			getCosmetics().put("BackdropPickers", bP);
			break;
		case SetVictoryDances:
			setVictoryDance(new VictoryDance(Enums.VictoryDances.valueOf(((String) amount).replaceAll(" ", "_")), getPlayer()));
			break;
		case AddVictoryDances:
			ArrayList<Object> vD = getCosmetics().get("VictoryDances");
			vD.add(Enums.VictoryDances.valueOf(((String) amount).replaceAll(" ", "_")));
			getCosmetics().put("VictoryDances", vD);
			break;
		case SetHats:
			setSelectedHat(Enums.Hats.valueOf(((String) amount).replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
			break;
		case AddHats:
			ArrayList<Object> h = getCosmetics().get("Hats");
			h.add(Enums.Hats.valueOf(((String) amount).replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
			getCosmetics().put("Hats", h);
			break;
		case SetSuits:
			setSelectedSuit(Enums.Suits.valueOf(((String) amount).replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
			break;
		case AddSuits:
			ArrayList<Object> s = getCosmetics().get("Suits");
			s.add(Enums.Suits.valueOf(((String) amount).replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
			getCosmetics().put("Suits", s);
			break;
		case Sort_OIF:
			// A Boolean changes only the OIF part, and a Sort changes only the sort part. Both are
			// rebuilt as "Sort:boolean" and parsed by updateSORT_OIF.
			if (amount instanceof Boolean)
				updateSORT_OIF(getSort().toString() + ":" + amount);
			else
				updateSORT_OIF(((Enums.Sort) amount).toString() + ":" + isOIF());
			break;
		case GuessedBuilds:
			getData()[6] = String.valueOf(Integer.valueOf(getData()[6]) + (int) amount);
			break;
		default:
			break;
		}
		// Saving runs for every case, including those that change only fields outside the data
		// array.
		saveData(plugin.getUtils().dataToCategory(value));

	}

	/**
	 * Only coins and super votes are subtracted; any other value changes nothing but still saves
	 * the "data" category.
	 */
	public void remove(Enums.dataValue value, Object amount) {
		if (value == Enums.dataValue.Coins) {
			getData()[2] = String.valueOf(Integer.valueOf(getData()[2]) - (int) amount);
		} else if (value == Enums.dataValue.SuperVotes) {
			getData()[3] = String.valueOf(Integer.valueOf(getData()[3]) - (int) amount);
		}
		saveData("data");
	}

	/**
	 * The category name must match an Enums.mySQLDate constant for the database path, and it is
	 * the key under "Players.<uuid>." for the file path. The hub scoreboard is refreshed only
	 * outside an arena, and not on a BungeeCord arena server, where players have no hub scoreboard.
	 */
	public void saveData(String dataValue) {
		if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
			// The database write runs off the main thread. getData(dataValue) is evaluated inside
			// the task, so it captures the values as they are when the task runs.
			plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
				Enums.mySQLDate data = Enums.mySQLDate.valueOf(dataValue);
				plugin.getDataBase().set(data, getData(dataValue), getPlayer());
				if (getArena() == null && (!plugin.isBungee() || plugin.getServerType() != Enums.ServerType.arena))
					updateScoreboardHub();
			});
		} else {
			FileConfiguration file = plugin.getFilesManager().getFileConfiguration("data");
			file.set("Players." + getPlayer().getUniqueId().toString() + "." + dataValue, getData(dataValue));
			plugin.getFilesManager().saveFile(file, "data");
			if (getArena() == null)
				updateScoreboardHub();
		}
		// After a QuestMaster save, the auto-accept flag is mirrored from the quest data. This
		// runs on the calling thread even when the write itself is queued.
		if (dataValue.equalsIgnoreCase("QuestMaster"))
			setAutoAcceptQuests(getQuestMasterData().getAutoAcceptQuests());
	}

	/**
	 * Serializes one category to the text stored for it; checkData and the update methods read the
	 * same shapes back.
	 */
	public String getData(String dataValue) {
		switch (dataValue) {
		case "data":
			// The seven stats joined with commas. Parts 0, 4 and 5 use colons inside, so the comma
			// split in checkData restores the array.
			return getData()[0] + "," + getData()[1] + "," + getData()[2] + "," + getData()[3] + "," + getData()[4] + "," + getData()[5] + "," + getData()[6];
		case "PurchasedMusics":
			String purchasedMusics = "";
			for (Song s : getPurchasedMusics())
				purchasedMusics += s.getName() + ",";
			// Names joined with commas, with the trailing comma cut off.
			return purchasedMusics.substring(0, purchasedMusics.length() - 1);
		case "SortOIF":
			return getSort().toString() + ":" + isOIF();
		case "BackdropPicker":
			// Owned items, or "Basic" when none are owned, then ":" and the selected picker's
			// name. updateBackdropPicker drops "Basic" again when reading. Owning A and B with A
			// selected gives "A,B:A".
			String backdropPicker = getCosmetics().get("BackdropPickers").isEmpty() ? "Basic," : "";
			for (Object bP : getCosmetics().get("BackdropPickers"))
				backdropPicker += ((Enums.BackdropPicker) bP) + ",";
			return backdropPicker.substring(0, backdropPicker.length() - 1) + ":" + getSelectedBackdropPicker().getName();
		case "VictoryDances":
			// Same shape, with "None" as the empty placeholder, used here and for hats and suits.
			String victoryDance = getCosmetics().get("VictoryDances").isEmpty() ? "None," : "";
			for (Object vD : getCosmetics().get("VictoryDances"))
				victoryDance += ((Enums.VictoryDances) vD) + ",";
			return victoryDance.substring(0, victoryDance.length() - 1) + ":" + getVictoryDance().getName();
		case "Hats":
			String hats = getCosmetics().get("Hats").isEmpty() ? "None," : "";
			for (Object h : getCosmetics().get("Hats"))
				hats += ((Enums.Hats) h) + ",";
			return hats.substring(0, hats.length() - 1) + ":" + getSelectedHat().getName();
		case "Suits":
			String suits = getCosmetics().get("Suits").isEmpty() ? "None," : "";
			for (Object s : getCosmetics().get("Suits"))
				suits += ((Enums.Suits) s) + ",";
			return suits.substring(0, suits.length() - 1) + ":" + getSelectedSuit().getName();
		case "Loadout":
			// saveLoadout writes the loadout text itself, so this returns an empty string.
			return "";
		case "QuestMaster":
			return getQuestMasterData().getData();
		}
		return "";
	}

	public void updatePurchasedMusics(String[] purchasedMusics) {
		// Rebuilds the list from names, silently dropping any name that is not in the song map.
		setPurchasedMusics(new ArrayList<Song>());
		for (String music : purchasedMusics) {
			if (plugin.getSongs().containsKey(music))
				getPurchasedMusics().add(plugin.getSongs().get(music));
		}
	}

	public void updateSORT_OIF(String sortOIF) {
		// Format "Sort:boolean", for example the default "A_to_Z:false". Spaces in the sort name
		// become underscores, and any flag text other than true (ignoring case) reads as false.
		setSort(Enums.Sort.valueOf(sortOIF.split(":")[0].replaceAll(" ", "_")));
		setOIF(Boolean.valueOf(sortOIF.split(":")[1]));
	}

	public void updateBackdropPicker(String backdropPicker) {
		// Format "owned,owned:selected". The selected name is looked up in the plugin's picker
		// map, and "Basic" in the owned list is skipped as the empty placeholder.
		setSelectedBackdropPicker(plugin.getBackdropPickers().get(backdropPicker.split(":")[1]));
		ArrayList<Object> bP = new ArrayList<Object>();
		for (String name : backdropPicker.split(":")[0].split(",")) {
			if (!name.equalsIgnoreCase("Basic"))
				bP.add(Enums.BackdropPicker.valueOf(name.replaceAll(" ", "_")));
		}
		getCosmetics().put("BackdropPickers", bP);
	}

	public void updateVictoryDances(String victoryDances) {
		// Same format as backdrop pickers, with "None" as the skipped placeholder; the selected
		// dance is built anew for this player.
		setVictoryDance(new VictoryDance(Enums.VictoryDances.valueOf(victoryDances.split(":")[1].replaceAll(" ", "_")), getPlayer()));
		ArrayList<Object> vD = new ArrayList<Object>();
		for (String name : victoryDances.split(":")[0].split(",")) {
			if (!name.equalsIgnoreCase("None"))
				vD.add(Enums.VictoryDances.valueOf(name.replaceAll(" ", "_")));
		}
		getCosmetics().put("VictoryDances", vD);
	}

	public void updateHats(String hats) {
		// Names are turned into constant names by replacing apostrophes with _apostrophe_ and
		// spaces with underscores before valueOf.
		setSelectedHat(Enums.Hats.valueOf(hats.split(":")[1].replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
		ArrayList<Object> h = new ArrayList<Object>();
		for (String hat : hats.split(":")[0].split(",")) {
			if (!hat.equalsIgnoreCase("None"))
				h.add(Enums.Hats.valueOf(hat.replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
		}
		getCosmetics().put("Hats", h);
	}

	public void updateSuits(String suits) {
		// Same decoding as updateHats, applied to suits.
		setSelectedSuit(Enums.Suits.valueOf(suits.split(":")[1].replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
		ArrayList<Object> s = new ArrayList<Object>();
		for (String suit : suits.split(":")[0].split(",")) {
			if (!suit.equalsIgnoreCase("None"))
				s.add(Enums.Suits.valueOf(suit.replaceAll("'", "_apostrophe_").replaceAll(" ", "_")));
		}
		getCosmetics().put("Suits", s);
	}

	void checkData() {
		// Database path: addPlayer is called with the UUID first, then each category is read and
		// applied. setData comes first because it also sets the music flag and the playing song.
		if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
			plugin.getDataBase().addPlayer(getPlayer().getUniqueId().toString());
			setData(plugin.getDataBase().get(Enums.mySQLDate.data, getPlayer()).split(","));
			setLoadout(plugin.getDataBase().get(Enums.mySQLDate.Loadout, getPlayer()).split(","));
			updatePurchasedMusics(plugin.getDataBase().get(Enums.mySQLDate.PurchasedMusics, getPlayer()).split(","));
			updateSORT_OIF(plugin.getDataBase().get(Enums.mySQLDate.SortOIF, getPlayer()));
			updateBackdropPicker(plugin.getDataBase().get(Enums.mySQLDate.BackdropPicker, getPlayer()));
			updateVictoryDances(plugin.getDataBase().get(Enums.mySQLDate.VictoryDances, getPlayer()));
			updateHats(plugin.getDataBase().get(Enums.mySQLDate.Hats, getPlayer()));
			updateSuits(plugin.getDataBase().get(Enums.mySQLDate.Suits, getPlayer()));
			setQuestMasterData(new QuestData(plugin, getPlayer(), plugin.getDataBase().get(Enums.mySQLDate.QuestMaster, getPlayer())));
			getQuestMasterData().checkUpdates();
		} else {
			FileConfiguration data = plugin.getFilesManager().getFileConfiguration("data");
			// On a first visit with the file store, defaults for every category are written and
			// saved before reading, so each getString below finds a value. The data default
			// matches setData(null), the loadout puts four creative blocks in slots 0 to 3, and
			// Fireflies is both owned and selected.
			if (!data.contains("Players." + getPlayer().getUniqueId().toString())) {
				data.set("Players." + getPlayer().getUniqueId().toString() + ".Loadout", "STONE:2:0:CREATIVE,DIRT:0:1:CREATIVE,LOG:0:2:CREATIVE,STAINED_CLAY:0:3:CREATIVE");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".data", "0:0:0,0,0,0,false:Fireflies,0:0:0,0");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".PurchasedMusics", "Fireflies");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".SortOIF", "A_to_Z:false");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".BackdropPicker", "Basic:Basic");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".VictoryDances", "None:None");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".Hats", "None:None");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".Suits", "None:None");
				data.set("Players." + getPlayer().getUniqueId().toString() + ".QuestMaster", "false@0@null/false@0@null/false@0@null/0@null/0@null/false");
				plugin.getFilesManager().saveFile(data, "data");
			}
			setData(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".data").split(","));
			setLoadout(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".Loadout").split(","));
			updatePurchasedMusics(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".PurchasedMusics").split(","));
			updateSORT_OIF(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".SortOIF"));
			updateBackdropPicker(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".BackdropPicker"));
			updateVictoryDances(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".VictoryDances"));
			updateHats(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".Hats"));
			updateSuits(plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".Suits"));
			setQuestMasterData(
					new QuestData(plugin, getPlayer(), plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".QuestMaster")));
			getQuestMasterData().checkUpdates();
		}

	}

	public void openSearchMenu(String search) {
		// Matching is a case-insensitive substring test of the search text against each name.
		// Results are collected in a fixed order: NPC skins, weather, biomes, skull categories,
		// foods, then particles.
		setSearchResults(new ArrayList<ItemStack>());
		setWeatherAndBiome("");
		int index = 0;
		// NPC skins 0 to 21 are matched on the fourth "@" part of getSkin with spaces removed, and
		// the item comes from the same slot of the NPCs inventory.
		for (int i = 0; i <= 21; i++) {
			if (plugin.getUtils().getSkin(i).split("@")[3].replaceAll(" ", "").toUpperCase().contains(search.toUpperCase())) {
				getSearchResults().add(plugin.getInventories().get(Enums.OpenedInventory.NPCs).getItem(i));
				index++;
			}
		}
		for (Enums.PlotWeather pW : Enums.PlotWeather.values()) {
			if (pW.toString().toUpperCase().contains(search.toUpperCase())) {
				getSearchResults().add(plugin.getItems()[5].clone()
						.setDisplayName((pW == getPlot().getPlotWeather() ? "§a" : "§e") + pW.toString().replaceAll("_", " "))
						.setAllVariables("%weather%", pW.toString().replaceAll("_", " "), "%click%", pW == getPlot().getPlotWeather() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).setType(pW.material)
						.addFakeEnchant(Boolean.valueOf(pW == getPlot().getPlotWeather())).getItem());
				// index counts the results added so far, so it records where this entry sits in
				// searchResults.
				setWeatherAndBiome(getWeatherAndBiome() + "PlotWeather:" + index + ":" + pW.toString() + ",");
				index++;
			}
		}
		for (Enums.PlotBiome pB : Enums.PlotBiome.values()) {
			// Biome names are matched with underscores removed, while the weather names above keep
			// theirs.
			if (pB.toString().replaceAll("_", "").toUpperCase().contains(search.toUpperCase())) {
				getSearchResults().add(plugin.getItems()[7].clone()
						.setDisplayName((pB == getPlot().getPlotBiome() ? "§a" : "§e") + pB.toString().replace("_", " "))
						.setAllVariables("%biome%", pB.toString().replaceAll("_", " "), "%click%", pB == getPlot().getPlotBiome() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).setType(pB.material).setData(pB.data)
						.addFakeEnchant(Boolean.valueOf(pB == getPlot().getPlotBiome())).getItem());
				setWeatherAndBiome(getWeatherAndBiome() + "PlotBiome:" + index + ":" + pB.toString() + ",");
				index++;
			}
		}
		index = 0;
		try {
			// Each skull category is a nested Enums class and an inventory of the same name, and
			// the position in the enum is the slot. A failed class or inventory lookup ends all
			// remaining categories, because the catch wraps the whole loop.
			for (String invName : new String[] { "Colors", "Animals", "Blocks", "Interior", "Misc", "Mobs", "Letters", "Seasonal" }) {
				index = 0;
				@SuppressWarnings("unchecked")
				Class<? extends Enums.EnumWithValue<String>> enumeration = (Class<? extends Enums.EnumWithValue<String>>) Class.forName("ro.Dorrevio.Utils.Enums$" + invName);
				for (Enums.EnumWithValue<String> skull : enumeration.getEnumConstants()) {
					if (plugin.getUtils().doReplace(skull.toString().toUpperCase()).contains(search.toUpperCase()))
						getSearchResults().add(plugin.getInventories().get(Enums.OpenedInventory.valueOf(invName)).getItem(index));
					index++;
				}
			}
		} catch (Exception ignored) {
		}
		index = 0;
		Enums.Foods[] foods = Enums.Foods.values();
		for (int i = 0; i < foods.length; i++) {
			Enums.Foods f = foods[i];
			// foods are split over two inventories of 45 items each
			if (f.toString().replaceAll("_", "").toUpperCase().contains(search.toUpperCase()))
				getSearchResults().add(plugin.getInventories().get(Enums.OpenedInventory.valueOf(i >= 45 ? "Foods2" : "Foods1")).getItem(index));
			index++;
			if (index == 45)
				index = 0;
		}
		// Particles are taken from their own slot in the particle selector.
		for (Enums.Particle p : Enums.Particle.values()) {
			if (p.toString().replaceAll("_", "").toUpperCase().contains(search.toUpperCase()))
				getSearchResults().add(plugin.getInventories().get(Enums.OpenedInventory.ParticleSelector).getItem(p.slot));
		}
		// Results start on page 1, in a new 54-slot inventory titled with name index 6.
		setInventoriesPage(1);
		openSearchMenu(plugin.getServer().createInventory(null, 54, plugin.getInventoriesName().split("@split@")[6]));
	}

	public void openSearchMenu(Inventory inventory) {
		// Redraws one page. Slots 0 to 44 hold results; slot 48 is the previous-page button or, on
		// page 1, the back button to plot options; slot 50 is the next-page button.
		for (int i = 0; i <= 44; i++) {
			if (inventory.getItem(i) != null)
				inventory.clear(i);
		}
		if (inventory.getItem(50) != null)
			inventory.clear(50);
		if (getInventoriesPage() > 1)
			inventory.setItem(48, plugin.getInventoriesItems().get("PreviousPage").clone().setAllVariables("%page%", String.valueOf(getInventoriesPage() - 1)).getItem());
		else
			inventory.setItem(48,
					plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(plugin.getInventories().get(Enums.OpenedInventory.PlotOptions).getTitle())).getItem());
		int index = 0;
		// Page p starts at result 45 * (p - 1). The next-page button is placed as soon as the 45th
		// slot of this page is filled.
		for (int i = 45 * (getInventoriesPage() - 1); i < getSearchResults().size(); i++) {
			inventory.setItem(index, getSearchResults().get(i));
			index++;
			if (index == 45) {
				inventory.setItem(50, plugin.getInventoriesItems().get("NextPage").clone().setAllVariables("%page%", String.valueOf(getInventoriesPage() + 1)).getItem());
				break;
			}
		}
		getPlayer().openInventory(inventory);
		openedInventory = Enums.OpenedInventory.SearchResults;
	}

	/**
	 * Slot 10 resets the backdrop, and owned pickers follow from slot 11, jumping from 17 to 19.
	 * The selected one, matched by name ignoring case, glows and reads SELECTED.
	 */
	public void openBackdropPicker() {
		Inventory backdropPicker = plugin.getServer().createInventory(null, 36, plugin.getInventoriesName().split("@split@")[7]);
		int index = 11;
		backdropPicker.setItem(31, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", "Plot Options").getItem());
		backdropPicker.setItem(10, new ItemBuilder(Material.STAINED_GLASS, 14).setDisplayName("&cReset Backdrop").getItem());
		if (!getCosmetics().get("BackdropPickers").isEmpty()) {
			for (int i = 0; i < getCosmetics().get("BackdropPickers").size(); i++) {
				Enums.BackdropPicker bP = (Enums.BackdropPicker) getCosmetics().get("BackdropPickers").get(i);
				backdropPicker.setItem(index, plugin.getInventoriesItems().get("BackdropPicker").clone().setType(bP.material).setData(bP.data)
						.setAllVariables("%backdropPicker%", bP.toString(), "%click%",
								getSelectedBackdropPicker().getName().equalsIgnoreCase(bP.toString()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)
						.addFakeEnchant(getSelectedBackdropPicker().getName().equalsIgnoreCase(bP.toString())).getItem());
				index++;
				if (index == 17)
					index += 2;
			}
		}
		getPlayer().openInventory(backdropPicker);
		openedInventory = Enums.OpenedInventory.BackdropPicker;
	}

	public void openShop(Enums.OpenedInventory inv) {
		// Rows by menu: 4 for Shop, 5 for ChatTitles and SuperVotes, 6 for Songs and the cosmetic
		// menus, 1 otherwise, times nine slots. %maxPage% is 3 when more than 42 songs are
		// unpurchased, 2 when more than 21, else 1; with 30 unpurchased it shows 2.
		Inventory shop = plugin.getServer().createInventory(null, (inv == Enums.OpenedInventory.Shop ? 4
				: (inv == Enums.OpenedInventory.ChatTitles || inv == Enums.OpenedInventory.SuperVotes ? 5
						: (inv == Enums.OpenedInventory.Songs || inv == Enums.OpenedInventory.Cosmetics || inv == Enums.OpenedInventory.Hats || inv == Enums.OpenedInventory.Suits
								|| inv == Enums.OpenedInventory.BackdropPickerShop || inv == Enums.OpenedInventory.VictoryDances) ? 6 : 1))
				* 9, plugin.getUtils().getShopInventoryName(inv).replaceAll("%currentPage%", String.valueOf(getInventoriesPage()))
						.replaceAll("%maxPage%", String.valueOf(plugin.getSongs().size() - getPurchasedMusics().size() > 42 ? 3 : (plugin.getSongs().size() - getPurchasedMusics().size() > 21 ? 2 : 1))));
		// Set before filling, because the SuperVotes case calls updateInventory, which draws from
		// openedInventory.
		openedInventory = inv;
		switch (inv) {
		case Shop:
			shop.setItem(10, plugin.getInventoriesItems().get("ChatTitles").getItem());
			shop.setItem(12, plugin.getInventoriesItems().get("SuperVotes").getItem());
			shop.setItem(14, plugin.getInventoriesItems().get("Songs").getItem());
			shop.setItem(16, plugin.getInventoriesItems().get("MyCosmetics").getItem());
			shop.setItem(31, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			break;
		case ChatTitles:
			shop.setItem(39,
					plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Shop))).getItem());
			shop.setItem(40, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			// Part 0 of UNLOCKED_AND_PROGRESS is used once the score reaches the title's
			// threshold, and part 1 before that.
			for (Enums.ChatTitles cT : Enums.ChatTitles.values())
				shop.setItem(cT.slot,
						plugin.getInventoriesItems().get("ChatTitle").clone().setData(cT.data)
								.setAllVariables("%color%", cT.color, "%chatTitle%", cT.toString(), "%score%", plugin.getUtils().formatNumber(cT.score), "%player%", getPlayer().getName(), "%unlockCheck%",
										plugin.getMessages().UNLOCKED_AND_PROGRESS.split("@split@")[getScore() >= cT.score ? 0 : 1], "%progress%", plugin.getUtils().formatNumber(getScore()), "%maxProgress%",
										plugin.getUtils().formatNumber(cT.score))
								.getItem());
			shop.setItem(24, plugin.getInventoriesItems().get("ChatTitle1").clone().setAllVariables("%player%", getPlayer().getName()).getItem());
			break;
		case SuperVotes:
			shop.setItem(39,
					plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Shop))).getItem());
			updateInventory(shop);
			break;
		case Songs:
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Shop))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			openMusicsMenu(shop, plugin.getSongs());
			break;
		case Cosmetics:
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Shop))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			shop.setItem(50, plugin.getInventoriesItems().get("SearchCosmetic").getItem());
			// With backdrop pickers enabled, the four category items take slots 19, 21, 23 and 25;
			// without them, the other three move to 20, 22 and 24. Each total shown is one less
			// than the enum's constant count.
			if (plugin.getBackdropPicker())
				shop.setItem(19,
						plugin.getInventoriesItems().get("Backdrops").clone()
								.setAllVariables("%unlocked%", String.valueOf(getCosmetics().get("BackdropPickers").size()), "%maxBackdrops%", String.valueOf(Enums.BackdropPicker.values().length - 1),
										"%percent%", plugin.getUtils().getPercent(getCosmetics().get("BackdropPickers").size(), Enums.BackdropPicker.values().length - 1), "%selected%",
										getSelectedBackdropPicker().getName().equalsIgnoreCase("Basic") ? "None" : getSelectedBackdropPicker().getName())
								.getItem());
			shop.setItem(plugin.getBackdropPicker() ? 21 : 20,
					plugin.getInventoriesItems().get("VictoryDances").clone()
							.setAllVariables("%unlocked%", String.valueOf(getCosmetics().get("VictoryDances").size()), "%maxBackdrops%", String.valueOf(Enums.VictoryDances.values().length - 1),
									"%percent%", plugin.getUtils().getPercent(getCosmetics().get("VictoryDances").size(), Enums.VictoryDances.values().length - 1), "%selected%", getVictoryDance().getName())
							.setCustomOwner("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzM0ODA1OTIyNjZkZDdmNTM2ODFlZmVlZTMxODhhZjUzMWVlYTUzZGE0YWY1ODNhNjc2MTdkZWViNGY0NzMifX19").getItem());
			shop.setItem(plugin.getBackdropPicker() ? 23 : 22,
					plugin.getInventoriesItems().get("Suits").clone()
							.setAllVariables("%unlocked%", String.valueOf(getCosmetics().get("Suits").size()), "%maxSuits%", String.valueOf(Enums.Suits.values().length - 1), "%percent%",
									plugin.getUtils().getPercent(getCosmetics().get("Suits").size(), Enums.Suits.values().length - 1), "%selected%", getSelectedSuit().getDisplayName())
							.getItem());
			shop.setItem(plugin.getBackdropPicker() ? 25 : 24,
					plugin.getInventoriesItems().get("Hats").clone()
							.setAllVariables("%unlocked%", String.valueOf(getCosmetics().get("Hats").size()), "%maxHats%", String.valueOf(Enums.Hats.values().length - 1), "%percent%",
									plugin.getUtils().getPercent(getCosmetics().get("Hats").size(), Enums.Hats.values().length - 1), "%selected%", getSelectedHat().getDisplayName())
							.getItem());
			break;
		case Hats:
			// Each cosmetic category opens on page 1 and is filled by updateCosmeticsInventory
			// using the player's sort and OIF flag.
			setInventoriesPage(1);
			plugin.getUtils().updateCosmeticsInventory(getPlayer(), shop, getSort(), isOIF(), getInventoriesPage(), "Hats");
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone()
							.setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Cosmetics))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			break;
		case Suits:
			setInventoriesPage(1);
			plugin.getUtils().updateCosmeticsInventory(getPlayer(), shop, getSort(), isOIF(), getInventoriesPage(), "Suits");
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone()
							.setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Cosmetics))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			break;
		case BackdropPickerShop:
			setInventoriesPage(1);
			plugin.getUtils().updateCosmeticsInventory(getPlayer(), shop, getSort(), isOIF(), getInventoriesPage(), "BackdropPickers");
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone()
							.setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Cosmetics))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			break;
		case VictoryDances:
			setInventoriesPage(1);
			plugin.getUtils().updateCosmeticsInventory(getPlayer(), shop, getSort(), isOIF(), getInventoriesPage(), "VictoryDances");
			shop.setItem(48,
					plugin.getInventoriesItems().get("Back").clone()
							.setAllVariables("%menu%", ChatColor.stripColor(plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Cosmetics))).getItem());
			shop.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", plugin.getUtils().formatNumber(getCoins())).getItem());
			break;
		default:
			break;
		}
		getPlayer().openInventory(shop);
		openedInventory = inv;
	}

	public void openConfirm(Object object, int cost) {
		Inventory confirm = plugin.getServer().createInventory(null, 27, plugin.getUtils().getShopInventoryName(Enums.OpenedInventory.Confirm));
		// The text depends on what is bought: a Song shows its name, and an ItemStack shows its
		// amount and color-stripped name, with an "s" added above one. Anything else shows its
		// constant name decoded. _twopoints_ and _apostrophe_ are replaced before underscores,
		// since the other order would break those tokens apart.
		confirm.setItem(11, plugin.getInventoriesItems().get("Confirm").clone()
				.setAllVariables("%unlock%",
						object instanceof Song ? ((Song) object).getName()
								: (object instanceof ItemStack
										? ChatColor.stripColor(
												((ItemStack) object).getAmount() + " " + ((ItemStack) object).getItemMeta().getDisplayName() + (((ItemStack) object).getAmount() > 1 ? "s" : ""))
										: String.valueOf(object).replace("_twopoints_", ":").replaceAll("_apostrophe_", "'").replaceAll("_", " ")),
						"%cost%", plugin.getUtils().formatNumber(cost))
				.getItem());
		// The cancel button names the menu being left, with page placeholders filled the same way
		// openShop does and %searchResults% removed.
		confirm.setItem(15, plugin.getInventoriesItems().get("Cancel").clone().setAllVariables("%menu%",
				ChatColor.stripColor(plugin.getUtils().getShopInventoryName(openedInventory)).replaceAll("%currentPage%", String.valueOf(getInventoriesPage())).replaceAll("%maxPage%",
						String.valueOf(plugin.getSongs().size() - getPurchasedMusics().size() > 42 ? 3 : (plugin.getSongs().size() - getPurchasedMusics().size() > 21 ? 2 : 1))).replaceAll("%searchResults%", ""))
				.getItem());
		// The item and the menu it came from are stored before the state changes to Confirm,
		// because previousMenu reads openedInventory before that overwrite.
		setBuyCosmetic(object);
		setPreviousMenu(openedInventory);
		getPlayer().openInventory(confirm);
		openedInventory = Enums.OpenedInventory.Confirm;
	}

	/**
	 * Maps the clicked name to a constant: colors are stripped, ":" becomes "_twopoints_", "'"
	 * becomes "_apostrophe_" and spaces become "_". An unknown name makes valueOf throw. Owned
	 * items and the free default are selected at once and the open page is redrawn: with
	 * fromCategory set, the category page; otherwise, the search menu. An unowned item opens a
	 * confirmation when the coins suffice; no coins are taken here.
	 */
	public void buyCosmetic(String cosmetic, String type, boolean fromCategory) {
		switch (type) {
		case "BackdropPicker":
			Enums.BackdropPicker backdropPicker = Enums.BackdropPicker.valueOf(ChatColor.stripColor(cosmetic).replaceAll(":", "_twopoints_").replaceAll("'", "_apostrophe_").replaceAll(" ", "_"));
			// The selection goes through add, which saves it through saveData before the message
			// and redraw.
			if (backdropPicker == Enums.BackdropPicker.Basic || getCosmetics().get("BackdropPickers").contains(backdropPicker)) {
				add(Enums.dataValue.SetBackdropPicker, backdropPicker.toString());
				getPlayer().sendMessage(
						plugin.getMessages().YOU_SELECTED.replaceAll("%item%", backdropPicker.equals(Enums.BackdropPicker.Basic) ? "None" : backdropPicker.getDisplayName()));
				if (fromCategory)
					plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "BackdropPickers");
				else
					plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
			} else {
				if (getCoins() >= backdropPicker.cost)
					openConfirm(backdropPicker, backdropPicker.cost);
				else
					getPlayer().sendMessage(plugin.getMessages().NOT_HAVE_COINS);
			}
			break;
		case "VictoryDances":
			Enums.VictoryDances victoryDance = Enums.VictoryDances.valueOf(ChatColor.stripColor(cosmetic).replaceAll(":", "_twopoints_").replaceAll("'", "_apostrophe_").replaceAll(" ", "_"));
			if (victoryDance != Enums.VictoryDances.None) {
				if (getCosmetics().get("VictoryDances").contains(victoryDance)) {
					add(Enums.dataValue.SetVictoryDances, victoryDance.toString());
					getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", victoryDance.getDisplayName()));
					if (fromCategory)
						plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "VictoryDances");
					else
						plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
				} else {
					if (getCoins() >= victoryDance.cost)
						openConfirm(victoryDance, victoryDance.cost);
					else
						getPlayer().sendMessage(plugin.getMessages().NOT_HAVE_COINS);
					break;
				}
			} else {
				add(Enums.dataValue.SetVictoryDances, victoryDance.toString());
				getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", victoryDance.getDisplayName()));
				if (fromCategory)
					plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "VictoryDances");
				else
					plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
			}
			break;
		case "Hats":
			Enums.Hats hat = Enums.Hats.valueOf(ChatColor.stripColor(cosmetic).replaceAll(":", "_twopoints_").replaceAll("'", "_apostrophe_").replaceAll(" ", "_"));
			if (hat != Enums.Hats.None) {
				if (getCosmetics().get("Hats").contains(hat)) {
					// add re-encodes apostrophes and spaces before valueOf, so hats and suits pass
					// getName here while backdrops and dances pass toString.
					add(Enums.dataValue.SetHats, hat.getName());
					getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", hat.getDisplayName()));
					if (fromCategory)
						plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "Hats");
					else
						plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
				} else {
					if (getCoins() >= hat.cost)
						openConfirm(hat, hat.cost);
					else
						getPlayer().sendMessage(plugin.getMessages().NOT_HAVE_COINS);
					break;
				}
			} else {
				add(Enums.dataValue.SetHats, hat.getName());
				getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", hat.getDisplayName()));
				if (fromCategory)
					plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "Hats");
				else
					plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
			}
			break;
		case "Suits":
			Enums.Suits suit = Enums.Suits.valueOf(ChatColor.stripColor(cosmetic).replaceAll(":", "_twopoints_").replaceAll("'", "_apostrophe_").replaceAll(" ", "_"));
			if (suit != Enums.Suits.None) {
				if (getCosmetics().get("Suits").contains(suit)) {
					add(Enums.dataValue.SetSuits, suit.getName());
					getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", suit.getDisplayName()));
					if (fromCategory)
						plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "Suits");
					else
						plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
				} else {
					if (getCoins() >= suit.cost)
						openConfirm(suit, suit.cost);
					else
						getPlayer().sendMessage(plugin.getMessages().NOT_HAVE_COINS);
					break;
				}
			} else {
				add(Enums.dataValue.SetSuits, suit.getName());
				getPlayer().sendMessage(plugin.getMessages().YOU_SELECTED.replaceAll("%item%", suit.getDisplayName()));
				if (fromCategory)
					plugin.getUtils().updateCosmeticsInventory(getPlayer(), getPlayer().getOpenInventory().getTopInventory(), getSort(), isOIF(), getInventoriesPage(), "Suits");
				else
					plugin.getUtils().editSearchCosmeticMenu(getPlayer(), getPlayer().getOpenInventory().getTopInventory());
			}
			break;
		}
	}

	public void reset(boolean isFromEnd, boolean fromParty) {

		// Runs once per game: the flag set at the end makes later calls return until something
		// clears it.
		if (isReseted())
			return;
		if (isFromEnd) {
			// The games-played stat is named from the arena type; a GuessTheBuild arena, for
			// example, adds to GuessTheBuildGamesPlayed.
			add(Enums.dataValue.valueOf(getArena().getType().toString() + "GamesPlayed"), 1);
			// Guess the Build credits the score kept in this object and any guessed builds. Other
			// types credit the plot's score, so plot must still be set at this point.
			if (getArena().getType() == Enums.ArenaType.GuessTheBuild) {
				add(Enums.dataValue.Score, getScoreInGame());
				if (getGuessedBuilds() > 0)
					add(Enums.dataValue.GuessedBuilds, getGuessedBuilds());

			} else
				add(Enums.dataValue.Score, getPlot().getScore());
			// A flat 10 coins are added to what was earned, so 25 earned gives 35. Each add call
			// saves its category separately.
			add(Enums.dataValue.Coins, getEarnedCoins() + 10);
			// On a single server, the lobby NPCs and leads come back one second later if the
			// player is still online.
			if (!plugin.isBungee())
				new BukkitRunnable() {
					@Override
					public void run() {
						if (getPlayer().isOnline()) {
							plugin.getUtils().addNPCsJoin(getPlayer());
							plugin.getUtils().addLeads(getPlayer());
						}
					}
				}.runTaskLater(plugin, 20);
		}
		// On BungeeCord the player is sent to the lobby server unless the reset comes from a party
		// move.
		if (plugin.isBungee() && !fromParty)
			plugin.getUtils().sendServer(getPlayer(), plugin.getLobbyServer());
		// Session fields go back to the same values the constructor gives them.
		setArenaCreatorInventory(Enums.ArenaCreatorInventory.NULL);
		openedInventory = Enums.OpenedInventory.NULL;
		setTeamMate(null);
		setVote(plugin.getMessages().NO_VOTE);
		setVoteTheme(null);
		setGuessedTheme(false);
		setScoreInGame(0);
		interactPackets = 1;
		getPlayer().setLevel(0);
		getPlayer().setExp(0);
		getPlayer().setHealth(20D);
		// The inventory is cleared before the saved inventory map is written back into its slots.
		getPlayer().getInventory().clear();
		setPlot(null);
		setArena(null);
		getPlayer().closeInventory();
		for (Integer i : getInventory().keySet()) {
			getPlayer().getInventory().setItem(i, getInventory().get(i));
		}
		// On the next tick, this player and every online player not in an arena see each other
		// again. Every online player must have an entry in plugin.getPlayers().
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
			for (Player player : plugin.getServer().getOnlinePlayers()) {
				if (plugin.getPlayers().get(player).getArena() == null) {
					player.showPlayer(getPlayer());
					getPlayer().showPlayer(player);
				}
			}
		});
		// Only a single server teleports the player to the main lobby; the hub scoreboard is made
		// on the next tick.
		if (!plugin.isBungee()) {
			getPlayer().teleport(plugin.getMainLobby());
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> setScoreboard(new Scoreboard(getPlayer(), plugin, "Hub")), 0);
		}
		setLeaveCooldown(3);
		setCooldownLeaveTask(null);
		setEditingEntity2(null);
		setDelay(false);
		setDelay(5);
		setEarnedCoins(0);
		setInventoriesPage(1);
		setCanHearMusic(false);
		setTick(-1);
		// Weather and player time go back to sunny and noon; the true flag makes the time an
		// offset from the world's time.
		plugin.getNms().changeWeather(getPlayer(), Enums.PlotWeather.Sunny.Weather);
		getPlayer().setPlayerTime(Enums.PlotTime.T12_pm.time, true);
		new BukkitRunnable() {
			@Override
			public void run() {
				// The loadout is reread from the store off the main thread and replaces the map;
				// addLoadout uses whatever map is current when it runs.
				setLoadout(
						plugin.isDataBaseEnabled() && plugin.getDataBase() != null ? plugin.getDataBase().get(Enums.mySQLDate.Loadout, getPlayer()).split(",")
								: plugin.getFilesManager().getFileConfiguration("data").getString("Players." + getPlayer().getUniqueId().toString() + ".Loadout").split(","));
			}

		}.runTaskAsynchronously(plugin);
		setPreviousMenu(Enums.OpenedInventory.NULL);
		setSearchedCosmetics("");
		setLegendarysEarned(0);
		setGuessedBuilds(0);
		setReseted(true);
		setItemOnCursor(null);
		setItemOnCursorSlot(0);
		plugin.getNms().setupGlowColors(player);
	}

	/**
	 * Returns true as soon as any content slot is null; a fully filled inventory gives false.
	 */
	public boolean hasAvaliableSlot() {
		Inventory inv = getPlayer().getInventory();
		for (ItemStack item : inv.getContents()) {
			if (item == null)
				return true;
		}
		return false;
	}

	/**
	 * Sets the flag and counts delay down once per second, starting one second after the call. At
	 * zero the flag clears and the counter is set back to the start value. With delay 3, the flag
	 * stays on for about three seconds.
	 */
	public void doAction(final int delay) {
		setDelay(true);
		setDelay(delay);
		new BukkitRunnable() {
			@Override
			public void run() {
				PlayerData.this.delay--;
				if (getDelay() == 0) {
					setDelay(false);
					setDelay(delay);
					cancel();
				}
			}
		}.runTaskTimer(plugin, 20, 20);
	}

	public Party getParty() {
		return party;
	}

	public void setParty(Party party) {
		// On BungeeCord the leader's name, or null, is stored under Party; the constructor reads
		// it back on whichever server the player joins.
		if (plugin.isBungee())
			plugin.getDataBase().set(Enums.mySQLDate.Party, party != null ? party.getLeader() : null, getPlayer());
		this.party = party;
	}

	public boolean hasParty() {
		return this.party != null;
	}

	/**
	 * Uses reflection on fields declared by the object's own class only, not inherited ones; any
	 * failure is ignored.
	 */
	public void setValue(Object obj, String name, Object value) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns null when the field is missing or cannot be read; readPacket relies on its own catch
	 * for that case.
	 */
	public Object getValue(Object obj, String name) {
		try {
			Field field = obj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			return null;
		}
	}

	public void updateScoreboardHub() {
		// Does nothing until messages are loaded, and the scoreboard must already exist.
		if (plugin.getMessages() == null)
			return;
		getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get("Hub"));
	}

	public String getInvitedPlayerToParty() {
		return invitedPlayerToParty;
	}

	public void setInvitedPlayerToParty(String invitedPlayerToParty) {
		this.invitedPlayerToParty = invitedPlayerToParty;
	}

	public Enums.PlayerListAction getPlayerListAction() {
		return playerListAction;
	}

	public void setPlayerListAction(Enums.PlayerListAction playerListAction) {
		this.playerListAction = playerListAction;
	}

	public Enums.PlayerQuitAction getPlayerQuitAction() {
		return playerQuitAction;
	}

	public void setPlayerQuitAction(Enums.PlayerQuitAction playerQuitAction) {
		this.playerQuitAction = playerQuitAction;
	}

	public String getRemovedPlayerToParty() {
		return removedPlayerToParty;
	}

	public void setRemovedPlayerToParty(String removedPlayerToParty) {
		this.removedPlayerToParty = removedPlayerToParty;
	}

	public String getPromotedPlayerToParty() {
		return promotedPlayerToParty;
	}

	public void setPromotedPlayerToParty(String promotedPlayerToParty) {
		this.promotedPlayerToParty = promotedPlayerToParty;
	}

	public QuestData getQuestMasterData() {
		return QuestMasterData;
	}

	public void setQuestMasterData(QuestData questMasterData) {
		QuestMasterData = questMasterData;
	}

	public boolean isAutoAcceptQuests() {
		return autoAcceptQuests;
	}

	public void setAutoAcceptQuests(boolean autoAcceptQuests) {
		this.autoAcceptQuests = autoAcceptQuests;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Enums.ArenaCreatorInventory getArenaCreatorInventory() {
		return arenaCreatorInventory;
	}

	public void setArenaCreatorInventory(Enums.ArenaCreatorInventory arenaCreatorInventory) {
		this.arenaCreatorInventory = arenaCreatorInventory;
	}

	public Enums.OpenedInventory getOpenedInventory() {
		return openedInventory;
	}

	/**
	 * Changes only the recorded state, without closing or opening anything, unlike
	 * setOpenedInventory.
	 */
	public void setOpenedInventory2(Enums.OpenedInventory inv) {
		this.openedInventory = inv;
	}

	public Plot getPlot() {
		return plot;
	}

	public void setPlot(Plot plot) {
		this.plot = plot;
	}

	public HashMap<String, Player> getPartyRequests() {
		return partyRequests;
	}

	public void setPartyRequests(HashMap<String, Player> partyRequests) {
		this.partyRequests = partyRequests;
	}

	public HashMap<String, PartyRequest> getTasks() {
		return tasks;
	}

	public void setTasks(HashMap<String, PartyRequest> tasks) {
		this.tasks = tasks;
	}

	public Arena getArena() {
		return arena;
	}

	public void setArena(Arena arena) {
		this.arena = arena;
	}

	public HashMap<Integer, ItemStack> getInventory() {
		return inventory;
	}

	public void setInventory(HashMap<Integer, ItemStack> inventory) {
		this.inventory = inventory;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public int getWins() {
		// Total of the three win counts: "4:1:2" gives 7.
		return Integer.valueOf(getData()[0].split(":")[0]) + Integer.valueOf(getData()[0].split(":")[1]) + Integer.valueOf(getData()[0].split(":")[2]);
	}

	public int getScore() {
		// These getters parse their data entry on each call, so they show the defaults until
		// checkData loads the stored values.
		return Integer.valueOf(getData()[1]);
	}

	public int getCoins() {
		return Integer.valueOf(getData()[2]);
	}

	public int getSuperVotes() {
		return Integer.valueOf(getData()[3]);
	}

	public Player getTeamMate() {
		return teamMate;
	}

	public void setTeamMate(Player teamMate) {
		this.teamMate = teamMate;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public String getVoteTheme() {
		return voteTheme;
	}

	public void setVoteTheme(String voteTheme) {
		this.voteTheme = voteTheme;
	}

	public boolean isGuessedTheme() {
		return guessedTheme;
	}

	public void setGuessedTheme(boolean guessedTheme) {
		this.guessedTheme = guessedTheme;
	}

	public int getScoreInGame() {
		return scoreInGame;
	}

	public void setScoreInGame(int scoreInGame) {
		this.scoreInGame = scoreInGame;
	}

	public int getLeaveCooldown() {
		return leaveCooldown;
	}

	public void setLeaveCooldown(int leaveCooldown) {
		this.leaveCooldown = leaveCooldown;
	}

	public BukkitTask getCooldownLeaveTask() {
		return cooldownLeaveTask;
	}

	public void setCooldownLeaveTask(BukkitTask cooldownLeaveTask) {
		this.cooldownLeaveTask = cooldownLeaveTask;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public SpawnEntity getEditingEntity() {
		return editingEntity;
	}

	public void setEditingEntity(SpawnEntity entity) {
		this.editingEntity = entity;
		// Also switches the menu state to EditEntity; setEditingEntity2 sets only the entity.
		openedInventory = Enums.OpenedInventory.EditEntity;
	}

	public void setEditingEntity2(SpawnEntity entity) {
		this.editingEntity = entity;
	}

	public boolean isDelay() {
		return isDelay;
	}

	public void setDelay(boolean isDelay) {
		this.isDelay = isDelay;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public HashMap<Integer, ItemStack> getLoadout() {
		return loadout;
	}

	public void setLoadout(HashMap<Integer, ItemStack> loadout) {
		this.loadout = loadout;
	}

	public Song getPlaySong() {
		return playSong;
	}

	public void setPlaySong(Song playSong) {
		this.playSong = playSong;
	}

	public int getTick() {
		return tick;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}

	public boolean isMusic() {
		return music;
	}

	public void setMusic(boolean music) {
		this.music = music;
	}

	public int getEarnedCoins() {
		return earnedCoins;
	}

	public void setEarnedCoins(int earnedCoins) {
		this.earnedCoins = earnedCoins;
	}

	public boolean isReseted() {
		return isReseted;
	}

	public void setReseted(boolean isReseted) {
		this.isReseted = isReseted;
	}

	public ArrayList<Song> getPurchasedMusics() {
		return purchasedMusics;
	}

	public void setPurchasedMusics(ArrayList<Song> purchasedMusics) {
		this.purchasedMusics = purchasedMusics;
	}

	public int getInventoriesPage() {
		return inventoriesPage;
	}

	public void setInventoriesPage(int inventoriesPage) {
		this.inventoriesPage = inventoriesPage;
	}

	public boolean isCanHearMusic() {
		return canHearMusic;
	}

	public void setCanHearMusic(boolean canHearMusic) {
		this.canHearMusic = canHearMusic;
	}

	public ArrayList<ItemStack> getSearchResults() {
		return searchResults;
	}

	public void setSearchResults(ArrayList<ItemStack> searchResults) {
		this.searchResults = searchResults;
	}

	public String getWeatherAndBiome() {
		return weatherAndBiome;
	}

	public void setWeatherAndBiome(String weatherAndBiome) {
		this.weatherAndBiome = weatherAndBiome;
	}

	public BackdropPicker getSelectedBackdropPicker() {
		return selectedBackdropPicker;
	}

	public void setSelectedBackdropPicker(BackdropPicker selectedBackdropPicker) {
		this.selectedBackdropPicker = selectedBackdropPicker;
	}

	public VictoryDance getVictoryDance() {
		return victoryDance;
	}

	public void setVictoryDance(VictoryDance victoryDance) {
		this.victoryDance = victoryDance;
	}

	public Enums.Hats getSelectedHat() {
		return selectedHat;
	}

	public void setSelectedHat(Enums.Hats selectedHat) {
		this.selectedHat = selectedHat;
	}

	public Enums.Suits getSelectedSuit() {
		return selectedSuit;
	}

	public void setSelectedSuit(Enums.Suits selectedSuit) {
		this.selectedSuit = selectedSuit;
	}

	public HashMap<String, ArrayList<Object>> getCosmetics() {
		return cosmetics;
	}

	public void setCosmetics(HashMap<String, ArrayList<Object>> cosmetics) {
		this.cosmetics = cosmetics;
	}

	public Enums.Sort getSort() {
		return sort;
	}

	public void setSort(Enums.Sort sort) {
		this.sort = sort;
	}

	public boolean isOIF() {
		return OIF;
	}

	public void setOIF(boolean oIF) {
		OIF = oIF;
	}

	public Object getBuyCosmetic() {
		return buyCosmetic;
	}

	public void setBuyCosmetic(Object buyCosmetic) {
		this.buyCosmetic = buyCosmetic;
	}

	public Enums.OpenedInventory getPreviousMenu() {
		return previousMenu;
	}

	public void setPreviousMenu(Enums.OpenedInventory previousMenu) {
		this.previousMenu = previousMenu;
	}

	public String getSearchedCosmetics() {
		return searchedCosmetics;
	}

	public void setSearchedCosmetics(String searchedCosmetics) {
		this.searchedCosmetics = searchedCosmetics;
	}

	public String getJoinNPCsIDs() {
		return joinNPCsIDs;
	}

	public void setJoinNPCsIDs(String joinNPCsIDs) {
		this.joinNPCsIDs = joinNPCsIDs;
	}

	public Enums.ChatTitles getChatTitle() {
		return chatTitle;
	}

	public void setChatTitle(Enums.ChatTitles chatTitle) {
		this.chatTitle = chatTitle;
	}

	public int getLegendarysEarned() {
		return legendarysEarned;
	}

	public void setLegendarysEarned(int legendarysEarned) {
		this.legendarysEarned = legendarysEarned;
	}

	public int getGuessedBuilds() {
		return guessedBuilds;
	}

	public void setGuessedBuilds(int guessedBuilds) {
		this.guessedBuilds = guessedBuilds;
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		if (data == null) {
			// null installs the defaults and leaves the music flag and the song untouched.
			this.data = new String[7];
			this.data[0] = "0:0:0";
			this.data[1] = "0";
			this.data[2] = "0";
			this.data[3] = "0";
			this.data[4] = "false:Fireflies";
			this.data[5] = "0:0:0";
			this.data[6] = "0";
		} else {
			this.data = data;
			// A loaded array also sets the music flag and song from part 4: "false:Fireflies"
			// turns music off and looks up Fireflies in the song map. This branch uses plugin, so
			// it may run only after the constructor has set it.
			setMusic(Boolean.valueOf(data[4].split(":")[0]));
			setPlaySong(plugin.getSongs().get(data[4].split(":")[1]));
		}
	}

	public int getLeaderBoardMode() {
		return leaderBoardMode;
	}

	public void setLeaderBoardMode(int leaderBoardMode) {
		this.leaderBoardMode = leaderBoardMode;
	}

	public int getLeaderBoard1Mode() {
		return leaderBoard1Mode;
	}

	public void setLeaderBoard1Mode(int leaderBoard1Mode) {
		this.leaderBoard1Mode = leaderBoard1Mode;
	}

	public int getLeaderBoard2Mode() {
		return leaderBoard2Mode;
	}

	public void setLeaderBoard2Mode(int leaderBoard2Mode) {
		this.leaderBoard2Mode = leaderBoard2Mode;
	}

	public HashMap<Integer, Hologram> getLeaderBoards() {
		return leaderBoards;
	}

	public void setLeaderBoards(HashMap<Integer, Hologram> leaderBoards) {
		this.leaderBoards = leaderBoards;
	}

	public boolean isUpdateLeaderBoard() {
		return isUpdateLeaderBoard;
	}

	public void setUpdateLeaderBoard(boolean isUpdateLeaderBoard) {
		this.isUpdateLeaderBoard = isUpdateLeaderBoard;
	}

	public ItemStack getItemOnCursor() {
		return itemOnCursor;
	}

	public void setItemOnCursor(ItemStack itemOnCursor) {
		this.itemOnCursor = itemOnCursor;
	}

	public int getItemOnCursorSlot() {
		return itemOnCursorSlot;
	}

	public void setItemOnCursorSlot(int itemOnCursorSlot) {
		this.itemOnCursorSlot = itemOnCursorSlot;
	}

	public Enums.SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(Enums.SearchType searchType) {
		this.searchType = searchType;
	}

}
