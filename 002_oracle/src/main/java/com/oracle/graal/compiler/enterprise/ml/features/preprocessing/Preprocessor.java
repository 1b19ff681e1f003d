package com.oracle.graal.compiler.enterprise.ml.features.preprocessing;

/**
 * Generic interface that represents a component responsible for features
 * preprocessing.
 */
public interface Preprocessor {
    /**
     * Both methods declare Exception, so callers must handle checked failures from either one.
     */
    void reset() throws Exception;

    /**
     * Pre-processes a list of list of values.
     *
     * @param data A two-dimensional float array of extracted features to preprocess.
     * @return Preprocessed two-dimensional float array of features.
     */
    float[][] transform(float[][] data) throws Exception;
}
