/*
 * Each instance makes its own Server, whose constructor also sets it as Bukkit's server, so a new
 * TestWorld replaces the previous test's server.
 */
package org.dordedor.blocklyMc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.standin.Entities;

/**
 * A fresh stand-in server with the world "world" and players that record what they are sent.
 */
public class TestWorld {
	public final Server server = new Server();
	public final World world = server.createWorld("world");

	/**
	 * Messages and commands are kept in the order they arrive, so tests check them by index.
	 */
	public static class RecordingPlayer extends Entities.StandInPlayer {
		public final List<String> messages = new ArrayList<>();
		public final List<String> commands = new ArrayList<>();

		RecordingPlayer(String name, boolean op, Location location) {
			super(name, op, location);
		}

		@Override
		public void sendMessage(String message) {
			messages.add(message);
		}

		@Override
		public boolean performCommand(String command) {
			// No command runs: the line is only recorded and reported as successful.
			commands.add(command);
			return true;
		}
	}

	public RecordingPlayer join(String name) {
		// Players join as non-operators at block centre (0.5, 0.5) on y 64, the first air layer
		// above the dirt.
		RecordingPlayer player = new RecordingPlayer(name, false, new Location(world, 0.5, World.GROUND_LEVEL, 0.5));
		server.addPlayer(player);
		return player;
	}
}
