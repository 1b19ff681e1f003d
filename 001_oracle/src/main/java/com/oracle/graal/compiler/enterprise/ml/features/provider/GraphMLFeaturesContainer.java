package com.oracle.graal.compiler.enterprise.ml.features.provider;

import com.oracle.graal.compiler.enterprise.ml.features.GraphMLFeatures;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Storage class holding mapping from a compilation segment identifier to the features.
 * Compilation segment could be method or {@link jdk.graal.compiler.debug.CompilationListener.CompilationPhase}
 *
 * @param <K> target {@link GraphMLFeatures} key
 * @param <V> subclass of {@link GraphMLFeatures}
 */
public class GraphMLFeaturesContainer<K, V extends GraphMLFeatures> {
    /**
     * ConcurrentHashMap rejects null keys and values, so put with either throws
     * NullPointerException.
     */
    private final Map<K, V> features = new ConcurrentHashMap<>();

    /**
     * Returns an empty Optional when the segment has no features.
     */
    public Optional<V> get(K compilationSegment) {
        if (features.containsKey(compilationSegment)) {
            return Optional.of(features.get(compilationSegment));
        }
        return Optional.empty();
    }

    /**
     * Returns a live view. Later puts show through, and iterating does not throw on concurrent
     * changes.
     */
    public Collection<V> values() {
        return features.values();
    }

    public Set<K> keySet() {
        return features.keySet();
    }

    public void put(K compilationSegment, V graphMLFeatures) {
        features.put(compilationSegment, graphMLFeatures);
    }
}
