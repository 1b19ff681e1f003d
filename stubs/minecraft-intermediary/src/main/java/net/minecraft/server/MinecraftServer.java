// Stand-in for Minecraft's server (Minecraft is not served): two worlds, the player list, commands,
// recipes and tags read from its data packs, ticks and the Fabric lifecycle events a real server fires.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1863;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3288;
import net.minecraft.class_3324;
import net.minecraft.class_7923;

/**
 * Runs start, ticks, saves, player connections and stop in one process with only the overworld and
 * the nether, unlike a vanilla server, which also loads the End.
 */
public class MinecraftServer {
    private final class_3283 dataPacks;
    private final class_3218 overworld = new class_3218(this, "minecraft:overworld");
    private final class_3218 nether = new class_3218(this, "minecraft:the_nether");
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170(this);
    private final class_1863 recipeManager = new class_1863();
    private int ticks;

    public MinecraftServer(class_3283 dataPacks) {
        this.dataPacks = dataPacks;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168("Server");
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld, nether);
    }

    public class_3218 getOverworld() {
        return overworld;
    }

    public class_3218 world(String name) {
        return name.contains("nether") ? nether : overworld;
    }

    public int method_3780() {
        return ticks;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    /** Start: worlds load, the data packs are read, then the started event fires. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        for (class_3218 world : method_3738()) {
            ServerWorldEvents.LOAD.invoker().onWorldLoad(this, world);
        }
        // Recipes and tags are read only here, after SERVER_STARTING and the world LOAD events
        // have fired, whereas a real server has its data packs loaded before it is constructed.
        loadData();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        System.out.println("[Server] Done: " + recipeManager.count() + " recipes, "
            + class_7923.tags("item").size() + " item tags, " + class_7923.tags("block").size() + " block tags");
    }

    private void loadData() {
        dataPacks.scan();
        Map<class_2960, String> recipes = new LinkedHashMap<>();
        Map<String, Map<class_2960, Set<class_2960>>> tags = new LinkedHashMap<>();
        for (class_3288 profile : dataPacks.profiles()) {
            if (profile.type() != class_3264.field_14190) {
                continue;
            }
            System.out.println("[Server] Data pack: " + profile);
            class_3262 pack = profile.open();
            for (String namespace : pack.method_14406(class_3264.field_14190)) {
                pack.method_14408(class_3264.field_14190, namespace, "", (id, supplier) -> {
                    String path = id.method_12832();
                    String text = read(supplier);
                    if (path.startsWith("recipes/") && path.endsWith(".json")) {
                        recipes.put(class_2960.method_60655(namespace, path.substring(8, path.length() - 5)), text);
                    } else if (path.startsWith("tags/") && path.endsWith(".json")) {
                        String rest = path.substring(5, path.length() - 5);
                        String folder = rest.substring(0, rest.indexOf('/'));
                        Set<class_2960> values = tags.computeIfAbsent(folder, key -> new LinkedHashMap<>())
                            .computeIfAbsent(class_2960.method_60655(namespace, rest.substring(folder.length() + 1)), key -> new LinkedHashSet<>());
                        // Each entry must be a plain identifier string; the replace flag, object
                        // entries and #tag references that vanilla tag loading handles get no
                        // support here.
                        for (JsonElement value : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("values")) {
                            values.add(class_2960.method_60654(value.getAsString()));
                        }
                    }
                });
            }
        }
        recipeManager.load(recipes);
        tags.forEach(class_7923::setTags);
    }

    private static String read(net.minecraft.class_7367<InputStream> supplier) {
        try (InputStream in = supplier.get()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void tick() {
        // Only the END world and server tick events fire here; a real server also fires
        // START_SERVER_TICK and START_WORLD_TICK.
        for (class_3218 world : method_3738()) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void save() {
        ServerLifecycleEvents.BEFORE_SAVE.invoker().onBeforeSave(this, true, false);
        System.out.println("[Server] Saved the game");
    }

    /** A player connects: joins the overworld at 0, 64, 0, then the join event fires. */
    public class_3222 connect(String name) {
        class_3222 player = new class_3222(this, overworld, name);
        player.method_5814(0, 64, 0);
        playerManager.method_14571().add(player);
        overworld.method_8649(player);
        System.out.println("[Server] " + name + " joined the game");
        // The packet sender argument is null here, where Fabric passes a real sender.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        return player;
    }

    /** A player leaves or is kicked: the disconnect event fires, then the player is gone. */
    public void disconnect(class_3222 player, class_2561 reason) {
        if (!playerManager.method_14571().remove(player)) {
            return;
        }
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        if (player.method_37908() instanceof class_3218 world) {
            world.removeEntity(player);
        }
        System.out.println("[Server] " + player.method_5477().getString() + " left the game" + (reason != null ? ": " + reason.getString() : ""));
    }

    /** A respawn takes the old player object out without a disconnect. */
    public void disconnectQuietly(class_3222 player) {
        playerManager.method_14571().remove(player);
        if (player.method_37908() instanceof class_3218 world) {
            world.removeEntity(player);
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : List.copyOf(playerManager.method_14571())) {
            disconnect(player, class_2561.method_43470("Server closed"));
        }
        for (class_3218 world : method_3738()) {
            ServerWorldEvents.UNLOAD.invoker().onWorldUnload(this, world);
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        System.out.println("[Server] Stopped");
    }
}
