/*
 * Thin wrapper that passes each block registration, id and property map unchanged, to the content
 * manager supplied at construction.
 */
package fr.zalriza.pyfish.content.registry;

import fr.zalriza.pyfish.content.PyFishContentManager;

import java.util.Map;

public final class DynamicBlockRegistry {
    private final PyFishContentManager manager;

    public DynamicBlockRegistry(PyFishContentManager manager) {
        this.manager = manager;
    }

    public void registerBlock(String id, Map<String, Object> properties) {
        manager.registerBlock(id, properties);
    }
}
