/*
 * Defines a status effect whose per-tick action is a script function called with the server level,
 * the affected entity and the amplifier; the interval between calls halves with each amplifier
 * level.
 */
package net.fabricmc.language.python;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.graalvm.polyglot.Value;

public class PythonMobEffect extends MobEffect {

    private final Value onTickFunc;

    private final int tickInterval;

    public PythonMobEffect(MobEffectCategory category, int color, int tickInterval, Value onTickFunc) {
        super(category, color);
        this.tickInterval = tickInterval;
        this.onTickFunc = onTickFunc;

    }

    @Override
    public boolean applyEffectTick(ServerLevel serverLevel, LivingEntity livingEntity, int amplifier) {
        if (this.onTickFunc != null && !this.onTickFunc.isNull()) {
            try {
                Value result = this.onTickFunc.execute(serverLevel, livingEntity, amplifier);
                // A boolean result from the script decides whether the effect stays, since false
                // removes it; any other result, and any exception, keeps it.
                if(result.isBoolean()) {
                    return result.asBoolean();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // An interval of zero or less makes the effect act on every tick.
        if (this.tickInterval <= 0) {
            return true;
        }

        // Shifting halves the interval for each amplifier level. With 40 and amplifier 2, the
        // interval is 10, so the effect acts when the remaining duration is a multiple of 10. With
        // amplifier 6, 40 >> 6 is 0 and the effect acts on every tick.
        int timerInterval = tickInterval >> amplifier;

        if (timerInterval > 0) {
            return duration % timerInterval == 0;
        } else {
            return true;
        }
    }
}
