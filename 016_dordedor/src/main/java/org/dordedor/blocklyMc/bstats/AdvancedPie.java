package org.dordedor.blocklyMc.bstats;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Represents a custom advanced pie chart.
 */
public class AdvancedPie extends CustomChart {

	private final Callable callable;

	/**
	 * Class constructor.
	 *
	 * @param chartId        The id of the chart.
	 * @param callable The callable which is used to request the chart data.
	 */
	public AdvancedPie(String chartId, Callable callable) {
		super(chartId);
		this.callable = callable;
	}

	@Override
	protected JsonObject getChartData() {
		JsonObjectBuilder valuesBuilder = new JsonObjectBuilder();
		Map map = null;
		try {
			map = (Map)callable.call();
		} catch (Exception e) {
			// Checked exceptions from the callable reach the caller of getChartData unchanged.
			throw sneakyThrow(e);
		}
		if (map == null || map.isEmpty()) {
			// Null = skip the chart
			return null;
		}

		boolean allSkipped = true;
		// Entries whose value is 0 are left out, and if every entry is 0 the chart is skipped, so
		// {"a":0,"b":3} reports only "b". Keys must be String and values Integer, or the casts
		// throw ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
			if (((Integer)entry.getValue()).intValue() == 0) {
				continue; // Skip this invalid
			}
			allSkipped = false;
			valuesBuilder.appendField((String)entry.getKey(), ((Integer)entry.getValue()).intValue());
		}
		if (allSkipped) {
			// Null = skip the chart
			return null;
		}
		return new JsonObjectBuilder()
				.appendField("values", valuesBuilder.build()).build();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
