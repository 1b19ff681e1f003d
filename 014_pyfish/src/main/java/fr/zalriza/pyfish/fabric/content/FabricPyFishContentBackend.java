/*
 * Registers script-defined items, food, tools, blocks and creative tabs, and makes items show up
 * in creative tabs through Fabric's item-group entry events. Each register method first rejects a
 * repeated id through registeredIds, then snapshots the properties, builds the object with
 * PyFishContentSupport, and writes it through registerBuiltIn, which lifts the registry's frozen
 * flag for the duration of the write. Items are then hooked into a tab and their generated
 * resources are produced. Tabs record their target key in tabTargets, and items attached later
 * reuse it, so a tab registered before its items also carries its fallback over to them.
 */
package fr.zalriza.pyfish.fabric.content;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.content.PyFishContentBackend;
import fr.zalriza.pyfish.content.PyFishContentSupport;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;
import fr.zalriza.pyfish.mixin.MappedRegistryAccessor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Fabric implementation of the PyFish content backend.
 *
 * <p>Registers items, blocks, food items, tools, and creative tabs through
 * the appropriate Fabric API mechanisms. Handles Fabric-specific fallback
 * behavior when dynamic creative tab key creation fails.</p>
 *
 * @see fr.zalriza.pyfish.content.PyFishContentBackend
 */
public final class FabricPyFishContentBackend implements PyFishContentBackend {
    /**
     * Keys carry a kind prefix ("item:", "block:", "tab:"), so one namespaced id can be used once
     * per kind; items, food and tools all share the "item:" prefix and therefore block each other.
     */
    private final Set<String> registeredIds = ConcurrentHashMap.newKeySet();
    /**
     * Maps a tab id to the key items should be added to: the tab's own key when registration
     * worked, or the fallback key when it was refused.
     */
    private final Map<String, class_5321<class_1761>> tabTargets = new ConcurrentHashMap<>();

    /**
     * Registers a basic item via the Fabric-specific registration path.
     *
     * @param namespace the mod namespace
     * @param path the item path
     * @param properties the item property map
     */
    @Override
    public void registerItem(String namespace, String path, Map<String, Object> properties) {
        String id = namespace + ":" + path;
        // Set.add returns false for an id already present, so a second "mymod:ruby" registration
        // returns here before anything is built or registered.
        if (!this.registeredIds.add("item:" + id)) {
            PyFish.LOGGER.warn("[PyFish/Content] Duplicate Fabric item registration skipped for {}", id);
            return;
        }
        // Every later step reads from the snapshot rather than the caller's map.
        Map<String, Object> propertySnapshot = PyFishContentSupport.snapshotProperties(properties);
        Map<String, Object> capturedEvents = PyFishContentSupport.captureEvents(properties);
        class_1792 item = PyFishContentSupport.createItem(namespace, path, propertySnapshot, capturedEvents);
        registerBuiltIn(class_7923.field_41178, id, item);
        this.attachToTab(item, namespace, propertySnapshot);
        // Plain items pass false here, while tools pass true.
        PyFishContentSupport.generateItemResources(id, propertySnapshot, false);
        PyFish.LOGGER.info("[PyFish/Content] Registered Fabric item {}", id);
    }

    /**
     * Registers a food item via the Fabric-specific registration path.
     *
     * @param namespace the mod namespace
     * @param path the item path
     * @param nutrition the hunger restored
     * @param saturation the saturation modifier
     * @param properties the item property map
     */
    @Override
    public void registerFood(String namespace, String path, int nutrition, double saturation, Map<String, Object> properties) {
        String id = namespace + ":" + path;
        if (!this.registeredIds.add("item:" + id)) {
            PyFish.LOGGER.warn("[PyFish/Content] Duplicate Fabric food registration skipped for {}", id);
            return;
        }
        Map<String, Object> propertySnapshot = PyFishContentSupport.snapshotProperties(properties);
        Map<String, Object> capturedEvents = PyFishContentSupport.captureEvents(properties);
        // Same sequence as registerItem; only the factory call differs, taking nutrition and
        // saturation.
        class_1792 item = PyFishContentSupport.createFood(namespace, path, nutrition, saturation, propertySnapshot, capturedEvents);
        registerBuiltIn(class_7923.field_41178, id, item);
        this.attachToTab(item, namespace, propertySnapshot);
        PyFishContentSupport.generateItemResources(id, propertySnapshot, false);
        PyFish.LOGGER.info("[PyFish/Content] Registered Fabric food {}", id);
    }

    /**
     * Registers a tool item.
     *
     * @param namespace the mod namespace
     * @param path the item path
     * @param type the tool type string
     * @param properties the tool property map
     */
    @Override
    public void registerTool(String namespace, String path, String type, Map<String, Object> properties) {
        String id = namespace + ":" + path;
        if (!this.registeredIds.add("item:" + id)) {
            PyFish.LOGGER.warn("[PyFish/Content] Duplicate Fabric tool registration skipped for {}", id);
            return;
        }
        Map<String, Object> propertySnapshot = PyFishContentSupport.snapshotProperties(properties);
        Map<String, Object> capturedEvents = PyFishContentSupport.captureEvents(properties);
        class_1792 item = PyFishContentSupport.createTool(namespace, path, type, propertySnapshot, capturedEvents);
        registerBuiltIn(class_7923.field_41178, id, item);
        this.attachToTab(item, namespace, propertySnapshot);
        // Tool tags are derived from the type string after the item is registered and before
        // resources are generated.
        PyFishContentSupport.handleToolTags(id, type);
        PyFishContentSupport.generateItemResources(id, propertySnapshot, true);
        PyFish.LOGGER.info("[PyFish/Content] Registered Fabric tool {} ({})", id, type);
    }

    /**
     * Registers a basic block and its corresponding block item.
     *
     * @param namespace the mod namespace
     * @param path the block path
     * @param properties the block property map
     */
    @Override
    public void registerBlock(String namespace, String path, Map<String, Object> properties) {
        String id = namespace + ":" + path;
        if (!this.registeredIds.add("block:" + id)) {
            PyFish.LOGGER.warn("[PyFish/Content] Duplicate Fabric block registration skipped for {}", id);
            return;
        }
        Map<String, Object> propertySnapshot = PyFishContentSupport.snapshotProperties(properties);
        Map<String, Object> capturedEvents = PyFishContentSupport.captureEvents(properties);
        class_2248 block = PyFishContentSupport.createBlock(namespace, path, propertySnapshot, capturedEvents);
        // The block is registered first because the block item is built from it; both then use the
        // same id, the block item in the item registry.
        registerBuiltIn(class_7923.field_41175, id, block);
        class_1747 blockItem = PyFishContentSupport.createBlockItem(namespace, path, block);
        registerBuiltIn(class_7923.field_41178, id, blockItem);
        // Only the block item is put in a creative tab, since tabs list items.
        this.attachToTab(blockItem, namespace, propertySnapshot);
        PyFishContentSupport.generateBlockResources(id, propertySnapshot);
        PyFish.LOGGER.info("[PyFish/Content] Registered Fabric block {}", id);
    }

    /**
     * Registers a custom creative tab via Fabric's item group API.
     * Includes fallback behavior when dynamic key creation is refused at runtime.
     *
     * @param namespace the mod namespace
     * @param path the tab path
     * @param properties the tab property map
     */
    @Override
    public void registerTab(String namespace, String path, Map<String, Object> properties) {
        String id = namespace + ":" + path;
        if (!this.registeredIds.add("tab:" + id)) {
            PyFish.LOGGER.warn("[PyFish/Content] Duplicate Fabric creative tab registration skipped for {}", id);
            return;
        }
        Map<String, Object> propertySnapshot = PyFishContentSupport.snapshotProperties(properties);
        // Without a displayName the raw path is shown, e.g. path "gems" gives the title "gems".
        String displayName = propertySnapshot.get("displayName") != null ? propertySnapshot.get("displayName").toString() : path;
        // A given icon is resolved with the tab's namespace as default; without one the icon is
        // minecraft:diamond.
        String iconId = propertySnapshot.get("icon") != null ? PyFishResourceGenerator.resolveIdentifier(propertySnapshot.get("icon").toString(), namespace) : "minecraft:diamond";
        // The icon supplier looks the item up only when the stack is requested, and the entries
        // callback adds nothing, because items join through attachToTab's entry events instead.
        class_1761 tab = FabricItemGroup.builder().method_47321(class_2561.method_43470(displayName)).method_47320(() -> MinecraftCompat.createItemStack(MinecraftCompat.registryGet(class_7923.field_41178, iconId))).method_47317((displayContext, output) -> {}).method_47324();
        // Any RuntimeException from building the key or registering the tab leads to the fallback,
        // and tabTargets is filled in both paths so later items always find a key for this id.
        try {
            class_5321<class_1761> tabKey = this.createTabKey(id);
            this.registerBuiltIn(class_7923.field_44687, id, tab);
            this.tabTargets.put(id, tabKey);
            PyFish.LOGGER.info("[PyFish/Content] Registered Fabric creative tab {}", id);
        } catch (RuntimeException exception) {
            class_5321<class_1761> fallbackKey = this.resolveFallbackTabKey(propertySnapshot);
            this.tabTargets.put(id, fallbackKey);
            PyFish.LOGGER.warn("[PyFish/Content] Fabric refused runtime creative tab {}. Falling back to {} so content remains accessible.", new Object[]{id, MinecraftCompat.resourceKeyIdString(fallbackKey), exception});
        }
    }

    /**
     * Returns without effect when resolveTabId yields null. A tab not registered through this
     * backend, such as a built-in one, gets a key built straight from its id, and if even that
     * throws, class_7706.field_41062 is used. Each call adds one listener for one item.
     */
    private void attachToTab(class_1792 item, String namespace, Map<String, Object> properties) {
        String tabId = PyFishContentSupport.resolveTabId(namespace, properties);
        if (tabId == null) {
            return;
        }
        class_5321<class_1761> tabKey = this.tabTargets.get(tabId);
        if (tabKey == null) {
            try {
                tabKey = this.createTabKey(tabId);
            } catch (RuntimeException exception) {
                tabKey = class_7706.field_41062;
                PyFish.LOGGER.warn("[PyFish/Content] Fabric could not resolve tab {} at runtime. Falling back to {}.", new Object[]{tabId, MinecraftCompat.resourceKeyIdString(tabKey), exception});
            }
        }
        // The listener runs whenever that tab's entries are built and appends this item to them.
        ItemGroupEvents.modifyEntriesEvent(tabKey).register((FabricItemGroupEntries entries) -> entries.method_45421(item));
    }

    private class_5321<class_1761> createTabKey(String id) {
        return MinecraftCompat.createResourceKey(class_7924.field_44688, id);
    }

    /**
     * Uses the "fabricFallbackTab" property only when it is a non-blank String, resolved with
     * "minecraft" passed as the default namespace; any other value, including a missing one, gives
     * class_7706.field_41062.
     */
    private class_5321<class_1761> resolveFallbackTabKey(Map<String, Object> properties) {
        Object rawFallback = properties.get("fabricFallbackTab");
        if (rawFallback instanceof String) {
            String fallback = (String)rawFallback;
            if (!fallback.isBlank()) {
                return this.createTabKey(PyFishResourceGenerator.resolveNamespacedString(fallback, "minecraft"));
            }
        }
        return class_7706.field_41062;
    }

    /**
     * The registry must implement MappedRegistryAccessor, or the cast throws ClassCastException.
     * The earlier frozen state is restored in finally, so a registry that was frozen is frozen
     * again even when the register call throws.
     */
    private <T> T registerBuiltIn(Object registry, String id, T value) {
        MappedRegistryAccessor accessor = (MappedRegistryAccessor)registry;
        boolean previousFrozen = accessor.pyfish$isFrozen();
        accessor.pyfish$setFrozen(false);
        try {
            return MinecraftCompat.registryRegister(registry, id, value);
        } finally {
            accessor.pyfish$setFrozen(previousFrozen);
        }
    }
}
