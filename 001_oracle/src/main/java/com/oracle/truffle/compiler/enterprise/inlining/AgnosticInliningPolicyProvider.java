/*
 * Service-registered inlining policy provider named "Agnostic" with priority 1. Each get call
 * builds a new AgnosticInliningPolicy from the compiler options and providers it is given. The
 * enterprise variant's provider uses priority 2 and the name "Enterprise".
 */
package com.oracle.truffle.compiler.enterprise.inlining;

import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.serviceprovider.ServiceProvider;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicy;
import jdk.graal.compiler.truffle.phases.inlining.InliningPolicyProvider;

@ServiceProvider(InliningPolicyProvider.class)
public final class AgnosticInliningPolicyProvider extends InliningPolicyProvider {
    private static final int PRIORITY = 1;
    private static final String NAME = "Agnostic";

    public AgnosticInliningPolicyProvider() {
        super(PRIORITY, NAME);
    }

    @Override
    public InliningPolicy get(OptionValues compilerOptions, CoreProviders providers) {
        return new AgnosticInliningPolicy(compilerOptions, providers);
    }
}
