// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private volatile boolean cancelled;
    private volatile boolean scheduled;
    Plugin owner;

    public synchronized void cancel() {
        // Only sets a flag that the scheduler reads; Bukkit's cancel throws IllegalStateException
        // for a task never scheduled.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private BukkitScheduler schedule(Plugin plugin) {
        if (scheduled) {
            throw new IllegalStateException("Already scheduled");
        }
        scheduled = true;
        owner = plugin;
        return Bukkit.getServer().getScheduler();
    }

    public BukkitRunnable runTaskTimer(Plugin plugin, long delay, long period) {
        schedule(plugin).addSync(this, delay, Math.max(period, 1));
        return this;
    }

    public BukkitRunnable runTaskAsynchronously(Plugin plugin) {
        schedule(plugin).addAsync(this, 0);
        return this;
    }

    public BukkitRunnable runTaskLaterAsynchronously(Plugin plugin, long delay) {
        schedule(plugin).addAsync(this, delay);
        return this;
    }
}
