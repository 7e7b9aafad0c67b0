/*
 * Sets up a 1.12 Build Battle server when the plugin is enabled and tears it down when it is
 * disabled. onEnable runs in a fixed order. It removes non-player entities and stops on any server
 * version other than v1_12_R1. Next it reads the config to choose standalone, BungeeCord lobby or
 * BungeeCord arena mode, loads arenas from the arenas file or the database, and builds the shared
 * item, inventory, song and backdrop tables. Other classes read those tables back through the
 * getters, which hand out the live objects held in the fields. onDisable restores player state,
 * cancels BungeeCord tasks and the socket, and then reload() resets the shared fields.
 */
package ro.Dorrevio.BuildBattle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.ArenaCreator;
import ro.Dorrevio.Arena.BackdropPicker;
import ro.Dorrevio.Arena.BungeeArena;
import ro.Dorrevio.Arena.BungeeServer;
import ro.Dorrevio.MusicManager.NBSDecoder;
import ro.Dorrevio.MusicManager.Song;
import ro.Dorrevio.MySQL.MySQL;
import ro.Dorrevio.NMS.NMS;
import ro.Dorrevio.NMS.NPC.NPC;
import ro.Dorrevio.NMS.V1_12_R1;
import ro.Dorrevio.Party.PartyRequest;
import ro.Dorrevio.Party.PartyUtils;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.QuestMaster.QuestMaster;
import ro.Dorrevio.Socket.SocketManager;
import ro.Dorrevio.Utils.BungeeManager;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.ServerCommand;
import ro.Dorrevio.Utils.Enums.ServerType;
import ro.Dorrevio.Utils.FilesManager;
import ro.Dorrevio.Utils.InventoryManager;
import ro.Dorrevio.Utils.ItemBuilder;
import ro.Dorrevio.Utils.Messages;
import org.bstats.bukkit.Metrics;
import ro.Dorrevio.Utils.Utils;

/**
 * Acts as the registry the rest of the plugin reaches through its getters and setters. onEnable
 * fills most fields and reload() resets them, so a field read before onEnable reaches it, or after
 * onDisable, can be null or empty.
 */
public class Main extends JavaPlugin {
	/**
	 * Public slot numbers that other classes read. They are plain instance fields, not final, so
	 * any holder of the plugin can change them. marjaDeEroare is set to 1 and is not read anywhere
	 * in this class.
	 */
	public int	SKIN_SLOT			=	11,
				GLOW_COLOR_SLOT		=	15,
				ACTIONS_SLOT		=	29,
				EQUIPMENT_SLOT		=	33,
				marjaDeEroare	=	1;
	
	private Utils							utils;
	private ItemStack						arenaCreator;
	/**
	 * Arena objects keyed by name. onEnable only creates this map; the Arena constructors it calls
	 * do not have their results stored here by this class.
	 */
	private HashMap <String, Arena>			Arenas;
	private ArenaCreator					arenaSetup;
	/**
	 * PlayerData keyed by the Player object itself. onDisable expects an entry for every online
	 * player.
	 */
	private HashMap <Player, PlayerData>	players;
	private NMS								nms;
	private String							version;
	private FilesManager					filesManager;
	private Messages						messages;
	/**
	 * Six fixed values that onEnable writes by index from 0 to 5; they do not come from the
	 * config.
	 */
	private int[]							countdowns;
	private InventoryManager				inventoryManager;
	private Inventory						pollInventory, selectATheme;
	/**
	 * Theme lists by index: 0 is Solo&Teams, and 1 to 3 are the GuessTheBuild easy, medium and
	 * hard lists from the config.
	 */
	private ArrayList<List<String>>				themes;
	/**
	 * Fifteen item templates by index. 0 to 4 come from the Items config keys, 5 to 7 are the plot
	 * weather, time and biome formats, 8 to 13 are the six vote items, and 14 is the shop item.
	 */
	private ItemBuilder[]					items;
	private Location						mainLobby;
	private HashMap <OpenedInventory, Inventory>	inventories;
	private HashMap<String, ItemBuilder>	inventoriesItems;
	private String							inventoriesName,
											armorStandPartsName,
											npcEquipmentPartsName;
	private boolean							removeStorm;
	private ro.Dorrevio.Tasks.Main			mainTask;
	private String							particleListNoParticleYet;
	private List<String>					particleListLore;
	private HashMap<String, Song> 			songs;
	private String							searchSign,
											searchSkinSign;
	private boolean							backdropPicker;
	private HashMap<String, BackdropPicker> backdropPickers;
	private int								shopItemSlot;
	private ArrayList<ArmorStand>			updatableArmorStands;
	private Location						leaderBoardSwitchMode,
											leaderBoard1,
											leaderBoard2;
	private boolean							bungee;
	private ServerType						serverType;
	private String							thisServer,
											lobbyServer;
	private HashMap<String, BungeeServer>	bungeeServers;
	private BungeeManager					bungeeCordManager;
	private MySQL							dataBase;
	private boolean							isDataBaseEnabled;
	/**
	 * Arena names that onEnable checks on an arena server before deleting disabled database rows;
	 * a name listed here keeps its row.
	 */
	private ArrayList<String>				failedArenas;
	private int								verifiedServers,
											bungeeServersSize;
	private boolean							isServersAded;
	private HashMap<String, BungeeArena>	bungeeArenas;
	private HashMap<String, String>			totalServers;
	private PartyUtils						partyUtils;
	private HashMap<String ,PartyRequest>	bungeeCordPartyTasks;
	private SocketManager					socketManager;
	private ServerCommand					serverCommand;
	/**
	 * Poll tasks keyed by an Integer. The map is created in onEnable and is not reset by reload().
	 */
	private HashMap<Integer, BukkitTask>	pollTasks;
	private int								pollDuration;
	private QuestMaster						questMaster;
	
	NPC npc;
	
	/**
	 * Drops what onEnable built so the next onEnable starts fresh. Single objects become null and
	 * strings become empty. Maps and lists are replaced by new empty ones rather than cleared, so
	 * a caller still holding an old collection keeps its old contents. players, the party and poll
	 * task maps, and the BungeeCord and database fields are left untouched here; onEnable replaces
	 * players and the task maps itself.
	 */
	void	reload() {
		this.utils					=	null;
		this.arenaCreator			=	null;
		this.setArenaSetup(null);
		this.setNms(null);
		this.setVersion("");
		this.setFilesManager(null);
		this.setMessages(null);
		this.setCountdowns(null);
		this.setInventoryManager(null);
		this.setPollInventory(null);
		this.setSelectATheme(null);
		this.setItems(null);
		this.setMainLobby(null);
		this.setInventoriesName("");
		this.setArmorStandPartsName("");
		this.setNpcEquipmentPartsName("");
		this.setMainTask(null);
		this.setParticleListNoParticleYet("");
		this.setSearchSign("");
		this.setArenas(new HashMap <String, Arena>());
		this.setThemes(new ArrayList<List<String>>());
		this.setInventories(new HashMap<OpenedInventory, Inventory>());
		this.setInventoriesItems(new HashMap<String, ItemBuilder>());
		this.setParticleListLore(new ArrayList<String>());
		this.setSongs(new HashMap<String, Song>());
		this.setBackdropPickers(new HashMap<String, BackdropPicker>());
		this.setQuestMaster(null);
	}

	@Override
	public void onEnable() {
		// Every non-player entity in every loaded world is removed before any setup. This includes
		// mobs, item frames and armor stands that this plugin did not create.
		for (World	w	:	this.getServer().getWorlds()) {
			for (Entity	e	:	w.getEntities()) {
				if (!(e instanceof Player))
					e.remove();
			}
		}
		// These maps are created before the version check. If the plugin disables itself right
		// away, onDisable still finds them and its null checks pass.
		this.setBungeeCordPartyTasks(new HashMap<String, PartyRequest>());
		this.setPollTasks(new HashMap<Integer, BukkitTask>());
		this.utils = new Utils(this);
		this.setPartyUtils(new PartyUtils(this));
		this.setArenas(new HashMap <String, Arena>());
		this.setPlayers(new HashMap <Player, PlayerData>());
		// Takes the version from the server implementation's package name. For example,
		// "org.bukkit.craftbukkit.v1_12_R1" split on dots gives "v1_12_R1" at index 3.
		this.setVersion(Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]);
		// On any other version, five warnings go to the console and the plugin disables itself,
		// which runs onDisable. The return keeps the rest of onEnable from running.
		if (!this.getVersion().equalsIgnoreCase("v1_12_R1")) {
			for (int i = 0; i < 5; i++)
				this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "This plugin must run on 1.12 version!");
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		// Only the v1_12_R1 NMS implementation exists here, which is why the check above rejects
		// every other version.
		this.setNms(new V1_12_R1(this));
		this.setPollDuration(60);
		this.setVerifiedServers(0);
		this.setServersAded(false);
		// True only when WorldEdit is loaded. loadSongsAndBackdropPickers creates BackdropPicker
		// objects only when this flag is set.
		this.setBackdropPicker(this.getServer().getPluginManager().getPlugin("WorldEdit") != null);
		this.setFilesManager(new FilesManager());
		this.setMessages(new Messages(this));
		this.utils.registerAllCommandsAndEvents();
		FileConfiguration	file = this.getFilesManager().getFileConfiguration("config");
		// BungeeCord mode forces MySQL on and saves the config, because both BungeeCord branches
		// below read arenas through getDataBase(). Without a database those calls would have no
		// object to use.
		if (file.getBoolean("BungeeCord") && !file.getBoolean("MySQL.Enable")) {
			file.set("MySQL.Enable", true);
			this.getFilesManager().saveFile(file, "config");
		}
		this.setBungee(file.getBoolean("BungeeCord"));
		this.setDataBaseEnabled(file.getBoolean("MySQL.Enable"));
		// If creating the database disabled the plugin, setup stops here rather than continuing
		// without a database.
		if (file.getBoolean("MySQL.Enable")) {
			this.loadDataBase(file);
			if (!this.getServer().getPluginManager().isPluginEnabled(this)) return;
		}
		// The config value is lowercased before the enum lookup, so "Lobby" or "ARENA" both work.
		// A value with no matching constant throws IllegalArgumentException, and a missing key
		// throws NullPointerException.
		this.setServerType(ServerType.valueOf(file.getString("ServerType").toLowerCase()));
		this.setLobbyServer(file.getString("LobbyServer"));
		this.setFailedArenas(new ArrayList<String>());
		// On an arena server, every database row for this server is first marked disabled, then
		// the arenas file is loaded. Any row that is still disabled afterwards and is not in
		// failedArenas is deleted. For example, rows A, B and C where only C stays disabled and is
		// not listed leaves A and B in the table.
		if (this.isBungee() && this.getServerType() == ServerType.arena) {
			this.setThisServer(file.getString("ThisServer"));
			ArrayList<String> arenas = this.getDataBase().getArenasByServer(this.getThisServer());
			for (String arena : arenas)
				this.getDataBase().setArenaEnabled(arena, false);
			// A missing arenas section makes getConfigurationSection return null, which lands in
			// the empty catch, so a server with no arenas still starts. An exception in one Arena
			// constructor also ends the loop for every arena after it.
			try {
				for (String arena : this.getFilesManager().getFileConfiguration("arenas").getConfigurationSection("arenas").getKeys(false))
					new Arena(this, arena);
			} catch (Exception e) {
				
			}
			for (String arena : arenas)
				if (!this.getDataBase().isEnabled(arena) && (!this.getFailedArenas().contains(arena)))
					this.getDataBase().deleteArena(arena);
		} if (!this.isBungee()) try {
			for (String arena : this.getFilesManager().getFileConfiguration("arenas").getConfigurationSection("arenas").getKeys(false))
				new Arena(this, arena);
		} catch (Exception e) {
			
		}
		this.setBungeeServers(new HashMap<String, BungeeServer>());
		// On the lobby, each name in the Arenas table's Name column becomes a BungeeArena. Its
		// server, type and enabled flag are read from the database. The number of distinct servers
		// from getBungeeServers is kept as bungeeServersSize.
		if (this.isBungee() && this.getServerType() == ServerType.lobby) {
			this.setBungeeArenas(new HashMap<String, BungeeArena>());
			ArrayList<String> bungeeArenas = this.getDataBase().getColumn("Name", "Arenas");
			this.setTotalServers(this.utils.getBungeeServers(bungeeArenas));
			this.setBungeeServersSize(this.getTotalServers().size());
			for (String arena : bungeeArenas)
				this.getBungeeArenas().put(arena, new BungeeArena(this, arena, this.utils.getServer(arena), this.getDataBase().getArenaType(arena), this.getDataBase().isEnabled(arena), true));
		}
		this.utils.addEventsToLeaderBoards();
		// Turns & color codes into the § form the client renders. For example, "&aSearch" becomes
		// "§aSearch".
		this.setSearchSign(file.getString("SearchSign").replaceAll("&", "§"));
		this.setSearchSkinSign(file.getString("SearchSkinSign").replaceAll("&", "§"));
		// The vote name and lore are read now because file is switched to the inventories config
		// further down. Items 8 to 13 are built from these two values after that switch.
		String	VoteItemFormatName = file.getString("Items.VoteFormat.Name");
		List<String>VoteItemFormatDescription = file.getStringList("Items.VoteFormat.Description");
		this.setMainLobby(this.utils.stringToLocation(file.getString("MainLobby")));
		// Fixed values stored by index: 15, 300, 420, 120, 7 and 5. Their meaning comes from the
		// classes that read getCountdowns().
		this.setCountdowns(new int[6]);
		this.getCountdowns()[0] = 15;
		this.getCountdowns()[1] = 300;
		this.getCountdowns()[2] = 420;
		this.getCountdowns()[3] = 120;
		this.getCountdowns()[4] = 7;
		this.getCountdowns()[5] = 5;
		this.setThemes(new ArrayList<List<String>>());
		this.getThemes().add(file.getStringList("Themes.Solo&Teams"));
		this.getThemes().add(file.getStringList("Themes.GuessTheBuild.Easy"));
		this.getThemes().add(file.getStringList("Themes.GuessTheBuild.Medium"));
		this.getThemes().add(file.getStringList("Themes.GuessTheBuild.Hard"));
		// checkThemes runs only after all four lists are in place, so it sees the complete theme
		// set.
		this.utils.checkThemes();
		this.setInventoryManager(new InventoryManager(this));
		// The poll inventory has 45 slots, five rows. setPollItems fills it only after the items
		// array is built below.
		this.setPollInventory(this.getServer().createInventory(null, 45, this.getMessages().POLL_INVENTORY_NAME));
		this.setSelectATheme(this.getServer().createInventory(null, 27, this.getMessages().SELECT_A_THEME_INVENTORY_NAME));
		this.setItems(new ItemBuilder[15]);
		// Items.Shop.MDS is split on colons: part 0 is the Material name, part 1 the data value,
		// and part 2 the slot stored as shopItemSlot. For example, "CHEST:0:8" gives a chest with
		// data 0 in slot 8. Fewer than three parts throws ArrayIndexOutOfBoundsException.
		this.getItems()[14] = new ItemBuilder(Material.valueOf(file.getString("Items.Shop.MDS").split(":")[0]), Integer.parseInt(file.getString("Items.Shop.MDS").split(":")[1]))
				.setDisplayName(file.getString("Items.Shop.Name"))
				.setLores(file.getStringList("Items.Shop.Description"));
		this.setShopItemSlot(Integer.parseInt(file.getString("Items.Shop.MDS").split(":")[2]));
		// index counts every key under Items, including the skipped VoteFormat and Shop, so an item
		// lands at the index of its key's position. Skipped positions stay null. Positions 5 to 13
		// are overwritten further down, position 14 would replace the shop item, and a 16th key
		// throws ArrayIndexOutOfBoundsException.
		int	index = 0;
		for(String	key	:	file.getConfigurationSection("Items").getKeys(false)) {
			if (!key.equalsIgnoreCase("VoteFormat") && !key.equalsIgnoreCase("Shop"))
				this.getItems()[index] = new ItemBuilder(Material.valueOf(this.utils.getItem(key).split(":")[0]), Integer.parseInt(this.utils.getItem(key).split(":")[1]))
				.setDisplayName(file.getString("Items." + key + ".Name"))
				.setLores(file.getStringList("Items." + key + ".Description")).addItemFlag(ItemFlag.HIDE_ATTRIBUTES);
			index++;
		}
		this.getInventoryManager().setPollItems(this.getPollInventory());
		// From here on, file refers to the inventories config, not config.
		file = this.getFilesManager().getFileConfiguration("inventories");
		this.setInventories(new HashMap<ro.Dorrevio.Utils.Enums.OpenedInventory, Inventory>());
		this.setInventoriesItems(new HashMap<String, ItemBuilder>());
		this.getInventoriesItems().put("NextPage", new ItemBuilder(Material.ARROW)
				.setDisplayName(file.getString("NextPage.Name"))
				.setLores(file.getStringList("NextPage.Description")));
		this.getInventoriesItems().put("PreviousPage", new ItemBuilder(Material.ARROW)
				.setDisplayName(file.getString("PreviousPage.Name"))
				.setLores(file.getStringList("PreviousPage.Description")));
		// Only PlotOptions, NPCs, CustomSkulls and ParticleSelector get a prebuilt Inventory in
		// this map. get() returns null for every other OpenedInventory value.
		for (OpenedInventory	inventory	:	OpenedInventory.values()) 
			if (inventory == OpenedInventory.PlotOptions || inventory == OpenedInventory.NPCs || inventory == OpenedInventory.CustomSkulls || inventory == OpenedInventory.ParticleSelector)
				this.getInventories().put(inventory, this.getInventoryManager().createInventory(inventory, file));
		// The two Format keys are skipped here and built separately below with a fixed material.
		// Keys in the long list are stored under their plain name. Any other key is stored as its
		// item string's third colon part plus ":" plus the key, so "Close" with "BARRIER:0:49" is
		// stored as "49:Close". Close is the only key given null lore.
		for (String key : file.getConfigurationSection("EntityOptions").getKeys(false))
    		if (!key.equalsIgnoreCase("ArmorStandInventoryFormat") && !key.equalsIgnoreCase("NpcEquipmentFormat"))
    			this.getInventoriesItems().put(((key.equalsIgnoreCase("Frozen") || key.equalsIgnoreCase("Age") || key.equalsIgnoreCase("Charged") || key.equalsIgnoreCase("HorseVariant") || key.equalsIgnoreCase("HorseVariantFormat") || key.equalsIgnoreCase("HorseColor") || key.equalsIgnoreCase("HorseColorFormat") || key.equalsIgnoreCase("HorseStyle") || key.equalsIgnoreCase("HorseStyleFormat") || key.equalsIgnoreCase("HorseArmor") || key.equalsIgnoreCase("HorseArmorFormat") || key.equalsIgnoreCase("Saddle") || key.equalsIgnoreCase("Size") || key.equalsIgnoreCase("SizeFormat") || key.equalsIgnoreCase("AnimalType") || key.equalsIgnoreCase("AnimalTypeFormat") || key.equalsIgnoreCase("Color") || key.equalsIgnoreCase("ColorFormat") || key.equalsIgnoreCase("Sheared") || key.equalsIgnoreCase("WitherSkeleton") || key.equalsIgnoreCase("Profession") || key.equalsIgnoreCase("ProfessionFormat") || key.equalsIgnoreCase("ZombieVillager") || key.equalsIgnoreCase("Small") || key.equalsIgnoreCase("BasePlate") || key.equalsIgnoreCase("Arms") || key.equalsIgnoreCase("Visibility") || key.equalsIgnoreCase("Gravity") || key.equalsIgnoreCase("ArmorStandInventory") || key.equalsIgnoreCase("Skin") || key.equalsIgnoreCase("YourSkin") || key.equalsIgnoreCase("NPCSkin") || key.equalsIgnoreCase("ResetToDefault") || key.equalsIgnoreCase("RemoveColor") || key.equalsIgnoreCase("NpcActions") || key.equalsIgnoreCase("NpcFire") || key.equalsIgnoreCase("NpcSleep") || key.equalsIgnoreCase("NpcElytra") || key.equalsIgnoreCase("NpcCrouch") || key.equalsIgnoreCase("NpcVisibility") || key.equalsIgnoreCase("NpcSprint") || key.equalsIgnoreCase("NpcEquipment")) ? "" : this.utils.getItem(key).split(":")[2] + ":") + key, new ItemBuilder(Material.valueOf(this.utils.getItem(key).split(":")[0]), Integer.valueOf(this.utils.getItem(key).split(":")[1]))
    					.setDisplayName(file.getString("EntityOptions." + key + ".Name"))
    					.setLores(key.equalsIgnoreCase("Close")		?	null
    																:	file.getStringList("EntityOptions." + key + ".Description")));
		// Song, Backdrop, VictoryDance, Suit and Hat get placeholder names that are filled in when
		// the item is shown. Every other shop key uses its configured Name.
		for (String key : file.getConfigurationSection("Shop.Items").getKeys(false))
    			this.getInventoriesItems().put(key, new ItemBuilder(Material.valueOf(this.utils.getItem(key).split(":")[0]), Integer.parseInt(this.utils.getItem(key).split(":")[1]))
    					.setDisplayName(key.equalsIgnoreCase("Song")					?	"&a%song%"
							    																	:	(key.equalsIgnoreCase("Backdrop")				?	"%backdrop%"
							    																																					:	(key.equalsIgnoreCase("VictoryDance")	?	"%victoryDance%"
							    																																											: (key.equalsIgnoreCase("Suit")		?	"%suit%"
							    																																											: (key.equalsIgnoreCase("Hat")		?	"%hat%"
							    																																											: file.getString("Shop.Items." + key + ".Name"))))))
    					.setLores(file.getStringList("Shop.Items." + key + ".Description")));
		this.getInventoriesItems().put("Back", new ItemBuilder(Material.ARROW)
				.setDisplayName(file.getString("Back.Name"))
				.setLores(file.getStringList("Back.Description")));
		// Both format items use DIAMOND_SWORD; only their name and lore come from the config.
		this.getInventoriesItems().put("ArmorStandInventoryFormat", new ItemBuilder(Material.DIAMOND_SWORD)
				.setDisplayName(file.getString("EntityOptions.ArmorStandInventoryFormat.Name"))
				.setLores(file.getStringList("EntityOptions.ArmorStandInventoryFormat.Description")));
		this.getInventoriesItems().put("NpcEquipmentFormat", new ItemBuilder(Material.DIAMOND_SWORD)
				.setDisplayName(file.getString("EntityOptions.NpcEquipmentFormat.Name"))
				.setLores(file.getStringList("EntityOptions.NpcEquipmentFormat.Description")));
		// Builds the first five titles joined by "@split@". The fifth is the color-stripped name
		// of the item in slot 41 of the PlotOptions inventory, so that inventory must exist and
		// hold an item in slot 41 or this line throws NullPointerException.
		this.setInventoriesName((file.getString("PlotWeather.Name") + "@split@" + file.getString("PlotTime.Name") + "@split@" + file.getString("PlotBiome.Name") + "@split@" + file.getString("BannerManager.BannerBuilderName") + "@split@" + ChatColor.stripColor(this.getInventories().get(OpenedInventory.PlotOptions).getItem(41).getItemMeta().getDisplayName())).replaceAll("&", "§"));
		// Part names in the order ItemInHand, Helmet, ChestPlate, Leggings, Boots. Readers
		// splitting on "@split@" depend on this order.
		this.setArmorStandPartsName((file.getString("EntityOptions.ArmorStandInventoryFormat.Names.ItemInHand") + "@split@" + file.getString("EntityOptions.ArmorStandInventoryFormat.Names.Helmet") + "@split@" + file.getString("EntityOptions.ArmorStandInventoryFormat.Names.ChestPlate") + "@split@" + file.getString("EntityOptions.ArmorStandInventoryFormat.Names.Leggings") + "@split@" + file.getString("EntityOptions.ArmorStandInventoryFormat.Names.Boots")).replaceAll("&", "§"));
		// Six names, with MainHand and OffHand taking the place of ItemInHand.
		this.setNpcEquipmentPartsName((file.getString("EntityOptions.NpcEquipmentFormat.Names.MainHand") + "@split@" + file.getString("EntityOptions.NpcEquipmentFormat.Names.OffHand") + "@split@" + file.getString("EntityOptions.NpcEquipmentFormat.Names.Helmet") + "@split@" + file.getString("EntityOptions.NpcEquipmentFormat.Names.ChestPlate") + "@split@" + file.getString("EntityOptions.NpcEquipmentFormat.Names.Leggings") + "@split@" + file.getString("EntityOptions.NpcEquipmentFormat.Names.Boots")).replaceAll("&", "§"));
		this.getInventoriesItems().put("BannerItemFormat", new ItemBuilder(Material.BANNER, 15)
				.setDisplayName(file.getString("BannerManager.ItemFormat.Name"))
				.setLores(file.getStringList("BannerManager.ItemFormat.Description")));
		this.getInventoriesItems().put("BannerFinish",		new ItemBuilder(Material.BANNER, 15)
				.setDisplayName(file.getString("BannerManager.Finish.Name"))
				.setLores(file.getStringList("BannerManager.Finish.Description")));
		// These overwrite indexes 5 to 7 with fixed GRASS items whose name and lore come from the
		// inventories config.
		this.getItems()[5]	=	new ItemBuilder(Material.GRASS)
				.setDisplayName(file.getString("PlotWeather.ItemFormat.Name"))
				.setLores(file.getStringList("PlotWeather.ItemFormat.Description"));
		this.getItems()[6]	=	new ItemBuilder(Material.GRASS)
				.setDisplayName(file.getString("PlotTime.ItemFormat.Name"))
				.setLores(file.getStringList("PlotTime.ItemFormat.Description"));
		this.getItems()[7]	=	new ItemBuilder(Material.GRASS)
		.setDisplayName(file.getString("PlotBiome.ItemFormat.Name"))
		.setLores(file.getStringList("PlotBiome.ItemFormat.Description"));
		// The six vote items take indexes 8 to 13 in the order SUPER_POOP, POOP, OK, GOOD, EPIC,
		// LEGENDARY. Each uses its own data value and puts its Messages text into %vote% of the
		// shared name and lore.
		this.getItems()[8]	=	new ItemBuilder(Material.STAINED_CLAY, 14)
				.setDisplayName(VoteItemFormatName)
				.setLores(VoteItemFormatDescription)
				.setAllVariables("%vote%", this.getMessages().SUPER_POOP_VOTE);
		this.getItems()[9]	=	new ItemBuilder(Material.STAINED_CLAY, 6)
		.setDisplayName(VoteItemFormatName)
		.setLores(VoteItemFormatDescription)
		.setAllVariables("%vote%", this.getMessages().POOP_VOTE);
		this.getItems()[10]	=	new ItemBuilder(Material.STAINED_CLAY, 5)
		.setDisplayName(VoteItemFormatName)
		.setLores(VoteItemFormatDescription)
		.setAllVariables("%vote%", this.getMessages().OK_VOTE);
		this.getItems()[11]	=	new ItemBuilder(Material.STAINED_CLAY, 13)
		.setDisplayName(VoteItemFormatName)
		.setLores(VoteItemFormatDescription)
		.setAllVariables("%vote%", this.getMessages().GOOD_VOTE);
		this.getItems()[12]	=	new ItemBuilder(Material.STAINED_CLAY, 11)
		.setDisplayName(VoteItemFormatName)
		.setLores(VoteItemFormatDescription)
		.setAllVariables("%vote%", this.getMessages().EPIC_VOTE);
		this.getItems()[13]	=	new ItemBuilder(Material.STAINED_CLAY, 4)
		.setDisplayName(VoteItemFormatName)
		.setLores(VoteItemFormatDescription)
		.setAllVariables("%vote%", this.getMessages().LEGENDARY_VOTE);
		this.setRemoveStorm(true);
		this.setSongs(new HashMap<String, Song>());
		// The main task is created before songs load. The song map stays empty until the delayed
		// task in loadSongsAndBackdropPickers runs.
		this.setMainTask(new ro.Dorrevio.Tasks.Main(this));
		this.setBackdropPickers(new HashMap<String, BackdropPicker>());
		this.loadSongsAndBackdropPickers();
		this.getInventoriesItems().put("ToggleMusic",	new ItemBuilder(Material.WOOL, 14)
				.setDisplayName(file.getString("MusicManager.ToggleMusic.Name"))
    			.setLores(file.getStringList("MusicManager.ToggleMusic.Description")));
    	this.getInventoriesItems().put("MusicSelector",	new ItemBuilder(Material.JUKEBOX, 0)
    	        .setDisplayName(file.getString("MusicManager.MusicSelector.Name"))
    	        .setLores(file.getStringList("MusicManager.MusicSelector.Description")));
    	// The Music template gets the fixed display name "music" rather than a configured one;
    	// only its lore comes from the config.
    	this.getInventoriesItems().put("Music",			new ItemBuilder(Material.JUKEBOX, 0)
				.setDisplayName("music")
				.setLores(file.getStringList("MusicManager.Music.Description")));
    	// Appends 14 more titles after the five set above, giving 19 parts, indexes 0 to 18. The
    	// two config.yml titles are read from disk by a relative path each time, not through
    	// FilesManager.
    	this.inventoriesName += "@split@" + ChatColor.stripColor(this.getInventoriesItems().get("MusicSelector").getItem().getItemMeta().getDisplayName())
    		+ "@split@" + YamlConfiguration.loadConfiguration(new File("plugins/BuildBattle/config.yml")).getString("SearchResultsInventoryName")
    		+ "@split@" + YamlConfiguration.loadConfiguration(new File("plugins/BuildBattle/config.yml")).getString("BackdropPickerInventoryName")
    		+ "@split@" + file.getString("Shop.ShopName")
    		+ "@split@" + file.getString("Shop.ChatTitlesName")
    		+ "@split@" + file.getString("Shop.SuperVotesName")
    		+ "@split@" + file.getString("Shop.SongsName")
    		+ "@split@" + file.getString("Shop.CosmeticsName")
    		+ "@split@" + file.getString("Shop.HatsName")
    		+ "@split@" + file.getString("Shop.ConfirmName")
    		+ "@split@" + file.getString("Shop.BackdropPickerName")
    		+ "@split@" + file.getString("Shop.SuitsName")
    		+ "@split@" + file.getString("Shop.VictoryDancesName")
    		+ "@split@" + file.getString("Shop.SearchResults");
    	// The appended parts were added after the first & replacement, so the whole string is
    	// converted again.
    	this.inventoriesName = this.inventoriesName.replaceAll("&", "§");
    	this.getInventoriesItems().put("BackdropPicker", new ItemBuilder(Material.BARRIER, 0)
    			.setDisplayName("&e%backdropPicker%")
    			.setLores(file.getStringList("BackdropPicker.ItemFormat.Description")));
    	// Marks the default shutdown reason as reload. onDisable removes BungeeCord parties only
    	// when this has been changed to stop.
    	this.setServerCommand(ServerCommand.reload);
    	// Players already online, for example after a reload, get PlayerData unless they are
    	// already tracked, once the songs they own have loaded. Arena servers in BungeeCord mode
    	// kick them instead.
    	if (!this.isBungee() || ((this.isBungee() && this.getServerType() == ServerType.lobby)))
    		for (Player p : this.getServer().getOnlinePlayers())
    			if (!this.getPlayers().containsKey(p))
    				this.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> new PlayerData(p, this));
    	if (this.isBungee() && (this.getServerType() == ServerType.arena) && (this.getServer().getOnlinePlayers().size() > 0))
    		for (Player p : this.getServer().getOnlinePlayers())
    			p.kickPlayer(this.getMessages().SERVER_RELOAD_KICK);
    	this.utils.setSearchSign();
    	this.setUpdatableArmorStands(new ArrayList<ArmorStand>());
    	this.utils.addLobbyNPCsHolograms();
    	// The BungeeCord plugin messaging channel is registered in every mode, before
    	// BungeeManager is created.
    	this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    	this.setBungeeCordManager(new BungeeManager(this));
    	// The socket manager exists only in BungeeCord mode. onDisable checks for null before
    	// using it.
    	if (this.isBungee())
    		this.setSocketManager(new SocketManager(this, "localhost"));
    	this.setQuestMaster(new QuestMaster(this));
    	// Starts bStats metrics with the fixed plugin id passed here.
    	new Metrics(this, 10958);
    	this.getServer().getConsoleSender().sendMessage("&e[&6BuildBattle&e] &aPlugin has been successfully enabled!".replaceAll("&", "§"));
    }

	@Override
	public void onDisable() {
		try {
			if (this.isBungee()) {
				// Cancels the socket receive task and any pending cross-server party requests so
				// they cannot run after the plugin is gone.
				if (this.getSocketManager() != null && this.getSocketManager().receive != null) this.getSocketManager().receive.cancel();
				if (this.getBungeeCordPartyTasks() != null) for (PartyRequest task : this.getBungeeCordPartyTasks().values()) task.cancel();
			} for (Player p : this.getServer().getOnlinePlayers()) {
				// Requires a PlayerData entry for every online player. A missing entry throws and
				// ends the cleanup in the catch below.
				this.getPlayers().get(p).uninject();
	    		// Only on standalone servers, a player inside an arena has their inventory cleared
	    		// and then refilled from the saved slot-to-item map, so arena items do not stay
	    		// with them.
	    		if (!this.isBungee() && this.getPlayers().get(p).getArena() != null) {
	    			p.getInventory().clear();
	    			for (Integer i : this.getPlayers().get(p).getInventory().keySet())
	    				p.getInventory().setItem(i, this.getPlayers().get(p).getInventory().get(i));
	    		}
			} this.utils.clearLobby();
			// Parties are dissolved only when the shutdown reason is stop; a reload keeps them.
			if (this.isBungee() && this.getServerCommand() != null && this.getServerCommand() == ServerCommand.stop) {
				for (Player player : this.getServer().getOnlinePlayers())
					this.getPartyUtils().removePlayerParty(player, false);
			}
			if (this.isBungee() && this.getSocketManager() != null)
				this.getSocketManager().end();
			// quest master may be null when onEnable stopped early, hence the check.
			if (this.getQuestMaster() != null) this.getQuestMaster().removeNPC();
			this.getServer().getConsoleSender().sendMessage("&e[&6BuildBattle&e] &4Plugin has been successfully disabled!".replaceAll("&", "§"));
		}
		catch (Exception e) {
    		e.printStackTrace();
    	}
		// Runs even after a caught exception, so the shared fields are reset either way.
		this.reload();
	}
	
	@Override
	public void onLoad() {
	}
	
	/**
	 * Extracts any missing bundled song files, then parses every file in the Musics folder,
	 * including files a server owner added. This work runs in a sync task scheduled with no delay,
	 * so it starts on a later tick and getSongs() stays empty for the rest of onEnable. Backdrop
	 * pickers are built right away.
	 */
	public void loadSongsAndBackdropPickers() {
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
            	File	musicFolder		=	new File(Main.super.getDataFolder().getPath() + "/Musics/");
            	// The fixed names of the .nbs resources bundled in the jar. Only names missing on
            	// disk are extracted.
            	String	songNames[]		=	new	String[] {"Animals", "Billie Jean", "Bohemian Rhapsody",
		           	      						"Call Me Maybe", "Can You Feel the Love", "Comptine D'un Autre Été",
		           	      						"Demons", "Despacito", "DJ Got Us Fallin' in Love",
		           	      						"Dream Lover", "Faded", "Fireflies",
		           	      						"Flight of the Bumblebee", "Friday", "Gangnam Style",
		           	      						"Get Lucky", "Happy", "He's A Pirate",
		           	      						"Hold The Line", "Home Alone 2", "Hotel California",
		           	      						"It's My Life", "Last Christmas", "Let It Go",
		           	      						"Levels", "Luigi's Mansion", "Mad World",
		           	      						"Never Gonna Give You Up", "Nothing Else Matters", "Numb",
		           	      						"Nyan Cat", "Paradise", "Pokemon Center Theme",
		           	      						"Pokemon Red-Blue Title", "Pokemon Theme", "Radioactive",
		           	      						"Rock and Roll All Night", "Scooby-Doo", "Still Alive",
		           	      						"Sweden", "Terraria Theme", "Tetris A Theme",
		           	      						"Tetris B Theme", "The Edge of Glory", "The Entertainer",
		           	      						"The Final Countdown", "The Fox", "TNT",
		           	      						"What I've Done", "Zelda Theme Tune"};
        		for (String	songName	:	songNames) {
        			File	songFile	=	new File("plugins/BuildBattle/Musics/" + songName + ".nbs");
        			if (!songFile.exists())
        				Main.super.saveResource("Musics/" + songName + ".nbs", true);
        		}
            	// Each file is stored under its name with the extension text removed, so
            	// "Song.nbs" becomes the key "Song".
            	for (String	music	:	musicFolder.list())
    		        getSongs().put(music.replaceAll(".nbs", ""), NBSDecoder.parse(new File("plugins/BuildBattle/Musics/" + music), music.replaceAll(".nbs", "")));
            	// Entries whose parse returned null are dropped, so the logged count and later
            	// lookups see only decoded songs.
            	getSongs().values().removeIf(java.util.Objects::isNull);
            	Main.this.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §7Load all §a" + getSongs().size() + " §7Songs!");
            }
        });
		this.setBackdropPickers(new HashMap<String, BackdropPicker>());
		// Schematic files are extracted for every enum value whether or not WorldEdit is present.
		// BackdropPicker objects, keyed by the enum's toString, are made only when it is present.
		for (Enums.BackdropPicker backdropPicker : Enums.BackdropPicker.values()) {
			this.createBackdropPicker(backdropPicker.toString());
			if (this.getBackdropPicker())
				this.getBackdropPickers().put(backdropPicker.toString(), new BackdropPicker(this, backdropPicker.toString()));
		}
	}
	
	/**
	 * Copies the Solo and Teams schematic for one backdrop from the jar, each only when that file
	 * is missing on disk. Existing files are left as they are even though saveResource is told to
	 * replace.
	 */
	void createBackdropPicker(String backdropPicker) {
		File schematicFile = new File("plugins/BuildBattle/Schematics/BackdropPicker/Solo/" + backdropPicker + ".schematic");
		if (!schematicFile.exists())
			super.saveResource("Schematics/BackdropPicker/Solo/" + backdropPicker + ".schematic", true);
		schematicFile = new File("plugins/BuildBattle/Schematics/BackdropPicker/Teams/" + backdropPicker + ".schematic");
		if (!schematicFile.exists())
			super.saveResource("Schematics/BackdropPicker/Teams/" + backdropPicker + ".schematic", true);
	}
	
	/**
	 * Passes the five MySQL settings to the MySQL constructor as strings, the port included.
	 */
	private void loadDataBase(FileConfiguration file) {
		this.setDataBase(new MySQL(this, file.getString("MySQL.Host"), file.getString("MySQL.Port"), file.getString("MySQL.Database"), file.getString("MySQL.User"), file.getString("MySQL.Password")));
	}

	/**
	 * Returns true only when there are at least two arguments and the first is "tp", compared
	 * case-insensitively. It takes no other action in either case.
	 */
	public boolean	testCommand(CommandSender	sender, Command	cmd, String	label, String[]	args) {
		if (args.length >= 2 && args[0].equalsIgnoreCase("tp")) {
			return true;
		}
		return false;
	}

	public Utils getUtils() {
		return utils;
	}
	
	public ItemStack getArenaCreator() {
		return arenaCreator;
	}

	public void setArenaCreator(ItemStack arenaCreator) {
		this.arenaCreator = arenaCreator;
	}

	/**
	 * Returns the live map, so changes by callers are seen by every other reader.
	 */
	public HashMap<String, Arena> getArenas() {
		return Arenas;
	}

	public void setArenas(HashMap<String, Arena> arenas) {
		Arenas = arenas;
	}

	public ArenaCreator getArenaSetup() {
		return arenaSetup;
	}

	public void setArenaSetup(ArenaCreator arenaSetup) {
		this.arenaSetup = arenaSetup;
	}

	public HashMap<Player, PlayerData> getPlayers() {
		return players;
	}

	public void setPlayers(HashMap<Player, PlayerData> players) {
		this.players = players;
	}

	public NMS getNms() {
		return nms;
	}

	public void setNms(NMS nms) {
		this.nms = nms;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public FilesManager getFilesManager() {
		return filesManager;
	}

	public void setFilesManager(FilesManager filesManager) {
		this.filesManager = filesManager;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	public int[] getCountdowns() {
		return countdowns;
	}

	public void setCountdowns(int[] countdowns) {
		this.countdowns = countdowns;
	}

	public InventoryManager getInventoryManager() {
		return inventoryManager;
	}

	public void setInventoryManager(InventoryManager inventoryManager) {
		this.inventoryManager = inventoryManager;
	}

	public Inventory getPollInventory() {
		return pollInventory;
	}

	public void setPollInventory(Inventory pollInventory) {
		this.pollInventory = pollInventory;
	}

	public Inventory getSelectATheme() {
		return selectATheme;
	}

	public void setSelectATheme(Inventory selectATheme) {
		this.selectATheme = selectATheme;
	}

	public ArrayList<List<String>> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<List<String>> themes) {
		this.themes = themes;
	}

	public ItemBuilder[] getItems() {
		return items;
	}

	public void setItems(ItemBuilder[] items) {
		this.items = items;
	}

	public Location getMainLobby() {
		return mainLobby;
	}

	public void setMainLobby(Location mainLobby) {
		this.mainLobby = mainLobby;
	}

	public HashMap<OpenedInventory, Inventory> getInventories() {
		return inventories;
	}

	public void setInventories(HashMap<OpenedInventory, Inventory> inventories) {
		this.inventories = inventories;
	}

	public HashMap<String, ItemBuilder> getInventoriesItems() {
		return inventoriesItems;
	}

	public void setInventoriesItems(HashMap<String, ItemBuilder> inventoriesItems) {
		this.inventoriesItems = inventoriesItems;
	}

	public String getInventoriesName() {
		return inventoriesName;
	}

	public void setInventoriesName(String inventoriesName) {
		this.inventoriesName = inventoriesName;
	}

	public String getArmorStandPartsName() {
		return armorStandPartsName;
	}

	public void setArmorStandPartsName(String armorStandPartsName) {
		this.armorStandPartsName = armorStandPartsName;
	}

	public String getNpcEquipmentPartsName() {
		return npcEquipmentPartsName;
	}

	public void setNpcEquipmentPartsName(String npcEquipmentPartsName) {
		this.npcEquipmentPartsName = npcEquipmentPartsName;
	}

	public boolean isRemoveStorm() {
		return removeStorm;
	}

	public void setRemoveStorm(boolean removeStorm) {
		this.removeStorm = removeStorm;
	}

	public ro.Dorrevio.Tasks.Main getMainTask() {
		return mainTask;
	}

	public void setMainTask(ro.Dorrevio.Tasks.Main mainTask) {
		this.mainTask = mainTask;
	}

	public String getParticleListNoParticleYet() {
		return particleListNoParticleYet;
	}

	public void setParticleListNoParticleYet(String particleListNoParticleYet) {
		this.particleListNoParticleYet = particleListNoParticleYet;
	}

	public List<String> getParticleListLore() {
		return particleListLore;
	}

	public void setParticleListLore(List<String> particleListLore) {
		this.particleListLore = particleListLore;
	}

	public HashMap<String, Song> getSongs() {
		return songs;
	}

	public void setSongs(HashMap<String, Song> songs) {
		this.songs = songs;
	}

	public String getSearchSign() {
		return searchSign;
	}

	public void setSearchSign(String searchSign) {
		this.searchSign = searchSign;
	}

	/**
	 * Returns the WorldEdit flag set in onEnable, not a picker; the pickers themselves are in
	 * getBackdropPickers().
	 */
	public boolean getBackdropPicker() {
		return backdropPicker;
	}

	public void setBackdropPicker(boolean backdropPicker) {
		this.backdropPicker = backdropPicker;
	}

	public HashMap<String, BackdropPicker> getBackdropPickers() {
		return backdropPickers;
	}

	public void setBackdropPickers(HashMap<String, BackdropPicker> backdropPickers) {
		this.backdropPickers = backdropPickers;
	}

	public int getShopItemSlot() {
		return shopItemSlot;
	}

	public void setShopItemSlot(int shopItemSlot) {
		this.shopItemSlot = shopItemSlot;
	}

	public ArrayList<ArmorStand> getUpdatableArmorStands() {
		return updatableArmorStands;
	}

	public void setUpdatableArmorStands(ArrayList<ArmorStand> updatableArmorStands) {
		this.updatableArmorStands = updatableArmorStands;
	}

	public Location getLeaderBoardSwitchMode() {
		return leaderBoardSwitchMode;
	}

	public void setLeaderBoardSwitchMode(Location leaderBoardSwitchMode) {
		this.leaderBoardSwitchMode = leaderBoardSwitchMode;
	}

	public Location getLeaderBoard1() {
		return leaderBoard1;
	}

	public void setLeaderBoard1(Location leaderBoard1) {
		this.leaderBoard1 = leaderBoard1;
	}

	public Location getLeaderBoard2() {
		return leaderBoard2;
	}

	public void setLeaderBoard2(Location leaderBoard2) {
		this.leaderBoard2 = leaderBoard2;
	}

	public boolean isBungee() {
		return bungee;
	}

	public void setBungee(boolean bungee) {
		this.bungee = bungee;
	}

	public ServerType getServerType() {
		return serverType;
	}

	public void setServerType(ServerType serverType) {
		this.serverType = serverType;
	}

	public String getThisServer() {
		return thisServer;
	}

	public void setThisServer(String thisServer) {
		this.thisServer = thisServer;
	}

	public String getLobbyServer() {
		return lobbyServer;
	}

	public void setLobbyServer(String lobbyServer) {
		this.lobbyServer = lobbyServer;
	}

	public HashMap<String, BungeeServer> getBungeeServers() {
		return bungeeServers;
	}

	public void setBungeeServers(HashMap<String, BungeeServer> bungeeServers) {
		this.bungeeServers = bungeeServers;
	}

	public BungeeManager getBungeeCordManager() {
		return bungeeCordManager;
	}

	public void setBungeeCordManager(BungeeManager bungeeCordManager) {
		this.bungeeCordManager = bungeeCordManager;
	}

	public MySQL getDataBase() {
		return dataBase;
	}

	public void setDataBase(MySQL dataBase) {
		this.dataBase = dataBase;
	}

	public boolean isDataBaseEnabled() {
		return isDataBaseEnabled;
	}

	public void setDataBaseEnabled(boolean isDataBaseEnabled) {
		this.isDataBaseEnabled = isDataBaseEnabled;
	}

	public ArrayList<String> getFailedArenas() {
		return failedArenas;
	}

	public void setFailedArenas(ArrayList<String> failedArenas) {
		this.failedArenas = failedArenas;
	}

	/**
	 * A counter that onEnable sets to 0 and nothing in this class increments.
	 */
	public int getVerifiedServers() {
		return verifiedServers;
	}

	public void setVerifiedServers(int verifiedServers) {
		this.verifiedServers = verifiedServers;
	}

	public int getBungeeServersSize() {
		return bungeeServersSize;
	}

	public void setBungeeServersSize(int bungeeServersSize) {
		this.bungeeServersSize = bungeeServersSize;
	}

	/**
	 * A flag that onEnable sets to false and nothing in this class sets to true.
	 */
	public boolean isServersAded() {
		return isServersAded;
	}

	public void setServersAded(boolean isServersAded) {
		this.isServersAded = isServersAded;
	}

	public HashMap<String, BungeeArena> getBungeeArenas() {
		return bungeeArenas;
	}

	public void setBungeeArenas(HashMap<String, BungeeArena> bungeeArenas) {
		this.bungeeArenas = bungeeArenas;
	}

	public HashMap<String, String> getTotalServers() {
		return totalServers;
	}

	public void setTotalServers(HashMap<String, String> totalServers) {
		this.totalServers = totalServers;
	}

	public PartyUtils getPartyUtils() {
		return partyUtils;
	}

	public void setPartyUtils(PartyUtils partyUtils) {
		this.partyUtils = partyUtils;
	}

	public HashMap<String, PartyRequest> getBungeeCordPartyTasks() {
		return bungeeCordPartyTasks;
	}

	public void setBungeeCordPartyTasks(HashMap<String, PartyRequest> bungeeCordPartyTasks) {
		this.bungeeCordPartyTasks = bungeeCordPartyTasks;
	}

	public SocketManager getSocketManager() {
		return socketManager;
	}

	public void setSocketManager(SocketManager socketManager) {
		this.socketManager = socketManager;
	}

	/**
	 * onDisable compares this with stop; onEnable sets it to reload.
	 */
	public ServerCommand getServerCommand() {
		return serverCommand;
	}

	public void setServerCommand(ServerCommand serverCommand) {
		this.serverCommand = serverCommand;
	}

	/**
	 * Set only in onEnable and not reset by reload(), so entries remain after the plugin disables.
	 */
	public HashMap<Integer, BukkitTask> getPollTasks() {
		return pollTasks;
	}

	public void setPollTasks(HashMap<Integer, BukkitTask> pollTasks) {
		this.pollTasks = pollTasks;
	}

	public int getPollDuration() {
		return pollDuration;
	}

	public void setPollDuration(int pollDuration) {
		this.pollDuration = pollDuration;
	}

	public QuestMaster getQuestMaster() {
		return questMaster;
	}

	public void setQuestMaster(QuestMaster questMaster) {
		this.questMaster = questMaster;
	}
	
	

	/**
	 * Set in onEnable from the SearchSkinSign config key with & codes converted to §.
	 */
	public String getSearchSkinSign() {
		return searchSkinSign;
	}

	public void setSearchSkinSign(String searchSkinSign) {
		this.searchSkinSign = searchSkinSign;
	}
}
