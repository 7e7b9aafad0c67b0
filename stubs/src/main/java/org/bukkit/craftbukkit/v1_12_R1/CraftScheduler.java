// Stand-in for the server's scheduler (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Time passes only through tick(): each tick runs the due sync tasks in id order on the calling
 * (main) thread, then settle(). Async tasks wait in a queue until settle() runs them one after the
 * other on a pool thread, so results do not depend on thread timing. An async task still running
 * after a second is taken for a background loop and left running.
 * A delay below 1 means the next tick; a period below 1 means every tick.
 */
public class CraftScheduler implements BukkitScheduler {

    private static final long BACKGROUND_MS = 1000;

    private final CraftServer server;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentSkipListMap<>();
    private final Queue<Task> pendingAsync = new ConcurrentLinkedQueue<>();
    private final List<Task> runningAsync = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Server async task");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;
    private volatile Task currentSync;

    public CraftScheduler(CraftServer server) {
        this.server = server;
    }

    private class Task implements BukkitTask {

        final int id = ids.getAndIncrement();
        final Plugin plugin;
        final Runnable runnable;
        final boolean sync;
        final long period;
        volatile long nextRun;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(id);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                server.error("Task #" + id + " of " + plugin.getName() + " threw", e);
            }
            server.afterRun();
        }
    }

    private BukkitTask add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // A null or disabled plugin throws IllegalStateException here, and a null runnable is not
        // checked. Bukkit's scheduler throws IllegalArgumentException for a null plugin or task,
        // and IllegalPluginAccessException for a disabled plugin.
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, sync, delay, period);
        if (period >= 0 || sync || delay > 0) {
            tasks.put(task.id, task);
        }
        if (!sync && delay <= 0) {
            pendingAsync.add(task);
            if (period >= 0) {
                task.nextRun = currentTick + Math.max(1, period);
            }
        }
        return task;
    }

    /** Lets one tick pass: runs the sync tasks due now, then settle(). */
    public void tick() {
        long now = ++currentTick;
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.cancelled || task.nextRun > now) {
                continue;
            }
            if (task.period < 0) {
                tasks.remove(task.id);
            } else {
                task.nextRun = now + Math.max(1, task.period);
            }
            if (task.sync) {
                currentSync = task;
                task.run();
                currentSync = null;
            } else {
                pendingAsync.add(task);
            }
        }
        settle();
    }

    /** Runs the queued async tasks one after the other, each until it ends or has run for a second. */
    public void settle() {
        Task task;
        while ((task = pendingAsync.poll()) != null) {
            if (task.cancelled) {
                continue;
            }
            Task t = task;
            synchronized (runningAsync) {
                runningAsync.add(t);
            }
            Future<?> done = pool.submit(() -> {
                try {
                    t.run();
                } finally {
                    synchronized (runningAsync) {
                        runningAsync.remove(t);
                    }
                }
            });
            try {
                done.get(BACKGROUND_MS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | ExecutionException e) {
                // left running in the background
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks.values()) {
            if (task.plugin == plugin) {
                task.cancel();
            }
        }
        pendingAsync.removeIf(t -> t.plugin == plugin);
    }

    public void shutdown() {
        tasks.clear();
        pendingAsync.clear();
        pool.shutdownNow();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, Math.max(0, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0, -1);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        try {
            return add(plugin, task, true, delay, -1).getTaskId();
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        Task sync = currentSync;
        if (sync != null && sync.id == taskId) {
            return true;
        }
        synchronized (runningAsync) {
            return runningAsync.stream().anyMatch(t -> t.id == taskId);
        }
    }

    @Override
    public boolean isQueued(int taskId) {
        Task task = tasks.get(taskId);
        return task != null && !task.cancelled || pendingAsync.stream().anyMatch(t -> t.id == taskId && !t.cancelled);
    }
}
