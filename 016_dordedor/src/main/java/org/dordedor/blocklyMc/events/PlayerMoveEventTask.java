/*
 * Polls online players on a timer and fires a player's MOVED function when their block position
 * changes. EventListenerMC creates and cancels this task, and its static callFunction runs the
 * function registered in EventRegistry.
 */
package org.dordedor.blocklyMc.events;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.dordedor.blocklyMc.EventRegistry;
import org.dordedor.blocklyMc.PlayerMessenger;
import org.dordedor.python.EventType;

public class PlayerMoveEventTask extends BukkitRunnable {
    private static final Logger LOGGER = Logger.getLogger(PlayerMoveEventTask.class.getName());

    /**
     * Last position per player name that fired a MOVED call; static, so shared by every task
     * instance.
     */
    private static HashMap lastLocations = new HashMap();

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            String name = p.getName();
            String function = EventRegistry.lookup(name, EventType.MOVED);
            if (function == null) {
                continue;
            }
            Location current = p.getLocation();
            Location last = (Location) lastLocations.get(name);
            // Without a stored position the origin of the player's world is used, so the first
            // check fires unless the player stands in block 0,0,0.
            if (last == null) {
                last = new Location(p.getWorld(), 0,0,0);
            }
            // Only block coordinates are compared, so walking within one block or turning the head
            // fires nothing.
            if (last.getBlockX() == current.getBlockX() && last.getBlockY() == current.getBlockY()
                    && last.getBlockZ() == current.getBlockZ()) {
                continue;
            }
            // Only positions that fired are stored, so the next comparison is against the last
            // reported block.
            dispatchMoveEvent(p, EventType.MOVED);
            // only keep x, y and z, to allow for pitch and yaw movement
            Location stored = new Location(current.getWorld(), current.getX(), current.getY(), current.getZ(), last.getPitch(), current.getPitch());
            lastLocations.put(name, stored);
        }
    }
    
    /**
     * Calls the player's registered function with no event; the catch logs at FINE and tells the
     * player.
     */
    public void dispatchMoveEvent(Player player, EventType eventType) {
        try {
            // callFunction declares no checked exceptions; these keep the handler below compilable
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (ScriptException) null;
            }
            EventListenerMC.callFunction(null, player, eventType);
        } catch (ClassNotFoundException | ScriptException ex) {
            LOGGER.log(Level.FINE, "Player " + player.getName() + " has defined a MOVE/CHANGE_DIRECTION event without a function bound to it");           
            PlayerMessenger.send(player, "you have defined a MOVE/CHANGE_DIRECTION event without a function bound to it");
        }        
    }

}
