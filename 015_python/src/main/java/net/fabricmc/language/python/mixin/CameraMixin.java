/*
 * After the camera fills a CameraRenderState each frame, shifts its position by the shake offsets
 * held in MinecraftBridge and rolls its orientation about the local Z axis by
 * MinecraftBridge.cameraRoll degrees.
 */
package net.fabricmc.language.python.mixin;

import net.fabricmc.language.python.MinecraftBridge;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the scripted camera shake offset and roll to the extracted camera render state.
 */
@Mixin(Camera.class)
public class CameraMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/client/renderer/state/level/CameraRenderState;F)V", at = @At("TAIL"))
    private void onExtractRenderState(CameraRenderState cameraRenderState, float partialTicks, CallbackInfo ci) {
        // The result of add is assigned back to pos, so the position is replaced rather than
        // changed in place; all-zero offsets skip this.
        if (MinecraftBridge.cameraShakeX != 0 || MinecraftBridge.cameraShakeY != 0 || MinecraftBridge.cameraShakeZ != 0) {
            cameraRenderState.pos = cameraRenderState.pos.add(MinecraftBridge.cameraShakeX, MinecraftBridge.cameraShakeY, MinecraftBridge.cameraShakeZ);
        }
        
        if (MinecraftBridge.cameraRoll != 0) {
            // Roll is held in degrees and converted here; for example 90 becomes about 1.5708
            // radians.
            cameraRenderState.orientation.rotateLocalZ((float) Math.toRadians(MinecraftBridge.cameraRoll));
        }
    }
}
