/*
 * Wraps already-serialised JSON text; the package-private constructor means only this package can
 * create one.
 */
package org.dordedor.blocklyMc.bstats;

/**
 * A finished JSON object as built by JsonObjectBuilder.
 */
public class JsonObject {
	private final String json;

	JsonObject(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}
}
