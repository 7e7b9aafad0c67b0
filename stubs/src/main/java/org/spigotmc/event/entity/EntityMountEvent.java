// Stand-in for the Spigot event API (written from the plugin's callers).
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityEvent;

public class EntityMountEvent extends EntityEvent implements Cancellable {

    private final Entity mount;

    public EntityMountEvent(Entity what, Entity mount) {
        super(what);
        this.mount = mount;
    }

    public Entity getMount() {
        return mount;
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
