package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LogicConstantNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.vm.ci.meta.TriState;

import org.graalvm.collections.Pair;

/**
 * This phase walks the dominator tree looking for IfNodes which are correlated. For
 * successor blocks dominated by the correlated branch all conditions which case unreachable code to
 * be generated are removed.
 */
public class InfeasiblePathCorrelationPhase extends BasePhase<MidTierContext> {

    /**
     * Bounds how many dominating Ifs each If is tried against.
     */
    public static class InfeasiblePathOptions {
        public static final OptionKey<Integer> maxCorrelationDepth = new OptionKey<>(10);
    }

    private final CanonicalizerPhase canonicalizer;

    public InfeasiblePathCorrelationPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Besides fixed deopts, this also needs whatever the canonicalizer needs, since that runs
        // at the end.
        return NotApplicable.ifAny(canonicalizer.notApplicableTo(graphState),
                        NotApplicable.when(!graphState.getGuardsStage().areDeoptsFixed(), this.getName() + " expects fixed deopts."));

    }

    /**
     * Walks the dominator tree keeping a stack of the dominating {@link IfNode}s and correlates each
     * new {@link IfNode} with a limited number of them.
     */
    private static final class DominatorIfVisitor implements ControlFlowGraph.RecursiveVisitor<Object> {

        private final ControlFlowGraph graph;
        /**
         * Stack of the Ifs that end the blocks on the current dominator-tree path, with the
         * innermost on top.
         */
        private final Deque<IfNode> ifNodes;
        private final int depthLimit;

        private DominatorIfVisitor(ControlFlowGraph graph) {
            this.graph = graph;
            this.ifNodes = new ArrayDeque<>();
            this.depthLimit = InfeasiblePathOptions.maxCorrelationDepth.getValue(graph.graph.getOptions());
        }

        @Override
        public Object enter(HIRBlock b) {
            IfNode ifNode = ifNodeOf(b);
            if (ifNode != null) {
                int i = 0;
                // ArrayDeque iterates from the last push, so the nearest dominating Ifs are tried
                // first. The count is checked after each attempt, so with the default limit of 10
                // up to 12 Ifs are tried.
                for (IfNode predecessor : ifNodes) {
                    // Correlation is tried only when both of predecessor's paths can reach ifNode.
                    if (hasIndependentPaths(graph, predecessor, ifNode)) {
                        exploreCorrelatedBranches(graph, predecessor, ifNode);
                    }
                    if (i++ > depthLimit) {
                        break;
                    }
                }
                ifNodes.push(ifNode);
            }
            return null;
        }

        @Override
        public void exit(HIRBlock b, Object value) {
            IfNode ifNode = ifNodeOf(b);
            if (ifNode != null) {
                IfNode top = ifNodes.pop();
                // Enter and exit calls are nested, so the top of the stack must be this block's
                // If.
                assert top == ifNode : top + "!=" + ifNode;
            }
        }
    };

    /**
     * Try to correlate all statically reachable {@link IfNode}s.
     */
    protected void correlatePaths(StructuredGraph graph, MidTierContext context) {
        ControlFlowGraph cfg = ControlFlowGraph.newBuilder(graph).computeDominators(true).computeFrequency(true).build();
        // The walk only replaces If conditions, so listening for changed inputs collects exactly
        // the Ifs to canonicalize.
        EconomicSetNodeEventListener listener = new EconomicSetNodeEventListener(EnumSet.of(Graph.NodeEvent.INPUT_CHANGED));

        try (Graph.NodeEventScope nes = graph.trackNodeEvents(listener)) {
            cfg.visitDominatorTreeDefault(new DominatorIfVisitor(cfg));
        }
        // Folding happens only after the walk, so the control-flow graph built above stays valid
        // while it is visited.
        canonicalizer.applyIncremental(graph, context, listener.getNodes());
    }

    /**
     * Look for paths starting from (div, dom) to see if there are any conditions in dom that aren't
     * reachable via div.
     */
    private static void exploreCorrelatedBranches(ControlFlowGraph cfg, IfNode divergingIf, IfNode correlatedIf) {
        Deque<Pair<AbstractBeginNode, AbstractBeginNode>> worklist = new ArrayDeque<>();
        pushCorrelatedPairs(worklist, divergingIf, correlatedIf);

        if (!worklist.isEmpty()) {
            divergingIf.getDebug().log(DebugContext.DETAILED_LEVEL, "explore from %s(%s) / %s(%s)", divergingIf, divergingIf.condition(), correlatedIf, correlatedIf.condition());
        }

        while (!worklist.isEmpty()) {
            // Each pair is a begin of a div successor and the begin of the dom successor
            // correlated with it.
            Pair<AbstractBeginNode, AbstractBeginNode> startPair = worklist.pop();
            AbstractBeginNode left = startPair.getLeft();
            AbstractBeginNode right = startPair.getRight();

            if (left instanceof BeginNode && right instanceof BeginNode) {
                // only plain BeginNodes are followed
                divergingIf.getDebug().log(DebugContext.DETAILED_LEVEL, "visit correlated begins %s/%s", left, right);

                IfNode div = ifNodeOf(cfg.blockFor(left));
                IfNode dom = ifNodeOf(cfg.blockFor(right));
                if (div != null && dom != null) {
                    // When no branch can be removed, correlation moves one If deeper on both
                    // sides.
                    if (!eliminateInfeasibleBranch(cfg, div, dom, worklist)) {
                        pushCorrelatedPairs(worklist, div, dom);
                    }
                }
            }
        }
    }

    private static boolean eliminateInfeasibleBranch(ControlFlowGraph cfg, IfNode div, IfNode dom, Deque<Pair<AbstractBeginNode, AbstractBeginNode>> worklist) {
        boolean trueBranch;
        // If div's true successor always ends in a sink, only its false path continues to dom, and
        // vice versa. If both end in sinks, the true successor is used.
        if (endsInControlSink(cfg.blockFor(div.trueSuccessor()))) {
            trueBranch = true;
        } else if (endsInControlSink(cfg.blockFor(div.falseSuccessor()))) {
            trueBranch = false;
        } else {
            return false;
        }
        dom.getDebug().log(DebugContext.DETAILED_LEVEL, "check infeasibility due to control sink on %s/%s", div, dom);

        boolean negateDomCondition;
        // find what dom.condition() is on the path where div's control sink is not reached
        if (dom.condition().implies(false, div.condition()) == TriState.get(trueBranch)) {
            negateDomCondition = true;
        } else if (dom.condition().implies(true, div.condition()) == TriState.get(trueBranch)) {
            negateDomCondition = false;
        } else if (dom.condition().recursivelyDataFlowEqualsUpTo(div.condition(), InputType.Guard)) {
            negateDomCondition = trueBranch;
        } else {
            return false;
        }
        // This is the successor that stays reachable once the condition is constant.
        AbstractBeginNode branch = dom.getSuccessor(!negateDomCondition);
        if (branch.hasAnchored()) {
            // nodes are anchored to this branch, so be conservative
            return false;
        }
        try (DebugCloseable open = dom.withNodeSourcePosition()) {
            // Only the condition becomes a constant here. The If itself is folded later by the
            // canonicalizer.
            dom.setCondition(LogicConstantNode.forBoolean(!negateDomCondition, dom.graph()));
        }
        dom.graph().getOptimizationLog().report(InfeasiblePathCorrelationPhase.class, "InfeasibleBranchElimination", dom);
        // now keep exploring to see if anything else is revealed
        worklist.add(Pair.create(div.getSuccessor(!trueBranch), dom.getSuccessor(!negateDomCondition)));
        return true;
    }

    private static boolean endsInControlSink(HIRBlock block) {
        HIRBlock b = block;
        // Follows chains of single-successor blocks. Reaching a block with no successors means a
        // sink, and one with two or more means no sink. A block that is its own successor returns
        // false instead of looping forever.
        while (b.getSuccessorCount() == 1) {
            if (b.getFirstSuccessor() == b) {
                return false;
            }
            b = b.getFirstSuccessor();
        }
        return b.getSuccessorCount() == 0;
    }

    /**
     * Push all possible correlations from {@code div} to {@code dom} onto {@code worklist}. If the
     * conditions are identical the trueSuccessors and falseSuccessors are paired. Otherwise the
     * successors are paired according to what the condition of {@code dom} implies for the
     * condition of {@code div}, and if nothing is implied but the conditions are data-flow equal up
     * to guard inputs, both sets of successors are paired.
     */
    private static void pushCorrelatedPairs(Deque<Pair<AbstractBeginNode, AbstractBeginNode>> worklist, IfNode div, IfNode dom) {
        // this shouldn't happen but just in case
        GraalError.guarantee(div != dom, "unexpected merging of paths");
        // When both Ifs share the same condition node, their branches line up one to one.
        if (div.condition() == dom.condition()) {
            worklist.push(Pair.create(div.trueSuccessor(), dom.trueSuccessor()));
            worklist.push(Pair.create(div.falseSuccessor(), dom.falseSuccessor()));
            return;
        }

        // Despite the name, this is what dom's condition being true implies about div's condition.
        // Dom's true successor is paired with the div successor that is implied.
        TriState divImpliesTrue = dom.condition().implies(false, div.condition());
        if (divImpliesTrue.isTrue()) {
            worklist.push(Pair.create(div.trueSuccessor(), dom.trueSuccessor()));
        } else if (divImpliesTrue.isFalse()) {
            worklist.push(Pair.create(div.falseSuccessor(), dom.trueSuccessor()));
        }

        // Likewise, this is what dom's condition being false implies, paired with dom's false
        // successor.
        TriState divImpliesFalse = dom.condition().implies(true, div.condition());
        if (divImpliesFalse.isTrue()) {
            worklist.push(Pair.create(div.trueSuccessor(), dom.falseSuccessor()));
        } else if (divImpliesFalse.isFalse()) {
            worklist.push(Pair.create(div.falseSuccessor(), dom.falseSuccessor()));
        }

        // Data-flow equality that ignores guard inputs is used only when no implication is known
        // either way.
        if (!divImpliesTrue.isKnown() && !divImpliesFalse.isKnown() && dom.condition().recursivelyDataFlowEqualsUpTo(div.condition(), InputType.Guard)) {
            // conditions are equal up to guard inputs so both paths are correlated
            worklist.push(Pair.create(div.trueSuccessor(), dom.trueSuccessor()));
            worklist.push(Pair.create(div.falseSuccessor(), dom.falseSuccessor()));
        }
    }

    private static IfNode ifNodeOf(HIRBlock b) {
        FixedNode endNode = b.getEndNode();
        if (endNode instanceof IfNode) {
            return (IfNode) endNode;
        }
        return null;
    }

    private static boolean hasIndependentPaths(ControlFlowGraph cfg, IfNode predecessor, IfNode ifNode) {
        // True when neither of predecessor's successors dominates ifNode, that is, both of its
        // paths merge before ifNode.
        return !cfg.blockFor(predecessor.trueSuccessor()).dominates(cfg.blockFor(ifNode)) && !cfg.blockFor(predecessor.falseSuccessor()).dominates(cfg.blockFor(ifNode));
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        correlatePaths(graph, context);
    }

}
