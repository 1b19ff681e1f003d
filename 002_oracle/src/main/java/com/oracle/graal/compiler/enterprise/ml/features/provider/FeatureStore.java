package com.oracle.graal.compiler.enterprise.ml.features.provider;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.oracle.graal.compiler.enterprise.ml.features.MLFeature;

/**
 * A concurrent map used to collect data sample features.
 * The class encapsulate and provides usual map collection operations.
 *
 * @param <K> The key type of the samples.
 * @param <V> The type of the features.
 */
public class FeatureStore<K, V extends MLFeature> {
    private final Map<K, V> entries;

    public FeatureStore() {
        entries = new ConcurrentHashMap<>();
    }

    /**
     * Entries are never removed here, so a key found by containsKey is still present for get. A
     * concurrent put may replace the value in between. A null key throws NullPointerException.
     */
    public Optional<V> get(K key) {
        if (entries.containsKey(key))
            return Optional.of(entries.get(key));
        return Optional.empty();
    }

    /**
     * Live, weakly consistent view: later puts show up in it, and iteration never throws
     * ConcurrentModificationException.
     */
    public Collection<V> getValues() {
        return entries.values();
    }

    public Set<K> getKeys() {
        return entries.keySet();
    }

    /**
     * Replaces any existing value. ConcurrentHashMap rejects null keys and values.
     */
    public void put(K key, V data) {
        entries.put(key, data);
    }
}
