package com.oracle.graal.compiler.enterprise.ml.features.labelers;

import com.oracle.graal.compiler.enterprise.ml.features.MLFeature;
import com.oracle.graal.compiler.enterprise.ml.features.provider.StoreRegistry;

/**
 * Labels the stores of a registry, so a labeler is bound to that registry's key and feature types.
 */
public interface FeatureLabeler<K, V extends MLFeature> {

    /**
     * Label given collection of features.
     * @param outputDirectory Output directory.
     * @param collection A collection to label.
     */
    void label(String outputDirectory, StoreRegistry<K, V> collection);
}
