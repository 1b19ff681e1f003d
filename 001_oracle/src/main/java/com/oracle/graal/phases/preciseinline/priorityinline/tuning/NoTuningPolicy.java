/*
 * Implements TuningPolicy with constant answers that ignore the caller: both local-benefit
 * amplifiers return 1.0 and mustInline returns false.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.tuning;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.ParentNode;

/**
 * This tuning policy does not alter the tuning decisions.
 */
public class NoTuningPolicy extends TuningPolicy {

    @Override
    public double cutoffLocalBenefitAmplifier(CutoffNode caller) {
        return 1.0;
    }

    @Override
    public double parentLocalBenefitAmplifier(ParentNode caller) {
        return 1.0;
    }

    @Override
    public boolean mustInline(ParentNode caller) {
        // No caller is ever reported as requiring inlining.
        return false;
    }
}
