/*
 * Drives rounds of priority-based inlining over the StructuredGraph held by an InliningGraph's
 * inlined-graph node. A round runs partial escape analysis, which is throttled across rounds by a
 * countdown, and can peel loops whose object phis disagree on type, rerunning the analysis after
 * each peel. It then adds the round's node growth to the inlining graph's count and hands over to
 * processInvokes. processInvokes drops call sites whose invoke was deleted, creates inlining nodes
 * for invokes made since the round's mark, rescales priorities from block frequencies and asks
 * each call site to expand. Per-loop peel counts, the escape countdown and the run count live on
 * the instance and carry over between rounds.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Collections;
import java.util.Objects;

import com.oracle.graal.enterprise.inlining.InlinedGraphNode;
import com.oracle.graal.enterprise.inlining.InliningNode;
import com.oracle.graal.enterprise.inlining.RootInliningNode;
import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.core.common.GraalOptions;
import org.graalvm.compiler.core.common.type.ObjectStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.debug.TimerKey;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.loop.phases.LoopTransformations;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.PhiNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.java.MethodCallTargetNode;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.spi.VirtualizableAllocation;
import org.graalvm.compiler.phases.common.util.EconomicSetNodeEventListener;
import org.graalvm.compiler.virtual.phases.ea.PartialEscapePhase;

/**
 * Priority inlining driver. Each round does the following:
 * <ol>
 * <li>Runs partial escape analysis on the inlined graph, optionally peeling loops
 * <li>Creates inlining nodes for all new invokes in the graph
 * <li>Rescales the priorities of the remaining call sites
 * <li>Lets each call site try to expand
 * </ol>
 */
public class PriorityInliner2 {

    /**
     * Per-loop limit: shouldPeel refuses a loop header once its recorded peel count reaches this
     * value.
     */
    private static final int MAX_PEEL_COUNT = 10;
    /**
     * A priority is rescaled only when the relative change exceeds this value. For example, an old
     * priority of 0.5 and a new one of 0.56 give a ratio of 1.12, and 0.12 > 0.1, so it is scaled;
     * a new priority of 0.54 gives 0.08, so it is left alone.
     */
    private static final double FREQUENCY_TOLERANCE = 0.1;

    private final TimerKey timer;
    /**
     * Peel counts keyed by loop header node; nothing here ever removes an entry.
     */
    private final EconomicMap<LoopBeginNode, Integer> peelCounts = EconomicMap.create();

    /**
     * Counts actual PartialEscapePhase runs, not skipped rounds.
     */
    private int escapeRunCount = 0;

    public PriorityInliner2(TimerKey timer) {
        this.timer = timer;
    }

    private boolean runRound(InliningGraph inliningGraph, boolean simpleRound, boolean peeling, CoreProviders providers) {
        final StructuredGraph graph = inliningGraph.getInlinedGraph().getGraph();
        final long nodeCountBefore = graph.getNodeCount();
        // The mark lets processInvokes find the invokes created by escape analysis or peeling in
        // this round.
        final Graph.Mark markBefore = graph.getMark();

        runEscapeAnalysis(inliningGraph, graph, simpleRound);

        if (peeling) {
            // Each iteration peels and then reruns escape analysis as a simple round, so the
            // countdown cannot skip it. The loop ends early on the stop condition or when no loop
            // qualifies.
            final int maxIterations = PriorityInliningPhase.Options.MaxPriorityInliningPeelingIterations.getValue(inliningGraph.getOptions());
            for (int i = 0; i < maxIterations; i++) {
                if (inliningGraph.getStopCondition().isDone(inliningGraph)) {
                    break;
                }
                if (!peelLoops(inliningGraph, graph, providers)) {
                    break;
                }
                runEscapeAnalysis(inliningGraph, graph, true);
            }
        }

        // Account for the nodes added during this round
        final long nodeCountAfter = graph.getNodeCount();
        // Clamped at zero, so a round whose simplifications removed more nodes than it added
        // counts as no growth.
        inliningGraph.addNodes(Math.max(0, nodeCountAfter - nodeCountBefore));

        return processInvokes(inliningGraph, graph, markBefore);
    }

    /**
     * Simple round: escape analysis runs whenever the option is on, and no loops are peeled.
     * Returns whether the inlining tree changed.
     */
    public boolean runBasic(InliningGraph inliningGraph, CoreProviders providers) {
        try (DebugCloseable ignored = timer.start(inliningGraph.getDebug())) {
            return runRound(inliningGraph, true, false, providers);
        }
    }

    /**
     * Non-simple round: escape analysis obeys the countdown, and peeling is enabled.
     */
    public boolean runWithPeeling(InliningGraph inliningGraph, CoreProviders providers) {
        try (DebugCloseable ignored = timer.start(inliningGraph.getDebug())) {
            return runRound(inliningGraph, false, true, providers);
        }
    }

    /**
     * Number of non-simple rounds left to skip before the next escape analysis.
     */
    private int escapeCountdown = 0;

    /**
     * Does nothing when the PartialEscapeAnalysis option is off. After a run the countdown resets
     * to the graph size factor. A skipped round decrements it when near budget and halves it
     * otherwise. For example, 8 far from budget goes 4, 2, 1, 0, and the analysis runs on the
     * fifth round.
     */
    private void runEscapeAnalysis(InliningGraph inliningGraph, StructuredGraph graph, boolean simpleRound) {
        if (GraalOptions.PartialEscapeAnalysis.getValue(inliningGraph.getOptions())) {
            if (simpleRound || escapeCountdown <= 0) {
                new PartialEscapePhase(false, false, inliningGraph.getCanonicalizer(), null, graph.getOptions()).apply(graph, inliningGraph.getProviders());
                ++escapeRunCount;
                escapeCountdown = InliningHeuristics.computeGraphSizeFactor(inliningGraph);
            } else {
                if (inliningGraph.isNearBudget()) {
                    --escapeCountdown;
                } else {
                    escapeCountdown = escapeCountdown / 2;
                }
            }
        }
    }

    /**
     * Returns false when no loop qualifies, which ends the peeling loop in runRound. The listener
     * records the nodes touched while peeling, so canonicalization works only on those.
     */
    private boolean peelLoops(InliningGraph inliningGraph, StructuredGraph graph, CoreProviders providers) {
        EconomicSet<LoopBeginNode> loopsToPeel = findLoopsToPeel(graph);
        if (loopsToPeel != null) {
            EconomicSetNodeEventListener listener = new EconomicSetNodeEventListener();
            try (Graph.NodeEventScope ignored = graph.trackNodeEvents(listener)) {
                LoopsData ld = providers.getLoopsDataProvider().getLoopsData(graph);
                // The set of loops to peel is computed before LoopsData is built, and loops are
                // visited outer first.
                for (LoopEx loop : ld.outerFirst()) {
                    if (loopsToPeel.contains(loop.loopBegin())) {
                        DebugContext debug = graph.getDebug();
                        debug.log("Peeling %s", loop);
                        incrementPeelCount(loop.loopBegin());
                        LoopTransformations.peel(loop);
                        debug.dump(DebugContext.DETAILED_LEVEL, graph, "Peeling %s", loop);
                    }
                }
                // Runs inside the event scope, so deletions made here are also recorded.
                ld.deleteUnusedNodes();
            }
            // Runs after the scope closes, so changes made by the canonicalizer are not fed back
            // into the listener.
            inliningGraph.getCanonicalizer().applyIncremental(graph, inliningGraph.getProviders(), listener.getNodes());
            return true;
        }
        return false;
    }

    private int getPeelCount(LoopBeginNode loopBegin) {
        return peelCounts.get(loopBegin, 0);
    }

    private void incrementPeelCount(LoopBeginNode loopBegin) {
        peelCounts.put(loopBegin, getPeelCount(loopBegin) + 1);
    }

    /**
     * Returns null rather than an empty set when no loop qualifies. The set compares nodes by
     * identity.
     */
    private EconomicSet<LoopBeginNode> findLoopsToPeel(StructuredGraph graph) {
        EconomicSet<LoopBeginNode> peel = null;
        for (LoopBeginNode loop : graph.getNodes(LoopBeginNode.TYPE)) {
            if (shouldPeel(loop)) {
                if (peel == null) {
                    peel = EconomicSet.create(Equivalence.IDENTITY);
                }
                peel.add(loop);
            }
        }
        return peel;
    }

    /**
     * Peels when an object phi's values disagree. If the entry value is a virtualizable
     * allocation, any other input whose exact type differs triggers peeling. Otherwise, the stamps
     * of the remaining inputs are met together, and a type different from the phi's own triggers
     * peeling only if the phi is the receiver of a non-static call.
     */
    private boolean shouldPeel(LoopBeginNode loop) {
        if (getPeelCount(loop) >= MAX_PEEL_COUNT) {
            return false;
        }
        for (PhiNode phi : loop.phis()) {
            Stamp stamp = phi.stamp(NodeView.DEFAULT);
            if (stamp instanceof ObjectStamp) {
                ObjectStamp phiStamp = (ObjectStamp) stamp;
                ValueNode firstInput = phi.firstValue();
                // The casts assume every input of an object-stamped phi carries an ObjectStamp.
                ObjectStamp firstInputStamp = (ObjectStamp) firstInput.stamp(NodeView.DEFAULT);
                if (firstInput instanceof VirtualizableAllocation) {
                    for (int i = 1; i < phi.valueCount(); ++i) {
                        ObjectStamp inputStamp = (ObjectStamp) phi.valueAt(i).stamp(NodeView.DEFAULT);
                        if (!Objects.equals(firstInputStamp.type(), inputStamp.type())) {
                            return true;
                        }
                    }
                } else {
                    // Starts at index 1, skipping the entry value, so this path expects at least
                    // two phi inputs.
                    ObjectStamp accumulator = (ObjectStamp) phi.valueAt(1).stamp(NodeView.DEFAULT);
                    for (int i = 2; i < phi.valueCount(); ++i) {
                        accumulator = (ObjectStamp) accumulator.meet(phi.valueAt(i).stamp(NodeView.DEFAULT));
                    }
                    if (!Objects.equals(accumulator.type(), phiStamp.type())) {
                        for (Node usage : phi.usages()) {
                            if (usage instanceof MethodCallTargetNode) {
                                MethodCallTargetNode callTarget = (MethodCallTargetNode) usage;
                                if (!callTarget.isStatic() && callTarget.arguments().get(0) == phi) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true if any call site was deleted or added, or if any call site expanded.
     */
    private static boolean processInvokes(InliningGraph inliningGraph, StructuredGraph graph, Graph.Mark mark) {
        InlinedGraphNode inlinedGraph = inliningGraph.getInlinedGraph();

        // Handle call sites whose invoke has been deleted.
        boolean hasNodeChanged = removeDeletedCalls(inlinedGraph);

        // Create an inlining node for each new invoke in the graph.
        ControlFlowGraph cfg = ControlFlowGraph.compute(graph, true, false, false, false);
        for (Node invoke : graph.getNewNodes(mark)) {
            if (invoke instanceof Invoke) {
                // Priority is the invoke block's relative frequency, passed through clampPriority.
                double priority = InliningHeuristics.clampPriority(cfg.blockFor(invoke).getRelativeFrequency());
                InliningNode inliningNode = inliningGraph.createNode((Invoke) invoke, priority, Collections.emptyList());
                inlinedGraph.addChild(inliningNode);
                // Root inlining nodes are processed at once, with the flag set to true.
                if (inliningNode instanceof RootInliningNode) {
                    inliningGraph.processNode(inliningNode, true);
                }
                hasNodeChanged = true;
            }
        }

        // Rescale the priority of live call sites whose block frequency has changed.
        for (InliningNode inliningNode : inlinedGraph.getCallSites()) {
            Invoke invoke = inliningNode.getInvoke();
            if (invoke.asNode().isAlive()) {
                double newPriority = InliningHeuristics.clampPriority(cfg.blockFor(invoke.asNode()).getRelativeFrequency());
                // The ratio is taken against the stored priority, and the same ratio scales the
                // node.
                double priorityRatio = newPriority / inliningNode.getPriority();
                if (Math.abs(1 - priorityRatio) > FREQUENCY_TOLERANCE) {
                    inliningNode.scale(priorityRatio);
                }
                // Live call sites are reprocessed whether or not they were scaled.
                inliningGraph.processNode(inliningNode, false);
            }
        }

        for (InliningNode inliningNode : inlinedGraph.getCallSites()) {
            // The non-short-circuit |= gives every call site a tryExpand call, even after an
            // earlier one reported a change.
            hasNodeChanged |= inliningNode.tryExpand();
        }

        // The inlined-graph node itself is processed last, after all its call sites.
        inliningGraph.processNode(inlinedGraph, false);

        return hasNodeChanged;
    }

    /**
     * Checks only the direct children of the node. Each deleted child is replaced by its deleted
     * form, and that replacement is processed.
     */
    private static boolean removeDeletedCalls(InliningNode node) {
        InliningGraph graph = node.getInliningGraph();
        boolean hasChanged = false;
        for (InliningNode child : node.getChildren()) {
            if (child.getInvoke().asNode().isDeleted()) {
                graph.processNode(child.replaceWithDeleted(), false);
                hasChanged = true;
            }
        }
        return hasChanged;
    }

    public int getEscapeRunCount() {
        return escapeRunCount;
    }
}
