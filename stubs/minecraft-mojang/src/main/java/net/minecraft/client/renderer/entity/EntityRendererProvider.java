// Stand-in for Minecraft's EntityRendererProvider (Mojang names): makes an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    MobRenderer<?, ?, ?> create(Context context);

    class Context {
    }
}
