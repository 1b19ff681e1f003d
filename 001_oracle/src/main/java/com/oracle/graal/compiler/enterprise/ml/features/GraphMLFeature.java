package com.oracle.graal.compiler.enterprise.ml.features;

import java.util.List;

/**
 * The class represents a data class of subset graph features.
 * 
 * <p>
 * Wrapping features into subsets enables traceability, such as distinguishing between basic
 * features and optional, model-specific features. Model-specific features must implement this
 * interface to ensure that the features added to {@link GraphMLFeatures} are specific to a given
 * model. Consider combining {@link GraphMLFeature} and {@link GraphMLFeatures} if features don't
 * need to be wrapped.
 * </p>
 *
 * @see GraphMLFeatures
 */
public abstract class GraphMLFeature<T> {
    /**
     * The wrapped value. Subclasses turn it into floats in addToFeatureList, using the encoder
     * list they are given.
     */
    protected T value;

    /**
     * Stores the value as given. Null is accepted, and nothing here checks it.
     */
    protected GraphMLFeature(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /**
     * Collects values from annotated fields and stores them in a ML features list. The function must
     * be used only to collect and organize features for ML compilation (e.g., extracting fields
     * individually and encoding them). The function should never be used for features serialization
     * (e.g., saving them to the file system).
     */
    protected abstract void addToFeatureList(List<Float> features, List<String> encoder);
}
