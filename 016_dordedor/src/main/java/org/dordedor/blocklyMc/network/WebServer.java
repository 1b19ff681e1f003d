/*
 * Owns the single static HttpServer and its worker pool, and holds the storage steps that
 * WebHttpHandler calls after decoding an editor upload. start binds the configured port and routes
 * every path to one WebHttpHandler; stop shuts both down and clears the fields so the server can
 * be started again. storeCommands parses the raw program, keeps the result in CommandStorage and
 * in a text file per player, and publishes the names of commands not starting with "_" to
 * ScriptNameStore. reloadCommands rebuilds only that name list from the saved file.
 */
package org.dordedor.blocklyMc.network;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.storage.CommandStorage;
import org.dordedor.blocklyMc.events.FileStorage;
import org.dordedor.blocklyMc.events.FileType;
import org.dordedor.blocklyMc.ScriptNameStore;
import org.dordedor.blocklyMc.CommandParser;

/**
 * Manages the HTTP web server for the visual mod builder.
 * 
 * The server provides a web-based blockly editor at http://[minecraft-address]:[port]
 * where users can visually build Minecraft mods. The server stores compiled programs
 * in the file system and serves the editor resources.
 */
public class WebServer {
	
	// Hidden file prefix
	private static final String HIDDEN_PREFIX = "_";

	/**
	 * This field is null before start and after stop; stop uses that null check to skip tearing
	 * down a server that is not running.
	 */
	private static HttpServer server;

	// Thread pool for concurrent request handling
	private static ExecutorService executor;
	
	private static final Logger LOGGER = Logger.getLogger(WebServer.class.getName());

	/**
	 * Starts the HTTP server.
	 * The server is configured with:
	 * - Handler at "/" that processes requests via WebHttpHandler
	 * - Thread pool of 20 workers for concurrent connections
	 * - Port specified in configuration
	 */
	public static void start() {
		try {
			// A backlog of 0 lets the system pick its default queue length for pending
			// connections.
			server = HttpServer.create(new InetSocketAddress(Config.getHttpPort()), 0);
	        server.createContext("/", new WebHttpHandler());
	        // At most 20 requests run at once. A request waiting on the Mojang check holds one
	        // thread for its whole duration.
	        executor = Executors.newFixedThreadPool(20);
	        // The executor must be set before server.start for the server to use it.
	        server.setExecutor(executor); 
            LOGGER.log(Level.INFO,"Starting webserver at http://<minecraft Address>:"+Config.getHttpPort());
	
	        server.start();
		}
		catch (IOException ioe) {
	        LOGGER.severe("cannot start the webserver");
		}
	}
	
	/**
	 * Stops the HTTP server and cleans up resources.
	 * Stops the server immediately and shuts down the thread pool.
	 */
	public static void stop() {
		if (server != null) {
            LOGGER.log(Level.INFO,"Stopping webserver at http://<minecraft Address>:"+Config.getHttpPort()+" is now closed");
			// Stop with 0 second grace period
			server.stop(0);
			server =null;
		}
		if (executor != null) {
			// shutdownNow interrupts worker threads still running requests and drops any that are
			// queued.
			executor.shutdownNow();
			executor = null;
		}
	}
	
	
	/**
	 * Saves a program to the file system.
	 * 
	 * Stores the XML representation of a blockly visual program.
	 * File is stored in: ./plugins/visualmodder/data/programs as XML
	 * 
	 * @param playerName Player name for file organization
	 * @param code XML code from the blockly editor
	 */
	static void saveProgram(String playerName, String code) {
		// FileStorage places one XML file per player under this directory. Each upload writes the
		// program again.
		File codeTarget = FileStorage.getFile(playerName, "./plugins/visualmodder/data/programs", FileType.XML);
		FileStorage.write(codeTarget,code);
	}
 

	
	/**
	 * Stores executable commands for a player.
	 * 
	 * Parses the raw command text into executable format and saves to two locations:
	 * 1. CommandStorage
	 * 2. File storage (for persistence)
	 * 
	 * @param playerName Player name for file organization
	 * @param programCode Raw executable program code from editor
	 * @return true if file was successfully saved, false otherwise
	 */
	static boolean storeCommands(String playerName, String programCode) {
		boolean result = true;
		String parsedCommands = CommandParser.parse(programCode, playerName);
		
		// The parsed commands are kept in CommandStorage before the file write. The returned flag
		// reflects only the file write, so false can still mean the commands are live in memory.
		CommandStorage.store(playerName, parsedCommands);
		
		// Store in file for persistence
		
		File commandsTarget = FileStorage.getFile(playerName, "./plugins/visualmodder/data/commands", FileType.TXT);
		result = FileStorage.write(commandsTarget,parsedCommands);
		LOGGER.log(Level.INFO,"stored commands locally for player "+playerName);
		
		// Update command registry with visible commands
		List<String> allCommands = CommandParser.listCommandNames(parsedCommands);
		List<String> visibleCommands = new ArrayList<String>();
		for (String command : allCommands ) {
			// Names starting with "_" stay executable but are left out of the published list. For
			// example, "_helper" is dropped and "build" is kept.
			if (!command.startsWith(HIDDEN_PREFIX))
				visibleCommands.add(command);
		}
		ScriptNameStore.storeList(playerName,visibleCommands);
		return result;
	}
	
	/**
	 * Reloads commands from file storage.
	 * 
	 * @param playerName Player name
	 */
	public static void reloadCommands (String playerName) {
		// Only the ScriptNameStore list is rebuilt from the file. CommandStorage is not updated
		// here.
		String parsedCommands = FileStorage.read(FileStorage.getFile(playerName, "./plugins/visualmodder/data/commands", FileType.TXT));
		LOGGER.log(Level.INFO,"reloaded commands for player "+playerName);
		// Update command registry
		List<String> allCommands = CommandParser.listCommandNames(parsedCommands);
		List<String> visibleCommands = new ArrayList<String>();
		for (String command : allCommands ) {
			if (!command.startsWith(HIDDEN_PREFIX))
				visibleCommands.add(command);
		}
		ScriptNameStore.storeList(playerName,visibleCommands);
	}
	
	/**
	 * Returns true if the string has content (not null and length > 0).
	 * Empty strings are treated as "not set" values.
	 */
	protected static boolean isNonEmpty(String value) {
		// A string of only spaces counts as non-empty, because its length is not trimmed.
		if (value != null && value.length()>0) 
			return true;
		return false;
	}

	
	
}
