/*
 * Receives content registrations already split into namespace and path, with one method per kind
 * of content, each carrying a free-form property map; PyFishContentManager forwards to it once
 * bootstrapped.
 */
package fr.zalriza.pyfish.content;

import java.util.Map;

public interface PyFishContentBackend {
    void registerItem(String namespace, String path, Map<String, Object> properties);

    void registerFood(String namespace, String path, int nutrition, double saturation, Map<String, Object> properties);

    void registerTool(String namespace, String path, String type, Map<String, Object> properties);

    void registerBlock(String namespace, String path, Map<String, Object> properties);

    void registerTab(String namespace, String path, Map<String, Object> properties);
}
