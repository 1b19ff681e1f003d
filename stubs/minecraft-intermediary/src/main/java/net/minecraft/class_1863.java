// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RecipeManager: the recipes read from the data packs' recipes folders.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1863 {
    private Multimap<class_3956<?>, class_8786<?>> recipes = ImmutableMultimap.of();
    private Map<class_2960, class_8786<?>> byName = Map.of();

    /** Reads every recipe file; the crafting types become crafting recipes. */
    public void load(Map<class_2960, String> files) {
        ImmutableMultimap.Builder<class_3956<?>, class_8786<?>> byType = ImmutableMultimap.builder();
        Map<class_2960, class_8786<?>> named = new LinkedHashMap<>();
        files.forEach((id, text) -> {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            class_8786<?> entry = new class_8786<>(id, new JsonRecipe(class_3956.CRAFTING, json));
            byType.put(class_3956.CRAFTING, entry);
            named.put(id, entry);
        });
        recipes = byType.build();
        byName = named;
    }

    public Map<class_2960, class_8786<?>> byName() {
        return byName;
    }

    public int count() {
        return recipes.size();
    }

    public record JsonRecipe(class_3956<?> type, JsonObject json) implements class_1860<Object> {
        @Override
        public class_3956<?> method_17716() {
            return type;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
