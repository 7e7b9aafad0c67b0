// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Holds no vehicle, unlike Bukkit's, which extends VehicleEvent and offers getVehicle.
 */
public class VehicleEnterEvent extends Event implements Cancellable {

    private final Entity entered;

    public VehicleEnterEvent(Entity entered) {
        this.entered = entered;
    }

    public Entity getEntered() {
        return entered;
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
