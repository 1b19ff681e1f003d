// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** A command declared in plugin.yml; its executor is the plugin until one is set. */
public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases, JavaPlugin owner) {
        super(name, usage, aliases);
        this.owner = owner;
        this.executor = owner;
    }

    public JavaPlugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor commandExecutor) {
        executor = commandExecutor == null ? owner : commandExecutor;
    }

    /** A false result shows the usage from plugin.yml. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled plugin gets a message and false here, where Bukkit throws CommandException;
        // no permission test runs, and an executor's exception is not wrapped.
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
            return false;
        }
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && getUsage() != null) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter tab = executor instanceof TabCompleter t ? t : null;
        List<String> result = tab == null || !owner.isEnabled() ? null : tab.onTabComplete(sender, this, alias, args);
        return result == null ? new ArrayList<>() : result;
    }
}
