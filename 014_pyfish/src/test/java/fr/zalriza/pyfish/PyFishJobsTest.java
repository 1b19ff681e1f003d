package fr.zalriza.pyfish;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job as its user runs it: scripts in ./pyfish, the stand-in game started by its launcher,
 * console lines on stdin, and the game's output read back.
 */
class PyFishJobsTest {

    @BeforeEach
    void cleanWorkingDirectory() throws IOException {
        for (String dir : new String[] {"pyfish", "config"}) {
            Path path = Paths.get(dir);
            if (Files.exists(path)) {
                try (Stream<Path> files = Files.walk(path)) {
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
    }

    private static void write(String file, String text) throws IOException {
        Path path = Paths.get(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    private static String run(String console) throws Exception {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(console.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(stdin);
            System.setOut(stdout);
            Thread.currentThread().setContextClassLoader(loader);
        }
        String output = out.toString(StandardCharsets.UTF_8);
        stdout.println(output);
        return output;
    }

    private static void assertInOrder(String output, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = output.indexOf(part, from);
            assertTrue(at >= 0, "missing, or out of order: " + part);
            from = at + part.length();
        }
    }

    @Test
    void startRunsInitScriptsFirstThenTheRestAlphabetically() throws Exception {
        write("pyfish/scripts/b.py", "print('script b')\n");
        write("pyfish/scripts/init.py", "print('script init')\n");
        write("pyfish/scripts/a.py", "print('script a')\n");
        write("pyfish/mymod/scripts/init.py", "print('mymod init')\n");
        String output = run("join Alice\n");
        assertInOrder(output, "[PyFish/Python] script init", "[PyFish/Python] mymod init", "[PyFish/Python] script a", "[PyFish/Python] script b",
            "PyFish initialized on Fabric", "Received client hello from Alice via fabric");
    }

    @Test
    void scriptApiChangesTheWorld() throws Exception {
        write("pyfish/scripts/api.py", """
            import pyfish
            mc = pyfish.mc
            def joined(e):
                level, player = e.level(), e.player()
                mc.setBlock(level, 5, 64, 5, 'minecraft:diamond_block')
                mc.giveItem(player, 'minecraft:diamond', 3)
                mc.setTime(level, 6000)
                mc.teleport(player, 10.0, 70.0, 10.0)
                mc.setHealth(player, 15.0)
                mc.addEffect(player, 'minecraft:speed', 200, 1)
                mc.setExperience(player, 7)
                mc.setFoodLevel(player, 12)
                mc.spawnEntity(level, 'minecraft:pig', 11.0, 70.0, 11.0)
                print('near ' + str(len(mc.getEntitiesInRange(level, 10.0, 70.0, 10.0, 3.0))))
                mc.strikeLightning(level, 12.0, 64.0, 12.0)
                mc.createExplosion(level, 0.0, 60.0, 0.0, 1.0, False, 'tnt')
                mc.playSound(level, 1.0, 64.0, 1.0, 'minecraft:block.note_block.bell', 'blocks', 1.0, 1.0)
                mc.spawnParticle(level, 'minecraft:flame', 1.0, 64.0, 1.0, 10, 0.1, 0.1, 0.1, 0.0)
                mc.broadcastMessage(level, 'hello all')
                mc.executeCommand(level.method_8503(), 'setblock 6 64 6 minecraft:oak_planks')
            pyfish.on('on_player_join', joined)
            """);
        String output = run("join Alice\nblock 5 64 5\nblock 6 64 6\nplayer Alice\n");
        assertInOrder(output, "time set to 6000", "spawned pig", "near 2", "spawned lightning_bolt",
            "explosion of power 1.0 at 0.0, 60.0, 0.0", "sound minecraft:block.note_block.bell (BLOCKS)",
            "10 particles minecraft:flame", "[to Alice] hello all", "[Server: ran /setblock 6 64 6 minecraft:oak_planks]",
            "5, 64, 5: minecraft:diamond_block", "6, 64, 6: minecraft:oak_planks",
            "Alice at 10.0, 70.0, 10.0 health 15.0 effects [minecraft:speed 2 for 200 ticks] food 12",
            "inventory [3 minecraft:diamond] xp level 7");
    }

    @Test
    void eventHandlersGetTheEventObjects() throws Exception {
        write("pyfish/scripts/events.py", """
            import pyfish
            pyfish.on('on_player_chat', lambda e: print('chat ' + e.player().method_5477().getString() + ': ' + e.message().getString()))
            pyfish.on('on_block_break', lambda e: print('break ' + str(e.pos()) + ' in ' + str(e.level())))
            pyfish.on('on_server_tick', lambda e: print('tick ' + str(e.server().method_3780())))
            pyfish.on('on_entity_death', lambda e: print('death ' + str(e.source())))
            pyfish.on('on_server_stopping', lambda e: print('stopping'))
            pyfish.on('no_such_event', lambda e: None)
            """);
        String output = run("join Alice\nchat Alice hi\nbreak Alice 1 63 1\ntick\nhurt Alice 25\n");
        assertInOrder(output, "Unsupported or unavailable event on this loader: no_such_event", "chat Alice: hi",
            "break 1, 63, 1 in ServerLevel[minecraft:overworld]", "tick 1", "death generic", "stopping");
    }

    @Test
    void contentRegisteredFromAScriptIsServedAndCallsBack() throws Exception {
        write("pyfish/gems/scripts/gems.py", """
            import pyfish
            pyfish.tabs.create('gems', {'displayName': 'Gems', 'icon': 'ruby'})
            pyfish.items.registerItem('ruby', {'tab': 'gems', 'events': {
                'use': lambda level, player, hand: print('use by ' + player.player().method_5477().getString()),
                'use_on': lambda ctx: print('use_on ' + str(ctx.pos().y()))}})
            pyfish.items.registerFood('ruby_apple', 6, 0.5, {'tab': 'gems', 'events': {
                'eat': lambda stack, level, eater: print('eat ' + str(stack))}})
            pyfish.items.registerTool('ruby_pickaxe', 'pickaxe', {'durability': 500})
            pyfish.blocks.registerBlock('ruby_block', {'tab': 'gems'})
            """);
        String output = run("join Alice\nhold Alice gems:ruby\nuse Alice\nuseon Alice 2 63 2\nhold Alice gems:ruby_apple\nuse Alice\n"
            + "hold Alice gems:ruby_block\nuseon Alice 3 63 3\nblock 3 64 3\nitem gems:ruby_pickaxe\ntabs\n"
            + "resource assets gems:models/item/ruby.json\nresource assets gems:blockstates/ruby_block.json\nresource assets gems:lang/en_us.json\n");
        assertInOrder(output, "Registered Fabric creative tab gems:gems", "Registered Fabric block gems:ruby_block",
            "use by Alice", "use_on 63", "eat 1 gems:ruby_apple", "Alice ate gems:ruby_apple: food 20",
            "3, 64, 3: gems:ruby_block", "ModularPickaxeItem maxCount=1 maxDamage=500",
            "gems:gems \"Gems\" icon 1 gems:ruby: [1 gems:ruby, 1 gems:ruby_apple, 1 gems:ruby_block]",
            "\"layer0\": \"gems:ruby\"", "\"model\": \"gems:block/ruby_block\"", "\"item.gems.ruby_apple\": \"Ruby Apple\"");
    }

    @Test
    void recipesAndTagsReachTheServerWithRemovalsApplied() throws Exception {
        write("pyfish/scripts/recipes.py", """
            import pyfish
            pyfish.recipes.shaped('stick_block', 'minecraft:oak_planks', 1, ['SS', 'SS'], {'S': 'minecraft:stick'})
            pyfish.recipes.shapeless('planks_to_sticks', 'minecraft:stick', 4, ['#minecraft:planks'])
            pyfish.recipes.shapeless('unwanted', 'minecraft:diamond', 1, ['minecraft:dirt'])
            pyfish.recipes.remove('unwanted')
            pyfish.tags.addItemTag('shiny', 'minecraft:diamond', 'minecraft:iron_ingot')
            pyfish.tags.addBlockTag('minecraft:mineable/pickaxe', 'minecraft:diamond_block')
            """);
        String output = run("recipes\ntags item\ntags block\n");
        assertInOrder(output, "Removed recipe pyfish:unwanted", "Done: 2 recipes",
            "pyfish:stick_block: {\"type\":\"minecraft:crafting_shaped\"",
            "pyfish:planks_to_sticks: {\"type\":\"minecraft:crafting_shapeless\",\"category\":\"misc\",\"ingredients\":[\"#minecraft:planks\"]",
            "#pyfish:shiny: [minecraft:diamond, minecraft:iron_ingot]", "#minecraft:mineable/pickaxe: [minecraft:diamond_block]");
        assertTrue(!output.contains("pyfish:unwanted: "));
    }

    @Test
    void playerWithoutTheClientModIsKickedAfterTheTimeout() throws Exception {
        write("config/pyfish/server.properties", "requireClientPyFish=true\nclientHandshakeTimeoutTicks=5\n");
        String output = run("join Alice\njoin Bob noclient\ntick 4\nplayer Bob\ntick 1\nplayer Alice\n");
        assertInOrder(output, "Received client hello from Alice", "[Server] tick 4", "Bob at",
            "Bob left the game: This server requires PyFish on the client.", "Alice at");
        assertTrue(!output.contains("Alice left the game: This server"));
    }

    @Test
    void httpClientReachesALoopbackServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = ("hello " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/hello";
            write("pyfish/scripts/http.py", "import pyfish\n"
                + "r = pyfish.http.get('" + url + "', {})\nprint('got ' + str(r.status_code) + ' ' + r.text)\n"
                + "r = pyfish.http.post('" + url + "', 'x', {'Content-Type': 'text/plain'})\nprint('got ' + str(r.status_code) + ' ' + r.getBody())\n");
            assertInOrder(run(""), "got 200 hello GET", "got 200 hello POST");
        } finally {
            server.stop(0);
        }
    }

    @Test
    void requirementsInstallEndsInTheLoggedPipFailure() throws Exception {
        write("pyfish/mymod/requirements.txt", "requests==2.31.0\n");
        write("pyfish/mymod/scripts/main.py", "print('mymod runs')\n");
        assertInOrder(run(""), "Installing dependencies for 'mymod'", "pip.whl not found in resources!",
            "Failed to install dependencies for 'mymod'", "[PyFish/Python] mymod runs");
    }
}
