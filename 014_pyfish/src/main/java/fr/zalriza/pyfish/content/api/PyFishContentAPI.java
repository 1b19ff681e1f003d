/*
 * Bundles the content-scripting entry points into one object. The constructor builds a recipe,
 * item, block, tag, texture and tab API, each around the same content manager, and each getter
 * returns that single instance. Any state a sub-API keeps, such as the recipe removal queue,
 * therefore lasts as long as this object and is shared by every caller of the getter.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.content.PyFishContentManager;
import fr.zalriza.pyfish.content.registry.DynamicBlockRegistry;
import fr.zalriza.pyfish.content.registry.DynamicItemRegistry;

public final class PyFishContentAPI {
    private final RecipeAPI recipes;
    private final DynamicItemRegistry items;
    private final DynamicBlockRegistry blocks;
    private final TagAPI tags;
    private final TextureAPI textures;
    private final TabsAPI tabs;

    public PyFishContentAPI(PyFishContentManager manager) {
        this.recipes = new RecipeAPI(manager);
        this.items = new DynamicItemRegistry(manager);
        this.blocks = new DynamicBlockRegistry(manager);
        this.tags = new TagAPI(manager);
        this.textures = new TextureAPI(manager);
        this.tabs = new TabsAPI(manager);
    }

    public RecipeAPI getRecipes() {
        return recipes;
    }

    public DynamicItemRegistry getItems() {
        return items;
    }

    public DynamicBlockRegistry getBlocks() {
        return blocks;
    }

    public TagAPI getTags() {
        return tags;
    }

    public TextureAPI getTextures() {
        return textures;
    }

    public TabsAPI getTabs() {
        return tabs;
    }
}
