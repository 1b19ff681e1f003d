// Stand-in for Minecraft's PartDefinition (Mojang names): a part of a mesh before baking.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(List.copyOf(cubes.cubes), pose);
        // Replacing an existing name drops the old child's own children, unlike Minecraft, which
        // carries them over to the new child.
        children.put(name, child);
        return child;
    }

    public ModelPart bake(int textureWidth, int textureHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.CubeDefinition c : cubes) {
            baked.add(new ModelPart.Cube(c.u(), c.v(), c.x(), c.y(), c.z(), c.sizeX(), c.sizeY(), c.sizeZ(), textureWidth, textureHeight));
        }
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, child) -> bakedChildren.put(name, child.bake(textureWidth, textureHeight)));
        return new ModelPart(baked, bakedChildren, pose);
    }
}
