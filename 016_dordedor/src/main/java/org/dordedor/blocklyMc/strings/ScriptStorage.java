/*
 * Stores values per lower-cased player name in nested concurrent maps. save turns a polyglot value
 * into a plain Java object before storing it, and saving null removes the name.
 */
package org.dordedor.blocklyMc.strings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dordedor.python.SessionContext;

/**
 * Values that scripts save and read back by name, kept per player while the server runs. Strings,
 * booleans and numbers keep their kind; other values are kept as their text.
 */
public class ScriptStorage {
	private static final Map<String, Map<String, Object>> values = new ConcurrentHashMap<>();

	private static Map<String, Object> of(SessionContext sessionContext) {
		return values.computeIfAbsent(sessionContext.getPlayer().getName().toLowerCase(), k -> new ConcurrentHashMap<>());
	}

	public static void save(SessionContext sessionContext, org.graalvm.polyglot.Value value, String name) {
		Object stored;
		if (value == null || value.isNull()) {
			// Both a Java null and a script null delete the saved value, so a later read returns
			// null.
			of(sessionContext).remove(name);
			return;
		} else if (value.isString()) {
			stored = value.asString();
		} else if (value.isBoolean()) {
			stored = value.asBoolean();
		} else if (value.isNumber() && value.fitsInLong()) {
			stored = value.asLong();
		} else if (value.isNumber()) {
			stored = value.asDouble();
		} else {
			stored = value.toString();
		}
		of(sessionContext).put(name, stored);
	}

	/**
	 * The saved value, or null.
	 */
	public static Object read(SessionContext sessionContext, String key) {
		return of(sessionContext).get(key);
	}
}
