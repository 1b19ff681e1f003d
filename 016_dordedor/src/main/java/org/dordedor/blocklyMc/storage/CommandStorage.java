/*
 * Keeps each player's program and run log in memory under the lower-cased player name. getCommands
 * reads commands/<name>.txt when no program is in memory. The log is capped by trimming its oldest
 * characters.
 */
package org.dordedor.blocklyMc.storage;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dordedor.blocklyMc.events.FileStorage;
import org.dordedor.blocklyMc.events.FileType;

/**
 * Each player's stored program and the log of its runs, which the editor shows. A program not
 * stored since the server started is read from the player's commands file.
 */
public class CommandStorage {
	private static final String COMMANDS_DIR = "./plugins/visualmodder/data/commands";
	private static final int MAX_LOG_LENGTH = 50000;

	private static final Map<String, String> programs = new ConcurrentHashMap<>();
	private static final Map<String, StringBuilder> logs = new ConcurrentHashMap<>();

	public static void store(String playerName, String parsedCommands) {
		programs.put(playerName.toLowerCase(), parsedCommands);
	}

	public static String getCommands(String playerName) {
		String key = playerName.toLowerCase();
		String program = programs.get(key);
		if (program == null) {
			// The file's text is not put into programs, so every call before store reads the file
			// again; a missing file gives "".
			File file = FileStorage.getFile(key, COMMANDS_DIR, FileType.TXT);
			program = FileStorage.read(file);
		}
		return program;
	}

	/**
	 * Adds to the player's log; the oldest text goes once the log is longer than 50000 characters.
	 */
	public static void log(String playerName, String text) {
		StringBuilder log = logs.computeIfAbsent(playerName.toLowerCase(), k -> new StringBuilder());
		synchronized (log) {
			log.append(text);
			if (log.length() > MAX_LOG_LENGTH) {
				// Example: a log of 49990 characters plus 20 new ones is 50010 long, so the first
				// 10 are deleted, leaving 50000.
				log.delete(0, log.length() - MAX_LOG_LENGTH);
			}
		}
	}

	public static String getLog(String playerName) {
		StringBuilder log = logs.get(playerName.toLowerCase());
		if (log == null) {
			return "";
		}
		synchronized (log) {
			// Returns a snapshot taken under the lock, so callers never see a half-appended entry.
			return log.toString();
		}
	}
}
