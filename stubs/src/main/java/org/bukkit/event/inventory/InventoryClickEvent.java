// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final Inventory clicked;
    private final int slot;
    /**
     * ClickType has only four values here; Bukkit's also has MIDDLE, NUMBER_KEY, DROP and others.
     */
    private final ClickType click;
    private final ItemStack cursor;

    /** clicked is the top or the bottom inventory of the view (null outside the window); slot counts within it. */
    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ClickType click, ItemStack cursor) {
        super(view);
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
        this.cursor = cursor;
    }

    public final HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    /**
     * Returns the item given to the constructor, unlike Bukkit, which reads the view's current
     * cursor item.
     */
    public ItemStack getCursor() {
        return cursor;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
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
