package org.dordedor.blocklyMc.bstats;

import java.util.concurrent.Callable;

/**
 * Represents a custom single line chart.
 */
public class SingleLineChart extends CustomChart {

	private final Callable callable;

	/**
	 * Class constructor.
	 *
	 * @param chartId        The id of the chart.
	 * @param callable The callable which is used to request the chart data.
	 */
	public SingleLineChart(String chartId, Callable callable) {
		super(chartId);
		this.callable = callable;
	}

	@Override
	protected JsonObject getChartData() {
		// Get the chart data
		int value = 0;
		try {
			// Unboxing throws NullPointerException if the callable returns null. A result of 0 is
			// treated as no data and skips the chart, so a count of zero is never reported.
			value = (Integer)callable.call();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		if (value == 0) {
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
