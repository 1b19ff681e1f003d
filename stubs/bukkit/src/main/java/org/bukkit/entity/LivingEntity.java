// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    boolean hasAI();

    void setAI(boolean ai);

    double getHealth();

    void setHealth(double health);

    Player getKiller();

    void setKiller(Player killer);

    Entity getLeashHolder();

    boolean setLeashHolder(Entity holder);

    EntityEquipment getEquipment();
}
