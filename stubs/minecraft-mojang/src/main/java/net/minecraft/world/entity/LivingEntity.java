// Stand-in for Minecraft's LivingEntity (Mojang names): health and ticking mob effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // A repeat effect is added as a second instance here, unlike Minecraft, which updates the
        // existing one.
        effects.add(effect);
        return true;
    }

    @Override
    public boolean isPickable() {
        return isAlive();
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel serverLevel) {
            effects.removeIf(effect -> !effect.tick(serverLevel, this));
        }
    }
}
