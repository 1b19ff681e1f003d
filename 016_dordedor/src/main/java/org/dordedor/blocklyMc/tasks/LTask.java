/*
 * Drives BlockQueue from the server scheduler. start needs the plugin instance to exist, and each
 * call to start adds another timer.
 */
package org.dordedor.blocklyMc.tasks;

import org.bukkit.scheduler.BukkitRunnable;
import org.dordedor.blocklyMc.VisualModderPlugin;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;

/**
 * The building loop: once a tick it lets BlockQueue place the next creations.
 */
public class LTask extends BukkitRunnable {
	private static final long EVERY_TICK = 1;

	public static void start() {
		// A zero delay starts the timer on the next tick; it then repeats every tick.
		new LTask().runTaskTimer(VisualModderPlugin.getPlugin(), 0, EVERY_TICK);
	}

	@Override
	public void run() {
		BlockQueue.process();
	}
}
