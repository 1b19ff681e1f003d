package com.oracle.graal.compiler.enterprise.ml.features;

import java.util.List;

/**
 * Represents object that can extract the feature and write the value into given list.
 * This interface is designed for extraction of nested features with different types within
 * a MLFeature sub-class.
 */
public interface FeatureSink {
    /**
     * Extract the feature and write the values into the given list.
     * @param data List where extracted data should be written.
     * @param labels Raw data recorded under the feature's field name.
     */
    void accept(List<Integer> data, List<String> labels);
}
