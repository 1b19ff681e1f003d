/*
 * Exposes GameRenderer's setPostEffect through an invoker so other code can switch the
 * post-processing effect by Identifier.
 */
package net.fabricmc.language.python.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    @Invoker("setPostEffect")
    void callSetPostEffect(Identifier id);
}
