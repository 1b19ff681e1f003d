// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.create(all -> (entity, source, amount) -> {
        boolean allowed = true;
        for (AllowDamage listener : all) {
            // Every listener is asked, even after one has refused; Fabric stops at the first
            // listener that returns false.
            allowed &= listener.allowDamage(entity, source, amount);
        }
        return allowed;
    });
    public static final Event<AfterDamage> AFTER_DAMAGE = Event.create(all -> (entity, source, base, taken, blocked) ->
        all.forEach(l -> l.afterDamage(entity, source, base, taken, blocked)));
    public static final Event<AfterDeath> AFTER_DEATH = Event.create(all -> (entity, source) -> all.forEach(l -> l.afterDeath(entity, source)));

    private ServerLivingEntityEvents() {
    }

    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    public interface AfterDamage {
        void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 source);
    }
}
