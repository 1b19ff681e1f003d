package org.dordedor.blocklyMc;

import java.util.Hashtable;
import java.util.List;

// stores a list of script names per player
// Used for tab complete on the vm command and for the script menu
public class ScriptNameStore {
	private static Hashtable nameLists = new Hashtable();
	
	/**
	 * Keys are lowercased so lookups ignore case; the given list is kept, not copied.
	 */
	public static void storeList(String playerName, List names) {
		nameLists.put(playerName.toLowerCase(), names);
	}
	
	public static List getList(String playerName) {
		return (List) nameLists.get(playerName.toLowerCase());
	}
}
