/*
 * Keeps the last reported locale of each player in a shared static map, keyed by the lower-cased
 * name, and turns it into counts for charts. Each count query first drops names for which
 * Bukkit.getPlayer returns null, then tallies the remaining locales, so callers only see players
 * that are found at that moment.
 */
package org.dordedor.blocklyMc.bstats;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;

public final class LanguageStats {

	/**
	 * Thread-safe map from lower-cased player name to normalized locale; a new locale for the same
	 * player replaces the old one.
	 */
	private static final Map playerLanguages = new ConcurrentHashMap();


	private LanguageStats() {}


	public static void setPlayerLanguage(String playerName, String locale) {
		if (playerName == null || locale == null) {
			return;
		}
		String normalized = normalizeLocale(locale);
		playerLanguages.put(playerName.toLowerCase(Locale.ROOT), normalized);
	}


	public static void removePlayer(String playerName) {
		if (playerName != null) {
			playerLanguages.remove(playerName.toLowerCase(Locale.ROOT));
		}
	}


	public static Map getLanguageCounts() {
		Map map = new ConcurrentHashMap();
		removeOfflinePlayers(playerLanguages);
		for (String locale : (Collection<String>)playerLanguages.values()) {
			// merge starts each locale at 1 and adds 1 for each further player, so two players on
			// "de_de" give {de_de=2}.
			map.merge(locale, 1, (BiFunction<Integer, Integer, Integer>) Integer::sum);
		}
		return map;
	}

	protected static void removeOfflinePlayers(Map playerLanguages) {
		// ConcurrentHashMap iterators allow removal during the loop, so no copy of the key set is
		// needed.
		for (String playerName : (Set<String>)playerLanguages.keySet()) {
			if (Bukkit.getPlayer(playerName) == null) {
				playerLanguages.remove(playerName);
			}
		}
	}


	public static Map getLanguageCodeCounts() {
		Map map = new EnumMap(LanguageCode.class);
		removeOfflinePlayers(playerLanguages);
		for (String locale : (Collection<String>)playerLanguages.values()) {
			map.merge(LanguageCodeMapper.fromLocale(locale), 1, (BiFunction<Integer, Integer, Integer>) Integer::sum);
		}
		return map;
	}


	/**
	 * The locale most online players use, or null when none is known.
	 */
	public static String getPlayerLanguage() {
		Map<String, Integer> counts = getLanguageCounts();
		String top = null;
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			// Strict greater-than keeps the first of equally common locales, and which one is
			// first depends on the map's iteration order.
			if (top == null || entry.getValue() > counts.get(top)) {
				top = entry.getKey();
			}
		}
		return top;
	}


	private static String normalizeLocale(String locale) {
		// For example " PT_BR" becomes "pt_br" and then "pt-br"; any other locale is only
		// lower-cased and trimmed.
		String r = locale.toLowerCase(Locale.ROOT).trim();
		if (r.equals("pt_br")) {
			return "pt-br";
		}
		if (r.equals("zh_cn")) {
			return "zh-hans";
		}
		if (r.equals("zh_tw")) {
			return "zh-hant";
		}
		return r;
	}
}
