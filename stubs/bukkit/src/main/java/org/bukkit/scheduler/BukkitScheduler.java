// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/** Sync tasks run on the server thread in tick(); async tasks on worker threads; a tick is 50 ms. */
public class BukkitScheduler {
    private static final Logger LOGGER = Logger.getLogger("Scheduler");

    private static final class Task {
        final BukkitRunnable runnable;
        final long period;
        long nextTick;

        Task(BukkitRunnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "async-task");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;

    public long getCurrentTick() {
        return currentTick;
    }

    void addSync(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + Math.max(delay, 0), period));
    }

    void addAsync(BukkitRunnable runnable, long delay) {
        async.schedule(() -> {
            if (!runnable.isCancelled()) {
                run(runnable);
            }
        }, Math.max(delay, 0) * 50, TimeUnit.MILLISECONDS);
    }

    /** Runs the task once on the server thread, in the next tick. */
    public void runTask(Plugin plugin, Runnable task) {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        };
        runnable.owner = plugin;
        addSync(runnable, 0, 0);
    }

    /** Runs the sync tasks that are due in this tick. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.runnable.isCancelled()) {
                tasks.remove(task);
            } else if (task.nextTick <= currentTick) {
                run(task.runnable);
                if (task.period <= 0) {
                    tasks.remove(task);
                } else {
                    task.nextTick = currentTick + task.period;
                }
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks) {
            if (task.runnable.owner == plugin) {
                task.runnable.cancel();
            }
        }
    }

    private static void run(BukkitRunnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            LOGGER.log(Level.WARNING, "Task " + runnable.getClass().getName() + " threw", t);
        }
    }
}
