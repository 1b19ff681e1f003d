// Stand-in for Minecraft's launcher (Minecraft and Fabric are not served): starts the game under the
// Fabric loader stand-in, which applies the mods' mixins while it loads the classes, creates the
// mods' "main" and "client" entrypoints, boots the registries, starts the server with its data packs,
// then plays the console lines read on stdin (see HELP).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.MixinClassLoader;
import net.fabricmc.loader.PlainLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_5321;
import net.minecraft.class_7367;
import net.minecraft.class_7471;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9062;

public final class Main {
    private static final String HELP = """
        Console lines:
          join NAME [noclient]      a player connects (with the client mod unless noclient)
          leave NAME                a player disconnects
          chat NAME TEXT            a player chats
          break NAME X Y Z          a player breaks a block
          hold NAME ITEM [COUNT]    a player takes an item in the main hand
          use NAME                  the player uses the held item in the air (food is eaten)
          useon NAME X Y Z [FACE]   the player uses the held item on a block (FACE: up, down, north, ...)
          interact NAME ENTITYID    the player right-clicks an entity
          hurt NAME|ENTITYID AMOUNT an entity takes damage
          respawn NAME              the player respawns
          dim NAME|ENTITYID WORLD   an entity changes world (overworld, the_nether)
          tick [N]                  N server ticks (1 by default)
          save                      the server saves
          cmd COMMAND               the server runs a command (say, summon, kill, setblock, time set, give)
          block X Y Z [WORLD]       shows a block
          player NAME               shows a player
          entities [WORLD]          lists the entities
          item ID                   shows a registered item; tabs, packs, recipes, tags item|block list the rest
          resource assets|data ID   reads a file from the packs, e.g. resource assets mymod:models/item/ruby.json
          stop                      stops the server""";

    private final MinecraftServer server;
    private final class_3283 clientPacks;

    private Main(MinecraftServer server, class_3283 clientPacks) {
        this.server = server;
        this.clientPacks = clientPacks;
    }

    public static void main(String[] args) throws Exception {
        // The first call runs in the launch class loader and starts the game again inside the mixin one.
        if (!Main.class.getClassLoader().getClass().getName().equals(MixinClassLoader.class.getName())) {
            // The game logs at info level, whatever level the launching tool set for itself.
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
            MixinClassLoader loader = new MixinClassLoader(classPath());
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        class_7923.bootstrap();
        FabricLoader loader = FabricLoader.getInstance();
        for (ModInitializer initializer : loader.getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        // Client entrypoints run here on the server as well; a dedicated server of the game never
        // runs them, only a client does.
        for (ClientModInitializer initializer : loader.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        MinecraftServer server = new MinecraftServer(new class_3283());
        ((PlainLoader) loader).setGameInstance(server);
        Main main = new Main(server, new class_3283());
        server.start();
        System.out.println("[Server] Ready; type help for the console lines");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each line is a console action here, ended by stop; the game's console runs every line as
        // a server command, which only cmd does here.
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                try {
                    main.run(line.trim().split("\\s+"), line.trim());
                } catch (RuntimeException e) {
                    System.out.println("Cannot do '" + line.trim() + "': " + e);
                }
            }
        }
        server.stop();
    }

    private static URL[] classPath() throws IOException {
        if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader urls) {
            return urls.getURLs();
        }
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        return urls.toArray(new URL[0]);
    }

    private void run(String[] a, String line) {
        switch (a[0]) {
            case "help" -> System.out.println(HELP);
            case "join" -> {
                class_3222 player = server.connect(a[1]);
                if (a.length < 3 || !a[2].equals("noclient")) {
                    // Client handlers run in this process with null arguments; in the game they
                    // run on the player's own client.
                    ClientPlayNetworking.connect(player);
                    ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, null);
                    ClientPlayNetworking.connect(null);
                }
            }
            case "leave" -> server.disconnect(player(a[1]), null);
            case "chat" -> {
                class_3222 player = player(a[1]);
                String text = line.substring(line.indexOf(a[1]) + a[1].length()).trim();
                server.method_3760().method_43514(net.minecraft.class_2561.method_43470("<" + a[1] + "> " + text), false);
                // The chat event gets null message parameters here.
                ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new class_7471(text), player, null);
            }
            case "break" -> {
                class_3222 player = player(a[1]);
                class_3218 world = (class_3218) player.method_37908();
                class_2338 pos = pos(a, 2);
                class_2680 state = world.method_8320(pos);
                // Only AFTER fires, with a null block entity; the game fires BEFORE first, which
                // can cancel the break.
                if (world.method_22352(pos, true)) {
                    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, null);
                }
            }
            case "hold" -> player(a[1]).hold(new class_1799(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
            case "use" -> {
                class_3222 player = player(a[1]);
                class_1799 stack = player.method_5998(class_1268.MAIN_HAND);
                class_1792 item = stack.method_7909();
                System.out.println("use " + stack + ": " + item.method_7836(player.method_37908(), player, class_1268.MAIN_HAND).result());
                if (item.food() != null) {
                    item.method_7861(stack, player.method_37908(), player);
                    System.out.println(a[1] + " ate " + class_7923.field_41178.method_10221(item) + ": " + player.method_7344());
                }
            }
            case "useon" -> useOn(player(a[1]), pos(a, 2), a.length > 5 ? class_2350.byName(a[5]) : class_2350.UP);
            case "interact" -> {
                class_3222 player = player(a[1]);
                class_1269 result = UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, entity(a[2]), null);
                System.out.println("interact: " + result);
            }
            case "hurt" -> ((class_1309) entity(a[1])).damage(new class_1282("generic"), Float.parseFloat(a[2]));
            case "respawn" -> respawn(player(a[1]));
            case "dim" -> changeWorld(entity(a[1]), server.world(a[2]));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tick();
                }
                System.out.println("[Server] tick " + server.method_3780());
            }
            case "save" -> server.save();
            case "cmd" -> server.method_3734().method_44252(server.method_3739(), line.substring(3).trim());
            case "block" -> System.out.println(pos(a, 1) + ": " + server.world(a.length > 4 ? a[4] : "overworld").method_8320(pos(a, 1)));
            case "player" -> System.out.println(player(a[1]));
            case "entities" -> server.world(a.length > 1 ? a[1] : "overworld").entities().forEach(e -> System.out.println(e.id() + ": " + e));
            case "item" -> {
                class_1792 item = item(a[1]);
                System.out.println(a[1] + ": " + item.getClass().getName() + " " + item.settingsText());
            }
            case "tabs" -> {
                for (class_1761 tab : class_7923.field_44687) {
                    class_5321<class_1761> key = class_5321.of(class_7924.field_44688, class_7923.field_44687.method_10221(tab));
                    System.out.println(key.value() + " \"" + tab.displayName().getString() + "\" icon " + tab.icon() + ": " + tab.contents(key));
                }
            }
            case "packs" -> {
                clientPacks.scan();
                clientPacks.profiles().forEach(profile -> System.out.println(profile));
            }
            case "resource" -> System.out.println(resource(a[1].equals("data") ? class_3264.field_14190 : class_3264.field_14188, class_2960.method_60654(a[2])));
            case "recipes" -> server.method_3772().byName().forEach((id, entry) -> System.out.println(id + ": " + entry.comp_1933()));
            case "tags" -> class_7923.tags(a[1]).forEach((id, values) -> System.out.println("#" + id + ": " + values));
            default -> System.out.println("Unknown console line; type help");
        }
    }

    /** As the game does: the Fabric callback first, then the block's own use, then the item's. */
    private void useOn(class_3222 player, class_2338 pos, class_2350 face) {
        net.minecraft.class_3965 hit = new net.minecraft.class_3965(pos, face);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, hit);
        if (result == class_1269.field_5811) {
            class_1799 stack = player.method_5998(class_1268.MAIN_HAND);
            class_2680 state = player.method_37908().method_8320(pos);
            class_9062 blockResult = state.method_26204().useWithItem(stack, state, player.method_37908(), pos, player, class_1268.MAIN_HAND, hit);
            if (blockResult == class_9062.PASS) {
                result = stack.method_7909().method_7884(new class_1838(player, class_1268.MAIN_HAND, hit));
            }
        }
        System.out.println("useon " + pos + ": " + result);
    }

    private void respawn(class_3222 old) {
        // Alive here means health above zero; in the game it is true only for a respawn after no
        // death, such as leaving the End.
        boolean alive = old.health() > 0;
        server.disconnectQuietly(old);
        class_3222 fresh = new class_3222(server, server.getOverworld(), old.method_5477().getString());
        // Always at 0, 64, 0 here; the game places the respawned player at its spawn point.
        fresh.method_5814(0, 64, 0);
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, fresh, alive);
        server.method_3760().method_14571().add(fresh);
        server.getOverworld().method_8649(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        System.out.println(fresh.method_5477().getString() + " respawned");
    }

    private void changeWorld(class_1297 entity, class_3218 destination) {
        class_3218 origin = (class_3218) entity.method_37908();
        entity.moveToWorld(destination);
        if (entity instanceof class_3222 player) {
            ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, origin, destination);
        } else {
            // The same entity is passed as old and new; in the game a non-player entity is
            // recreated in the destination, so they differ.
            ServerEntityWorldChangeEvents.AFTER_ENTITY_CHANGE_WORLD.invoker().afterChangeWorld(entity, entity, origin, destination);
        }
    }

    private String resource(class_3264 type, class_2960 id) {
        clientPacks.scan();
        for (class_3288 profile : clientPacks.profiles()) {
            if (profile.type() != type) {
                continue;
            }
            class_7367<InputStream> supplier = profile.open().method_14405(type, id);
            if (supplier != null) {
                try (InputStream in = supplier.get()) {
                    return profile.id() + " serves " + id + ":\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    return "Cannot read " + id + ": " + e;
                }
            }
        }
        return "No pack serves " + id;
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().byName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private class_1297 entity(String nameOrId) {
        class_3222 player = server.method_3760().byName(nameOrId);
        if (player != null) {
            return player;
        }
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.entities()) {
                if (String.valueOf(entity.id()).equals(nameOrId)) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity " + nameOrId);
    }

    private static class_1792 item(String id) {
        return class_7923.field_41178.get(class_2960.method_60654(id));
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
