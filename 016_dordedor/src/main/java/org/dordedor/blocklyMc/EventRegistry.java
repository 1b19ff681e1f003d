/*
 * Keeps, per lower-cased player name, an EnumMap from event type to the name of the function bound
 * to it. register creates a player's map on first use, while unregister and lookup never create
 * one. The inner EnumMap is not thread-safe, so every read and write holds that map's lock.
 */
package org.dordedor.blocklyMc;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dordedor.python.EventType;

/**
 * The function each player has bound to each event type, by lower-cased player name.
 */
public class EventRegistry {
	private static final Map<String, Map<EventType, String>> functions = new ConcurrentHashMap<>();

	public static void register(String playerName, EventType eventType, String functionName) {
		// computeIfAbsent is atomic on the ConcurrentHashMap, so two concurrent registers for the
		// same player share one inner map.
		Map<EventType, String> bound = functions.computeIfAbsent(playerName.toLowerCase(), k -> new EnumMap<>(EventType.class));
		synchronized (bound) {
			bound.put(eventType, functionName);
		}
	}

	public static void unregister(String playerName, EventType eventType) {
		Map<EventType, String> bound = functions.get(playerName.toLowerCase());
		if (bound != null) {
			synchronized (bound) {
				bound.remove(eventType);
			}
		}
	}

	/**
	 * The bound function, or null.
	 */
	public static String lookup(String playerName, EventType eventType) {
		Map<EventType, String> bound = functions.get(playerName.toLowerCase());
		if (bound == null) {
			return null;
		}
		synchronized (bound) {
			return bound.get(eventType);
		}
	}

	/**
	 * Normalises the name of the player whose program a run uses: trimmed and lower-cased, as the
	 * programs are stored; null or blank stays null.
	 */
	public static String preprocess(String playerName) {
		if (playerName == null || playerName.isBlank()) {
			return null;
		}
		// Example: "  Alice " gives "alice".
		return playerName.trim().toLowerCase();
	}
}
