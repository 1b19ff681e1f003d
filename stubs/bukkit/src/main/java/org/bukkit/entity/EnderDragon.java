// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.entity;

public interface EnderDragon extends LivingEntity {
    enum Phase {
        CIRCLING, HOVER
    }

    void setPhase(Phase phase);
}
