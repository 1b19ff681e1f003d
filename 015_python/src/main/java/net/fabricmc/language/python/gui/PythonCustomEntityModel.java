package net.fabricmc.language.python.gui;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public class PythonCustomEntityModel extends EntityModel<PythonBlockBenchRenderer.BBRenderState> {
    private final ModelPart root;
    /**
     * The last animation the renderer passed on. One model serves every entity, so setupAnim poses
     * from the animation in the render state it is given; any value other than "attack" gives the
     * plain pose.
     */
    private String currentAnimation = "idle";

    public PythonCustomEntityModel(ModelPart root) {
        super(root);
        this.root = root;
    }

    public void setAnimation(String animation) {
        this.currentAnimation = animation;
    }

    @Override
    public void setupAnim(PythonBlockBenchRenderer.BBRenderState state) {
        super.setupAnim(state);
        // Models without a "head" child keep their default pose.
        if (this.root.hasChild("head")) {
            ModelPart head = this.root.getChild("head");

            // The "attack" animation adds a swing to the head pitch
            if ("attack".equals(state.currentAnimation)) {
                // Converts degrees to radians. "attack" adds sin(ageInTicks × 0.5) × 0.2, so the
                // offset stays within ±0.2 rad.
                head.xRot = state.xRot * ((float)Math.PI / 180F) + (float)Math.sin(state.ageInTicks * 0.5d) * 0.2F;
            } else {
                head.xRot = state.xRot * ((float)Math.PI / 180F);
            }
            head.yRot = state.yRot * ((float)Math.PI / 180F);
        }
    }
}
