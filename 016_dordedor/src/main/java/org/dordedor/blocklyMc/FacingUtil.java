/*
 * Maps script directions to block faces by snapping a yaw to the nearest of four quarter-turns,
 * and maps fixed compass directions to yaws. Relative directions add a turn to the position's yaw
 * before snapping.
 */
package org.dordedor.blocklyMc;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.dordedor.python.Direction;

/**
 * Turns script directions into block faces and yaws. Yaw 0 faces south, 90 west, 180 north and 270
 * east.
 */
public class FacingUtil {

	/**
	 * Fixed directions give their own face. Relative ones turn from the position's yaw, and no
	 * direction faces back toward the builder.
	 */
	public static BlockFace toBlockFace(Location position, Direction direction) {
		// With no direction the result is the same as BACK.
		if (direction == null) {
			return faceOf(position.getYaw() + 180);
		}
		return switch (direction) {
		case UP -> BlockFace.UP;
		case DOWN -> BlockFace.DOWN;
		case NORTH -> BlockFace.NORTH;
		case SOUTH -> BlockFace.SOUTH;
		case EAST -> BlockFace.EAST;
		case WEST -> BlockFace.WEST;
		case FORWARD -> faceOf(position.getYaw());
		case BACK -> faceOf(position.getYaw() + 180);
		// Example: from yaw 0 (south), LEFT gives -90, which faceOf brings to 270 and maps to
		// EAST.
		case LEFT -> faceOf(position.getYaw() - 90);
		case RIGHT -> faceOf(position.getYaw() + 90);
		};
	}

	/**
	 * The yaw of a fixed direction; null for the others.
	 */
	public static Float toYaw(Direction direction) {
		if (direction == null) {
			return null;
		}
		return switch (direction) {
		case SOUTH -> 0f;
		case WEST -> 90f;
		case NORTH -> 180f;
		case EAST -> 270f;
		default -> null;
		};
	}

	static BlockFace faceOf(float yaw) {
		// Brings any yaw into [0, 360). Example: -90 % 360 is -90, plus 360 is 270, and 270 % 360
		// stays 270.
		float y = ((yaw % 360) + 360) % 360;
		// Each face covers 90 degrees centred on its yaw, so south spans 315 through 0 up to 45.
		if (y < 45 || y >= 315) {
			return BlockFace.SOUTH;
		} else if (y < 135) {
			return BlockFace.WEST;
		} else if (y < 225) {
			return BlockFace.NORTH;
		}
		return BlockFace.EAST;
	}
}
