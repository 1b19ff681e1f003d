// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.entity;

/**
 * Only some of Bukkit's entity types exist here.
 */
public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, WITCH, COW, PIG, SHEEP, CHICKEN, WOLF, CAT, HORSE, FOX,
    PARROT, LLAMA, VILLAGER, IRON_GOLEM, SNOW_GOLEM, SLIME, BAT, ENDER_DRAGON, ARMOR_STAND, ITEM_FRAME,
    GLOW_ITEM_FRAME, PAINTING, FALLING_BLOCK, ARROW, SNOWBALL, POTION, FIREWORK_ROCKET, LIGHTNING_BOLT, BOAT,
    MINECART, TNT;
}
