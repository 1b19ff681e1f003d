/*
 * Reconciles the inlining candidate tree with a graph that partial escape analysis and loop
 * peeling have changed. Both public entry points time a call to runPhases, which marks the graph,
 * runs the requested passes, records node growth and then rebuilds candidates from the new and
 * deleted invokes. State lives on the instance and outlasts each call: per-loop peel counts, a
 * budget that throttles unforced escape analysis, and a counter of escape-analysis rounds. Reuse
 * one instance for the same graph, so the peel cap still holds across calls.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Objects;

import com.oracle.graal.phases.preciseinline.priorityinline.nodes.IgnoredNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.InlineCandidateNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.PriorityInlineNode;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.common.type.ObjectStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.loop.phases.LoopPeelingPhase;
import jdk.graal.compiler.loop.phases.LoopTransformations;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.VirtualizableAllocation;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.virtual.phases.ea.PartialEscapePhase;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

/**
 * Runs partial escape analysis and peels loops whose object phis see differing types across
 * iterations (each loop at most 10 times), then updates the inlining candidates for invokes that
 * were added or deleted in the graph.
 */
public class LoopPeelingRunner {

    /**
     * Checked by shouldPeel; because the count is recorded before each peel, a loop is peeled at
     * most ten times over the runner's lifetime.
     */
    private static final int MAX_PEELS_PER_LOOP = 10;
    /**
     * Largest relative drift in an invoke's frequency that is tolerated; for example, a stored 0.5
     * and a new 0.56 give 1.12, and |1 - 1.12| = 0.12 exceeds 0.1, so the probability is rescaled.
     */
    private static final double IMBALANCE_THRESHOLD = 0.1;

    /**
     * Entries are only ever added or incremented, never removed, so counts persist across calls.
     */
    private final EconomicMap<LoopBeginNode, Integer> peelCounts = EconomicMap.create();
    private int escapeRounds = 0;
    private TimerKey timerKey;
    /**
     * Starts at 0, so the first unforced escape-analysis request actually runs the phase.
     */
    private int peelBudget = 0;

    public LoopPeelingRunner(TimerKey timerKey) {
        this.timerKey = timerKey;
    }

    private boolean runPhases(
            InliningContext context, boolean applyEscape, boolean applyLoop, CoreProviders providers) {
        StructuredGraph graph = context.getRootNode().getGraph();
        // The node count and the mark are taken before any pass, so the growth figure and
        // getNewNodes cover only what these passes add.
        long prevNodes = graph.getNodeCount();
        Graph.Mark marker = graph.getMark();
        applyPartialEscape(context, graph, applyEscape);
        if (applyLoop) {
            int maxDepth =
                    PriorityInliningPhase.InliningOptions.MAX_RECURSION_DEPTH.getValue(context.getOptions());
            // Each round peels and then forces escape analysis; the rounds stop at
            // MAX_RECURSION_DEPTH, at an exhausted budget, or when no loop qualifies.
            for (int i = 0;
                    i < maxDepth && !context.getBudget().isExhausted(context);
                    i++) {
                if (!peelLoops(context, graph, providers)) break;
                applyPartialEscape(context, graph, true);
            }
        }
        // Clamped at zero because the passes can remove more nodes than they add.
        context.recordNodeGrowth(Math.max(0, graph.getNodeCount() - prevNodes));
        return refreshInvokes(context, graph, marker);
    }

    public boolean runEscapeAnalysis(InliningContext context, CoreProviders providers) {
        try (DebugCloseable timer = timerKey.start(context.getDebug())) {
            return runPhases(context, true, false, providers);
        }
    }

    public boolean runLoopPeeling(InliningContext context, CoreProviders providers) {
        try (DebugCloseable timer = timerKey.start(context.getDebug())) {
            return runPhases(context, false, true, providers);
        }
    }

    private void applyPartialEscape(
            InliningContext context, StructuredGraph graph, boolean force) {
        OptionValues options = context.getOptions();
        // Both options must be set; otherwise nothing runs, and neither escapeRounds nor
        // peelBudget changes.
        boolean enabled = GraalOptions.PartialEscapeAnalysis.getValue(options)
                && PriorityInliningPhase.InliningOptions.ENABLE_TRACING.getValue(options);
        if (!enabled) return;

        // Unless forced, partial escape analysis is skipped while budget remains; the budget decays per skip.
        if (force || peelBudget <= 0) {
            PartialEscapePhase pea = new PartialEscapePhase(false, false, context.getCanonicalizer(), null, graph.getOptions());
            pea.apply(graph, context.getContext());
            escapeRounds += 1;
            // After a reset, unforced calls shrink the budget until it reaches zero; with a budget
            // of 8 and halving, the steps are 8→4→2→1→0, so escape analysis runs again on the
            // fifth unforced call.
            peelBudget = PriorityInliningUtil.computePeelBudget(context);
        } else if (!context.getHeuristics().shouldDecay()) peelBudget /= 2;
        else peelBudget -= 1;
    }

    private boolean peelLoops(
            InliningContext context, StructuredGraph graph, CoreProviders providers) {
        // A null result means no loop qualified, and the method then returns false without
        // touching the graph.
        EconomicSet<LoopBeginNode> candidates = findPeelableLoops(graph);
        if (candidates != null) {
            EconomicSetNodeEventListener listener = new EconomicSetNodeEventListener();
            // The listener records the nodes that peeling touches, so the canonicalizer below
            // works only on those nodes, after the tracking scope has closed.
            try (Graph.NodeEventScope nes = graph.trackNodeEvents(listener)) {
                LoopsData data = providers.getLoopsDataProvider().getLoopsData(graph);
                // Loops are visited outer first. A candidate that LoopPeelingPhase.canPeel rejects
                // is skipped, yet the method still returns true.
                for (Loop loop : data.outerFirst()) {
                    if (LoopPeelingPhase.canPeel(loop) && candidates.contains(loop.loopBegin())) {
                        DebugContext debug = graph.getDebug();
                        debug.log("Peeling %s", loop);
                        // The peel is counted before the transformation, so it counts toward
                        // MAX_PEELS_PER_LOOP even if peeling changes the loop structure.
                        recordPeel(loop.loopBegin());
                        LoopTransformations.peel(loop);
                        debug.dump(3, graph, "Peeling %s", loop);
                    }
                }
                data.deleteUnusedNodes();
            }
            context.getCanonicalizer().applyIncremental(graph, context.getContext(), listener.getNodes());
            return true;
        } else return false;
    }

    private int getPeelCount(LoopBeginNode node) {
        // Loops never peeled report 0.
        return peelCounts.get(node, 0);
    }

    private void recordPeel(LoopBeginNode node) {
        peelCounts.put(node, getPeelCount(node) + 1);
    }

    /**
     * Collects candidates in an identity set, created lazily so that it is null when nothing
     * qualifies.
     */
    private EconomicSet<LoopBeginNode> findPeelableLoops(StructuredGraph graph) {
        EconomicSet<LoopBeginNode> loops = null;
        for (LoopBeginNode node : graph.getNodes(LoopBeginNode.TYPE)) {
            if (shouldPeel(node)) {
                if (loops == null) loops = EconomicSet.create(Equivalence.IDENTITY);
                loops.add(node);
            }
        }
        return loops;
    }

    /**
     * A loop qualifies when an object phi's values disagree in type: for an allocation entering
     * the loop any differing value suffices, otherwise the met back-edge type must differ from the
     * phi's type and the phi must be the receiver of a non-static call.
     */
    private boolean shouldPeel(LoopBeginNode node) {
        if (getPeelCount(node) >= MAX_PEELS_PER_LOOP) return false;

        for (PhiNode phi : node.phis()) {
            Stamp stamp = phi.stamp(NodeView.DEFAULT);
            // Phis without an object stamp never trigger peeling.
            if (stamp instanceof ObjectStamp stamp0) {
                ValueNode base = phi.firstValue();
                ObjectStamp baseStamp = (ObjectStamp) base.stamp(NodeView.DEFAULT);
                // When the entry value is an allocation, any later value whose stamp type differs
                // from the entry's qualifies the loop at once.
                if (base instanceof VirtualizableAllocation) {
                    for (int i = 1; i < phi.valueCount(); i++) {
                        ObjectStamp other = (ObjectStamp) phi.valueAt(i).stamp(NodeView.DEFAULT);
                        if (!Objects.equals(baseStamp.type(), other.type())) return true;
                    }
                } else {
                    // Otherwise the types of the back-edge values (index 1 onward) are met. For
                    // entry A and back edges B and C, the meet of B and C is compared with the
                    // phi's own type.
                    ObjectStamp meet = (ObjectStamp) phi.valueAt(1).stamp(NodeView.DEFAULT);
                    for (int i = 2; i < phi.valueCount(); i++) {
                        meet = (ObjectStamp) meet.meet(phi.valueAt(i).stamp(NodeView.DEFAULT));
                    }
                    if (!Objects.equals(meet.type(), stamp0.type())) {
                        for (Node usage : phi.usages()) {
                            if (usage instanceof MethodCallTargetNode mctn) {
                                // The phi must also be the receiver (argument 0) of a non-static
                                // call, so a better-known type could change that call's target.
                                if (!mctn.isStatic() && mctn.arguments().get(0) == phi) return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean refreshInvokes(
            InliningContext context, StructuredGraph graph, Graph.Mark marker) {
        // Removes deleted calls first, then adds candidates for new invokes and rescales the
        // probabilities of surviving ones. It then gives every successor a chance to replace an
        // indirect call, and reports whether anything changed.
        PriorityInlineNode root = context.getRootNode();
        boolean changed = removeDeletedCalls(root);
        // Rebuilt with frequencies because the passes changed the graph's blocks.
        ControlFlowGraph cfg =
                ControlFlowGraph.newBuilder(graph).connectBlocks(true).computeFrequency(true).build();

        // Each new invoke becomes a successor of the root, with the relative frequency of its
        // block as probability. IgnoredNode candidates are applied at once with true.
        for (Node node : graph.getNewNodes(marker)) {
            if (!(node instanceof Invoke)) continue;
            double probability = PriorityInliningUtil.normalizeFrequency(cfg.blockFor(node).getRelativeFrequency());
            InlineCandidateNode option = context.createCandidate(root, (Invoke) node, probability);
            root.addSuccessor(option);
            if (option instanceof IgnoredNode) context.applyCandidate(option, true);
            changed = true;
        }

        for (InlineCandidateNode option : root.successorList()) {
            Invoke invoke = option.getInvoke();
            // Candidates whose invoke node is no longer alive keep their old probability and are
            // not applied.
            if (!invoke.asNode().isAlive()) continue;
            double probability = PriorityInliningUtil.normalizeFrequency(cfg.blockFor(invoke.asNode()).getRelativeFrequency());
            // The 0.01 floor avoids division by zero. For example, a stored 0 and a new 0.02 give
            // 0.02 / 0.01 = 2.
            double normalized = probability / Math.max(0.01, option.getProbability());
            if (Math.abs(1 - normalized) > IMBALANCE_THRESHOLD) {
                // Raises the stored value to the same floor used in the division before scaling,
                // so the factor is applied to the value it was computed from.
                option.setProbability(Math.max(0.01, option.getProbability()));
                option.scaleProbability(normalized);
            }

            context.applyCandidate(option, false);
        }

        for (InlineCandidateNode option : root.successorList())
            changed |= option.tryReplaceIndirect();
        context.updateRoot(root, false);
        return changed;
    }

    /**
     * Only the direct children of node are checked; deeper descendants are not visited.
     */
    private static boolean removeDeletedCalls(InlineCandidateNode node) {
        InliningContext context = node.getInliningContext();
        boolean changed = false;
        for (InlineCandidateNode child : node.getChildren()) {
            if (child.getInvoke().asNode().isDeleted()) {
                // Each deleted child is swapped for its replacement from replaceWithDeleted, which
                // is then applied with false.
                context.applyCandidate(child.replaceWithDeleted(), false);
                changed = true;
            }
        }

        return changed;
    }

    public int getEscapeRounds() {
        // Counts every run of PartialEscapePhase, whether forced or triggered by an exhausted
        // budget.
        return escapeRounds;
    }
}
