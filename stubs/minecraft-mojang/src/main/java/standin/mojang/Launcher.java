// Part of the Minecraft stand-in (Mojang names), no Minecraft class: the launcher main. It starts the game
// again inside the Fabric loader stand-in's MixinClassLoader, which applies the mods' mixins to the game
// classes as it loads them, loads the mods on the class path through that stand-in, creates and runs their
// "main" and "client" entrypoints (language adapters included), starts a server with one level and one
// player and a client, loads the packs, and then takes console lines on stdin (type "help").
package standin.mojang;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.MixinClassLoader;
import net.fabricmc.loader.PlainLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Launcher {
    private static final String HELP = String.join("\n",
            "tick [n]            run n server ticks (entities, goals, effects, block entity tickers)",
            "py <code>           run Python in the mods' REPL (player, level, server are bound)",
            "hotreload           the hot-reload key: runs MinecraftBridge.HOT_RELOAD_ACTION",
            "reload              reload data packs (recipes) and resource packs",
            "recipes             list the server's recipes",
            "data <id> | asset <id>   print a file of the data packs / resource packs",
            "use <x> <y> <z>     the player uses the block there",
            "block <x> <y> <z>   print the block there;  entities   list the entities",
            "render | ctick      the client draws a frame (logged) / ticks",
            "click <n> | type <n> <text> | close   press the n-th button / type into the n-th text field / close the screen",
            "save                save every block entity into <world>/level.dat and print it",
            "stop                quit");

    private final PrintStream out = System.out;
    private final MinecraftServer server;
    private final Minecraft client;
    private final Player player;
    private final ClassLoader loader = Thread.currentThread().getContextClassLoader();

    private Launcher(Path worldDir) {
        server = new MinecraftServer(worldDir);
        client = new Minecraft(out);
        player = new Player(server.overworld(), "Dev");
        player.setPos(0.5, 64, 0.5);
        server.overworld().addFreshEntity(player);
        client.setLevel(server.overworld(), player);
    }

    public static void main(String[] args) throws Exception {
        // The first call runs in the launch class loader and starts the game again inside the mixin one.
        if (!Launcher.class.getClassLoader().getClass().getName().equals(MixinClassLoader.class.getName())) {
            MixinClassLoader loader = new MixinClassLoader(classPath());
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass(Launcher.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        Path worldDir = Path.of(args.length > 0 ? args[0] : "run/world");
        Files.createDirectories(worldDir);
        PlainLoader fabric = PlainLoader.instance();
        Launcher launcher = new Launcher(worldDir);
        fabric.setGameInstance(launcher.server);
        fabric.getAllMods().forEach(mod -> launcher.out.println("[loader] mod " + mod.getMetadata().getId()));
        for (ModInitializer init : fabric.getEntrypoints("main", ModInitializer.class)) init.onInitialize();
        for (ClientModInitializer init : fabric.getEntrypoints("client", ClientModInitializer.class)) init.onInitializeClient();
        launcher.reload();
        launcher.out.println("[server] ready; type help");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            if (line.trim().equals("stop")) break;
            try {
                launcher.command(line.trim());
            } catch (Exception e) {
                launcher.out.println("[console] " + e);
                if (System.getenv("STANDIN_TRACE") != null) e.printStackTrace(launcher.out);
            }
        }
        launcher.out.println("[server] stopped");
        System.exit(0);
    }

    private static URL[] classPath() throws IOException {
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader urls) {
            return urls.getURLs();
        }
        java.util.List<URL> urls = new java.util.ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    private void reload() {
        for (PackResources pack : server.reloadResources()) out.println("[server] data pack " + pack.location().id());
        out.println("[server] " + server.getRecipeManager().getRecipes().size() + " recipes");
        client.reloadResourcePacks();
    }

    private void command(String line) throws Exception {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "help" -> out.println(HELP);
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.tickServer();
                out.println("[server] tick " + server.getTickCount());
            }
            case "py" -> out.println(Class.forName("net.fabricmc.language.python.PythonAdapter", true, loader)
                    .getMethod("executeRepl", String.class, Object.class, Object.class, Object.class)
                    .invoke(null, line.substring(2).trim().replace("\\n", "\n"), player, server.overworld(), server));
            case "hotreload" -> {
                Field action = Class.forName("net.fabricmc.language.python.MinecraftBridge", true, loader).getField("HOT_RELOAD_ACTION");
                Runnable run = (Runnable) action.get(null);
                if (run == null) out.println("[client] no hot-reload action is set");
                else run.run();
            }
            case "reload" -> reload();
            case "recipes" -> {
                for (RecipeHolder<?> r : server.getRecipeManager().getRecipes()) out.println("[server] recipe " + r.id().location() + " -> " + r.value().result());
            }
            case "data", "asset" -> {
                ResourceManager manager = a[0].equals("data") ? server.getResourceManager() : client.getResourceManager();
                var resource = manager.getResource(Identifier.parse(a[1]));
                out.println(resource.isPresent() ? "[" + resource.get().sourcePackId() + "] " + resource.get().readString() : "[console] no such file: " + a[1]);
            }
            case "use" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                ServerLevel level = server.overworld();
                out.println("[server] use " + level.getBlockState(pos) + " -> "
                        + level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(new Vec3(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5), pos, false)));
            }
            case "block" -> out.println("[server] " + server.overworld().getBlockState(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]))));
            case "entities" -> {
                for (Entity e : server.overworld().getAllEntities()) out.println("[server] " + e);
            }
            case "render" -> client.render(0, 0, 1.0f);
            case "ctick" -> client.tick();
            case "click", "type" -> {
                Class<?> kind = a[0].equals("click") ? Button.class : EditBox.class;
                int n = Integer.parseInt(a[1]), i = 0;
                for (AbstractWidget w : client.screen == null ? java.util.List.<AbstractWidget>of() : client.screen.getRenderables()) {
                    if (kind.isInstance(w) && i++ == n) {
                        if (w instanceof Button b) b.onPress();
                        else ((EditBox) w).setValue(line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
                        return;
                    }
                }
                out.println("[console] no such widget");
            }
            case "close" -> {
                if (client.screen != null) client.screen.onClose();
            }
            case "save" -> {
                // Only block entities are written, into one tag keyed "x,y,z". Minecraft's
                // level.dat holds world settings, with blocks and block entities kept in region
                // files.
                CompoundTag level = new CompoundTag();
                server.overworld().getBlocks().keySet().forEach(pos -> {
                    BlockEntity be = server.overworld().getBlockEntity(pos);
                    if (be != null) level.put(pos.x() + "," + pos.y() + "," + pos.z(), be.saveWithoutMetadata());
                });
                Path file = server.getWorldPath(LevelResource.ROOT).resolve("level.dat");
                NbtIo.writeCompressed(level, file);
                out.println("[server] saved " + file + ": " + level);
            }
            default -> out.println("[console] unknown command; type help");
        }
    }
}
