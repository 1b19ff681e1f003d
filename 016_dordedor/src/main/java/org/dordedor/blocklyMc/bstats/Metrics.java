/*
 * Keeps charts in a copy-on-write list so they can be added while the report task iterates over
 * them. A repeating scheduler task builds the combined report and logs it at FINE level.
 */
package org.dordedor.blocklyMc.bstats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Collects the plugin's usage charts and, every 30 minutes, builds the report for the statistics
 * service. The service cannot be reached from here: the report is only logged.
 */
public class Metrics {
	private static final Logger LOGGER = Logger.getLogger(Metrics.class.getName());
	/**
	 * 30 minutes at 20 ticks a second: 30 * 60 * 20 = 36000 ticks, used as both the first delay
	 * and the period.
	 */
	private static final long REPORT_PERIOD_TICKS = 30 * 60 * 20;

	private final int serviceId;
	private final List<CustomChart> charts = new CopyOnWriteArrayList<>();

	public Metrics(JavaPlugin plugin, int serviceId) {
		this.serviceId = serviceId;
		new BukkitRunnable() {
			@Override
			public void run() {
				LOGGER.log(Level.FINE, "usage report: " + buildReport());
			}
		}.runTaskTimer(plugin, REPORT_PERIOD_TICKS, REPORT_PERIOD_TICKS);
	}

	public void addCustomChart(CustomChart chart) {
		charts.add(chart);
	}

	/**
	 * {"service":{"id":...,"customCharts":[...]}} with the charts that have data.
	 */
	public String buildReport() {
		StringBuilder chartsJson = new StringBuilder("[");
		for (CustomChart chart : charts) {
			JsonObject json = chart.getRequestJsonObject();
			if (json != null) {
				// A comma is added only once the array holds more than its opening bracket, so
				// charts without data leave no empty slots.
				chartsJson.append(chartsJson.length() > 1 ? "," : "").append(json);
			}
		}
		chartsJson.append(']');
		String service = "{\"id\":" + serviceId + ",\"customCharts\":" + chartsJson + "}";
		return "{\"service\":" + service + "}";
	}
}
