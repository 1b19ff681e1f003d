// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit;

public enum Particle {
    FLAME, HEART, SMOKE, LARGE_SMOKE, CLOUD, NOTE, EXPLOSION, FIREWORK, HAPPY_VILLAGER, ANGRY_VILLAGER, CRIT, ENCHANT,
    PORTAL, DRIPPING_WATER, DRIPPING_LAVA, SNOWFLAKE, END_ROD, BUBBLE, SOUL_FIRE_FLAME, TOTEM_OF_UNDYING;
}
