/*
 * Extends dominator-based global value numbering with loop-invariant code motion for fixed nodes
 * at the head of loop bodies, plus optional early loop inversion. run first moves value-numberable
 * memory accesses on locations the loop does not kill in front of their loop. It also hoists ifs
 * with one branch ending in a control sink and no loop exit. Touched nodes are canonicalized after
 * each step. With inversion enabled it then inverts suitable counted loops, protects their first
 * iteration and repeats the motion on those loops only. The superclass numbering runs last, and
 * the phase must precede value proxy removal and safepoint insertion.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.compiler.enterprise.EnterpriseHighTier;
import com.oracle.graal.compiler.enterprise.loop.EnterpriseLoopUtility;
import com.oracle.graal.loops.enterprise.EnterpriseLoop;
import com.oracle.graal.loops.enterprise.EnterpriseLoopTransformations;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.core.common.GraalOptions;
import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.core.common.type.Stamp;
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
import jdk.graal.compiler.nodes.ProxyNode;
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
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.DominatorBasedGlobalValueNumberingPhase;
import jdk.graal.compiler.phases.common.util.EconomicSetNodeEventListener;
import jdk.graal.compiler.phases.common.util.LoopUtility;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.MapCursor;

public class EnterpriseGVNPhase extends DominatorBasedGlobalValueNumberingPhase {
    /**
     * When false, run skips the inversion step whatever the options say; the one-argument
     * constructor sets it to true.
     */
    private final boolean invertLoops;

    public static class Options {
        /**
         * Off by default, so counted loops that EnterpriseLoopUtility.potentialVectorLoop flags
         * are left uninverted; turning it on inverts them as well.
         */
        public static final OptionKey<Boolean> ForceInvertVectorLoops = new OptionKey<>(false);
    }

    public EnterpriseGVNPhase(CanonicalizerPhase canonicalizer) {
        this(canonicalizer, true);
    }

    public EnterpriseGVNPhase(CanonicalizerPhase canonicalizer, boolean withLoopInversion) {
        super(canonicalizer);
        this.invertLoops = withLoopInversion;
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Not applicable once value proxies were removed or safepoints inserted, or whenever the
        // superclass or the canonicalizer reports not applicable.
        return NotApplicable.ifAny(
                        super.notApplicableTo(graphState),
                        NotApplicable.unlessRunBefore(this, GraphState.StageFlag.VALUE_PROXY_REMOVAL, graphState),
                        NotApplicable.unlessRunBefore(this, GraphState.StageFlag.SAFEPOINTS_INSERTION, graphState),
                        canonicalizer.notApplicableTo(graphState));
    }

    /**
     * Returns false while the guard stage still allows floating guards, unless
     * StressExplicitExceptionCode is set; otherwise it holds exactly when the graph has loops.
     */
    public boolean shouldApply(StructuredGraph graph) {
        if (graph.getGuardsStage().allowsFloatingGuards() && !GraalOptions.StressExplicitExceptionCode.getValue(graph.getOptions())) {
            return false;
        }
        return graph.hasLoops();
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // One listener serves every step: it collects nodes touched inside a tracking scope, those
        // are canonicalized, and the set is cleared so the next step starts empty.
        EconomicSetNodeEventListener newNodes = new EconomicSetNodeEventListener();
        try (Graph.NodeEventScope scope = graph.trackNodeEvents(newNodes)) {
            runFixedNodeLICM(graph, context);
        }
        // Canonicalization runs after the scope has closed, so nodes it changes are not fed back
        // into the listener.
        maybeCanonicalize(graph, context, newNodes);
        newNodes.getNodes().clear();

        // Invert counted loops early and rerun fixed node LICM on the inverted loops.
        if (invertLoops) {
            if (LoopInversionPhase.Options.LoopInversion.getValue(graph.getOptions()) &&
                            EnterpriseHighTier.Options.EnterpriseEarlyInversionGVN.getValue(graph.getOptions())) {
                EconomicSet<LoopBeginNode> invertedLoops = null;
                try (Graph.NodeEventScope scope = graph.trackNodeEvents(newNodes)) {
                    invertedLoops = invertLoopsForEarlyGVN(graph, context);
                }
                maybeCanonicalize(graph, context, newNodes);
                newNodes.getNodes().clear();
                // Null when no loop was chosen or none could be inverted; the second motion pass
                // is then skipped.
                if (invertedLoops != null) {
                    try (Graph.NodeEventScope scope = graph.trackNodeEvents(newNodes)) {
                        runFixedNodeLICM(graph, invertedLoops, context);
                    }
                    maybeCanonicalize(graph, context, newNodes);
                }
            }
        }

        super.run(graph, context);
    }

    private void maybeCanonicalize(StructuredGraph graph, CoreProviders context, EconomicSetNodeEventListener newNodes) {
        if (!newNodes.getNodes().isEmpty()) {
            canonicalizer.applyIncremental(graph, context, newNodes.getNodes());
        }
    }

    /**
     * Lifts loop invariant fixed nodes at the start of each loop body out of the loop.
     */
    private static void runFixedNodeLICM(StructuredGraph graph, CoreProviders context) {
        // outerFirst order handles an enclosing loop before its nested loops.
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);

        for (Loop loop : loopsData.outerFirst()) {
            processLoopForFixedNodeLICM(graph, loop, loopsData);
        }
    }

    private static void runFixedNodeLICM(StructuredGraph graph, EconomicSet<LoopBeginNode> applyTo, CoreProviders context) {
        // Returns before fetching loop data when there is nothing to process; otherwise only loops
        // whose begin is in applyTo are walked, outer loops first.
        if (applyTo == null || applyTo.isEmpty()) {
            return;
        }
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);

        for (Loop loop : loopsData.outerFirst()) {
            if (applyTo.contains(loop.loopBegin())) {
                processLoopForFixedNodeLICM(graph, loop, loopsData);
            }
        }
    }

    private static void processLoopForFixedNodeLICM(StructuredGraph graph, Loop loop, LoopsData loopsData) {
        // Records nodes already moved in front of the loop during this walk; the lift checks below
        // receive it.
        NodeBitMap liftedNodes = graph.createNodeBitMap();

        LoopBeginNode lb = loop.loopBegin();
        // The walk covers only the straight run of fixed nodes at the head of the body and stops
        // at the first memory kill, unliftable node or node it cannot move.
        FixedNode cur = lb.next();
        CFGLoop<HIRBlock> hirLoop = loopsData.getCFG().blockFor(lb).getLoop();
        // Locations written anywhere in the loop; null when the control-flow graph has no loop for
        // the begin block.
        LocationSet thisLoopKilledLocations = hirLoop == null ? null : ((HIRLoop) hirLoop).getKillLocations();
        ValueMap licmMap = new ValueMap();
        GVNVisitor.killLoopLocations(thisLoopKilledLocations, licmMap);

        while (!MemoryKill.isMemoryKill(cur) && nodeCanBeLifted(cur, loop, liftedNodes)) {
            // The true branch is tried first, then the false one; the branch that qualifies stays
            // behind the if, the if moves in front of the loop, and the loop continues in the
            // other branch.
            if (cur instanceof IfNode) {
                IfNode ifNode = (IfNode) cur;
                // iterate both if branches and check if they sink potentially floatable nodes
                NodeBitMap nodesToMark = graph.createNodeBitMap();
                if (sinksLoopInvariantWithoutLoopExit(ifNode.trueSuccessor(), loop, liftedNodes, nodesToMark)) {
                    loopInvariantCodeIf(lb, ifNode, ifNode.trueSuccessor(), liftedNodes);
                    // After the rewiring lb.next() is the node that used to follow the non-sinking
                    // begin, so the walk resumes there; the sinking branch's nodes and the
                    // non-sinking begin, now outside the loop, are marked lifted.
                    cur = lb.next();
                    liftedNodes.markAll(nodesToMark);
                    liftedNodes.mark(ifNode.falseSuccessor());
                    continue;
                }
                // A fresh bitmap is needed because the failed walk of the true branch has already
                // marked nodes.
                if (sinksLoopInvariantWithoutLoopExit(ifNode.falseSuccessor(), loop, liftedNodes, nodesToMark = graph.createNodeBitMap())) {
                    loopInvariantCodeIf(lb, ifNode, ifNode.falseSuccessor(), liftedNodes);
                    cur = lb.next();
                    liftedNodes.markAll(nodesToMark);
                    liftedNodes.mark(ifNode.trueSuccessor());
                    continue;
                }
                // Neither branch qualifies, so the walk over this loop ends.
                return;
            }
            // Apart from ifs, only value-numberable memory accesses are lifted; any other node
            // ends the walk.
            if (canGVN(cur)) {
                if (cur instanceof MemoryAccess) {
                    MemoryAccess access = (MemoryAccess) cur;
                    // An access to a location the loop kills may read a different value on each
                    // iteration and stays; a failed tryPerformLICM also ends the walk.
                    if (loopKillsLocation(thisLoopKilledLocations, access.getLocationIdentity()) || !tryPerformLICM(loop, cur, liftedNodes)) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            // A successful lift takes cur out of the body, so the next candidate is read from the
            // loop begin again.
            cur = lb.next();
        }
    }

    private static void loopInvariantCodeIf(LoopBeginNode lb, IfNode ifNode, AbstractBeginNode sinkingSuccessor, NodeBitMap liftedNodes) {
        // Relies on the if being lb.next(), as every caller's cur is: clearing lb's next detaches
        // the if together with both of its branches.
        AbstractBeginNode nonSinkingBegin = ifNode.trueSuccessor() == sinkingSuccessor ? ifNode.falseSuccessor() : ifNode.trueSuccessor();

        // Saved before the links are cut; it becomes the loop's first body node.
        FixedNode nextAfterNonSinkingBegin = nonSinkingBegin.next();

        // The node that enters the loop; it must be a FixedWithNextNode or this cast throws.
        FixedWithNextNode predLoop = (FixedWithNextNode) lb.forwardEnd().predecessor();

        // move the if node before the loop and the loop into the non sinking if branch

        // 1. cut off the loop
        predLoop.setNext(null);
        lb.setNext(null);
        nonSinkingBegin.setNext(null);
        // 2. place the if node where the loop was entered
        predLoop.setNext(ifNode);
        // 3. set loop forward end as next node of the non sinking branch
        nonSinkingBegin.setNext(lb.forwardEnd());
        // 4. the former next of the non sinking branch becomes the next of loopBegin
        lb.setNext(nextAfterNonSinkingBegin);

        // Resulting order is predLoop, the if, the non-sinking begin, the forward end into lb,
        // then the old successor of the non-sinking begin. Marking the if lets later checks in the
        // walk treat it as outside the loop.
        liftedNodes.mark(ifNode);

        lb.graph().getDebug().dump(5, lb.graph(), "After licm of node if sth sink branch %s", ifNode);
    }

    private static boolean sinksLoopInvariantWithoutLoopExit(FixedNode start, Loop loop, NodeBitMap liftedNodes, NodeBitMap nodesToMark) {
        FixedNode cur = start;
        while (true) {
            // Every visited node, the final one included, lands in nodesToMark; the compilation
            // alarm is checked on each step.
            CompilationAlarm.checkProgress(start.graph());
            nodesToMark.mark(cur);
            if (cur instanceof LoopExitNode) {
                // we must not sink into loop exit branches
                return false;
            }
            // Liftable nodes are stepped over only if they can be value numbered or are plain
            // BeginNodes; any other liftable node rejects the branch, while an unliftable node or
            // one without a next ends the walk for the sink test.
            if (cur instanceof FixedWithNextNode && nodeCanBeLifted(cur, loop, liftedNodes)) {
                if (canGVN(cur) || cur instanceof BeginNode) {
                    cur = ((FixedWithNextNode) cur).next();
                } else {
                    return false;
                }
            } else {
                break;
            }
        }
        // The branch qualifies only if the walk ended at a control sink that is itself liftable or
        // whose inputs pass the state check below; any other end, such as an end node or an if,
        // rejects it.
        if (cur instanceof ControlSinkNode) {
            if (nodeCanBeLifted(cur, loop, liftedNodes)) {
                return true;
            }
            if (cur instanceof NodeWithState) {
                // it is ok for control sinks to have state based inputs
                for (Node input : cur.inputs()) {
                    // Each input must be loop invariant; a non-invariant frame or virtual state is
                    // still accepted when every non-virtual value in it is defined outside the
                    // loop or is a phi of this loop begin.
                    if (!inputIsLoopInvariant(input, loop, liftedNodes)) {
                        if (input instanceof VirtualState) {
                            VirtualState state = (VirtualState) input;
                            StateOnlyLoopInvariantOrPhi closure = new StateOnlyLoopInvariantOrPhi(loop);
                            state.applyToNonVirtual(closure);
                            if (!closure.onlyInvariantOrPhiUsages) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
                /*
                 * Give the control sink its own copies of its states.
                 */
                NodeWithState nws = (NodeWithState) cur;
                StructuredGraph graph = cur.graph();
                // The mark lets the phi replacement below touch only nodes created by the
                // duplication.
                Graph.Mark before = graph.getMark();
                List<FrameState> states = nws.states().snapshot();
                EconomicMap<FrameState, FrameState> newStates = EconomicMap.create();
                for (FrameState state : states) {
                    // Each state is copied together with its virtual object states, leaving the
                    // originals for their other users.
                    newStates.put(state, state.duplicateWithVirtualState());
                }

                /*
                 * All phis (in particular frame state operands) now have to point to their first
                 * loop inputs.
                 */
                LoopBeginNode lb = loop.loopBegin();
                // The sink will run before the loop is entered, so its copied states must hold
                // each phi's entry value, input 0. Example: a copied state holding phi i with
                // entry value 0 ends up holding 0.
                for (PhiNode phi : lb.phis()) {
                    phi.replaceAtMatchingUsages(phi.valueAt(0), x -> graph.isNew(before, x));
                }

                for (FrameState state : states) {
                    // Only the sink's own edges switch to the copies; other users keep the
                    // original states.
                    state.replaceAtMatchingUsages(newStates.get(state), x -> x == nws);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Checks each non-virtual value of a state against loop lex. onlyInvariantOrPhiUsages turns
     * false on the first rejected value and stays false, making later apply calls no-ops.
     */
    private static class StateOnlyLoopInvariantOrPhi implements VirtualState.NodePositionClosure<Node> {
        private final Loop lex;
        private boolean onlyInvariantOrPhiUsages = true;

        StateOnlyLoopInvariantOrPhi(Loop lex) {
            this.lex = lex;
        }

        @Override
        public void apply(Node from, Position position) {
            if (!onlyInvariantOrPhiUsages) {
                return;
            }
            Node input = position.get(from);
            if (lex.isOutsideLoop(input) || lex.loopBegin().isPhiAtMerge(input)) {
                // fine
            } else {
                onlyInvariantOrPhiUsages = false;
                return;
            }
        }
    }

    private static EconomicSet<LoopBeginNode> invertLoopsForEarlyGVN(StructuredGraph graph, CoreProviders context) {
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        loopsData.detectCountedLoops();
        // Stays empty, so no node counts as already lifted when body heads are tested.
        NodeBitMap nodeMap = graph.createNodeBitMap();
        EconomicSet<LoopBeginNode> loopsToInvert = null;

        // Set when any chosen loop leaves its counted exit through a control sink rather than a
        // LoopExitNode; loop exits for such sinks are then created once for the whole graph.
        boolean createDeoptCountedExits = false;
        for (Loop lex : loopsData.countedLoops()) {
            if (lex.counted().isInverted() || !lex.canDuplicateLoop() ||
                            (EnterpriseLoopUtility.potentialVectorLoop(lex, graph, context) &&
                                            !Options.ForceInvertVectorLoops.getValue(graph.getOptions()))) {
                // already inverted, not duplicable or a potential vector loop
                continue;
            }

            // skip begin nodes without usages at the start of the body
            FixedNode bodyBegin = lex.counted().getBody();
            while (bodyBegin instanceof BeginNode && bodyBegin.hasNoUsages()) {
                bodyBegin = ((BeginNode) bodyBegin).next();
            }

            // A loop is chosen only if its first body node, after begins without usages, could be
            // lifted.
            if (nodeCanBeLifted(bodyBegin, lex, nodeMap)) {
                // merge the loop ends into a single one
                EnterpriseLoopUtility.mergeLoopEnds(lex.loopBegin());
                AbstractBeginNode countedExitBegin = lex.counted().getCountedExit();
                // A counted exit that is not a LoopExitNode and leads straight to a stateful
                // control sink gives that sink its own copies of its frame states.
                if (!(countedExitBegin instanceof LoopExitNode)) {
                    createDeoptCountedExits = true;
                    if (countedExitBegin.next() instanceof ControlSinkNode &&
                                    countedExitBegin.next() instanceof NodeWithState) {
                        NodeWithState nws = (NodeWithState) countedExitBegin.next();
                        for (FrameState state : nws.states().snapshot()) {
                            state.replaceAtMatchingUsages(state.duplicateWithVirtualState(), x -> x == nws);
                        }
                    }
                }
                if (loopsToInvert == null) {
                    loopsToInvert = EconomicSet.create();
                }
                loopsToInvert.add(lex.loopBegin());
            }
        }
        EconomicSet<LoopBeginNode> invertedLoops = null;
        if (loopsToInvert != null) {
            if (createDeoptCountedExits) {
                // only needs to be done once
                EnterpriseLoopUtility.createLoopExitNodesForControlFlowSinks(graph, context.getLoopsDataProvider());
            }
            invertedLoops = invert(graph, loopsToInvert, context);
            graph.getDebug().dump(5, graph, "After inverting loops for LICM");
        }
        return invertedLoops;
    }

    private static EconomicSet<LoopBeginNode> invert(StructuredGraph graph, EconomicSet<LoopBeginNode> loopsToInvert, CoreProviders context) {
        if (loopsToInvert.isEmpty()) {
            return null;
        }
        // Loop data is fetched again after ends were merged and exits created; each chosen loop
        // must still pass LoopInversionPhase.canInvert and have an inversion test, else it is
        // skipped.
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        EconomicSet<LoopBeginNode> invertedLoops = null;
        EconomicMap<ProxyNode, Stamp> originalProxyStamps = null;
        EconomicMap<ProxyNode, Node> zeroTripProxies = null;
        for (Loop lex : loopsData.loops()) {
            if (loopsToInvert.contains(lex.loopBegin())) {
                lex.detectCounted();
                if (!LoopInversionPhase.canInvert(lex)) {
                    continue;
                }
                IfNode inversionTest = LoopInversionPhase.findLoopInversionTest(lex, false);
                if (inversionTest == null) {
                    continue;
                }

                LoopUtility.removeObsoleteProxiesForLoop(lex);
                if (originalProxyStamps == null) {
                    /*
                     * The first inverted loop creates the maps, later ones add to them.
                     */
                    invertedLoops = EconomicSet.create();
                    // Proxy stamps are read before the loop is inverted, so they keep the
                    // pre-inversion stamps; both maps accumulate across all inverted loops.
                    originalProxyStamps = EnterpriseLoopTransformations.getLoopProxyStamps(lex);
                    zeroTripProxies = EnterpriseLoopTransformations.invert(lex, inversionTest, originalProxyStamps);
                } else {
                    originalProxyStamps.putAll(EnterpriseLoopTransformations.getLoopProxyStamps(lex));
                    zeroTripProxies.putAll(EnterpriseLoopTransformations.invert(lex, inversionTest, originalProxyStamps));
                }
                invertedLoops.add(lex.loopBegin());
            }
        }
        // First-iteration protection starts only after every chosen loop has been inverted.
        if (invertedLoops != null) {
            // protect the first iteration of the inverted loops
            protectFirstIterations(invertedLoops, originalProxyStamps, zeroTripProxies, graph, context);
        }
        return invertedLoops;
    }

    private static void protectFirstIterations(EconomicSet<LoopBeginNode> invertedLoops,
                    EconomicMap<ProxyNode, Stamp> originalProxyStamps, EconomicMap<ProxyNode, Node> zeroTripProxies, StructuredGraph graph, CoreProviders context) {
        // For each inverted loop counted-loop detection must still succeed, or
        // GraalError.guarantee throws.
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
        for (Loop loop : loopsData.loops()) {
            if (invertedLoops.contains(loop.loopBegin())) {
                GraalError.guarantee(((EnterpriseLoop) loop).detectCounted(true), "Loop inversion must not destroy counted loop info");
                EnterpriseLoopTransformations.ProtectionData data = EnterpriseLoopTransformations.protectFirstLoopIteration(loop, zeroTripProxies);
                EconomicMap<ProxyNode, PhiNode> proxyToProtectionPhi = data.proxyToPhiMap();

                // Protection phis take the pre-inversion stamps recorded for their proxies.
                LoopInversionPhase.setProtectionPhiStamps(graph, originalProxyStamps, proxyToProtectionPhi);
                // Updating the shared map after each loop means the next loop's
                // protectFirstLoopIteration sees protection phis in place of replaced proxies.
                updateZeroTripProxies(proxyToProtectionPhi, zeroTripProxies);
                graph.getDebug().dump(3, graph, "After inverting loop %s", loop.loopBegin());
            }
        }
    }

    private static void updateZeroTripProxies(EconomicMap<ProxyNode, PhiNode> proxyToProtectionPhi, EconomicMap<ProxyNode, Node> zeroTripProxies) {
        // Only values change, never keys. Example: entry P1 -> P2 with P2 mapped to protection phi
        // F becomes P1 -> F; values that are not proxies, or proxies without a phi, are kept.
        MapCursor<ProxyNode, Node> cursor = zeroTripProxies.getEntries();
        while (cursor.advance()) {
            Node value = cursor.getValue();
            if (value instanceof ProxyNode) {
                ProxyNode proxy = (ProxyNode) value;
                if (proxyToProtectionPhi.containsKey(proxy)) {
                    cursor.setValue(proxyToProtectionPhi.get(proxy));
                }
            }
        }
    }
}
