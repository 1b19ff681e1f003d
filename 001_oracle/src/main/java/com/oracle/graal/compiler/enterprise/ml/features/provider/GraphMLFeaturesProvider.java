/*
 * Holds one feature container per string identifier in a concurrent map, creating the container
 * when features first arrive for that identifier. Consumers add key/value pairs through
 * putFeatures, while producers read, test or remove whole containers by identifier.
 */
package com.oracle.graal.compiler.enterprise.ml.features.provider;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GraphMLFeaturesProvider<K, V extends GraphMLFeatures> implements GraphMLFeaturesConsumer<K, V>, GraphMLFeaturesProducer<K, V> {

    // Uses ConcurrentHashMap to avoid synchronized usages of containers
    protected final Map<String, GraphMLFeaturesContainer<K, V>> containers = new ConcurrentHashMap<>();

    @Override
    public Set<String> getIdentifiers() {
        return containers.keySet();
    }

    @Override
    public Collection<GraphMLFeaturesContainer<K, V>> getContainers() {
        return containers.values();
    }

    @Override
    public GraphMLFeaturesContainer<K, V> getContainer(String id) {
        // Returns null for an unknown identifier; checkContainer can test first.
        return containers.get(id);
    }

    @Override
    public boolean checkContainer(String id) {
        return containers.containsKey(id);
    }

    @Override
    public void putFeatures(String id, K key, V value) {
        // putIfAbsent keeps any existing container, so earlier features under the same identifier
        // survive repeated calls.
        containers.putIfAbsent(id, new GraphMLFeaturesContainer<>());
        containers.get(id).put(key, value);
    }

    public void clear() {
        containers.clear();
    }

    @Override
    public void cleanContainer(String id) {
        containers.remove(id);
    }
}
