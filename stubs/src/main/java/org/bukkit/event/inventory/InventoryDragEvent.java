// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {

    /**
     * Takes only the view, unlike Bukkit, so the drag's slots, new items and cursor are
     * unavailable.
     */
    public InventoryDragEvent(InventoryView transaction) {
        super(transaction);
    }

    public final HumanEntity getWhoClicked() {
        return transaction.getPlayer();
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
