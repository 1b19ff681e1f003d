// Stand-in for Minecraft's Registries (Mojang names): registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public class Registries {
    public static final ResourceKey<Registry<Recipe<?>>> RECIPE = ResourceKey.createRegistryKey(Identifier.parse("recipe"));
}
