/*
 * Service-registered inlining policy provider named "Enterprise" with priority 2. Each get call
 * creates a new EnterpriseAgnosticInliningPolicy from the given compiler options and providers. It
 * sits beside the "Agnostic" provider, which has priority 1.
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.serviceprovider.ServiceProvider;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicy;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicyProvider;

@ServiceProvider(InliningPolicyProvider.class)
public final class EnterpriseAgnosticInliningPolicyProvider extends InliningPolicyProvider {
    private static final int PRIORITY = 2;
    private static final String NAME = "Enterprise";

    public EnterpriseAgnosticInliningPolicyProvider() {
        super(PRIORITY, NAME);
    }

    @Override
    public InliningPolicy get(OptionValues compilerOptions, CoreProviders providers) {
        return new EnterpriseAgnosticInliningPolicy(compilerOptions, providers);
    }
}
