package com.oracle.graal.compiler.enterprise.ml.features.provider;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;

/**
 * This interface is used in feature-collecting phase by adding new features to {@link GraphMLFeaturesProvider}. In Java
 * classes where compilation occurs, feature collection requires more advanced options such as Lookup, TaskVisitor, or
 * others.
 *
 * @param <K> target {@link GraphMLFeatures} key
 * @param <V> subclass of {@link GraphMLFeatures}
 */
public interface GraphMLFeaturesConsumer<K, V extends GraphMLFeatures> {

    /**
     * Stores value under key inside the container named id. Implementations decide whether an
     * existing entry is replaced.
     */
    void putFeatures(String id, K key, V value);
}
