/*
 * Serves an in-memory pack whose files are JSON strings held in two shared maps on
 * MinecraftBridge: CUSTOM_DATAPACK_FILES for server data and CUSTOM_RESOURCEPACK_FILES for client
 * resources, both keyed as "namespace/path". getResource looks up one key, listResources scans the
 * keys for a namespace and path prefix, and getNamespaces derives namespaces from the text before
 * each key's first slash. The pack's own metadata is built in code, both as a root pack.mcmeta and
 * through getMetadataSection.
 */
package net.fabricmc.language.python.datapack;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.language.python.MinecraftBridge;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class PythonPackResources implements PackResources {
    private final PackLocationInfo locationInfo;

    /**
     * The location is supplied by PythonRepositorySource and is only handed back by location().
     */
    public PythonPackResources(PackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // Only the single-element path "pack.mcmeta" is answered, so a nested path such as ("a",
        // "pack.mcmeta") returns null.
        if (elements.length == 1 && elements[0].equals("pack.mcmeta")) {
            String mcmeta = "{\"pack\":{\"pack_format\":48,\"description\":\"Python Runtime WorldGen\"}}";
            return () -> new ByteArrayInputStream(mcmeta.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getResource(PackType packType, Identifier id) {
        // Maps an Identifier onto the map key format, e.g. "tester:worldgen/x.json" becomes
        // "tester/worldgen/x.json".
        String key = id.getNamespace() + "/" + id.getPath();
        String json = null;
        if (packType == PackType.SERVER_DATA) {
            json = MinecraftBridge.CUSTOM_DATAPACK_FILES.get(key);
        } else if (packType == PackType.CLIENT_RESOURCES) {
            json = MinecraftBridge.CUSTOM_RESOURCEPACK_FILES.get(key);
        }

        if (json != null) {
            // The lambda needs an effectively final variable, and json is reassigned above.
            final String finalJson = json;
            return () -> new ByteArrayInputStream(finalJson.getBytes(StandardCharsets.UTF_8));
        }

        return null;
    }

    @Override
    public void listResources(PackType packType, String namespace, String prefix, ResourceOutput output) {
        Map<String, String> targetFiles = packType == PackType.SERVER_DATA ? MinecraftBridge.CUSTOM_DATAPACK_FILES
                : packType == PackType.CLIENT_RESOURCES ? MinecraftBridge.CUSTOM_RESOURCEPACK_FILES : null;

        if (targetFiles != null) {
            for (String key : targetFiles.keySet()) {
                // Matching on namespace plus "/" keeps namespace "test" from matching keys under
                // "tester/".
                if (key.startsWith(namespace + "/")) {
                    // Strips the namespace and slash, e.g. "tester/worldgen/x.json" with namespace
                    // "tester" (6 + 1 chars) gives "worldgen/x.json".
                    String path = key.substring(namespace.length() + 1);
                    // A plain string prefix, so prefix "world" also matches "worldgen/...".
                    if (path.startsWith(prefix)) {
                        Identifier id = Identifier.parse(namespace + ":" + path);
                        // The content is looked up in the map each time the supplier is opened,
                        // not when the key is listed.
                        output.accept(id, () -> new ByteArrayInputStream(targetFiles.get(key).getBytes(StandardCharsets.UTF_8)));
                    }
                }
            }
        }
    }

    @Override
    public Set<String> getNamespaces(PackType packType) {
        // These three namespaces are reported even when neither map has files for them.
        Set<String> namespaces = new HashSet<>();
        namespaces.add("python_shaders");
        namespaces.add("tester");
        namespaces.add("minecraft_py");

        Map<String, String> targetFiles = null;
        if (packType == PackType.SERVER_DATA) {
            targetFiles = MinecraftBridge.CUSTOM_DATAPACK_FILES;
        } else if (packType == PackType.CLIENT_RESOURCES) {
            targetFiles = MinecraftBridge.CUSTOM_RESOURCEPACK_FILES;
        }

        if (targetFiles != null) {
            for (String key : targetFiles.keySet()) {
                // Keys with no slash (-1) or a leading slash (0) add no namespace; duplicates
                // collapse in the set.
                int idx = key.indexOf('/');
                if (idx > 0) {
                    namespaces.add(key.substring(0, idx));
                }
            }
        }
        return namespaces;
    }

    @Nullable
    @Override
    public <T> T getMetadataSection(MetadataSectionType<T> type) throws IOException {
        // Any section other than "pack" is reported as absent.
        if (type.name().equals("pack")) {
            // These values repeat the root pack.mcmeta string, so both must be changed together.
            JsonObject json = new JsonObject();
            json.addProperty("pack_format", 48);
            json.addProperty("description", "Python Runtime WorldGen");
            try {
                // Build the section from JSON through the type's own codec
                return type.codec().parse(JsonOps.INSTANCE, json).getOrThrow();
            } catch (Exception e) {
                // A codec or getOrThrow failure is treated as a missing section.
                return null;
            }
        }
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return locationInfo;
    }

    /**
     * Nothing to release; all content lives in the shared MinecraftBridge maps.
     */
    @Override
    public void close() {
    }
}
