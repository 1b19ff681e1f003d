// Stand-in for Minecraft's Holder (Mojang names): a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public record Holder<T>(Identifier id, T value) {
}
