/*
 * Serves PyFish's in-memory generated resources as a pack, reading byte arrays from
 * PyFishResourceGenerator keyed by "namespace:path" strings. The only root file is pack.mcmeta,
 * built by PyFishPackMetadataFactory. A lookup tries the exact location first and then, for
 * class_3264.field_14188 only, a fixed list of model, blockstate and texture alias paths. Every
 * supplier wraps the stored array in a fresh ByteArrayInputStream, so each open reads from the
 * start. close has nothing to release because no stream is kept.
 */
package fr.zalriza.pyfish.fabric.content;

import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.content.PyFishPackMetadataFactory;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3270;
import net.minecraft.class_7367;
import net.minecraft.class_9224;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link class_3262} implementation that serves PyFish-generated
 * resources at runtime.
 *
 * <p>Supports both direct resource lookups by identifier and—for client
 * packs—a set of alias resolutions so that resources can be found by
 * predictable alternative paths (e.g. item/block model aliases).</p>
 *
 * @see PyFishFabricGeneratedPackSource
 */
public final class PyFishFabricRuntimePackResources implements class_3262 {
    private final class_9224 locationInfo;
    private final class_3264 packType;

    public PyFishFabricRuntimePackResources(class_9224 locationInfo, class_3264 packType) {
        this.locationInfo = locationInfo;
        this.packType = packType;
    }

    @Nullable
    public class_7367<InputStream> method_14410(String ... paths) {
        // The segments are joined with "/", so only a single "pack.mcmeta" segment matches; every
        // other root path, or missing metadata, yields null.
        if ("pack.mcmeta".equals(String.join("/", paths))) {
            byte[] metadata = PyFishPackMetadataFactory.createPackMcmetaBytes(this.packType);
            if (metadata != null) {
                return () -> new ByteArrayInputStream(metadata);
            }
            return null;
        }
        return null;
    }

    @Nullable
    public class_7367<InputStream> method_14405(class_3264 packType, class_2960 location) {
        // The map is chosen by the requested pack type argument, not by this pack's own type.
        byte[] data = this.resolveGeneratedResource(packType, location);
        return data != null ? () -> new ByteArrayInputStream(data) : null;
    }

    public void method_14408(class_3264 packType, String namespace, String path, class_3262.class_7664 resourceOutput) {
        Map<String, byte[]> resources = PyFishResourceGenerator.getGeneratedResources(packType);
        for (Map.Entry<String, byte[]> entry : resources.entrySet()) {
            String location = entry.getKey();
            // The path test is a plain string prefix, e.g. namespace "mymod" with path "textures"
            // matches "mymod:textures/item/ruby.png".
            if (!PyFishResourceGenerator.namespaceOf(location).equals(namespace) || !PyFishResourceGenerator.pathOf(location).startsWith(path)) continue;
            class_2960 resourceLocation = MinecraftCompat.parseId(location);
            byte[] bytes = entry.getValue();
            resourceOutput.accept(resourceLocation, () -> new ByteArrayInputStream(bytes));
        }
    }

    public Set<String> method_14406(class_3264 packType) {
        return PyFishResourceGenerator.getNamespaces(packType);
    }

    @Nullable
    public <T> T method_14407(class_3270<T> metadataType) throws IOException {
        return PyFishPackMetadataFactory.create(metadataType, this.packType);
    }

    public class_9224 method_56926() {
        return this.locationInfo;
    }

    public void close() {
    }

    private byte[] resolveGeneratedResource(class_3264 requestedPackType, class_2960 location) {
        Map<String, byte[]> resources = PyFishResourceGenerator.getGeneratedResources(requestedPackType);
        // The exact "namespace:path" form of the location is tried before any alias.
        byte[] direct = resources.get(location.toString());
        if (direct != null) {
            return direct;
        }
        // Aliases are tried in list order and the first hit wins, so buildAliases' ordering sets
        // the priority.
        for (String alias : this.buildAliases(requestedPackType, location)) {
            byte[] aliased = resources.get(alias);
            if (aliased == null) continue;
            return aliased;
        }
        return null;
    }

    private List<String> buildAliases(class_3264 requestedPackType, class_2960 location) {
        ArrayList<String> aliases = new ArrayList<String>();
        String namespace = location.method_12836();
        String path = location.method_12832();
        // One leading slash is dropped so "/item/ruby" and "item/ruby" build the same aliases.
        String normalizedPath = path.startsWith("/") ? path.substring(1) : path;
        String leafPath = normalizedPath;
        // Other pack types get an empty list, leaving only the exact match.
        if (requestedPackType == class_3264.field_14188) {
            if (leafPath.startsWith("item/")) {
                leafPath = leafPath.substring("item/".length());
            } else if (leafPath.startsWith("block/")) {
                leafPath = leafPath.substring("block/".length());
            }
            // Paths containing a dot, such as "item/ruby.png", get no aliases. For
            // "mymod:item/ruby" the leaf is "ruby", giving models/item/ruby.json (twice),
            // models/block/ruby.json, blockstates/ruby.json, textures/item/ruby.png (twice) and
            // textures/block/ruby.png.
            if (!normalizedPath.contains(".")) {
                aliases.add(namespace + ":models/" + normalizedPath + ".json");
                aliases.add(namespace + ":models/item/" + leafPath + ".json");
                aliases.add(namespace + ":models/block/" + leafPath + ".json");
                aliases.add(namespace + ":blockstates/" + leafPath + ".json");
                aliases.add(namespace + ":textures/" + leafPath + ".png");
                aliases.add(namespace + ":textures/item/" + leafPath + ".png");
                aliases.add(namespace + ":textures/block/" + leafPath + ".png");
            }
        }
        return aliases;
    }
}
