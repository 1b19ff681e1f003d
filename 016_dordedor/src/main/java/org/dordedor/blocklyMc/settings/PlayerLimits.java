/*
 * An immutable holder of one level index, created only through of.
 */
package org.dordedor.blocklyMc.settings;

import org.bukkit.entity.Player;

/**
 * The level a player has for one limit: operators get the highest level, everyone else the default
 * level. getLevelIndex indexes Config's per-level arrays.
 */
public class PlayerLimits {
	/**
	 * Operators get index 2, so Config's per-level arrays need at least three entries.
	 */
	private static final int OP_LEVEL = 2;

	private final int level;

	private PlayerLimits(int level) {
		this.level = level;
	}

	public static PlayerLimits of(Player player, PlayerLimitsKeys key) {
		return new PlayerLimits(player.isOp() ? OP_LEVEL : Config.DEFAULT_LEVEL);
	}

	public int getLevelIndex() {
		return level;
	}
}
