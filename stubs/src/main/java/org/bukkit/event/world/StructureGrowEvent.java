// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.world;

import java.util.List;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class StructureGrowEvent extends Event implements Cancellable {

    /**
     * Only the player and the blocks are kept; Bukkit's event also gives the location, the species
     * and whether bone meal caused it.
     */
    private final Player player;
    private final List<BlockState> blocks;

    /** player is null for natural growth. */
    public StructureGrowEvent(Player player, List<BlockState> blocks) {
        this.player = player;
        this.blocks = blocks;
    }

    public Player getPlayer() {
        return player;
    }

    public List<BlockState> getBlocks() {
        return blocks;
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
