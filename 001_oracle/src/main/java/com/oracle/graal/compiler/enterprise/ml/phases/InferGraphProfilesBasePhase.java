package com.oracle.graal.compiler.enterprise.ml.phases;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;
import com.oracle.graal.compiler.enterprise.ml.features.provider.GraphMLFeaturesProducer;
import com.oracle.graal.compiler.enterprise.ml.models.ControlSplitProfilesMLModel;

import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;

/**
 * Infer the profiles of control split nodes using a {@link ControlSplitProfilesMLModel} and the
 * {@link GraphMLFeatures}. Each instance of this class is mapped with a
 * {@link GraphMLFeaturesProducer}, which serves to load the {@link GraphMLFeatures} for a given
 * key.
 */
public abstract class InferGraphProfilesBasePhase<K, V extends GraphMLFeatures> extends BasePhase<CoreProviders> {

    /**
     * Producer that is used to generate the features.
     */
    protected final GraphMLFeaturesProducer<K, V> producer;
    /**
     * The model used to predict the taken branch given feeding it with the input features.
     */
    protected final ControlSplitProfilesMLModel model;

    /**
     * Both are stored as given. Subclasses load features from the producer and feed them to the
     * model.
     */
    protected InferGraphProfilesBasePhase(GraphMLFeaturesProducer<K, V> producer, ControlSplitProfilesMLModel model) {
        this.producer = producer;
        this.model = model;
    }
}
