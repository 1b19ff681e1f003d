package com.oracle.graal.compiler.enterprise.ml.models;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;
import com.oracle.graal.compiler.enterprise.ml.features.provider.GraphMLFeaturesContainer;

import java.util.List;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;

/**
 * Used during the compilation to extract accurate predictions from the model using feature vectors and configuration files. Usually
 * models implementing this interface should not compute any features state, only check the shape and transform the features before running the prediction.
 *
 * <p>For models requiring an external runtime (such as libtorch), this interface should be used by
 * models responsible for creating preprocessing utilities, which are then added to the {@link GraphProfilesMLModel} instance.
 * This mechanism is employed to set up the external runtime and configure tools for performing preprocessing (loading datasets, scales, parameters, etc.)
 *
 * @see ModelRunProfilesMLModel
 * @see FeatureGuestLoadingProfilesMLModel
 */
public interface ControlSplitProfilesMLModel {
    /**
     * The two are parallel: trueBranchProbabilities[i] belongs to nodes.get(i). The record itself
     * does not check that their lengths match.
     */
    record NodeProbabilities(List<Node> nodes, float[] trueBranchProbabilities) {}

    /**
     * Features for one compilation segment, keyed by graph node. Any exception from preprocessing
     * or the model reaches the caller.
     */
    NodeProbabilities run(GraphMLFeaturesContainer<Node, GraphMLFeatures> features, DebugContext debug) throws Exception;

}
