// Stand-in for Minecraft's KeyDispatchDataCodec (Mojang names): a type only here.
package net.minecraft.util;

/**
 * Holds no codec here, unlike Minecraft's, which wraps a MapCodec.
 */
public record KeyDispatchDataCodec<A>() {
}
