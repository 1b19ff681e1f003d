// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Cancellable here through PlayerEvent; Bukkit's PlayerJoinEvent is not.
 */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
