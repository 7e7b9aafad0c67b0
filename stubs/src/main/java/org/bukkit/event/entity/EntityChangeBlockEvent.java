// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {

    private final Block block;
    private final Material to;

    public EntityChangeBlockEvent(Entity what, Block block, Material to) {
        super(what);
        this.block = block;
        this.to = to;
    }

    public Block getBlock() {
        return block;
    }

    public Material getTo() {
        return to;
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
