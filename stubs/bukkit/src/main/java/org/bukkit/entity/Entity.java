// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public interface Entity {
    int getEntityId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean isDead();

    boolean isValid();

    void remove();

    PersistentDataContainer getPersistentDataContainer();

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setRotation(float yaw, float pitch);

    void setVelocity(Vector velocity);

    boolean addScoreboardTag(String tag);

    Set<String> getScoreboardTags();
}
