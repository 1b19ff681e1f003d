/*
 * Turns Python-supplied property maps into items, food items, tools, blocks and block items,
 * writes matching item tags and model resources through PyFishResourceGenerator, and converts
 * GraalVM polyglot values into plain Java data. Each public create overload either takes an events
 * map or first extracts one with captureEvents. It then parses the map into a properties object
 * with its id bound and wraps that object, with the events, in a Modular* implementation. Tools go
 * through a chain of reflective attempts, and the first non-null result wins. All members are
 * static, and no state is kept between calls.
 */
package fr.zalriza.pyfish.content;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.content.block.ModularBlock;
import fr.zalriza.pyfish.content.item.ModularAxeItem;
import fr.zalriza.pyfish.content.item.ModularHoeItem;
import fr.zalriza.pyfish.content.item.ModularItem;
import fr.zalriza.pyfish.content.item.ModularMultitool;
import fr.zalriza.pyfish.content.item.ModularPickaxeItem;
import fr.zalriza.pyfish.content.item.ModularShovelItem;
import fr.zalriza.pyfish.content.item.ModularSwordItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1810;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_4174;
import net.minecraft.class_4970;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;

/**
 * Shared bridge for Python-defined content.
 */
public final class PyFishContentSupport {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private PyFishContentSupport() {}

    /**
     * Convenience overload: pulls handlers out of the "events" entry with captureEvents, then
     * delegates; the whole map, "events" entry included, still goes to parseItemProperties, which
     * reads only the keys it knows.
     */
    public static class_1792 createItem(String namespace, String path, Map<String, Object> properties) {
        Map<String, Object> events = captureEvents(properties);
        return createItem(namespace, path, properties, events);
    }

    /**
     * Builds the properties object from the map and wraps it in a ModularItem; a null events map
     * becomes an empty immutable map through normalizeEvents.
     */
    public static class_1792 createItem(String namespace, String path, Map<String, Object> properties, Map<String, Object> events) {
        class_1792.class_1793 itemProps = parseItemProperties(namespace, path, properties);
        return new ModularItem(itemProps, normalizeEvents(events));
    }

    public static class_1792 createFood(String namespace, String path, int nutrition, double saturation, Map<String, Object> properties) {
        Map<String, Object> events = captureEvents(properties);
        return createFood(namespace, path, nutrition, saturation, properties, events);
    }

    /**
     * Food items reuse the plain item path and add a food component; a null properties map is
     * replaced by an empty one so the "alwaysEdible" lookup below cannot throw.
     */
    public static class_1792 createFood(String namespace, String path, int nutrition, double saturation,
                                  Map<String, Object> properties, Map<String, Object> events) {
        Map<String, Object> safeProperties = properties == null ? Collections.emptyMap() : properties;
        class_1792.class_1793 itemProps = parseItemProperties(namespace, path, safeProperties);

        // saturation arrives as a double and is narrowed to float, while nutrition passes
        // unchanged; for example, nutrition 4 with saturation 0.3 gives 4 and 0.3f.
        class_4174.class_4175 foodBuilder = new class_4174.class_4175()
            .method_19238(nutrition)
            .method_19237((float) saturation);

        // Only a real Boolean true enables this; a string "true" or the number 1 leaves the flag
        // off.
        if (Boolean.TRUE.equals(safeProperties.get("alwaysEdible"))) {
            foodBuilder.method_19240();
        }

        // The built food component is stored on the same properties object before the item is
        // constructed, so it is part of what ModularItem receives.
        itemProps.method_19265(foodBuilder.method_19242());
        return new ModularItem(itemProps, normalizeEvents(events));
    }

    public static class_1792 createTool(String namespace, String path, String type, Map<String, Object> properties) {
        Map<String, Object> events = captureEvents(properties);
        return createTool(namespace, path, type, properties, events);
    }

    /**
     * Tool creation tries three strategies in order and returns the first non-null result: a
     * modern builder method found by reflection, then the legacy per-type tool classes, then a
     * plain ModularItem with a warning. The same itemProps object is handed to every attempt and
     * to the final fallback.
     */
    public static class_1792 createTool(String namespace, String path, String type, Map<String, Object> properties,
                                  Map<String, Object> events) {
        Map<String, Object> safeProperties = properties == null ? Collections.emptyMap() : properties;
        Map<String, Object> normalizedEvents = normalizeEvents(events);
        class_1792.class_1793 itemProps = parseItemProperties(namespace, path, safeProperties);

        // Returns null when the probed class is absent, when no builder method matches the type,
        // or on any exception, so control moves on to the legacy attempt.
        class_1792 modernItem = tryCreateModernTool(namespace, type, safeProperties, itemProps, normalizedEvents);
        if (modernItem != null) {
            return modernItem;
        }

        // Returns null for an unrecognised type or on any exception; for instance, type "bow"
        // yields null here and reaches the generic fallback below.
        class_1792 legacyItem = tryCreateLegacyTool(namespace, type, safeProperties, itemProps, normalizedEvents);
        if (legacyItem != null) {
            return legacyItem;
        }

        PyFish.LOGGER.warn("[PyFish/Content] Falling back to generic item implementation for tool {}:{}", namespace, path);
        return new ModularItem(itemProps, normalizedEvents);
    }

    public static class_2248 createBlock(String namespace, String path, Map<String, Object> properties) {
        Map<String, Object> events = captureEvents(properties);
        return createBlock(namespace, path, properties, events);
    }

    /**
     * Same pattern as createItem: parse block properties with the id bound, then wrap them in a
     * ModularBlock with normalised events.
     */
    public static class_2248 createBlock(String namespace, String path, Map<String, Object> properties,
                                    Map<String, Object> events) {
        class_4970.class_2251 blockProps = parseBlockProperties(namespace, path, properties);
        return new ModularBlock(blockProps, normalizeEvents(events));
    }

    /**
     * Id-less overloads: with no namespace or path, bindPropertyId does nothing, so the properties
     * carry no bound id.
     */
    public static class_2248 createBlock(Map<String, Object> properties) {
        Map<String, Object> events = captureEvents(properties);
        return createBlock(properties, events);
    }

    public static class_2248 createBlock(Map<String, Object> properties, Map<String, Object> events) {
        class_4970.class_2251 blockProps = parseBlockProperties(properties);
        return new ModularBlock(blockProps, normalizeEvents(events));
    }

    /**
     * Binds the item id from namespace and path but applies no map properties, since null is
     * passed for the map.
     */
    public static class_1747 createBlockItem(String namespace, String path, class_2248 block) {
        return new class_1747(block, parseItemProperties(namespace, path, null));
    }

    /**
     * Uses fresh properties without any id binding, unlike the overload above.
     */
    public static class_1747 createBlockItem(class_2248 block) {
        return new class_1747(block, new class_1792.class_1793());
    }

    /**
     * The id is bound before the null check, so even a null map yields properties carrying the id.
     * Only stacksTo, fireResistant and durability are read, and other keys are ignored. A
     * non-Number value under stacksTo or durability throws ClassCastException to the caller.
     */
    public static class_1792.class_1793 parseItemProperties(String namespace, String path, Map<String, Object> properties) {
        class_1792.class_1793 itemProps = new class_1792.class_1793();
        bindPropertyId(itemProps, class_7924.field_41197, namespace, path);

        if (properties == null) {
            return itemProps;
        }

        if (properties.containsKey("stacksTo")) {
            // The number is converted with intValue, so a Python float such as 16.0 becomes 16.
            itemProps.method_7889(((Number) properties.get("stacksTo")).intValue());
        }

        // fireResistant applies only for Boolean.TRUE, mirroring alwaysEdible.
        if (Boolean.TRUE.equals(properties.get("fireResistant"))) {
            itemProps.method_24359();
        }

        if (properties.containsKey("durability")) {
            itemProps.method_7895(((Number) properties.get("durability")).intValue());
        }

        return itemProps;
    }

    public static class_1792.class_1793 parseItemProperties(Map<String, Object> properties) {
        return parseItemProperties(null, null, properties);
    }

    /**
     * Mirrors parseItemProperties for blocks: bind the id first, then read destroyTime,
     * explosionResistance and requiresCorrectToolForDrops, each only when present. Numeric values
     * go through floatValue, so an int 3 becomes 3.0f.
     */
    public static class_4970.class_2251 parseBlockProperties(String namespace, String path, Map<String, Object> properties) {
        class_4970.class_2251 blockProps = class_4970.class_2251.method_9637();
        bindPropertyId(blockProps, class_7924.field_41254, namespace, path);

        if (properties == null) {
            return blockProps;
        }

        if (properties.containsKey("destroyTime")) {
            blockProps.method_36557(((Number) properties.get("destroyTime")).floatValue());
        }

        if (properties.containsKey("explosionResistance")) {
            blockProps.method_36558(((Number) properties.get("explosionResistance")).floatValue());
        }

        if (Boolean.TRUE.equals(properties.get("requiresCorrectToolForDrops"))) {
            blockProps.method_29292();
        }

        return blockProps;
    }

    public static class_4970.class_2251 parseBlockProperties(Map<String, Object> properties) {
        return parseBlockProperties(null, null, properties);
    }

    /**
     * Writes item tag entries for a tool, resolving the id with "pyfish" as the default namespace.
     * Every call, including one with an unknown type, adds the vanishing and durability
     * enchantable tags. The type is matched case-insensitively, so "Sword" and "sword" behave
     * alike. A multitool joins all five tool tags plus the mining and weapon enchantable tags. A
     * null type throws NullPointerException at toLowerCase after the two common tags are written.
     */
    public static void handleToolTags(String itemId, String type) {
        String resolvedId = PyFishResourceGenerator.resolveIdentifier(itemId, "pyfish");
        PyFishResourceGenerator.addItemTag("minecraft:enchantable/vanishing", resolvedId);
        PyFishResourceGenerator.addItemTag("minecraft:enchantable/durability", resolvedId);

        switch (type.toLowerCase()) {
            case "sword":
                PyFishResourceGenerator.addItemTag("minecraft:swords", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/weapon", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/sharp_weapon", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/fire_aspect", resolvedId);
                break;
            case "pickaxe":
                PyFishResourceGenerator.addItemTag("minecraft:pickaxes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/mining", resolvedId);
                break;
            case "shovel":
                PyFishResourceGenerator.addItemTag("minecraft:shovels", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/mining", resolvedId);
                break;
            case "axe":
                PyFishResourceGenerator.addItemTag("minecraft:axes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/mining", resolvedId);
                break;
            case "hoe":
                PyFishResourceGenerator.addItemTag("minecraft:hoes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/mining", resolvedId);
                break;
            case "multitool":
                PyFishResourceGenerator.addItemTag("minecraft:swords", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:pickaxes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:axes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:shovels", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:hoes", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/mining", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/weapon", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/sharp_weapon", resolvedId);
                PyFishResourceGenerator.addItemTag("minecraft:enchantable/fire_aspect", resolvedId);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the map is null or has no "tab" entry; otherwise the value's string form
     * is resolved against namespace.
     */
    public static String resolveTabId(String namespace, Map<String, Object> properties) {
        Object raw = properties != null ? properties.get("tab") : null;
        if (raw == null) {
            return null;
        }

        return PyFishResourceGenerator.resolveNamespacedString(raw.toString(), namespace);
    }

    /**
     * Emits the item model. The namespace comes from the resolved id rather than a parameter, so
     * texture references without a namespace take the item's own namespace. The texture and model
     * entries are cast to String, so a non-string value throws ClassCastException.
     */
    public static void generateItemResources(String itemId, Map<String, Object> properties, boolean toolLike) {
        String resolvedId = PyFishResourceGenerator.resolveIdentifier(itemId, "pyfish");
        String namespace = PyFishResourceGenerator.namespaceOf(resolvedId);

        String texture = null;
        String parent = null;

        if (properties != null) {
            texture = PyFishResourceGenerator.resolveTextureReference((String) properties.get("texture"), namespace);
            parent = (String) properties.get("model");
        }

        // Tool-like items default to the handheld parent only when no explicit model was given; an
        // explicit "model" always wins.
        if (toolLike && parent == null) {
            parent = "minecraft:item/handheld";
        }

        PyFishResourceGenerator.generateItemModel(resolvedId, texture, parent);
    }

    /**
     * Writes the block state, block model and block item model for the resolved id, in that order;
     * the texture value is passed on as-is, whatever its type.
     */
    public static void generateBlockResources(String blockId, Map<String, Object> properties) {
        String resolvedId = PyFishResourceGenerator.resolveIdentifier(blockId, "pyfish");
        Object texture = properties != null ? properties.get("texture") : null;

        PyFishResourceGenerator.generateBlockState(resolvedId);
        PyFishResourceGenerator.generateBlockModel(resolvedId, texture);
        PyFishResourceGenerator.generateBlockItemModel(resolvedId);
    }

    /**
     * Public alias of captureEvents.
     */
    public static Map<String, Object> extractEvents(Map<String, Object> properties) {
        return captureEvents(properties);
    }

    /**
     * Collects executable handlers from the "events" entry, accepting either a Java Map or a
     * polyglot object with members. Anything else, or a null map, gives an immutable empty map. On
     * success the result is a new mutable HashMap holding only the entries captureEventCandidate
     * kept; an events dict with one function and one string yields a map with just the function.
     */
    public static Map<String, Object> captureEvents(Map<String, Object> properties) {
        if (properties == null) {
            return Collections.emptyMap();
        }

        Object rawEvents = properties.get("events");
        Map<String, Object> events = new HashMap<>();

        if (rawEvents instanceof Map<?, ?> rawMap) {
            rawMap.forEach((key, value) -> captureEventCandidate(events, key, value));
        } else if (rawEvents instanceof Value polyglotEvents && polyglotEvents.hasMembers()) {
            for (String key : polyglotEvents.getMemberKeys()) {
                captureEventCandidate(events, key, polyglotEvents.getMember(key));
            }
        } else {
            return Collections.emptyMap();
        }

        return events;
    }

    /**
     * Entries with a null key or value are dropped, and keys are stored by toString. An executable
     * polyglot Value is stored directly. Any other object is converted with the current polyglot
     * context and kept only if the converted value is executable.
     */
    private static void captureEventCandidate(Map<String, Object> events, Object key, Object value) {
        if (key == null || value == null) {
            return;
        }

        if (value instanceof Value polyglotValue && polyglotValue.canExecute()) {
            events.put(key.toString(), polyglotValue);
            return;
        }

        // Context.getCurrent needs a polyglot context entered on this thread; when conversion
        // throws, the handler is logged by key and skipped, leaving the rest of the map intact.
        try {
            Value captured = Context.getCurrent().asValue(value);
            if (captured.canExecute()) {
                events.put(key.toString(), captured);
            }
        } catch (Exception e) {
            PyFish.LOGGER.warn("[PyFish/Content] Failed to capture Python handler '{}' : {}", key, e.getMessage());
        }
    }

    /**
     * Copies a property map into plain Java values via snapshotValue, detaching data from polyglot
     * objects except executable ones. Null keys are skipped, other keys are stored by toString,
     * and a null map yields an immutable empty map.
     */
    public static Map<String, Object> snapshotProperties(Map<String, Object> properties) {
        if (properties == null) {
            return Collections.emptyMap();
        }

        Map<String, Object> snapshot = new HashMap<>();
        properties.forEach((key, value) -> {
            if (key == null) {
                return;
            }

            snapshot.put(key.toString(), snapshotValue(value));
        });

        return snapshot;
    }

    /**
     * First strategy, run only when the class probed below loads. It builds a tool material, looks
     * up a builder method on the properties class by type, invokes it to configure itemProps, and
     * wraps the result in a ModularItem. Damage defaults to 0.0 and attackSpeed to -2.4;
     * non-numeric values throw ClassCastException, which the generic catch turns into a logged
     * null.
     */
    private static class_1792 tryCreateModernTool(String namespace, String type, Map<String, Object> properties,
                                            class_1792.class_1793 itemProps, Map<String, Object> events) {
        try {
            // A missing class signals that this strategy does not apply; its
            // ClassNotFoundException returns null without logging.
            Class.forName("net.minecraft.world.item.ToolMaterial");

            Object toolMaterial = createModernToolMaterial(namespace, properties);
            float attackDamage = ((Number) properties.getOrDefault("damage", 0.0f)).floatValue();
            float attackSpeed = ((Number) properties.getOrDefault("attackSpeed", -2.4f)).floatValue();
            Method builderMethod = findModernToolBuilder(itemProps.getClass(), type);
            if (builderMethod == null) {
                return null;
            }

            Object[] arguments;
            // The "tool" builder, used for axe and multitool, takes five arguments: material,
            // mineable block tag, damage, speed and a fixed 1.0f. The other builders take only
            // material, damage and speed. For an "axe" with no overrides the arguments are the
            // material, mineableTagFor("axe"), 0.0f, -2.4f and 1.0f.
            switch (builderMethod.getName()) {
                case "tool" -> arguments = new Object[] {
                    toolMaterial,
                    mineableTagFor(type),
                    attackDamage,
                    attackSpeed,
                    1.0f
                };
                default -> arguments = new Object[] {
                    toolMaterial,
                    attackDamage,
                    attackSpeed
                };
            }

            // invoke mutates itemProps in place; its return value is ignored.
            builderMethod.invoke(itemProps, arguments);
            return new ModularItem(itemProps, events);
        } catch (ClassNotFoundException ignored) {
            return null;
        } catch (Exception e) {
            PyFish.LOGGER.warn("[PyFish/Content] Modern tool creation failed for {}: {}", type, e.getMessage());
            return null;
        }
    }

    /**
     * Second strategy: builds a tier, then for each known type applies attribute modifiers to
     * itemProps before constructing the matching Modular* tool class. The multitool skips
     * attribute application and passes damage and speed straight to its constructor. An unknown
     * type yields null.
     */
    private static class_1792 tryCreateLegacyTool(String namespace, String type, Map<String, Object> properties,
                                            class_1792.class_1793 itemProps, Map<String, Object> events) {
        try {
            class_1832 tier = createLegacyTier(namespace, properties);
            float attackDamage = ((Number) properties.getOrDefault("damage", 0.0f)).floatValue();
            float attackSpeed = ((Number) properties.getOrDefault("attackSpeed", -2.4f)).floatValue();

            return switch (type.toLowerCase()) {
                case "sword" -> {
                    applyLegacyToolAttributes(class_1829.class, itemProps, tier, attackDamage, attackSpeed);
                    yield new ModularSwordItem(tier, itemProps, events);
                }
                case "pickaxe" -> {
                    applyLegacyToolAttributes(class_1810.class, itemProps, tier, attackDamage, attackSpeed);
                    yield new ModularPickaxeItem(tier, itemProps, events);
                }
                case "shovel" -> {
                    applyLegacyToolAttributes(class_1821.class, itemProps, tier, attackDamage, attackSpeed);
                    yield new ModularShovelItem(tier, itemProps, events);
                }
                case "axe" -> {
                    applyLegacyToolAttributes(class_1743.class, itemProps, tier, attackDamage, attackSpeed);
                    yield new ModularAxeItem(tier, itemProps, events);
                }
                case "hoe" -> {
                    applyLegacyToolAttributes(class_1794.class, itemProps, tier, attackDamage, attackSpeed);
                    yield new ModularHoeItem(tier, itemProps, events);
                }
                case "multitool" -> new ModularMultitool(tier, itemProps, attackDamage, attackSpeed, events);
                default -> null;
            };
        } catch (Exception e) {
            PyFish.LOGGER.warn("[PyFish/Content] Legacy tool creation failed for {}: {}", type, e.getMessage());
            return null;
        }
    }

    /**
     * Builds the tier from map values, with defaults of 250 uses, speed 6.0, damage bonus 2.0 and
     * enchantment value 14. It first tries a static create method on PyFishLegacyTierFactory by
     * reflection. Any ReflectiveOperationException, including an exception thrown inside create
     * and wrapped as InvocationTargetException, falls through to the proxy below.
     */
    private static class_1832 createLegacyTier(String namespace, Map<String, Object> properties) {
        int uses = ((Number) properties.getOrDefault("durability", 250)).intValue();
        float speed = ((Number) properties.getOrDefault("speed", 6.0f)).floatValue();
        float damageBonus = ((Number) properties.getOrDefault("damageBonus", 2.0f)).floatValue();
        int enchantmentValue = ((Number) properties.getOrDefault("enchantmentValue", 14)).intValue();
        // repairItem is resolved against namespace once, here; the registry lookup itself is
        // deferred into the supplier.
        String repairId = properties.containsKey("repairItem")
            ? PyFishResourceGenerator.resolveNamespacedString(properties.get("repairItem").toString(), namespace)
            : null;

        // Evaluated on each request, so the registry is read when the tier is asked for its repair
        // ingredient rather than at creation; an unset or unregistered repair item gives an empty
        // ingredient.
        Supplier<class_1856> repairIngredient = () -> {
            if (repairId == null) {
                return emptyIngredient();
            }

            class_1792 repairItem = MinecraftCompat.registryGet(class_7923.field_41178, repairId);
            return repairItem != null ? class_1856.method_8091(new class_1935[] { repairItem }) : emptyIngredient();
        };

        class_6862<class_2248> incorrectBlocks = class_3481.field_49927;

        try {
            Class<?> factoryClass = Class.forName("fr.zalriza.pyfish.content.PyFishLegacyTierFactory");
            Method createMethod = factoryClass.getMethod("create", int.class, float.class, float.class, int.class,
                class_6862.class, Supplier.class);
            return (class_1832) createMethod.invoke(null, uses, speed, damageBonus, enchantmentValue, incorrectBlocks,
                repairIngredient);
        } catch (ReflectiveOperationException e) {
            // No factory available: back the tier with a dynamic proxy
            return (class_1832) Proxy.newProxyInstance(
                PyFishContentSupport.class.getClassLoader(),
                new Class<?>[] { class_1832.class },
                (proxy, method, args) -> switch (method.getName()) {
                    // Cases match on the method name alone, under both its named and its runtime
                    // intermediary form. Any other method returns null. For a primitive return
                    // type, a null from the handler makes the proxied call throw
                    // NullPointerException.
                    case "getUses", "method_8025" -> uses;
                    case "getSpeed", "method_8027" -> speed;
                    case "getAttackDamageBonus", "method_8028" -> damageBonus;
                    case "getIncorrectBlocksForDrops", "method_58419" -> incorrectBlocks;
                    case "getEnchantmentValue", "method_8026" -> enchantmentValue;
                    case "getRepairIngredient", "method_8023" -> repairIngredient.get();
                    case "toString" -> "PyFishLegacyTier[" + namespace + "]";
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> null;
                }
            );
        }
    }

    /**
     * Builds a material instance from the same map keys and defaults as createLegacyTier. As a
     * side effect it registers an item tag holding the repair item, and that tag is passed to the
     * material. With no repairItem, minecraft:iron_ingot is used.
     */
    private static Object createModernToolMaterial(String namespace, Map<String, Object> properties) {
        int uses = ((Number) properties.getOrDefault("durability", 250)).intValue();
        float speed = ((Number) properties.getOrDefault("speed", 6.0f)).floatValue();
        float damageBonus = ((Number) properties.getOrDefault("damageBonus", 2.0f)).floatValue();
        int enchantmentValue = ((Number) properties.getOrDefault("enchantmentValue", 14)).intValue();

        String repairItem = properties.containsKey("repairItem")
            ? PyFishResourceGenerator.resolveNamespacedString(properties.get("repairItem").toString(), namespace)
            : "minecraft:iron_ingot";
        // Colons and slashes in the item id are replaced so the tag path stays one segment;
        // namespace "mymod" with item "minecraft:iron_ingot" gives
        // "mymod:repair/minecraft_iron_ingot".
        String repairTagId = namespace + ":repair/" + repairItem.replace(':', '_').replace('/', '_');
        // The tag entry is added before the reflective construction below, so it stays registered
        // even if construction fails.
        PyFishResourceGenerator.addItemTag(repairTagId, repairItem);

        try {
            Class<?> toolMaterialClass = Class.forName("net.minecraft.world.item.ToolMaterial");
            Object repairTag = MinecraftCompat.createTagKey(class_7924.field_41197, repairTagId);
            // Takes the first public constructor and passes six arguments in a fixed order; a
            // reflective failure is rethrown as IllegalStateException, which tryCreateModernTool
            // catches and logs.
            Constructor<?> constructor = toolMaterialClass.getConstructors()[0];
            return constructor.newInstance(
                class_3481.field_49927,
                uses,
                speed,
                damageBonus,
                enchantmentValue,
                repairTag
            );
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to construct ToolMaterial", e);
        }
    }

    /**
     * Maps a type to a builder name, with axe and multitool both mapped to "tool", and returns the
     * first public method with that name, whatever its parameters. Unknown types and missing
     * methods give null.
     */
    private static Method findModernToolBuilder(Class<?> propertiesClass, String type) {
        String methodName = switch (type.toLowerCase()) {
            case "sword" -> "sword";
            case "pickaxe" -> "pickaxe";
            case "shovel" -> "shovel";
            case "multitool", "axe" -> "tool";
            case "hoe" -> "hoe";
            default -> null;
        };

        if (methodName == null) {
            return null;
        }

        for (Method method : propertiesClass.getMethods()) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }

        return null;
    }

    /**
     * Scans the tool class for a static three-argument method whose return type name contains
     * "ItemAttributeModifiers", whose first parameter accepts the tier and whose other two are
     * float or Float. Only the first match is invoked, and its result is stored on itemProps
     * through a matching one-argument method. If nothing matches, itemProps is left unchanged. Any
     * exception is logged at debug level and swallowed, so tool creation continues.
     */
    private static void applyLegacyToolAttributes(Class<?> toolClass, class_1792.class_1793 itemProps, Object tier,
                                                  float attackDamage, float attackSpeed) {
        try {
            for (Method method : toolClass.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 3) {
                    continue;
                }

                if (!method.getReturnType().getName().contains("ItemAttributeModifiers")) {
                    continue;
                }

                Class<?>[] parameterTypes = method.getParameterTypes();
                if (!(parameterTypes[0].isInstance(tier) || parameterTypes[0].isAssignableFrom(tier.getClass()))
                    || !isFloatLike(parameterTypes[1]) || !isFloatLike(parameterTypes[2])) {
                    continue;
                }

                Object attributes = method.invoke(null, tier, attackDamage, attackSpeed);
                Method propertiesMethod = findItemPropertiesMutationMethod(itemProps.getClass(), attributes.getClass());
                propertiesMethod.invoke(itemProps, attributes);
                return;
            }
        } catch (Exception e) {
            PyFish.LOGGER.debug("[PyFish/Content] Skipped legacy tool attributes: {}", e.getMessage());
        }
    }

    /**
     * Picks a one-parameter instance method of the properties class whose parameter accepts
     * argumentType and which returns void or the properties type. An exact parameter type match is
     * returned at once; otherwise the first assignable match is used. If neither exists,
     * NoSuchMethodException reaches the caller's catch.
     */
    private static Method findItemPropertiesMutationMethod(Class<?> propertiesClass, Class<?> argumentType)
            throws NoSuchMethodException {
        Method compatibleMatch = null;

        for (Method method : propertiesClass.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }

            Class<?> parameterType = method.getParameterTypes()[0];
            if (!parameterType.isAssignableFrom(argumentType)) {
                continue;
            }

            Class<?> returnType = method.getReturnType();
            if (returnType != Void.TYPE && !propertiesClass.isAssignableFrom(returnType)) {
                continue;
            }

            if (parameterType.equals(argumentType)) {
                return method;
            }

            if (compatibleMatch == null) {
                compatibleMatch = method;
            }
        }

        if (compatibleMatch != null) {
            return compatibleMatch;
        }

        throw new NoSuchMethodException(
            "No compatible item properties mutation method found for " + argumentType.getName());
    }

    /**
     * Accepts both the primitive and the boxed float, since a declared parameter type can be
     * either.
     */
    private static boolean isFloatLike(Class<?> type) {
        return type == float.class || type == Float.class;
    }

    /**
     * Tries three ways to get an empty ingredient, in order: a public static EMPTY field, a public
     * no-argument static method of, then method_8091 with an empty array. An earlier attempt is
     * skipped when it is missing or returns something of another type.
     */
    private static class_1856 emptyIngredient() {
        try {
            Field field = class_1856.class.getField("EMPTY");
            Object value = field.get(null);
            if (value instanceof class_1856 ingredient) {
                return ingredient;
            }
        } catch (ReflectiveOperationException ignored) {}

        try {
            Method method = class_1856.class.getMethod("of");
            Object value = method.invoke(null);
            if (value instanceof class_1856 ingredient) {
                return ingredient;
            }
        } catch (ReflectiveOperationException ignored) {}

        return class_1856.method_8091(new class_1792[0]);
    }

    /**
     * Only consulted by the "tool" builder: axe gets field_33713, while sword, multitool and any
     * other type share field_33715, the same tag as pickaxe.
     */
    private static class_6862<class_2248> mineableTagFor(String type) {
        return switch (type.toLowerCase()) {
            case "pickaxe" -> class_3481.field_33715;
            case "axe" -> class_3481.field_33713;
            case "shovel" -> class_3481.field_33716;
            case "hoe" -> class_3481.field_33714;
            case "sword", "multitool" -> class_3481.field_33715;
            default -> class_3481.field_33715;
        };
    }

    /**
     * Turns a null event map into an immutable empty map, so callers never receive null; a
     * non-null map is passed through as the same instance.
     */
    private static Map<String, Object> normalizeEvents(Map<String, Object> events) {
        return events == null ? Collections.emptyMap() : events;
    }

    /**
     * Binding happens only when both parts are non-blank; "mymod" and "ruby" bind "mymod:ruby",
     * while a blank path skips binding entirely.
     */
    private static void bindPropertyId(Object properties, Object registryKey, String namespace, String path) {
        if (namespace == null || namespace.isBlank() || path == null || path.isBlank()) {
            return;
        }

        MinecraftCompat.bindPropertyIdIfPresent(properties, registryKey, namespace + ":" + path);
    }

    /**
     * Converts one value recursively. Executable polyglot values are checked first and returned
     * live so handlers survive. Then come null, boolean and string, and numbers in the narrowest
     * fitting type: 3 becomes Integer, 2^40 becomes Long and 1.5 becomes Double. Arrays become
     * lists and member objects become maps of snapshots. Any other polyglot value is returned as
     * the original Value.
     */
    private static Object snapshotValue(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof Value polyglotValue) {
            if (polyglotValue.canExecute()) {
                return polyglotValue;
            }

            if (polyglotValue.isNull()) {
                return null;
            }

            if (polyglotValue.isBoolean()) {
                return polyglotValue.asBoolean();
            }

            if (polyglotValue.isString()) {
                return polyglotValue.asString();
            }

            if (polyglotValue.fitsInInt()) {
                return polyglotValue.asInt();
            }

            if (polyglotValue.fitsInLong()) {
                return polyglotValue.asLong();
            }

            if (polyglotValue.fitsInDouble()) {
                return polyglotValue.asDouble();
            }

            if (polyglotValue.hasArrayElements()) {
                List<Object> snapshot = new ArrayList<>();
                long size = polyglotValue.getArraySize();
                for (long i = 0; i < size; i++) {
                    snapshot.add(snapshotValue(polyglotValue.getArrayElement(i)));
                }
                return snapshot;
            }

            if (polyglotValue.hasMembers()) {
                Map<String, Object> snapshot = new HashMap<>();
                for (String member : polyglotValue.getMemberKeys()) {
                    snapshot.put(member, snapshotValue(polyglotValue.getMember(member)));
                }
                return snapshot;
            }

            return polyglotValue;
        }

        // Java maps and iterables are copied recursively with string keys, and null map keys are
        // dropped; any other object is returned unchanged.
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> snapshot = new HashMap<>();
            map.forEach((key, entryValue) -> {
                if (key != null) {
                    snapshot.put(key.toString(), snapshotValue(entryValue));
                }
            });
            return snapshot;
        }

        if (value instanceof Iterable<?> iterable) {
            List<Object> snapshot = new ArrayList<>();
            iterable.forEach(entry -> snapshot.add(snapshotValue(entry)));
            return snapshot;
        }

        return value;
    }
}
