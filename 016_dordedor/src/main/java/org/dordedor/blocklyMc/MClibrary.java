package org.dordedor.blocklyMc;

import java.util.logging.Logger;

import org.dordedor.blocklyMc.strings.ScriptStorage;
import org.dordedor.python.SessionContext;

/**
 * Facade that scripts call. Every method hands over the session context kept here, so scripts
 * never pass it themselves. Methods that take a block spec convert the polyglot Value with
 * BlockActions.toBlockSpec before delegating.
 */
public class MClibrary {

	/**
	 * Passed in the startingAngle slot of createPolygon, so ellipses and circles are drawn over
	 * the whole 360 degrees.
	 */
	private static final int FULL_CIRCLE = 360;

	// A circle is just a polygon with a lot of vertices
	private static final int MAKE_INTO_CIRCLE = 100;

	private static final Logger LOGGER = Logger.getLogger(MClibrary.class.getName());

	/**
	 * Set once by the constructor and shared by every call this script makes.
	 */
	private SessionContext sessionContext;

	public MClibrary(SessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void logLine(int lineNum) {
		sessionContext.logLine(lineNum);
	}

	public void logLineText(String text) {
		sessionContext.logLineText(text);
	}

	/**
	 * Moves the player to a new position relative to it's current position
	 * 
	 * @param steps
	 * @param direction
	 */
	public org.bukkit.Location moveTo(double steps, String direction) {
		return BlockActions.moveTo(steps, direction, sessionContext);
	}

	/**
	 * Moves the player to a new position relative to it's current position, using
	 * the given x, y and z offsets.
	 * 
	 * @param direction
	 * @param xOffset
	 * @param yOffset
	 * @param zOffset
	 * @return The resulting location
	 */
	public org.bukkit.Location moveTo(String direction, Double xOffset, Double yOffset, Double zOffset) {
		return BlockActions.moveTo(direction, xOffset, yOffset, zOffset, sessionContext);
	}

	/**
	 * Moves the player to a new position relative to it's current position.
	 * 
	 * @param direction
	 * @return The resulting location
	 */
	public org.bukkit.Location moveTo(String direction) {
		return BlockActions.moveTo(sessionContext, direction);
	}

	/**
	 * Changes the direction of the player (yaw) by degrees
	 * 
	 * @param degrees
	 */
	public org.bukkit.Location changeDirection(float degrees) {
		return BlockActions.changeDirection(degrees, sessionContext);
	}

	/**
	 * Sets the direction of the player
	 * 
	 * @param dir
	 */
	public org.bukkit.Location setDirection(String dir) {
		return BlockActions.setDirection(dir, sessionContext);
	}

	/**
	 * Sets the inclination of the player (pitch)
	 * 
	 * @param degrees
	 */
	public org.bukkit.Location setInclination(float degrees) {
		return BlockActions.setInclination(degrees, sessionContext);
	}

	/**
	 * Changes the inclination of the player (pitch) by degrees
	 * 
	 * @param degrees
	 */
	public org.bukkit.Location changeInclination(float degrees) {
		return BlockActions.changeInclination(degrees, sessionContext);
	}

	/**
	 * Create a block at a specific place
	 * 
	 * @param blockSpec
	 */
	public void createBlock(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createBlock(sessionContext, blockDesc);
	}

	/**
	 * Create a square at a specific place
	 * 
	 * @param side
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createSquare(Double side, boolean fillHollow, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		// A square is a rectangle with a null height, so createRectangle must cope with the height
		// being absent.
		BlockActions.createRectangle(side, null, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param width
	 * @param height
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createRectangle(Double width, Double height, boolean fillHollow, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createRectangle(width, height, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param sides
	 * @param side
	 * @param rot
	 * @param startingAngle
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createPolygon(int sides, Double side, Double rot, int startingAngle, boolean fillHollow,
			org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createPolygon(sides, side, rot, startingAngle, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param radius
	 * @param angle
	 * @param direction
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createArc(Double radius, Double angle, int direction, boolean fillHollow,
			org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		// Reuses createPolygon's parameters by position, not by meaning. Radius goes where the
		// side length goes, angle where rot goes, and direction where startingAngle goes, with
		// MAKE_INTO_CIRCLE vertices.
		BlockActions.createPolygon(MAKE_INTO_CIRCLE, radius, angle, direction, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param a
	 * @param b
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createEllipse(Double a, Double b, boolean fillHollow, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		// a takes the side slot and b the rot slot, with FULL_CIRCLE as the starting angle.
		BlockActions.createPolygon(MAKE_INTO_CIRCLE, a, b, FULL_CIRCLE, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param a
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createCircle(Double a, boolean fillHollow, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		// Same call as createEllipse, but with null in place of the second axis.
		BlockActions.createPolygon(MAKE_INTO_CIRCLE, a, null, FULL_CIRCLE, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * 
	 * @param numPoints
	 * @param outerRadius
	 * @param innerRadius
	 * @param fillHollow
	 * @param blockSpec
	 */
	public void createStar(int numPoints, double outerRadius, double innerRadius, boolean fillHollow,
			org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createStar(numPoints, outerRadius, innerRadius, fillHollow, sessionContext, blockDesc);
	}

	/**
	 * Create a line of blocks
	 * 
	 * @param numBlocks
	 * @param blockSpec
	 */
	public void createLine(long numBlocks, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createLine(numBlocks, sessionContext, blockDesc);
	}

	/**
	 * Connect two positions with a line
	 */
	public void connectPositions(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.connectPositions(sessionContext, blockDesc);
	}

	/**
	 * Mark a position
	 */
	public void markPosition() {
		BlockActions.markPosition(sessionContext);
	}

	/**
	 * 
	 * @param text
	 * @param thickness
	 * @param depth
	 * @param blockSpec
	 * @return Location
	 */
	public org.bukkit.Location createText(String text, int thickness, boolean depth, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.createText(text, thickness, depth, sessionContext, blockDesc);
	}

	/**
	 * Creates a drawing
	 * 
	 * @param draw
	 * @param blocks
	 * @param scale
	 * @param drawingName
	 */
	public void createDrawing(String[] draw, org.graalvm.polyglot.Value[] blocks, int scale, String drawingName) {
		// Unlike the other builders, the raw Value array is passed through unconverted.
		BlockActions.createDrawing(draw, blocks, scale, drawingName, sessionContext);
	}

	/**
	 * Creates a chest
	 * 
	 * @param blockSpec
	 */
	public void createChest(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.createChest(sessionContext, blockDesc);
	}

	/**
	 * Adds the item specified by itemDesc to the player's Inventory
	 * 
	 * @param itemDesc
	 * @param blockSpec
	 */
	public void giveToPlayer(String itemDesc, org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		BlockActions.giveToPlayer(itemDesc, sessionContext, blockDesc);
	}

	/**
	 * Check if the current block is the same as the block specified by blockSpec
	 * 
	 * @param blockSpec
	 * @return boolean
	 */
	public boolean isCurrentBlock(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.isCurrentBlock(sessionContext, blockDesc);
	}

	/**
	 * Check if a player is standing on a given material
	 * 
	 * @param blockSpec
	 * @return boolean
	 */
	public boolean isPlayerStandingOn(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.isPlayerStandingOn(sessionContext, blockDesc);
	}

	/**
	 * Check if a player is holding a given material in his hands
	 * 
	 * @param blockSpec
	 * @return boolean
	 */
	public boolean isPlayerHolding(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.isPlayerHolding(sessionContext, blockDesc);
	}

	/**
	 * Check if the player has the desired item
	 * 
	 * @param blockSpec
	 * @return whether the player has the desired item
	 */
	public boolean hasPlayerItem(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.hasPlayerItem(sessionContext, blockDesc);
	}

	/**
	 * Check if a player is interacting with a given block
	 * 
	 * @param blockSpec
	 * @return boolean
	 */
	public boolean isPlayerInteractingWith(org.graalvm.polyglot.Value blockSpec) {
		var blockDesc = BlockActions.toBlockSpec(blockSpec);
		return BlockActions.isPlayerInteractingWith(sessionContext, blockDesc);
	}

	/**
	 * Check if the player is flying
	 * 
	 * @return whether the player is flying
	 */
	public boolean isPlayerFlying() {
		return BlockActions.isPlayerFlying(sessionContext);
	}

	/**
	 * used to listen to a Minecraft event
	 * 
	 * @param eventName
	 * @param callback
	 */
	public void onEvent(String eventName, String callback) {
		// The callback is passed by name as a string, not as a function value.
		BlockActions.onEvent(eventName, callback, sessionContext);
	}

	/**
	 * clears events in the current thread
	 */
	public void clearEvents() {
		BlockActions.clearEvents(sessionContext);
	}

	/**
	 * 
	 * @param fileName
	 * @param funcName
	 * @param param
	 */
	public void callFunction(String fileName, String funcName, Object param) {
		BlockActions.callFunction(fileName, funcName, param, sessionContext);
	}

	/**
	 * Wait for a block creation event
	 */
	public void waitForBlockCreation() {
		// Only the player is passed here, not the whole session context.
		BlockActions.waitForBlockCreation(sessionContext.getPlayer());
	}

	/**
	 * Get the name of the player
	 * 
	 * @return the player name
	 */
	public String getPlayerName() {
		return BlockActions.getPlayerName(sessionContext);
	}

	/**
	 * Get the time of day
	 * 
	 * @return the time of day
	 */
	public long getTimeOfDay() {
		return BlockActions.getTimeOfDay(sessionContext);
	}

	/**
	 * Sends a title to the player
	 * 
	 * @param title
	 * @param subTitle
	 */
	public void printTitle(String title, String subTitle) {
		BlockActions.printTitle(sessionContext, title, subTitle);
	}

	/**
	 * Teleport the player
	 * 
	 * @param offsetX
	 * @param offsetZ
	 */
	public void teleportPlayer(Integer offsetX, Integer offsetZ) {
		// Goes straight to PlayerTeleporter rather than BlockActions. The boxed offsets may arrive
		// as null from a script.
		PlayerTeleporter.teleport(sessionContext.getPlayer(), offsetX, offsetZ);
	}

	/**
	 * Save a Python value to some persistence storage
	 * 
	 * @param value
	 * @param name
	 */
	public void save(org.graalvm.polyglot.Value value, String name) {
		// Storage is scoped through the session context, so the name is not global across
		// sessions.
		ScriptStorage.save(sessionContext, value, name);
	}

	/**
	 * Reads a value stored under the given key
	 * 
	 * @param key
	 * @return the stored value
	 */
	public Object read(String key) {
		// Reads from the same session-scoped storage that save writes to.
		return ScriptStorage.read(sessionContext, key);
	}

}
