/*
 * Forwards item, food and tool registrations unchanged to the content manager given at
 * construction, adding no checks or state of its own.
 */
package fr.zalriza.pyfish.content.registry;

import fr.zalriza.pyfish.content.PyFishContentManager;

import java.util.Map;

public final class DynamicItemRegistry {
    private final PyFishContentManager manager;

    public DynamicItemRegistry(PyFishContentManager manager) {
        this.manager = manager;
    }

    public void registerItem(String id, Map<String, Object> properties) {
        manager.registerItem(id, properties);
    }

    /**
     * Nutrition and saturation travel as separate arguments next to the property map rather than
     * inside it.
     */
    public void registerFood(String id, int nutrition, double saturation, Map<String, Object> properties) {
        manager.registerFood(id, nutrition, saturation, properties);
    }

    public void registerTool(String id, String type, Map<String, Object> properties) {
        manager.registerTool(id, type, properties);
    }
}
