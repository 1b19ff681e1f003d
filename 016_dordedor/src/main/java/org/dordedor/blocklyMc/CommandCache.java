/*
 * A plain HashMap from player name to command text, with no behaviour or locking of its own.
 */
package org.dordedor.blocklyMc;

import java.util.HashMap;

/**
 * Cache of the commands a player last ran, keyed by player name.
 */
public class CommandCache extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
