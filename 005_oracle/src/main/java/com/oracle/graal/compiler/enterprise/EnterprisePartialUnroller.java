/*
 * Decides whether a loop is a candidate for the enterprise partial-unroll transformation and
 * whether it should be peeled. isCandidate adds a vectorization filter on top of the base policy's
 * checks. shouldPartiallyUnroll runs a chain of LoopUnrollUtil checks, each of which can reject
 * the loop and bump a debug counter recording why. shouldPeel is a separate test on the loop's phi
 * inputs.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.loop.BaseLoopPolicy;
import com.oracle.graal.compiler.enterprise.loop.LoopTransformPolicy;
import com.oracle.graal.compiler.enterprise.loop.LoopUnrollUtil;
import com.oracle.graal.vector.phases.VectorizationUtil;

import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.GraphState;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.VirtualizableAllocation;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

public class EnterprisePartialUnroller extends BaseLoopPolicy implements LoopTransformPolicy {

    /**
     * The base policy's verdict is checked first. The vectorization analysis runs only when
     * vectorized unrolling is disallowed in the options, and then any non-null analysis result
     * rejects the loop.
     */
    @Override
    public boolean isCandidate(LoopEx loop, IfNode check, CoreProviders providers) {
        if (!super.isCandidate(loop, check, providers)) {
            return false;
        }
        if (!BaseLoopPolicy.LoopOptionHolder.allowVectorizedUnroll.getValue(check.getOptions())) {
            // exclude vectorizable loops.
            if (VectorizationUtil.analyzeLoop(loop, true, providers) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Debug counters handed to LoopUnrollUtil: one for each reason a loop is not unrolled, plus
     * unrolledCounter for loops that pass.
     */
    private static final CounterKey vectorizableCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey tooLowFrequencyCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey loopSizeCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey benefitCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey unrolledCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_Unrolled");

    /**
     * Allows at most one peel, so any earlier peel returns false. Otherwise it returns true when
     * some loop phi has a first input that is not a VirtualizableAllocation while all of its other
     * inputs are, for example a phi of a parameter and a new allocation. A phi with only one input
     * also counts, because the inner loop then never runs.
     */
    public boolean shouldPeel(LoopEx loop, ControlFlowGraph cfg, CoreProviders providers, int peels) {
        if (peels > 0) {
            return false;
        }

        nextPhi: for (PhiNode phi : loop.loopBegin().phis()) {
            if (phi.valueAt(0) instanceof VirtualizableAllocation) {
                continue;
            }
            for (int i = 1; i < phi.valueCount(); i++) {
                if (!(phi.valueAt(i) instanceof VirtualizableAllocation)) {
                    continue nextPhi;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders providers) {
        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        // The loop checks require a graph that has not yet reached value proxy removal; this is
        // enforced only when assertions are enabled.
        assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL);
        if (!LoopUnrollUtil.checkLoopCandidate(loop, providers, vectorizableCounter, tooLowFrequencyCounter)) {
            return false;
        }

        // The size is computed once and reused by both the size limit and the benefit check that
        // follows.
        final int loopSize = LoopUnrollUtil.computeLoopSize(loop);
        if (!LoopUnrollUtil.checkLoopSize(loop, EnterprisePartialUnrollPhase.EnterprisePartialUnrollPhaseOptions.maxLoopSize.getValue(options), loopSize, EnterprisePartialUnroller.loopSizeCounter)) {
            return false;
        }

        // check the limits for the benefits.
        if (!LoopUnrollUtil.checkBenefit(loop, loopSize, providers, benefitCounter, unrolledCounter, EnterprisePartialUnrollPhase.EnterprisePartialUnrollPhaseOptions.maxBenefit.getValue(options),
                        EnterprisePartialUnrollPhase.EnterprisePartialUnrollPhaseOptions.minBenefit.getValue(options))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so a subclass prints its own name.
        return getClass().getSimpleName();
    }

    /**
     * simulationBasedPeeling defaults to true and is published by PeelingOptions under the
     * different name SimulationBasedLoopPeeling.
     */
    public static class Options {
        public static final OptionKey<Boolean> simulationBasedPeeling = new OptionKey<>(true);
    }

}
