/*
 * Holds the set of experimental options turned on for a profile and answers membership queries
 * against it.
 */
package com.oracle.svm.enterprise.profiling.framework;

import java.util.EnumSet;

/**
 * The experimental options that a profile is made with.
 */
public record ExperimentalOptions(EnumSet<Values> enabled) {

    /**
     * An option absent from the set counts as disabled.
     */
    public boolean hasEnabled(Values value) {
        return enabled.contains(value);
    }

    public enum Values {
        /** Every sampled call becomes a virtual invoke profile. */
        SampledVirtualInvokeProfilesAll,
        /** Only call sites with more than one sampled callee become virtual invoke profiles. */
        SampledVirtualInvokeProfilesMultipleCallees
    }
}
