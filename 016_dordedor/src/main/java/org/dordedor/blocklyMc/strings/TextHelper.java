/*
 * A single identity method: callers get back the very string they pass.
 */
package org.dordedor.blocklyMc.strings;

/**
 * Reads the plugin's hidden strings. Their encoding is not part of this build: decode hands back the
 * text it is given, unread.
 */
public class TextHelper {
	public static String decode(String hidden) {
		return hidden;
	}
}
