/*
 * Adds loop-invariant code motion in front of the inherited dominator-based global value
 * numbering. For each loop it walks the fixed nodes right after the loop header and moves them
 * before the loop for as long as they can be lifted. An if is moved out whole when one of its
 * branches holds only liftable nodes and ends in a control sink, and the loop then continues on
 * the other branch. An option-gated step inverts counted loops whose body starts with a liftable
 * node, and lifting runs again after it. Each step collects the nodes it changes and passes them
 * to an incremental canonicalization before value numbering runs.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.loop.DuplicationCallback;
import com.oracle.graal.loops.enterprise.CountedLoopInfo2;
import com.oracle.graal.loops.enterprise.LoopCopyHelper;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.VirtualState;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.cfg.HIRLoop;
import jdk.graal.compiler.nodes.cfg.LocationSet;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.NodeWithState;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.DominatorBasedGlobalValueNumberingPhase;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.common.util.LoopUtility;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;

public class EnterpriseGVNPhase extends DominatorBasedGlobalValueNumberingPhase {
    public EnterpriseGVNPhase(CanonicalizerPhase canonicalizer) {
        super(canonicalizer);
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // On top of the superclass and canonicalizer conditions, the phase must run before the
        // graph reaches the value-proxy-removal stage.
        return NotApplicable.ifAny(
                super.notApplicableTo(graphState),
                NotApplicable.unlessRunBefore(this, GraphState.StageFlag.VALUE_PROXY_REMOVAL, graphState),
                canonicalizer.notApplicableTo(graphState));
    }

    @Override
    @SuppressWarnings("try")
    protected void run(StructuredGraph graph, CoreProviders context) {
        // While guards may still float, the phase does nothing unless the
        // StressExplicitExceptionCode option is set.
        if (graph.getGuardsStage().allowsFloatingGuards() && !Boolean.valueOf(GraalOptions.StressExplicitExceptionCode.getValue(graph.getOptions()))) {
            return;
        }
        if (!graph.hasLoops()) {
            return;
        }
        // One listener gathers the nodes added or changed inside each tracking scope. Its set is
        // cleared between steps so that each incremental canonicalization sees only the nodes of
        // its own step.
        EconomicSetNodeEventListener nel = new EconomicSetNodeEventListener();
        try (Graph.NodeEventScope ns = graph.trackNodeEvents(nel)) {
            liftLoopInvariants(graph, context);
        }
        canonicalizer.applyIncremental(graph, context, nel.getNodes());
        nel.getNodes().clear();
        // Loop inversion is gated by extraOption; when the option is off, the lifting simply runs
        // twice with a canonicalization in between.
        if (EnterpriseHighTier.HighTierOptions.extraOption.getValue(graph.getOptions())) {
            try (Graph.NodeEventScope ns = graph.trackNodeEvents(nel)) {
                invertLoopsForLicm(graph, context);
            }
            canonicalizer.applyIncremental(graph, context, nel.getNodes());
            nel.getNodes().clear();
        }
        // The second lifting pass works on the graph as the earlier steps left it, after
        // canonicalization and any inversion.
        try (Graph.NodeEventScope ns = graph.trackNodeEvents(nel)) {
            liftLoopInvariants(graph, context);
        }
        canonicalizer.applyIncremental(graph, context, nel.getNodes());
        // The superclass's global value numbering runs last, on the graph after all the lifting.
        super.run(graph, context);
    }

    private static void liftLoopInvariants(StructuredGraph graph, CoreProviders context) {
        // Loops are visited outer first, and each loop gets its own map of liftable nodes.
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        for (Loop loop : loopsData.outerFirst()) {
            liftLoopInvariants(graph, loop, loopsData);
        }
    }

    private static void liftLoopInvariants(StructuredGraph graph, Loop loop, LoopsData loopsData) {
        // Holds the nodes already moved out of this loop or shown to be invariant; it is passed to
        // nodeCanBeLifted and to the branch checks.
        NodeBitMap loopInvariantValues = graph.createNodeBitMap();
        LoopBeginNode loopBegin = loop.loopBegin();
        FixedNode next = loopBegin.next();
        CFGLoop<HIRBlock> cfgLoop = loopsData.getCFG().blockFor(loopBegin).getLoop();
        // Memory locations written inside the loop; the value stays null when the header's block
        // has no CFG loop.
        LocationSet kills = cfgLoop == null ? null : ((HIRLoop) cfgLoop).getKillLocations();
        GVNVisitor.killLoopLocations(kills, new DominatorBasedGlobalValueNumberingPhase.ValueMap());
        // next is always the node currently right after the header, because every successful lift
        // re-reads loopBegin.next(). The walk stops at the first memory kill or at the first node
        // that cannot be lifted, so only a prefix of the loop body is ever examined.
        while (true) {
            if (MemoryKill.isMemoryKill(next)) {
                break;
            } else if (nodeCanBeLifted(next, loop, loopInvariantValues)) {
                /*
                 * If one branch of an if in the loop only contains nodes that can be lifted and
                 * ends in a control sink, the entire if can be moved out of the loop
                 */
                if (next instanceof IfNode) {
                    // Example: a loop that starts with if (x == null) { throw } gets that if
                    // placed before the loop when the throw branch holds only liftable nodes, and
                    // the loop keeps only the other branch.
                    IfNode ifNode = (IfNode) next;
                    NodeBitMap visited = graph.createNodeBitMap();
                    if (canLiftBranch(ifNode.trueSuccessor(), loop, loopInvariantValues, visited)) {
                        sinkBranch(loopBegin, ifNode, ifNode.trueSuccessor(), loopInvariantValues);
                        next = loopBegin.next();
                        // The lifted branch's nodes and the surviving begin now sit outside the
                        // loop, so they count as invariant for the nodes that follow.
                        loopInvariantValues.markAll(visited);
                        loopInvariantValues.mark(ifNode.falseSuccessor());
                    } else if (canLiftBranch(ifNode.falseSuccessor(), loop, loopInvariantValues, visited = graph.createNodeBitMap())) {
                        sinkBranch(loopBegin, ifNode, ifNode.falseSuccessor(), loopInvariantValues);
                        next = loopBegin.next();
                        // visited here is the fresh map created in the else-if test, so marks from
                        // the failed walk of the true branch are not added.
                        loopInvariantValues.markAll(visited);
                        loopInvariantValues.mark(ifNode.trueSuccessor());
                    } else {
                        break;
                    }
                } else if (canGVN(next)) {
                    /*
                     * Only memory accesses to locations that are not killed in the loop are
                     * lifted.
                     */
                    if (next instanceof MemoryAccess && !loopKillsLocation(kills, ((MemoryAccess) next).getLocationIdentity()) && tryPerformLICM(loop, next, loopInvariantValues)) {
                        // On success the lifted node no longer heads the loop, so the walk
                        // restarts from the header's new next node.
                        next = loopBegin.next();
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Moves ifNode, which is the header's next node, in front of the loop. The node before the
     * forward end now leads to the if and the lifted branch stays attached to the if. The other
     * branch's begin now leads to the forward end, and the header takes over what used to follow
     * that begin.
     */
    private static void sinkBranch(LoopBeginNode loopBegin, IfNode ifNode, AbstractBeginNode begin, NodeBitMap liftMap) {
        AbstractBeginNode otherBegin = ifNode.trueSuccessor() == begin ? ifNode.falseSuccessor() : ifNode.trueSuccessor();
        FixedNode otherNext = otherBegin.next();
        FixedWithNextNode entryPred = (FixedWithNextNode) loopBegin.forwardEnd().predecessor();
        // All three links are cleared before any is set again, so each node being reattached has
        // no old predecessor left.
        entryPred.setNext(null);
        loopBegin.setNext(null);
        otherBegin.setNext(null);
        entryPred.setNext(ifNode);
        otherBegin.setNext(loopBegin.forwardEnd());
        loopBegin.setNext(otherNext);
        // Marking the if lets later checks treat it as already outside the loop.
        liftMap.mark(ifNode);
        loopBegin.graph().getDebug().dump(5, loopBegin.graph(), "After licm of node if sth sink branch %s", ifNode);
    }

    /**
     * Returns true if the branch, followed node by node, is made of liftable GVN-able or begin
     * nodes and ends in a control sink that is itself liftable or has only invariant inputs. In
     * the second case the sink's frame states are rewritten before true is returned, so a true
     * result already changes the graph, and the caller sinks the branch right after it.
     */
    private static boolean canLiftBranch(FixedNode branch, Loop loop, NodeBitMap liftMap, NodeBitMap visited) {
        FixedNode current = branch;
        while (true) {
            // Lets the compilation alarm abort a long walk.
            CompilationAlarm.checkProgress(branch.graph());
            visited.mark(current);
            // A loop exit means the branch leaves the loop normally instead of ending in a sink,
            // so the branch cannot be moved.
            if (current instanceof LoopExitNode) {
                return false;
            } else if (current instanceof FixedWithNextNode && nodeCanBeLifted(current, loop, liftMap)) {
                if (canGVN(current) || current instanceof BeginNode) {
                    current = ((FixedWithNextNode) current).next();
                } else {
                    return false;
                }
            } else {
                break;
            }
        }
        // The walk has stopped at a node that is not a liftable FixedWithNextNode, and only a
        // control sink qualifies at that point.
        if (current instanceof ControlSinkNode) {
            if (nodeCanBeLifted(current, loop, liftMap)) {
                return true;
            } else if (current instanceof NodeWithState) {
                // The node cannot be lifted, so all of its inputs, including the values used by
                // its states, must be loop invariant
                for (Node n : current.inputs()) {
                    if (!inputIsLoopInvariant(n, loop, liftMap)) {
                        if (n instanceof VirtualState) {
                            // A frame state is not invariant as a whole, but it passes if every
                            // non-virtual value it holds is outside the loop or is a phi of this
                            // loop.
                            LoopInvarianceCheck visitor = new LoopInvarianceCheck(loop);
                            ((VirtualState) n).applyToNonVirtual(visitor);
                            if (!visitor.invariant) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
                // Duplicate the frame states of the node
                NodeWithState n = (NodeWithState) current;
                StructuredGraph g = current.graph();
                // The mark separates the duplicated states and their virtual parts from older
                // nodes, so the phi replacement below touches only the copies.
                Graph.Mark m = g.getMark();
                List<FrameState> states = n.states().snapshot();
                EconomicMap<FrameState, FrameState> stateMap = EconomicMap.create();
                for (FrameState state : states) {
                    stateMap.put(state, state.duplicateWithVirtualState());
                }
                // In the duplicates, replace all phis with the loop input
                for (PhiNode p : loop.loopBegin().phis()) {
                    // Before the loop each phi holds its entry value at index 0. For example, a
                    // state that records counter phi i with entry 0 records 0 in the copy.
                    p.replaceAtMatchingUsages(p.valueAt(0), u -> g.isNew(m, u));
                }
                for (FrameState state : states) {
                    // Let the node use the duplicated state without any phi cycles
                    state.replaceAtMatchingUsages(stateMap.get(state), u -> u == n);
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Inverts counted loops whose body starts with a node that can be lifted out of the loop,
     * without checking whether the inversion is beneficial.
     */
    private static void invertLoopsForLicm(StructuredGraph graph, CoreProviders context) {
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        loopsData.detectCountedLoops();
        NodeBitMap loopInvariantValues = graph.createNodeBitMap();
        // Created on first use; if it is still null after the loop, no loop qualified.
        EconomicSet<LoopBeginNode> inverted = null;
        boolean needsCanonicalization = false;
        for (Loop loop : loopsData.countedLoops()) {
            // Skips loops that are already inverted, loops that cannot be duplicated, and loops
            // that DuplicationCallback excludes.
            if (loop.counted().isInverted() || !loop.canDuplicateLoop() || DuplicationCallback.isExcluded(loop, graph, context)) {
                continue;
            }
            FixedNode next = loop.counted().getBody();
            // Leading begin nodes with no usages are passed over to reach the first real body
            // node, while a begin that has usages stops the scan and is tested itself.
            while (next instanceof BeginNode) {
                if (next.hasNoUsages()) {
                    next = ((BeginNode) next).next();
                } else {
                    break;
                }
            }
            // The map is empty here, so the node must be liftable without relying on any earlier
            // lift.
            if (!nodeCanBeLifted(next, loop, loopInvariantValues)) {
                continue;
            }
            DuplicationCallback.prepareLoop(loop.loopBegin());
            AbstractBeginNode counterExit = loop.counted().getCountedExit();
            // A counted exit that is not a LoopExitNode means the graph must go through
            // DuplicationCallback.cleanUpGraph before any inversion.
            if (!(counterExit instanceof LoopExitNode)) {
                needsCanonicalization = true;
                /*
                 * Give a control sink with state after the counted exit its own copies of its
                 * frame states
                 */
                if (counterExit.next() instanceof ControlSinkNode && counterExit.next() instanceof NodeWithState) {
                    NodeWithState nws = (NodeWithState) counterExit.next();
                    for (FrameState fs : nws.states().snapshot()) {
                        // Each state the sink uses is swapped for its own duplicate, so the sink
                        // no longer shares that state with other users.
                        fs.replaceAtMatchingUsages(fs.duplicateWithVirtualState(), u -> u == nws);
                    }
                }
            }
            if (inverted == null) {
                inverted = EconomicSet.create();
            }
            inverted.add(loop.loopBegin());
        }
        // The first pass only collects loops, and all inversions happen here afterwards, following
        // the optional cleanup.
        if (inverted != null) {
            if (needsCanonicalization) {
                DuplicationCallback.cleanUpGraph(graph, context.getLoopsDataProvider());
            }
            invertLoops(graph, inverted, context);
            graph.getDebug().dump(5, graph, "After inverting loops for LICM");
        }
    }

    private static void invertLoops(StructuredGraph graph, EconomicSet<LoopBeginNode> inverted, CoreProviders context) {
        for (LoopBeginNode loopBegin : inverted) {
            // The header is matched against loop data queried now, after the cleanup and any
            // earlier inversion have changed the graph.
            for (Loop loop : context.getLoopsDataProvider().getLoopsData(graph).loops()) {
                if (loop.loopBegin() == loopBegin) {
                    loop.detectCounted();
                    // A loop that cannot be inverted, or whose inversion yields no if, is left as
                    // it is; the break only ends the search for this header.
                    if (!LoopInversionPhase.canInvert(loop)) {
                        break;
                    }
                    IfNode ifNode = LoopInversionPhase.invert(loop, false);
                    if (ifNode == null) {
                        break;
                    }
                    LoopUtility.removeObsoleteProxiesForLoop(loop);
                    // The phi and stamp maps are built from the inverted loop and the new if,
                    // before the counted info is rechecked on a fresh lookup.
                    EconomicMap phiTransformMap = LoopCopyHelper.createPhiTransformMap(loop);
                    EconomicMap stampTransformMap = LoopCopyHelper.createStampTransformMap(loop, ifNode, phiTransformMap);
                    for (Loop refresh : context.getLoopsDataProvider().getLoopsData(graph).loops()) {
                        if (refresh.loopBegin() == loop.loopBegin()) {
                            // The guarantee fails the compilation if the inverted loop no longer
                            // counts as counted.
                            GraalError.guarantee(((CountedLoopInfo2) refresh).recheckCounted(true), "Loop inversion must not destroy counted loop info");
                            EconomicMap replacements = LoopCopyHelper.createReplacements(refresh, stampTransformMap, true);
                            LoopInversionPhase.applyInversion(graph, phiTransformMap, replacements);
                            graph.getDebug().dump(3, graph, "After inverting loop %s", refresh.loopBegin());
                        }
                    }
                }
            }
        }
    }

    /**
     * Visits the non-virtual value positions of a state and clears invariant at the first value
     * that is inside the loop and is not a phi of the loop header. After that, every later visit
     * returns at once.
     */
    private static class LoopInvarianceCheck implements VirtualState.NodePositionClosure<Node> {
        private final Loop loop;
        private boolean invariant = true;

        LoopInvarianceCheck(Loop loop) {
            this.loop = loop;
        }

        @Override
        public void apply(Node from, Position p) {
            if (!invariant) {
                return;
            }
            Node n = p.get(from);
            if (loop.isOutsideLoop(n) || loop.loopBegin().isPhiAtMerge(n)) {
                return;
            }
            invariant = false;
        }
    }
}
