// Stand-in for Minecraft's RenderShape (Mojang names).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
