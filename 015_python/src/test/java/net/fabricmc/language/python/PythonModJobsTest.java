package net.fabricmc.language.python;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.language.python.gui.PythonContainerMenu;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.LanguageAdapterException;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.graalvm.polyglot.Context;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the adapter and its example mod, started the way the stand-in launcher starts them (in MixinClassLoader, see MixinLauncherInterceptor). */
class PythonModJobsTest {
    @TempDir
    static Path world;
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /** What Python prints, and still on the console: the mods' contexts print to System.out as it is when they are made. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static MinecraftServer server;
    static Minecraft client;
    static Player player;

    @BeforeAll
    static void launch() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        server = new MinecraftServer(world);
        client = new Minecraft(new PrintStream(log, true));
        player = new Player(server.overworld(), "Dev");
        server.overworld().addFreshEntity(player);
        client.setLevel(server.overworld(), player);
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    static String py(String code) {
        return PythonAdapter.executeRepl(code, player, server.overworld(), server);
    }

    static ModContainer example() {
        return FabricLoader.getInstance().getAllMods().stream().filter(m -> m.getMetadata().getId().equals("python-example")).findFirst().orElseThrow();
    }

    @Test
    void createsEachEntrypointPattern() throws Exception {
        PythonAdapter adapter = new PythonAdapter();
        Map<String, String> prints = Map.of("example_mod/main::mod_instance", "onInitialize (mod_instance)", "example_mod/main::ExampleMod", "onInitialize (ExampleMod)",
                "example_mod/main::on_initialize", "on_initialize (function)", "example_mod/main", "onInitialize (mod_instance)");
        for (Map.Entry<String, String> pattern : prints.entrySet()) {
            printed.reset();
            adapter.create(example(), pattern.getKey(), ModInitializer.class).onInitialize();
            assertEquals("[example] " + pattern.getValue(), printed.toString().strip(), pattern.getKey());
        }
        assertThrows(LanguageAdapterException.class, () -> adapter.create(example(), "example_mod/main::", ModInitializer.class));
        assertThrows(LanguageAdapterException.class, () -> adapter.create(example(), "example_mod/main::missing", ModInitializer.class));
    }

    @Test
    void replAnswersAndHotReloadReimports() {
        assertEquals("2", py("1 + 1"));
        assertTrue(py("undefined_name").startsWith("Error: "));
        MinecraftBridge.CUSTOM_RECIPES.clear();
        MinecraftBridge.HOT_RELOAD_ACTION.run();
        assertTrue(MinecraftBridge.CUSTOM_RECIPES.containsKey("example:diamond_from_sticks"));
    }

    @Test
    void importHookBuiltinsAndBridges() throws Exception {
        assertEquals("Goal", py("import sys\nhook = [f for f in sys.meta_path if type(f).__name__ == '_JavaImportHook'][0]\n"
                + "hook.find_spec('net.minecraft.world.entity.ai.goal.Goal', None)._java_class.__name__"));
        assertEquals("True Goal", py("from net.minecraft.world.entity.ai.goal import Goal\nclass G(object):\n    def canUse(self): return True\n"
                + "g = java_extend(Goal, G())\nstr(g.canUse()) + ' ' + g.getClass().getSuperclass().getSimpleName()"));
        assertEquals("False", py("from net.minecraft.world.entity.ai.goal import Goal\nclass N(object):\n    def canUse(self): pass\nstr(java_extend(Goal, N()).canUse())"));
        py("import polyglot\npolyglot.import_value('_mixinBridge').registerMixin('twice', lambda this, x: x * 2)");
        assertEquals(42, MixinBridge.invokeMixinMethod("twice", "__call__", null, 21));
        CompletableFuture<Object> got = new CompletableFuture<>();
        MixinBridge.mixinRegistry.put("sink", Context.newBuilder("python").build().asValue(got));
        py("import polyglot\nfrom net.fabricmc.language.python import MixinBridge\n"
                + "polyglot.import_value('_eventBus').subscribe('ping', lambda data: MixinBridge.mixinRegistry.get('sink').complete(data))");
        PolyglotEventBus.publish("ping", "pong");
        assertEquals("pong", got.get(10, TimeUnit.SECONDS));
    }

    @Test
    void entityHooksRunOnEveryEntityTickAndGoWithTheirEntity() {
        py("import example_mod.world as w\nfrom net.fabricmc.language.python import EntityHooks\ng = w.golem(level)\nticked = []\n"
                + "class Hook(object):\n    def __call__(self, e): ticked.append(e.getId())\n    def _on_destroyed(self): ticked.append('destroyed')\n"
                + "EntityHooks.register(str(g.getId()), Hook())");
        server.tickServer();
        server.tickServer();
        assertEquals("2 2", py("'%d %d' % (ticked.count(player.getId()), ticked.count(g.getId()))"));
        py("from net.minecraft.world.entity import Entity\ng.remove(Entity.RemovalReason.KILLED)");
        server.tickServer();
        assertEquals("destroyed 2", py("'%s %d' % (ticked[-1], ticked.count(player.getId()))"));
    }

    @Test
    void gameObjects() throws Exception {
        py("import example_mod.world as w\nw.golem(level)");
        for (int i = 0; i < 3; i++) server.tickServer();
        assertTrue(server.overworld().getAllEntities().stream().anyMatch(e -> e instanceof PythonEntity && e.getX() == 3.0));
        assertTrue(server.overworld().getAllEntities().stream().anyMatch(e -> e instanceof Display.ItemDisplay d && d.getVehicle() instanceof PythonEntity));
        py("import example_mod.world as w\nw.machine(level, 2, 64, 0)");
        BlockPos pos = new BlockPos(2, 64, 0);
        server.tickServer();
        server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), player, new BlockHitResult(Vec3.ZERO, pos, false));
        PythonContainerMenu menu = assertInstanceOf(PythonContainerMenu.class, player.containerMenu);
        assertEquals(9 + 36, menu.slots.size());
        assertEquals("Python Machine", player.containerTitle.getString());
        assertTrue(server.overworld().getBlockEntity(pos).saveWithoutMetadata().toString().contains("python_ticks=1"));
        player.setHealth(20);
        py("import example_mod.world as w\nw.burn(player)");
        for (int i = 0; i < 60; i++) server.tickServer();
        assertEquals(17.0f, player.getHealth());
        assertTrue(py("import example_mod.world as w\nw.ops(level, player)").startsWith("box=9 replaced=9 sphere=33"));
        assertEquals("True", py("import example_mod.world as w\nfrom net.fabricmc.language.python import WorldOps\n"
                + "w.golem(level, 50, 64, 50) == WorldOps.raycast(level, None, 48, 65, 50, 1, 0, 0, 4)"));
        assertEquals("{\"visits\": 3}", py("import example_mod.world as w\nw.store(server, 'notes', {'visits': 3})"));
        assertTrue(Files.exists(server.getWorldPath(LevelResource.ROOT).resolve("python_data/notes.dat")));
    }

    @Test
    void packsAndRecipes() throws Exception {
        server.reloadResources();
        assertTrue(server.getRecipeManager().getRecipes().stream().anyMatch(r -> r.id().location().toString().equals("example:diamond_from_sticks")));
        assertEquals("{\"sea_level\": 63}", server.getResourceManager().getResource(net.minecraft.resources.Identifier.parse("example:worldgen/noise_settings/hills.json")).orElseThrow().readString());
    }

    @Test
    void densityFunctionWorldgen() {
        assertTrue(py("import example_mod.world as w\nw.terrain(level)").endsWith("filled 22 blocks"));
    }

    @Test
    void sidecarExchangesJson() {
        Sidecar.startSidecar();
        assertEquals("{\"result\": 42, \"stdout\": \"hi\\n\"}", Sidecar.execute("print('hi')\nresult = 2 * x", Map.of("x", 21)));
    }

    @Test
    void clientScreensHudAndRenderers() {
        py("import example_mod.client as c\nc.open_screen()");
        client.screen.getRenderables().stream().filter(w -> w instanceof net.minecraft.client.gui.components.EditBox).findFirst()
                .map(w -> (net.minecraft.client.gui.components.EditBox) w).orElseThrow().setValue("Steve");
        client.render(0, 0, 1.0f);
        assertTrue(log.toString().contains("text 'Python HUD'"), log.toString());
        assertTrue(log.toString().contains("text 'Hello from Python'"), log.toString());
        assertTrue(log.toString().contains("text 'Steve'"), log.toString());
    }
}
