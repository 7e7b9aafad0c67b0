package ro.Dorrevio.Utils;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.banner.Pattern;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.BungeeArena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Arena.SpawnEntity;
import ro.Dorrevio.Arena.VictoryDance;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Commands.BuildBattleCommand;
import ro.Dorrevio.Commands.PartyCommands;
import ro.Dorrevio.Commands.ShoutCommand;
import ro.Dorrevio.Events.BuildEvent;
import ro.Dorrevio.Events.InteractEvent;
import ro.Dorrevio.Events.InventoryEvent;
import ro.Dorrevio.Events.Others;
import ro.Dorrevio.Events.PlayerEvent;
import ro.Dorrevio.Events.PluginMessageChannelReceive;
import ro.Dorrevio.MySQL.MySQL;
import ro.Dorrevio.NMS.NPC.NPC;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.LeaderBoardType;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.ServerType;

/**
 * Shared helpers reached through plugin.getUtils(): registration of listeners and commands, the
 * lobby (join NPCs, their text lines, leaderboards), the cosmetics shop pages, votes, text and data
 * conversions, item lookups and the BungeeCord messaging. Main makes a new one on every enable.
 */
public class Utils {
	Main plugin;
	// The join NPCs shown to each player, so they can be removed again.
	private HashMap<Player, ArrayList<NPC>> joinNPCs;
	// Every armor stand the lobby helpers spawned: join NPC text lines and leaderboard markers.
	private ArrayList<ArmorStand> lobbyStands;
	// True while one player asks BungeeCord for the server addresses, one server at a time.
	private boolean requestingServers;
	// Shown names of the 22 default NPC skins, also the NPC menu order.
	private static final String[] SKINS = {"Builder", "Farmer", "Knight", "Pirate", "Chef", "Doctor", "Police", "Firefighter", "Scientist", "Astronaut", "Ninja",
			"Wizard", "King", "Queen", "Santa", "Elf", "Zombie", "Skeleton", "Robot", "Clown", "Miner", "Teacher"};
	// Every action of the edit-entity menu; getSlotByAction decides which ones an entity has.
	private static final String[] ACTIONS = {"Skin", "Color", "Actions", "Equipment", "Small", "BasePlate", "Arms", "Visibility", "Gravity", "ArmorStandInventory",
			"Charged", "Size", "WitherSkeleton", "AnimalType", "ZombieVillager", "Profession", "Sheared", "HorseVariant", "HorseColor", "HorseStyle", "HorseArmor",
			"Frozen", "Age", "Saddle"};

	public Utils(Main plugin) {
		this.plugin = plugin;
		this.joinNPCs = new HashMap<>();
		this.lobbyStands = new ArrayList<>();
	}

	// <editor-fold desc="STARTUP">
	public void registerAllCommandsAndEvents() {
		PluginManager pm = plugin.getServer().getPluginManager();
		pm.registerEvents(new InventoryEvent(plugin), plugin);
		pm.registerEvents(new InteractEvent(plugin), plugin);
		pm.registerEvents(new PlayerEvent(plugin), plugin);
		pm.registerEvents(new BuildEvent(plugin), plugin);
		pm.registerEvents(new PluginMessageChannelReceive(plugin), plugin);
		pm.registerEvents(new Others(plugin), plugin);
		plugin.getCommand("party").setExecutor(new PartyCommands(plugin));
		plugin.getCommand("shout").setExecutor(new ShoutCommand(plugin));
		plugin.getCommand("buildbattle").setExecutor(new BuildBattleCommand(plugin));
	}

	/**
	 * Drops repeated themes (ignoring case) and fills a list that is too short with numbered
	 * themes: a game draws 5 different themes from list 0, and Guess The Build up to 10 from each
	 * of the lists 1 to 3. Fewer would make the theme draw loop forever.
	 */
	public void checkThemes() {
		String[] names = {"Solo&Teams", "GuessTheBuild.Easy", "GuessTheBuild.Medium", "GuessTheBuild.Hard"};
		for (int i = 0; i < plugin.getThemes().size(); i++) {
			ArrayList<String> themes = new ArrayList<>();
			for (String theme : plugin.getThemes().get(i)) {
				boolean found = false;
				for (String t : themes)
					if (t.equalsIgnoreCase(theme)) found = true;
				if (theme != null && !found) themes.add(theme);
			}
			int needed = i == 0 ? 5 : 10;
			if (themes.size() < needed)
				plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cThe themes list " + names[i] + " needs " + needed + " different themes, it has " + themes.size() + "!");
			for (int n = 1; themes.size() < needed; n++)
				if (!themes.contains("Theme " + n)) themes.add("Theme " + n);
			plugin.getThemes().set(i, themes);
		}
	}

	/**
	 * "MATERIAL:data" of a configured item, or "MATERIAL:data:slot" for the edit-entity buttons
	 * whose slot is fixed. The keys are the item names of config, inventories and QuestMaster.
	 */
	public String getItem(String key) {
		switch (key) {
		case "LeaveLobby": return "BED:14";
		case "PlotOptions": return "NETHER_STAR:0";
		case "VoteTheme": case "Confirm": return "STAINED_CLAY:5";
		case "SuperVote": return "GOLD_INGOT:0";
		case "SelectTheme": case "BuildBattlePlayer": case "BuildBattleWinner": case "MasterArchitect": case "Top3Challenge": case "GuesserChallenge": return "PAPER:0";
		case "NPCs": case "CustomSkulls": case "Skin": case "YourSkin": case "NPCSkin": case "ResetToDefault": case "VictoryDances": return "SKULL_ITEM:3";
		case "PlotWeather": return "DOUBLE_PLANT:0";
		case "PlotTime": return "WATCH:0";
		case "PlotBiome": return "SAPLING:0";
		case "PlotFloor": return "GRASS:0";
		case "ParticleSelector": case "NpcActions": return "BLAZE_POWDER:0";
		case "BannerBuilder": return "BANNER:15";
		case "BackdropPicker": case "Backdrops": case "Backdrop": return "PAINTING:0";
		case "SaveLoadout": return "ENDER_CHEST:0";
		case "MusicManager": case "Songs": case "VictoryDance": return "JUKEBOX:0";
		case "Search": case "SearchCosmetic": return "SIGN:0";
		case "Age": return "EGG:0";
		case "AnimalType": case "AnimalTypeFormat": return "LEASH:0";
		case "ArmorStandInventory": case "Small": return "ARMOR_STAND:0";
		case "Arms": return "STICK:0";
		case "BasePlate": return "STONE:0";
		case "Charged": return "SULPHUR:0";
		case "Color": case "HorseStyle": case "HorseStyleFormat": return "WOOL:0";
		case "ColorFormat": case "NpcFire": case "NpcSleep": case "NpcElytra": case "NpcCrouch": case "NpcVisibility": case "NpcSprint": return "INK_SACK:8";
		case "Frozen": return "ICE:0";
		case "Gravity": return "FEATHER:0";
		case "HorseArmor": case "HorseArmorFormat": return "IRON_BARDING:0";
		case "HorseColor": case "HorseColorFormat": return "WOOL:12";
		case "HorseVariant": case "HorseVariantFormat": case "Saddle": return "SADDLE:0";
		case "NpcEquipment": return "IRON_CHESTPLATE:0";
		case "Profession": case "ProfessionFormat": case "TotalCoins": return "EMERALD:0";
		case "RemoveColor": return "BARRIER:0";
		case "Sheared": return "SHEARS:0";
		case "Size": case "SizeFormat": return "SLIME_BALL:0";
		case "Visibility": return "GLASS:0";
		case "WitherSkeleton": return "SKULL_ITEM:1";
		case "ZombieVillager": return "ROTTEN_FLESH:0";
		case "Close": return "BARRIER:0:45";
		case "Despawn": return "LAVA_BUCKET:0:48";
		case "LookAtMe": return "EYE_OF_ENDER:0:50";
		case "ChatTitles": case "ChatTitle1": return "NAME_TAG:0";
		case "SuperVotes": case "SuperVotes1": case "SuperVote1": return "DIAMOND:0";
		case "MyCosmetics": return "CHEST:0";
		case "ChatTitle": return "STAINED_CLAY:0";
		case "Song": return "GREEN_RECORD:0";
		case "Suits": case "Suit": return "LEATHER_CHESTPLATE:0";
		case "Hats": case "Hat": return "DIAMOND_HELMET:0";
		case "Cancel": return "STAINED_CLAY:14";
		case "Sort": return "HOPPER:0";
		case "QuestsIcon": return "BOOK:0";
		default: return "STONE:0:53";
		}
	}

	/**
	 * Only on a standalone server or a BungeeCord lobby: stores the three leaderboard locations
	 * (config LeaderBoards) and puts an invisible armor stand on each, tagged so a hit or a
	 * right-click on it switches the board.
	 */
	public void addEventsToLeaderBoards() {
		if (plugin.isBungee() && plugin.getServerType() == ServerType.arena)
			return;
		plugin.setLeaderBoardSwitchMode(stringToLocation(plugin.getFilesManager().getFileConfiguration("config").getString("LeaderBoards.SwitchMode")));
		plugin.setLeaderBoard1(stringToLocation(plugin.getFilesManager().getFileConfiguration("config").getString("LeaderBoards.LeaderBoard1")));
		plugin.setLeaderBoard2(stringToLocation(plugin.getFilesManager().getFileConfiguration("config").getString("LeaderBoards.LeaderBoard2")));
		for (LeaderBoardType t : LeaderBoardType.values()) {
			Location l = getLeaderBoardLocation(t);
			if (l == null)
				continue;
			ArmorStand stand = l.getWorld().spawn(l, ArmorStand.class);
			stand.setVisible(false);
			stand.setGravity(false);
			stand.setInvulnerable(true);
			stand.setMetadata(t == LeaderBoardType.switchModes ? "SWITCHMODE" : t == LeaderBoardType.leaderBoard1 ? "LEADERBOARD1" : "LEADERBOARD2", new FixedMetadataValue(plugin, t.toString()));
			lobbyStands.add(stand);
		}
	}

	/**
	 * The cosmetics search sign is the block at 0, 1, 0 of the main lobby world, on a solid block.
	 */
	public void setSearchSign() {
		if (plugin.getMainLobby() == null || plugin.getMainLobby().getWorld() == null)
			return;
		World w = plugin.getMainLobby().getWorld();
		if (!w.getBlockAt(0, 0, 0).getType().isSolid())
			w.getBlockAt(0, 0, 0).setType(Material.GRASS);
		if (w.getBlockAt(0, 1, 0).getType() != Material.SIGN_POST)
			w.getBlockAt(0, 1, 0).setType(Material.SIGN_POST);
	}

	/**
	 * Puts the messages NPCsJoinTextFormat lines above each join NPC (config LobbyNPCs), with
	 * %mode% filled in. Lines with %players% are kept up to date by updateLobbyNPCs.
	 */
	public void addLobbyNPCsHolograms() {
		List<String> lines = plugin.getMessages().getHolograms().get("NPCsJoinTextFormat");
		if ((plugin.isBungee() && plugin.getServerType() == ServerType.arena) || lines == null)
			return;
		for (ArenaType t : ArenaType.values()) {
			Location l = getJoinNPCLocation(t);
			if (l == null)
				continue;
			for (int i = 0; i < lines.size(); i++) {
				// The first line is the highest; marker stands show their name just above them.
				String line = lines.get(i).replaceAll("&", "§").replaceAll("%mode%", getModeName(t));
				ArmorStand stand = l.getWorld().spawn(new Location(l.getWorld(), l.getX(), l.getY() + 1.8 + (lines.size() - i) * 0.30, l.getZ()), ArmorStand.class);
				stand.setGravity(false);
				stand.setVisible(false);
				stand.setMarker(true);
				stand.setCustomNameVisible(true);
				stand.setCustomName(line.replaceAll("%players%", "0"));
				if (line.contains("%players%")) {
					// The mode and the line template are kept for updateLobbyNPCs.
					stand.setMetadata("players", new FixedMetadataValue(plugin, t.toString() + "@" + line));
					plugin.getUpdatableArmorStands().add(stand);
				} else
					stand.setMetadata("LobbyInfo", new FixedMetadataValue(plugin, t.toString()));
				lobbyStands.add(stand);
			}
			updateLobbyNPCs(t);
		}
	}

	public void setSpawnLimitsTo0(World w) {
		w.setMonsterSpawnLimit(0);
		w.setAnimalSpawnLimit(0);
		w.setWaterAnimalSpawnLimit(0);
		w.setAmbientSpawnLimit(0);
	}

	/**
	 * Removes what the lobby helpers made; it never throws, so the rest of onDisable runs.
	 */
	public void clearLobby() {
		try {
			for (ArmorStand stand : lobbyStands)
				stand.remove();
			lobbyStands.clear();
			if (plugin.getUpdatableArmorStands() != null) {
				for (ArmorStand stand : plugin.getUpdatableArmorStands())
					stand.remove();
				plugin.getUpdatableArmorStands().clear();
			}
			for (Player p : new ArrayList<>(joinNPCs.keySet()))
				removeNPCsJoin(p);
			for (Player p : plugin.getServer().getOnlinePlayers())
				if (plugin.getPlayers() != null && plugin.getPlayers().containsKey(p))
					removeLeaderBoard(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// </editor-fold>

	// <editor-fold desc="STRINGS AND DATA">
	/**
	 * Reads "world,x,y,z,yaw,pitch". Gives null for an empty text or a world that is not loaded.
	 */
	public Location stringToLocation(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		String[] l = s.split(",");
		World world = plugin.getServer().getWorld(l[0]);
		if (world == null)
			return null;
		return new Location(world, Double.parseDouble(l[1]), Double.parseDouble(l[2]), Double.parseDouble(l[3]), l.length > 4 ? Float.parseFloat(l[4]) : 0F, l.length > 5 ? Float.parseFloat(l[5]) : 0F);
	}

	public String locationToString(Location l) {
		if (l == null)
			return null;
		return l.getWorld().getName() + "," + l.getX() + "," + l.getY() + "," + l.getZ() + "," + l.getYaw() + "," + l.getPitch();
	}

	/**
	 * Splits on ","; null, "" and "@EMPTY@" give an empty list. The list can be changed.
	 */
	public ArrayList<String> stringToList(String s) {
		if (s == null || s.isEmpty() || s.equals("@EMPTY@"))
			return new ArrayList<String>();
		return new ArrayList<String>(Arrays.asList(s.split(",")));
	}

	public String listToString(ArrayList<String> l) {
		return String.join(",", l);
	}

	/**
	 * "key:value,key:value"; an empty map gives "".
	 */
	public String hashMapToString(HashMap<?, ?> m) {
		String s = "";
		for (Object key : m.keySet())
			s += (s.isEmpty() ? "" : ",") + key + ":" + m.get(key);
		return s;
	}

	/**
	 * The reverse of hashMapToString; an entry of two whole numbers (a poll's answer index and its
	 * count) is read back as Integers, any other as text.
	 */
	public HashMap<?, ?> stringToHashMap(String s) {
		HashMap<Object, Object> m = new HashMap<>();
		if (s == null || s.isEmpty())
			return m;
		for (String entry : s.split(","))
			if (entry.matches("-?\\d+:-?\\d+"))
				m.put(Integer.valueOf(entry.split(":")[0]), Integer.valueOf(entry.split(":")[1]));
			else if (entry.contains(":"))
				m.put(entry.split(":", 2)[0], entry.split(":", 2)[1]);
		return m;
	}

	/**
	 * The storage category of a changed value: an Enums.mySQLDate name and the data file key.
	 */
	public String dataToCategory(Enums.dataValue v) {
		switch (v) {
		case AddMusic: return "PurchasedMusics";
		case Sort_OIF: return "SortOIF";
		case SetBackdropPicker: case AddBackdropPicker: return "BackdropPicker";
		case SetVictoryDances: case AddVictoryDances: return "VictoryDances";
		case SetHats: case AddHats: return "Hats";
		case SetSuits: case AddSuits: return "Suits";
		default: return "data";
		}
	}
	// </editor-fold>

	// <editor-fold desc="TEXT">
	/**
	 * With thousands separators: 17500 gives "17,500".
	 */
	public String formatNumber(long n) {
		return String.format(Locale.US, "%,d", n);
	}

	public String getPercent(int owned, int total) {
		return String.valueOf(total <= 0 ? 100 : owned * 100 / total);
	}

	/**
	 * Every word capitalised: DARK_BROWN gives Dark_Brown.
	 */
	public String fromEnum(String enumName) {
		String name = "";
		for (String word : enumName.toLowerCase().split("_"))
			name += (name.isEmpty() ? "" : "_") + (word.isEmpty() ? "" : word.substring(0, 1).toUpperCase() + word.substring(1));
		return name;
	}

	/**
	 * Only the first letter capitalised: DARK_BROWN gives Dark_brown.
	 */
	public String fromEnum2(String enumName) {
		return enumName.isEmpty() ? "" : enumName.substring(0, 1).toUpperCase() + enumName.substring(1).toLowerCase();
	}

	/**
	 * Turns the words the skull names use for symbols back into the symbols and drops "_".
	 */
	public String doReplace(String text) {
		return text.replaceAll("SEMNUL[ _]INTREBARII", "?").replaceAll("SEMNUL[ _]EXCLAMARII", "!").replaceAll("LINIUTA", "-").replaceAll("PLUS", "+")
				.replaceAll("DIEZ", "#").replaceAll("NUMAR", "").replaceAll("_", "");
	}

	public boolean isNumber(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean containsDigits(String s) {
		for (char c : s.toCharArray())
			if (Character.isDigit(c))
				return true;
		return false;
	}

	/**
	 * A colour code per plot number, cycling through 15 colours.
	 */
	public String Color(int plotNumber) {
		return "§" + "abcdef123456789".charAt(Math.abs(plotNumber - 1) % 15);
	}

	/**
	 * Pads the message with spaces so it sits in the middle of the chat (154 pixels). Colour codes
	 * take no room and bold letters one pixel more.
	 */
	public void sendCenteredMessage(Player p, String msg) {
		int pixels = 0;
		boolean code = false, bold = false;
		for (char c : msg.toCharArray()) {
			if (c == '§')
				code = true;
			else if (code) {
				code = false;
				bold = c == 'l' || c == 'L' || (bold && "kKmMnNoO".indexOf(c) >= 0);
			} else
				pixels += ("i!,.:;|'".indexOf(c) >= 0 ? 1 : "l`".indexOf(c) >= 0 ? 2 : "It[] ".indexOf(c) >= 0 ? 3 : "fk<>(){}\"*".indexOf(c) >= 0 ? 4 : "@~".indexOf(c) >= 0 ? 6 : 5)
						+ (bold && c != ' ' ? 2 : 1);
		}
		String spaces = "";
		for (int i = 0; i < 154 - pixels / 2; i += 4)
			spaces += " ";
		p.sendMessage(spaces + msg);
	}

	/**
	 * A chat component of legacy text; a click or hover event is added only when its action is set.
	 */
	public TextComponent createTextComponent(String text, ClickEvent.Action clickAction, String clickValue, HoverEvent.Action hoverAction, String hoverValue) {
		TextComponent component = new TextComponent(TextComponent.fromLegacyText(text));
		if (clickAction != null)
			component.setClickEvent(new ClickEvent(clickAction, clickValue));
		if (hoverAction != null)
			component.setHoverEvent(new HoverEvent(hoverAction, TextComponent.fromLegacyText(hoverValue)));
		return component;
	}

	/**
	 * An unset permission allows everyone.
	 */
	public boolean hasPermission(Player p, String perm) {
		return perm == null || perm.trim().isEmpty() || p.hasPermission(perm);
	}
	// </editor-fold>

	// <editor-fold desc="PLAYERS ACROSS SERVERS">
	/**
	 * The UUID of an online player with that name, else the one stored in the database, else the
	 * offline-mode UUID of the name. Never null.
	 */
	public UUID getUUIDByName(String name) {
		for (Player p : plugin.getServer().getOnlinePlayers())
			if (p.getName().equalsIgnoreCase(name))
				return p.getUniqueId();
		if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null)
			for (String[] row : query("SELECT `UUID` FROM `Players` WHERE `Name` = ?", name))
				try {
					return UUID.fromString(row[0]);
				} catch (Exception ignored) {
				}
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Asks the proxy to move the player; the quit that follows is no disconnect, so the party stays.
	 */
	public void sendServer(Player p, String server) {
		if (plugin.getPlayers().containsKey(p))
			plugin.getPlayers().get(p).setPlayerQuitAction(Enums.PlayerQuitAction.ChangeServer);
		if (plugin.getBungeeCordManager() != null)
			plugin.getBungeeCordManager().sendMessageChannel(p, "Connect", server);
	}

	/**
	 * Sends a Party message list to a player by name: directly when the player is on this server,
	 * otherwise through the sockets to the other servers.
	 */
	public void sendMessageToPlayer(String targetName, String messageKey, String playerPlaceholder, boolean withAsync) {
		List<String> lines = plugin.getMessages().getMessagesList().get(messageKey);
		if (lines == null || targetName == null)
			return;
		Player target = plugin.getServer().getPlayer(targetName);
		for (String line : lines) {
			line = (playerPlaceholder != null ? line.replace("%player%", playerPlaceholder) : line).replaceAll("&", "§");
			if (target != null && target.isOnline() && target.getName().equalsIgnoreCase(targetName))
				target.sendMessage(line);
			else if (plugin.getSocketManager() != null)
				plugin.getSocketManager().sendData(Enums.SocketAction.MESSAGE.toString() + ":" + targetName + ":" + line, withAsync);
		}
	}

	/**
	 * The Party Invitation lines, then the ClickHere text that runs /party accept with the
	 * inviter's name.
	 */
	public void sendPartyInvitationMessage(String inviterName, Player target) {
		List<String> lines = plugin.getMessages().getMessagesList().get("Invitation");
		if (lines != null)
			for (String line : lines)
				target.sendMessage(line.replace("%player%", inviterName));
		target.spigot().sendMessage(createTextComponent(plugin.getMessages().CLICK_HERE, ClickEvent.Action.RUN_COMMAND, "/party accept " + inviterName, HoverEvent.Action.SHOW_TEXT, "§e/party accept " + inviterName));
	}

	/**
	 * Asks BungeeCord for the address of every arena server not known yet. Each request waits for
	 * the reply to the one before (at most five seconds). Once every server answered, joining
	 * arenas is allowed. The first request goes out
	 * 10 ticks later: on a reload, players get their data before the BungeeCord manager exists.
	 */
	public void addBungeeServers(Player p) {
		if (plugin.isServersAded() || requestingServers || plugin.getTotalServers() == null)
			return;
		ArrayList<String> servers = new ArrayList<>();
		for (String server : plugin.getTotalServers().keySet())
			if (!plugin.getBungeeServers().containsKey(server))
				servers.add(server);
		requestingServers = true;
		new BukkitRunnable() {
			int index = 0, wait = 0;

			@Override
			public void run() {
				if (index > 0 && p.isOnline() && !plugin.getBungeeServers().containsKey(servers.get(index - 1)) && ++wait < 20)
					return;
				wait = 0;
				if (index >= servers.size() || !p.isOnline()) {
					plugin.setServersAded(plugin.getBungeeServers().size() >= plugin.getBungeeServersSize());
					requestingServers = false;
					cancel();
					return;
				}
				plugin.getBungeeCordManager().requestData(p, servers.get(index++));
			}
		}.runTaskTimer(plugin, 10, 5);
	}

	/**
	 * One entry per server hosting one of the arenas, keyed and valued by the server name.
	 */
	public HashMap<String, String> getBungeeServers(ArrayList<String> arenaNames) {
		HashMap<String, String> servers = new HashMap<>();
		for (String arena : arenaNames) {
			String server = getServer(arena);
			if (server != null && !server.isEmpty())
				servers.put(server, server);
		}
		return servers;
	}

	/**
	 * The server an arena is on, as its server stored it in the database; null if unknown.
	 */
	public String getServer(String arenaName) {
		ArrayList<String[]> rows = query("SELECT `Server` FROM `Arenas` WHERE `Name` = ?", arenaName);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	// Runs a SELECT with the values bound in order; each row holds its columns as text.
	private ArrayList<String[]> query(String sql, String... values) {
		ArrayList<String[]> rows = new ArrayList<>();
		MySQL db = plugin.getDataBase();
		if (db == null)
			return rows;
		synchronized (db) {
			if (!db.isConnected() && !db.connect())
				return rows;
			try (PreparedStatement statement = db.connection.prepareStatement(sql)) {
				for (int i = 0; i < values.length; i++)
					statement.setString(i + 1, values[i]);
				try (ResultSet result = statement.executeQuery()) {
					int columns = result.getMetaData().getColumnCount();
					while (result.next()) {
						String[] row = new String[columns];
						for (int i = 0; i < columns; i++)
							row[i] = result.getString(i + 1);
						rows.add(row);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rows;
	}
	// </editor-fold>

	// <editor-fold desc="LOBBY NPCS AND LEADERBOARDS">
	/**
	 * Shows this player one NPC per mode at the config LobbyNPCs locations and records their ids
	 * as "Solo:12,Teams:13,GuessTheBuild:14," for the click packets.
	 */
	public void addNPCsJoin(Player p) {
		PlayerData pD = plugin.getPlayers().get(p);
		if (pD == null || !p.isOnline() || pD.getArena() != null)
			return;
		removeNPCsJoin(p);
		// Players who left keep no NPCs here.
		joinNPCs.keySet().removeIf(q -> !q.isOnline());
		ArrayList<NPC> npcs = new ArrayList<>();
		String ids = "";
		for (ArenaType t : ArenaType.values()) {
			Location l = getJoinNPCLocation(t);
			if (l == null)
				continue;
			NPC npc = new NPC(t.toString(), l, getSkin(t.ordinal()), plugin);
			npc.addRecipient(p);
			npc.spawn(false, true);
			npcs.add(npc);
			ids += t.toString() + ":" + npc.getEntityId() + ",";
		}
		joinNPCs.put(p, npcs);
		pD.setJoinNPCsIDs(ids);
	}

	public void removeNPCsJoin(Player p) {
		ArrayList<NPC> npcs = joinNPCs.remove(p);
		if (npcs != null && p.isOnline())
			for (NPC npc : npcs)
				npc.destroy();
		if (plugin.getPlayers().containsKey(p))
			plugin.getPlayers().get(p).setJoinNPCsIDs("");
	}

	/**
	 * The mode of this player's join NPC with that entity id, or "". Runs on the network thread.
	 */
	public String getClickedNPC(PlayerData pD, int entityId) {
		for (String npc : pD.getJoinNPCsIDs().split(","))
			if (npc.split(":").length == 2 && npc.split(":")[1].equals(String.valueOf(entityId)))
				return npc.split(":")[0];
		return "";
	}

	/**
	 * Called off the main thread. Puts the player in the fullest arena of the mode that still has
	 * room; without one the item taken from the hand is given back.
	 */
	public void randomJoin(Player p, ArenaType type) {
		if (plugin.isBungee()) {
			if (!plugin.isServersAded()) {
				p.sendMessage(plugin.getMessages().WAIT_UNTIL_ARENAS_ARE_LOADED);
				plugin.getServer().getScheduler().runTask(plugin, () -> giveBackHandItem(p));
				return;
			}
			HashMap<BungeeArena, Integer> counts = new HashMap<>();
			for (BungeeArena a : plugin.getBungeeArenas().values())
				if (a.getType() == type && a.isEnabled())
					counts.put(a, a.getPlayersCount());
			ArrayList<BungeeArena> arenas = new ArrayList<>(counts.keySet());
			arenas.sort((a, b) -> counts.get(b) - counts.get(a));
			for (BungeeArena a : arenas)
				if (a.join(p, false, true))
					return;
			p.sendMessage(plugin.getPlayers().get(p).hasParty() && !String.valueOf(plugin.getPlayers().get(p).getParty().getLeader()).equalsIgnoreCase(p.getName()) ? plugin.getMessages().YOU_ARE_NOT_PARTY_LEADER : plugin.getMessages().NO_ARENA_FOUND);
			plugin.getServer().getScheduler().runTask(plugin, () -> giveBackHandItem(p));
			return;
		}
		plugin.getServer().getScheduler().runTask(plugin, () -> {
			ArrayList<Arena> arenas = new ArrayList<>();
			for (Arena a : plugin.getArenas().values())
				if (a.getType() == type && (a.getStatus() == Enums.ArenaStatus.waiting || a.getStatus() == Enums.ArenaStatus.starting) && a.getPlayers().size() < a.getMaxPlayers())
					arenas.add(a);
			arenas.sort((a, b) -> b.getPlayers().size() - a.getPlayers().size());
			for (Arena a : arenas)
				if (a.addPlayer(p, false, true))
					return;
			p.sendMessage(plugin.getPlayers().get(p).hasParty() && plugin.getPlayers().get(p).getParty().getLeader() != p ? plugin.getMessages().YOU_ARE_NOT_PARTY_LEADER : plugin.getMessages().NO_ARENA_FOUND);
			giveBackHandItem(p);
		});
	}

	// Puts back the item InteractEvent took from the hand when a join NPC was clicked.
	private void giveBackHandItem(Player p) {
		PlayerData pD = plugin.getPlayers().get(p);
		if (pD != null && pD.getItemOnCursor() != null && pD.getArena() == null) {
			p.getInventory().setItem(pD.getItemOnCursorSlot(), pD.getItemOnCursor());
			pD.setItemOnCursor(null);
		}
	}

	/**
	 * Writes the player count of the mode into its %players% lines: the local arenas, or on a
	 * BungeeCord lobby the counts stored in the database (read off the main thread).
	 */
	public void updateLobbyNPCs(ArenaType type) {
		if (plugin.getUpdatableArmorStands() == null || plugin.getUpdatableArmorStands().isEmpty() || (plugin.isBungee() && plugin.getServerType() == ServerType.arena))
			return;
		if (!plugin.isBungee()) {
			int count = 0;
			for (Arena a : plugin.getArenas().values())
				if (a.getType() == type)
					count += a.getPlayers().size();
			setPlayersCount(type, count);
			return;
		}
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			int count = 0;
			if (plugin.getBungeeArenas() != null)
				for (BungeeArena a : plugin.getBungeeArenas().values())
					if (a.getType() == type)
						count += a.getPlayersCount();
			final int players = count;
			plugin.getServer().getScheduler().runTask(plugin, () -> setPlayersCount(type, players));
		});
	}

	private void setPlayersCount(ArenaType type, int count) {
		for (ArmorStand stand : plugin.getUpdatableArmorStands())
			if (stand.hasMetadata("players")) {
				String[] value = String.valueOf(stand.getMetadata("players").get(0).value()).split("@", 2);
				if (value[0].equals(type.toString()))
					stand.setCustomName(value[1].replaceAll("%players%", String.valueOf(count)));
			}
	}

	/**
	 * Shows this player one leaderboard as a hologram, kept in pD.getLeaderBoards() under the
	 * type's ordinal. The statistics are read off the main thread, the hologram is made on it.
	 */
	public void addLobbyLeaderBoards(Player p, LeaderBoardType t) {
		PlayerData pD = plugin.getPlayers().get(p);
		Location l = getLeaderBoardLocation(t);
		if (pD == null || l == null)
			return;
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			String[] lines = getLeaderBoardLines(pD, t);
			plugin.getServer().getScheduler().runTask(plugin, () -> {
				Hologram old = pD.getLeaderBoards().remove(t.ordinal());
				if (old != null)
					old.removeFrom(p);
				if (p.isOnline() && pD.getArena() == null)
					pD.getLeaderBoards().put(t.ordinal(), new Hologram(plugin, l.clone(), lines).displayTo(p));
			});
		});
	}

	/**
	 * A click on the mode board shows the next mode on every board; a click on board 1 (wins or
	 * games played) or board 2 (score or guessed builds) shows its other statistic. One click
	 * fires several events, so clicks are ignored until half a second has passed.
	 */
	public void updateLobbyLeaderBoards(Player p, LeaderBoardType t, boolean switchMode) {
		PlayerData pD = plugin.getPlayers().get(p);
		if (pD == null || pD.isUpdateLeaderBoard())
			return;
		plugin.getServer().getScheduler().runTaskLater(plugin, () -> pD.setUpdateLeaderBoard(false), 10);
		if (switchMode) {
			pD.setLeaderBoardMode((pD.getLeaderBoardMode() + 1) % ArenaType.values().length);
			addLeads(p);
		} else {
			if (t == LeaderBoardType.leaderBoard1)
				pD.setLeaderBoard1Mode((pD.getLeaderBoard1Mode() + 1) % 2);
			else
				pD.setLeaderBoard2Mode((pD.getLeaderBoard2Mode() + 1) % 2);
			addLobbyLeaderBoards(p, t);
		}
	}

	public void removeLeaderBoard(Player p) {
		PlayerData pD = plugin.getPlayers().get(p);
		if (pD == null)
			return;
		for (Hologram h : pD.getLeaderBoards().values())
			h.removeFrom(p);
		pD.getLeaderBoards().clear();
	}

	public void addLeads(Player p) {
		for (LeaderBoardType t : LeaderBoardType.values())
			addLobbyLeaderBoards(p, t);
	}

	// The hologram lines of a board, lowest first.
	private String[] getLeaderBoardLines(PlayerData pD, LeaderBoardType t) {
		int mode = pD.getLeaderBoardMode() % ArenaType.values().length;
		ArrayList<String> lines = new ArrayList<>();
		if (t == LeaderBoardType.switchModes) {
			lines.add("§e§lLEADERBOARDS");
			lines.add("§7Mode: §a" + getModeName(ArenaType.values()[mode]));
			lines.add("§eClick to switch the mode!");
		} else {
			boolean first = t == LeaderBoardType.leaderBoard1;
			int stat = (first ? pD.getLeaderBoard1Mode() : pD.getLeaderBoard2Mode()) % 2;
			// Fields of the data text: 0 wins and 5 games played ("solo:teams:gtb"), 1 score and 6
			// guessed builds.
			int field = first ? (stat == 0 ? 0 : 5) : (stat == 0 ? 1 : 6);
			ArrayList<String[]> players = getPlayersData();
			players.sort((a, b) -> getStat(b[1], field, mode) - getStat(a[1], field, mode));
			lines.add("§e§l" + (first ? getModeName(ArenaType.values()[mode]) + (stat == 0 ? " Wins" : " Games Played") : (stat == 0 ? "Score" : "Guessed Builds")));
			for (int i = 0; i < 10 && i < players.size(); i++)
				lines.add("§e" + (i + 1) + ". §7" + players.get(i)[0] + " §8- §e" + formatNumber(getStat(players.get(i)[1], field, mode)));
			lines.add("§eClick to switch!");
		}
		Collections.reverse(lines);
		return lines.toArray(new String[0]);
	}

	// Name and data text of every known player, from the database or the data file.
	private ArrayList<String[]> getPlayersData() {
		ArrayList<String[]> players = new ArrayList<>();
		if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
			for (String[] row : query("SELECT `Name`, `data` FROM `Players`"))
				if (row[0] != null && !row[0].isEmpty())
					players.add(row);
			return players;
		}
		ConfigurationSection section = plugin.getFilesManager().getFileConfiguration("data").getConfigurationSection("Players");
		if (section != null)
			for (String uuid : section.getKeys(false))
				try {
					String name = plugin.getServer().getOfflinePlayer(UUID.fromString(uuid)).getName();
					if (name != null)
						players.add(new String[] {name, section.getString(uuid + ".data")});
				} catch (Exception ignored) {
				}
		return players;
	}

	private int getStat(String data, int field, int mode) {
		try {
			String value = data.split(",")[field];
			return Integer.parseInt(field == 0 || field == 5 ? value.split(":")[mode] : value);
		} catch (Exception e) {
			return 0;
		}
	}

	private Location getLeaderBoardLocation(LeaderBoardType t) {
		return t == LeaderBoardType.switchModes ? plugin.getLeaderBoardSwitchMode() : t == LeaderBoardType.leaderBoard1 ? plugin.getLeaderBoard1() : plugin.getLeaderBoard2();
	}

	private Location getJoinNPCLocation(ArenaType t) {
		return stringToLocation(plugin.getFilesManager().getFileConfiguration("config").getString("LobbyNPCs." + t.toString()));
	}

	// GuessTheBuild gives "Guess The Build".
	private String getModeName(ArenaType t) {
		return t.toString().replaceAll("([a-z])([A-Z])", "$1 $2");
	}
	// </editor-fold>

	// <editor-fold desc="SHOP AND COSMETICS">
	/**
	 * The shop titles are parts 8 to 18 of plugin.getInventoriesName(); "" for other menus.
	 */
	public String getShopInventoryName(OpenedInventory inv) {
		int index;
		switch (inv) {
		case Shop: index = 8; break;
		case ChatTitles: index = 9; break;
		case SuperVotes: index = 10; break;
		case Songs: index = 11; break;
		case Cosmetics: index = 12; break;
		case Hats: index = 13; break;
		case Confirm: index = 14; break;
		case BackdropPickerShop: index = 15; break;
		case Suits: index = 16; break;
		case VictoryDances: index = 17; break;
		case SearchCosmetics: index = 18; break;
		default: return "";
		}
		String[] names = plugin.getInventoriesName().split("@split@");
		return index < names.length ? names[index] : "";
	}

	/**
	 * The empty Hats or Suits page, as PlayerData.openShop makes it.
	 */
	public Inventory getSuitsOrHatsShop(OpenedInventory prev, PlayerData pD) {
		Inventory inv = plugin.getServer().createInventory(null, 54, getShopInventoryName(prev).replaceAll("%currentPage%", String.valueOf(pD.getInventoriesPage()))
				.replaceAll("%maxPage%", String.valueOf((getCosmetics(prev.toString()).length + 27) / 28)));
		inv.setItem(48, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(getShopInventoryName(OpenedInventory.Cosmetics))).getItem());
		inv.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", formatNumber(pD.getCoins())).getItem());
		return inv;
	}

	/**
	 * Draws one page of a cosmetic category ("Hats", "Suits", "BackdropPickers" or
	 * "VictoryDances") in slots 10-16, 19-25, 28-34 and 37-43: the free default first (slot 10),
	 * then the rest by the sort, owned ones first when asked. 45 and 53 turn the page, 50 sorts.
	 */
	public void updateCosmeticsInventory(Player p, Inventory inv, Enums.Sort sort, boolean ownedItemsFirst, int page, String type) {
		PlayerData pD = plugin.getPlayers().get(p);
		pD.setInventoriesPage(page);
		ArrayList<Object> cosmetics = new ArrayList<>(Arrays.asList(getCosmetics(type)));
		Object free = cosmetics.remove(0);
		Comparator<Object> comparator = sort == Enums.Sort.Lowest_Cost || sort == Enums.Sort.Highest_Cost ? Comparator.comparingInt(this::getCost) : Comparator.comparing(Object::toString);
		cosmetics.sort(sort == Enums.Sort.Z_to_A || sort == Enums.Sort.Highest_Cost ? comparator.reversed() : comparator);
		if (ownedItemsFirst)
			cosmetics.sort(Comparator.comparing(c -> !isOwned(pD, c)));
		cosmetics.add(0, free);
		for (int i = 0; i <= 44; i++)
			inv.clear(i);
		for (int i = 0; i < 28 && 28 * (page - 1) + i < cosmetics.size(); i++)
			inv.setItem(10 + (i / 7) * 9 + i % 7, getCosmeticItem(pD, cosmetics.get(28 * (page - 1) + i)));
		if (page > 1)
			inv.setItem(45, plugin.getInventoriesItems().get("PreviousPage").clone().setAllVariables("%page%", String.valueOf(page - 1)).getItem());
		else
			inv.clear(45);
		if (cosmetics.size() > 28 * page)
			inv.setItem(53, plugin.getInventoriesItems().get("NextPage").clone().setAllVariables("%page%", String.valueOf(page + 1)).getItem());
		else
			inv.clear(53);
		if (plugin.getInventoriesItems().get("Sort") != null)
			inv.setItem(50, plugin.getInventoriesItems().get("Sort").clone().setAllVariables("%sort%", sort.toString().replaceAll("_", " "), "%oif%",
					plugin.getMessages().ON_AND_OFF.split(":")[ownedItemsFirst ? 0 : 1]).getItem());
	}

	/**
	 * Searches the names of the backdrops (with WorldEdit), dances, hats and suits, stores the hits
	 * as "query@NAME:TYPE,NAME:TYPE" and opens the first page.
	 */
	public void openSearchCosmeticMenu(Player p, String query) {
		PlayerData pD = plugin.getPlayers().get(p);
		query = query.replace("@", "");
		String found = "";
		for (String type : new String[] {"BackdropPicker", "VictoryDances", "Hats", "Suits"}) {
			if (type.equals("BackdropPicker") && !plugin.getBackdropPicker())
				continue;
			for (Object c : getCosmetics(type))
				if (getCosmeticName(c).toLowerCase().contains(query.toLowerCase()))
					found += (found.isEmpty() ? "" : ",") + c.toString() + ":" + type;
		}
		pD.setSearchedCosmetics(query + "@" + found);
		pD.setInventoriesPage(1);
		String title = getShopInventoryName(OpenedInventory.SearchCosmetics).replace("%searchResults%", query).replaceAll("%currentPage%", "1")
				.replaceAll("%maxPage%", String.valueOf(Math.max(1, (found.split(",").length + 44) / 45)));
		Inventory inv = plugin.getServer().createInventory(null, 54, title.length() > 32 ? title.substring(0, 32) : title);
		p.openInventory(inv);
		pD.setOpenedInventory2(OpenedInventory.SearchCosmetics);
		editSearchCosmeticMenu(p, inv);
	}

	/**
	 * Draws page pD.getInventoriesPage() of the search hits, 45 a page in slots 0 to 44.
	 */
	public void editSearchCosmeticMenu(Player p, Inventory inv) {
		PlayerData pD = plugin.getPlayers().get(p);
		String[] search = pD.getSearchedCosmetics().split("@");
		String[] found = search.length > 1 && !search[1].isEmpty() ? search[1].split(",") : new String[0];
		int page = pD.getInventoriesPage();
		for (int i = 0; i <= 44; i++)
			inv.clear(i);
		inv.clear(50);
		for (int i = 0; i < 45 && 45 * (page - 1) + i < found.length; i++) {
			String[] cosmetic = found[45 * (page - 1) + i].split(":");
			for (Object c : getCosmetics(cosmetic[1]))
				if (c.toString().equals(cosmetic[0]))
					inv.setItem(i, getCosmeticItem(pD, c));
		}
		if (page > 1)
			inv.setItem(48, plugin.getInventoriesItems().get("PreviousPage").clone().setAllVariables("%page%", String.valueOf(page - 1)).getItem());
		else
			inv.setItem(48, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", ChatColor.stripColor(getShopInventoryName(OpenedInventory.Cosmetics))).getItem());
		inv.setItem(49, plugin.getInventoriesItems().get("TotalCoins").clone().setAllVariables("%coins%", formatNumber(pD.getCoins())).getItem());
		if (found.length > 45 * page)
			inv.setItem(50, plugin.getInventoriesItems().get("NextPage").clone().setAllVariables("%page%", String.valueOf(page + 1)).getItem());
	}

	/**
	 * The next sort in order, with spaces for "_".
	 */
	public String nextSort(Enums.Sort current) {
		return Enums.Sort.values()[(current.ordinal() + 1) % Enums.Sort.values().length].toString().replaceAll("_", " ");
	}

	/**
	 * The name of the i-th song in alphabetical order, or null past the last one.
	 */
	public String getSongByIndex(int i) {
		ArrayList<String> songs = new ArrayList<>(plugin.getSongs().keySet());
		Collections.sort(songs);
		return i >= 0 && i < songs.size() ? songs.get(i) : null;
	}

	public boolean playerPurchaseSong(PlayerData pD, String songName) {
		if (songName == null)
			return false;
		for (ro.Dorrevio.MusicManager.Song song : pD.getPurchasedMusics())
			if (song != null && song.getName().equalsIgnoreCase(songName))
				return true;
		return false;
	}

	// The constants of a category; the type is a cosmetics key or a search type.
	private Object[] getCosmetics(String type) {
		switch (type) {
		case "Hats": return Enums.Hats.values();
		case "Suits": return Enums.Suits.values();
		case "VictoryDances": return Enums.VictoryDances.values();
		default: return Enums.BackdropPicker.values();
		}
	}

	private int getCost(Object c) {
		return c instanceof Enums.Hats ? ((Enums.Hats) c).cost : c instanceof Enums.Suits ? ((Enums.Suits) c).cost
				: c instanceof Enums.VictoryDances ? ((Enums.VictoryDances) c).cost : ((Enums.BackdropPicker) c).cost;
	}

	// The shown name, which buyCosmetic turns back into the constant.
	private String getCosmeticName(Object c) {
		return c.toString().replace("_twopoints_", ":").replace("_apostrophe_", "'").replace("_", " ");
	}

	private boolean isOwned(PlayerData pD, Object c) {
		String key = c instanceof Enums.Hats ? "Hats" : c instanceof Enums.Suits ? "Suits" : c instanceof Enums.VictoryDances ? "VictoryDances" : "BackdropPickers";
		return c == Enums.Hats.None || c == Enums.Suits.None || c == Enums.VictoryDances.None || c == Enums.BackdropPicker.Basic || pD.getCosmetics().get(key).contains(c);
	}

	// A shop item from the Hat, Suit, Backdrop or VictoryDance template: green when selected, yellow
	// when owned, red otherwise.
	private ItemStack getCosmeticItem(PlayerData pD, Object c) {
		boolean selected;
		String template, placeholder;
		Material material;
		int data = 0;
		Color color = null;
		if (c instanceof Enums.Hats) {
			selected = pD.getSelectedHat() == c;
			template = "Hat";
			placeholder = "%hat%";
			material = ((Enums.Hats) c).material;
			data = ((Enums.Hats) c).data;
		} else if (c instanceof Enums.Suits) {
			selected = pD.getSelectedSuit() == c;
			template = "Suit";
			placeholder = "%suit%";
			material = ((Enums.Suits) c).material;
			color = ((Enums.Suits) c).dye == null ? null : ((Enums.Suits) c).dye.getColor();
		} else if (c instanceof Enums.VictoryDances) {
			selected = pD.getVictoryDance() != null && pD.getVictoryDance().getVictoryDances() == c;
			template = "VictoryDance";
			placeholder = "%victoryDance%";
			material = ((Enums.VictoryDances) c).material;
		} else {
			selected = pD.getSelectedBackdropPicker() != null ? pD.getSelectedBackdropPicker().getName().equalsIgnoreCase(c.toString()) : c == Enums.BackdropPicker.Basic;
			template = "Backdrop";
			placeholder = "%backdrop%";
			material = ((Enums.BackdropPicker) c).material;
			data = ((Enums.BackdropPicker) c).data;
		}
		boolean owned = isOwned(pD, c);
		List<String> description = c instanceof Enums.VictoryDances ? plugin.getMessages().getVictoryDancesDescriptions().get(c.toString()) : null;
		ItemBuilder item = plugin.getInventoriesItems().get(template).clone();
		if (material != Material.AIR)
			item.setType(material).setData(data).setColor(color);
		return item.setAllVariables(placeholder, (selected ? "§a" : owned ? "§e" : "§c") + getCosmeticName(c), "%cost%", formatNumber(getCost(c)), "%click%",
				selected ? plugin.getMessages().SELECTED : owned ? plugin.getMessages().CLICK_TO_SELECT : plugin.getMessages().CLICK_TO_PURCHASE, "%description%",
				description != null ? description : new ArrayList<String>())
				.checkNoHaveCoins(owned || pD.getCoins() >= getCost(c), plugin).addFakeEnchant(selected).getItem();
	}
	// </editor-fold>

	// <editor-fold desc="ITEMS">
	/**
	 * True for an item of the particle selector menu, told apart by type and name.
	 */
	public boolean isFromParticles(ItemStack is) {
		return !getParticleByItem(is).isEmpty();
	}

	/**
	 * The Enums.Particle name of a particle selector item, or "".
	 */
	public String getParticleByItem(ItemStack is) {
		Inventory inv = plugin.getInventories() == null ? null : plugin.getInventories().get(OpenedInventory.ParticleSelector);
		if (is == null || inv == null || !is.hasItemMeta() || !is.getItemMeta().hasDisplayName())
			return "";
		for (Enums.Particle p : Enums.Particle.values()) {
			ItemStack item = inv.getItem(p.slot);
			if (item != null && item.getType() == is.getType() && item.getItemMeta().getDisplayName().equals(is.getItemMeta().getDisplayName()))
				return ChatColor.stripColor(is.getItemMeta().getDisplayName()).replaceAll(" ", "_");
		}
		return "";
	}

	/**
	 * "<Enums.Banner>:<DyeColor>" of the top layer of a banner, or "".
	 */
	public String getBannerByItem(ItemStack is) {
		if (is == null || is.getType() != Material.BANNER || !(is.getItemMeta() instanceof BannerMeta) || ((BannerMeta) is.getItemMeta()).getPatterns().isEmpty())
			return "";
		List<Pattern> patterns = ((BannerMeta) is.getItemMeta()).getPatterns();
		Pattern pattern = patterns.get(patterns.size() - 1);
		for (Enums.Banner b : Enums.Banner.values())
			if (b.patternType == pattern.getPattern())
				return b.toString() + ":" + pattern.getColor().toString();
		return "";
	}

	/**
	 * "<category>:<skull>" of a head taken from a custom heads menu, or "". Slot s of Foods2 holds
	 * Foods constant 45 + s.
	 */
	public String getSkullByItem(ItemStack is) {
		if (is == null || is.getType() != Material.SKULL_ITEM || plugin.getInventories() == null)
			return "";
		ItemStack skull = getSkull(is);
		for (String category : new String[] {"Colors", "Animals", "Blocks", "Foods1", "Foods2", "Interior", "Misc", "Mobs", "Letters", "Seasonal"}) {
			Inventory inv = plugin.getInventories().get(OpenedInventory.valueOf(category));
			if (inv == null)
				continue;
			try {
				Object[] skulls = Class.forName("ro.Dorrevio.Utils.Enums$" + (category.startsWith("Foods") ? "Foods" : category)).getEnumConstants();
				for (int s = 0; s <= 44; s++) {
					int index = category.equals("Foods2") ? 45 + s : s;
					if (index < skulls.length && inv.getItem(s) != null && getSkull(inv.getItem(s)).equals(skull))
						return category + ":" + ChatColor.stripColor(skulls[index].toString());
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * The head given for a custom heads menu item: one of it, without the menu lore.
	 */
	public ItemStack getSkull(ItemStack menuItem) {
		ItemStack skull = menuItem.clone();
		skull.setAmount(1);
		ItemMeta meta = skull.getItemMeta();
		meta.setLore(null);
		skull.setItemMeta(meta);
		return skull;
	}

	public boolean contains(ItemBuilder[] items, ItemStack is) {
		for (ItemBuilder item : items)
			if (item != null && item.getItem().equals(is))
				return true;
		return false;
	}

	/**
	 * Takes off the armor one tick later, after the click.
	 */
	public void removeArmor(Player p) {
		plugin.getServer().getScheduler().runTask(plugin, () -> {
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setBoots(null);
		});
	}
	// </editor-fold>

	// <editor-fold desc="VOTES AND GAME END">
	/**
	 * The six vote items (plugin items 8 to 13) in hotbar slots 0 to 5.
	 */
	public void addVoteItems(Player p) {
		for (int i = 0; i < 6; i++)
			p.getInventory().setItem(i, plugin.getItems()[8 + i].getItem());
	}

	/**
	 * 0 to 5 for the vote items, -1 for anything else.
	 */
	public int usedVotes(ItemStack is) {
		for (int i = 0; i < 6; i++)
			if (plugin.getItems()[8 + i].getItem().equals(is))
				return i;
		return -1;
	}

	public String getVote(Enums.Votes v) {
		switch (v.ordinal()) {
		case 1: return plugin.getMessages().SUPER_POOP_VOTE;
		case 2: return plugin.getMessages().POOP_VOTE;
		case 3: return plugin.getMessages().OK_VOTE;
		case 4: return plugin.getMessages().GOOD_VOTE;
		case 5: return plugin.getMessages().EPIC_VOTE;
		case 6: return plugin.getMessages().LEGENDARY_VOTE;
		default: return plugin.getMessages().NO_VOTE;
		}
	}

	/**
	 * The share of the arena's players who voted for the theme, 0 to 100.
	 */
	public Number currentVotes(String theme, Arena a) {
		return a.getPlayers().isEmpty() ? 0D : getVotes(theme, a) * 100D / a.getPlayers().size();
	}

	/**
	 * The number of the arena's players who voted for the theme.
	 */
	public String currentVotes(Arena a, String theme) {
		return String.valueOf(getVotes(theme, a));
	}

	private int getVotes(String theme, Arena a) {
		int votes = 0;
		for (Player p : a.getPlayers())
			if (theme != null && plugin.getPlayers().get(p).getVoteTheme() != null && plugin.getPlayers().get(p).getVoteTheme().equalsIgnoreCase(theme))
				votes++;
		return votes;
	}

	/**
	 * Each row of the theme poll is one theme.
	 */
	public int VoteThemeBySlot(int slot) {
		return Math.min(Math.max(slot, 0) / 9, 4);
	}

	/**
	 * The dance of the first online builder of the winning plot, else fireworks.
	 */
	public VictoryDance getVictoryDance(Plot winner) {
		for (Player builder : new Player[] {winner.getBuilder1(), winner.getBuilder2()})
			if (builder != null && builder.isOnline() && plugin.getPlayers().get(builder).getVictoryDance() != null)
				return plugin.getPlayers().get(builder).getVictoryDance();
		VictoryDance dance = new VictoryDance(Enums.VictoryDances.None, winner.getBuilder1());
		dance.setPlot(winner);
		return dance;
	}

	public int getRestartingTime(Enums.VictoryDances d) {
		return plugin.getCountdowns()[4];
	}

	/**
	 * One firework with a random effect and power.
	 */
	public void randomFireworks(Location l) {
		Random r = new Random();
		Firework firework = l.getWorld().spawn(l, Firework.class);
		FireworkMeta meta = firework.getFireworkMeta();
		meta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.values()[r.nextInt(FireworkEffect.Type.values().length)]).withColor(Color.fromRGB(r.nextInt(0x1000000)))
				.withFade(Color.fromRGB(r.nextInt(0x1000000))).flicker(r.nextBoolean()).trail(r.nextBoolean()).build());
		meta.setPower(r.nextInt(2));
		firework.setFireworkMeta(meta);
	}
	// </editor-fold>

	// <editor-fold desc="ARENA ENTITIES">
	/**
	 * True for a non-player entity of an arena: a spawned mob, a floor changer or anything inside a
	 * plot.
	 */
	public boolean isInArena(Entity e) {
		if (e == null || e instanceof Player)
			return false;
		for (Arena a : plugin.getArenas().values()) {
			if (getEntityByArena(a, e) != null || isFloorChanger(a, e))
				return true;
			for (Plot plot : a.getPlots().values())
				if (e.getWorld().equals(plot.getWorld()) && plot.IsInLimits(e.getLocation()))
					return true;
		}
		return false;
	}

	public SpawnEntity getEntityByArena(Arena a, Entity e) {
		if (a == null || e == null)
			return null;
		for (SpawnEntity sE : a.getNPCs())
			if (!sE.isNPC() && (sE.getEntity() == e || sE.getId() == e.getEntityId()))
				return sE;
		return null;
	}

	public boolean isFloorChanger(Arena a, Entity e) {
		if (a == null || e == null)
			return false;
		for (Plot plot : a.getPlots().values())
			if (plot.getFloorChanger() != null && plot.getFloorChanger().getEntityId() == e.getEntityId())
				return true;
		return false;
	}

	/**
	 * The menu type of a spawn egg's mob; the horse kinds are horses. An unsupported mob throws.
	 */
	public Enums.EntityType getType(org.bukkit.entity.EntityType t) {
		if (t.name().equals("DONKEY") || t.name().equals("MULE") || t.name().equals("ZOMBIE_HORSE") || t.name().equals("SKELETON_HORSE"))
			return Enums.EntityType.Horse;
		Enums.EntityType type = Enums.EntityType.valueOf(fromEnum(t.name()));
		if (type.entity == null)
			throw new IllegalArgumentException(t.name());
		return type;
	}

	/**
	 * False for blocks with a menu or an action that must not be used while building.
	 */
	public boolean canUse(Material m) {
		for (String block : new String[] {"CHEST", "FURNACE", "DISPENSER", "DROPPER", "HOPPER", "BREWING_STAND", "ENCHANTMENT_TABLE", "ANVIL", "BEACON", "WORKBENCH",
				"SHULKER_BOX", "JUKEBOX", "DRAGON_EGG", "BED_BLOCK", "COMMAND", "STRUCTURE_BLOCK"})
			if (m.name().contains(block))
				return false;
		return true;
	}

	public String getActionBySlot(Enums.EntityType t, int slot) {
		for (String action : ACTIONS)
			if (getSlotByAction(t, action) == slot)
				return action;
		return "";
	}

	/**
	 * The edit-entity menu slot of an action, or -1 when the entity has no such button. The slots
	 * match SpawnEntity.setInventory.
	 */
	public int getSlotByAction(Enums.EntityType t, String action) {
		if (t == Enums.EntityType.NPC)
			return action.equals("Skin") ? plugin.SKIN_SLOT : action.equals("Color") ? plugin.GLOW_COLOR_SLOT : action.equals("Actions") ? plugin.ACTIONS_SLOT
					: action.equals("Equipment") ? plugin.EQUIPMENT_SLOT : -1;
		if (t == Enums.EntityType.ArmorStand)
			return action.equals("Small") ? 10 : action.equals("BasePlate") ? 13 : action.equals("Arms") ? 16 : action.equals("Visibility") ? 28 : action.equals("Gravity") ? 31
					: action.equals("ArmorStandInventory") ? 34 : -1;
		switch (action) {
		case "Frozen": return 10;
		case "Age": return Ageable.class.isAssignableFrom(t.entity) || Zombie.class.isAssignableFrom(t.entity) ? 12 : -1;
		case "Saddle": return t == Enums.EntityType.Horse || t == Enums.EntityType.Pig ? 33 : -1;
		case "Charged": return t == Enums.EntityType.Creeper ? 24 : -1;
		case "Size": return t == Enums.EntityType.Slime || t == Enums.EntityType.Magma_Cube ? 24 : -1;
		case "WitherSkeleton": return t == Enums.EntityType.Skeleton ? 24 : -1;
		case "AnimalType": return t == Enums.EntityType.Ocelot || t == Enums.EntityType.Rabbit ? 25 : -1;
		case "Color": return t == Enums.EntityType.Wolf ? 25 : t == Enums.EntityType.Sheep ? 29 : -1;
		case "ZombieVillager": return t == Enums.EntityType.Zombie ? 25 : -1;
		case "Profession": return t == Enums.EntityType.Villager ? 25 : -1;
		case "Sheared": return t == Enums.EntityType.Sheep ? 33 : -1;
		case "HorseVariant": return t == Enums.EntityType.Horse ? 14 : -1;
		case "HorseColor": return t == Enums.EntityType.Horse ? 16 : -1;
		case "HorseStyle": return t == Enums.EntityType.Horse ? 29 : -1;
		case "HorseArmor": return t == Enums.EntityType.Horse ? 31 : -1;
		default: return -1;
		}
	}

	/**
	 * A default NPC skin, "texture@signature@index@Name"; the texture and signature are placeholders,
	 * longer than a player name as real ones are (SpawnEntity.setSkin tells them apart by length).
	 */
	public String getSkin(int index) {
		index = Math.abs(index) % SKINS.length;
		return "texture-of-" + SKINS[index] + "@signature-of-" + SKINS[index] + "@" + index + "@" + SKINS[index];
	}

	/**
	 * {texture, signature} of an online player's skin. Other names are not looked up and give
	 * {"steve", "steve"}, which the callers take as "no skin found".
	 */
	public String[] getSkinFromName(String name) {
		Player p = name == null ? null : plugin.getServer().getPlayer(name);
		if (p != null && p.getName().equalsIgnoreCase(name)) {
			String[] skin = plugin.getNms().getTextureAndSigniature(p).split("@");
			if (skin.length >= 2)
				return new String[] {skin[0], skin[1]};
		}
		return new String[] {"steve", "steve"};
	}

	/**
	 * The in-plot search hit "Kind:slot:NAME" of a weather or biome at that slot, or "null".
	 */
	public String getWeatherOrBiome(PlayerData pD, int slot) {
		for (String entry : pD.getWeatherAndBiome().split(","))
			if (entry.split(":").length == 3 && entry.split(":")[1].equals(String.valueOf(slot)))
				return entry;
		return "null";
	}
	// </editor-fold>
}
