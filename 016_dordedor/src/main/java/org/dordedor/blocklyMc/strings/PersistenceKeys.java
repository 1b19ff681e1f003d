/*
 * Names the persistent-data keys for stored actions. The entity keys are created by init, which
 * must run before SCRIPT_KEY or FUNCTION_KEY is read. The block keys join a prefix to the block's
 * coordinates and are looked up in the chunk's container.
 */
package org.dordedor.blocklyMc.strings;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.dordedor.blocklyMc.VisualModderPlugin;

/**
 * Keys of the actions stored in the world: a script to run and the player whose program holds it. An
 * entity keeps them under SCRIPT_KEY and FUNCTION_KEY; a block keeps them in its chunk under the
 * prefixes followed by blockKey.
 */
public class PersistenceKeys {
	public static final String SCRIPT_KEY_PREFIX = "script_";
	public static final String FUNCTION_KEY_PREFIX = "function_";

	/**
	 * Both keys stay null until init runs.
	 */
	public static NamespacedKey SCRIPT_KEY;
	public static NamespacedKey FUNCTION_KEY;

	public static void init(JavaPlugin plugin) {
		SCRIPT_KEY = new NamespacedKey(plugin, "script");
		FUNCTION_KEY = new NamespacedKey(plugin, "function");
	}

	/**
	 * The block's coordinates, e.g. "12_64_-3".
	 */
	public static String blockKey(Block block) {
		return block.getX() + "_" + block.getY() + "_" + block.getZ();
	}

	/**
	 * Air holds no action.
	 */
	public static boolean canHoldTags(Block block) {
		return !block.getType().isAir();
	}

	public static boolean hasBlockAction(Block block) {
		// Only the script key is checked, under script_<x>_<y>_<z>, in the block's chunk.
		NamespacedKey key = new NamespacedKey(VisualModderPlugin.getPlugin(), SCRIPT_KEY_PREFIX + blockKey(block));
		return block.getChunk().getPersistentDataContainer().has(key, PersistentDataType.STRING);
	}
}
