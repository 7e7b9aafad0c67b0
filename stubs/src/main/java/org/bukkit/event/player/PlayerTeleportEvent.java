// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {

    /**
     * Only three causes here; Bukkit's enum also has others, such as COMMAND and UNKNOWN.
     */
    public enum TeleportCause {
        ENDER_PEARL, PLUGIN, NETHER_PORTAL
    }

    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
        super(player, from, to);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
