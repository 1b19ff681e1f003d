package com.oracle.graal.compiler.enterprise.ml.features.provider;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;

import java.util.Collection;
import java.util.Set;

/**
 * GraphMLFeaturesProvider interface enables modifying or retrieving the providers' containers.
 *
 * @param <K> target {@link GraphMLFeatures} key
 * @param <V> subclass of {@link GraphMLFeatures}
 */
public interface GraphMLFeaturesProducer<K, V extends GraphMLFeatures> {

    /**
     * Identifiers of the containers currently held. Each one can be passed to getContainer.
     */
    Set<String> getIdentifiers();

    Collection<GraphMLFeaturesContainer<K, V>> getContainers();

    /**
     * Returns the container for id. In GraphMLFeaturesProvider an unknown id gives null, so check
     * with checkContainer first.
     */
    GraphMLFeaturesContainer<K, V> getContainer(String id);

    boolean checkContainer(String id);

    /**
     * Clean target features container. Please see {@link AbstractGraphMLFeatureSessionCleaner}
     * usage for more details.
     */
    void cleanContainer(String id);

}
