/*
 * Builds Minecraft resource files in memory (item and block models, blockstates, textures, `en_us`
 * lang files and tag files) and keeps them per pack type under namespaced locations such as
 * `pyfish:models/item/x.json`. Ids with no namespace get `pyfish`. Models, blockstates and
 * textures are written into `GENERATED_RESOURCES` at once. Localizations and tags are first kept
 * in their own maps and only turned into JSON by `materializeDeferredResources`, which each read
 * accessor runs first. Tag lookups merge these generated tags with tag files on the classpath,
 * following `#` references.
 */
package fr.zalriza.pyfish.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.zalriza.pyfish.PyFish;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.imageio.ImageIO;

public final class PyFishResourceGenerator {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    /**
     * Both pack-type entries are created in the static block. `clear()` empties the inner maps but
     * keeps these keys, so the direct `get(...)` calls in `getTextureBytes`,
     * `addDataDrivenLocalization` and `addTagResource` find a map.
     */
    private static final Map<net.minecraft.class_3264, Map<String, byte[]>> GENERATED_RESOURCES =
            new EnumMap<>(net.minecraft.class_3264.class);
    /**
     * Maps namespace to (lang key to display name). These maps are turned into resources on each
     * read, not when entries are added.
     */
    private static final Map<String, Map<String, String>> LOCALIZATIONS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> GENERATED_ITEM_TAGS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> GENERATED_BLOCK_TAGS = new LinkedHashMap<>();

    static {
        GENERATED_RESOURCES.put(net.minecraft.class_3264.field_14188, new LinkedHashMap<>());
        GENERATED_RESOURCES.put(net.minecraft.class_3264.field_14190, new LinkedHashMap<>());
    }

    private PyFishResourceGenerator() {
    }

    /**
     * A null or blank id throws `IllegalArgumentException`. A colon anywhere marks the id as
     * already namespaced. For example, `fish` with `pyfish` becomes `pyfish:fish`, and
     * `minecraft:cod` is returned unchanged.
     */
    public static String resolveIdentifier(String rawId, String defaultNamespace) {
        String value = Objects.requireNonNullElse(rawId, "").trim();
        if (value.isEmpty()) {
            throw new IllegalArgumentException("Identifier cannot be blank");
        }
        return value.contains(":") ? value : defaultNamespace + ":" + value;
    }

    public static String resolveNamespacedString(String rawId, String defaultNamespace) {
        return resolveIdentifier(rawId, defaultNamespace);
    }

    /**
     * Works like `resolveIdentifier`, but a null or blank reference gives null instead of
     * throwing.
     */
    public static String resolveTextureReference(String rawId, String defaultNamespace) {
        if (rawId == null || rawId.isBlank()) {
            return null;
        }
        String value = rawId.trim();
        return value.contains(":") ? value : defaultNamespace + ":" + value;
    }

    /**
     * The split is at the first colon, so `a:b:c` has namespace `a` and path `b:c`.
     */
    public static String namespaceOf(String id) {
        String resolved = resolveIdentifier(id, "pyfish");
        int separator = resolved.indexOf(':');
        return separator >= 0 ? resolved.substring(0, separator) : "pyfish";
    }

    public static String pathOf(String id) {
        String resolved = resolveIdentifier(id, "pyfish");
        int separator = resolved.indexOf(':');
        return separator >= 0 ? resolved.substring(separator + 1) : resolved;
    }

    /**
     * Only the contents are emptied; the two pack-type keys of `GENERATED_RESOURCES` stay.
     */
    public static void clear() {
        GENERATED_RESOURCES.values().forEach(Map::clear);
        LOCALIZATIONS.clear();
        GENERATED_ITEM_TAGS.clear();
        GENERATED_BLOCK_TAGS.clear();
    }

    public static boolean hasResources(net.minecraft.class_3264 packType) {
        materializeDeferredResources();
        return !GENERATED_RESOURCES.getOrDefault(packType, Collections.emptyMap()).isEmpty();
    }

    public static Map<String, byte[]> getGeneratedResources(net.minecraft.class_3264 packType) {
        materializeDeferredResources();
        return GENERATED_RESOURCES.getOrDefault(packType, Collections.emptyMap());
    }

    /**
     * Namespaces come from the resource location keys, in first-seen order. They include those of
     * lang and tag files, because materialization runs first.
     */
    public static Set<String> getNamespaces(net.minecraft.class_3264 packType) {
        materializeDeferredResources();
        Set<String> namespaces = new LinkedHashSet<>();
        GENERATED_RESOURCES.getOrDefault(packType, Collections.emptyMap())
                .keySet()
                .forEach(location -> namespaces.add(namespaceOf(location)));
        return namespaces;
    }

    public static void addClientTextResource(String location, String content) {
        addResource(net.minecraft.class_3264.field_14188, location, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void addDataTextResource(String location, String content) {
        addResource(net.minecraft.class_3264.field_14190, location, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A second resource at the same resolved location replaces the first.
     */
    public static void addResource(net.minecraft.class_3264 packType, String location, byte[] data) {
        GENERATED_RESOURCES.computeIfAbsent(packType, ignored -> new LinkedHashMap<>())
                .put(resolveIdentifier(location, "pyfish"), data);
    }

    /**
     * The key is `category.namespace.path`. For example, (`pyfish:golden_carp`, `item`, `Golden
     * Carp`) stores `item.pyfish.golden_carp` under namespace `pyfish`. A repeated id replaces the
     * earlier name.
     */
    public static void addLocalization(String id, String category, String displayName) {
        String resolvedId = resolveIdentifier(id, "pyfish");
        String namespace = namespaceOf(resolvedId);
        LOCALIZATIONS.computeIfAbsent(namespace, ignored -> new LinkedHashMap<>())
                .put(category + "." + namespace + "." + pathOf(resolvedId), displayName);
    }

    /**
     * Tag and value ids are resolved against `pyfish`. The set keeps the first insertion order and
     * drops duplicates.
     */
    public static void addItemTag(String tagId, String value) {
        GENERATED_ITEM_TAGS.computeIfAbsent(resolveIdentifier(tagId, "pyfish"), ignored -> new LinkedHashSet<>())
                .add(resolveIdentifier(value, "pyfish"));
    }

    public static void addBlockTag(String tagId, String value) {
        GENERATED_BLOCK_TAGS.computeIfAbsent(resolveIdentifier(tagId, "pyfish"), ignored -> new LinkedHashSet<>())
                .add(resolveIdentifier(value, "pyfish"));
    }

    /**
     * A missing or blank texture falls back to the item's own id, and a relative texture is
     * resolved against the item's namespace, not `pyfish`. For example, (`pyfish:golden_carp`,
     * null, null) writes parent `minecraft:item/generated` with `layer0` `pyfish:golden_carp`,
     * plus the lang name `Golden Carp`.
     */
    public static void generateItemModel(String itemId, String texture, String parent) {
        String resolvedId = resolveIdentifier(itemId, "pyfish");
        String namespace = namespaceOf(resolvedId);
        String path = pathOf(resolvedId);
        String resolvedParent = parent != null && !parent.isBlank() ? parent : "minecraft:item/generated";
        String resolvedTexture = texture != null && !texture.isBlank()
                ? resolveTextureReference(texture, namespace) : namespace + ":" + path;

        JsonObject root = new JsonObject();
        root.addProperty("parent", resolvedParent);
        // `textures` is written when a texture argument was passed, even a blank one, or when the
        // parent is one of the two known item parents. A custom parent with a null texture gets no
        // `textures` block.
        if (texture != null || "minecraft:item/generated".equals(resolvedParent)
                || "minecraft:item/handheld".equals(resolvedParent)) {
            JsonObject textures = new JsonObject();
            textures.addProperty("layer0", resolvedTexture);
            root.add("textures", textures);
        }
        addClientTextResource(namespace + ":models/item/" + path + ".json", GSON.toJson(root));
        addLocalization(resolvedId, "item", formatName(path));
    }

    public static void generateBlockState(String blockId) {
        String resolvedId = resolveIdentifier(blockId, "pyfish");
        String namespace = namespaceOf(resolvedId);
        String path = pathOf(resolvedId);

        JsonObject root = new JsonObject();
        JsonObject variants = new JsonObject();
        JsonObject normal = new JsonObject();
        normal.addProperty("model", namespace + ":block/" + path);
        // The single variant key is the empty string, so every block state uses
        // `namespace:block/path`.
        variants.add("", normal);
        root.add("variants", variants);
        addClientTextResource(namespace + ":blockstates/" + path + ".json", GSON.toJson(root));
    }

    /**
     * `textureDefinition` may be a String, a Map, or anything else. Null, other types and an empty
     * map all fall back to a `cube_all` model textured with the block's own id.
     */
    public static void generateBlockModel(String blockId, Object textureDefinition) {
        String resolvedId = resolveIdentifier(blockId, "pyfish");
        String namespace = namespaceOf(resolvedId);
        String path = pathOf(resolvedId);

        JsonObject root = new JsonObject();
        JsonObject textures = new JsonObject();
        if (textureDefinition instanceof String texture) {
            root.addProperty("parent", "minecraft:block/cube_all");
            String resolvedTexture = resolveTextureReference(texture, namespace);
            textures.addProperty("all", resolvedTexture);
            textures.addProperty("particle", resolvedTexture);
        } else if (textureDefinition instanceof Map<?, ?> rawMap && !rawMap.isEmpty()) {
            Map<String, String> textureMap = new LinkedHashMap<>();
            rawMap.forEach((key, value) -> {
                if (key == null || value == null) {
                    return;
                }
                textureMap.put(key.toString(), resolveTextureReference(value.toString(), namespace));
            });

            // The first matching shape wins. {top, bottom, side} picks `cube_bottom_top`, {end,
            // side} picks `cube_column`, and anything else picks `cube`.
            if (textureMap.containsKey("top") && textureMap.containsKey("bottom") && textureMap.containsKey("side")) {
                root.addProperty("parent", "minecraft:block/cube_bottom_top");
                textures.addProperty("top", textureMap.get("top"));
                textures.addProperty("bottom", textureMap.get("bottom"));
                textures.addProperty("side", textureMap.get("side"));
            } else if (textureMap.containsKey("end") && textureMap.containsKey("side")) {
                root.addProperty("parent", "minecraft:block/cube_column");
                textures.addProperty("end", textureMap.get("end"));
                textures.addProperty("side", textureMap.get("side"));
            } else {
                root.addProperty("parent", "minecraft:block/cube");
                // The fallback is the `all` entry, or else the first map value in insertion order.
                // For example, {north: `x`} in namespace `pyfish` sets north and every other face
                // and the particle to `pyfish:x`.
                String fallbackTexture = textureMap.getOrDefault("all", textureMap.values().iterator().next());
                textures.addProperty("particle", fallbackTexture);
                textures.addProperty("north", textureMap.getOrDefault("north", fallbackTexture));
                textures.addProperty("south", textureMap.getOrDefault("south", fallbackTexture));
                textures.addProperty("east", textureMap.getOrDefault("east", fallbackTexture));
                textures.addProperty("west", textureMap.getOrDefault("west", fallbackTexture));
                textures.addProperty("up", textureMap.getOrDefault("up", fallbackTexture));
                textures.addProperty("down", textureMap.getOrDefault("down", fallbackTexture));
            }
        } else {
            String defaultTexture = namespace + ":" + path;
            root.addProperty("parent", "minecraft:block/cube_all");
            textures.addProperty("all", defaultTexture);
            textures.addProperty("particle", defaultTexture);
        }

        root.add("textures", textures);
        addClientTextResource(namespace + ":models/block/" + path + ".json", GSON.toJson(root));
        addLocalization(resolvedId, "block", formatName(path));
    }

    /**
     * The item model only points at the block model of the same id. No textures or lang entry are
     * added.
     */
    public static void generateBlockItemModel(String blockId) {
        String resolvedId = resolveIdentifier(blockId, "pyfish");
        String namespace = namespaceOf(resolvedId);
        String path = pathOf(resolvedId);
        JsonObject root = new JsonObject();
        root.addProperty("parent", namespace + ":block/" + path);
        addClientTextResource(namespace + ":models/item/" + path + ".json", GSON.toJson(root));
    }

    /**
     * Returns null when no bytes are found or decoding fails. `ImageIO.read` also returns null for
     * a format it cannot read.
     */
    public static BufferedImage loadTexture(String textureId) {
        byte[] bytes = getTextureBytes(textureId);
        if (bytes == null) {
            return null;
        }
        try (var input = new ByteArrayInputStream(bytes)) {
            return ImageIO.read(input);
        } catch (IOException e) {
            PyFish.LOGGER.error("[PyFish/Content] Failed to decode texture {}: {}", textureId, e.getMessage());
            return null;
        }
    }

    /**
     * Generated bytes win over classpath files. For example, `pyfish:fish/cod` first checks
     * `pyfish:textures/fish/cod.png` in the generated map, then
     * `assets/pyfish/textures/fish/cod.png` on the classpath.
     */
    public static byte[] getTextureBytes(String textureId) {
        String resolvedId = resolveIdentifier(textureId, "pyfish");
        String namespace = namespaceOf(resolvedId);
        String path = pathOf(resolvedId);
        String generatedLocation = namespace + ":textures/" + path + ".png";
        byte[] generatedBytes = GENERATED_RESOURCES.get(net.minecraft.class_3264.field_14188).get(generatedLocation);
        if (generatedBytes != null) {
            return generatedBytes;
        }

        String resourcePath = "assets/" + namespace + "/textures/" + path + ".png";
        try (var input = PyFishResourceGenerator.class.getClassLoader().getResourceAsStream(resourcePath)) {
            if (input != null) {
                return input.readAllBytes();
            }
        } catch (IOException e) {
            // A read failure is logged at debug level and treated like a missing texture.
            PyFish.LOGGER.debug("[PyFish/Content] Failed to read texture {} from classpath: {}", resolvedId, e.getMessage());
        }
        return null;
    }

    /**
     * This stores the bytes at the same location `getTextureBytes` checks first, so registered
     * bytes shadow a classpath texture of the same id.
     */
    public static void registerTextureBytes(String textureId, byte[] data) {
        String resolvedId = resolveIdentifier(textureId, "pyfish");
        addResource(net.minecraft.class_3264.field_14188,
                namespaceOf(resolvedId) + ":textures/" + pathOf(resolvedId) + ".png",
                data);
    }

    /**
     * A fresh visited set is used for each lookup. The order is the first-found order, with
     * generated entries before classpath ones.
     */
    public static List<String> getItemsByTag(String tagId) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        resolveTagValues(resolveIdentifier(tagId, "pyfish"), "item", values, new HashSet<>());
        return new ArrayList<>(values);
    }

    /**
     * The visit key includes the registry folder, so an item tag and a block tag with the same id
     * are tracked apart. A tag that was already visited returns at once, which stops reference
     * cycles and repeated expansion.
     */
    public static void resolveTagValues(String tagId, String registryFolder, Set<String> values, Set<String> visited) {
        String resolvedTagId = resolveIdentifier(tagId, "pyfish");
        String visitKey = registryFolder + ":" + resolvedTagId;
        if (!visited.add(visitKey)) {
            return;
        }

        collectGeneratedTagValues(resolvedTagId, registryFolder, values, visited);
        collectClasspathTagValues(resolvedTagId, registryFolder, values, visited);
    }

    private static void collectGeneratedTagValues(String tagId, String registryFolder, Set<String> values, Set<String> visited) {
        Map<String, Set<String>> source = "block".equals(registryFolder) ? GENERATED_BLOCK_TAGS : GENERATED_ITEM_TAGS;
        Set<String> generatedValues = source.getOrDefault(tagId, Collections.emptySet());
        for (String entry : generatedValues) {
            collectTagValue(entry, registryFolder, values, visited);
        }
    }

    /**
     * Both singular and plural folder names are tried. `getResources` returns every match on the
     * classpath, so tag files with the same path in several jars are all merged.
     */
    private static void collectClasspathTagValues(String tagId, String registryFolder, Set<String> values, Set<String> visited) {
        String namespace = namespaceOf(tagId);
        String path = pathOf(tagId);
        String[] candidatePaths = {
                "data/" + namespace + "/tags/" + registryFolder + "/" + path + ".json",
                "data/" + namespace + "/tags/" + registryFolder + "s/" + path + ".json"
        };

        for (String resourcePath : candidatePaths) {
            try {
                Enumeration<java.net.URL> urls = PyFishResourceGenerator.class.getClassLoader().getResources(resourcePath);
                while (urls.hasMoreElements()) {
                    java.net.URL url = urls.nextElement();
                    try (InputStream input = url.openStream()) {
                        // Each entry in `values` may be a plain string or an object with an `id`.
                        // Other shapes are skipped.
                        JsonObject root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
                        JsonArray rawValues = root.getAsJsonArray("values");
                        if (rawValues == null) {
                            continue;
                        }
                        for (JsonElement element : rawValues) {
                            if (element.isJsonPrimitive()) {
                                collectTagValue(element.getAsString(), registryFolder, values, visited);
                                continue;
                            }
                            if (element.isJsonObject()) {
                                JsonObject object = element.getAsJsonObject();
                                if (object.has("id")) {
                                    collectTagValue(object.get("id").getAsString(), registryFolder, values, visited);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An `IOException` stops only the current candidate path; the other path is still
                // tried.
                PyFish.LOGGER.debug("[PyFish/Content] Failed to inspect tag {} at {}: {}", tagId, resourcePath, e.getMessage());
            }
        }
    }

    private static void collectTagValue(String rawValue, String registryFolder, Set<String> values, Set<String> visited) {
        if (rawValue == null || rawValue.isBlank()) {
            return;
        }
        // A value starting with `#` names another tag; it is expanded recursively into the same
        // set.
        if (rawValue.startsWith("#")) {
            resolveTagValues(resolveIdentifier(rawValue.substring(1), "pyfish"), registryFolder, values, visited);
            return;
        }
        values.add(resolveIdentifier(rawValue, "pyfish"));
    }

    /**
     * Each call rebuilds every lang and tag resource from the current maps and overwrites the
     * previous bytes, so repeated calls are harmless. A lang or tag file added by hand at the same
     * location is replaced whenever its namespace or tag id has entries.
     */
    private static void materializeDeferredResources() {
        LOCALIZATIONS.forEach(PyFishResourceGenerator::addDataDrivenLocalization);
        GENERATED_ITEM_TAGS.forEach((tagId, values) -> addTagResource("item", tagId, values));
        GENERATED_BLOCK_TAGS.forEach((tagId, values) -> addTagResource("block", tagId, values));
    }

    /**
     * Only an `en_us` file is written per namespace, at for example `pyfish:lang/en_us.json`.
     */
    private static void addDataDrivenLocalization(String namespace, Map<String, String> entries) {
        if (entries.isEmpty()) {
            return;
        }
        String location = namespace + ":lang/en_us.json";
        byte[] bytes = GSON.toJson(entries).getBytes(StandardCharsets.UTF_8);
        GENERATED_RESOURCES.get(net.minecraft.class_3264.field_14188).put(location, bytes);
    }

    /**
     * `replace` is false, so these values are added to same-named tags from other packs instead of
     * replacing them. Files go in the singular folder, for example `pyfish:tags/item/fish.json`.
     */
    private static void addTagResource(String registryFolder, String tagId, Set<String> values) {
        JsonObject root = new JsonObject();
        root.addProperty("replace", false);
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        root.add("values", array);

        String location = namespaceOf(tagId) + ":tags/" + registryFolder + "/" + pathOf(tagId) + ".json";
        GENERATED_RESOURCES.get(net.minecraft.class_3264.field_14190)
                .put(location, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Empty parts from repeated or edge underscores are skipped, and only the first letter of each
     * part is uppercased. For example, `golden_carp` gives `Golden Carp`, and `__a` gives `A`.
     */
    private static String formatName(String rawId) {
        String[] parts = rawId.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1)).append(' ');
        }
        return builder.toString().trim();
    }
}
