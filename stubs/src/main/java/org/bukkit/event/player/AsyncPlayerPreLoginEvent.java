// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.player;

import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AsyncPlayerPreLoginEvent extends Event {

    public enum Result {
        /**
         * Only two results exist here; Bukkit's also has KICK_FULL, KICK_BANNED and
         * KICK_WHITELIST.
         */
        ALLOWED, KICK_OTHER
    }

    private final String name;
    private final UUID uniqueId;
    private Result result = Result.ALLOWED;
    private String message = "";

    public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
        super(true);
        this.name = name;
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Result getLoginResult() {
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
