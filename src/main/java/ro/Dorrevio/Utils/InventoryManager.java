/*
 * Builds the plugin's menus from a FileConfiguration and keeps the theme-vote menus current.
 * createInventory picks size and layout by OpenedInventory. For CustomSkulls it also builds a page
 * set for each skull category, stores them in the plugin's inventory map, and returns only the
 * category menu. The poll works from one shared template: setPollItems draws it, openPollInventory
 * clones it for each player, and updatePoll rebuilds every item from the template with live votes,
 * using getLine for the theme row and getStep for the place on the vote bar.
 */
package ro.Dorrevio.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums.ArenaStatus;
import ro.Dorrevio.Utils.Enums.EnumWithValue;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.Particle;

public class InventoryManager {
	Main plugin;
	String inventory;
	Inventory Inventory;
	public InventoryManager(Main plugin) {
		this.plugin = plugin;
	}
	/**
	 * Gives the row of a slot, counting from 1. Slot 22 gives 3, and every slot from 36 up gives
	 * 5. Callers subtract one to index the arena's vote themes.
	 */
	int getLine(int slot){
		return slot <= 8 && slot >= 0 ? 1 : slot <= 17 && slot >= 9 ? 2 : slot <= 26 && slot >= 18 ? 3 : slot <= 35 && slot >= 27 ? 4 : 5;
	}
	/**
	 * Columns 2 to 7 of rows 0 to 4 give steps 1 to 6; every other slot gives -1. Each step is
	 * worth 16.6 in updatePoll, so step 6 needs 99.6.
	 */
	int getStep(int slot){
		return slot == 2 || slot == 11 || slot == 20 || slot == 29 || slot == 38 ? 1 : slot == 3 || slot == 12 || slot == 21 || slot == 30 || slot == 39 ? 2 : slot == 4 || slot == 13 || slot == 22 || slot == 31 || slot == 40 ? 3 : slot == 5 || slot == 14 || slot == 23 || slot == 32 || slot == 41 ? 4 : slot == 6 || slot == 15 || slot == 24 || slot == 33 || slot == 42 ? 5 : ((slot == 7 || slot == 16 ||slot == 25 || slot == 34 || slot == 43) ? 6 : -1);
	}
	/**
	 * Returns the filled menu for inv. Only the CustomSkulls case also writes pages into the
	 * plugin's inventory map.
	 */
	@SuppressWarnings("deprecation")
	public Inventory createInventory(OpenedInventory inv,FileConfiguration file){
		// PlotWeather, PlotTime and CustomSkulls get 36 slots and every other menu gets 54. The
		// title comes from "<name>.Name" with & turned into §.
		Inventory inventory = plugin.getServer().createInventory(null, inv == OpenedInventory.PlotWeather || inv == OpenedInventory.PlotTime || inv == OpenedInventory.CustomSkulls ? 4*9 : 6*9, file.getString(inv.toString()+".Name").replaceAll("&", "§"));
		// The Back arrow goes to slot 31 in the 36-slot CustomSkulls menu and to slot 49
		// otherwise. Its text names the PlotOptions menu.
		if(inv != OpenedInventory.PlotOptions)
			inventory.setItem(inv == OpenedInventory.CustomSkulls ? 31 : 49, new ItemBuilder(Material.ARROW)
					.setDisplayName(file.getString("Back.Name"))
					.setLores(file.getStringList("Back.Description"))
					.setAllVariables("%menu%", ChatColor.stripColor(file.getString("PlotOptions.Name").replaceAll("&", "§")))
					.getItem());
		if(inv == OpenedInventory.NPCs){
			// Slots 0 to 21 hold 22 NPC skulls. Each getSkin entry is split on "@": the first
			// field is the skull owner and the fourth the shown name, so an entry with fewer than
			// four fields throws.
			for(int i = 0;i<=21;i++)
				inventory.setItem(i, new ItemBuilder(Material.SKULL)
						.setDisplayName(file.getString(inv.toString()+".Skull.Name").replaceAll("%npcName%", plugin.getUtils().getSkin(i).split("@")[3]))
						.setLores(file.getStringList(inv.toString()+".Skull.Description"))
						.setAllVariables("%npc%",plugin.getUtils().getSkin(i).split("@")[3])
						.setCustomOwner(plugin.getUtils().getSkin(i).split("@")[0]).getItem());
		}else if(inv == OpenedInventory.ParticleSelector){
			for(Particle p : Particle.values())
				inventory.setItem(p.slot, new ItemBuilder(p.material)
						.setDisplayName(file.getString(inv.toString()+".ItemFormat.Name"))
						.setLores(file.getStringList(inv.toString()+".ItemFormat.Description"))
						.setAllVariables("%particle%",p.toString().replaceAll("_", " ")).getItem());
			inventory.setItem(50, new ItemBuilder(Material.CHEST)
					.setDisplayName(file.getString("ParticleSelector.ParticleList.Name"))
					.setLores(file.getStringList("ParticleSelector.ParticleList.Description"))
					.getItem());
			plugin.setParticleListNoParticleYet(file.getString("ParticleSelector.ParticleListNoParticlesYet.Name"));
			plugin.setParticleListLore(file.getStringList("ParticleSelector.ParticleListItemFormat.Description"));
		}
		else if(inv == OpenedInventory.CustomSkulls){
			for(int i = 10;i<= 20;i++){
				// The jump from 17 to 19 leaves slots 10 to 16 and 19 to 20, nine in all, one for
				// each category. Slot 20 falls through to the last choice, sapling and Seasonal,
				// and only slot 10 uses data value 1.
				if(i == 17) i+=2;
				inventory.setItem(i,new ItemBuilder(i == 10 ? Material.INK_SACK : i == 11 ? Material.EGG : i == 12 ? Material.BRICK : i == 13 ? Material.COOKED_BEEF : i == 14 ? Material.BOOKSHELF : i == 15 ? Material.GOLD_NUGGET : i == 16 ? Material.ROTTEN_FLESH : i == 19 ? Material.BOOK : Material.SAPLING, i == 10 ? 1 : 0)
						.setDisplayName(file.getString(inv.toString()+".Categories."+(i==10 ? "Color" : i==11 ? "Animals" : i == 12 ? "Blocks" : i==13 ? "Foods" : i == 14 ? "Interior" : i==15 ? "Misc" : i == 16 ? "Mobs" : i==19 ? "Letters" : "Seasonal")).replaceAll("&", "§")).getItem());
				
			}
			// The category menu is kept here for return, because inventory is reused for each
			// category page.
			Inventory first = inventory;
			try {
				// Each name must match both a nested enum in Enums and an OpenedInventory
				// constant. The title key joins the name and "Name" with no dot, as in
				// "CustomSkulls.AnimalsName".
				for(String invName : new String[]{"Colors","Animals","Blocks","Foods","Interior","Misc","Mobs","Letters","Seasonal"}){
					inventory = plugin.getServer().createInventory(null,6*9,
							file.getString(inv.toString() + "."+invName+"Name")
							.replaceAll("%currentPange%", "1")
							.replaceAll("%maxPages%", "2")
							.replaceAll("&", "§"));
					inventory.setItem(49, new ItemBuilder(Material.ARROW)
							.setDisplayName(file.getString("Back.Name"))
							.setLores(file.getStringList("Back.Description"))
							.setAllVariables("%menu%", ChatColor.stripColor(file.getString("CustomSkulls.Name").replaceAll("&", "§")))
							.getItem());
					@SuppressWarnings("unchecked")
					Class<EnumWithValue<String>> enumeration = (Class<EnumWithValue<String>>) Class.forName("ro.Dorrevio.Utils.Enums$"+invName);
					int index = 0, secondPageSlot = 0;
					for(EnumWithValue<String> skull : enumeration.getEnumConstants()){
						// The first 45 skulls fill slots 0 to 44. After that secondPageSlot picks the
						// slot, but only Foods advances it.
						inventory.setItem(index > 44 ? secondPageSlot : index, new ItemBuilder(Material.SKULL)
								.setDisplayName(file.getString(inv.toString()+".ItemFormat.Name").replaceAll("%skull%", skull.toString().replaceAll("_", " ")))
								.setLores(file.getStringList(inv.toString()+".ItemFormat.Description"))
								.setAllVariables("%skull%", skull.toString().replaceAll("_", " "))
								.setCustomOwner(skull.getValue())
								.getItem());
						index++;
						if(invName.equalsIgnoreCase("Foods")){
							// After the 45th Foods skull, page 1 is stored with a next button at
							// 53 and page 2 starts. The next skull lands in slot 0, because secondPageSlot
							// is only raised after that.
							if(index == 45){
								inventory.setItem(53, plugin.getInventoriesItems().get("NextPage").clone().setAllVariables("%page%", "2").getItem());
								plugin.getInventories().put(OpenedInventory.valueOf(invName+"1"), inventory);
								inventory = plugin.getServer().createInventory(null,6*9,
										file.getString(inv.toString() + "."+invName+"Name")
										.replaceAll("%currentPange%", "2")
										.replaceAll("%maxPages%", "2")
										.replaceAll("&", "§"));
								inventory.setItem(49, new ItemBuilder(Material.ARROW)
										.setDisplayName(file.getString("Back.Name"))
										.setLores(file.getStringList("Back.Description"))
										.setAllVariables("%menu%", ChatColor.stripColor(file.getString("CustomSkulls.Name").replaceAll("&", "§")))
										.getItem());
								inventory.setItem(45, plugin.getInventoriesItems().get("PreviousPage").clone().setAllVariables("%page%", "1").getItem());
							}
							else if(index > 44) secondPageSlot++;
						}
						
					}
					// Foods is stored here under its second page, since its first page was stored
					// when the 45th skull was placed. Every other category has one page under its
					// own name.
					plugin.getInventories().put(OpenedInventory.valueOf(invName+(invName.equalsIgnoreCase("Foods") ? "2" : "")), inventory);
				}
				return first;
			} catch (ClassNotFoundException | IllegalArgumentException | SecurityException e) {
				e.printStackTrace();
			}
			return first;
		}else {
			// Each key under "<name>.Items" gets a fixed slot by its name, and any other key gets
			// slot 53. If there are several such keys, the last one holds that slot.
			for(String item : file.getConfigurationSection(inv.toString()+".Items").getKeys(false)){
				// getItem gives "material:data". The first part must name a Material and the
				// second must parse as an int, or the call throws.
				String[] materialData = plugin.getUtils().getItem(item).split(":");
				inventory.setItem(
						item.equalsIgnoreCase("NPCs") ? 4 : 
							item.equalsIgnoreCase("PlotWeather") ? 11 : 
								item.equalsIgnoreCase("PlotTime") ? 12 : 
									item.equalsIgnoreCase("PlotBiome") ? 14 :
										item.equalsIgnoreCase("PlotFloor") ? 15 :
											item.equalsIgnoreCase("CustomSkulls") ? 21 :
												item.equalsIgnoreCase("ParticleSelector") ? 22 : 
													item.equalsIgnoreCase("BannerBuilder") ? 23 :
														item.equalsIgnoreCase("BackdropPicker") ? 31 :
															item.equalsIgnoreCase("SaveLoadout") ? 39 : 
																item.equalsIgnoreCase("MusicManager") ? 41 : 53, 
						new ItemBuilder(Material.valueOf(materialData[0]),Integer.parseInt(materialData[1]))
						.setDisplayName(file.getString(inv.toString()+".Items."+item+".Name"))
						.setLores(file.getStringList(inv.toString()+".Items."+item+".Description"))
						.getItem());
			}
		}
		
		return inventory;
	}
	
	/**
	 * Draws the poll template over slots 0 to 44 as five rows, one per theme. Column 0 gets a
	 * sign, column 1 an iron-bar divider and column 8 item 3. Columns 2 to 7 are the vote-bar
	 * slots that getStep numbers, and they get item 2.
	 */
	@SuppressWarnings("deprecation")
	public void setPollItems(Inventory poll){
		ItemStack item = new ItemBuilder(Material.IRON_FENCE).setDisplayName(" ").setLores(" ").addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem();
		poll.setItem(1,item);poll.setItem(10,item);poll.setItem(19,item);poll.setItem(28,item);poll.setItem(37,item);
		item = plugin.getItems()[2].clone().getItem();
		// Column 1 slots match neither inner branch, so the iron bars set above stay.
		for(int i = 0;i<=44;i++) if(i==0||i==1||i==8||i==9||i==10||i==17||i==18||i==19||i==26||i==27||i==28||i==35||i==36||i==37||i==44){
			if(i==8||i==17||i==26||i==35||i==44) poll.setItem(i, plugin.getItems()[3].getItem());
			else if(i==0||i==9||i==18||i==27||i==36) poll.setItem(i, plugin.getItems()[2].clone().setType(Material.SIGN).setData(0).getItem());
		}else poll.setItem(i, item);
	}
	/**
	 * Each player gets a clone, filled for their arena before it opens. The shared template stays
	 * unchanged because updatePoll rebuilds from it.
	 */
	public void openPollInventory(Player player){
		Inventory inv = new InventoryBuilder(plugin,plugin.getPollInventory()).clone().getInventory();
		updatePoll(plugin.getPlayers().get(player),inv);
		player.openInventory(inv);
	}
	/**
	 * Rebuilds the player's open poll from the template. A bar slot gets data 5 when its step
	 * times 16.6 is at most the votes for its row's theme, and 14 otherwise; all other slots get
	 * 0. With 40 votes, steps 1 and 2 (16.6, 33.2) get 5 and step 3 (49.8) gets 14. Any exception
	 * stops the update and is only printed.
	 */
	@SuppressWarnings("deprecation")
	public void updatePoll(PlayerData playerData){
		try{
			// This works on whatever top inventory the player has open, so call it only while the
			// poll is showing.
			Inventory inv = playerData.getPlayer().getOpenInventory().getTopInventory();
			// Only slots holding an item with meta are rewritten, and empty slots are skipped.
			for(int i = 0;i<=44;i++) if(inv.getItem(i) != null && inv.getItem(i).hasItemMeta())
				inv.setItem(i,new ItemBuilder(plugin.getPollInventory().getItem(i)).clone()
					.setData(getStep(i) != -1 ? (getStep(i)*16.6 <= plugin.getUtils().currentVotes(playerData.getArena().getVoteThemes()[getLine(i)-1], playerData.getArena()).doubleValue() ? 5 : 14) : 0)
					.setAllVariables("%theme%",playerData.getArena().getVoteThemes()[getLine(i)-1],
					"%time%",String.valueOf(playerData.getArena().getGamePlaying().getVoteThemeTime()-1),
					"%currentVotes%",plugin.getUtils().currentVotes(playerData.getArena(), playerData.getArena().getVoteThemes()[getLine(i)-1]),
					"%superrVote%",String.valueOf(playerData.getSuperVotes()))
					.addSelectedTheme(playerData.getVoteTheme() != null ? playerData.getVoteTheme().equalsIgnoreCase(playerData.getArena().getVoteThemes()[getLine(i)-1]) : false).getItem());
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Does the same rebuild on a given inventory before it is shown. Outside in_game the time is
	 * fixed at 15 and no theme is marked as selected. Unlike the one-argument form, it catches
	 * nothing, so errors reach the caller.
	 */
	@SuppressWarnings("deprecation")
	public void updatePoll(PlayerData playerData,Inventory inv){
		int time = playerData.getArena().getStatus() == ArenaStatus.in_game ? playerData.getArena().getGamePlaying().getVoteThemeTime()-1 : 15;
		for(int i = 0;i<=44;i++) if(inv.getItem(i) != null && inv.getItem(i).hasItemMeta())
			inv.setItem(i,new ItemBuilder(plugin.getPollInventory().getItem(i)).clone()
					.setData(getStep(i) != -1 ? (getStep(i)*16.6 <= plugin.getUtils().currentVotes(playerData.getArena().getVoteThemes()[getLine(i)-1], playerData.getArena()).doubleValue() ? 5 : 14) : 0)
					.setAllVariables("%theme%",playerData.getArena().getVoteThemes()[getLine(i)-1],
					"%time%",String.valueOf(time),"%currentVotes%",plugin.getUtils().currentVotes(playerData.getArena(), playerData.getArena().getVoteThemes()[getLine(i)-1]),"%superrVote%",String.valueOf(playerData.getSuperVotes()))
					.addSelectedTheme(playerData.getArena().getStatus() == ArenaStatus.in_game ? playerData.getVoteTheme() != null ? playerData.getVoteTheme().equalsIgnoreCase(playerData.getArena().getVoteThemes()[getLine(i)-1]) : false : false).getItem());
	}
	public void openSelectATheme(PlayerData playerData){
		Inventory inv = new InventoryBuilder(plugin,plugin.getSelectATheme()).clone().getInventory();
		ItemBuilder builder = plugin.getItems()[4].clone();
		
		for(int i = 0;i<3;i++){
			// Themes 0 to 2 go to slots 11, 13 and 15 with EASY, MEDIUM or HARD and 1 to 3 points.
			// For example, i = 1 gives slot 13, the second theme, MEDIUM and point "2".
			inv.setItem(i == 0 ? 11 : i == 1 ? 13 : 15, builder.clone().setAllVariables("%theme%",playerData.getArena().getVoteThemes()[i],"%difficulty%",i == 0 ? "§aEASY" : i == 1 ? "§eMEDIUM" : "§cHARD", "%point%", String.valueOf(i+1)).getItem());
		}
		playerData.getPlayer().openInventory(inv);
	}
}
