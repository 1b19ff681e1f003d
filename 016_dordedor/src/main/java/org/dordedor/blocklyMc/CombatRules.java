/*
 * Decides whether a creature is a player's ally by checking that its custom name ends with the
 * player's tag. Each positive match is cached by entity id in a per-player set, so later checks
 * skip the name test. reset drops every cache and resetPlayer drops one player's cache.
 */
package org.dordedor.blocklyMc;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;

/**
 * Friendly mobs: a mob spawned as friendly carries its creator's tag in its custom name and is the
 * ally of that player. Allies found are remembered per player until reset.
 */
public class CombatRules {
	/**
	 * Maps a lower-cased player name to the entity ids already found to be allies; only positive
	 * results are stored.
	 */
	private static final Map<String, Set<Integer>> allies = new ConcurrentHashMap<>();

	/**
	 * The tag appended to a friendly mob's name, e.g. " [alice]".
	 */
	public static String friendlyTag(String playerName) {
		return " [" + playerName + "]";
	}

	public static boolean isAlly(Creature creature, Player player) {
		Set<Integer> known = allies.computeIfAbsent(player.getName().toLowerCase(), k -> ConcurrentHashMap.newKeySet());
		if (known.contains(creature.getEntityId())) {
			return true;
		}
		String name = creature.getCustomName();
		// The tag uses the player's name as given, so this suffix test is case-sensitive even
		// though the cache key is lower-cased.
		if (name != null && name.endsWith(friendlyTag(player.getName()))) {
			known.add(creature.getEntityId());
			return true;
		}
		return false;
	}

	public static void reset() {
		allies.clear();
	}

	public static void resetPlayer(Player player) {
		allies.remove(player.getName().toLowerCase());
	}
}
