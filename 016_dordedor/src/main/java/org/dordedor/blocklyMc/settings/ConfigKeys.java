/*
 * The constant names are also the text that PlayerFlags.describe shows, so renaming one changes
 * that output.
 */
package org.dordedor.blocklyMc.settings;

/**
 * Permissions a player may have beyond building: creating operator-only objects and setting the
 * position of other players.
 */
public enum ConfigKeys {
	allowOPObjects, setPositionToOtherPlayers
}
