/*
 * Each constant carries the ending that FileStorage appends to a lower-cased player name to form a
 * file name.
 */
package org.dordedor.blocklyMc.events;

/**
 * Kinds of files the plugin stores per player, with their file endings.
 */
public enum FileType {
	TXT(".txt"), XML(".xml");

	private final String extension;

	FileType(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}
}
