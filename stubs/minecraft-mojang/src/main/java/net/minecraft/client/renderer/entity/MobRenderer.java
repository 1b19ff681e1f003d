// Stand-in for Minecraft's MobRenderer (Mojang names): extracts a render state, poses the model, picks the texture; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>> {
    protected M model;

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
        state.ageInTicks = entity.tickCount + partialTick;
    }

    public abstract Identifier getTextureLocation(S state);

    /** One frame of the entity: its state, the posed model, and the texture it would be drawn with. */
    @SuppressWarnings("unchecked")
    public Identifier render(Object entity, float partialTick) {
        S state = createRenderState();
        extractRenderState((T) entity, state, partialTick);
        model.setupAnim(state);
        return getTextureLocation(state);
    }
}
