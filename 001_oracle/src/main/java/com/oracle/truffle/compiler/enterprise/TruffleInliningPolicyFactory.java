/*
 * Registers a priority-inlining policy factory that builds on DefaultPolicyFactory. Each
 * createExpanderPolicy call returns a new TruffleInliningPolicy, the priority is fixed at 9, and
 * the factory always reports itself as allowed.
 */
package com.oracle.truffle.compiler.enterprise;

import com.oracle.graal.phases.preciseinline.priorityinline.DefaultPolicyFactory;
import com.oracle.graal.phases.preciseinline.priorityinline.Expander;
import com.oracle.graal.phases.preciseinline.priorityinline.PolicyFactory;

import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.graal.compiler.serviceprovider.ServiceProvider;

/**
 * Supplies the Truffle expander policy for priority inlining.
 */
@ServiceProvider(PolicyFactory.class)
public class TruffleInliningPolicyFactory extends DefaultPolicyFactory {
    @Override
    public Expander.Policy createExpanderPolicy(OptionValues options, HighTierContext context) {
        // A fresh policy object is made per call, so this factory keeps no policy state between
        // callers.
        return new TruffleInliningPolicy();
    }

    @Override
    public int priority() {
        return 9;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
