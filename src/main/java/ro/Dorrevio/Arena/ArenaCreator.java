/*
 * Holds the settings of one arena while it is being set up, and builds the chest menus used to
 * edit them. Each open method builds a new inventory, shows it to the player, and records which
 * menu is open in the plugin's per-player state. isFinishedArena checks the name, waiting spawn,
 * minimum players, plot count and each plot's region size. saveArena writes the settings under
 * arenas.<Name> in the arenas file and clears the plugin's current setup. Guess The Build arenas
 * use 10 plots, and Solo and Teams arenas use 16.
 */
package ro.Dorrevio.Arena;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.ItemBuilder;

public class ArenaCreator {
	Main plugin;
	public String Name;
	public Location WaitingSpawn;
	public Enums.ArenaType Type;
	/**
	 * Must be above 0 for isFinishedArena to accept the arena.
	 */
	public int MinPlayers;
	/**
	 * Indexed from 0, while saveArena writes plot i under key i+1. Solo and Teams read the first
	 * 16 entries and Guess The Build reads the first 10.
	 */
	public Plot[] Plots;
	public String bungeeType;

	/**
	 * Starts with no waiting spawn and no type, with plots left null and a minimum of 0 players,
	 * so isSet shows them as unset and isFinishedArena rejects the arena until they are filled in.
	 */
	public ArenaCreator(String Name, Main main) {
		this.Name = Name;
		this.plugin = main;
		this.WaitingSpawn = null;
		this.Type = null;
		this.MinPlayers = 0;
	}

	public ArenaCreator() {
	}

	public void openInventory(Player p, Enums.ArenaCreatorInventory inv) {
		// Size and title follow the requested menu: Main and SelectPlot get 54 slots, Type and
		// Plots get 27, and any other value gets 9 slots with an empty title. replaceAll turns
		// each & into the section sign Minecraft uses for color codes, and the name is appended
		// afterwards, so an & in the arena name is kept as typed.
		Inventory arenaSetup = plugin.getServer().createInventory(null,
				inv.equals(Enums.ArenaCreatorInventory.Main) ? 54
						: inv.equals(Enums.ArenaCreatorInventory.Type) ? 27
								: inv.equals(Enums.ArenaCreatorInventory.Plots) ? 27
										: inv.equals(Enums.ArenaCreatorInventory.SelectPlot) ? 54 : 9,
				inv.equals(Enums.ArenaCreatorInventory.Main) ? ("Setup for arena &e&l".replaceAll("&", "§") + Name)
						: inv.equals(Enums.ArenaCreatorInventory.Type)
								? ("&8Set Type for arena &e&l".replaceAll("&", "§") + Name)
								: inv.equals(Enums.ArenaCreatorInventory.Plots)
										? ("&8Configure plots for arena &e&l".replaceAll("&", "§") + Name)
										: inv.equals(Enums.ArenaCreatorInventory.SelectPlot)
												? "&8Select Number of plot".replaceAll("&", "§") : "");

		switch (inv) {
		case AYS:
			break;
		case Main:
			// The four setting skulls sit in the third row at slots 19, 21, 23 and 25. The waiting
			// spawn and type names are green once their field is non-null and red while it is
			// null, and their Is Set lines come from isSet.
			arenaSetup.setItem(19,
					new ItemBuilder(Material.SKULL)
							.setDisplayName(this.WaitingSpawn != null ? "&aWaiting Spawn" : "&cWaiting Spawn")
							.setLores("&7LEFT_CLICK to set".replaceAll("&", "§"),
									"&7RIGHT_CLICK to teleport!".replaceAll("&", "§"), " ",
									"&7Is Set: ".replaceAll("&", "§") + isSet(this.WaitingSpawn), " ",
									"&eClick to set!".replaceAll("&", "§"))
							.setCustomOwner(Enums.SkullSkin.WAITING.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(21,
					new ItemBuilder(Material.SKULL).setDisplayName(this.Type != null ? "&aType" : "&cType")
							.setLores("&7Click to browse".replaceAll("&", "§"), " ",
									"&7Is Set: ".replaceAll("&", "§") + isSet(this.Type), " ",
									"&eClick to set!".replaceAll("&", "§"))
							.setCustomOwner(Enums.SkullSkin.TYPE.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(23,
					new ItemBuilder(Material.SKULL)
							.setDisplayName("&7Minimum Players: &c" + this.MinPlayers)
							.setLores("&7LEFT_CLICK: &a+1".replaceAll("&", "§"),
									"&7RIGHT_CLICK: &a-1".replaceAll("&", "§"), " ", "&eClick to use!".replaceAll("&", "§"))
							.setCustomOwner(Enums.SkullSkin.MINIMUM_PLAYERS.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(25,
					new ItemBuilder(Material.SKULL).setDisplayName("&aPlots").setLores("&7Click to open menu!")
							.setCustomOwner(Enums.SkullSkin.PLOTS.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			arenaSetup.setItem(46,
					new ItemBuilder(Material.SKULL).setDisplayName("&cDelete arena".replaceAll("&", "§"))
							.setLores("&eClick to delete arena!").setCustomOwner(Enums.SkullSkin.CANCEL.getSkin())
							.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			// Save and delete share the bottom row of the 54-slot menu, with save at 45 and delete
			// at 46.
			arenaSetup.setItem(45,
					new ItemBuilder(Material.SKULL).setDisplayName("&aSave arena".replaceAll("&", "§"))
							.setLores("&eClick to save arena!").setCustomOwner(Enums.SkullSkin.CONFIRM.getSkin())
							.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			break;
		case Type:
			// The three type choices sit in the middle row at slots 10, 13 and 16, and the back
			// arrow takes slot 18, the first slot of the bottom row.
			arenaSetup.setItem(10,
					new ItemBuilder(Material.SKULL).setDisplayName("&aSolo").setLores("&7Click to set arena type to &eSolo!")
							.setCustomOwner(Enums.SkullSkin.ARENA_TYPE.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(13,
					new ItemBuilder(Material.SKULL).setDisplayName("&aTeams")
							.setLores("&7Click to set arena type to &eTeams!")
							.setCustomOwner(Enums.SkullSkin.ARENA_TYPE.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(16,
					new ItemBuilder(Material.SKULL).setDisplayName("&aGuess The Build")
							.setLores("&7Click to set arena type to &eGuess The Build!")
							.setCustomOwner(Enums.SkullSkin.ARENA_TYPE.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			arenaSetup.setItem(18,
					new ItemBuilder(Material.ARROW).setDisplayName("&aPrevious Page".replaceAll("&", "§"))
							.setLores("&eClick for Previous Page!".replaceAll("&", "§")).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			break;
		case Plots:
			// This menu reads Type for its lore text, so a type must be chosen before it opens.
			// For Guess The Build the lore says a click sets the location directly, and for the
			// other types it points to plot selection.
			arenaSetup.setItem(11,
					new ItemBuilder(Material.SKULL).setDisplayName("&aFloor Changer")
							.setLores(this.Type.equals(Enums.ArenaType.GuessTheBuild)
									? "&7Click here to set &eFloor Changer Location&7!"
									: "&7Click to select the plot you want to set &eFloor Changer&7!")
							.setCustomOwner(Enums.SkullSkin.FLOOR_CHANGER.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			// The 41X41 and 27X27 sizes shown here match the corner distances of 40 and 26 that
			// isFinishedArena demands.
			arenaSetup.setItem(15,
					new ItemBuilder(Material.SKULL).setDisplayName("&aRegion FirstPosition")
							.setLores("&7Click to select the plot you want to set &eRegion FirstPosition&7!", " ",
									"&c&lALERT!!!",
									"&c&lThe size of plot must be "
											+ (this.Type.equals(Enums.ArenaType.Teams) ? "41X41." : "27X27."))
							.setCustomOwner(Enums.SkullSkin.POS_1.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			arenaSetup.setItem(16,
					new ItemBuilder(Material.SKULL).setDisplayName("&aRegion SecondPosition")
							.setLores("&7Click to select the plot you want to set &eRegion SecondPosition&7!", " ",
									"&c&lALERT!!!",
									"&c&lThe size of plot must be "
											+ (this.Type.equals(Enums.ArenaType.Teams) ? "41X41." : "27X27."))
							.setCustomOwner(Enums.SkullSkin.POS_2.getSkin()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			arenaSetup.setItem(18,
					new ItemBuilder(Material.ARROW).setDisplayName("&aPrevious Page".replaceAll("&", "§"))
							.setLores("&eClick for Previous Page!".replaceAll("&", "§")).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
							.getItem());
			break;
		case SelectPlot:
			break;
		default:
			break;
		}
		// Records which menu is open in the player's state, so plugin.getPlayers() must already
		// hold an entry for p. Opening closes the previous menu first, which clears that state.
		p.openInventory(arenaSetup);
		plugin.getPlayers().get(p).setArenaCreatorInventory(inv);
	}

	public void openAYS(Player p, String type) {
		// Any type other than delete, in any letter case, titles the menu as a save.
		Inventory inv = plugin.getServer().createInventory(null, 27,
				("&8Are you sure you want ".replaceAll("&", "§")
						+ (type.equalsIgnoreCase("delete") ? "&cDelete".replaceAll("&", "§")
								: "&aSave".replaceAll("&", "§"))
						+ " &8arena &e&l".replaceAll("&", "§") + this.Name));
		inv.setItem(11,
				new ItemBuilder(Material.SKULL).setDisplayName("&2Confirm".replaceAll("&", "§"))
						.setLores("&eClick to confirm!".replaceAll("&", "§")).setCustomOwner(Enums.SkullSkin.CONFIRM.getSkin())
						.getItem());
		inv.setItem(15,
				new ItemBuilder(Material.SKULL).setDisplayName("&cCancel".replaceAll("&", "§"))
						.setLores("&eClick to cancel!".replaceAll("&", "§")).setCustomOwner(Enums.SkullSkin.CANCEL.getSkin())
						.getItem());
		p.openInventory(inv);
		plugin.getPlayers().get(p).setArenaCreatorInventory(Enums.ArenaCreatorInventory.AYS);
	}

	public void openSelectPlot(Player p, String type) {
		// Guess The Build needs 10 plot buttons and gets 36 slots, and the other types need 16 and
		// get 54.
		Inventory inv = plugin.getServer().createInventory(null,
				this.Type.equals(Enums.ArenaType.GuessTheBuild) ? 36 : 54, "&8Select Number of plot".replaceAll("&", "§"));
		int i = 1;
		String padding = "";
		// The jumps keep the buttons in the middle five columns of each 9-slot row. For Solo or
		// Teams the loop fills 11-15 with plots 1-5, jumps from 16 to 20 and fills 20-24 with
		// plots 6-10, then jumps from 25 to 29 and fills 29-33 with plots 11-15. Finally it jumps
		// from 34 to 40 for plot 16, since the bound was tested before the jump, and 41 ends the
		// loop. With Guess The Build the bound of 24 stops it at 25.
		for (int slot = 11; slot <= (this.Type.equals(Enums.ArenaType.GuessTheBuild) ? 24 : 40); slot++) {
			if (slot == 16 || slot == 25)
				slot += 4;
			if (slot == 34)
				slot += 6;
			// Single-digit plot numbers get one trailing space on the lore line, and plots 10 and
			// up get none.
			if (i < 10)
				padding = " ";
			else
				padding = "";
			// Each of the codes PS, FC, RFP, RSP and GS, matched in any case, picks its own lore
			// line, and any other code gives an empty lore line.
			inv.setItem(slot,
					new ItemBuilder(Material.PAPER)
							.setDisplayName(
									i < 10 ? ("&8Plot &e&l".replaceAll("&", "§") + i) : ("&8Plot &e&l".replaceAll("&", "§") + i))
							.setLores(type.equalsIgnoreCase("PS") ? ("&eClick here to set &7&lPlayerSpawn &efor &6Plot" + i + padding)
									: type.equalsIgnoreCase("FC") ? ("&eClick here to set &7&lFloorChanger &efor &6Plot" + i + padding)
											: type.equalsIgnoreCase("RFP")
													? ("&eClick here to set &7&lRegion FirstPosition &efor &6Plot" + i + padding)
													: type.equalsIgnoreCase("RSP")
															? ("&eClick here to set &7&lRegion SecondPosition &efor &6Plot" + i
																	+ padding)
															: type.equalsIgnoreCase("GS")
																	? ("&eClick here to set &7&lGuesser Spawn &efor &6Plot" + i + padding)
																	: "")
							.addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
			i++;
		}
		// The back arrow goes in the first slot of the last row, slot 27 of 36 or slot 45 of 54.
		inv.setItem(this.Type.equals(Enums.ArenaType.GuessTheBuild) ? 27 : 45,
				new ItemBuilder(Material.ARROW).setDisplayName("&aPrevious Page".replaceAll("&", "§"))
						.setLores("&eClick for Previous Page!".replaceAll("&", "§")).addItemFlag(ItemFlag.HIDE_ATTRIBUTES)
						.getItem());
		p.openInventory(inv);
		plugin.getPlayers().get(p).setArenaCreatorInventory(Enums.ArenaCreatorInventory.SelectPlot);
	}

	/**
	 * Renders a value for an Is Set lore line. An ArenaType shows its name in yellow, and an
	 * Integer shows green unless it is -1, which gives a red cross. A Boolean gives a green check
	 * or a red cross, and any other object gives a check when non-null, so a null Location or type
	 * shows a red cross.
	 */
	public String isSet(Object value) {
		if (value instanceof Enums.ArenaType)
			return ("&e".replaceAll("&", "§") + ((Enums.ArenaType) value).toString().replaceAll("&", "§"));
		else if (value instanceof Integer) {
			if ((Integer) value == -1)
				return "&c✘".replaceAll("&", "§");
			else
				return "&a".replaceAll("&", "§") + value;
		} else if (value instanceof Boolean)
			if ((Boolean) value == true)
				return "&a✔".replaceAll("&", "§");
			else
				return "&c✘".replaceAll("&", "§");
		else if (value != null)
			return "&a✔".replaceAll("&", "§");
		else
			return "&c✘".replaceAll("&", "§");
	}

	@SuppressWarnings("deprecation")
	public void saveArena(Player p) {
		FileConfiguration arenas = plugin.getFilesManager().getFileConfiguration("arenas");
		// Needs Type and the first 10 or 16 Plots entries to be non-null. This method does not
		// call isFinishedArena itself.
		arenas.set("arenas." + this.Name + ".WaitingSpawn", plugin.getUtils().locationToString(this.WaitingSpawn));
		arenas.set("arenas." + this.Name + ".Type", this.Type.toString());
		arenas.set("arenas." + this.Name + ".MinPlayers", this.MinPlayers);
		for (int i = 0; i < (this.Type.equals(Enums.ArenaType.GuessTheBuild) ? 10 : 16); i++) {
			// Plot keys are numbered from 1, so Plots[0] is written under arenas.<Name>.Plots.1.
			arenas.set("arenas." + Name + ".Plots." + (i + 1) + ".FloorChanger",
					plugin.getUtils().locationToString(this.Plots[i].getFloorChangerLocation()));
			arenas.set("arenas." + Name + ".Plots." + (i + 1) + ".RegionFirstPosition",
					plugin.getUtils().locationToString(this.Plots[i].getRegionPos1()));
			arenas.set("arenas." + Name + ".Plots." + (i + 1) + ".RegionSecondPosition",
					plugin.getUtils().locationToString(this.Plots[i].getRegionPos2()));
			// Removes each plot's three holograms for this player, so getHolograms must hold at
			// least three entries.
			for (int q = 0; q < 3; q++)
				this.Plots[i].getHolograms()[q].removeFrom(p);

		}
		// Ends the setup session: the creator item leaves the inventory, the plugin drops its
		// setup and creator, and the player's menu state becomes NULL. saveFile runs last, after
		// the config has been filled.
		p.getInventory().remove(plugin.getArenaCreator());
		p.closeInventory();
		p.sendMessage("&7Arena &c".replaceAll("&", "§") + this.Name + " &7was succesfully saved!".replaceAll("&", "§"));
		plugin.setArenaSetup(null);
		plugin.setArenaCreator(null);
		plugin.getPlayers().get(p).setArenaCreatorInventory(Enums.ArenaCreatorInventory.NULL);
		plugin.getFilesManager().saveFile(arenas, "arenas");
	}

	public boolean isFinishedArena(Player p) {
		// Type is checked first because every later step branches on it.
		if (this.Type == null)
			return false;
		if (Name == null || WaitingSpawn == null || MinPlayers <= 0)
			return false;
		else {
			// The full plot count must be reached before any size check, because getDiferences
			// reads both region corners of every plot and they are non-null only when the count is
			// met.
			if (this.Type == Enums.ArenaType.GuessTheBuild) {
				if (getPlotsDoneGuessTheBuild() != 10)
					return false;
			} else if (this.Type == Enums.ArenaType.Solo || this.Type == Enums.ArenaType.Teams) {
				if (getPlotsDone() != 16)
					return false;
			}
			String badPlots = "";
			// && binds tighter than ||, so a Teams plot fails unless both distances are 40, and a
			// Solo or Guess The Build plot fails unless both are 26. Failing plots are listed from
			// 1, so failures at index 2 and 6 build "3,7,".
			for (int i = 0; i < (this.Type.equals(Enums.ArenaType.GuessTheBuild) ? 10 : 16); i++)
				if ((this.Type.equals(Enums.ArenaType.Teams) && (getDiferences(i)[0] != 40 || getDiferences(i)[1] != 40))
						|| (this.Type.equals(Enums.ArenaType.Solo) || this.Type.equals(Enums.ArenaType.GuessTheBuild))
								&& (getDiferences(i)[0] != 26 || getDiferences(i)[1] != 26))
					badPlots += (i + 1) + ",";
			if (!badPlots.equalsIgnoreCase("")) {
				// The substring drops the trailing comma, so "3,7," is shown as 3,7.
				p.sendMessage("§7Plots: §e" + badPlots.substring(0, badPlots.length() - 1) + " §7do not have the size "
						+ (this.Type.equals(Enums.ArenaType.Teams) ? "§e41X41§7!" : "§e27X27§7!"));
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts how many of the first 16 plots have a floor changer and both region corners set. Null
	 * entries are skipped, but the array needs at least 16 slots.
	 */
	int getPlotsDone() {
		int i = 0;
		for (int q = 0; q < 16; q++)
			if (this.Plots[q] != null) {
				if (this.Plots[q].getFloorChangerLocation() != null && this.Plots[q].getRegionPos1() != null
						&& this.Plots[q].getRegionPos2() != null)
					i++;
			}
		return i;
	}

	/**
	 * Same count as getPlotsDone over the first 10 plots, which is the Guess The Build total.
	 */
	int getPlotsDoneGuessTheBuild() {
		int i = 0;
		for (int q = 0; q < 10; q++)
			if (this.Plots[q] != null) {
				if (this.Plots[q].getFloorChangerLocation() != null && this.Plots[q].getRegionPos1() != null
						&& this.Plots[q].getRegionPos2() != null)
					i++;
			}
		return i;
	}

	// Returns the block distance between the two region corners on X and Z
	int[] getDiferences(int i) {
		Location l1 = this.Plots[i].getRegionPos1();
		Location l2 = this.Plots[i].getRegionPos2();
		int Xmax, Xmin, Zmax, Zmin;
		// Corners may come in either order, and Y is ignored.
		if (l1.getBlockX() < l2.getBlockX()) {
			Xmax = l2.getBlockX();
			Xmin = l1.getBlockX();
		} else {
			Xmax = l1.getBlockX();
			Xmin = l2.getBlockX();
		}
		if (l1.getBlockZ() < l2.getBlockZ()) {
			Zmax = l2.getBlockZ();
			Zmin = l1.getBlockZ();
		} else {
			Zmax = l1.getBlockZ();
			Zmin = l2.getBlockZ();
		}
		int[] dif = new int[2];
		// For corners at X 140 and X 100, Xmax is 140 and Xmin is 100, giving 40. That is a
		// 41-block side, because both end blocks count.
		dif[0] = Xmax - Xmin;
		dif[1] = Zmax - Zmin;
		return dif;
	}
}
