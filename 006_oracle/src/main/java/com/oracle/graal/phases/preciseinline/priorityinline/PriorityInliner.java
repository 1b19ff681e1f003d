/*
 * Drives rounds of priority-based inlining over an InliningContext tree whose root owns the
 * compiled graph. Each round expands changed call nodes and lets the policy recompute costs for
 * outdated nodes. It then rebuilds the candidate queue in cost order, inlines enqueued containers
 * into the root graph, drops calls whose invoke was deleted and reprocesses the root's children.
 * DefaultInliningPolicy computes each node's info and whole-tree auxInfo costs, and the enqueued
 * marks it and shouldInline set decide what inlineQueued expands.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.collections.EconomicSet;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.phases.common.inlining.InliningUtil;
import org.graalvm.compiler.phases.tiers.HighTierContext;

import com.oracle.graal.enterprise.expansion.ExpansionFilter;
import com.oracle.graal.enterprise.cost.Cost;
import com.oracle.graal.enterprise.inlining.ContainerNode;
import com.oracle.graal.enterprise.inlining.CutoffNode;
import com.oracle.graal.enterprise.inlining.DeletedNode;
import com.oracle.graal.enterprise.inlining.GenericNode;
import com.oracle.graal.enterprise.inlining.IndirectNode;
import com.oracle.graal.enterprise.inlining.InlineReason;
import com.oracle.graal.enterprise.inlining.InlineStrategy;
import com.oracle.graal.enterprise.inlining.InlinedGraphNode;
import com.oracle.graal.enterprise.inlining.InliningNode;
import com.oracle.graal.enterprise.inlining.RootInliningNode;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningOptions.InliningTuningOptions;

/**
 * Priority algorithms: - assign priority for all nodes - select affected nodes - update queue with
 * affected nodes - prune queue to gather candidates - select from pruned queue - inline selected
 * candidates
 */
public class PriorityInliner {

    private final InliningPolicy2 policy;
    /**
     * Picks which containers under the root that are not enqueued are inlined anyway.
     */
    private final ExpansionFilter expansionFilter;
    /**
     * When set, the inlining log invariants are checked after every single inlining.
     */
    private final boolean verifyGraphs;

    public PriorityInliner(InliningPolicy2 policy, ExpansionFilter expansionFilter, boolean verifyGraphs) {
        this.policy = policy;
        this.expansionFilter = expansionFilter;
        this.verifyGraphs = verifyGraphs;
    }

    /**
     * The order matters: priorities need normalized nodes, and inlineQueued reads the enqueued
     * marks set during selection. Deleted calls must also be pruned before finalizeCalls
     * reprocesses the root's children.
     */
    public void runRound(InliningContext context, int inliningDepth) {
            normalizeCalls(context);

            policy.assignPriorities(context);

            selectCandidates(context, inliningDepth);

            inlineQueued(context);

            removeDeletedCalls(context);

            finalizeCalls(context);
    }

    public InliningPolicy2 getPolicy() {
        return policy;
    }

    /**
     * Visits only nodes flagged valid or propagated. A valid node is expanded once and loses its
     * flag before processing; a propagated node loses its flag after processing, so the next round
     * skips both unless they are flagged again.
     */
    private static void normalizeCalls(InliningContext context) {
        context.forEachNode((Predicate<InliningNode>) n -> (n.isValid() || n.isPropagated()), n -> {
            if (n.isValid()) {
                n.tryExpand();
                n.setValid(false);
            }
            context.processNode(n, false);
            if (n.isPropagated()) {
                n.setPropagated(false);
            }
        });
    }

    /**
     * An accepted node is marked enqueued, its size and value are recorded on the context, and its
     * alternatives are handed back to rebuildQueue; a rejected node contributes nothing more.
     */
    private void selectCandidates(InliningContext context, int inliningDepth) {
        context.rebuildQueue(benefitComparator(), x -> {
            if (policy.shouldInline(x, inliningDepth)) {
                x.markEnqueued();
                context.setSize(x.getInfo().getSize());
                context.setBenefit(x.getInfo().getValue());
                return x.getAlternatives();
            } else {
                return Collections.emptyList();
            }
        });
    }

    /**
     * Takes every root child off the root and queues, in FIFO order, the enqueued ones and the
     * containers the filter accepts, reattaching the rest. Children of inlined callees are queued
     * when enqueued and otherwise attached to the root. Graph nodes touched by inlining are
     * collected for a single incremental canonicalization at the end.
     */
    public void inlineQueued(InliningContext context) {
        InlinedGraphNode root = context.getRoot();
        StructuredGraph graph = root.getGraph();
        HighTierContext c = context.getHighTierContext();

        Queue<InliningNode> queue = new ArrayDeque<>();
        ArrayList<InliningNode> children = new ArrayList<>(root.getSuccessors());
        EconomicSet<Node> canon = EconomicSet.create();
        // children is a copy taken first, so the successor list can be emptied and rebuilt through
        // addChild.
        root.getSuccessors().clear();
        for (InliningNode c2 : children) {
            if (c2.isEnqueued()) {
                queue.add(c2);
            } else if (c2 instanceof ContainerNode && expansionFilter.shouldExpand((ContainerNode) c2)) {
                queue.add(c2);
            } else {
                root.addChild(c2);
            }
        }

        while (!queue.isEmpty()) {
            InliningNode current = queue.poll();
            // A call whose invoke node is no longer alive is skipped and is not deleted.
            if(current.getInvoke().asNode().isAlive()) {
                if (current.getParentNode() != null) {
                    current.replaceAtPredecessor(null);
                }
                ((ContainerNode) current).performInlining(c.getStampProvider(), c.getMetaAccess(), new Consumer<InliningNode>() {
                    @Override public void accept(InliningNode child) {
                        assert child != null;
                        assert graph == child.getInvoke().asNode().graph();
                        if (child.isEnqueued()) {
                            assert child instanceof ContainerNode;
                            queue.add(child);
                        } else {
                            if (child.getParentNode() != null) {
                                child.replaceAtPredecessor(null);
                            }
                            root.addChild(child);
                        }
                    }
                }, new Consumer<InliningNode>() {
                    @Override public void accept(InliningNode child) {
                        if (child.getParentNode() != null) {
                            child.replaceAtPredecessor(null);
                        }
                        child.removeSubtree();
                    }
                }, canon::addAll);
                if(verifyGraphs) {
                    graph.getInliningLog().checkInvariants(graph);
                }
                context.setChanged(true);

                // The inlined node must already be detached; its successors are cleared before it
                // is deleted.
                assert current != root && current.getParentNode() == null;
                current.clearSuccessors();
                current.safeDelete();
            }
        }

        context.getCanonicalizer().applyIncremental(graph, c, canon);
    }

    /**
     * A first scan avoids any rebuild when no root child has a deleted invoke. Otherwise a
     * snapshot is taken before clearing, deleted children lose their subtrees and survivors are
     * re-added in their former order. shouldContinue also calls this after runBasic.
     */
    public static void removeDeletedCalls(InliningContext context) {
        boolean contains = false;
        InlinedGraphNode root = context.getRoot();
        for (InliningNode c : root.getSuccessors()) {
            if (c.getInvoke().asNode().isDeleted()) {
                contains = true;
                break;
            }
        }

        if (contains) {
            List<InliningNode> children = root.getSuccessors().snapshot();
            root.getSuccessors().clear();
            for (InliningNode c : children) {
                if (c.getInvoke().asNode().isDeleted()) {
                    c.removeSubtree();
                } else {
                    root.getSuccessors().add(c);
                }
            }
        }
    }

    /**
     * Each root child is reprocessed first, and the root is then expanded and processed last,
     * after its children are up to date.
     */
    private static void finalizeCalls(InliningContext context) {
        InlinedGraphNode root = context.getRoot();
        Iterator<InliningNode> succ = root.getSuccessors().iterator();
        while (succ.hasNext()) {
            context.processNode(succ.next(), false);
        }
        root.tryExpand();
        context.processNode(root, false);
    }

    /**
     * Uses the natural ordering of each node's info Cost, both for rebuildQueue and for the
     * per-container priority queues.
     */
    private static Comparator<InliningNode> benefitComparator() {
        return Comparator.comparing(InliningNode::getInfo);
    }

    /**
     * The root yields Cost.ZERO. Otherwise the value is the node's frequency minus the frequencies
     * of successors whose info is non-negative, and the size is its node count; frequency 10 with
     * such successors at 3 and 2 gives value 5.
     */
    private static Cost computeCostBenefit(ContainerNode node) {
        if (node instanceof RootInliningNode) {
            return Cost.ZERO;
        } else {
            assert node instanceof InlinedGraphNode;
            int size = ((InlinedGraphNode) node).getNodeCount();
            double benefit = node.getFrequency();
            double nonFrequentBenefit = 0;
            for (InliningNode node2 : node.getSuccessors()) {
                if (node2.getInfo().isNonNegative()) {
                    nonFrequentBenefit += node2.getFrequency();
                }
            }
            return new Cost(benefit - nonFrequentBenefit, size);
        }
    }

    /**
     * Uses the node's frequency as value and its size hint as size; the root costs nothing.
     */
    private static Cost computeNodeBenefit(ContainerNode node) {
        if (node instanceof RootInliningNode) {
            return Cost.ZERO;
        } else {
            InlinedGraphNode node2 = (InlinedGraphNode) node;
            return new Cost(node2.getFrequency(), node2.getSizeHint());
        }
    }

    /**
     * shouldInline filters candidates during selection, and assignPriorities runs each round
     * before selection. shouldContinue reports whether inlining should go on.
     */
    public abstract static class InliningPolicy2 {
        public abstract boolean shouldInline(InliningNode node, int depth);

        public abstract void assignPriorities(InliningContext context);

        public abstract boolean shouldContinue(InliningContext context, PriorityInliner2 inliner, CoreProviders providers);
    }

    public static class DefaultInliningPolicy extends InliningPolicy2 {

        /**
         * For a container, starts from its own cost-benefit and greedily takes children off a
         * priority queue while addUnlessSmaller accepts them, marking each one enqueued and
         * offering its alternatives in turn. The first negative or refused cost stops the loop,
         * and whatever remains becomes the node's alternatives. Deleted calls cost their frequency
         * at size 0; cutoff, indirect and generic nodes get infinite cost, which shouldInline
         * rejects.
         */
        protected static void computePriorities(InliningNode node) {
            Cost cum;
            if (node instanceof ContainerNode) {
                ContainerNode cNode = (ContainerNode) node;

                Cost template = computeCostBenefit(cNode);
                cum = template;
                PriorityQueue<InliningNode> v = new PriorityQueue<>(benefitComparator());
                Cost auxInfo = computeNodeBenefit(cNode);
                // Children whose whole subtree has a finite size are provisionally marked for
                // whole-tree inlining, and the others lose any earlier mark; auxInfo accumulates
                // the whole-tree cost.
                for (InliningNode child : node.getChildren()) {
                    if (child.getAuxInfo().isSizeFinite()) {
                        child.setReason(InlineReason.WholeTree);
                        child.markEnqueued();
                    } else {
                        child.clearEnqueued();
                    }
                    v.add(child);
                    auxInfo = auxInfo.plus(child.getAuxInfo());
                }

                while (!v.isEmpty()) {
                    InliningNode crt = v.peek();
                    Cost selfCost = crt.getInfo();

                    // A root child with zero value is dropped without changing cum.
                    if (crt instanceof RootInliningNode && selfCost.getValue() == 0) {
                        v.poll();
                    } else {
                        Cost next = null;
                        if (selfCost.isNonNegative()) {
                            next = cum.addUnlessSmaller(selfCost);
                        }

                        if (next != null) {
                            v.poll();
                            crt.setReason(InlineReason.CostBenefit);
                            crt.markEnqueued();
                            cum = next;

                            for (InliningNode n2 : crt.getAlternatives()) {
                                n2.clearEnqueued();
                                v.add(n2);
                            }
                        } else {
                            break;
                        }
                    }
                }

                // A fully inlinable subtree earns extra value equal to the priority times
                // InlineAllBonus.
                if (auxInfo.isSizeFinite()) {
                    double bonus = InliningTuningOptions.InlineAllBonus.getValue(node.getOptions());
                    auxInfo = auxInfo.plus(Cost.ofValue(node.getPriority() * bonus));
                }

                node.setAlternatives(v);
                node.setInfo(cum);
                node.setAuxInfo(auxInfo);

                // When a child's whole-tree cost is finite and passes isRatioBelow against its own
                // info, it replaces that info and the child is enqueued.
                for (InliningNode child : node.getChildren()) {
                    boolean inlineAll = child.getAuxInfo().isSizeFinite();
                    boolean subCostBenefit = child.getAuxInfo().isRatioBelow(child.getInfo());
                    if (inlineAll && subCostBenefit) {
                        child.setInfo(child.getAuxInfo());
                        child.setReason(InlineReason.WholeTree);
                        child.markEnqueued();
                    }
                }
            } else if (node instanceof DeletedNode) {
                Cost cost = new Cost(node.getFrequency(), 0);
                node.setInfo(cost);
                node.setAuxInfo(cost);
            } else {
                assert (node instanceof CutoffNode || node instanceof IndirectNode || node instanceof GenericNode);
                node.setInfo(Cost.INFINITE);
                node.setAuxInfo(Cost.INFINITE);
            }

            node.syncVersion();
        }

        /**
         * First stops on an oversized call graph or an exceeded budget. When the root has no call
         * count, outside the expand-all phase it stops if runBasic returns false and otherwise
         * prunes deleted calls. Inside that phase it stops when the root weight is 0.
         */
        @Override public boolean shouldContinue(InliningContext context, PriorityInliner2 inliner, CoreProviders providers) {
            DebugContext debug = context.getDebug();
            if (context.isCallGraphTooLarge()) {
                InliningUtil.logInliningDecision(debug, "inlining stopped due to a large call graph");
                return false;
            }

            if (context.getBudget().exceeds(context)) {
                InliningUtil.logInliningDecision(debug, "inlining stopped due to a large root compiler graph");
                return false;
            }

            if (!context.getRoot().hasCallCount()) {
                if (!context.isExpandAllPhase()) {
                    if (!inliner.runBasic(context, providers)) {
                        InliningUtil.logInliningDecision(debug, "inlining converged after there were no calls left to expand");
                        return false;
                    }
                    removeDeletedCalls(context);
                } else {
                    if (context.getRoot().getWeight() == 0) {
                        InliningUtil.logInliningDecision(debug, "inlining converged due to a lack of expandable calls");
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * The checks run in a fixed order: infinite size rejects, a forced inline wins even over a
         * negative value, a negative value rejects and zero size accepts. The strict bound comes
         * next, and the threshold test comes last.
         */
        @Override
        public boolean shouldInline(InliningNode node, int depth) {
            Cost costBenefit = node.getInfo();
            if(costBenefit.isSizeInfinite()) {
                if(node instanceof CutoffNode) {
                    node.setStrategy(InlineStrategy.NotWithinBudget);
                } else {
                    node.setStrategy(InlineStrategy.Indirect);
                }
                return false;
            }
            if (node.shouldBeInlined2()) {
                node.setReason(InlineReason.Forced);
                return true;
            }
            if (costBenefit.isNegative()) {
                node.setStrategy(InlineStrategy.CostBenefit);
                return false;
            }
            if (costBenefit.isSizeZero()) {
                node.setReason(InlineReason.ZeroCost);
                return true;
            }
            // Enforce strict bounds
            int size = node.getInliningGraph().getRemainingBudget();
            // The remaining budget is the value and the root's node count the size of the bound; a
            // non-null sum accepts the candidate.
            int n1 = node.getInliningGraph().getRoot().getNodeCount();
            Cost remaining = new Cost(size, n1);
            if (remaining.addUnlessSmaller(costBenefit) != null) {
                node.setReason(InlineReason.CostBenefit);
                return true;
            }

            boolean accepted = withinBudget(node, depth);
            if (accepted) {
                node.setReason(InlineReason.WithinBudget);
            } else {
                node.setStrategy(InlineStrategy.NotWithinBudget);
            }

            return accepted;
        }

        /**
         * Accepts only when the ratio strictly exceeds the threshold, so a ratio equal to the
         * threshold is rejected.
         */
        protected boolean withinBudget(InliningNode crt, int depth) {
            double t = InliningHeuristics.computeThreshold(crt, depth);
            double r = crt.getInfo().getRatio();
            boolean result = r > t;
            logDecision(crt, result, t, r);
            return result;
        }

        protected static void logDecision(InliningNode crt, boolean result, double t, double r) {
            DebugContext debug = crt.getDebug();
            if (debug.isLogEnabled()) {
                debug.log("Inlining decision %s with threshold %f and relative priority %.4e, node=%s", result, t, r, crt);
            }
        }

        /**
         * Only nodes reported as outdated are recomputed each round.
         */
        @Override
        public void assignPriorities(InliningContext context) {
            context.forEachNode((Predicate<InliningNode>) InliningNode::isOutdated, DefaultInliningPolicy::computePriorities);
        }
    }
}
