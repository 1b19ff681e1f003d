// Stand-in for Minecraft's pack metadata section (Mojang names): the "pack" section of pack.mcmeta.
package net.minecraft.server.packs.metadata;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.network.chat.Component;

public record PackMetadataSection(Component description, int packFormat) {
    public static final MetadataSectionType<PackMetadataSection> TYPE = new MetadataSectionType<>("pack",
            Codec.fromJson(json -> {
                JsonObject o = json.getAsJsonObject();
                if (!o.has("pack_format")) return DataResult.error("No key pack_format in " + o);
                // The description is read as a plain string, while Minecraft parses it as a text
                // component.
                return DataResult.success(new PackMetadataSection(Component.literal(o.has("description") ? o.get("description").getAsString() : ""),
                        o.get("pack_format").getAsInt()));
            }));
}
