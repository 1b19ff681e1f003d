// Stand-in for Minecraft's LivingEntityRenderState (Mojang names): what a renderer reads from a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float ageInTicks;
    public float yRot;
    public float xRot;
}
