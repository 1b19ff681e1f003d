/*
 * Writes JSON text straight into a StringBuilder: keys and strings are quoted by JSONObject.quote,
 * while numbers and nested objects are written as they are.
 */
package org.dordedor.blocklyMc.bstats;

import org.json.JSONObject;

/**
 * Builds a JSON object field by field, in the order the fields are appended.
 */
public class JsonObjectBuilder {
	private final StringBuilder builder = new StringBuilder("{");

	private JsonObjectBuilder appendRaw(String key, String json) {
		// A length above 1 means a field already follows the opening brace, so a comma is needed
		// first.
		if (builder.length() > 1) {
			builder.append(',');
		}
		builder.append(JSONObject.quote(key)).append(':').append(json);
		return this;
	}

	public JsonObjectBuilder appendField(String key, String value) {
		return appendRaw(key, JSONObject.quote(value));
	}

	public JsonObjectBuilder appendField(String key, int value) {
		return appendRaw(key, String.valueOf(value));
	}

	/**
	 * Example: {1, 2, 3} is written as [1,2,3], and an empty array as [].
	 */
	public JsonObjectBuilder appendField(String key, int[] values) {
		StringBuilder array = new StringBuilder("[");
		for (int i = 0; i < values.length; i++) {
			array.append(i > 0 ? "," : "").append(values[i]);
		}
		return appendRaw(key, array.append(']').toString());
	}

	public JsonObjectBuilder appendField(String key, JsonObject value) {
		return appendRaw(key, value.toString());
	}

	/**
	 * Leaves the builder unchanged, so build can be called again after more fields are appended.
	 */
	public JsonObject build() {
		return new JsonObject(builder.toString() + "}");
	}
}
