/*
 * Normalises a program's line ends and tabs, then finds its command names by matching every line
 * that begins with a def header. A function indented inside another is not matched, because the
 * pattern requires def at the very start of a line.
 */
package org.dordedor.blocklyMc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the Python program that the editor sends. Each top-level function of the program is a
 * command the player can run with vm, e.g. "def house(size):" gives the command house.
 */
public class CommandParser {
	/**
	 * MULTILINE lets ^ match after every newline, so each line is tested on its own.
	 */
	private static final Pattern COMMAND = Pattern.compile("^def\\s+([A-Za-z_]\\w*)\\s*\\(", Pattern.MULTILINE);

	/**
	 * The program as it is stored: Unix line ends and tabs as four spaces.
	 */
	public static String parse(String programCode, String playerName) {
		return programCode.replace("\r\n", "\n").replace('\r', '\n').replace("\t", "    ");
	}

	public static List<String> listCommandNames(String parsedCommands) {
		List<String> names = new ArrayList<>();
		// A null program yields an empty list.
		Matcher matcher = COMMAND.matcher(parsedCommands == null ? "" : parsedCommands);
		while (matcher.find()) {
			names.add(matcher.group(1));
		}
		return names;
	}
}
