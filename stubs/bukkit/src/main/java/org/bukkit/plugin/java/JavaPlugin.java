// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.plugin.java;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {
    private String name = getClass().getSimpleName();
    private boolean enabled;

    /** Called by the server's plugin loader with the name from plugin.yml. */
    public final void init(String pluginName) {
        name = pluginName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        // Only sets the flag; Bukkit's setEnabled also calls onEnable or onDisable.
        enabled = value;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** The command of that name declared in plugin.yml for this plugin, or null. */
    public PluginCommand getCommand(String commandName) {
        // The name is used as given; Bukkit lowercases it and also tries the plugin-prefixed form.
        PluginCommand command = getServer().getPluginCommand(commandName);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }
}
