// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private final Action action;
    private final ItemStack item;
    /**
     * There is no hasItem, hasBlock or getBlockFace here, unlike Bukkit.
     */
    private final Block clickedBlock;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clickedBlock) {
        super(player);
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clickedBlock;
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
