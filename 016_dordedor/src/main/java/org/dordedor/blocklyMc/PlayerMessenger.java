/*
 * Prefixes every message with "[VM] " and drops messages to a null sender without error; send and
 * getPlayer simply delegate to sendMessage and asPlayer.
 */
package org.dordedor.blocklyMc;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends messages to command senders and players, and turns a sender into a player when it is one.
 */
public class PlayerMessenger {
	private static final String PREFIX = "[VM] ";

	public static void sendMessage(CommandSender sender, String message) {
		if (sender != null) {
			sender.sendMessage(PREFIX + message);
		}
	}

	public static void send(Player player, String message) {
		sendMessage(player, message);
	}

	/**
	 * The sender as a player, or null for the console and other senders.
	 */
	public static Player asPlayer(CommandSender sender) {
		return sender instanceof Player ? (Player) sender : null;
	}

	public static Player getPlayer(CommandSender sender) {
		return asPlayer(sender);
	}
}
