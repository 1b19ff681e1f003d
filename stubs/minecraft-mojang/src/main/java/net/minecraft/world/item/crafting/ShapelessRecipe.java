// Stand-in for Minecraft's ShapelessRecipe (Mojang names).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ingredients here are plain items, not Minecraft's Ingredient objects.
 */
public record ShapelessRecipe(List<Item> ingredients, ItemStack result) implements Recipe<Object> {
}
