/*
 * Mid-tier loop decisions layered on the inherited enterprise policies. Inversion additionally
 * requires minimum local and relative loop frequencies. Peeling can be forced on by an option.
 * Unswitching favours a trivial case where the loop starts with an If on a loop-invariant
 * condition that has a branch ending in a control sink. Partial unrolling takes one of two paths
 * depending on whether frame states are already at deopts: either the inherited decision with a
 * veto on vectorized loops, or a chain of qualification, size and benefit checks whose limits are
 * chosen by global profile significance.
 */
package com.oracle.graal.compiler.enterprise;

import com.oracle.graal.compiler.enterprise.loop.DefaultEnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopPolicies;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopUtility;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.op.VectorOperation;

import java.util.List;

import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.ControlSplitNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopPolicies;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.util.GlobalProfilesOptimizationUtility;

import org.graalvm.collections.EconomicMap;

/**
 * Policies applied at mid tier for enterprise-specific loop optimizations. These build on
 * {@link DefaultEnterpriseLoopPolicies}.
 */
public class MidTierEnterpriseLoopPolicies extends DefaultEnterpriseLoopPolicies implements EnterpriseLoopPolicies {

    public static class Options {
        public static final OptionKey<Boolean> EEPeelAlot = new OptionKey<>(false);

        /**
         * With the defaults, inversion needs a local loop frequency of at least 2.0 and a relative
         * frequency of at least 1.0. Values below either threshold block inversion.
         */
        public static final OptionKey<Double> InversionMinRelativeFrequency = new OptionKey<>(1.0);

        public static final OptionKey<Double> InversionMinLocalFrequency = new OptionKey<>(2.0);

        public static final OptionKey<Boolean> MidTierUnswitching = new OptionKey<>(true);
    }

    @Override
    public boolean shouldInvert(Loop loop, IfNode controlSplit, CoreProviders providers) {

        if (!super.shouldInvert(loop, controlSplit, providers)) {
            return false;
        }

        if (!DefaultEnterpriseLoopPolicies.Options.InvertVectorizableLoops.getValue(controlSplit.getOptions()) && EnterpriseLoopUtility.potentialVectorLoop(loop, controlSplit.graph(), providers)) {
            return false;
        }

        // For example, a loop with a local frequency of 1.5 is not inverted under the default
        // minimum of 2.0, whatever its relative frequency.
        if (loop.localLoopFrequency() < Options.InversionMinLocalFrequency.getValue(controlSplit.getOptions())) {
            return false;
        }
        // The relative frequency is that of the control-flow block containing the loop header.
        if (loop.loopsData().getCFG().blockFor(loop.loopBegin()).getRelativeFrequency() < Options.InversionMinRelativeFrequency.getValue(controlSplit.getOptions())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldPeel(Loop loop, ControlFlowGraph cfg, CoreProviders providers, int peelingIteration) {
        // When EEPeelAlot is set, every call answers true without consulting the inherited policy
        // or the peelingIteration argument.
        if (Options.EEPeelAlot.getValue(cfg.graph.getOptions())) {
            return true;
        }
        return super.shouldPeel(loop, cfg, providers, peelingIteration);
    }

    @Override
    public LoopPolicies.UnswitchingDecision shouldUnswitch(Loop loop, EconomicMap<ValueNode, List<ControlSplitNode>> controlSplits) {
        // A trivial decision is forced only when the trivial If is the sole control split listed
        // for its condition value. If that condition drives several splits, or there is no trivial
        // If, the inherited policy decides.
        IfNode trivialNode = findTriviallyUnswitchableControlSink(loop);
        if (trivialNode != null) {
            for (List<ControlSplitNode> l : controlSplits.getValues()) {
                if (l.size() == 1 && l.get(0) == trivialNode) {
                    loop.loopBegin().getDebug().log("force trivial unswitching of %s on %s", loop.loopBegin(), l);
                    return LoopPolicies.UnswitchingDecision.trivial(l);
                }
            }
        }
        // This is reached when there is no trivial If, or when the trivial If shares its
        // condition's list with other splits.
        return super.shouldUnswitch(loop, controlSplits);
    }

    @Override
    public boolean shouldTryUnswitch(Loop loop) {
        // Turning off MidTierUnswitching suppresses unswitching at this tier, including the
        // trivial case checked below.
        if (!Options.MidTierUnswitching.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        // a trivially unswitchable loop is always tried, without consulting the default policy
        IfNode trivialUnswitch = findTriviallyUnswitchableControlSink(loop);
        if (trivialUnswitch != null) {
            return true;
        }
        return super.shouldTryUnswitch(loop);
    }

    /**
     * Starts at the node after the loop header and skips BeginNodes that have no usages. It
     * returns the If reached there if its condition lies outside the loop and at least one of its
     * successors continues directly into a ControlSinkNode. Any other first node, such as a
     * BeginNode with usages, yields null.
     */
    public static IfNode findTriviallyUnswitchableControlSink(Loop loop) {
        FixedNode cursor = loop.loopBegin().next();
        while (cursor.hasNoUsages() && cursor instanceof BeginNode) {
            cursor = ((BeginNode) cursor).next();
        }
        if (cursor instanceof IfNode) {
            IfNode ifNode = (IfNode) cursor;
            // Either branch qualifies, so an If whose true or false successor leads straight into
            // a control sink both count.
            if (loop.isOutsideLoop(ifNode.condition()) && (ifNode.trueSuccessor().next() instanceof ControlSinkNode || ifNode.falseSuccessor().next() instanceof ControlSinkNode)) {
                return ifNode;
            }
        }
        return null;
    }

    private static final CounterKey notUnrolledVectorizableCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_Vectorizable");
    private static final CounterKey notUnrolledFrequencyCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_TooLowFrequency");
    private static final CounterKey notUnrolledLoopSizeCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_LoopSize");
    private static final CounterKey notUnrolledBenefitCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_NotUnrolled_BenefitCalculation");
    private static final CounterKey UnrolledCounter = DebugContext.counter("Enterprise_MidTier_PartialUnrolling_Unrolled");

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {

        LoopBeginNode loopBegin = loop.loopBegin();
        OptionValues options = loop.entryPoint().getOptions();
        // Once the graph's guards stage has frame states at deopts, the inherited decision is
        // used. Otherwise the mid-tier checks in the else branch apply.
        if (loopBegin.graph().getGuardsStage().areFrameStatesAtDeopts()) {
            /*
             * Once frame states are at deopts, use the default partial unroll decision.
             */
            if (!super.shouldPartiallyUnroll(loop, providers)) {
                return false;
            }

            /* But disallow unrolling if we vectorized a part of the loop. */
            for (Node node : loop.inside().nodes()) {
                if (node instanceof VectorNode || node instanceof VectorOperation) {
                    return false;
                }
            }
            return true;
        } else {
            // Like the high tier, this path relies on value proxies still being present, and
            // checks it only under assertions.
            assert loopBegin.graph().isBeforeStage(GraphState.StageFlag.VALUE_PROXY_REMOVAL) : "Graph must be before stage " + GraphState.StageFlag.VALUE_PROXY_REMOVAL + " but is " +
                            loopBegin.graph().getGraphState();

            if (!EnterpriseLoopUtility.loopQualifiesForPartialUnrolling(loop, providers, notUnrolledVectorizableCounter, notUnrolledFrequencyCounter)) {
                return false;
            }

            StructuredGraph graph = loopBegin.graph();
            int size = EnterpriseLoopUtility.loopSize(loop);

            // The size limit is chosen between the regular and hot-code mid-tier options according
            // to the graph's global profile significance.
            int maxSize = GlobalProfilesOptimizationUtility.selectOptionBySignificance(graph, EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeMidTier,
                            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxSizeHotCodeMidTier);

            if (!EnterpriseLoopUtility.loopSizeAllowsUnrolling(loop, maxSize, size, notUnrolledLoopSizeCounter)) {
                return false;
            }

            // The cost reduction factor uses the same significance-based choice between regular
            // and hot-code mid-tier options. The maximum iteration count below is read directly,
            // with no hot-code variant.
            int costReductionFactor = GlobalProfilesOptimizationUtility.selectOptionBySignificance(graph, EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorMidTier,
                            EnterprisePartialUnrollPhase.Options.PartialUnrollCostReductionFactorHotCodeMidTier);

            return EnterpriseLoopUtility.shouldPartiallyUnroll(loop, size, providers, notUnrolledBenefitCounter, UnrolledCounter, costReductionFactor,
                            EnterprisePartialUnrollPhase.Options.PartialUnrollMaxIterationsMidTier.getValue(options));

        }
    }

    @Override
    public String toString() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
}
