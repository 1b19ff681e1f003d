/*
 * Chooses the kind of move by argument count: one argument is a player name, two are integer x and
 * z offsets, and any other count returns false with no message. The other failures tell the sender
 * why and also return false. The height is never changed by an offset move.
 */
package org.dordedor.blocklyMc;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Moves players: vmtp <x offset> <z offset> moves the sender by whole blocks, vmtp <player> takes the
 * sender to that player.
 */
public class PlayerTeleporter {

	public static boolean teleport(CommandSender sender, String[] args) {
		Player player = PlayerMessenger.asPlayer(sender);
		if (player == null) {
			PlayerMessenger.sendMessage(sender, "You must be a player to run this command");
			return false;
		}
		if (args.length == 1) {
			Player target = Bukkit.getPlayer(args[0]);
			if (target == null) {
				PlayerMessenger.sendMessage(sender, args[0] + " is not online");
				return false;
			}
			player.teleport(target.getLocation());
			return true;
		}
		if (args.length == 2) {
			try {
				// Integer.valueOf throws NumberFormatException for input such as "2.5" or "abc",
				// which becomes a message and a false result.
				teleport(player, Integer.valueOf(args[0]), Integer.valueOf(args[1]));
				return true;
			} catch (NumberFormatException e) {
				PlayerMessenger.sendMessage(sender, "the offsets must be whole numbers");
			}
		}
		return false;
	}

	/**
	 * A null offset counts as 0.
	 */
	public static void teleport(Player player, Integer offsetX, Integer offsetZ) {
		// Example: offsets 3 and -2 from (10, 64, 10) give (13, 64, 8).
		Location target = player.getLocation().add(offsetX == null ? 0 : offsetX, 0, offsetZ == null ? 0 : offsetZ);
		player.teleport(target);
	}
}
