/*
 * A Bukkit event for a player clicking either an entity or a join NPC. Each constructor fills one
 * of those two and leaves the other null. The one static handler list is returned by both
 * getHandlers and getHandlerList, as Bukkit needs for custom events.
 */
package ro.Dorrevio.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import ro.Dorrevio.Utils.Enums.ArenaType;

public class InteractAtEntityEvent extends Event{
	private static final HandlerList handlers = new HandlerList();
	
	private Player player;
	private Object entity;
	private ArenaType clickedJoinNPC;
	public InteractAtEntityEvent(Object entity, Player player) {
		this.entity = entity;
		this.player = player;
	}
	public InteractAtEntityEvent(Player player, ArenaType clickedJoinNPC) {
		this.player = player;
		this.clickedJoinNPC = clickedJoinNPC;
	}
	public Player getPlayer() {
		return player;
	}
	
	public Object getEntity() {
		return entity;
	}
	public Enums.ArenaType getClickedJoinNPC() {
		return clickedJoinNPC;
	}
	
	@Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
