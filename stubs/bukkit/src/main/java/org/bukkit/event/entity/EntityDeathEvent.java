// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Cancellable here through EntityEvent, while Bukkit's EntityDeathEvent cannot be cancelled.
 */
public class EntityDeathEvent extends EntityEvent {
    public EntityDeathEvent(LivingEntity entity) {
        super(entity);
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }
}
