// Stand-in for Minecraft's MobEffectInstance (Mojang names): an effect on an entity with its remaining duration.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** One tick of the effect; false once it has run out or its tick asked to end it. */
    public boolean tick(ServerLevel level, LivingEntity entity) {
        // A duration of -1 ends the effect here, unlike Minecraft, where -1 means infinite.
        if (duration <= 0) return false;
        if (effect.shouldApplyEffectTickThisTick(duration, amplifier) && !effect.applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        duration--;
        return duration > 0;
    }
}
