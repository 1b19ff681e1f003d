/*
 * Forwards tab creation to the content manager's registerTab, passing the id and the property map
 * unchanged.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.content.PyFishContentManager;

import java.util.Map;

public final class TabsAPI {
    private final PyFishContentManager manager;

    public TabsAPI(PyFishContentManager manager) {
        this.manager = manager;
    }

    public void create(String id, Map<String, Object> properties) {
        manager.registerTab(id, properties);
    }
}
