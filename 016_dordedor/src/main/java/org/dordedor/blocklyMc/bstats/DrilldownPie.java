package org.dordedor.blocklyMc.bstats;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Represents a custom chart that reports each value as a single-element array.
 */
public class DrilldownPie extends CustomChart {

	private final Callable callable;

	/**
	 * Class constructor.
	 *
	 * @param chartId        The id of the chart.
	 * @param callable The callable which is used to request the chart data.
	 */
	public DrilldownPie(String chartId, Callable callable) {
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
			throw sneakyThrow(e);
		}
		if (map == null || map.isEmpty()) {
			// Null = skip the chart
			return null;
		}

		for (Map.Entry entryValues : (Set<Map.Entry>)map.entrySet()) {
			// Each value is wrapped in a one-element int array, so {"x":5} becomes "x":[5]. Unlike
			// AdvancedPie, zero values are kept. A null value throws NullPointerException on
			// unboxing.
			valuesBuilder.appendField((String)entryValues.getKey(), new int[] { ((Integer)entryValues.getValue()).intValue() });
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
