// Stand-in for Minecraft's client (Mojang names): one player, the current screen, the HUD, entity renderers and the camera; a frame logs what it would draw.
package net.minecraft.client;

import java.io.PrintStream;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    private final Camera camera = new Camera();
    private final PackRepository resourcePackRepository = new PackRepository();
    private ResourceManager resourceManager = new ResourceManager(PackType.CLIENT_RESOURCES, List.of());
    private final PrintStream log;
    public Level level;
    public Screen screen;

    public Minecraft(PrintStream log) {
        this.log = log;
        instance = this;
        Player.menuOpened = p -> {
            Screen opened = MenuScreens.create(p.containerMenu, p.getInventory(), p.containerTitle);
            if (opened == null) log.println("[client] no screen is registered for the opened menu");
            else setScreen(opened);
        };
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setLevel(Level level, Player player) {
        this.level = level;
        camera.setup(player);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Every screen is sized 427 by 240 here, not from the window's scaled size as in
            // Minecraft.
            screen.init(this, 427, 240);
            log.println("[client] screen opened: " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        } else {
            log.println("[client] screen closed");
        }
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void reloadResourcePacks() {
        resourcePackRepository.reload();
        resourceManager = new ResourceManager(PackType.CLIENT_RESOURCES, resourcePackRepository.openAllSelected());
    }

    public void tick() {
        // Only the open screen ticks; a real client tick also advances the level, the player and
        // input.
        if (screen != null) screen.tick();
    }

    /** One frame: camera, entities, HUD, then the screen. */
    public void render(int mouseX, int mouseY, float partialTick) {
        CameraRenderState cameraState = new CameraRenderState();
        camera.extractRenderState(cameraState, partialTick);
        log.println("[client] camera at " + cameraState.pos + " orientation " + cameraState.orientation);
        if (level != null) {
            for (Entity entity : List.copyOf(level.getAllEntities())) {
                MobRenderer<?, ?, ?> renderer = EntityRenderers.get(entity);
                if (renderer != null) log.println("[client] " + entity + " drawn with " + renderer.render(entity, partialTick));
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(log);
        for (HudElement element : HudElementRegistry.elements().values()) element.extractRenderState(graphics, DeltaTracker.ONE);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        log.println("[client] frame done, " + graphics.calls() + " draw calls");
    }
}
