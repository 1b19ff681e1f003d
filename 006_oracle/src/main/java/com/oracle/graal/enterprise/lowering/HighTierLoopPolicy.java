/*
 * Decides, for the high tier, whether the loop optimizer should invert, peel, unswitch or
 * partially unroll a given loop, each as a boolean query on a LoopEx built on the inherited
 * InvertingLoopPolicies checks. Inversion must first pass the superclass test and is then withheld
 * from loops that LoopAnalysis can vectorize, unless InvertVectorizableLoops is set. Peeling looks
 * only at the loop's phis and whether their values are virtualizable allocations. Partial
 * unrolling chains three LoopUnrollingHeuristics checks (candidate, size, cost), parameterised by
 * high-tier options read from the loop's entry point, and hands them this class's own counters.
 */
package com.oracle.graal.enterprise.lowering;

import java.util.List;

import com.oracle.graal.enterprise.narrowing.LoopAnalysis;
import com.oracle.graal.enterprise.loops2.InversionPolicy;
import com.oracle.graal.enterprise.loops2.InvertingLoopPolicies;
import com.oracle.graal.enterprise.loops2.LoopUnrollingHeuristics;
import com.oracle.graal.enterprise.phases.PartialUnrolling.PartialUnrollOptions;

import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.ControlSplitNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.VirtualizableAllocation;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

public class HighTierLoopPolicy extends InvertingLoopPolicies implements InversionPolicy {
    public static class Options
    {
        /**
         * Defaults to true; HighTierLoopPolicyOptionDescriptors exposes it as an expert option
         * under this same name.
         */
        public static final OptionKey<Boolean> SimulationBasedLoopPeeling = new OptionKey<>(true);
    }

    @Override
    public boolean shouldInvert(LoopEx loop, IfNode ifNode, CoreProviders context) {
        // The inherited policy gets the first veto, so only loops it would invert reach the
        // costlier vectorization search.
        if (!super.shouldInvert(loop, ifNode, context)) {
            return false;
        }

        final boolean invertVectorizableLoops = InvertingLoopPolicies.Options.InvertVectorizableLoops.getValue(ifNode.getOptions());
        // With InvertVectorizableLoops off, a loop is inverted only when findVectorization returns
        // null, meaning no vectorization was found for it.
        return invertVectorizableLoops || LoopAnalysis.findVectorization(loop, true, true, true, true, context) == null;
    }

    /**
     * Treats value 0 as the entry value and values 1 and up as backedge values. Returns true at
     * the first phi whose entry value is not a VirtualizableAllocation while every backedge value
     * is one; phis with a virtualizable entry value are skipped. A phi with only an entry value
     * leaves the inner loop empty, so all stays true and the loop is peeled. Returns false if no
     * phi qualifies.
     */
    public boolean shouldPeel(LoopEx loop, ControlFlowGraph cfg, CoreProviders context) {
        for (PhiNode phi : loop.loopBegin().phis()) {
            if (phi.valueAt(0) instanceof VirtualizableAllocation) {
                continue;
            }

            boolean all = true;
            for (int i = 1; i < phi.valueCount(); i++) {
                if (!(phi.valueAt(i) instanceof VirtualizableAllocation)) {
                    all = false;
                    break;
                }
            }

            if (all) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean shouldUnswitch(LoopEx loop, List<ControlSplitNode> controlSplits) {
        return super.shouldUnswitch(loop, controlSplits);
    }

    /**
     * These counters are handed to LoopUnrollingHeuristics; the HighTier prefix keeps their counts
     * apart from MidTierLoopPolicy's counters of the same shape.
     */
    static private final CounterKey notUnrolledVectorizableCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_Vectorizable");
    static private final CounterKey notUnrolledLowFrequencyCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    static private final CounterKey notUnrolledLoopSizeCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_LoopSize");
    static private final CounterKey notUnrolledBenefitCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    static private final CounterKey unrolledCounter = DebugContext.counter("Enterprise_HighTier_PartialUnrolling_Unrolled");

    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders context) {
        final LoopBeginNode loopBeginNode = loop.loopBegin();
        final OptionValues values = loop.entryPoint().getOptions();
        // Precondition: the graph must still have value proxies. Assertions check this only when
        // they are enabled.
        assert loopBeginNode.graph().hasValueProxies();

        // The cheapest filter runs first. It receives the two counters named for vectorizable and
        // low-frequency rejections.
        if (!LoopUnrollingHeuristics.shouldPartiallyUnrollCandidate(loop, context, true, notUnrolledVectorizableCounter, notUnrolledLowFrequencyCounter)) {
            return false;
        }

        final int maxSize = PartialUnrollOptions.PartialUnrollMaxSizeHighTier.getValue(values);
        // loopSize is computed once and reused by both the size limit and the cost calculation.
        final int loopSize = LoopUnrollingHeuristics.loopSize(loop);

        if (!LoopUnrollingHeuristics.withinGraphSizeLimit(loop, maxSize, loopSize, notUnrolledLoopSizeCounter)) {
            return false;
        }

        final int reductionFactor = PartialUnrollOptions.PartialUnrollCostReductionFactorHighTier.getValue(values);
        final int maxIterations = PartialUnrollOptions.PartialUnrollMaxIterationsHighTier.getValue(values);

        // Final cost/benefit decision, bounded by the high-tier cost reduction factor and
        // iteration limit; only this call receives unrolledCounter.
        return LoopUnrollingHeuristics.shouldPartiallyUnrollCost(loop, loopSize, context, notUnrolledBenefitCounter, unrolledCounter, reductionFactor, maxIterations);
    }

    @Override
    public String toString() {
        // Uses the runtime class, so a subclass prints its own simple name.
        return getClass().getSimpleName();
    }
}
