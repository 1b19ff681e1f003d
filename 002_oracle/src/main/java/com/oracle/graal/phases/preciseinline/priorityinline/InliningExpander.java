/*
 * Runs one round of priority-driven inlining over a tree of candidate nodes owned by an inlining
 * context. expand sizes the tree if needed, then repeatedly walks from the root down one path of
 * best candidates until the context has no candidate left or the policy says to stop. Priority
 * nodes hand out their queued children one at a time and re-queue whatever comes back. Cutoff
 * nodes are call sites that are either rejected or replaced by the subtree the context creates
 * when inlining them. InliningPolicy2 holds the decisions, and DefaultInliningPolicy derives them
 * from option values, tuning factors and heuristic estimates.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.IgnoredNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.IndirectNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.InlineCandidateNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.PriorityInlineNode;
import com.oracle.graal.phases.preciseinline.priorityinline.tuning.Tuning;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.HighTierContext;

public class InliningExpander {
    /**
     * Starting value for the maximum in computeInternalBounds, so any candidate's limit replaces
     * it.
     */
    public static final double NO_BENEFIT = -Double.MAX_VALUE;

    private final InliningPolicy2 policy;
    private final Tuning tuning;
    private final TimerKey timerKey;

    public InliningExpander(InliningPolicy2 policy, Tuning tuning, TimerKey timerKey) {
        this.policy = policy;
        this.tuning = tuning;
        this.timerKey = timerKey;
    }

    /**
     * Expands call-site candidates according to the active policy.
     */
    public void expand(InliningContext context, CoreProviders providers, int iteration) {
        DebugContext debug = context.getDebug();
        // The round hook runs before the tree is sized, so a policy may adjust the tree first.
        policy.beforeRound(context, providers, iteration, timerKey);
        PriorityInlineNode root = context.getRoot();
        // Sizes are computed only once; later rounds reuse the sizes kept up to date by
        // expandNode.
        if (!root.hasSize()) {
            prepareCallTree(root);
        }
        context.startExpansion();

        // Each pass expands one path from the root, at most one call site, so the stop test is
        // rechecked between single inlines.
        while (context.hasNextCandidate() && !policy.shouldStopExpansion(context)) {
            expandNode(root, providers, iteration);
        }
        debug.dump(DebugContext.VERBOSE_LEVEL, context, "round %d, after expansion", iteration);
        policy.afterRound(context, providers, iteration, timerKey);
    }

    /**
     * The size of a priority node is the sum of its children's sizes, and a cutoff node counts as
     * 1. Children with zero cycles are neither counted nor queued. Example: a priority node with
     * two cutoff children that have cycles and one child without cycles gets size 2 and queues the
     * two cutoffs.
     */
    private static void prepareCallTree(InlineCandidateNode node) {
        if (node instanceof AbstractPriorityNode) {
            node.setSize(0);
            for (InlineCandidateNode child : node.getChildren()) {
                if (child.getCycles() > 0) {
                    prepareCallTree(child);
                    node.addSize(child.getSize());
                    if (child.hasSize()) {
                        ((AbstractPriorityNode) node).addCandidate(child);
                    }
                }
            }
        } else if (node instanceof CutoffNode) {
            // Other node kinds keep whatever size they already have.
            node.setSize(1);
        }
    }

    /**
     * Returns the node that now stands where the argument stood: the same node, or for an inlined
     * call site its replacement.
     */
    private InlineCandidateNode expandNode(InlineCandidateNode node, CoreProviders providers, int iteration) {
        InliningContext context = node.getInliningGraph();
        if (node instanceof AbstractPriorityNode) {
            // A sized-out priority node has nothing left to offer, so the pass ends here.
            if (!node.hasSize()) {
                context.completeNode();
                return node;
            }

            AbstractPriorityNode core = (AbstractPriorityNode) node;

            InlineCandidateNode candidate;
            // Deleted nodes may still sit in the queue, and they are skipped here.
            do {
                candidate = core.pollCandidate();
            } while (candidate != null && candidate.isDeleted());
            // An empty queue or an exhausted best candidate means the node has nothing left to
            // expand. Size 0 keeps its parent from re-queueing it.
            if ((candidate == null) || (!candidate.hasSize())) {
                core.setSize(0);
                context.completeNode();
                return core;
            }
            // The child's share of the totals is removed before expansion and added back from the
            // returned node, because inlining may replace the child with a differently sized node.
            core.subtractSubtree(candidate);

            InlineCandidateNode candidate2 = expandNode(candidate, providers, iteration);
            // Returned nodes with no size left are dropped from the queue, which is how rejected
            // call sites stop being offered.
            if (candidate2.hasSize()) {
                core.addCandidate(candidate2);
            }
            // Enabled or forced children mark their parent as forced, and this spreads upward as
            // the recursion returns.
            if (candidate2.isEnabled() || candidate2.isForced()) {
                core.setForced(true);
            }
            core.addSubtree(candidate2);
            // Bounds, counts and epoch are refreshed only after the subtree totals are consistent
            // again.
            policy.computeInternalBounds(core);
            core.updateCounts();
            core.incrementEpoch();
            context.getDebug().dump(DebugContext.DETAILED_LEVEL, context,
                    "Call graph during expanding parent node %s at child node %s", core, candidate2);
            return core;

        } else if (node instanceof CutoffNode) {
            CutoffNode cutoff = (CutoffNode) node;
            // A rejected call site gets size 0, so its parent drops it; the tree is left as is.
            if (!policy.shouldInlineCallsite(cutoff)) {
                cutoff.setSize(0);
                return cutoff;
            }

            // The replacement is linked into the parent before the hook runs, and the old call
            // site is deleted only after the hook, so the policy sees both nodes.
            InlineCandidateNode newNode = context.inline(cutoff);
            assert newNode != cutoff : newNode + "!=" + cutoff;
            cutoff.replaceAtPredecessor(newNode);
            policy.afterNodeReplacement(newNode, cutoff, providers, iteration, timerKey);
            cutoff.safeDelete();
            context.recordInline(newNode, true);
            context.completeNode();
            return newNode;
        } else {
            // Any node kind other than priority and cutoff cannot be expanded.
            throw GraalError.shouldNotReachHere("Should not expand " + node + ", while inlining: " +
                    context.getRoot().getGraph().method().format("%H.%n"));
        }
    }

    public final InliningPolicy2 getPolicy() {
        return policy;
    }

    public Tuning getTuning() {
        return tuning;
    }

    /**
     * Policy hooks that decide when to expand call-sites and how to measure their utility.
     */
    public static abstract class InliningPolicy2 {
        /**
         * Sets a priority node's benefit from its own data.
         */
        public abstract void updateInternalBenefit(AbstractPriorityNode root);

        public abstract void computeInternalBounds(AbstractPriorityNode root);

        public abstract void updateCallsiteBenefit(CutoffNode cutoffNode);

        public abstract void updateCallsiteCost(CutoffNode cutoffNode);

        public abstract boolean shouldStopExpansion(InliningContext context);

        public abstract boolean isGraphTooLarge(InliningContext context);

        public abstract boolean shouldStopInlining(InliningContext context);

        public abstract boolean shouldInlineCallsite(CutoffNode cutoffNode);

        public abstract boolean isWithinCallsiteBudget(CutoffNode cutoffNode);

        public abstract boolean isRecursiveCallLimitReached(InlineCandidateNode candidate);

        /**
         * The hooks below do nothing by default; subclasses override the ones they need.
         */
        public void afterRound(InliningContext context, CoreProviders providers, int iteration, TimerKey timerKey) {
        }

        public void afterNodeReplacement(InlineCandidateNode replacement, InlineCandidateNode originalCallsite,
                CoreProviders providers, int iteration, TimerKey timerKey) {
        }

        public void beforeExpansion(InliningContext context) {
        }

        public void beforeRound(InliningContext context, CoreProviders providers, int round, TimerKey timerKey) {
        }

        /**
         * By default no special call is allowed and expandSpecialTarget throws, so the two must be
         * overridden together.
         */
        public boolean allowsSpecialCall(IndirectNode indirectNode) {
            return false;
        }

        public boolean shouldDeferInvoke(Invoke invoke) {
            return false;
        }

        public InlineCandidateNode expandSpecialTarget(InliningContext context, CutoffNode cutoffNode) {
            throw GraalError.unimplemented("This policy does not allow expanding special targets.");
        }

        public void postProcessGraph(StructuredGraph graph, HighTierContext context) {
        }

        /**
         * Default round limit is 0.
         */
        public int getRoundLimit(InliningContext context) {
            return 0;
        }

        /**
         * Each call returns a new progress object, so state is not shared across callers.
         */
        public InliningProgress createState() {
            return new InliningProgress();
        }
    }

    /**
     * Default policy implementation.
     */
    public static class DefaultInliningPolicy extends InliningPolicy2 {
        /**
         * Fixed cap on the root graph's node count used by shouldStopInlining, applied regardless
         * of options.
         */
        private static final int MAX_GRAPH_NODES = 6000;
        /**
         * Fraction of the estimated call cost taken off a call site's benefit.
         */
        private static final double MIN_PROBABILITY = 0.01;
        /**
         * Minimum value of the root's node count before the budget penalty in shouldInlineCallsite
         * can apply.
         */
        private static final int MIN_INVOKE_COUNT = 600;
        /**
         * Number of root successors allowed before each extra one adds cost.
         */
        private static final int LARGE_GRAPH_SIZE = 40;

        /**
         * Returns whether the expansion loop should stop gathering more candidate call-sites.
         */
        @Override
        public boolean shouldStopExpansion(InliningContext context) {
            OptionValues options = context.getOptions();
            // The root's successors are subtracted from the context's node count before comparing
            // it with the limit. Either limit reached with equality stops expansion.
            int size2 = context.getNodeCount() - context.getRoot().successorList().size();
            int size = context.getRoot().getNodeCount2();
            return (size2 >=
                    PriorityInliningPhase.InliningOptions.MAX_NODE_COUNT.getValue(options) ||
                    size >= PriorityInliningPhase.InliningOptions.MAX_TOTAL_NODES.getValue(options));
        }

        /**
         * Evaluates whether the root graph has exceeded the configured node count limit.
         */
        @Override
        public boolean isGraphTooLarge(InliningContext context) {
            OptionValues options = context.getOptions();
            // Strictly greater: a graph exactly at the limit is not too large.
            return context.getRoot().getGraph().getNodeCount() >
                    PriorityInliningPhase.InliningOptions.MAX_ROOT_NODES.getValue(options);
        }

        /**
         * Decides whether the current inlining loop should terminate.
         */
        @Override
        public boolean shouldStopInlining(InliningContext context) {
            // The expansion limits also end inlining, plus the fixed cap below.
            if (shouldStopExpansion(context)) {
                return true;
            }
            if (context.getRoot().getGraph().getNodeCount() > MAX_GRAPH_NODES) {
                return true;
            }
            return false;
        }

        /**
         * Decides whether a particular call-site should be inlined by comparing its normalized
         * benefit with its cost.
         */
        @Override
        public boolean shouldInlineCallsite(CutoffNode cutoffNode) {
            // Call sites that cannot be inlined are rejected without consulting the cost model.
            if (!cutoffNode.canInline()) {
                return false;
            }
            OptionValues options = cutoffNode.getOptions();
            PriorityInlineNode rootNode = cutoffNode.getInliningGraph().getRoot();
            Tuning tuning = cutoffNode.getInliningGraph().getTuning();

            // Benefit net of a fraction of the call cost, normalized by the threshold.
            double callCost = MIN_PROBABILITY * InliningHeuristics.estimateCallCost(cutoffNode);
            // Example: benefit 5 and an estimated call cost of 100 give 5 − 0.01 × 100 = 4; with
            // threshold 2 the normalized benefit is 2.
            double benefit = cutoffNode.getBenefit() - callCost;
            double normalBenefit = benefit / cutoffNode.getThreshold();

            // Cost from the candidate's size estimate plus penalties for large caller and root graphs.
            double normalCost =
                    InliningHeuristics.estimateInvokeSize(cutoffNode) * tuning.getInterpreterCost(cutoffNode) +
                            Math.max(0, cutoffNode.getInliningGraph().getNodeCount() - getDepthLimit(options)) *
                                    getSizeWeight(options) * tuning.getSwitchCost(cutoffNode) +
                            Math.max(0, rootNode.getGraph().getNodeCount() - PriorityInliningPhase.InliningOptions.MAX_GRAPH_SIZE.getValue(options)) *
                                    getPenaltyWeight(options) * tuning.getExitCost(cutoffNode);

            // Budget penalty applies only when the root's node count is both above 600 and more
            // than twice its graph's node count; for example, 1500 against 500 qualifies.
            int nodeCount2 = rootNode.getNodeCount2();
            int nodeCount = rootNode.getGraph().getNodeCount();
            if ((nodeCount2 > 2 * nodeCount && nodeCount2 > MIN_INVOKE_COUNT)) {
                normalCost += PriorityInliningPhase.InliningOptions.BUDGET_RATIO.getValue(options) * nodeCount2 / nodeCount * tuning.getBoundaryCost(cutoffNode);
            }

            // Penalize a large number of expanded candidates.
            int expandedCandidateSize = rootNode.successorList().size();
            // Example: 45 expanded successors give 5 excess, each weighted by the option value and
            // the return cost.
            if (expandedCandidateSize > LARGE_GRAPH_SIZE) {
                normalCost += PriorityInliningPhase.InliningOptions.MIN_GAIN.getValue(options) *
                        (expandedCandidateSize - LARGE_GRAPH_SIZE) * tuning.getReturnCost(cutoffNode);
            }

            // Strict comparison: equal benefit and cost rejects the call site.
            return normalBenefit > normalCost;
        }

        /**
         * The three weight getters below are overridable, so a subclass can swap the option behind
         * each cost term.
         */
        protected int getDepthLimit(OptionValues options) {
            return PriorityInliningPhase.InliningOptions.MAX_CALL_DEPTH.getValue(options);
        }

        protected double getSizeWeight(OptionValues options) {
            return PriorityInliningPhase.InliningOptions.MIN_BENEFIT.getValue(options);
        }

        protected double getPenaltyWeight(OptionValues options) {
            return PriorityInliningPhase.InliningOptions.EXPANSION_THRESHOLD.getValue(options);
        }

        @Override
        public boolean isWithinCallsiteBudget(CutoffNode cutoffNode) {
            Tuning tuning = cutoffNode.getInliningGraph().getTuning();
            double throwCost = tuning.getThrowCost(cutoffNode);
            double threshold = InliningHeuristics.getProbabilityThreshold() * throwCost;
            // True only when the call site's probability is strictly below the heuristic threshold
            // scaled by the throw cost.
            return (cutoffNode.getProbability() < threshold);
        }

        @Override
        public boolean isRecursiveCallLimitReached(InlineCandidateNode candidate) {
            // A method with no recorded recursion counts as 0; the limit is reached only when the
            // count strictly exceeds the maximum.
            return (int) candidate.getInliningGraph().getRecursionCounts().get(candidate.getInvoke().getTargetMethod(), 0) >
                    InliningHeuristics.getMaxRecursiveCalls();
        }

        /**
         * Assigns a benefit to the node from its probability and priority scale.
         */
        @Override
        public void updateInternalBenefit(AbstractPriorityNode node) {
            // Benefit = probability × heuristic priority scale × the tuning's call-site scale.
            double scale = InliningHeuristics.getPriorityScale(node) * node.getInliningGraph().getTuning().scaleCallSite(node);
            node.setBenefit(node.getProbability() * scale);
        }

        @Override
        public void computeInternalBounds(AbstractPriorityNode root) {
            OptionValues options = root.getOptions();
            double rootLimit = NO_BENEFIT;
            double totalCost = 0;

            // Limit is the highest successor limit, and cost sums each successor's weighted code
            // size and node count. Example: limits 3 and 7 give a limit of 7. With no successors,
            // limit and score stay NO_BENEFIT.
            for (InlineCandidateNode candidate : root.successorList()) {
                rootLimit = Math.max(rootLimit, candidate.getLimit());
                totalCost += candidate.getCodeSize2() * PriorityInliningPhase.InliningOptions.MIN_FREQUENCY.getValue(options) +
                        candidate.getNodeCount2() * PriorityInliningPhase.InliningOptions.SIZE_WEIGHT.getValue(options);
            }

            root.setScore(rootLimit - totalCost);
            root.setLimit(rootLimit);
        }

        @Override
        public void updateCallsiteBenefit(CutoffNode cutoffNode) {
            double prob = cutoffNode.getProbability();
            // Under an ignored parent, the parent's probability replaces the call site's own.
            if (cutoffNode.getParentNode() instanceof IgnoredNode) {
                prob = cutoffNode.getParentNode().getProbability();
            }

            double scale = InliningHeuristics.getPriorityScale(cutoffNode) * cutoffNode.getInliningGraph().getTuning().scaleCandidate(cutoffNode);
            cutoffNode.setBenefit(prob * scale);
        }

        /**
         * Computes the callsite's score from its benefit, call cost and expansion cost, normalized
         * by its threshold. Candidates with too many recursive calls get their score reset.
         */
        @Override
        public void updateCallsiteCost(CutoffNode candidate) {
            double multiplier = candidate.getBenefit();

            // Too many recursive calls resets the score and skips the cost estimate entirely.
            int size = candidate.countRecursiveCalls();
            if (size > InliningHeuristics.getMaxRecursionDepth()) {
                candidate.resetScore();
                return;
            }

            double estimatedExpansionCost = InliningHeuristics.estimateExpansionCost(candidate);
            // Example: benefit 10, call cost 2, expansion cost 1 and threshold 3 give (10 − 2 + 1)
            // / 3 = 3.
            candidate.setScoreAndLimit(
                    (multiplier - InliningHeuristics.estimateCallCost(candidate) + estimatedExpansionCost)
                            / candidate.getThreshold());
        }
    }
}
