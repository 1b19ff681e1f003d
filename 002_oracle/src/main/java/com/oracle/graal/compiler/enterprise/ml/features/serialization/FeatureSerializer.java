package com.oracle.graal.compiler.enterprise.ml.features.serialization;

import org.graalvm.collections.EconomicMap;

/**
 * {@link com.oracle.graal.compiler.enterprise.ml.features.MLFeature} serializer used to persist the extracted data.
 */
public interface FeatureSerializer {
    /**
     * Receives the field-name-to-value map built by MLFeature.writeFields. The values are the raw
     * field contents.
     */
    void store(EconomicMap<String, Object> map);
}
