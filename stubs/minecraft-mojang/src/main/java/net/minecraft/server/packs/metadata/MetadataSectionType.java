// Stand-in for Minecraft's MetadataSectionType (Mojang names): a named pack.mcmeta section and its codec.
package net.minecraft.server.packs.metadata;

import com.mojang.serialization.Codec;

public record MetadataSectionType<T>(String name, Codec<T> codec) {
}
