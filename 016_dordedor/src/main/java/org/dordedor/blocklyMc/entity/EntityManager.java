package org.dordedor.blocklyMc.entity;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.dordedor.blocklyMc.VisualModderPlugin;

/**
 * Item frames that show an image: the frame is hidden, holds a map named after the image and keeps
 * the image's address. Such frames cannot be turned or emptied, and a broken one drops nothing.
 */
public class EntityManager {
	private static final String IMAGE_KEY = "image";

	private static NamespacedKey imageKey() {
		return new NamespacedKey(VisualModderPlugin.getPlugin(), IMAGE_KEY);
	}

	public static void showImage(ItemFrame itemFrame, World world, String imageUrl) {
		itemFrame.getPersistentDataContainer().set(imageKey(), PersistentDataType.STRING, imageUrl);
		ItemStack map = new ItemStack(Material.FILLED_MAP);
		ItemMeta meta = map.getItemMeta();
		meta.setDisplayName(imageUrl);
		map.setItemMeta(meta);
		itemFrame.setItem(map);
	}

	/**
	 * True for a frame showing an image, whose interaction is then cancelled; a broken one is emptied
	 * first.
	 */
	public static boolean handleItemFrame(Entity entity, boolean broken) {
		if (!(entity instanceof ItemFrame frame)
				|| frame.getPersistentDataContainer().get(imageKey(), PersistentDataType.STRING) == null) {
			return false;
		}
		if (broken) {
			frame.setItem(null);
		}
		return true;
	}

	/**
	 * Shows the images of the world's image frames again, e.g. after a restart.
	 */
	public static void handleWorld(World world) {
		for (Entity entity : world.getEntities()) {
			if (entity instanceof ItemFrame frame) {
				String imageUrl = frame.getPersistentDataContainer().get(imageKey(), PersistentDataType.STRING);
				if (imageUrl != null && frame.getItem().getType() == Material.AIR) {
					frame.setVisible(false);
					showImage(frame, world, imageUrl);
				}
			}
		}
	}
}
