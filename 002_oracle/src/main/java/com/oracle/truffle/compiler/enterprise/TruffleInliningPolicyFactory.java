/*
 * Supplies the inlining policy for Truffle compilations: each createPolicy call returns a new
 * TruffleInliningPolicy, ignoring both options and context, while the factory reports a maximum
 * depth of zero and incremental mode enabled.
 */
package com.oracle.truffle.compiler.enterprise;

import com.oracle.graal.phases.preciseinline.priorityinline.DefaultPolicyFactory;
import com.oracle.graal.phases.preciseinline.priorityinline.InliningExpander;

import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.HighTierContext;

public class TruffleInliningPolicyFactory extends DefaultPolicyFactory {

    @Override
    public InliningExpander.InliningPolicy2 createPolicy(OptionValues optionValues, HighTierContext context) {
        return new TruffleInliningPolicy();
    }

    @Override
    public int getMaxDepth() {
        return 0;
    }

    @Override
    public boolean isIncrementalEnabled() {
        return true;
    }
}
