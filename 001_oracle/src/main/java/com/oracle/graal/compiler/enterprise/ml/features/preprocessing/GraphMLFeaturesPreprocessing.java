package com.oracle.graal.compiler.enterprise.ml.features.preprocessing;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.TimerKey;

/**
 * The abstract class representing an entry point for implementing various feature processing techniques (e.g., feature selection, PCA, etc).
 *
 * @see OptionQueryGraphMLFeaturesPreprocessing
 * @see ResourceQueryGraphMLFeaturesPreprocessing
 */
public abstract class GraphMLFeaturesPreprocessing {

    /**
     * This is a static key, so time from every preprocessing implementation accumulates under one
     * name.
     */
    private static final TimerKey ProfileInferencePreprocessingTimer = DebugContext.timer("ProfileInferenceFeaturesPreprocessing")//
                    .doc("Measure the time spent on feature preprocessing (e.g., feature selection, PCA, etc.).");

    /**
     * Only preprocessImpl is timed. The timer closes even if it throws, and the exception
     * propagates unchanged. Each row of the matrix is one sample.
     */
    public float[][] preprocess(float[][] features, DebugContext debug) throws Exception {
        try (DebugCloseable preprocessingTimer = ProfileInferencePreprocessingTimer.start(debug)) {
            return preprocessImpl(features);
        }
    }

    /**
     * The entry point for organizing feature-processing pipelines. Should be overridden by the
     * implementing class.
     *
     * @param features the feature matrix in the form of a list of lists, where each inner list
     *            represents the features of a single sample. Each element in the inner list
     *            corresponds to a specific feature value.
     */
    protected abstract float[][] preprocessImpl(float[][] features) throws Exception;

    /**
     * If preprocessing requires external configuration files (e.g., paths to binaries or
     * configuration files), the implementing class should override this method to ensure proper
     * cleaning of the constructed utils.
     */
    public abstract void clean() throws Exception;

}
