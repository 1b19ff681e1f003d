/*
 * A scheduled runnable that does nothing on a run while learn mode is off or the plugin is
 * disabled; otherwise it checks every loaded world on each run.
 */
package org.dordedor.blocklyMc;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.dordedor.blocklyMc.settings.Config;

/**
 * In learn mode, sets every world back to morning once the day is past noon, so it never gets dark.
 */
public class KeepSunnyDayTimeTask extends BukkitRunnable {
	private static final long MORNING = 1000;
	private static final long NOON = 6000;

	private final JavaPlugin plugin;

	public KeepSunnyDayTimeTask(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		if (!Config.isLearnMode() || !plugin.isEnabled()) {
			return;
		}
		for (World world : Bukkit.getWorlds()) {
			// A world at exactly 6000 is left alone; the first run that sees a later time rewinds
			// it.
			if (world.getTime() > NOON) {
				world.setTime(MORNING);
			}
		}
	}
}
