// Stand-in for the Bukkit event API (written from the plugin's callers).
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockEvent implements Cancellable {

    private final List<Block> blocks;
    private final BlockFace direction;
    private final boolean sticky;

    public BlockPistonExtendEvent(Block piston, List<Block> blocks, BlockFace direction, boolean sticky) {
        super(piston);
        this.blocks = blocks;
        this.direction = direction;
        this.sticky = sticky;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public BlockFace getDirection() {
        return direction;
    }

    /**
     * isSticky returns the flag given to the constructor, unlike Bukkit, which works it out from
     * the piston block's type.
     */
    public boolean isSticky() {
        return sticky;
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
