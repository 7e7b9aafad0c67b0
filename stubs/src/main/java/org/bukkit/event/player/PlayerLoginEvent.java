// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerLoginEvent extends PlayerEvent {

    public enum Result {
        /**
         * Only two results exist here; Bukkit's also has KICK_FULL, KICK_BANNED and
         * KICK_WHITELIST.
         */
        ALLOWED, KICK_OTHER
    }

    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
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
