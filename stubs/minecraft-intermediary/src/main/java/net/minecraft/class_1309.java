// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// LivingEntity: an entity with health and effects that can be hurt and die.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private float health = 20.0f;
    private final List<class_1293> effects = new ArrayList<>();

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float health() {
        return health;
    }

    public void method_6033(float health) {
        // Clamped to 0..20 for every entity, unlike Minecraft, which clamps to the entity's
        // max-health attribute.
        this.health = Math.max(0.0f, Math.min(20.0f, health));
    }

    public boolean method_6092(class_1293 effect) {
        effects.add(effect);
        return true;
    }

    /** Damage: the Fabric damage events fire around it; at zero health the entity dies. */
    public boolean damage(class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        float before = health;
        // Health drops by the raw amount; Minecraft first applies armour, resistance and the hurt
        // cooldown.
        method_6033(health - amount);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, before - health, false);
        if (health <= 0.0f) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            onDeath();
        }
        return true;
    }

    protected void onDeath() {
        method_31472();
    }

    @Override
    public String toString() {
        return super.toString() + " health " + health + (effects.isEmpty() ? "" : " effects " + effects);
    }
}
