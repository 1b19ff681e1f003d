// Stand-in for Minecraft's Camera (Mojang names): follows the player's eyes; fills the camera render state each frame.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;

    public void setup(Entity entity) {
        this.entity = entity;
    }

    public void extractRenderState(CameraRenderState state, float partialTick) {
        // Ignores partialTick and fixes the eyes at 1.62; Minecraft interpolates and uses the
        // entity's eye height.
        state.pos = entity == null ? Vec3.ZERO : new Vec3(entity.getX(), entity.getY() + 1.62, entity.getZ());
        state.orientation = entity == null ? new Quaternionf()
                : new Quaternionf().rotationYXZ((float) Math.toRadians(-entity.getYRot()), (float) Math.toRadians(entity.getXRot()), 0);
    }
}
