// Stand-in for WorldEdit 6's com.sk89q.worldedit.EditSession: block changes, held back while the queue is on.
package com.sk89q.worldedit;

import java.util.ArrayList;
import java.util.List;

public class EditSession {
    private final LocalWorld world;
    private final List<Object[]> queue = new ArrayList<>();
    private boolean queued;

    /**
     * The maxBlocks limit is ignored here, whereas WorldEdit stops an edit past that many changed
     * blocks.
     */
    public EditSession(LocalWorld world, int maxBlocks) {
        this.world = world;
    }

    public void setBlock(Vector pos, int id, int data) {
        if (queued) queue.add(new Object[]{pos, id, data});
        else world.setBlock(pos, id, data);
    }

    public void enableQueue() {
        queued = true;
    }

    public void flushQueue() {
        for (Object[] c : queue) world.setBlock((Vector) c[0], (Integer) c[1], (Integer) c[2]);
        queue.clear();
    }

    public void disableQueue() {
        flushQueue();
        queued = false;
    }
}
