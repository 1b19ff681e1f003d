/*
 * Injects at the start of Entity.tick and Entity.remove and forwards the entity to EntityHooks.
 * Because both injections are at HEAD, the hooks run before the entity's own tick or removal
 * logic.
 */
package net.fabricmc.language.python.mixin;

import net.fabricmc.language.python.EntityHooks;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the Python entity hooks on every entity tick, and the removed entity's hook on removal.
 */
@Mixin(Entity.class)
public class EntityMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // The mixin class does not extend Entity, so this has to be cast through Object to reach
        // the Entity it is merged into.
        EntityHooks.fireEntityTick((Entity) (Object) this);
    }

    @Inject(method = "remove", at = @At("HEAD"))
    private void onRemove(Entity.RemovalReason reason, CallbackInfo ci) {
        // The removal reason is received but not passed on to the hook.
        EntityHooks.onEntityRemoved((Entity) (Object) this);
    }
}
