package com.oracle.graal.compiler.enterprise.ml.features.labelers;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;
import com.oracle.graal.compiler.enterprise.ml.features.provider.GraphMLFeaturesProducer;

/**
 * The interface of labeler which could label extracted features or be part of labels extraction phase.
 *
 * @param <K> target {@link GraphMLFeatures} key
 * @param <V> subclass of {@link GraphMLFeatures}
 */
public interface GraphMLFeaturesLabeler<K, V extends GraphMLFeatures> {

    /**
     * Label labeled features or compilation segment in features producer.
     *
     * @param id compilation segment identifier
     * @param featuresProducer target features producer
     */
    void label(String id, GraphMLFeaturesProducer<K, ? extends V> featuresProducer);
}
