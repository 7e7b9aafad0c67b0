// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task that schedules itself once through the server's scheduler and can cancel itself. */
public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public synchronized void cancel() {
        scheduled().cancel();
    }

    public synchronized int getTaskId() {
        return scheduled().getTaskId();
    }

    /**
     * Only three ways to schedule here; Bukkit's class also has runTask and the delayed and
     * repeating async variants.
     */
    public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
        unscheduled();
        return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        unscheduled();
        return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
        unscheduled();
        return task = Bukkit.getScheduler().runTaskAsynchronously(plugin, this);
    }

    private BukkitTask scheduled() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
        return task;
    }

    private void unscheduled() {
        if (task != null) {
            throw new IllegalStateException("Already scheduled as task " + task.getTaskId());
        }
    }
}
