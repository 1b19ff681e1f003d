package org.dordedor.blocklyMc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.standin.ServerMain;
import org.junit.jupiter.api.Test;

class PluginLifecycleTest {

	/**
	 * Config's hidden strings are not decoded, so loading the settings fails and the server disables
	 * the plugin before it is set as the plugin or starts its web server.
	 */
	@Test
	void enablingStopsAtTheUndecodedSettings() throws Exception {
		TestWorld test = new TestWorld();
		List<JavaPlugin> plugins = ServerMain.loadPlugins(test.server);
		JavaPlugin plugin = plugins.get(0);
		// loadPlugins returns the plugins it found; this one is first and named Visualmodder.
		assertEquals("Visualmodder", plugin.getName());

		test.server.getPluginManager().enablePlugin(plugin);

		assertFalse(plugin.isEnabled());
		assertNull(VisualModderPlugin.getPlugin());
		// A connection to loopback port 10273 fails because nothing listens there, which shows the
		// web server is not running.
		assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), 10273).close());
	}
}
