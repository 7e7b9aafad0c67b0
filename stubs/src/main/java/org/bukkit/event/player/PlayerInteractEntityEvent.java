// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {

    protected Entity clickedEntity;

    public PlayerInteractEntityEvent(Player player, Entity clickedEntity) {
        super(player);
        this.clickedEntity = clickedEntity;
    }

    public Entity getRightClicked() {
        return clickedEntity;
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
