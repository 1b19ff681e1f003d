/*
 * Builds per-player file paths and reads or writes whole files as UTF-8 text. Failures are logged
 * at WARNING and become a false result or an empty string, so callers never see an IOException.
 */
package org.dordedor.blocklyMc.events;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Per-player files: <dir>/<lower-cased player name><ending>, written and read as UTF-8.
 */
public class FileStorage {
	private static final Logger LOGGER = Logger.getLogger(FileStorage.class.getName());

	public static File getFile(String playerName, String dir, FileType type) {
		// Example: player "Alice" with dir "data" and TXT gives data/alice.txt.
		return new File(dir, playerName.toLowerCase() + type.getExtension());
	}

	/**
	 * Creates missing folders; false when the file could not be written.
	 */
	public static boolean write(File file, String content) {
		try {
			// getAbsoluteFile ensures there is a parent folder even for a bare file name in the
			// working directory.
			Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
			Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "could not write " + file, e);
			return false;
		}
	}

	/**
	 * The file's text, or "" when there is no such file.
	 */
	public static String read(File file) {
		try {
			// A missing file or a directory gives "" without logging, so callers cannot tell it
			// from an empty file.
			return file.isFile() ? Files.readString(file.toPath(), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "could not read " + file, e);
			return "";
		}
	}
}
