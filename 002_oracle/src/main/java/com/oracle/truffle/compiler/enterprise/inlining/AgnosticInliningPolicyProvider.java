/*
 * Provides the inlining policy named Agnostic at level 1. Each get call builds a new
 * AgnosticInliningPolicy from the options and providers it is given, so no policy state is shared
 * between calls.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicy;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicyProvider;

public final class AgnosticInliningPolicyProvider extends InliningPolicyProvider {
    private static final int LEVEL = 1;
    private static final String NAME = "Agnostic";

    public AgnosticInliningPolicyProvider() {
        super(LEVEL, NAME);
    }

    public InliningPolicy get(OptionValues options, CoreProviders providers) {
        return new AgnosticInliningPolicy(options, providers);
    }
}
