/*
 * A Bukkit event that carries a player and the text lines they entered. Bukkit registers listeners
 * through the static handler list, which getHandlers and getHandlerList both return.
 */
package ro.Dorrevio.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The lines a player typed into the sign editor.
 */
public class PlayerInputEvent extends Event {
	private static final HandlerList handlers = new HandlerList();

	private final Player player;
	private final String[] lines;

	public PlayerInputEvent(Player player, String[] lines) {
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * The stored array itself is returned, so listeners share it.
	 */
	public String[] getLines() {
		return lines;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
