// Stand-in for Minecraft's MobEffectCategory (Mojang names).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
