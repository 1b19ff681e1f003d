package com.oracle.graal.compiler.enterprise.ml.features.serialization;

import org.graalvm.collections.EconomicMap;

/**
 * This interface provides a method to serialize numerical model features into a JSON-compatible format.
 * The provided map can contain primitives, arrays, lists, and maps, and its structure must be identifiable by the writer implementation.
 */
public interface GraphMLFeaturesSerializationWriterProvider {

    /**
     * Keys are field names. Values are raw field objects, so the writer must handle GraphMLFeature
     * wrappers as well as basic types.
     */
    void serializeFeatures(EconomicMap<String, Object> features);
}
