// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RecipeEntry: a recipe and its id.
package net.minecraft;

public record class_8786<T extends class_1860<?>>(class_2960 id, T comp_1933) {
}
