// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Delays and periods are in ticks; sync tasks run on the main thread, async ones on a pool. */
public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    /** The task id, or -1 if it could not be scheduled. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    boolean isCurrentlyRunning(int taskId);

    boolean isQueued(int taskId);
}
