/*
 * Keeps a static registry of LayerDefinitions keyed by model id. loadModelFromJson builds a
 * definition and stores it, replacing any earlier one with the same id, and getModel returns the
 * stored definition or null for an id that was never loaded.
 */
package net.fabricmc.language.python.gui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class BlockBenchModelBridge {
    private static final Gson GSON = new Gson();
    /**
     * A plain static HashMap shared by every caller.
     */
    private static final Map<String, LayerDefinition> LOADED_MODELS = new HashMap<>();

    public static void loadModelFromJson(String modelId, String jsonString) {
        // Malformed JSON throws here and is caught below, so nothing is stored and any earlier
        // model for the id stays.
        try {
            // The JSON is parsed only to validate it; its contents are not used yet
            JsonObject root = GSON.fromJson(jsonString, JsonObject.class);
            MeshDefinition meshDefinition = new MeshDefinition();
            PartDefinition meshRoot = meshDefinition.getRoot();

            // Every model currently gets a single fixed head cube
            meshRoot.addOrReplaceChild("head",
                    CubeListBuilder.create().texOffs(0, 0)
                            .addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                    PartPose.offset(0.0F, 0.0F, 0.0F));

            // The texture sheet is 64×64; the 8×8×8 cube at offset 0,0 has its UVs inside that
            // sheet.
            LayerDefinition layerDefinition = LayerDefinition.create(meshDefinition, 64, 64);
            LOADED_MODELS.put(modelId, layerDefinition);
        } catch (Exception e) {
            System.err.println("Failed to parse BlockBench model JSON: " + e.getMessage());
        }
    }

    public static LayerDefinition getModel(String modelId) {
        return LOADED_MODELS.get(modelId);
    }
}
