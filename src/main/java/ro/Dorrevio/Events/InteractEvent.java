/*
 * Bukkit listener that turns player clicks, hits, spawns, mounts and projectile or bucket use into
 * plugin actions and restrictions for players registered in the plugin's player map. Most handlers
 * first look up the player's PlayerData and go on only when it holds an arena, then read that
 * arena's type and current event to decide whether building actions are allowed. The main interact
 * handler runs in a fixed order: farmland protection, then clickable blocks, then held items
 * (setup, shop, votes, particles, armor, spawn eggs, hotbar tools). The entity handlers share
 * leaderboard armor-stand clicks, quest-master villagers, floor-changer villagers and the lookup
 * of plot NPCs through the arena.
 */
package ro.Dorrevio.Events;

import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wither;
import org.bukkit.entity.ZombieHorse;
import org.bukkit.entity.minecart.CommandMinecart;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.SpawnerMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityMountEvent;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Arena.SpawnEntity;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Enums.ArenaCreatorInventory;
import ro.Dorrevio.Utils.Enums.ArenaStatus;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.ArmorType;
import ro.Dorrevio.Utils.Enums.Color;
import ro.Dorrevio.Utils.Enums.CurrentEvent;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.Votes;
import ro.Dorrevio.Utils.InteractAtEntityEvent;
import ro.Dorrevio.Utils.Particle;

public class InteractEvent implements Listener {
	
	/**
	 * Shared plugin handle; it supplies the player map, utilities, messages, the reference items
	 * and the arenas reached through PlayerData.
	 */
	Main plugin;
	public InteractEvent(Main plugin) {
		this.plugin=plugin;
	}
	@EventHandler
	void onInteract(PlayerInteractEvent event){
		// A PHYSICAL action on SOIL means the player stepped on farmland, so cancelling it keeps
		// arena players from trampling it.
		if(plugin.getPlayers().containsKey(event.getPlayer())){ 
		if(plugin.getPlayers().get(event.getPlayer()).getArena()!= null){
			if(event.getAction()==Action.PHYSICAL){
				if(event.getClickedBlock().getType()==Material.SOIL){
				event.setCancelled(true);
				}
			}
		}
		}
		
		if(plugin.getPlayers().containsKey(event.getPlayer())){ 
		if(plugin.getPlayers().get(event.getPlayer()).getArena()!= null){
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			// Right-clicks in the air have no clicked block, so this null check lets them fall
			// through to the held-item handling below.
			if(event.getClickedBlock()!=null){
			// A block the utility rejects is always cancelled, and the method returns even when
			// nothing is opened, so held items are ignored when clicking such a block.
			if(!plugin.getUtils().canUse(event.getClickedBlock().getType())){
				event.setCancelled(true);
				if(event.getClickedBlock().hasMetadata("click")){
				Arena arena=plugin.getPlayers().get(event.getPlayer()).getArena();
				// The block menu opens only during the building phase, which is Play for
				// GuessTheBuild and in_game for Solo and Teams. For example, a Teams arena in
				// voting skips it.
				if(arena != null && ((arena.getType().equals(ArenaType.GuessTheBuild) && 
						(arena.getCurrentEvent().equals(CurrentEvent.Play))) || 
						(((arena.getType().equals(ArenaType.Solo) || arena.getType().equals(ArenaType.Teams)) 
						&& arena.getCurrentEvent().equals(CurrentEvent.in_game))))){
				String id=(String) event.getClickedBlock().getMetadata("click").get(0).value();
				// The "click" metadata holds the entity ID as text; checking isNumber first keeps
				// parseInt from throwing on a non-numeric value.
				if(plugin.getUtils().isNumber(id)){
				int entityId=Integer.parseInt(id);
				plugin.getPlayers().get(event.getPlayer()).getArena().getEntityByID(entityId).open(event.getPlayer());
				}
				}
				}
			return;
			}
			}
		}
		}
		}
		// The held stack is cloned and its amount set to 1, so equals compares it with the single
		// reference items whatever the stack size, without touching the player's real stack.
		if(event.getItem()==null)return;
		ItemStack item=event.getItem().clone();
		item.setAmount(1);
		// The arena-creator item opens the setup menu but does not return, so the checks below
		// still run for it.
		if(item.equals(plugin.getArenaCreator())){
			plugin.getArenaSetup().openInventory(event.getPlayer(), ArenaCreatorInventory.Main);
		}
		if(item.equals(plugin.getItems()[14].getItem())){
			plugin.getPlayers().get(event.getPlayer()).openShop(OpenedInventory.Shop);
			return;
		}
		if(plugin.getPlayers().get(event.getPlayer()).getArena()==null)return;
		Arena arena=plugin.getPlayers().get(event.getPlayer()).getArena();
		// During voting (outside GuessTheBuild), usedVotes returns -1 for non-vote items. For vote
		// items, the vote is Votes.values() at the held slot plus one, so hotbar slot 2 casts
		// Votes.values()[3].
		if(arena.getCurrentEvent()==CurrentEvent.voting && arena.getType()!=ArenaType.GuessTheBuild){
		if(plugin.getUtils().usedVotes(item)!=-1){	
		arena.getCurrentPlot().addVote(event.getPlayer(), Votes.values()[event.getPlayer().getInventory().getHeldItemSlot()+1]);
		return;
		}
		}
	    if(plugin.getUtils().isFromParticles(item)){
		Plot plot=plugin.getPlayers().get(event.getPlayer()).getPlot();
		if(plot==null)return;
		event.setCancelled(true);
		// Each plot holds at most 20 particles; the message is sent and nothing is placed once the
		// list reaches that size.
		if(plot.getParticles().size()>=20){
		event.getPlayer().sendMessage(plugin.getMessages().MAXIMUM_PARTICLES);
		return;
		}
		if(!plot.BuildInLimits(event.getPlayer().getLocation())){
			return;
		}
		// The particle type comes from the item's display name with colour codes stripped and
		// spaces turned into underscores. A name "Red Dust" becomes Red_Dust, and valueOf throws
		// if no constant matches.
		Enums.Particle particleType=Enums.Particle.valueOf(ChatColor.stripColor(item.getItemMeta().getDisplayName()).replaceAll(" ", "_"));
		// Particles sit one block above the player's feet. An existing particle at that spot is
		// removed and replaced at the same index, keeping list order, instead of stacking a second
		// one.
		int particleIndex=plot.getParticleAtLocation(event.getPlayer().getLocation().clone().add(0,1,0));
		if(particleIndex!=-1){
			plot.getParticles().remove(particleIndex);
			plot.getParticles().add(particleIndex, new Particle(event.getPlayer().getLocation().clone().add(0,1,0),particleType, arena, plot));
			event.getPlayer().sendMessage(plugin.getMessages().PLACE_PARTICLE.replaceAll("%particle%", particleType.toString().replaceAll("_", " ")));
			return;
		}
		plot.getParticles().add(new Particle(event.getPlayer().getLocation().clone().add(0,1,0), particleType, arena, plot));
		event.getPlayer().sendMessage(plugin.getMessages().PLACE_PARTICLE.replaceAll("%particle%", particleType.toString().replaceAll("_", " ")));
		return;
	}
	    ArmorType newArmorType = ArmorType.matchType(item);
       // Any recognised armor item has its click cancelled so it is not worn. Leather pieces also
       // open the 54-slot colour creator and record it as the player's second opened inventory, so
       // an inventory handler can tell it apart.
       if (newArmorType != null) {
       	if(item.getType()==Material.LEATHER_HELMET || item.getType()==Material.LEATHER_CHESTPLATE
       	|| item.getType()==Material.LEATHER_LEGGINGS || item.getType()==Material.LEATHER_BOOTS){
				// Dyes sit at each colour's getArmorCreatorSlot slot, and the four leather pieces fill the
				// first column in rows one to four (slots 9, 18, 27, 36).
				Inventory inv=plugin.getServer().createInventory(null, 54, "Armor Color Creator");
				for(Color c:Color.values()){
					inv.setItem(c.getArmorCreatorSlot(), new ItemStack(Material.INK_SACK, 1, (byte) c.getData()));
				}
				inv.setItem(9, new ItemStack(Material.LEATHER_HELMET));
				inv.setItem(18, new ItemStack(Material.LEATHER_CHESTPLATE));
				inv.setItem(27, new ItemStack(Material.LEATHER_LEGGINGS));
				inv.setItem(36, new ItemStack(Material.LEATHER_BOOTS));
				event.getPlayer().openInventory(inv);
				plugin.getPlayers().get(event.getPlayer()).setOpenedInventory2(OpenedInventory.ArmorColorCreator);
			}
		event.setCancelled(true);
       }
	      // Spawn eggs and armor stands used on a block become plot NPCs rather than vanilla
	      // entities.
	      if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && (item.getType().equals(Material.MONSTER_EGG) 
					|| event.getItem().getType().equals(Material.ARMOR_STAND))){
			SpawnEggMeta eggMeta=null;
			if(item.getType().equals(Material.MONSTER_EGG)){
				eggMeta=(SpawnEggMeta) item.getItemMeta();
			}
			if(plugin.getPlayers().get(event.getPlayer()).getArena()==null)return;
			if(item.getType()==Material.ARMOR_STAND){
				if(event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_AIR))return;
			}
			PlayerData pD=plugin.getPlayers().get(event.getPlayer());
			// The clicked block must lie inside the player's own plot; the entity then appears one
			// block above it.
			if(!pD.getPlot().BuildInLimits(event.getClickedBlock().getLocation())){
				return;
			}
			if(arena.getStatus()==ArenaStatus.in_game && (arena.getCurrentEvent()==CurrentEvent.Play
					|| arena.getCurrentEvent()==CurrentEvent.in_game)){
				try {
					// Each plot allows fewer than 15 NPCs, counted by the arena. Items without a
					// display name pass "@NONAME@". Any exception while building or spawning the
					// entity is reported to the player as an unsupported mob.
					if(arena.getNumberOfNPCperPlot(pD.getPlot())<15){
					SpawnEntity entity=new SpawnEntity(item.getType().equals(Material.MONSTER_EGG) ? plugin.getUtils().getType(eggMeta.getSpawnedType()) : Enums.EntityType.ArmorStand, event.getPlayer(), event.getClickedBlock().getLocation().clone().add(0,1,0), 
					item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : "@NONAME@", pD.getPlot(), 0,plugin);
					arena.getNPCs().add(entity);
					entity.spawn();
					event.getPlayer().sendMessage(plugin.getMessages().SPAWNED_ENTITY);
					return;
					}
					event.getPlayer().sendMessage(plugin.getMessages().MAXIMUM_MOBS);
				} catch (Exception e) {
					event.getPlayer().sendMessage(plugin.getMessages().MOB_IS_NOT_SUPPORTED);
				}
				return;
			}
			return;
			}
		// From here the item is read again from the held hotbar slot rather than from the event,
		// and it is cloned and set to amount 1 for the same comparison as above.
		if(event.getPlayer().getInventory().getItem(event.getPlayer().getInventory().getHeldItemSlot())==null){
			return;
		}
		item=event.getPlayer().getInventory().getItem(event.getPlayer().getInventory().getHeldItemSlot()).clone();
		item.setAmount(1);
		// Reference item 0 removes the player from the arena on right-clicks and air left-clicks;
		// reference item 1 only records PlotOptions as the opened inventory.
		if(item.equals(plugin.getItems()[0].getItem())){
		if(event.getAction()==Action.RIGHT_CLICK_AIR || event.getAction()==Action.RIGHT_CLICK_BLOCK 
		|| event.getAction()==Action.LEFT_CLICK_AIR){
		if(plugin.getPlayers().get(event.getPlayer()).getArena()!=null){
		plugin.getPlayers().get(event.getPlayer()).getArena().removePlayer(event.getPlayer(), true, false);
		}}
		}else if(item.equals(plugin.getItems()[1].getItem())){
			plugin.getPlayers().get(event.getPlayer()).setOpenedInventory(OpenedInventory.PlotOptions);
		}
      }
	/**
	 * Punching a tagged armor stand refreshes lobby leaderboards: SWITCHMODE passes true, the two
	 * leaderboard tags pass false. Each branch also sets the player's update flag when the player
	 * is in the map, and returns so later tags are not checked.
	 */
	@EventHandler
	public void onLeftClickEntity(EntityDamageByEntityEvent event){
		if(!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof ArmorStand)){
			return;
		}
		Player player=(Player)event.getDamager();
	    if(((ArmorStand) event.getEntity()).hasMetadata("SWITCHMODE")){
	    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.switchModes, true);
			if(plugin.getPlayers().containsKey(player)){	
			  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
			}
			return;
	    }
		if(((ArmorStand) event.getEntity()).hasMetadata("LEADERBOARD1")){
	    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.leaderBoard1, false);
			if(plugin.getPlayers().containsKey(player)){	
			  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
			}
		    return;
		}
		if(((ArmorStand) event.getEntity()).hasMetadata("LEADERBOARD2")){
	    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.leaderBoard2, false);
			if(plugin.getPlayers().containsKey(player)){	
			  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
			}
		    return;
		}
	}
	/**
	 * Handles right-clicks on entities in order: leaderboard stands, the quest-master villager,
	 * then arena-only handling. Other players and every minecart kind end it early, and non-arena
	 * players stop before any arena lookup.
	 */
	@EventHandler
	public void onInteractAtEntity(PlayerInteractAtEntityEvent event){
		Player player=event.getPlayer();
		if(event.getRightClicked() instanceof ArmorStand){
			if(((ArmorStand) event.getRightClicked()).hasMetadata("SWITCHMODE")){
		    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.switchModes, true);
				if(plugin.getPlayers().containsKey(player)){	
				  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
				}
				return;
		    }
			if(((ArmorStand) event.getRightClicked()).hasMetadata("LEADERBOARD1")){
		    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.leaderBoard1, false);
				if(plugin.getPlayers().containsKey(player)){	
				  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
				}
			    return;
			}
			if(((ArmorStand) event.getRightClicked()).hasMetadata("LEADERBOARD2")){
		    	plugin.getUtils().updateLobbyLeaderBoards(player,ro.Dorrevio.Utils.Enums.LeaderBoardType.leaderBoard2, false);
				if(plugin.getPlayers().containsKey(player)){	
				  if(!plugin.getPlayers().get(player).isUpdateLeaderBoard())plugin.getPlayers().get(player).setUpdateLeaderBoard(true);
				}
			    return;
			}
		}
		
		if(event.getRightClicked() instanceof Villager){
		    Villager villager=(Villager)event.getRightClicked();
		    if(villager.hasMetadata("QuestMaster")&&plugin.getQuestMaster()!=null){
		    	plugin.getQuestMaster().open(player);
		    	return;
		    }
	   }
		if(event.getRightClicked() instanceof Player){
		return;
		}
		if(plugin.getPlayers().get(event.getPlayer()).getArena()==null){
		return;
		}
		else if(event.getRightClicked() instanceof Minecart || event.getRightClicked() instanceof ExplosiveMinecart ||
				event.getRightClicked() instanceof HopperMinecart || event.getRightClicked() instanceof PoweredMinecart ||
				event.getRightClicked() instanceof RideableMinecart || event.getRightClicked() instanceof SpawnerMinecart ||
				event.getRightClicked() instanceof StorageMinecart || event.getRightClicked() instanceof CommandMinecart){
			return;
			
		}
		Arena arena=plugin.getPlayers().get(player).getArena();
		// Arena entity actions are allowed only in the building phase, which is Play for
		// GuessTheBuild and in_game for the other types.
		if((arena.getType()!=ArenaType.GuessTheBuild && arena.getCurrentEvent()!=CurrentEvent.in_game)
				|| (arena.getType()==ArenaType.GuessTheBuild && arena.getCurrentEvent()!=CurrentEvent.Play)){
			return;
		}
		// Armor-stand clicks are always cancelled. The stand half a block below the plot's
		// floor-changer location is ignored, and any other stand falls through to the NPC lookup
		// at the end.
		if(event.getRightClicked() instanceof ArmorStand){
			    event.setCancelled(true);
				if(((ArmorStand) event.getRightClicked()).getLocation().equals(
					plugin.getPlayers().get(event.getPlayer()).getPlot().getFloorChangerLocation().clone().add(0,-0.5,0)))return;
		}else if(event.getRightClicked() instanceof Villager && plugin.getUtils().isFloorChanger(plugin.getPlayers().get(event.getPlayer())
			.getArena(), event.getRightClicked())){
				// Floor changing needs a held item that is not a particle item, and the player
				// must not be on delay; the delay message shows the remaining value.
				if(player.getInventory().getItem(player.getInventory().getHeldItemSlot())==null)return;
		    	if(plugin.getUtils().isFromParticles(player.getInventory().getItem(player.getInventory().getHeldItemSlot())))return;
		    	PlayerData pD=plugin.getPlayers().get(player);
		    	if(pD.isDelay()){
		    	player.sendMessage(plugin.getMessages().DELAY.replaceAll("%delay%", pD.getDelay()+""));
		    	return;
		    	}
		    	ItemStack heldItem=player.getInventory().getItem(player.getInventory().getHeldItemSlot());
		    	// Holding the plot's current floor type and data changes nothing, so no action or
		    	// message follows.
		    	if(pD.getPlot().getFloor()==heldItem.getType() && pD.getPlot().getData()==heldItem.getDurability()){ 
			    return;
		    	}
		    	// Only solid block items qualify, with water and lava buckets as the exceptions;
		    	// everything else gets the invalid-floor message.
		    	if((heldItem==null || heldItem.getType()==Material.AIR || !heldItem.getType().isBlock() || !heldItem.getType().isSolid())
		    			&& heldItem.getType()!=Material.WATER_BUCKET && heldItem.getType()!=Material.LAVA_BUCKET){
		    		player.sendMessage(plugin.getMessages().INVALID_FLOOR_BLOCK);
			    	return;	
		    	}
		    	Villager villager = (Villager) event.getRightClicked();
				// Floor-changer villagers are tagged with their plot number as a metadata key.
				// Plot 4's villager carries "4", so only that plot's player may change its floor;
				// others get NOT_OWNER.
				if(villager.hasMetadata(pD.getPlot().getPlot()+"")){
					arena=pD.getArena();
					int plotNumber=pD.getPlot().getPlot();
					// Solid blocks keep their type and durability as floor data. Buckets map to
					// WATER or LAVA with data 0, and each branch records action 3 on the player.
					if(heldItem.getType().isBlock() && heldItem.getType().isSolid()){
				    arena.getPlots().get(plotNumber).setFloor(heldItem.getType(), heldItem.getDurability(), false);
				    pD.doAction(3);
				    String floor="";
					// Material names containing an underscore go through fromEnum, and others
					// through fromEnum2. Any remaining underscores become spaces in the message.
					if(heldItem.getType().toString().contains("_")){   
					  floor=plugin.getUtils().fromEnum(heldItem.getType().toString());
					}else{
				      floor=plugin.getUtils().fromEnum2(heldItem.getType().toString());
					}
				    player.sendMessage(plugin.getMessages().SET_PLOT_FLOOR_TO.replaceAll("%floor%", floor.replaceAll("_", " ")));
					return;
					}else if(heldItem.getType()==Material.WATER_BUCKET){
					  arena.getPlots().get(plotNumber).setFloor(Material.WATER, 0, false);
				      pD.doAction(3);
					}else if(heldItem.getType()==Material.LAVA_BUCKET){
					  arena.getPlots().get(plotNumber).setFloor(Material.LAVA, 0, false);
				      pD.doAction(3);
					}
			    	if(heldItem.getType()==Material.WATER_BUCKET || heldItem.getType()==Material.LAVA_BUCKET){
					player.sendMessage(plugin.getMessages().SET_PLOT_FLOOR_TO.replaceAll("%floor%", plugin.getUtils().fromEnum(heldItem.getType().toString())
					.replaceAll("_", " ")));
					return;
			    	}
			    	return;
		    	}else if(plugin.getUtils().isFloorChanger(plugin.getPlayers().get(event.getPlayer()).getArena(), event.getRightClicked())){
				player.sendMessage(plugin.getMessages().NOT_OWNER);
				return;
				}
		}
		// Any other entity is looked up as an NPC of this arena and its menu opened. Exceptions
		// are swallowed, so entities the lookup cannot handle do nothing.
		try {
			SpawnEntity entity=plugin.getUtils().getEntityByArena(plugin.getPlayers().get(event.getPlayer()).getArena(), event.getRightClicked());
			if(entity!=null){
			entity.open(event.getPlayer());
			}
		} catch (Exception e) {}
 }
/**
 * For the plugin's own entity-click event, a player outside an arena has the held slot's item
 * stored in PlayerData with its slot index and the slot cleared. randomJoin then runs on an async
 * task with the clicked join NPC. Inside an arena, the event entity is cast to SpawnEntity, opened
 * and kept as the second editing entity.
 */
@EventHandler
public void onInteractAtEntity(InteractAtEntityEvent event){
	if(!plugin.getPlayers().containsKey(event.getPlayer()))
		return;
	if(plugin.getPlayers().get(event.getPlayer()).getArena()==null){
	  if(event.getPlayer().getItemOnCursor()!=null){
	   plugin.getPlayers().get(event.getPlayer()).setItemOnCursorSlot(event.getPlayer().getInventory().getHeldItemSlot());
	   plugin.getPlayers().get(event.getPlayer()).setItemOnCursor(event.getPlayer().getInventory().getItem(
			   event.getPlayer().getInventory().getHeldItemSlot()));
	   event.getPlayer().getInventory().setItem(event.getPlayer().getInventory().getHeldItemSlot(), null);
	  }
	  new BukkitRunnable() {
			public void run(){
	          plugin.getUtils().randomJoin(event.getPlayer(), event.getClickedJoinNPC()); 
			}
	  }.runTaskAsynchronously(plugin);
	}else{
	SpawnEntity entity=(SpawnEntity) event.getEntity();
	entity.open(event.getPlayer());
	plugin.getPlayers().get(event.getPlayer()).setEditingEntity2(entity);
	}
}
/**
 * Armor stands spawned with reason DEFAULT are cancelled, and so are eggs, built golems, snowmen,
 * withers, natural and portal spawns. This holds in every world, whether or not an arena is
 * involved.
 */
@EventHandler
public void onSpawnEntity(CreatureSpawnEvent event){
	if(event.getEntityType().equals(EntityType.ARMOR_STAND) && event.getSpawnReason()==SpawnReason.DEFAULT){
		event.setCancelled(true);
		return;
	}
	if(event.getSpawnReason()==SpawnReason.SPAWNER_EGG || event.getSpawnReason()==SpawnReason.BUILD_IRONGOLEM
		|| event.getSpawnReason()==SpawnReason.BUILD_SNOWMAN || event.getSpawnReason()==SpawnReason.BUILD_WITHER
		|| event.getSpawnReason()==SpawnReason.DISPENSE_EGG || event.getSpawnReason()==SpawnReason.EGG 
		|| event.getSpawnReason()==SpawnReason.NATURAL || event.getSpawnReason()==SpawnReason.NETHER_PORTAL){
		event.setCancelled(true);
	}
}
/**
 * Punching the quest-master villager opens its menu instead of doing damage.
 */
@EventHandler
public void onInteractAtEntity(EntityDamageByEntityEvent event){
	if((event.getDamager() instanceof Player) && (event.getEntity() instanceof Villager)){
	Villager villager = (Villager) event.getEntity();
    if(villager.hasMetadata("QuestMaster")&&plugin.getQuestMaster()!=null){
    	plugin.getQuestMaster().open((Player)event.getDamager());
    	return;
    }
	}
	// Damage is cancelled when either side is a player in an arena or an entity the utility places
	// in an arena.
	if((event.getEntity() instanceof Player && plugin.getPlayers().get((Player)event.getEntity()).getArena()!=null) || 
	(event.getDamager() instanceof Player && plugin.getPlayers().get((Player)event.getDamager()).getArena()!=null) || 
	plugin.getUtils().isInArena(event.getEntity()) || plugin.getUtils().isInArena(event.getDamager())){
		event.setCancelled(true);
	}
	// Rainbow_Dolly sheep store their plot number as metadata, so only the owner of that plot
	// triggers the effect.
	if(event.getDamager() instanceof Player && event.getEntity() instanceof Sheep && event.getEntity().hasMetadata("Rainbow_Dolly")){
	if(plugin.getPlayers().get((Player) event.getDamager()).getPlot().getPlot()==event.getEntity()
			.getMetadata("Rainbow_Dolly").get(0).asInt()){
	Sheep hitSheep=(Sheep) event.getEntity();
	Player player=(Player)event.getDamager();
	// Only the newest sheep in the victory-dance list spawns another. The chain therefore grows by
	// one sheep per hit on its last member, and hits on older sheep do nothing.
	if(plugin.getPlayers().get(player).getVictoryDance().getSheeps().get(plugin.getPlayers().get(player)
			.getVictoryDance().getSheeps().size()-1 ) == hitSheep ){
		Sheep newSheep=player.getWorld().spawn(hitSheep.getLocation(), Sheep.class);	 
		// The new sheep gets a random Color constant whose upper-cased name must match a DyeColor.
		// It is launched along the player's look direction with Y set to 0.7, and a power-0.5
		// explosion marks the hit sheep.
		newSheep.setColor(DyeColor.valueOf((Color.values()[new Random().nextInt(Color.values().length)].toString().toUpperCase())));
		newSheep.setMetadata("Rainbow_Dolly", new FixedMetadataValue(plugin, event.getEntity()
				.getMetadata("Rainbow_Dolly").get(0).asInt()));
		newSheep.setVelocity(player.getLocation().getDirection().normalize().setY(0.7f));
		plugin.getPlayers().get(player).getVictoryDance().getSheeps().add(newSheep);
		player.getWorld().createExplosion(hitSheep.getLocation(), 0.5f);
	}
	}
	}
}
/**
 * Mobs may not target arena players, and no targeting involving an arena entity on either side is
 * allowed.
 */
@EventHandler
public void onTarget(EntityTargetEvent event){
	if(event.getTarget() instanceof Player && plugin.getPlayers().get((Player)event.getTarget()).getArena()!=null 
	  || plugin.getUtils().isInArena(event.getEntity()) || plugin.getUtils().isInArena(event.getTarget())){
		event.setCancelled(true);
	}
}
@EventHandler
public void onRideHorse(EntityMountEvent event){
	// Wither mounts return first, so they are never cancelled here.
	if(event.getMount() instanceof Wither){
		return;
	}
	// Arena players never actually mount. For the horse family, the click instead opens a 54-slot
	// options inventory titled with the entity type, underscores as spaces, plus " Options". That
	// inventory is attached to the plot NPC and the NPC stored as the player's editing entity.
	if(event.getEntity() instanceof Player && plugin.getPlayers().get((Player)event.getEntity()).getArena()!=null){
	event.setCancelled(true);
	if(event.getEntity() instanceof Player && (event.getMount() instanceof Horse
			|| event.getMount() instanceof ZombieHorse
			|| event.getMount() instanceof SkeletonHorse 
			|| event.getMount() instanceof Mule 
			|| event.getMount() instanceof Donkey)){
	Player player=(Player)event.getEntity();
	SpawnEntity entity=plugin.getUtils().getEntityByArena(plugin.getPlayers().get(player).getArena(), event.getMount());
	Inventory inv=plugin.getServer().createInventory(null, 54, entity.getEntityType().toString().replaceAll("_", " ")+" Options");
	entity.setInventory(inv);
	player.openInventory(inv);
	plugin.getPlayers().get(player).setEditingEntity(entity);
	}
	}
}
@EventHandler
public void onPlayerInteractEntity(PlayerInteractEntityEvent event){
	// Cancelling villager right-clicks in an arena stops the vanilla trade window; the floor and
	// NPC logic runs in the interact-at handler above.
	if(plugin.getPlayers().get(event.getPlayer()).getArena()!=null 
			&& event.getRightClicked().getType()==EntityType.VILLAGER){
		event.setCancelled(true);
	}
}
@EventHandler
public void onProjectileLaunch(ProjectileLaunchEvent event){
	// Arena players cannot launch projectiles, and projectiles shot by a wither are cancelled
	// everywhere.
	if(event.getEntity().getShooter() instanceof Player 
			&& plugin.getPlayers().get((Player)event.getEntity().getShooter()).getArena()!=null){
		event.setCancelled(true);
	}
	if(event.getEntity().getShooter() instanceof Wither){
		event.setCancelled(true);
	}
}
@EventHandler
public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event){
	Player player=event.getPlayer();
	if(!plugin.getPlayers().containsKey(player))
		return;
	if(plugin.getPlayers().get(player).getArena()==null)return;
	// Buckets may be emptied only inside the player's plot. Emptying is also cancelled while a
	// particle item is held.
	if(!plugin.getPlayers().get(player).getPlot().BuildInLimits(event.getBlockClicked().getLocation())){
		event.setCancelled(true);
		return;
	}
	if(plugin.getUtils().isFromParticles(player.getInventory().getItem(player.getInventory().getHeldItemSlot()))){
		event.setCancelled(true);
	}
}
}
