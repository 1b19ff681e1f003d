/*
 * Bukkit plugin entry point. onEnable loads the configuration, attaches an executor to each of the
 * six commands, registers the event listener, and starts the web server and a repeating time task.
 * It then publishes the instance through getPlugin, sets up bStats charts and starts the remaining
 * services. Any exception in that sequence disables the plugin, and onDisable stops the web
 * server.
 */
package org.dordedor.blocklyMc;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.dordedor.blocklyMc.bstats.LanguageCode;
import org.dordedor.blocklyMc.bstats.LanguageStats;
import org.dordedor.blocklyMc.bstats.Metrics;
import org.dordedor.blocklyMc.bstats.SimplePie;
import org.dordedor.blocklyMc.bstats.SingleLineChart;
import org.dordedor.blocklyMc.events.EventListenerMC;
import org.dordedor.blocklyMc.network.WebServer;
import org.dordedor.blocklyMc.settings.Config;
import org.dordedor.blocklyMc.strings.PersistenceKeys;
import org.dordedor.blocklyMc.tasks.LTask;
import org.dordedor.python.PythonEngine;

public class VisualModderPlugin extends JavaPlugin{
	private static final Logger LOGGER = 
			Logger.getLogger(VisualModderPlugin.class.getName());

	private static final int DELAY_BEFORE_CHECKING_THE_TIME_AGAIN = 1000;

	public static final String VM_COMMAND = "vm";
	public static final String VMU_COMMAND = "vmu";
	public static final String VMTP_COMMAND = "vmtp";
	public static final String VMMONITOR_COMMAND = "vmmonitor";
	public static final String VMSPEED_COMMAND = "vmspeed";
	public static final String VMPORT_COMMAND = "vmport";
	
	/**
	 * Holds the running instance. It is null until onEnable reaches the assignment, and stays null
	 * if an earlier step throws.
	 */
	private static JavaPlugin plugin = null;
	
	public static JavaPlugin getPlugin() {
		return plugin;
	}
	
	@Override
	public void onEnable() {
		super.onEnable();
		LOGGER.log(Level.INFO, "--- Enabling the Visualmodder plugin ---");
				
		try {
			// Load the plugin configuration values
			Config.loadProperties();
					
			// Command executor usually handles a list of strings
			this.getCommand(VM_COMMAND).setExecutor(new VmCommandExecutor());
			// Each command gets its own executor instance. A command not declared in the plugin
			// descriptor makes getCommand return null, and the resulting exception is handled by
			// the catch below.
			this.getCommand(VMU_COMMAND).setExecutor(new VmCommandExecutor());
			this.getCommand(VMTP_COMMAND).setExecutor(new VmCommandExecutor());
			this.getCommand(VMMONITOR_COMMAND).setExecutor(new VmCommandExecutor());
			this.getCommand(VMSPEED_COMMAND).setExecutor(new VmCommandExecutor());
			this.getCommand(VMPORT_COMMAND).setExecutor(new VmCommandExecutor());
			
			// Create an event listener for Visualmodder events
			this.getServer().getPluginManager().registerEvents(new EventListenerMC(), this);
			
			// Start the web server
			WebServer.start();
			
			
			/*
			 * A repetitive task will run periodically to guarantee that it is always sunny day
			 * Much like in the Simpsons!
			 */
			KeepSunnyDayTimeTask keepSunnyDayTimeTask = new KeepSunnyDayTimeTask(this);
			// Runs once immediately and then every 1000 ticks on the main thread.
			keepSunnyDayTimeTask
					.runTaskTimer(this, 0, 
							DELAY_BEFORE_CHECKING_THE_TIME_AGAIN);
			
			// Steps after this line can reach the instance through getPlugin; the steps before it
			// run while getPlugin still returns null.
			plugin = this;
			
			// For analytics on Bstats.org
			addMetricsForBstats();
			
			LTask.start();
			
			PythonEngine.initialize();
			
			// Persistence keys need access to the plugin
			PersistenceKeys.init(this);
			
			LOGGER.log(Level.INFO, "Max Licensed users: " + Config.getMaxCommandQueue());
		}catch(Exception except) {
			/*
			 * Something is wrong with the plugin, disable it!
			 */
			Bukkit.getPluginManager().disablePlugin(this);
			// The plugin is disabled first, and only then are the error and stack trace logged.
			LOGGER.log(Level.SEVERE, "ERROR DETECTED: DISABLING VISUALMODDER PLUGIN");
			except.printStackTrace();
		}
	}
	
	/*
	 * For analytics on Bstats.org
	 */
	protected void addMetricsForBstats() {
		Metrics bstats = new Metrics(this, 
				Config.sharedLimit);
		for (LanguageCode language : LanguageCode.values()) {
		    // Adds one line chart per LanguageCode, named "lang_group_" plus the lowercased code,
		    // reporting that language's count or 0 when it is absent.
		    bstats.addCustomChart(new SingleLineChart("lang_group_" + language.name().toLowerCase(), 
		    		() -> LanguageStats.getLanguageCodeCounts().getOrDefault(language, 0)));
		}   
		bstats.addCustomChart(new SimplePie("player_languages", 
				() -> LanguageStats.getPlayerLanguage()));
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
		
		// Only the web server is stopped here.
		WebServer.stop();
	}
	
}
