// Stand-in for Minecraft's Attribute (Mojang names).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
