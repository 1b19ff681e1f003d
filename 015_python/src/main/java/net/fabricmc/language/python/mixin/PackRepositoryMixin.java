/*
 * Registers PythonRepositorySource with every PackRepository as it is constructed, so the packs
 * built from the scripts' files show up beside the ones from the other sources.
 */
package net.fabricmc.language.python.mixin;

import java.util.Set;

import net.fabricmc.language.python.datapack.PythonRepositorySource;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.RepositorySource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the source of the Python data and resource packs to every pack repository.
 */
@Mixin(PackRepository.class)
public class PackRepositoryMixin {
    /**
     * The shadow gives the mixin access to the repository's own sources field.
     */
    @Shadow @Final private Set<RepositorySource> sources;

    /**
     * Injecting at RETURN means the constructor has already set up sources before the extra source
     * is added. Each repository gets its own PythonRepositorySource.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void addPythonPacks(RepositorySource[] repositorySources, CallbackInfo ci) {
        this.sources.add(new PythonRepositorySource());
    }
}
