/*
 * Registers the policy under id 2 and the name "Enterprise". Each get call builds a new
 * EnterpriseInliningPolicy, with its own optimization phases, from the given options and
 * providers.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicy;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicyProvider;

public final class EnterpriseInliningPolicyProvider extends InliningPolicyProvider {
    private static final int POLICY_ID = 2;
    private static final String POLICY_NAME = "Enterprise";

    public EnterpriseInliningPolicyProvider() {
        super(POLICY_ID, POLICY_NAME);
    }

    @Override
    public InliningPolicy get(final OptionValues options, final CoreProviders providers) {
        return new EnterpriseInliningPolicy(options, providers);
    }
}
