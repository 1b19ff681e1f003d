package org.dordedor.blocklyMc.bstats;

import java.util.concurrent.Callable;

/**
 * Represents a custom simple pie.
 */
public class SimplePie extends CustomChart {

	private final Callable callable;

	/**
	 * Class constructor.
	 *
	 * @param chartId        The id of the chart.
	 * @param callable The callable which is used to request the chart data.
	 */
	public SimplePie(String chartId, Callable callable) {
		super(chartId);
		this.callable = callable;
	}

	@Override
	protected JsonObject getChartData() {
		// Get the chart data
		String value = null;

		try {
			value = (String)callable.call();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		// Both null and "" mean no data. Any other string, including whitespace, is sent as the
		// single "value" field. A non-String result throws ClassCastException.
		if (value == null || value.isEmpty()) {
			// Null = skip the chart
			return null;
		}
		return new JsonObjectBuilder().appendField("value", value).build();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
