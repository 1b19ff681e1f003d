/*
 * Registers an inlining policy under the id and name below with the Truffle inlining framework,
 * and builds an AgnosticInliningPolicy from the given options and providers whenever one is
 * requested.
 */
package com.oracle.graal.enterprise.inlining2;

import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.truffle.compiler.phases.inlining.InliningPolicy;
import org.graalvm.compiler.truffle.compiler.phases.inlining.InliningPolicyProvider;
import org.graalvm.options.OptionValues;

public final class AgnosticInliningPolicyProvider extends InliningPolicyProvider {

    private static final int policyId = 1;
    private static final String policyName = "Agnostic";

    // region CONSTRUCTORS

    public AgnosticInliningPolicyProvider() {
        super(policyId, policyName);
    }

    // endregion

    // region INTERFACE METHODS

    // region PUBLIC interface

    public InliningPolicy get(OptionValues options, CoreProviders providers) {
        // A new policy object is created on every call, so policies returned by separate calls
        // share no state through this provider.
        return new AgnosticInliningPolicy(options, providers);
    }

    // endregion

    // endregion
}
