/*
 * Strips surrounding blanks, then one trailing ".py".
 */
package org.dordedor.blocklyMc.strings;

/**
 * Turns the script name a player types into the name the script is stored under: without a ".py"
 * ending and surrounding blanks.
 */
public class ScriptNameResolver {
	private static final String EXTENSION = ".py";

	public static String resolve(String typedName) {
		// Trimming first means "house.py " gives "house"; "house.py.py" loses only its last
		// ending.
		String name = typedName.trim();
		if (name.endsWith(EXTENSION)) {
			name = name.substring(0, name.length() - EXTENSION.length());
		}
		return name;
	}
}
