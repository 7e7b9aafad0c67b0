// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.server;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerCommandEvent extends Event implements Cancellable {

    /**
     * Final here and with no sender; Bukkit's event also has getSender and setCommand.
     */
    private final String command;

    public ServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
