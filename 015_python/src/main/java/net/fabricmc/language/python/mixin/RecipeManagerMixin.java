/*
 * Merges recipes held as JSON strings in MinecraftBridge.CUSTOM_RECIPES into the recipe manager
 * during each recipe reload. At the start of apply, every entry is decoded against the current
 * registries and failures are reported on standard error. After apply returns, the same decoding
 * runs again without logging, and the recipes field is rebuilt from the prepared recipes plus
 * every custom recipe that decoded.
 */
package net.fabricmc.language.python.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.language.python.MinecraftBridge;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public class RecipeManagerMixin {

    /**
     * Source of the RegistryOps context, so recipe JSON can resolve entries from the loaded
     * registries.
     */
    @Shadow @Final private HolderLookup.Provider registries;
    /**
     * Live recipe map of the manager; overwritePythonRecipes assigns it directly.
     */
    @Shadow private RecipeMap recipes;

    @Inject(method = "apply", at = @At("HEAD"))
    private void injectPythonRecipes(RecipeMap preparations, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        // With no custom recipes there is nothing to decode or report.
        if (MinecraftBridge.CUSTOM_RECIPES.isEmpty()) return;

        try {
            List<RecipeHolder<?>> combinedRecipes = new ArrayList<>(preparations.values());
            RegistryOps<JsonElement> context = registries.createSerializationContext(JsonOps.INSTANCE);
            
            // Each entry maps a recipe id string, such as "mymod:ruby_block", to the recipe's JSON
            // text.
            MinecraftBridge.CUSTOM_RECIPES.forEach((id, json) -> {
                try {
                    Identifier resourceId = Identifier.parse(id);
                    ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, resourceId);
                    
                    JsonElement element = JsonParser.parseString(json);
                    // The codec returns either a decoded recipe or an error message, never
                    // throwing for invalid recipe content.
                    DataResult<Recipe<?>> decodeResult = Recipe.CODEC.parse(context, element);
                    
                    if (decodeResult.result().isPresent()) {
                        Recipe<?> recipe = decodeResult.result().get();
                        combinedRecipes.add(new RecipeHolder<>(recipeKey, recipe));
                    } else {
                        // When no result is present the DataResult carries an error, so
                        // error().get() has a value here.
                        System.err.println("[fabric-language-python] Failed to parse dynamic recipe: " + id + " - " + decodeResult.error().get().message());
                    }
                } catch (Exception e) {
                    // A malformed id or unparseable JSON throws, and this per-entry catch lets the
                    // remaining entries still be processed.
                    System.err.println("[fabric-language-python] Exception injecting dynamic recipe: " + id);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs after apply has stored its own map, so the assignment below replaces that map.
     */
    @Inject(method = "apply", at = @At("RETURN"))
    private void overwritePythonRecipes(RecipeMap preparations, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        // Without custom recipes, the map built by apply is left as is.
        if (MinecraftBridge.CUSTOM_RECIPES.isEmpty()) return;
        
        try {
            List<RecipeHolder<?>> combinedRecipes = new ArrayList<>(preparations.values());
            RegistryOps<JsonElement> context = registries.createSerializationContext(JsonOps.INSTANCE);
            
            // Failures are dropped without logging here, since the start-of-apply pass reports the
            // same entries.
            MinecraftBridge.CUSTOM_RECIPES.forEach((id, json) -> {
                try {
                    Identifier resourceId = Identifier.parse(id);
                    ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, resourceId);
                    JsonElement element = JsonParser.parseString(json);
                    DataResult<Recipe<?>> decodeResult = Recipe.CODEC.parse(context, element);
                    if (decodeResult.result().isPresent()) {
                        combinedRecipes.add(new RecipeHolder<>(recipeKey, decodeResult.result().get()));
                    }
                } catch (Exception e) {}
            });
            
            // Recreate the map from the vanilla recipes plus the custom ones
            this.recipes = RecipeMap.create(combinedRecipes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
