package com.oracle.graal.compiler.enterprise.ml.features.provider;

import com.oracle.graal.compiler.enterprise.ml.features.MLFeature;

/**
 * Generic interface for adding samples to the {@link FeatureStore}.
 *
 * @param <K> The key type of given samples.
 * @param <V> The type of the features.
 */
public interface FeatureWriter<K, V extends MLFeature> {

    /**
     * Put an entry to the collection.
     * @param label Name of the store the entry belongs to.
     * @param key Key of the entry.
     * @param value Entry data.
     */
    void put(String label, K key, V value);
}
