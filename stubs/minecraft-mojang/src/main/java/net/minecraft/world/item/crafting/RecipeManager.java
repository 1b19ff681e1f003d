// Stand-in for Minecraft's RecipeManager (Mojang names): reads data/<ns>/recipe/*.json from the data packs on reload.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager {
    private final HolderLookup.Provider registries;
    private RecipeMap recipes = RecipeMap.EMPTY;

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    protected RecipeMap prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        List<RecipeHolder<?>> found = new ArrayList<>();
        for (Map.Entry<Identifier, Resource> e : resourceManager.listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            Identifier id = Identifier.fromNamespaceAndPath(e.getKey().getNamespace(), path.substring("recipe/".length(), path.length() - 5));
            try {
                DataResult<Recipe<?>> result = Recipe.CODEC.parse(registries.createSerializationContext(JsonOps.INSTANCE),
                        JsonParser.parseString(e.getValue().readString()));
                if (result.result().isPresent()) found.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), result.result().get()));
                else System.err.println("[RecipeManager] Parsing error loading recipe " + id + ": " + result.error().get().message());
            } catch (Exception ex) {
                System.err.println("[RecipeManager] Parsing error loading recipe " + id + ": " + ex);
            }
        }
        return RecipeMap.create(found);
    }

    protected void apply(RecipeMap preparations, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Only swaps in the map, while Minecraft's apply also logs how many recipes it loaded.
        this.recipes = preparations;
    }

    /** The reload step of the stand-in server: prepare, then apply. */
    public void reload(ResourceManager resourceManager) {
        apply(prepare(resourceManager, ProfilerFiller.NONE), resourceManager, ProfilerFiller.NONE);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes.values();
    }
}
