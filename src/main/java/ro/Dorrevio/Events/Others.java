/*
 * Keeps arena worlds static and players unharmed. It cancels weather, explosions, fire, melting,
 * forming, damage, hunger and item drops. Piston pushes, fluid flow, tree growth, bucket use and
 * leaf decay are limited to plot boundaries, found by scanning every plot of every arena in the
 * plugin's arena map. Most player checks look the player up in the plugin's player map and treat a
 * non-null arena as being in a game. Several handlers listen to EntityDamageEvent, and each may
 * cancel it on its own terms. In Bungee mode, console restart and reload commands clear party
 * polls and record which command ran.
 */
package ro.Dorrevio.Events;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.weather.ThunderChangeEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.spigotmc.event.entity.EntityDismountEvent;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;

@SuppressWarnings({"unused","deprecation"})
public class Others implements Listener {

	Main plugin;

	public Others(Main plugin) {
		this.plugin = plugin;
	}

    /*
     * Don't let someone drop the arena creator item or the plugin items,
     * nor drop anything while in an arena.
     */
	@EventHandler
	void onDropItem(PlayerDropItemEvent event) {
		// The drop is cloned and set to amount 1, so a stack of any size compares equal to the
		// single plugin items without changing the dropped stack.
		ItemStack item = event.getItemDrop().getItemStack().clone();
		item.setAmount(1);
		if (item.equals(plugin.getArenaCreator()))
			event.setCancelled(true);
		if (item.equals(plugin.getItems()[0]) || item.equals(plugin.getItems()[1]))
			event.setCancelled(true);
		// Once a player has an arena, every drop is refused, whatever the item.
		if (plugin.getPlayers().get(event.getPlayer()).getArena() != null)
			event.setCancelled(true);
		// Checks the whole plugin item array, not just the first two entries.
		if (plugin.getUtils().contains(plugin.getItems(), item)) event.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onWeatherChange(WeatherChangeEvent event) {
		// Only a change to rain can be cancelled, and only when the storm-removal setting is on.
		// Clearing weather always goes through.
		boolean rain = event.toWeatherState();
		if (rain) {
			event.setCancelled(plugin.isRemoveStorm());
		}
	}
    /*
     * Don't let the thunder to spawn inside the world
     */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onThunderChange(ThunderChangeEvent event) {
		boolean storm = event.toThunderState();
		if (storm) {
			event.setCancelled(true);
		}
	}
    /*
     * Cancel every explosion; fireballs may still explode but break no blocks
     */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onExplodeTNT(EntityExplodeEvent event) {
		if (event.getEntity() instanceof Fireball) {
			event.blockList().clear();
			return;
		}
		event.setCancelled(true);
	}

	@EventHandler
	public void onEntityTakeDamage(EntityDamageEvent event){
		// Protects players who are in an arena and any non-player entity the utilities report as
		// inside an arena.
		if((event.getEntity() instanceof Player && plugin.getPlayers().get((Player) event.getEntity()).getArena() != null) || (!(event.getEntity() instanceof Player) && plugin.getUtils().isInArena(event.getEntity())))
			event.setCancelled(true);
		if(event.getEntity() instanceof Sheep && event.getEntity().hasMetadata("Rainbow_Dolly")) event.setCancelled(true);
	}

	@EventHandler
	public void onEntityCombust(EntityCombustEvent event){
		if(plugin.getUtils().isInArena(event.getEntity())) event.setCancelled(true);
	}

	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent event){
		// Allows only CUSTOM and DEFAULT spawn reasons, so natural spawns, spawners and eggs are
		// all refused.
		if(event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.CUSTOM && event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.DEFAULT) event.setCancelled(true);
	}

	@EventHandler
	public void BlockBurn(BlockBurnEvent event){
        event.setCancelled(true);
	}

	@EventHandler
	public void onBlockIgnite(BlockIgniteEvent event){
		// Only flint and steel may start fire. Lava, lightning and spreading fire are refused.
		if(event.getCause() != BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL) event.setCancelled(true);
	}

	@EventHandler
	public void onBlockFade(BlockFadeEvent event){
        // Fading covers melting ice and snow, so these blocks stay as placed.
        event.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSnowPutOnFloor(BlockFormEvent event) {

		event.setCancelled(true);

	}


	@EventHandler
	public void onVehicleEnter(VehicleEnterEvent event) {
		// Players in an arena cannot mount any vehicle.
		if(event.getEntered() instanceof Player && plugin.getPlayers().get((Player) event.getEntered()).getArena() != null)event.setCancelled(true);
	}

	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	private void onSandFall(EntityChangeBlockEvent event) {
		// A falling block turning its source into air marks the start of a fall. For sand or
		// gravel the fall is cancelled, and the block state is updated without force or physics so
		// the block stays in place.
		if (event.getEntityType() == EntityType.FALLING_BLOCK
				&& event.getTo() == Material.AIR) {
			if (event.getBlock().getType() == Material.SAND
					|| event.getBlock().getType() == Material.GRAVEL) {
				event.setCancelled(true);
				event.getBlock().getState().update(false, false);
				return;
			}
		}
	}

	@EventHandler
    public void onEntityDamage(EntityDamageEvent event) {

        if (event.getEntity().equals(Material.ANVIL)) {
            event.setCancelled(true);
        }
    }

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {

		// The wither check below already cancels this case.
		if (event.getDamager() instanceof Wither) {
			if (event.getEntity() instanceof Chicken) {
				event.setCancelled(true);
			}
		}


		// Fireball and wither damage is cancelled for every target, not only players.
		if (event.getDamager() instanceof Fireball || event.getDamager() instanceof Wither) {
			event.setCancelled(true);
		}




		if (event.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK) {

			FallingBlock fallingBlock = (FallingBlock) event.getDamager();

			if (fallingBlock.getMaterial() == Material.ANVIL) {

				event.setCancelled(true);

			}

		}

        // Any hit with a player as victim or damager is cancelled, so no player can hurt or be
        // hurt by entities.
        if (event.getEntity() instanceof Player || event.getDamager() instanceof Player) {
            event.setCancelled(true);
        }

	}

    /*
     * Keep the player riding the wither while the game is restarting
     */

	@EventHandler
	public void onVehicleExit(EntityDismountEvent event) {

		if (event.getEntity() instanceof Player) {

			if (event.getDismounted() instanceof Wither) {
				// The player is put back on the wither only while they have an arena whose restart
				// task exists and counts above zero. Otherwise the dismount goes ahead.
				if (plugin.getPlayers().get((Player) event.getEntity()) != null && plugin.getPlayers().get((Player) event.getEntity()).getArena() != null && plugin
						.getPlayers().get((Player) event.getEntity()).getArena().getGameRestarting() != null &&
						plugin.getPlayers().get((Player) event.getEntity()).getArena().getGameRestarting().getRestarting() > 0) {
					event.getDismounted().addPassenger((Player) event.getEntity());
				}
			}

		}

	}

	@EventHandler
	void GuardianTakeDamage(EntityDamageEvent event){

		// Projectile hits on players, all guardian damage, and fall and falling-block damage on
		// any entity are cancelled here.
		if(event.getEntity() instanceof Player && event.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE))
            	event.setCancelled(true);
		if(event.getEntity() instanceof Guardian)
			event.setCancelled(true);
        if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL) || event.getCause().equals(EntityDamageEvent.DamageCause.FALLING_BLOCK))
            event.setCancelled(true);
	}
    /*
     * BungeeFeatures
     * On a restart or reload console command, clear the party polls
     * and remember which command was run
     */
	@EventHandler
    public void onServerCommand(ServerCommandEvent event){
	    if(plugin.isBungee()){
	        // The whole command must equal "restart" or "reload" ignoring case, so a command with
	        // arguments matches neither. Restart is recorded as stop.
	        if(event.getCommand().toLowerCase().equalsIgnoreCase("restart")){
                plugin.getPartyUtils().clearPartyPolls();
	            plugin.setServerCommand(Enums.ServerCommand.stop);
            }
            if(event.getCommand().toLowerCase().equalsIgnoreCase("reload")){
                plugin.getPartyUtils().clearPartyPolls();
                plugin.setServerCommand(Enums.ServerCommand.reload);
            }
        }
    }

    /*
     * A piston inside a plot may only extend when the plot allows it.
     */
    @EventHandler
    public void onPistonExtendEvent(BlockPistonExtendEvent event) {
        // Sticky pistons are judged by the piston block itself. Non-sticky pistons pass each
        // pushed block to the plot, and any block the plot refuses cancels the push; with no
        // refused block the event stays as it was.
        if(event.isSticky()) {
            // Every plot containing the piston sets the cancelled state, so the last matching plot
            // scanned decides.
            for(Arena arena : plugin.getArenas().values()) {
                for (Plot plot : arena.getPlots().values()) {
                    if (plot.BuildInLimits(event.getBlock().getLocation())) {
                        event.setCancelled(!(plot.pistonExtend(event.getBlock(), event.getDirection())));
                    }
                }
            }
        }else {
            // One refused block cancels the push, and later accepted blocks never clear it.
            for(Arena arena : plugin.getArenas().values()) {
                for (Plot plot : arena.getPlots().values()) {
                    if (plot.BuildInLimits(event.getBlock().getLocation())) {
                        for (Block block : event.getBlocks()) {
                            if (!plot.pistonExtend(block, event.getDirection())) event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if (event.getEntity().getType() != EntityType.PLAYER) return;

        Player player = (Player) event.getEntity();

        // Cancelling the change and setting food to 20 keeps players permanently full.
        event.setCancelled(true);

        player.setFoodLevel(20);
    }

    @EventHandler
    public void onWateAndLavaFlowEvent(BlockFromToEvent event){
        for(Arena arena : plugin.getArenas().values()) {
            for (Plot plot : arena.getPlots().values()) {
                // Flow is cancelled only when it leaves a plot. For example, water spreading from
                // a plot's edge block onto the block beyond is stopped, while flow inside a plot
                // or wholly outside any plot is allowed.
                if (plot.BuildInLimits(event.getBlock().getLocation()) && !plot.BuildInLimits(event.getToBlock().getLocation())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onStructureGrow(StructureGrowEvent event){
        // Growth with no online player, such as natural sapling growth, is always cancelled.
        if(event.getPlayer() != null && event.getPlayer().isOnline()){
            Player player = event.getPlayer();
            // For a player in an arena with a plot, the tree still grows, but each block outside
            // the plot becomes air, trimming it at the border. Players not in a game grow trees
            // unchanged.
            if(plugin.getPlayers().containsKey(player) && plugin.getPlayers().get(player).getArena() != null && plugin.getPlayers().get(player).getPlot() != null){
                Plot plot = plugin.getPlayers().get(player).getPlot();
                for(BlockState blockState : event.getBlocks()){
                    if(!plot.BuildInLimits(blockState.getLocation())) blockState.setType(Material.AIR);
                }
            }else return;
        }else event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event){
        if(plugin.getPlayers().containsKey(event.getPlayer())){
            if(plugin.getPlayers().get(event.getPlayer()).getArena() != null && plugin.getPlayers().get(event.getPlayer()).getPlot() != null){
                // The fluid lands on the neighbour of the clicked block on the clicked face, so
                // that block is what must lie within the plot.
                if(!plugin.getPlayers().get(event.getPlayer()).getPlot().BuildInLimits(event.getBlockClicked().getRelative(event.getBlockFace()).getLocation())){
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onLeavesDecay(LeavesDecayEvent event){
        for(Arena arena :plugin.getArenas().values()) {
            for (Plot plot : arena.getPlots().values()) {
                // Uses IsInLimits rather than BuildInLimits. Leaves inside any plot's area never
                // decay.
                if (plot.IsInLimits(event.getBlock().getLocation())) {
                    event.setCancelled(true);
                }
            }
        }
    }

}
