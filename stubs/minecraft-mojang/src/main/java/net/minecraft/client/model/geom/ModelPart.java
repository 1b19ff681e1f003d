// Stand-in for Minecraft's ModelPart (Mojang names): a baked model part with cubes, children and a pose.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    public record Cube(float u, float v, float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ, float textureWidth, float textureHeight) {
    }

    public float xRot, yRot;
    private final PartPose initialPose;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.initialPose = pose;
        resetPose();
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /**
     * Restores only xRot and yRot, then recurses into the children; Minecraft's part also restores
     * the offset, zRot and scale.
     */
    public void resetPose() {
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        children.values().forEach(ModelPart::resetPose);
    }
}
