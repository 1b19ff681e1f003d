// Stand-in for Minecraft's Recipe (Mojang names); its codec reads shapeless crafting recipes from JSON.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T> {
    Codec<Recipe<?>> CODEC = Codec.fromJson(Recipe::decode);

    ItemStack result();

    private static DataResult<Recipe<?>> decode(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "";
        // Only shapeless crafting is decoded here, so other types Minecraft knows, such as
        // crafting_shaped, fail.
        if (!Identifier.parse(type).toString().equals("minecraft:crafting_shapeless")) {
            return DataResult.error("Unknown recipe type: '" + type + "'");
        }
        List<Item> ingredients = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("ingredients")) {
            // Each ingredient must be a single item id string here, while Minecraft also accepts
            // tags and lists of items.
            DataResult<Item> item = item(e.getAsString());
            if (item.error().isPresent()) return DataResult.error(item.error().get().message());
            ingredients.add(item.getOrThrow());
        }
        JsonObject result = o.getAsJsonObject("result");
        DataResult<Item> item = item(result.get("id").getAsString());
        if (item.error().isPresent()) return DataResult.error(item.error().get().message());
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return DataResult.success(new ShapelessRecipe(ingredients, new ItemStack(item.getOrThrow(), count)));
    }

    private static DataResult<Item> item(String id) {
        return BuiltInRegistries.ITEM.get(Identifier.parse(id)).<DataResult<Item>>map(h -> DataResult.success(h.value()))
                .orElseGet(() -> DataResult.error("Unknown item '" + id + "'"));
    }
}
