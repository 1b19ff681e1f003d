package org.dordedor.python;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptException;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.dordedor.blocklyMc.CommandParser;
import org.dordedor.blocklyMc.MClibrary;
import org.dordedor.blocklyMc.storage.CommandStorage;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Value;

/**
 * Runs the players' Python programs. A run loads the program of the named player, with the script
 * library as "mc", the event names as "Event" and print going to the run's log, then calls the
 * command with the given arguments.
 */
public class PythonEngine {
	private static final String LANGUAGE = "python";
	private static final String LIBRARY_NAME = "mc";
	private static final Logger LOGGER = Logger.getLogger(PythonEngine.class.getName());

	/**
	 * Starts the interpreter once, so the first command does not wait for it.
	 */
	public static void initialize() {
		try (Context context = Context.newBuilder(LANGUAGE).allowAllAccess(true).build()) {
			context.eval(LANGUAGE, "1");
		}
		LOGGER.log(Level.INFO, "Python engine ready");
	}

	/**
	 * @param player      who runs it; the library builds around this player
	 * @param location    where building starts
	 * @param scriptName  the command, a top-level function of the program
	 * @param source      the call's arguments as Python source, e.g. 3, "big red"
	 * @param programOwner whose program holds the command; null for the player's own
	 * @param event       the event that started the run, or null
	 * @param maxTime     milliseconds after which the run is cancelled, or null for no limit
	 */
	public static void run(Player player, Location location, String scriptName, Object source, String programOwner,
			Event event, boolean failSilently, Integer maxTime) throws ScriptException {
		String owner = programOwner == null ? player.getName().toLowerCase() : programOwner;
		String program = CommandStorage.getCommands(owner);
		if (!CommandParser.listCommandNames(program).contains(scriptName)) {
			throw new ScriptException("the program of " + owner + " has no command " + scriptName);
		}
		SessionContext session = new SessionContext();
		session.setPlayer(player);
		session.setStartLocation(location.clone());
		session.setNextLocation(location.clone());
		session.setLastEvent(event);
		Timer stopper = maxTime == null ? null : new Timer(true);
		String arguments = source == null ? "" : source.toString();
		OutputStream output = new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] bytes, int offset, int length) {
				session.write(new String(bytes, offset, length, StandardCharsets.UTF_8));
			}
		};
		try (Context context = Context.newBuilder(LANGUAGE).allowHostAccess(HostAccess.ALL).out(output).err(output)
				.build()) {
			if (stopper != null) {
				stopper.schedule(new TimerTask() {
					@Override
					public void run() {
						context.close(true);
					}
				}, maxTime);
			}
			Value bindings = context.getBindings(LANGUAGE);
			bindings.putMember(LIBRARY_NAME, new MClibrary(session));
			bindings.putMember(EventPy.PYTHON_NAME, new EventPy());
			context.eval(LANGUAGE, program);
			context.eval(LANGUAGE, scriptName + "(" + arguments + ")");
		} catch (PolyglotException e) {
			String where = session.getLastLine() > 0 ? " at block line " + session.getLastLine() : "";
			session.write(e.getMessage() + where + "\n");
			throw new ScriptException(e.getMessage() + where);
		} finally {
			if (stopper != null) {
				stopper.cancel();
			}
			CommandStorage.log(owner, "> " + scriptName + "(" + arguments + ") by " + player.getName() + "\n"
					+ session.getCapturedOutput());
		}
	}
}
