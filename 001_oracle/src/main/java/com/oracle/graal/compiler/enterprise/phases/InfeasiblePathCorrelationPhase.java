package com.oracle.graal.compiler.enterprise.phases;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugCloseable;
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
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.tiers.MidTierContext;
import jdk.vm.ci.meta.TriState;

import org.graalvm.collections.Pair;

/**
 * Locates infeasible control flow paths to eliminate. Specifically, it identifies branches that
 * are infeasible relative to earlier branches whose other side leads into a dead end (a path ending
 * in a block without successors), and folds them to constant conditions. This is achieved by a
 * worklist exploration from dominating if nodes, with a cap on the search window size to control
 * computational overhead.
 */
public class InfeasiblePathCorrelationPhase extends BasePhase<MidTierContext> {

    public static class Options {

        // @formatter:off
        @Option(help = "Limit of the number of dominating if nodes to consider in infeasible path correlation "
                        + "to avoid compile time explosion.", type = OptionType.Debug)
        public static final OptionKey<Integer> InfeasiblePathCorrelationWindowSize = new OptionKey<>(10);
        // @formatter:on
    }

    private final CanonicalizerPhase canonicalizer;

    public InfeasiblePathCorrelationPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase ends by running the canonicalizer incrementally, so it is only applicable
        // where that canonicalizer is, and only once deopts are fixed.
        return NotApplicable.ifAny(
                        canonicalizer.notApplicableTo(graphState),
                        NotApplicable.when(!graphState.getGuardsStage().areDeoptsFixed(), this.getName() + " expects fixed deopts."));
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        // Dominators drive the tree walk and the dominance checks in mayStartExploration.
        ControlFlowGraph cfg = ControlFlowGraph.newBuilder(graph).computeDominators(true).computeFrequency(true).build();
        // Only INPUT_CHANGED is recorded; replacing an if's condition is an input change, so every
        // folded if lands in this set.
        EconomicSetNodeEventListener changedNodes = new EconomicSetNodeEventListener(EnumSet.of(Graph.NodeEvent.INPUT_CHANGED));
        try (Graph.NodeEventScope nes = graph.trackNodeEvents(changedNodes)) {
            // The tracking scope closes before canonicalization, so only conditions replaced by
            // the visitor are collected.
            cfg.visitDominatorTreeDefault(new IfConditionCorrelationVisitor(cfg));
        }

        // Canonicalizing the folded ifs removes their dead branches; only the changed nodes are
        // revisited.
        canonicalizer.applyIncremental(graph, context, changedNodes.getNodes());
    }

    /**
     * Processes dominator tree in a DFS manner and analyzes correlations with earlier {@link IfNode}
     * statements currently on-stack to remove trivial, infeasible control flow paths due to
     * implied conditions.
     */
    private static final class IfConditionCorrelationVisitor implements ControlFlowGraph.RecursiveVisitor<Object> {

        private final ControlFlowGraph cfg;

        /**
         * If nodes encountered in the current dominator tree recursion.
         */
        private final Deque<IfNode> dominatingIfs;

        private final int iterationLimit;

        private IfConditionCorrelationVisitor(ControlFlowGraph cfg) {
            this.cfg = cfg;
            this.dominatingIfs = new ArrayDeque<>();
            // Read per graph from its options; the default is 10.
            this.iterationLimit = Options.InfeasiblePathCorrelationWindowSize.getValue(cfg.graph.getOptions());
        }

        @Override
        public Object enter(HIRBlock b) {
            IfNode terminatingIf = terminatingIf(b);
            if (terminatingIf != null) {
                int iterations = 0;
                // ArrayDeque iterates from the head, where push inserts, so the nearest dominating
                // ifs are tried first and the window drops the farthest ones.
                for (IfNode dominatingIf : dominatingIfs) {
                    // If one successor of dominatingIf dominates terminatingIf, every path to it
                    // passes through that successor, so there is nothing to pair on the other
                    // side.
                    if (InfeasiblePathCorrelationPhase.mayStartExploration(cfg, dominatingIf, terminatingIf)) {
                        /*
                         * Simultaneously walk the paths leading out of both the current and
                         * preceding if statement in the dominator tree in order to correlate their
                         * conditional branches.
                         */
                        correlatePaths(cfg, dominatingIf, terminatingIf);
                    }
                    /*
                     * Limit the search window to control runtime overhead.
                     */
                    if (iterations++ > iterationLimit) {
                        // Every visited dominating if counts, matched or not, so the work per
                        // block stays bounded.
                        break;
                    }
                }
                // Pushed only after the scan, so an if is never paired with itself, which
                // pushMatchingBranches rejects; exit pops it once the subtree is done.
                dominatingIfs.push(terminatingIf);
                return null;

            }
            return null;
        }

        @Override
        public void exit(HIRBlock b, Object value) {
            IfNode terminatingIf = terminatingIf(b);
            if (terminatingIf != null) {
                IfNode top = dominatingIfs.pop();
                // Enter and exit nest strictly, so the top of the stack must be this block's if.
                assert top == terminatingIf : top + "!=" + terminatingIf;
            }
        }
    }

    /**
     * Traverses matching branches of {@code earlierIf} and {@code laterIf} in order to remove
     * infeasible correlated paths.
     */
    private static void correlatePaths(ControlFlowGraph cfg, IfNode earlierIf, IfNode laterIf) {
        Deque<Pair<AbstractBeginNode, AbstractBeginNode>> worklist = new ArrayDeque<>();
        // Nothing is pushed for unrelated conditions, and the loop below then does no work.
        pushMatchingBranches(worklist, earlierIf, laterIf);

        if (!worklist.isEmpty()) {
            earlierIf.getDebug().log(4, "explore from %s(%s) / %s(%s)", earlierIf, earlierIf.condition(), laterIf, laterIf.condition());
        }

        while (!worklist.isEmpty()) {
            Pair<AbstractBeginNode, AbstractBeginNode> top = worklist.pop();
            AbstractBeginNode earlierBegin = top.getLeft();
            AbstractBeginNode laterBegin = top.getRight();
            // Only plain BeginNode successors are followed; a pair with any other begin kind is
            // dropped.
            if (earlierBegin instanceof BeginNode && laterBegin instanceof BeginNode) {
                earlierIf.getDebug().log(4, "visit correlated begins %s/%s", earlierBegin, laterBegin);
                IfNode earlierTerminatingIf = terminatingIf(cfg.blockFor(earlierBegin));
                IfNode laterTerminatingIf = terminatingIf(cfg.blockFor(laterBegin));
                // A pair continues only while both blocks end in an if.
                if (earlierTerminatingIf != null && laterTerminatingIf != null) {
                    // When the later if is folded, its surviving branch has already been queued,
                    // replacing the usual matching of its now-constant condition.
                    boolean laterBranchMarkedInfeasible = checkLaterBranchInfeasibility(cfg, earlierTerminatingIf, laterTerminatingIf, worklist);
                    if (!laterBranchMarkedInfeasible) {
                        pushMatchingBranches(worklist, earlierTerminatingIf, laterTerminatingIf);
                    }
                    /*
                     * After marking a path infeasible, the feasible branches were queued by
                     * checkLaterBranchInfeasibility, so exploration continues from there.
                     */
                }
            }
        }
    }

    /**
     * Analyze whether a branch of {@link IfNode} {@code later} is infeasible due to one of the
     * branches of {@link IfNode} {@code earlier} leading into a dead end path (control sink). In such
     * a case, the condition of {@code later} is replaced by a constant selecting its feasible
     * branch.
     *
     * @param actionQueue Queues simplified correlated branches for further analysis.
     */
    private static boolean checkLaterBranchInfeasibility(ControlFlowGraph cfg, IfNode earlier, IfNode later, Deque<Pair<AbstractBeginNode, AbstractBeginNode>> actionQueue) {
        // Find the branch of earlier that leads into a control sink (dead end path).
        boolean controlSinkBranch;
        // The true successor is tried first, so if both branches are sinks, true is taken as the
        // sink branch.
        if (isControlSinkPath(cfg.blockFor(earlier.trueSuccessor()))) {
            controlSinkBranch = true;
        } else if (isControlSinkPath(cfg.blockFor(earlier.falseSuccessor()))) {
            controlSinkBranch = false;
        } else {
            return false;
        }

        later.getDebug().log(4, "check infeasibility due to control sink on %s/%s", earlier, later);
        boolean infeasibleBranch;
        // implies(false, c) gives c's value when the later condition holds. If that forces earlier
        // into its sink branch, later's true branch is infeasible. Example: earlier x > 0 with a
        // sink on true, later x > 5: later true implies earlier true, so later becomes constant
        // false.
        if (later.condition().implies(false, earlier.condition()) == TriState.get(controlSinkBranch)) {
            // implied condition yields the same value as the infeasible branch
            infeasibleBranch = true;
        } else if (later.condition().implies(true, earlier.condition()) == TriState.get(controlSinkBranch)) {
            // negated condition yields the same value as the infeasible branch
            infeasibleBranch = false;
        } else if (later.condition().recursivelyDataFlowEqualsUpTo(earlier.condition(), InputType.Guard)) {
            // conditions are data-flow equal up to guard inputs
            infeasibleBranch = controlSinkBranch;
        } else {
            // later condition unrelated to the branch leading into the control sink
            return false;
        }

        /*
         * Prevent simplification of anchored paths because simplification requires the removal of
         * anchored node.
         */
        if (later.getSuccessor(!infeasibleBranch).hasAnchored()) {
            return false;
        }
        try (DebugCloseable position = later.withNodeSourcePosition()) {
            // The constant selects the feasible branch: false when the true branch is infeasible.
            later.setCondition(LogicConstantNode.forBoolean(!infeasibleBranch, later.graph()));
        }
        later.graph().getOptimizationLog().report(InfeasiblePathCorrelationPhase.class, "InfeasibleBranchElimination", later);
        // Pairs earlier's non-sink successor with later's surviving successor, so exploration
        // continues down the paths that remain.
        actionQueue.add(Pair.create(earlier.getSuccessor(!controlSinkBranch), later.getSuccessor(!infeasibleBranch)));
        // True tells correlatePaths not to push matching branches for this pair as well.
        return true;
    }

    /**
     * Determines if the execution path starting from {@code block} terminates at a control sink,
     * i.e., following single successors ends in a block without successors.
     */
    private static boolean isControlSinkPath(HIRBlock block) {
        HIRBlock b = block;
        // continue walking until a non-sequential block is found.
        while (b.getSuccessorCount() == 1) {
            if (b.getFirstSuccessor() == b) {
                /*
                 * a block that is its own single successor never reaches a control sink.
                 */
                return false;
            }
            b = b.getFirstSuccessor();
        }
        // The walk stops at the first block with zero or several successors; only zero successors
        // counts as a sink.
        return b.getSuccessorCount() == 0;
    }

    /**
     * Pushes pairs of branches with the same condition or where the condition of the
     * {@code laterIf} is implied by or data-flow equal to the condition of {@code earlierIf}.
     */
    private static void pushMatchingBranches(Deque<Pair<AbstractBeginNode, AbstractBeginNode>> worklist, IfNode earlierIf, IfNode laterIf) {
        // Identical ifs would pair each branch with itself.
        GraalError.guarantee(earlierIf != laterIf, "unexpected merging of paths");
        // The same condition node has the same value on both ifs, so no implication query is
        // needed.
        if (earlierIf.condition() == laterIf.condition()) {
            // shortcut for identical conditions
            worklist.push(Pair.create(earlierIf.trueSuccessor(), laterIf.trueSuccessor()));
            worklist.push(Pair.create(earlierIf.falseSuccessor(), laterIf.falseSuccessor()));
        } else {
            // Value of earlier's condition whenever later's condition is true.
            TriState implication = laterIf.condition().implies(false, earlierIf.condition());
            if (implication.isTrue()) {
                worklist.push(Pair.create(earlierIf.trueSuccessor(), laterIf.trueSuccessor()));
            } else if (implication.isFalse()) {
                // Earlier must be false when later is true, so earlier's false branch pairs with
                // later's true branch.
                worklist.push(Pair.create(earlierIf.falseSuccessor(), laterIf.trueSuccessor()));
            }

            // Value of earlier's condition whenever later's condition is false.
            TriState negatedImplication = laterIf.condition().implies(true, earlierIf.condition());
            if (negatedImplication.isTrue()) {
                worklist.push(Pair.create(earlierIf.trueSuccessor(), laterIf.falseSuccessor()));
            } else if (negatedImplication.isFalse()) {
                worklist.push(Pair.create(earlierIf.falseSuccessor(), laterIf.falseSuccessor()));
            }

            // Used only when neither implication is known, so no pair is pushed twice.
            if (!implication.isKnown() && !negatedImplication.isKnown() && laterIf.condition().recursivelyDataFlowEqualsUpTo(earlierIf.condition(), InputType.Guard)) {
                // The conditions are neither implied nor negated-implied, but are data-flow
                // equal up to guard inputs, so they are matched like identical conditions.
                worklist.push(Pair.create(earlierIf.trueSuccessor(), laterIf.trueSuccessor()));
                worklist.push(Pair.create(earlierIf.falseSuccessor(), laterIf.falseSuccessor()));
            }
        }
    }

    /**
     * If block {@code b} ends with an {@link IfNode}, that {@link IfNode} is returned. Return
     * {@code null} otherwise to indicate that no exploration is possible.
     */
    private static IfNode terminatingIf(HIRBlock b) {
        FixedNode terminator = b.getEndNode();
        // Blocks ending in any other node yield null and stop exploration.
        if (terminator instanceof IfNode) {
            return (IfNode) terminator;
        } else {
            return null;
        }
    }

    /**
     * Checks that neither branch of {@code earlierIf} dominates {@code laterIf}. Otherwise
     * {@link #correlatePaths} is not computed.
     */
    private static boolean mayStartExploration(ControlFlowGraph cfg, IfNode earlierIf, IfNode laterIf) {
        return !cfg.blockFor(earlierIf.trueSuccessor()).dominates(cfg.blockFor(laterIf)) && !cfg.blockFor(earlierIf.falseSuccessor()).dominates(cfg.blockFor(laterIf));
    }
}
