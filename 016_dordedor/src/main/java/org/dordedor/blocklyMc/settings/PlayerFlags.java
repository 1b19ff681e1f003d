/*
 * Checks each ConfigKeys permission by operator status alone and lists the enabled ones.
 */
package org.dordedor.blocklyMc.settings;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Which ConfigKeys permissions a player has: operators have all of them, other players none.
 */
public class PlayerFlags {
	public static boolean isEnabled(Player player, ConfigKeys key) {
		return player.isOp();
	}

	/**
	 * The enabled permissions as shown in the player list, e.g. "[allowOPObjects,
	 * setPositionToOtherPlayers]", or "[]".
	 */
	public static String describe(Player player) {
		// Keys are collected in declaration order, and List.toString gives the bracketed,
		// comma-separated form.
		List<ConfigKeys> enabled = new ArrayList<>();
		for (ConfigKeys key : ConfigKeys.values()) {
			if (isEnabled(player, key)) {
				enabled.add(key);
			}
		}
		return enabled.toString();
	}
}
