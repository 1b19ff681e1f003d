/*
 * Keeps feature stores by name in a concurrent map and serves as both the writer and the registry
 * view of the same stores. put creates a store the first time a label is seen. The read methods
 * hand out the map's live key and value views, so callers see later additions, removals and clear
 * calls.
 */
package com.oracle.graal.compiler.enterprise.ml.features.provider;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.oracle.graal.compiler.enterprise.ml.features.MLFeature;

/**
 * An implementation of both {@link FeatureWriter} and {@link StoreRegistry}.
 *
 * @param <K> The key param of the feature store.
 * @param <V> Stored features of MLFeature type.
 */
public class StoreRegistryImpl<K, V extends MLFeature> implements FeatureWriter<K, V>, StoreRegistry<K, V> {
    protected final Map<String, FeatureStore<K, V>> stores;

    public StoreRegistryImpl() {
        this.stores = new ConcurrentHashMap<>();
    }

    @Override
    public Set<String> getNames() {
        return stores.keySet();
    }

    @Override
    public Collection<FeatureStore<K, V>> getStores() {
        return stores.values();
    }

    @Override
    public FeatureStore<K, V> getStore(String name) {
        // Returns null for a name that was never used by put or has since been removed.
        return stores.get(name);
    }

    @Override
    public boolean hasStore(String name) {
        return stores.containsKey(name);
    }

    @Override
    public void put(String label, K key, V value) {
        // putIfAbsent keeps an existing store and its entries; the new FeatureStore built here is
        // dropped when the label is already present.
        stores.putIfAbsent(label, new FeatureStore<>());
        stores.get(label).put(key, value);
    }

    public void clear() {
        stores.clear();
    }

    @Override
    public void removeStore(String name) {
        stores.remove(name);
    }
}
