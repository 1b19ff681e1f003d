// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RecipeType.
package net.minecraft;

public record class_3956<T extends class_1860<?>>(class_2960 id) {
    public static final class_3956<class_1860<?>> CRAFTING = new class_3956<>(class_2960.method_60654("crafting"));

    @Override
    public String toString() {
        return id.toString();
    }
}
