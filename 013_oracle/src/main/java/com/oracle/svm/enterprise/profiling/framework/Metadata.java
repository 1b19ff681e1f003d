/*
 * Collects the types, methods and calling-context payloads of one or more profiles through the
 * builder, which drops duplicates and then copies the type and method lists into the record.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.framework.collection.CallingContext;
import com.oracle.svm.enterprise.profiling.framework.collection.CallingContextForest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

/**
 * What a profile's counters refer to: its types, its methods, and the calling contexts whose
 * payloads hold counter IDs.
 */
public record Metadata(List<ProfilingType> types, List<ProfilingMethod> methods, CallingContextForest contexts) {

    public static final class Builder {
        // Keyed by ID, so a type or method added twice, as from several profiles, is kept once.
        private final Map<Integer, ProfilingType> types = new LinkedHashMap<>();
        private final Map<Integer, ProfilingMethod> methods = new LinkedHashMap<>();
        private final CallingContextForest contexts = new CallingContextForest();

        public void add(ProfilingType type) {
            // The first object added under an ID wins, and the map keeps the order in which IDs
            // were first added.
            types.putIfAbsent(type.id(), type);
        }

        public void add(ProfilingMethod method) {
            methods.putIfAbsent(method.id(), method);
        }

        /**
         * Attaches {@code payload} to {@code context} unless an equal payload is there already,
         * and returns the counter ID of the payload that stays.
         */
        public int addIfAbsent(CallingContext context, CallingContextForest.Payload payload, IntSupplier counterAllocator) {
            return contexts.addIfAbsent(context, payload, counterAllocator);
        }

        public Metadata build() {
            // The type and method lists are copies, but the forest is handed over as is, so later
            // additions through this builder also show in the built Metadata.
            return new Metadata(List.copyOf(types.values()), List.copyOf(methods.values()), contexts);
        }
    }
}
