/*
 * Cancels block placing and breaking by players who are in an arena when the arena is not in a
 * building phase or the block is outside their own plot, and it also refuses particle items. Both
 * handlers pass the player, block location and a "Place" or "Break" label to PlaceOrBreakBlocks,
 * whose result becomes the event's cancelled state. A false result therefore sets the event to not
 * cancelled.
 */
package ro.Dorrevio.Events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;

public class BuildEvent implements Listener {
    Main plugin;
    public BuildEvent(Main plugin){
        this.plugin = plugin;
    }
    @EventHandler
    void onPlaceBlocks(BlockPlaceEvent event){
        event.setCancelled(PlaceOrBreakBlocks(event.getPlayer(), event.getBlock().getLocation(), "Place"));
        // Runs after the plot check, so a particle item is refused even where the player may
        // otherwise build.
        if(plugin.getUtils().isFromParticles(event.getItemInHand())) event.setCancelled(true);
    }
    @EventHandler
    void onBreakBlocks(BlockBreakEvent event){
        event.setCancelled(PlaceOrBreakBlocks(event.getPlayer(), event.getBlock().getLocation(), "Break"));
    }
    /**
     * Returns true to cancel. Players missing from the player map or with no arena get false.
     * Lobby phases and non-building in-game phases get true, as does a non-builder in
     * GuessTheBuild during Play. In game, blocks with "click" metadata and locations outside the
     * player's plot also get true. Any other status falls through to false.
     */
    boolean PlaceOrBreakBlocks(Player player, Location location, String placeOrBreak){
        if(!plugin.getPlayers().containsKey(player)) return false;
        PlayerData pD = plugin.getPlayers().get(player);
        if(pD.getArena() == null) return false;
        Arena arena = pD.getArena();
        if(arena.getStatus() == Enums.ArenaStatus.waiting || arena.getStatus() == Enums.ArenaStatus.starting || arena.getStatus() == Enums.ArenaStatus.restarting) return true;
        if(arena.getStatus() == Enums.ArenaStatus.in_game) {
            if (arena.getCurrentEvent() == Enums.CurrentEvent.Starts_In || arena.getCurrentEvent() == Enums.CurrentEvent.Next_Round || arena.getCurrentEvent() == Enums.CurrentEvent.voting || arena.getCurrentEvent() == Enums.CurrentEvent.winner) return true;
            if(arena.getType() == Enums.ArenaType.GuessTheBuild && arena.getCurrentEvent() == Enums.CurrentEvent.Play && arena.getBuilder() != player) return true;
            if(location.getBlock().hasMetadata("click")) return true;
            Plot plot = pD.getPlot();
            if (!plot.BuildInLimits(location)) {
                // The label only picks the message. Any other label sends nothing but still
                // cancels.
                if(placeOrBreak.equalsIgnoreCase("Place")) player.sendMessage(plugin.getMessages().PLACE_BLOCKS);
                else if(placeOrBreak.equalsIgnoreCase("Break")) player.sendMessage(plugin.getMessages().BREAK_BLOCKS);
                return true;
            }
        }
        return false;
    }
}
