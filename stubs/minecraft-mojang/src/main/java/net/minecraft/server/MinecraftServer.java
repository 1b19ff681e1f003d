// Stand-in for Minecraft's MinecraftServer (Mojang names): one world folder, one level, data packs and recipes.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PackRepository packRepository = new PackRepository();
    private final RecipeManager recipeManager = new RecipeManager(new HolderLookup.Provider() {
    });
    private ResourceManager resourceManager = new ResourceManager(PackType.SERVER_DATA, List.of());
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Reloads the data packs and what is read from them (the recipes). */
    public List<PackResources> reloadResources() {
        // Runs synchronously and returns the opened packs, where Minecraft's reloadResources takes
        // the selected pack ids and returns a future.
        packRepository.reload();
        List<PackResources> packs = packRepository.openAllSelected();
        resourceManager = new ResourceManager(PackType.SERVER_DATA, packs);
        recipeManager.reload(resourceManager);
        return packs;
    }

    public void tickServer() {
        tickCount++;
        overworld.tick();
    }

    public int getTickCount() {
        return tickCount;
    }
}
