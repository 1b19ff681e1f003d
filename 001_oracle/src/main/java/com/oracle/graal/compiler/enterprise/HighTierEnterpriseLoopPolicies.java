/*
 * High-tier loop decisions that narrow the inherited enterprise policies. Inversion, unswitching
 * and partial unrolling first defer to the parent policy, an option or shared
 * EnterpriseLoopUtility checks, then add high-tier conditions. Peeling replaces the inherited test
 * with a single-iteration limit and a scan of the loop phis. Partial unrolling runs an ordered
 * chain of qualification, size, exact-arithmetic and benefit checks, and hands debug counters to
 * the utility so it can record why a loop was rejected or unrolled.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.DefaultEnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopUtility;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.iterators.NodeIterable;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.VirtualizableAllocation;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;

/**
 * Policies applied at high tier for enterprise-specific loop optimizations. These build on
 * {@link DefaultEnterpriseLoopPolicies}.
 */
public class HighTierEnterpriseLoopPolicies extends DefaultEnterpriseLoopPolicies implements EnterpriseLoopPolicies {

    /**
     * Option keys for this policy. Their descriptors are supplied by
     * HighTierEnterpriseLoopPolicies_Options_OptionDescriptors; in this class only
     * HighTierUnswitching is read.
     */
    public static class Options {
        public static final OptionKey<Boolean> SimulationBasedLoopPeeling = new OptionKey<>(true);

        public static final OptionKey<Boolean> HighTierUnswitching = new OptionKey<>(true);
    }

    @Override
    public boolean shouldInvert(Loop loop, IfNode controlSplit, CoreProviders providers) {

        if (!super.shouldInvert(loop, controlSplit, providers)) {
            return false;
        }

        // Inversion is refused only when InvertVectorizableLoops is off and the loop may be
        // vectorized. Because of short-circuit evaluation, the vector-loop check is skipped
        // entirely when the option is on.
        if (!DefaultEnterpriseLoopPolicies.Options.InvertVectorizableLoops.getValue(controlSplit.getOptions()) && EnterpriseLoopUtility.potentialVectorLoop(loop, controlSplit.graph(), providers)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean shouldPeel(Loop loop, ControlFlowGraph cfg, CoreProviders providers, int peelingIteration) {
        // Any request past the first peeling iteration is answered false before the phis are
        // examined.
        if (peelingIteration > 0) {
            /* Only allow peeling once for enterprise. */
            return false;
        }

        // simulate whether the loop peeling would actually enable a scalar-replacement
        LoopBeginNode loopBegin = loop.loopBegin();
        NodeIterable<PhiNode> loopPhis = loopBegin.phis();
        nextPhi: for (PhiNode phi : loopPhis) {
            ValueNode initialValue = phi.valueAt(0);
            // A phi whose first input is already a VirtualizableAllocation is skipped. For every
            // other phi, a single later input that is not such an allocation moves the scan on to
            // the next phi.
            if (!(initialValue instanceof VirtualizableAllocation)) {
                for (int i = 1; i < phi.valueCount(); i++) {
                    ValueNode value = phi.valueAt(i);
                    if (!(value instanceof VirtualizableAllocation)) {
                        continue nextPhi;
                    }
                }
                // Peeling is chosen when a phi has a non-allocation first input and only
                // allocations as its remaining inputs. For example, phi(x, new A()) returns true,
                // while phi(x, y) does not. A phi with a single input and a non-allocation first
                // value also returns true, because the inner loop then checks nothing.
                return true;
            }
        }

        // This is reached when no phi matches, including for loops that have no phis at all.
        return false;
    }

    @Override
    public boolean shouldTryUnswitch(Loop loop) {
        // Turning off HighTierUnswitching suppresses unswitching at this tier before the inherited
        // policy is consulted.
        if (!Options.HighTierUnswitching.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        return super.shouldTryUnswitch(loop);
    }

    /**
     * These counters are passed to EnterpriseLoopUtility, which records the rejection reason or
     * the unrolling for high-tier partial unrolling.
     */
    private static final CounterKey notUnrolledVectorizableCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey notUnrolledFrequencyCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey notUnrolledLoopSizeCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey notUnrolledBenefitCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey UnrolledCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_Unrolled");

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {

        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        // The decision assumes value proxies are still present. This is checked only when
        // assertions are enabled.
        assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL) : "Graph must be before stage " + GraphState.StageFlag.VALUE_PROXY_REMOVAL + " but is " +
                        loopBegin.graph().getGraphState();

        // The two counters are handed over so the utility can record whether the loop was rejected
        // as a possible vector loop or for too low a frequency.
        if (!EnterpriseLoopUtility.loopQualifiesForPartialUnrolling(loop, providers, notUnrolledVectorizableCounter, notUnrolledFrequencyCounter)) {
            return false;
        }

        int size = EnterpriseLoopUtility.loopSize(loop);

        int maxSize = EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeHighTier.getValue(options);
        // The size limit comes from the high-tier PartialUnrollMaxSizeHighTier option. The size is
        // computed once above and reused for the benefit check.
        if (!EnterpriseLoopUtility.loopSizeAllowsUnrolling(loop, maxSize, size, notUnrolledLoopSizeCounter)) {
            return false;
        }

        // Loops that OptimizeExactArithmeticPhase reports as likely optimizable are not unrolled
        // at this tier.
        if (OptimizeExactArithmeticPhase.isLikelyOptimizable(loop)) {
            return false;
        }

        // The final decision belongs to the utility, which uses the high-tier cost reduction
        // factor and maximum iteration count from the options.
        return EnterpriseLoopUtility.shouldPartiallyUnroll(loop, size, providers, notUnrolledBenefitCounter, UnrolledCounter,
                        EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorHighTier.getValue(options), EnterprisePartialUnrollPhase.Options.PartialUnrollMaxIterationsHighTier.getValue(options));
    }

    @Override
    public String toString() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
}
