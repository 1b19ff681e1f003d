// Stand-in for Minecraft's ItemDisplayContext (Mojang names).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Lacks Minecraft's first-person hand contexts.
     */
    NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, GROUND, HEAD, GUI, FIXED
}
