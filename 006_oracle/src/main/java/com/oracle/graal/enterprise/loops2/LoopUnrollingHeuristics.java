/*
 * Static helpers that decide whether a loop is partially unrolled, plus one that reshapes a loop
 * beforehand. shouldPartiallyUnrollCandidate filters loops by frequency, vectorization and
 * nesting. shouldPartiallyUnrollCost weighs a frequency-scaled branch and condition saving against
 * the cost of extra loop ends, extra exits and the loop cost per copy. withinGraphSizeLimit and
 * loopSize bound growth using node-size estimates. mergeLoopEnds rewrites a loop to have one back
 * edge, and isSimpleCountedLoop tests for a counted loop whose body is only its exit test.
 */
package com.oracle.graal.enterprise.loops2;

import com.oracle.graal.enterprise.duplication.DuplicationOptions;
import com.oracle.graal.enterprise.inversion.PartialUnroll.PartialUnrollOptions;
import com.oracle.graal.enterprise.narrowing.LoopAnalysis;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.debug.CounterKey;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.TimerKey;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.ControlSinkNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.VirtualState;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.phases.contract.NodeCostUtil;

public class LoopUnrollingHeuristics {

    /**
     * Cap on the log10 term of the frequency bonus, so every frequency above 100000 gives the same
     * factor of 6.
     */
    private static final double MAX_LOG_FREQUENCY = 5d;

    private static int unrollCost(LoopEx loop, CoreProviders providers) {
        // Saving per removed iteration: the branch count PeelingMode estimates for the loop, plus
        // the cycles of the limit test condition and of one IfNode.
        return PeelingMode.estimate(loop, loop.loopsData().getCFG(), providers).branchCount + loop.counted().getLimitTest().condition().estimatedNodeCycles().value + IfNode.TYPE.cycles().value;
    }

    private static double frequencyBenefit(LoopBeginNode loopBegin) {
        double freq = loopBegin.loopFrequency();
        // A frequency of 1000 gives 1 + 3 = 4, while 10^7 is capped at 1 + 5 = 6. Below a
        // frequency of 1 the log is negative, so the factor falls under 1.
        return 1D + Math.min(MAX_LOG_FREQUENCY, Math.log10(freq));
    }

    /**
     * Accepts when benefit >= extra-end cost + extra-exit cost + cost / unrollFactor, and records
     * the outcome in nAccepted or nRejected. ForceUnroll accepts any loop that passes the size
     * check. Example: an unrollCost of 6 at frequency 100 gives a benefit of 18. That beats a cost
     * of 40 split over an unrollFactor of 4 (10), as long as extra ends and exits add no more than
     * 8.
     */
    public static boolean shouldPartiallyUnrollCost(LoopEx loop, int cost, CoreProviders providers, CounterKey nRejected, CounterKey nAccepted, int unrollFactor, int graphSizeLimit) {
        LoopBeginNode loopBegin = loop.loopBegin();

        // abort when we hit the partial unroll limit
        if ((loopBegin.getUnrollFactor() * 2) > graphSizeLimit) {
            // Doubling the loop's current unroll factor would exceed graphSizeLimit, so the loop
            // is refused before any cost is computed. This path updates neither counter.
            loopBegin.getDebug().log(3, "shouldPartiallyUnroll %s unrolled loop is too large %s, inverted? %s ", loopBegin, cost, loop.counted().isInverted());
            return false;
        }

        double unrollCost = unrollCost(loop, providers);

        // lets make it a bit more interesting by scaling with frequency
        double freq = frequencyBenefit(loopBegin);

        double benefit = unrollCost * freq;

        int multiLoopEndCost = 0;
        int index = 0;
        // Each loop end after the first adds its estimated node size. A loop with a single end
        // adds nothing.
        for (LoopEndNode le : loopBegin.loopEnds()) {
            if (index > 0) {
                int size = le.estimatedNodeSize().value;
                multiLoopEndCost += size;
            }
            index++;
        }

        int multiExitCost = 0;
        for (LoopExitNode loopExitNode : loopBegin.loopExits()) {
            // this is our counted exit
            if (loopExitNode == loop.counted().getCountedExit()) {
                continue;
            }
            FixedNode next = null;
            // An exit that leads to an EndNode is followed to its merge, then one fixed node
            // further. If that node is a control sink, the sink factor applies; otherwise the
            // general factor applies.
            if (loopExitNode.next() instanceof EndNode) {
                next = ((EndNode) loopExitNode.next()).merge();
            } else {
                next = loopExitNode.next();
            }
            if (next instanceof FixedWithNextNode) {
                next = ((FixedWithNextNode) next).next();
            }
            if (next instanceof ControlSinkNode) {
                multiExitCost += PartialUnrollOptions.MultiExitCostFactorSink.getValue(loopBegin.getOptions());
            } else {
                multiExitCost += PartialUnrollOptions.MultiExitCostFactor.getValue(loopBegin.getOptions());
            }
        }
        // A zero unrollFactor makes the quotient infinite or NaN, so the comparison fails and only
        // ForceUnroll can accept.
        if (benefit >= (multiLoopEndCost + multiExitCost) + (cost / (double) (unrollFactor))) {
            nAccepted.increment(loopBegin.getDebug());
            logUnrolling(loop, cost, benefit);
            return true;
        } else if (PartialUnrollOptions.ForceUnroll.getValue(loopBegin.getOptions())) {
            nAccepted.increment(loopBegin.getDebug());
            logUnrolling(loop, cost, benefit);
            return true;
        } else {
            // bad benefits
            nRejected.increment(loopBegin.getDebug());
            return false;
        }

    }

    public static boolean withinGraphSizeLimit(LoopEx loop, int count, int totalInstructions, CounterKey nGraphTooLarge) {
        LoopBeginNode loopBegin = loop.loopBegin();
        // Rejects when the added instructions exceed count, or when the graph's current size plus
        // those instructions passes MaxGraphSizeNodeCost. For example, a graph of 9000 plus 2000
        // fails a limit of 10000.
        if (totalInstructions > count || NodeCostUtil.computeGraphSize(loopBegin.graph()) + totalInstructions > DuplicationOptions.MaxGraphSizeNodeCost.getValue(loopBegin.getOptions())) {
            nGraphTooLarge.increment(loopBegin.getDebug());
            return false;
        }
        return true;
    }

    public static int loopSize(LoopEx loop) {
        int cost = 0;
        for (Node n : loop.inside().nodes()) {
            cost += n.estimatedNodeSize().value;
        }
        return cost;
    }

    public static boolean shouldPartiallyUnrollCandidate(LoopEx loop, CoreProviders providers, boolean vectorize, CounterKey nLoopContainsIf, CounterKey nLoopTooFrequent) {
        LoopBeginNode loopBegin = loop.loopBegin();
        if (loopBegin.loopFrequency() < PartialUnrollOptions.PartialUnrollMinFrequency.getValue(loopBegin.getOptions())) {
            loopBegin.getDebug().log(3, "shouldPartiallyUnroll %s probability is too low, inverted? %s", loopBegin, loop.counted().isInverted());
            nLoopTooFrequent.increment(loopBegin.getDebug());
            return false;
        }
        StructuredGraph graph = loop.loop().getHeader().getBeginNode().graph();
        // A loop the vectorization analysis accepts is not a candidate. With RespectVectorization
        // off, the check is skipped and reports false.
        boolean suitableForVectorization = checkVectorization(loop, graph, providers, vectorize);
        if (suitableForVectorization) {
            nLoopContainsIf.increment(loopBegin.getDebug());
            return false;
        }
        // Only innermost loops qualify. A child loop rejects without touching a counter.
        if (!loop.loop().getChildren().isEmpty()) {
            return false;
        }
        return true;
    }

    public static void logUnrolling(LoopEx loop, double cost, double benefit) {
        if (loop.loopBegin().getDebug().isLogEnabled(5)) {
            loop.loopBegin().graph().getDebug().log(5, "Unrolling loop %s in method %s with cost %f and benefit %f inverted?=%s", loop, loop.loopBegin().graph().method().format("%H.%n(%p)"),
                            cost,
                            benefit, loop.counted().isInverted());
        }
    }

    private static final TimerKey VECTORIZATION_CHECK_TIMER = DebugContext.timer("Time_Peeling_VectorizationCheck");

    public static boolean isVectorizable(LoopEx loop, StructuredGraph graph, CoreProviders providers) {
        return checkVectorization(loop, graph, providers, false);
    }

    /**
     * Runs LoopAnalysis only when RespectVectorization is set, and times the run. A non-null
     * result means the loop is vectorizable. isVectorizable passes false for speculative.
     */
    public static boolean checkVectorization(LoopEx loop, StructuredGraph graph, CoreProviders providers, boolean speculative) {
        boolean suitable = false;
        if (PartialUnrollOptions.RespectVectorization.getValue(graph.getOptions())) {
            try (DebugCloseable t = VECTORIZATION_CHECK_TIMER.start(graph.getDebug())) {
                suitable = LoopAnalysis.analyze(loop, true, speculative, providers) != null;
            }
        }
        return suitable;
    }

    /**
     * Merges all backedges of the loop into a single loop end. The former backedges are routed
     * through a new merge whose phis feed the loop phis.
     *
     * @param loopBegin Loop to fuse ends for
     */
    public static void mergeLoopEnds(LoopBeginNode loopBegin) {
        if (loopBegin.loopEnds().count() == 1) {
            return;
        }
        MergeNode merge = loopBegin.graph().add(new MergeNode());
        // Each old loop end is replaced by a forward end into the new merge. Its predecessor is
        // cast to FixedWithNextNode, and clearing next first detaches the old loop end before the
        // new EndNode is linked in.
        for (LoopEndNode le : loopBegin.loopEnds()) {
            EndNode end = loopBegin.graph().add(new EndNode());
            merge.addForwardEnd(end);
            FixedWithNextNode predecessor = (FixedWithNextNode) le.predecessor();
            predecessor.setNext(null);
            predecessor.setNext(end);
        }
        EconomicMap<PhiNode, PhiNode> phiMap = EconomicMap.create(Equivalence.IDENTITY_WITH_SYSTEM_HASHCODE);
        // Both loops walk loopBegin.loopEnds() in the order the merge ends were added. This keeps
        // input i of each merge phi matched to forward end i.
        for (PhiNode phi : loopBegin.phis()) {
            PhiNode newPhi = phi.duplicateOn(merge);
            for (LoopEndNode le : loopBegin.loopEnds()) {
                newPhi.addInput(phi.valueAt(le));
            }
            phiMap.put(phi, newPhi);

        }
        assert phiMap.size() == loopBegin.phis().count();
        LoopEndNode singleLoopEndNode = loopBegin.graph().add(new LoopEndNode(loopBegin));
        for (PhiNode phi : loopBegin.phis()) {
            // Gives each loop phi its input for the new single end: the merge phi, or the one
            // shared value when every back edge carries the same node.
            phi.addInput(phiMap.get(phi).singleValueOrThis());
        }

        // A snapshot is taken because removeEnd changes the set being iterated. Every end except
        // the new one is removed and deleted.
        for (LoopEndNode loopEnd : loopBegin.loopEnds().snapshot()) {
            if (loopEnd != singleLoopEndNode) {
                loopBegin.removeEnd(loopEnd);
                loopEnd.safeDelete();
            }
        }
        // patch the state after and replace with the new phi value
        assert loopBegin.stateAfter() != null;
        // The merge gets a copy of the header's state. In that copy, each non-virtual reference to
        // a loop phi is rewritten to the merge-side value feeding that phi.
        FrameState state = loopBegin.stateAfter().duplicateWithVirtualState();
        state.applyToNonVirtual(new VirtualState.NodePositionClosure<Node>() {
            @Override
            public void apply(Node from, Position p) {
                ValueNode value = (ValueNode) p.get(from);
                if (loopBegin.isPhiAtMerge(value)) {
                    p.set(from, phiMap.get((PhiNode) value).singleValueOrThis());
                }
            }
        });
        merge.setStateAfter(state);
        merge.setNext(singleLoopEndNode);
    }

    /**
     * True only for a counted loop that meets three conditions. Its counter never overflows or is
     * guarded. Past any BeginNodes, its body is directly the LoopEndNode. Every phi has an entry
     * in getInductionVariables. A single phi without such an entry makes the result false.
     */
    public static boolean isSimpleCountedLoop(LoopEx loop) {
        if (loop.detectCounted()) {
            // the counter must not overflow or must be guarded against overflow
            if (loop.counted().counterNeverOverflows() || loop.counted().getOverFlowGuard() != null) {
                // check for a single cond
                boolean singleCond = true;
                FixedNode body = loop.counted().getBody();
                while (body instanceof BeginNode) {
                    // skip begin nodes
                    body = ((BeginNode) body).next();
                }
                if (!(body instanceof LoopEndNode)) {
                    singleCond = false;
                }

                boolean simplePhi = true;
                for (PhiNode phi : loop.loopBegin().phis()) {
                    if (loop.getInductionVariables().get(phi) == null) {
                        simplePhi = false;
                        break;
                    }
                }

                if (!simplePhi || !singleCond) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
