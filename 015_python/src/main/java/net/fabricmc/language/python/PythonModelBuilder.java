/*
 * Gives scripts access to Minecraft's model-geometry builders through small wrappers.
 * PythonModelBuilder owns one mesh, root() wraps the mesh's root part, and PythonPartDefinition
 * and PythonCubeListBuilder add parts and boxes straight into that mesh. bake then turns the mesh
 * as it stands into a ModelPart tree, so parts meant to appear must be added before that call.
 */
package net.fabricmc.language.python;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class PythonModelBuilder {

    private final MeshDefinition mesh;
    private final PartDefinition root;

    public PythonModelBuilder() {
        this.mesh = new MeshDefinition();
        this.root = this.mesh.getRoot();
    }

    public PythonPartDefinition root() {
        // Each call wraps the same root part, so several wrappers all write into one mesh.
        return new PythonPartDefinition(this.root);
    }

    /**
     * The texture width and height decide how the texOffs values map onto the image. Each call
     * bakes the current mesh again, so parts added afterwards appear only in a later bake.
     */
    public net.minecraft.client.model.geom.ModelPart bake(int textureWidth, int textureHeight) {
        return net.minecraft.client.model.geom.builders.LayerDefinition.create(mesh, textureWidth, textureHeight)
                .bakeRoot();
    }

    public static class PythonPartDefinition {
        // Keeps cube names distinct when several cubes are added within the same millisecond
        private static int cubeCounter;

        private final PartDefinition part;

        public PythonPartDefinition(PartDefinition part) {
            this.part = part;
        }

        public PythonPartDefinition addChild(String name, float x, float y, float z) {
            // Creates a part with no boxes at offset x, y, z from its parent. A name that already
            // exists replaces the earlier child, and the returned wrapper adds under the new part.
            PartDefinition child = part.addOrReplaceChild(name,
                    CubeListBuilder.create(),
                    PartPose.offset(x, y, z));
            return new PythonPartDefinition(child);
        }

        public PythonPartDefinition addChildWithCubes(String name, PythonCubeListBuilder cubes, float x, float y, float z) {
            // Works like addChild, except the boxes come from the given cube list and are read at
            // the time of this call.
            PartDefinition child = part.addOrReplaceChild(name,
                    cubes.getBuilder(),
                    PartPose.offset(x, y, z));
            return new PythonPartDefinition(child);
        }

        public PythonPartDefinition addCube(float offsetX, float offsetY, float offsetZ,
                                            float sizeX, float sizeY, float sizeZ,
                                            int texU, int texV) {
            // The counter is static and shared by all parts. Two cubes added within the same
            // millisecond get names such as cube_<millis>_0 and cube_<millis>_1.
            String uniqueName = "cube_" + System.currentTimeMillis() + "_" + cubeCounter++;
            // Each box becomes its own child at the zero pose, so its coordinates are relative to
            // this part; returning this lets the calls chain on the same part.
            part.addOrReplaceChild(uniqueName,
                    CubeListBuilder.create()
                            .texOffs(texU, texV)
                            .addBox(offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ),
                    PartPose.ZERO);
            return this;
        }
    }

    public static class PythonCubeListBuilder {
        private final CubeListBuilder builder;

        public PythonCubeListBuilder() {
            this.builder = CubeListBuilder.create();
        }

        public PythonCubeListBuilder texOffs(int u, int v) {
            // Sets the texture offset for the boxes added after it in this builder, so call it
            // before addBox.
            this.builder.texOffs(u, v);
            return this;
        }

        public PythonCubeListBuilder addBox(float originX, float originY, float originZ,
                                            float dimensionX, float dimensionY, float dimensionZ) {
            this.builder.addBox(originX, originY, originZ, dimensionX, dimensionY, dimensionZ);
            return this;
        }

        public CubeListBuilder getBuilder() {
            return this.builder;
        }
    }

    /**
     * Static entry points that give the same result as the two constructors.
     */
    public static PythonModelBuilder create() {
        return new PythonModelBuilder();
    }

    public static PythonCubeListBuilder createCubes() {
        return new PythonCubeListBuilder();
    }
}
