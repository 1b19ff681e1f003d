/*
 * Defines a client entity model built from a baked ModelPart tree, whose pose for each frame can
 * be set by a script's setup_animation. PythonRenderState carries the texture id and the script
 * object from the renderer to this model, and scripts reach individual parts by name through
 * getPart.
 */
package net.fabricmc.language.python;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.graalvm.polyglot.Value;

public class PythonEntityModel extends EntityModel<PythonEntityModel.PythonRenderState> {
    private final ModelPart root;
    public PythonEntityModel(ModelPart root) {
        super(root);
        this.root = root;
    }
    public static class PythonRenderState extends LivingEntityRenderState {
        /**
         * Used as the texture until a script supplies one through get_texture.
         */
        public String textureLocation = "minecraft:textures/entity/zombie/zombie.png";
        public Value pythonInstance;
    }
    @Override
    public void setupAnim(PythonRenderState state) {
        super.setupAnim(state);
        if (state.pythonInstance != null && state.pythonInstance.hasMember("setup_animation")) {
            try {
                // Walk position, walk speed, age and head yaw and pitch are passed to the script
                // after the model itself, so the script can move parts; any error is ignored and
                // the pose from super is kept.
                float limbSwing = state.walkAnimationPos;
                float limbSwingAmount = state.walkAnimationSpeed;
                float ageInTicks = state.ageInTicks;
                float netHeadYaw = state.yRot;
                float headPitch = state.xRot;
                state.pythonInstance.invokeMember("setup_animation", this, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            } catch (Exception ignored) {}
        }
    }
    /**
     * An unknown name makes ModelPart.getChild throw.
     */
    public ModelPart getPart(String name) {
        return root.getChild(name);
    }
}
