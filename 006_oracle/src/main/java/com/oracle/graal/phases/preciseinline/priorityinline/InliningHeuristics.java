/*
 * Stateless formulas that turn graph and bytecode sizes, recursion depth, held locks, call flags
 * and tuning options into budgets, penalties and thresholds for priority inlining. They read only
 * their arguments, the private constants and option values, so they can be called in any order.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.cost.Cost;
import com.oracle.graal.enterprise.cost.InlineFlag;
import com.oracle.graal.enterprise.inlining.ContainerNode;
import com.oracle.graal.enterprise.inlining.CutoffNode;
import com.oracle.graal.enterprise.inlining.InlinedGraphNode;
import com.oracle.graal.enterprise.inlining.InliningNode;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningOptions.InliningTuningOptions;

public final class InliningHeuristics {
    private static final int SIZE_OFFSET = 20; // bytecode, nodes
    private static final int EXTRA_BUDGET = SIZE_OFFSET / 2;
    private static final int MAX_SIZE_FACTOR = 3 * 10;
    private static final int LARGE_GRAPH_NODES = 60 * 10;
    private static final int MIN_BONUS = SIZE_OFFSET / 2;
    private static final double MIN_PRIORITY = 0.001;
    private static final int DEFAULT_LIMIT = 800 / 100;

    /**
     * Keeps a non-negative priority within [0.01, 100], so 0.005 gives 0.01 and 250 gives 100.
     */
    public static double clampPriority(double x) {
        assert x >= 0;
        if (x < 0.01) {
            return 0.01;
        } else if (x > 100) {
            return 100;
        } else {
            return x;
        }
    }

    /**
     * The node count minus 20, plus 10 when the method itself is being compiled, and never below
     * 1; 25 nodes while compiling give 15.
     */
    public static int computeBudgetSize(StructuredGraph graph, boolean compilingMethod) {
        int budget = graph.getNodeCount() - SIZE_OFFSET;
        if(compilingMethod) {
            budget += EXTRA_BUDGET;
        }
        return Math.max(1, budget);
    }

    /**
     * Half the bytecode size beyond 20, with truncating integer division and a floor of 1; 100
     * bytes give 40.
     */
    public static int computeCodeSize(ResolvedJavaMethod m) {
        int budget = (m.getCodeSize() - SIZE_OFFSET) / 2;
        return Math.max(1, budget);
    }

    /**
     * Computes max(0, 2^r + r - 2) for the recursive call count r and multiplies it by the
     * priority, taken as at least 1; r = 0 gives 0 and r = 3 gives 9.
     */
    public static double computeExponentialCost(CutoffNode node) {
        int recursiveCount = node.getRecursiveCallCount();
        return (0 + Math.max(0, recursiveCount - 2 + Math.pow(2, recursiveCount))) * Math.max(1, node.getPriority());
    }

    /**
     * Charges the full priority only when the frame state after the invoke holds a lock; with no
     * invoke or no such state the penalty is 0.
     */
    public static double computeLockPenalty(CutoffNode n) {
        if (n.getInvoke() == null || n.getInvoke().stateAfter() == null) {
            return 0;
        } else {
            return n.getInvoke().stateAfter().locksSize() > 0 ? n.getPriority() : 0;
        }
    }

    public static int computeGraphSizeFactor(InliningContext context) {
        // Rises from 1 to 31 as the root graph grows to 600 nodes and stays at 31 beyond that; 300
        // nodes give 1 + 30 * 0.5 = 16.
        return (int)(1 + MAX_SIZE_FACTOR * Math.min(1d, 1d * context.getRoot().getGraph().getNodeCount() / LARGE_GRAPH_NODES));
    }

    public static int getExtraBudget() {
        return EXTRA_BUDGET;
    }

    public static int getDefaultLimit() {
        return DEFAULT_LIMIT;
    }

    public static double getMinPriority() {
        return MIN_PRIORITY;
    }

    public static double computeCallFactor(InliningNode crt) {
        if(crt instanceof ContainerNode || crt instanceof CutoffNode) {
            // Container and cutoff nodes whose flags pass InlineFlag.contains get factor 2, and
            // every other node gets 1.
            boolean indirect = InlineFlag.contains(crt instanceof ContainerNode ? ((ContainerNode) crt).getFlags() : ((CutoffNode) crt).getFlags());
            return indirect ? 2 : 1;
        } else {
            return 1;
        }
    }

    /**
     * Returns exp((nodeCount2 - target) / rate - entry), where both target and rate grow with the
     * invoke count up to their option maxima. One rate step past the target with entry 0 gives e.
     */
    public static double computeExpansionPenalty(CutoffNode crt) {
        OptionValues options = crt.getOptions();
        InliningContext context = crt.getInliningGraph();
        InlinedGraphNode root = context.getRoot();
        double expRate = Math.min(
                InliningTuningOptions.ExpansionInertiaBaseValue.getValue(options) + InliningTuningOptions.ExpansionInertiaInvokeBonus.getValue(options) * context.getInvokeCount(),
                InliningTuningOptions.ExpansionInertiaMax.getValue(options));
        double expTarget = Math.min(
                (InliningTuningOptions.TypicalGraphSize.getValue(options) + InliningTuningOptions.TypicalGraphSizeInvokeBonus.getValue(options) * context.getInvokeCount()),
                InliningTuningOptions.TypicalGraphSizeMax.getValue(options));

        int weight = root.getWeight();
        double aw = InliningTuningOptions.ExpandAllProximityBonus.getValue(options);
        double wa = InliningTuningOptions.ExpandAllProximityBonusInertia.getValue(options);
        // The entry bonus is aw at weight 0 and shrinks toward 0 as the root weight rises; weight
        // squared is computed in int arithmetic.
        double expEntry = Math.max(0, aw - weight * weight / wa);
        return Math.exp((root.getNodeCount2() - expTarget) / expRate - expEntry);
    }

    public static double computeThreshold(InliningNode node, int level) {
        int baseTargetSpending = InliningTuningOptions.BaseTargetSpending.getValue(node.getOptions());
        double coeff = InliningTuningOptions.RelativeBenefitInliningCoefficient.getValue(node.getOptions());

        Cost cost = node.getInfo();
        // Spending is computed in integer arithmetic. The threshold grows linearly with spending
        // and doubles every 16 units, so spending 20 gives coeff * 21 * 2.
        long spending = (node.getInliningGraph().getAccumulatedSize() + cost.getSize()) /
                baseTargetSpending + level / 100;
        return coeff * (1 + spending) * Math.pow(2, spending >> 4);
    }
}
