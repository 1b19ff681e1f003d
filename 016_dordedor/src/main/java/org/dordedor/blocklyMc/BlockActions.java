package org.dordedor.blocklyMc;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Slab;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;
import org.dordedor.blocklyMc.blockqueue.BlockQueue;
import org.dordedor.blocklyMc.events.EventListenerMC;
import org.dordedor.python.Direction;
import org.dordedor.python.LeashOwner;
import org.dordedor.python.SessionContext;
import org.json.JSONObject;

/**
 * What MClibrary does for a script. The session's next location is the builder: a position with a
 * yaw and pitch. Shapes lie in the plane of its forward and right directions, text and drawings in
 * the plane of right and up. Creations go through the player's BlockQueue.
 */
public class BlockActions {
	private static final Logger LOGGER = Logger.getLogger(BlockActions.class.getName());
	private static final int TEXT_PIXELS_PER_THICKNESS = 8;
	private static final long NANOS_PER_MILLI = 1_000_000L;

	// ---------------------------------------------------------------- block specs

	/**
	 * A spec from a script: an item name such as "b.stone" or "e.zombie", or a dict with "item" and
	 * any of friendly, direction, leash, splash, delayMin, delayMax (ms), onGround, baby, sign, talk,
	 * half, image, velocity [x, y, z], action and contents (a list of item names for a chest).
	 */
	public static BlockSpec toBlockSpec(org.graalvm.polyglot.Value value) {
		if (value == null || value.isNull()) {
			return null;
		}
		if (value.isString()) {
			return BlockSpec.parse(false, value.asString(), null, null, null, 0, 0, false, false, null, null, null, null,
					null, null);
		}
		Map<?, ?> map = value.as(Map.class);
		Object velocity = map.get("velocity");
		Vector vector = null;
		if (velocity instanceof List<?> v) {
			vector = new Vector(number(v.get(0)), number(v.get(1)), number(v.get(2)));
		}
		BlockSpec spec = BlockSpec.parse(flag(map.get("friendly")), (String) map.get("item"),
				map.get("direction") == null ? null : Direction.valueOf(upper(map.get("direction"))),
				map.get("leash") == null ? null : LeashOwner.valueOf(upper(map.get("leash"))), (String) map.get("splash"),
				(long) (number(map.get("delayMin")) * NANOS_PER_MILLI), (long) (number(map.get("delayMax")) * NANOS_PER_MILLI),
				flag(map.get("onGround")), flag(map.get("baby")), (String) map.get("sign"), (String) map.get("talk"),
				map.get("half") == null ? null : Slab.Type.valueOf(upper(map.get("half"))), (String) map.get("image"), vector,
				(String) map.get("action"));
		if (map.get("contents") instanceof List<?> contents) {
			BlockSpec[] inside = new BlockSpec[contents.size()];
			for (int i = 0; i < inside.length; i++) {
				inside[i] = BlockSpec.parse(false, (String) contents.get(i), null, null, null, 0, 0, false, false, null,
						null, null, null, null, null);
			}
			spec.setChestContents(inside);
		}
		return spec;
	}

	private static boolean flag(Object value) {
		return Boolean.TRUE.equals(value);
	}

	private static double number(Object value) {
		return value instanceof Number n ? n.doubleValue() : 0;
	}

	private static String upper(Object value) {
		return value.toString().toUpperCase();
	}

	// ---------------------------------------------------------------- moving the builder

	private static Vector forward(Location l) {
		return l.getDirection();
	}

	private static Vector right(Location l) {
		double yaw = Math.toRadians(l.getYaw());
		return new Vector(-Math.cos(yaw), 0, -Math.sin(yaw));
	}

	private static Vector up(Location l) {
		Vector f = forward(l);
		Vector r = right(l);
		return new Vector(r.getY() * f.getZ() - r.getZ() * f.getY(), r.getZ() * f.getX() - r.getX() * f.getZ(),
				r.getX() * f.getY() - r.getY() * f.getX());
	}

	/**
	 * base + forward * f + right * r + up * u
	 */
	private static Location at(Location base, double f, double r, double u) {
		Vector fw = forward(base);
		Vector rt = right(base);
		Vector upv = up(base);
		return base.clone().add(fw.getX() * f + rt.getX() * r + upv.getX() * u, fw.getY() * f + rt.getY() * r + upv.getY() * u,
				fw.getZ() * f + rt.getZ() * r + upv.getZ() * u);
	}

	private static Location step(Location l, double steps, Direction direction) {
		return switch (direction) {
		case FORWARD -> at(l, steps, 0, 0);
		case BACK -> at(l, -steps, 0, 0);
		case RIGHT -> at(l, 0, steps, 0);
		case LEFT -> at(l, 0, -steps, 0);
		case UP -> l.clone().add(0, steps, 0);
		case DOWN -> l.clone().add(0, -steps, 0);
		case NORTH -> l.clone().add(0, 0, -steps);
		case SOUTH -> l.clone().add(0, 0, steps);
		case EAST -> l.clone().add(steps, 0, 0);
		case WEST -> l.clone().add(-steps, 0, 0);
		};
	}

	private static Location moved(SessionContext sessionContext, Location to) {
		sessionContext.setNextLocation(to);
		return to.clone();
	}

	public static Location moveTo(double steps, String direction, SessionContext sessionContext) {
		return moved(sessionContext, step(sessionContext.getNextLocation(), steps, Direction.valueOf(direction.toUpperCase())));
	}

	/**
	 * Moves by the offsets along the world's axes (null counts as 0), then faces the direction if one
	 * is given.
	 */
	public static Location moveTo(String direction, Double xOffset, Double yOffset, Double zOffset,
			SessionContext sessionContext) {
		Location to = sessionContext.getNextLocation().clone().add(xOffset == null ? 0 : xOffset,
				yOffset == null ? 0 : yOffset, zOffset == null ? 0 : zOffset);
		moved(sessionContext, to);
		return direction == null || direction.isEmpty() ? to.clone() : setDirection(direction, sessionContext);
	}

	public static Location moveTo(SessionContext sessionContext, String direction) {
		return moveTo(1, direction, sessionContext);
	}

	public static Location changeDirection(float degrees, SessionContext sessionContext) {
		Location l = sessionContext.getNextLocation().clone();
		l.setYaw(l.getYaw() + degrees);
		return moved(sessionContext, l);
	}

	/**
	 * Fixed directions set the yaw; relative ones turn from it; UP and DOWN set the pitch.
	 */
	public static Location setDirection(String dir, SessionContext sessionContext) {
		Location l = sessionContext.getNextLocation().clone();
		Direction direction = Direction.valueOf(dir.toUpperCase());
		Float yaw = FacingUtil.toYaw(direction);
		switch (direction) {
		case BACK -> l.setYaw(l.getYaw() + 180);
		case LEFT -> l.setYaw(l.getYaw() - 90);
		case RIGHT -> l.setYaw(l.getYaw() + 90);
		case UP -> l.setPitch(-90);
		case DOWN -> l.setPitch(90);
		default -> {
			if (yaw != null) {
				l.setYaw(yaw);
			}
		}
		}
		return moved(sessionContext, l);
	}

	public static Location setInclination(float degrees, SessionContext sessionContext) {
		Location l = sessionContext.getNextLocation().clone();
		l.setPitch(Math.max(-90, Math.min(90, degrees)));
		return moved(sessionContext, l);
	}

	public static Location changeInclination(float degrees, SessionContext sessionContext) {
		return setInclination(sessionContext.getNextLocation().getPitch() + degrees, sessionContext);
	}

	public static void markPosition(SessionContext sessionContext) {
		sessionContext.setMarkLocation(sessionContext.getNextLocation().clone());
	}

	// ---------------------------------------------------------------- creating

	/**
	 * Queues the creation of the spec at the location.
	 */
	private static void create(SessionContext sessionContext, BlockSpec spec, Location where) {
		Player player = sessionContext.getPlayer();
		Location location = where.clone();
		if (spec == null || spec.isEmptyPlaceholder()) {
			return;
		}
		BlockQueue.add(player, spec.getCreationDelay(), () -> {
			if (spec.isMaterial()) {
				BlockCreator.placeBlock(spec, location, player);
			} else if (spec.isEntity()) {
				BlockCreator.spawnEntity(spec, location, player);
			} else if (spec.isParticle()) {
				location.getWorld().spawnParticle(spec.getParticle(), location, 10);
			}
		});
	}

	public static void createBlock(SessionContext sessionContext, BlockSpec blockDesc) {
		create(sessionContext, blockDesc, sessionContext.getNextLocation());
	}

	/**
	 * numBlocks blocks forward from the builder, which then stands after the last one.
	 */
	public static void createLine(long numBlocks, SessionContext sessionContext, BlockSpec blockDesc) {
		Location start = sessionContext.getNextLocation();
		for (long i = 0; i < numBlocks; i++) {
			create(sessionContext, blockDesc, at(start, i, 0, 0));
		}
		moved(sessionContext, at(start, numBlocks, 0, 0));
	}

	/**
	 * width forward and height to the right (height null: a square); the border only unless filled.
	 */
	public static void createRectangle(Double width, Double height, boolean fillHollow, SessionContext sessionContext,
			BlockSpec blockDesc) {
		int w = (int) Math.round(width);
		int h = (int) Math.round(height == null ? width : height);
		Location start = sessionContext.getNextLocation();
		for (int a = 0; a < w; a++) {
			for (int b = 0; b < h; b++) {
				if (fillHollow || a == 0 || b == 0 || a == w - 1 || b == h - 1) {
					create(sessionContext, blockDesc, at(start, a, b, 0));
				}
			}
		}
	}

	/**
	 * A polygon of the given vertices around the builder: radius forward, second radius to the
	 * right (null: the same), drawn over the given degrees (360 or more: closed).
	 */
	public static void createPolygon(int sides, Double radius, Double secondRadius, int degrees, boolean fillHollow,
			SessionContext sessionContext, BlockSpec blockDesc) {
		double a = radius;
		double b = secondRadius == null ? radius : secondRadius;
		int sweep = degrees <= 0 || degrees >= 360 ? 360 : degrees;
		List<double[]> points = new ArrayList<>();
		for (int k = 0; k <= sides; k++) {
			double angle = Math.toRadians(sweep * (double) k / sides);
			points.add(new double[] { a * Math.cos(angle), b * Math.sin(angle) });
		}
		outline(sessionContext, blockDesc, points, fillHollow && sweep == 360);
	}

	public static void createStar(int numPoints, double outerRadius, double innerRadius, boolean fillHollow,
			SessionContext sessionContext, BlockSpec blockDesc) {
		List<double[]> points = new ArrayList<>();
		for (int k = 0; k <= 2 * numPoints; k++) {
			double angle = Math.PI * k / numPoints;
			double r = k % 2 == 0 ? outerRadius : innerRadius;
			points.add(new double[] { r * Math.cos(angle), r * Math.sin(angle) });
		}
		outline(sessionContext, blockDesc, points, fillHollow);
	}

	/**
	 * Joins the points (forward, right) with lines and, when filled, fills the inside row by row.
	 */
	private static void outline(SessionContext sessionContext, BlockSpec blockDesc, List<double[]> points, boolean fill) {
		Location start = sessionContext.getNextLocation();
		java.util.Set<String> done = new java.util.HashSet<>();
		for (int i = 0; i + 1 < points.size(); i++) {
			double[] p = points.get(i);
			double[] q = points.get(i + 1);
			int n = (int) Math.ceil(Math.max(Math.abs(q[0] - p[0]), Math.abs(q[1] - p[1]))) + 1;
			for (int s = 0; s <= n; s++) {
				long f = Math.round(p[0] + (q[0] - p[0]) * s / n);
				long r = Math.round(p[1] + (q[1] - p[1]) * s / n);
				if (done.add(f + "," + r)) {
					create(sessionContext, blockDesc, at(start, f, r, 0));
				}
			}
		}
		if (fill) {
			long minF = Long.MAX_VALUE, maxF = Long.MIN_VALUE;
			for (double[] p : points) {
				minF = Math.min(minF, Math.round(p[0]));
				maxF = Math.max(maxF, Math.round(p[0]));
			}
			for (long f = minF; f <= maxF; f++) {
				List<Double> cross = new ArrayList<>();
				for (int i = 0; i + 1 < points.size(); i++) {
					double[] p = points.get(i);
					double[] q = points.get(i + 1);
					if ((p[0] <= f) != (q[0] <= f)) {
						cross.add(p[1] + (q[1] - p[1]) * (f - p[0]) / (q[0] - p[0]));
					}
				}
				cross.sort(null);
				for (int c = 0; c + 1 < cross.size(); c += 2) {
					for (long r = (long) Math.ceil(cross.get(c)); r <= (long) Math.floor(cross.get(c + 1)); r++) {
						if (done.add(f + "," + r)) {
							create(sessionContext, blockDesc, at(start, f, r, 0));
						}
					}
				}
			}
		}
	}

	/**
	 * A straight line from the marked position to the builder.
	 */
	public static void connectPositions(SessionContext sessionContext, BlockSpec blockDesc) {
		Location from = sessionContext.getMarkLocation();
		Location to = sessionContext.getNextLocation();
		if (from == null) {
			return;
		}
		double dx = to.getX() - from.getX(), dy = to.getY() - from.getY(), dz = to.getZ() - from.getZ();
		int n = (int) Math.ceil(Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))));
		for (int s = 0; s <= n; s++) {
			double t = n == 0 ? 0 : (double) s / n;
			create(sessionContext, blockDesc, from.clone().add(dx * t, dy * t, dz * t));
		}
	}

	/**
	 * The text in letters of thickness * 8 blocks, to the right and up from the builder; with depth
	 * two blocks deep. Returns the place after the text.
	 */
	public static Location createText(String text, int thickness, boolean depth, SessionContext sessionContext,
			BlockSpec blockDesc) {
		Font font = new Font(Font.MONOSPACED, Font.BOLD, TEXT_PIXELS_PER_THICKNESS * Math.max(1, thickness));
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = probe.createGraphics();
		int width = Math.max(1, g.getFontMetrics(font).stringWidth(text));
		int height = g.getFontMetrics(font).getHeight();
		int ascent = g.getFontMetrics(font).getAscent();
		g.dispose();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
		g = image.createGraphics();
		g.setFont(font);
		g.drawString(text, 0, ascent);
		g.dispose();
		Location start = sessionContext.getNextLocation();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if ((image.getRGB(x, y) & 0xffffff) != 0) {
					create(sessionContext, blockDesc, at(start, 0, x, height - 1 - y));
					if (depth) {
						create(sessionContext, blockDesc, at(start, 1, x, height - 1 - y));
					}
				}
			}
		}
		return at(start, 0, width + 1, 0);
	}

	/**
	 * Each row of draw is a line of the drawing, top first; each character picks blocks[digit] (0-9,
	 * then a-z), anything else leaves the place empty. Every character covers scale x scale blocks.
	 */
	public static void createDrawing(String[] draw, org.graalvm.polyglot.Value[] blocks, int scale, String drawingName,
			SessionContext sessionContext) {
		BlockSpec[] specs = new BlockSpec[blocks.length];
		for (int i = 0; i < blocks.length; i++) {
			specs[i] = toBlockSpec(blocks[i]);
		}
		int size = Math.max(1, scale);
		Location start = sessionContext.getNextLocation();
		for (int row = 0; row < draw.length; row++) {
			for (int col = 0; col < draw[row].length(); col++) {
				int index = Character.digit(draw[row].charAt(col), 36);
				if (index < 0 || index >= specs.length) {
					continue;
				}
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						create(sessionContext, specs[index], at(start, 0, col * size + i, (draw.length - 1 - row) * size + j));
					}
				}
			}
		}
		LOGGER.fine("drawing " + drawingName + " queued");
	}

	/**
	 * A chest at the builder: the spec itself when it is a chest, else a chest holding the spec's item.
	 */
	public static void createChest(SessionContext sessionContext, BlockSpec blockDesc) {
		BlockSpec chest = blockDesc;
		if (blockDesc.getMaterial() != Material.CHEST) {
			chest = BlockSpec.parse(false, "b.chest", blockDesc.getDirection(), null, null, 0, 0, false, false, null, null,
					null, null, null, null);
			chest.setChestContents(new BlockSpec[] { blockDesc });
		}
		create(sessionContext, chest, sessionContext.getNextLocation());
	}

	/**
	 * One item of the spec's material with the display name itemDesc. With a splash function its item
	 * name is "vm" plus that function: thrown as a splash potion, it runs the script itemDesc of that
	 * player's program.
	 */
	public static void giveToPlayer(String itemDesc, SessionContext sessionContext, BlockSpec blockDesc) {
		Player player = sessionContext.getPlayer();
		ItemStack item = new ItemStack(blockDesc.getMaterial());
		ItemMeta meta = item.getItemMeta();
		if (itemDesc != null && !itemDesc.isEmpty()) {
			meta.setDisplayName(itemDesc);
		}
		if (blockDesc.hasSplashFunction()) {
			meta.setItemName("vm" + blockDesc.getSplashFunction());
		}
		item.setItemMeta(meta);
		player.getInventory().addItem(item);
		UndoHistory.recordItem(player.getName(), item);
	}

	// ---------------------------------------------------------------- questions

	private static Material materialOf(BlockSpec spec) {
		return spec == null ? null : spec.getMaterial();
	}

	public static boolean isCurrentBlock(SessionContext sessionContext, BlockSpec blockDesc) {
		return sessionContext.getNextLocation().getBlock().getType() == materialOf(blockDesc);
	}

	public static boolean isPlayerStandingOn(SessionContext sessionContext, BlockSpec blockDesc) {
		Location feet = sessionContext.getPlayer().getLocation();
		return feet.add(0, -1, 0).getBlock().getType() == materialOf(blockDesc);
	}

	public static boolean isPlayerHolding(SessionContext sessionContext, BlockSpec blockDesc) {
		ItemStack held = sessionContext.getPlayer().getInventory().getItemInMainHand();
		return held != null && held.getType() == materialOf(blockDesc);
	}

	public static boolean hasPlayerItem(SessionContext sessionContext, BlockSpec blockDesc) {
		return materialOf(blockDesc) != null && sessionContext.getPlayer().getInventory().contains(materialOf(blockDesc));
	}

	/**
	 * Whether the event that started the run is the player clicking that block or that entity.
	 */
	public static boolean isPlayerInteractingWith(SessionContext sessionContext, BlockSpec blockDesc) {
		if (blockDesc == null) {
			return false;
		}
		if (sessionContext.getLastEvent() instanceof PlayerInteractEvent click) {
			return click.getClickedBlock() != null && click.getClickedBlock().getType() == blockDesc.getMaterial();
		}
		if (sessionContext.getLastEvent() instanceof PlayerInteractEntityEvent click) {
			return click.getRightClicked().getType() == blockDesc.getEntityType();
		}
		return false;
	}

	public static boolean isPlayerFlying(SessionContext sessionContext) {
		return sessionContext.getPlayer().isFlying();
	}

	public static String getPlayerName(SessionContext sessionContext) {
		return sessionContext.getPlayer().getName();
	}

	public static long getTimeOfDay(SessionContext sessionContext) {
		return sessionContext.getPlayer().getWorld().getTime();
	}

	public static void printTitle(SessionContext sessionContext, String title, String subTitle) {
		sessionContext.getPlayer().sendTitle(title, subTitle, 10, 70, 20);
	}

	// ---------------------------------------------------------------- events and functions

	/**
	 * Binds the player's function callback to the event name (an Event constant).
	 */
	public static void onEvent(String eventName, String callback, SessionContext sessionContext) {
		EventListenerMC.addEvent(sessionContext.getPlayer().getName(), eventName, callback);
	}

	public static void clearEvents(SessionContext sessionContext) {
		EventListenerMC.cancelAllEvents(sessionContext.getPlayer());
	}

	/**
	 * Runs the command funcName of the player fileName's program, from the builder's place, with
	 * param as its argument.
	 */
	public static void callFunction(String fileName, String funcName, Object param, SessionContext sessionContext) {
		String argument = param == null ? "" : param instanceof String s ? JSONObject.quote(s) : param.toString();
		VmCommandExecutor.runPython(funcName, fileName, sessionContext.getPlayer(), sessionContext.getNextLocation(),
				argument, sessionContext.getLastEvent(), false, null);
	}

	/**
	 * Places what the player has queued now.
	 */
	public static void waitForBlockCreation(Player player) {
		BlockQueue.flush(player);
	}
}
