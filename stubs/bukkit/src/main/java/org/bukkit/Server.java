// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
// The server itself: worlds, online players, plugins, scheduler and commands, run by standin.ServerMain.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Logger logger = Logger.getLogger("Server");

    public Server() {
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public synchronized Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public synchronized Player getPlayer(String name) {
        // Only an exact name, ignoring case, is found here, while Bukkit's getPlayer also matches
        // online players by name prefix.
        return players.get(name.toLowerCase());
    }

    public synchronized void addPlayer(Player player) {
        players.put(player.getName().toLowerCase(), player);
    }

    public synchronized void removePlayer(Player player) {
        players.remove(player.getName().toLowerCase());
    }

    public synchronized List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public synchronized World getWorld(String name) {
        return worlds.get(name);
    }

    public synchronized World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
        for (String alias : command.getAliases()) {
            commands.putIfAbsent(alias, command);
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line such as "vm house 3" for the sender; false when no command has that name. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Tab completion of a partial command line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) {
            return new ArrayList<>();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
