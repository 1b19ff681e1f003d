// Stand-in for Minecraft's RecipeMap (Mojang names): recipes by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RecipeMap {
    public static final RecipeMap EMPTY = new RecipeMap(Map.of());
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey) {
        this.byKey = byKey;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) byKey.put(holder.id(), holder);
        return new RecipeMap(byKey);
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }
}
