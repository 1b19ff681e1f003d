/*
 * Base for usage charts: a subclass supplies getChartData, and getRequestJsonObject wraps that
 * data with the chart id or returns null when there is none.
 */
package org.dordedor.blocklyMc.bstats;

/**
 * A chart reported to the statistics service: its id and the data its subclass computes.
 */
public abstract class CustomChart {
	private final String chartId;

	protected CustomChart(String chartId) {
		// Rejects a null id at construction, so every request that is built has a chartId field.
		if (chartId == null) {
			throw new IllegalArgumentException("chartId must not be null");
		}
		this.chartId = chartId;
	}

	/**
	 * {"chartId":..., "data":...}, or null when the chart has no data.
	 */
	public JsonObject getRequestJsonObject() {
		JsonObject data = getChartData();
		if (data == null) {
			return null;
		}
		return new JsonObjectBuilder().appendField("chartId", chartId).appendField("data", data).build();
	}

	protected abstract JsonObject getChartData();
}
