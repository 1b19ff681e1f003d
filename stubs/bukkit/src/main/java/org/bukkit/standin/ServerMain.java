// Part of the Bukkit stand-in server: its main. It loads every plugin.yml on the class path, enables
// the plugins, ticks the scheduler 20 times a second and takes console lines on stdin (see HELP).
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ServerMain {
    private static final String END_OF_INPUT = "\u0000eof";

    /** The console: an operator that prints what it is sent. */
    public static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[to console] " + message);
        }
    };

    private ServerMain() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = server.createWorld("world");
        world.setTime(1000);
        List<JavaPlugin> plugins = loadPlugins(server);
        server.getPluginManager().callEvent(new WorldLoadEvent(world));
        for (JavaPlugin plugin : plugins) {
            server.getPluginManager().enablePlugin(plugin);
        }
        System.out.println("Done. Type \"help\" for the console commands.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END_OF_INPUT);
        }, "console");
        reader.setDaemon(true);
        reader.start();

        Console console = new Console(server);
        long resumeAt = 0;
        while (true) {
            long start = System.nanoTime();
            server.getScheduler().tick();
            for (World w : server.getWorlds()) {
                w.setTime(w.getTime() + 1);
            }
            String line = server.getScheduler().getCurrentTick() >= resumeAt ? lines.poll() : null;
            if (line != null) {
                if (line.equals(END_OF_INPUT) || line.trim().equals("stop")) {
                    break;
                }
                System.out.println("> " + line);
                try {
                    resumeAt = server.getScheduler().getCurrentTick() + console.run(line);
                } catch (RuntimeException e) {
                    System.out.println("[console] " + e);
                }
            }
            TimeUnit.NANOSECONDS.sleep(Math.max(0, 50_000_000 - (System.nanoTime() - start)));
        }
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        Collections.reverse(reversed);
        for (Plugin plugin : reversed) {
            server.getPluginManager().disablePlugin(plugin);
        }
        System.out.println("Server stopped.");
        System.exit(0);
    }

    /** Creates each plugin named by a plugin.yml and registers the commands it declares. */
    @SuppressWarnings("unchecked")
    public static List<JavaPlugin> loadPlugins(Server server) throws Exception {
        List<JavaPlugin> plugins = new ArrayList<>();
        Enumeration<URL> descriptions = ServerMain.class.getClassLoader().getResources("plugin.yml");
        while (descriptions.hasMoreElements()) {
            Map<String, Object> yml;
            try (InputStream in = descriptions.nextElement().openStream()) {
                yml = new Yaml().load(in);
            }
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(String.valueOf(yml.get("name")));
            Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
            if (commands != null) {
                for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
                    Map<String, Object> spec = entry.getValue() == null ? Map.of() : entry.getValue();
                    Object aliases = spec.get("aliases");
                    List<String> aliasList = aliases instanceof List<?> l ? (List<String>) l
                            : aliases == null ? List.of() : List.of(aliases.toString());
                    server.registerCommand(new PluginCommand(entry.getKey(), (String) spec.get("usage"), aliasList, plugin));
                }
            }
            server.getPluginManager().addPlugin(plugin);
            server.getLogger().info("Loading " + plugin.getName() + " " + yml.get("version"));
            plugin.onLoad();
            plugins.add(plugin);
        }
        return plugins;
    }

    static Location spawnPoint(World world) {
        return new Location(world, 0.5, World.GROUND_LEVEL, 0.5);
    }
}
