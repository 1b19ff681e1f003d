/*
 * Lets callers reach each sub-API of the content API without holding a manager reference. Every
 * getter goes through api(), which asks the singleton manager on each call, so nothing is cached
 * in this class.
 */
package fr.zalriza.pyfish.content;

import fr.zalriza.pyfish.content.api.PyFishContentAPI;
import fr.zalriza.pyfish.content.api.RecipeAPI;
import fr.zalriza.pyfish.content.api.TabsAPI;
import fr.zalriza.pyfish.content.api.TagAPI;
import fr.zalriza.pyfish.content.api.TextureAPI;
import fr.zalriza.pyfish.content.registry.DynamicBlockRegistry;
import fr.zalriza.pyfish.content.registry.DynamicItemRegistry;

/**
 * Static shortcuts to the content API of the shared manager.
 */
public final class PyFishContentBridge {

    /**
     * Not instantiable; the class is used only through its static methods.
     */
    private PyFishContentBridge() {
    }

    /**
     * Looked up on each call, but the manager's api field is final, so the same PyFishContentAPI
     * instance comes back every time.
     */
    private static PyFishContentAPI api() {
        return PyFishContentManager.getInstance().getApi();
    }

    public static RecipeAPI getRecipes() {
        return api().getRecipes();
    }

    public static DynamicItemRegistry getItems() {
        return api().getItems();
    }

    public static DynamicBlockRegistry getBlocks() {
        return api().getBlocks();
    }

    public static TagAPI getTags() {
        return api().getTags();
    }

    public static TextureAPI getTextures() {
        return api().getTextures();
    }

    public static TabsAPI getTabs() {
        return api().getTabs();
    }
}
