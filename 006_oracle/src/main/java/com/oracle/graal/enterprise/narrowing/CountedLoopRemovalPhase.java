/*
 * Deletes counted loops whose bodies do no observable work. Each live loop that is counted, and
 * whose counter cannot overflow or has an overflow guard, goes to removeCountedLoop. That method
 * walks the body to check it holds only anchors, safepoints, unused reads and begins, unless the
 * loop is never entered. It then checks that each phi of the loop header is either loop invariant
 * or an induction variable whenever it is used outside the loop. Induction-variable uses are then
 * redirected to exit values, and the limit test is removed so control always takes the counted
 * exit. Loop-invariant phis are moved onto a new merge chosen by the limit test evaluated on
 * initial values.
 */
package com.oracle.graal.enterprise.narrowing;

import java.util.ArrayList;
import java.util.List;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeWorkList;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LogicNegationNode;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.SafepointNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.BranchProbabilityNode;
import org.graalvm.compiler.nodes.extended.ValueAnchorNode;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.util.CollectionsUtil;

public class CountedLoopRemovalPhase extends BasePhase<CoreProviders> {
    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        if (graph.hasLoops()) {
            LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);

            for (LoopEx loop : loopsData.loops()) {
                // Skips loops whose header was deleted, for example while an earlier loop in the
                // list was removed.
                if (!loop.loopBegin().isAlive()) {
                    continue;
                }

                if (loop.detectCounted()) {
                    // Removal depends on a well-defined trip count, so the counter either cannot
                    // overflow or is already protected by a guard.
                    if (loop.counted().counterNeverOverflows() || loop.counted().getOverFlowGuard() != null) {
                        removeCountedLoop(graph, loop);
                    }
                }

                // Runs for every live loop, whether it was removed or not.
                loop.deleteUnusedNodes();
            }
        }
    }

    private static void removeCountedLoop(StructuredGraph graph, LoopEx loop) {
        // Only loops with a single loop end are handled
        if (loop.loopBegin().loopEnds().count() > 1) {
            return;
        }

        // The body may only contain anchors, safepoints, unused reads and begins, unless the
        // loop is never entered
        FixedNode node = loop.counted().getBody().next();
        // Advances through the fixed nodes that may be ignored and stops at the first node that
        // may not.
        for (;;) {
            // In an inverted loop the walk from the body passes the loop begin and the limit test.
            // The test is left through the successor that is not the counted exit, which keeps the
            // walk inside the loop.
            if (loop.counted().isInverted()) {
                if (node instanceof LoopBeginNode && node == loop.loopBegin()) {
                    node = ((LoopBeginNode) node).next();
                    continue;
                }

                if (node instanceof IfNode && node == loop.counted().getLimitTest()) {
                    node = loop.counted().getCountedExit() == ((IfNode) node).trueSuccessor() ? ((IfNode) node).falseSuccessor() : ((IfNode) node).trueSuccessor();
                    continue;
                }
            }
            if (node instanceof ValueAnchorNode) {
                ValueAnchorNode anchor = (ValueAnchorNode) node;
                node = anchor.next();
                ValueNode anchored = anchor.getAnchoredNode();
                // An anchor may be skipped when it anchors nothing, anchors a fixed node, or its
                // anchored value has at most one usage; otherwise another node depends on the
                // anchor and removal is abandoned.
                if (anchored == null || anchored instanceof FixedNode || anchored.getUsageCount() <= 1) {
                    continue;
                }
                return;
            } else if (node instanceof SafepointNode) {
                node = ((SafepointNode) node).next();
                continue;
            } else if (node instanceof ReadNode && ((ReadNode) node).usages().isEmpty()) {
                node = ((ReadNode) node).next();
                continue;
            } else if (node instanceof BeginNode) {
                node = ((BeginNode) node).next();
                continue;
            }
            break;
        }
        // The walk stopping anywhere but the loop end means the body does real work, which is
        // allowed only if the loop is never entered.
        if (!(node instanceof LoopEndNode)) {
            if (loop.counted().loopMightBeEntered()) {
                return;
            }
        }

        List<InductionVariable> restoreExitValues = new ArrayList<>();
        List<PhiNode> floatingExitValues = new ArrayList<>();
        for (PhiNode exitValue : loop.loopBegin().usages().filter(PhiNode.class)) {
            // Invariant phis do not need exit values; they are rehomed on the pre-merge built
            // below.
            if (isLoopInvariantPhi(exitValue, loop)) {
                floatingExitValues.add(exitValue);
                continue;
            }

            // Breadth-first search through the phi's transitive usages. The first usage outside
            // the loop requires the phi to be an induction variable, whose exit value can stand in
            // for it; otherwise the whole removal is abandoned.
            NodeWorkList optionalUsages = graph.createNodeWorkList();
            optionalUsages.add(exitValue);
            bfsUsages: for (Node n : optionalUsages) {
                for (Node usage : n.usages()) {
                    if (loop.isOutsideLoop(usage)) {
                        InductionVariable iv = loop.getInductionVariables().get(exitValue);
                        if (iv != null) {
                            restoreExitValues.add(iv);
                            break bfsUsages;
                        }
                        return;
                    }
                    optionalUsages.add(usage);
                }
            }
        }

        // The pre-merge is built only when invariant phis exist and the loop entry's predecessor
        // can take the new IfNode as its next node.
        if (!floatingExitValues.isEmpty() && loop.loopBegin().forwardEnd().predecessor() instanceof FixedWithNextNode) {
            MergeNode preMerge = graph.add(new MergeNode());
            EndNode endTake = graph.add(new EndNode());
            EndNode endSkip = graph.add(new EndNode());
            preMerge.addForwardEnd(endTake);
            preMerge.addForwardEnd(endSkip);

            // When the counted exit is the false branch, the test is true while the loop
            // continues. Negating it makes takeCondition true exactly when the loop would exit
            // before its first iteration. For example, i < n with i starting at 0 becomes !(0 <
            // n), true when n <= 0.
            boolean invert = loop.counted().getCountedExit() == loop.counted().getLimitTest().falseSuccessor();
            // The limit condition is rebuilt over initial values so it can be evaluated before the
            // loop.
            LogicNode takeCondition = (LogicNode) materializeInitValue(loop, loop.counted().getLimitTest().condition());
            if (invert) {
                takeCondition = (LogicNode) graph.addOrUniqueWithInputs(LogicNegationNode.create(takeCondition));
            }
            // The take edge feeds the merge's first forward end, which lines up with phi value 0,
            // the value coming from loop entry; the skip edge lines up with the second value.
            IfNode preCheck = graph.add(new IfNode(takeCondition, BeginNode.begin(endTake), BeginNode.begin(endSkip), BranchProbabilityNode.NOT_LIKELY_PROFILE));
            ((FixedWithNextNode) loop.loopBegin().forwardEnd().predecessor()).setNext(preCheck);
            // The forward end has already been unlinked from its old predecessor by the line
            // above, so it can now follow the merge.
            preMerge.setNext(loop.loopBegin().forwardEnd());
            for (PhiNode exit : floatingExitValues) {
                exit.setMerge(preMerge);
            }
        }

        for (InductionVariable restoredValue : restoreExitValues) {
            // Each induction variable is replaced by its exit value at every usage and then
            // deleted.
            restoredValue.valueNode().replaceAtUsagesAndDelete(restoredValue.exitValueNode());
        }

        // The condition is saved first because removing the limit test below detaches it.
        LogicNode limitCondition = loop.counted().getLimitTest().condition();
        // Keeps only the counted exit branch, killing the loop-continuing branch and what becomes
        // unreachable from it.
        graph.removeSplitPropagate(loop.counted().getLimitTest(), loop.counted().getCountedExit());
        GraphUtil.tryKillUnused(limitCondition);
    }

    /**
     * True only for a two-input phi whose inputs and usages all lie outside the loop.
     */
    public static boolean isLoopInvariantPhi(PhiNode phi, LoopEx loop) {
        return phi.valueCount() == 2 && CollectionsUtil.allMatch(phi.values(), v -> loop.isOutsideLoop(v)) && CollectionsUtil.allMatch(phi.usages(), v -> loop.isOutsideLoop(v));
    }

    /**
     * Returns input as it is if it is outside the loop or not a value, and the initial node if it
     * is an induction variable. Any other loop node is copied, and the copy's inputs are rewritten
     * recursively the same way. For example, i + 1 < n with i starting at 0 becomes a copy of 0 +
     * 1 < n. A copy is made even when no input changes.
     */
    private static Node materializeInitValue(LoopEx loop, Node input) {
        if (loop.isOutsideLoop(input) || !(input instanceof ValueNode)) {
            return input;
        }
        if (loop.getInductionVariables().containsKey(input)) {
            return loop.getInductionVariables().get(input).initNode();
        }

        ValueNode copy = (ValueNode) input.copyWithInputs();
        for (Position suc : copy.inputPositions()) {
            Node curInput = suc.get(copy);
            if (curInput instanceof ValueNode) {
                ValueNode newInput = (ValueNode) materializeInitValue(loop, curInput);
                if (newInput != curInput) {
                    suc.set(copy, newInput);
                }
            }
        }
        return copy;
    }

    @Override
    public float codeSizeIncrease() {
        // The code size growth factor this phase reports to BasePhase.
        return 2.5f;
    }
}
