// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownPotion;

public class PotionSplashEvent extends ProjectileHitEvent {
    public PotionSplashEvent(ThrownPotion potion) {
        super(potion, potion.getLocation().getBlock());
    }

    public ThrownPotion getPotion() {
        return (ThrownPotion) entity;
    }

    @Override
    public ThrownPotion getEntity() {
        return (ThrownPotion) entity;
    }
}
