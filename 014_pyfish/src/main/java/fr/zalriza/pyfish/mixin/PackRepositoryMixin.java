/*
 * Hooks the constructor of class_3283 so that every new instance also holds two
 * PyFishFabricGeneratedPackSource entries, built with class_3264.field_14188 and
 * class_3264.field_14190, in its source set.
 */
package fr.zalriza.pyfish.mixin;

import fr.zalriza.pyfish.fabric.content.PyFishFabricGeneratedPackSource;

import java.util.Set;

import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds PyFish's generated pack sources, one for each pack type, to the pack repository.
 */
@Mixin(class_3283.class)
public abstract class PackRepositoryMixin {
    /**
     * Shadowed so the injector can add to the set the constructor stored.
     */
    @Shadow
    @Final
    private Set<class_3285> field_14227;

    /**
     * Injecting at RETURN runs after the constructor has assigned field_14227, so the additions
     * land in the final set rather than being replaced.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void pyfish$addGeneratedResourceSources(class_3285[] repositorySources, CallbackInfo ci) {
        this.field_14227.add(new PyFishFabricGeneratedPackSource(class_3264.field_14188));
        this.field_14227.add(new PyFishFabricGeneratedPackSource(class_3264.field_14190));
    }
}
