// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
