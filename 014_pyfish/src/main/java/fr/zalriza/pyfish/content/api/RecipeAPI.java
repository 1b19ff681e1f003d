/*
 * Turns script calls into crafting-recipe JSON and queues recipe removals. shaped and shapeless
 * build a Gson tree with a fixed misc category and resolve ids and ingredients through the content
 * manager. They register the resulting text as a data resource under the recipe's namespace at
 * recipes/<path>.json. remove only records resolved ids, which other code reads through
 * getRemovedRecipes and resets with clearRemovals.
 */
package fr.zalriza.pyfish.content.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.content.PyFishContentManager;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecipeAPI {
    private final PyFishContentManager manager;
    /**
     * The set keeps insertion order and holds no duplicates, so removing the same id twice leaves
     * one entry in its first position.
     */
    private final Set<String> removedRecipes = new LinkedHashSet<>();

    public RecipeAPI(PyFishContentManager manager) {
        this.manager = manager;
    }

    /**
     * Returns the live set, not a copy, so callers see later removals and can modify the queue
     * directly.
     */
    public Set<String> getRemovedRecipes() {
        return removedRecipes;
    }

    public void clearRemovals() {
        removedRecipes.clear();
    }

    public void shaped(String id, String result, int count, List<String> pattern, Map<String, String> keys) {
        String recipeId = manager.resolveId(id);

        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:crafting_shaped");
        root.addProperty("category", "misc");

        JsonArray patternArray = new JsonArray();
        pattern.forEach(patternArray::add);
        root.add("pattern", patternArray);

        JsonObject keyObject = new JsonObject();
        // Keys are written as plain strings. Pattern rows are copied as given, with no check of
        // their symbols against these keys.
        keys.forEach((symbol, value) -> keyObject.addProperty(symbol, normalizeIngredient(value)));
        root.add("key", keyObject);

        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("id", manager.resolveNamespacedString(result));
        resultObject.addProperty("count", count);
        root.add("result", resultObject);

        // For a resolved id with namespace ns and path foo, the resource name is
        // ns:recipes/foo.json.
        PyFishResourceGenerator.addDataTextResource(
                PyFishResourceGenerator.namespaceOf(recipeId) + ":recipes/" + PyFishResourceGenerator.pathOf(recipeId) + ".json",
                root.toString()
        );
        PyFish.LOGGER.info("[PyFish/Content] Generated shaped recipe {}", recipeId);
    }

    public void shapeless(String id, String result, int count, List<String> ingredients) {
        String recipeId = manager.resolveId(id);

        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:crafting_shapeless");
        root.addProperty("category", "misc");

        JsonArray ingredientArray = new JsonArray();
        // Ingredient order is preserved, and null or blank entries stay in the list as
        // minecraft:air.
        ingredients.stream().map(this::normalizeIngredient).forEach(ingredientArray::add);
        root.add("ingredients", ingredientArray);

        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("id", manager.resolveNamespacedString(result));
        resultObject.addProperty("count", count);
        root.add("result", resultObject);

        PyFishResourceGenerator.addDataTextResource(
                PyFishResourceGenerator.namespaceOf(recipeId) + ":recipes/" + PyFishResourceGenerator.pathOf(recipeId) + ".json",
                root.toString()
        );
        PyFish.LOGGER.info("[PyFish/Content] Generated shapeless recipe {}", recipeId);
    }

    public void remove(String recipeId) {
        String resolved = manager.resolveId(recipeId);
        removedRecipes.add(resolved);
        PyFish.LOGGER.info("[PyFish/Content] Queued recipe removal for {}", resolved);
    }

    /**
     * For example, "#logs" becomes "#" followed by the resolved form of "logs", while null or ""
     * becomes "minecraft:air". The # is stripped before resolving, so the manager never sees it.
     */
    private String normalizeIngredient(String value) {
        if (value == null || value.isBlank()) {
            return "minecraft:air";
        }
        if (value.startsWith("#")) {
            return "#" + manager.resolveNamespacedString(value.substring(1));
        }
        return manager.resolveNamespacedString(value);
    }
}
