/*
 * Static helpers that loop optimizations on Graal graphs use to decide on and prepare loop
 * transformations. The partial-unrolling checks are separate predicates over one Loop: a
 * qualification filter based on frequency, vectorization and leaf status; a size limit that
 * subtracts any lock pair coarsening would free; and a cost/benefit test that weighs simulated
 * cycle savings against extra loop ends, exits and body size. Other methods reshape the graph.
 * They turn counted exits that run straight into a deoptimization or another control sink into
 * real LoopExitNodes with proxied frame states and inputs, and they fold several loop ends into
 * one merge feeding a single back edge. The remaining methods classify loops as empty,
 * switch-driven or having a bounded trip count.
 */
package com.oracle.graal.compiler.enterprise.loop;

import com.oracle.graal.compiler.enterprise.phases.EnterpriseLockEliminationPhase;
import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.duplication.phases.simulation.DuplicationOptions;
import com.oracle.graal.duplication.util.DuplicationUtil;
import com.oracle.graal.loops.enterprise.EnterpriseLoop;
import com.oracle.graal.vector.phases.LoopVectorizationAnalysis;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.CounterKey;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.debug.TimerKey;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeBitMap;
import jdk.graal.compiler.graph.NodeFlood;
import jdk.graal.compiler.graph.Position;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.BeginNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.DeoptimizeNode;
import jdk.graal.compiler.nodes.EndNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GuardProxyNode;
import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.MemoryProxyNode;
import jdk.graal.compiler.nodes.MergeNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.ProfileData;
import jdk.graal.compiler.nodes.ProxyNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueProxyNode;
import jdk.graal.compiler.nodes.VirtualState;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.extended.CaptureStateBeginNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.graal.compiler.nodes.extended.IntegerSwitchNode;
import jdk.graal.compiler.nodes.java.AccessMonitorNode;
import jdk.graal.compiler.nodes.java.MonitorEnterNode;
import jdk.graal.compiler.nodes.java.MonitorExitNode;
import jdk.graal.compiler.nodes.loop.CountedLoopInfo;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopExpandableNode;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.nodes.spi.LoopsDataProvider;
import jdk.graal.compiler.nodes.util.GraphUtil;
import jdk.graal.compiler.nodes.virtual.VirtualObjectNode;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.common.LockEliminationPhase;
import jdk.graal.compiler.phases.contract.NodeCostUtil;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

public class EnterpriseLoopUtility {

    /**
     * Options read by this class; RespectVectorization defaults to true, and setting it to false
     * makes potentialVectorLoop always answer false, so possible vector loops are no longer
     * excluded from unrolling.
     */
    public static class Options {
        public static final OptionKey<Boolean> RespectVectorization = new OptionKey<>(true);
    }

    /**
     * True as soon as any exit of the loop is directly followed by a CaptureStateBeginNode; a loop
     * with no exits, or whose exits continue with other nodes, gives false.
     */
    public static boolean snippetSideEffectLoop(Loop lex) {
        for (LoopExitNode lexNode : lex.loopBegin().loopExits()) {
            if (lexNode.next() instanceof CaptureStateBeginNode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the cycles saved on the rest of the loop from the simulation-based peeling analysis of
     * one unrolling step, then adds the saved limit test. Requires counted-loop info, because
     * getLimitTest is read from loop.counted().
     */
    private static int computeUnrollingBenefit(Loop loop, CoreProviders providers) {
        int benefit = SimulationBasedLoopPeeling.computeBenefitUnrolling(loop, loop.loopsData().getCFG(), providers).cyclesSavedLoopRest;
        // partial unrolling also saves one limit test per unrolled iteration
        benefit += loop.counted().getLimitTest().condition().estimatedNodeCycles().value + IfNode.TYPE.cycles().value;
        return benefit;
    }

    /**
     * Upper bound for the logarithmic loop frequency bonus.
     */
    private static final double MAXIMUM_LOOP_FREQUENCY_BONUS = 5.0;

    /**
     * Returns a multiplier for the unrolling benefit: 1.0 (neutral) when the local loop frequency
     * does not come from a trusted profile, otherwise 1 + min(5, log10(frequency)). Example:
     * frequency 100 gives 1 + 2 = 3.0, and frequency 10^7 gives log 7, capped to 5, so 6.0. A
     * trusted frequency of 1 yields exactly 1.0, and frequencies below 1 give a negative
     * logarithm, so the bonus drops below 1 and shrinks the benefit.
     */
    private static double computeLoopFrequencyBonus(LoopBeginNode loopBegin, ControlFlowGraph cfg) {
        if (!ProfileData.ProfileSource.isTrusted(cfg.localLoopFrequencySource(loopBegin))) {
            return 1.0;
        }
        double frequencyBonus = 1.0;
        double relativeFrequency = cfg.localLoopFrequency(loopBegin);
        double logRelFrequency = Math.log10(relativeFrequency);
        double maxFrequencyBonus = Math.min(MAXIMUM_LOOP_FREQUENCY_BONUS, logRelFrequency);
        frequencyBonus += maxFrequencyBonus;
        return frequencyBonus;
    }

    /**
     * Decides by comparing a weighted benefit with a cost. The check is only attempted when
     * doubling the current unroll factor stays within maxUnroll: a factor of 4 with maxUnroll 8
     * proceeds (8 <= 8), but a factor of 8 is rejected (16 > 8). The benefit is the cycle saving
     * times the frequency bonus, plus option boosts for strip-mined or rotated loops. The cost
     * adds extra loop ends, extra exits and a share of the loop size. Exactly one of the two
     * counters is incremented on each evaluated path.
     */
    public static boolean shouldPartiallyUnroll(Loop loop, int loopSize, CoreProviders providers, CounterKey benefitTooLowCounter, CounterKey unrolledCounter, int costReductionFactor,
                    int maxUnroll) {
        LoopBeginNode loopBegin = loop.loopBegin();
        int unrollFactor = loopBegin.getUnrollFactor();
        DebugContext debug = loopBegin.getDebug();
        if (unrollFactor * 2 <= maxUnroll) {
            double loopFrequencyBonus = computeLoopFrequencyBonus(loopBegin, loop.loopsData().getCFG());
            int unrollingBenefit = computeUnrollingBenefit(loop, providers);
            double benefit = unrollingBenefit * loopFrequencyBonus;
            // Both boosts can apply to the same loop when it matches both predicates, since the
            // two checks are independent ifs.
            if (loop.loopBegin().isNonCountedStripMinedInner() || loop.loopBegin().isRotated()) {
                benefit += EnterprisePartialUnrollPhase.Options.NonCountedStripMinedBenefitBoost.getValue(loopBegin.getOptions());
            }
            if (loop.loopBegin().isCountedStripMinedInner()) {
                benefit += EnterprisePartialUnrollPhase.Options.CountedStripMinedBenefitBoost.getValue(loopBegin.getOptions());
            }
            int endCostIncrease = 0;
            int endCount = 0;
            // The first loop end is free; each further end adds its estimated size, because
            // unrolling duplicates it. Example: three ends of size 1 each give endCostIncrease 2.
            for (LoopEndNode len : loopBegin.loopEnds()) {
                if (endCount > 0) {
                    endCostIncrease += len.estimatedNodeSize().value;
                }
                endCount++;
            }
            int exitCostIncrease = 0;
            // Strip-mined inner loops skip exit costs entirely. Otherwise every exit except the
            // counted exit is charged.
            if (!loop.loopBegin().isAnyStripMinedInner()) {
                for (LoopExitNode lex : loopBegin.loopExits()) {
                    if (lex == loop.counted().getCountedExit()) {
                        continue;
                    }
                    // An exit that flows into an EndNode is followed to its merge. From there the
                    // walk skips along the FixedWithNextNode chain to the first node that is not
                    // one, and the option factor charged depends on whether that node is a
                    // ControlSinkNode.
                    FixedNode cur = null;
                    if (lex.next() instanceof EndNode) {
                        cur = ((EndNode) lex.next()).merge();
                    } else {
                        cur = lex.next();
                    }
                    while (cur instanceof FixedWithNextNode) {
                        cur = ((FixedWithNextNode) cur).next();
                    }
                    if (cur instanceof ControlSinkNode) {
                        exitCostIncrease += EnterprisePartialUnrollPhase.Options.MultiExitCostFactorSink.getValue(loopBegin.getOptions());
                    } else {
                        exitCostIncrease += EnterprisePartialUnrollPhase.Options.MultiExitCostFactor.getValue(loopBegin.getOptions());
                    }
                }
            }
            // Floating-point division, so a loop size of 120 with a costReductionFactor of 4 adds
            // 30.0 to the cost without truncation.
            double sizeIncrease = (double) loopSize / costReductionFactor;
            double cost = endCostIncrease + exitCostIncrease + sizeIncrease;
            // ForceUnroll makes the answer true even when the benefit is lower, but the unrolled
            // counter and the log still record the outcome.
            boolean doUnroll = benefit >= cost || EnterprisePartialUnrollPhase.Options.ForceUnroll.getValue(loopBegin.getOptions());
            if (doUnroll) {
                unrolledCounter.increment(debug);
            } else {
                benefitTooLowCounter.increment(debug);
            }
            debug.log(1, "%s loop %s in method %s with cost %s (endCostIncrease %s exitCostIncrease %s sizeIncrease %s) and benefit %s " +
                            "(unrollingBenefit %s loopFrequencyBonus %s)", (doUnroll ? "Unrolling" : "Not unrolling"), loop, loopBegin.graph(), cost, endCostIncrease, exitCostIncrease, sizeIncrease,
                            benefit, unrollingBenefit, loopFrequencyBonus);
            return doUnroll;
        }
        // Only reached when unrollFactor * 2 exceeds maxUnroll; no counter is incremented on this
        // path.
        debug.log(1, "shouldPartiallyUnroll %s unrolled loop is too large %s, inverted? %s ", loopBegin, loopSize, loop.counted().isInverted());
        return false;
    }

    /**
     * Two limits must both hold. The raw loopSize must not exceed maxSizeSingleLoop, and the
     * current graph size plus an effective size must not exceed MaxGraphSizeNodeCost. The
     * effective size is loopSize minus the size of a monitor enter/exit pair that lock coarsening
     * would free. Example: loopSize 50 with a freeable pair of size 5 + 5 gives 40, so a graph of
     * 950 passes a budget of 1000 although 950 + 50 would not. On failure the counter is
     * incremented.
     */
    public static boolean loopSizeAllowsUnrolling(Loop loop, int maxSizeSingleLoop, int loopSize, CounterKey loopSizeTooBigCounter) {
        LoopBeginNode loopBegin = loop.loopBegin();
        int effectiveSize = loopSize;
        NodeBitMap optimizableMonitorOps = benefitLockCoarsening(loop);
        if (optimizableMonitorOps != null) {
            for (Node n : optimizableMonitorOps) {
                effectiveSize -= n.estimatedNodeSize().value;
            }
        }
        if (loopSize <= maxSizeSingleLoop && NodeCostUtil.computeGraphSize(loopBegin.graph()) + effectiveSize <= DuplicationOptions.MaxGraphSizeNodeCost.getValue(loopBegin.getOptions())) {
            return true;
        }
        loopSizeTooBigCounter.increment(loopBegin.getDebug());
        return false;
    }

    /**
     * Returns a bitmap holding one MonitorEnterNode and one MonitorExitNode when a compatible lock
     * pair sits at the two ends of the loop body, otherwise null. Loops with no monitor
     * operations, or an odd number of them, return null at once. The scan needs counted-loop info,
     * since it starts from the counted body and, for inverted loops, the limit test.
     */
    public static NodeBitMap benefitLockCoarsening(Loop loop) {
        int monitorOps = 0;
        for (Node n : loop.inside().nodes()) {
            if (n instanceof AccessMonitorNode) {
                monitorOps++;
            }
        }
        if (monitorOps == 0 || monitorOps % 2 != 0) {
            return null;
        }
        StructuredGraph graph = loop.loopBegin().graph();
        CountedLoopInfo cli = loop.counted();
        LoopEndNode singleEnd = loop.loopBegin().loopEnds().first();
        FixedNode startDown = null;
        FixedNode startUp = null;
        // The downward scan always starts right after the body begin. The upward scan starts above
        // the limit test when the loop is inverted, because the test then sits at the bottom;
        // otherwise it starts above the first loop end.
        if (cli.isInverted()) {
            startDown = cli.getBody().next();
            startUp = (FixedNode) cli.getLimitTest().predecessor();
        } else {
            startDown = cli.getBody().next();
            startUp = (FixedNode) singleEnd.predecessor();
        }
        // where are the monitor pairs
        NodeBitMap invariant = graph.createNodeBitMap();
        // Walks down until the first monitor node, stopping early at a node that is neither
        // reorderable nor going to become loop invariant, or at a node without a single next.
        while (!(startDown instanceof AccessMonitorNode)) {
            if (!(EnterpriseLockEliminationPhase.isReorderable(startDown) || EnterpriseLoop.willBecomeLoopInvariantAfterFloatingReads(startDown, loop, invariant))) {
                break;
            }
            if (startDown instanceof FixedWithNextNode) {
                FixedWithNextNode fwn = (FixedWithNextNode) startDown;
                startDown = fwn.next();
            } else {
                break;
            }
        }
        // Walks up through predecessors with the same skip rule. startUp ends on the monitor node,
        // the node that blocked the walk, or the last predecessor visited.
        for (FixedNode fn : GraphUtil.predecessorIterable(startUp)) {
            startUp = fn;
            if (fn instanceof AccessMonitorNode) {
                break;
            }
            if (!(EnterpriseLockEliminationPhase.isReorderable(fn) || EnterpriseLoop.willBecomeLoopInvariantAfterFloatingReads(fn, loop, invariant))) {
                break;
            }
        }
        // A pair is only reported when the downward scan lands on an enter and the upward scan on
        // an exit of a compatible lock. An even count with the pair elsewhere in the body still
        // yields null.
        NodeBitMap optimizable = null;
        if (startDown instanceof MonitorEnterNode) {
            MonitorEnterNode enter = (MonitorEnterNode) startDown;
            if (startUp instanceof MonitorExitNode) {
                MonitorExitNode exit = (MonitorExitNode) startUp;
                if (LockEliminationPhase.isCompatibleLock(enter, exit, true, null)) {
                    // this node would be freed
                    optimizable = graph.createNodeBitMap();
                    optimizable.mark(enter);
                    optimizable.mark(exit);
                }
            }
        }
        return optimizable;
    }

    /**
     * Sums the estimated node size of every node in the loop's inside fragment; an empty fragment
     * gives 0.
     */
    public static int loopSize(Loop loop) {
        int size = 0;
        for (Node n : loop.inside().nodes()) {
            size += n.estimatedNodeSize().value;
        }
        return size;
    }

    /**
     * Rejects a loop for any of four reasons, checked in this order: a trusted local frequency
     * below PartialUnrollMinFrequency, possible vectorization, having child loops, or containing a
     * node that may expand to a loop. ForceUnroll bypasses only the first two. An untrusted
     * frequency never rejects. Only the frequency and vectorizable rejections are counted; the
     * other two are only logged.
     */
    public static boolean loopQualifiesForPartialUnrolling(Loop loop, CoreProviders providers, CounterKey vectorizable, CounterKey frequency) {
        LoopBeginNode loopBegin = loop.loopBegin();
        boolean forceUnroll = EnterprisePartialUnrollPhase.Options.ForceUnroll.getValue(loopBegin.getOptions());
        if (!forceUnroll && ProfileData.ProfileSource.isTrusted(loop.localFrequencySource()) &&
                        loop.localLoopFrequency() < EnterprisePartialUnrollPhase.Options.PartialUnrollMinFrequency.getValue(loopBegin.getOptions())) {
            loopBegin.getDebug().log(1, "shouldPartiallyUnroll %s probability is too low, inverted? %s", loopBegin, loop.counted().isInverted());
            frequency.increment(loopBegin.getDebug());
            return false;
        }
        // The graph passed to the vectorization check is taken from the begin node of the CFG
        // loop's header block.
        if (!forceUnroll && potentialVectorLoop(loop, ((HIRBlock) loop.getCFGLoop().getHeader()).getBeginNode().graph(), providers)) {
            loopBegin.getDebug().log(1, "shouldPartiallyUnroll %s false, loop potentially vectorizable, inverted? %s", loopBegin, loop.counted().isInverted());
            vectorizable.increment(loopBegin.getDebug());
            return false;
        }
        if (!loop.getCFGLoop().getChildren().isEmpty()) {
            // only leaf loops are unrolled
            loopBegin.getDebug().log(1, "shouldPartiallyUnroll %s no leaf loop, inverted? %s", loopBegin, loop.counted().isInverted());
            return false;
        }
        // A node that may expand into a loop would give this loop an inner loop later, so it is
        // treated like a non-leaf loop.
        for (Node n : loop.inside().nodes()) {
            if ((n instanceof LoopExpandableNode) && (((LoopExpandableNode) n).mayExpandToLoop())) {
                loopBegin.getDebug().log(1, "shouldPartiallyUnroll %s no leaf loop due to to-be-expanded node %s loops, inverted? %s", loopBegin, n, loop.counted().isInverted());
                return false;
            }
        }
        return true;
    }

    /**
     * Measures the time spent in the vectorization analysis called from potentialVectorLoop.
     */
    private static final TimerKey vectorizationCheck = DebugContext.timer("Time_Peeling_VectorizationCheck");

    /**
     * False when RespectVectorization is off. Otherwise runs the loop vectorization analysis under
     * the timer and reports whether it produced a result, treating a non-null result as
     * vectorizable.
     */
    public static boolean potentialVectorLoop(Loop loop, StructuredGraph graph, CoreProviders providers) {
        if (!Options.RespectVectorization.getValue(graph.getOptions())) {
            return false;
        }
        try (DebugCloseable dc = vectorizationCheck.start(graph.getDebug())) {
            return LoopVectorizationAnalysis.detectVectorizableLoop(loop, true, providers) != null;
        }
    }

    /**
     * Gives a counted loop a real LoopExitNode on its counted exit when that exit is a plain begin
     * followed directly by a DeoptimizeNode. Returns true only when it inserts one. It must run
     * while frame states are still at side effects, which the guarantee enforces, and the loop
     * must be counted.
     */
    public static boolean createDeoptCountedLoopExitNode(EnterpriseLoop elex) {
        GraalError.guarantee(elex.loopBegin().graph().getGuardsStage().areFrameStatesAtSideEffects(),
                        "Cannot use this method after framestate assignment because Deoptimize nodes have input then potentially requiring proxies");
        assert elex.isCounted() : "Loop must be counted " + elex;
        CountedLoopInfo cli = elex.counted();
        AbstractBeginNode abn = cli.getCountedExit();
        StructuredGraph graph = abn.graph();
        if (!(abn instanceof LoopExitNode) && ((abn.next() instanceof DeoptimizeNode))) {
            assert abn.graph().getGuardsStage().areFrameStatesAtSideEffects() : "Must run before FSA";
            insertLoopExitNodeAndBuildState(graph, abn, elex);
            return true;
        }
        return false;
    }

    /**
     * Replaces countedIrregularExit with a new LoopExitNode for the loop. A copy of the last frame
     * state before the exit becomes the exit's state, and every loop-defined input of that copy is
     * routed through a proxy on the new exit. Working on a duplicate leaves other users of the
     * original state untouched.
     */
    private static LoopExitNode insertLoopExitNodeAndBuildState(StructuredGraph graph, AbstractBeginNode countedIrregularExit, EnterpriseLoop elex) {
        // ensure there is a unique usage of a new state for the proxy inputs
        FrameState lastState = GraphUtil.findLastFrameState(countedIrregularExit);
        assert lastState != null;
        LoopExitNode lex = graph.add(new LoopExitNode(elex.loopBegin()));
        // setup a lex to which all floating reads attach, then convert the actual state to
        // proxy nodes
        Graph.Mark before = graph.getMark();
        lastState = lastState.duplicateWithVirtualState();
        // Only nodes created by duplicateWithVirtualState after the mark are rewritten. The
        // snapshot fixes that set, so proxies added during the loop are not visited themselves.
        // Null inputs, inputs outside the loop's whole fragment and virtual objects stay as they
        // are.
        for (Node newNode : graph.getNewNodes(before).snapshot()) {
            for (Position p : newNode.inputPositions()) {
                Node input = p.get(newNode);
                if (input == null || !elex.whole().contains(input) || input instanceof VirtualObjectNode) {
                    continue;
                }
                input = proxyNode(p, lex, (ValueNode) input);
                // addOrUnique can return an existing equal proxy, so repeated uses of one loop
                // value at this exit share a single proxy.
                input = graph.addOrUnique(input);
                p.set(newNode, input);
            }
        }
        lex.setStateAfter(lastState);
        // The old begin is swapped for the exit in the fixed control flow, so the exit takes its
        // place between the loop and the deoptimizing or sinking successor.
        graph.replaceFixedWithFixed(countedIrregularExit, lex);
        graph.getDebug().dump(5, graph, "After creating lex %s for prev sink counted loop", lex);
        return lex;
    }

    /**
     * Picks the proxy kind from the input position's type: value, guard, or memory, where a memory
     * proxy also carries the location identity of the memory kill. Any other input type raises an
     * error. The returned node is not yet in the graph, and callers add it with addOrUnique.
     */
    private static ValueNode proxyNode(Position p, LoopExitNode lex, ValueNode input) {
        switch (p.getInputType()) {
            case Value:
                return new ValueProxyNode(input, lex);
            case Guard:
                return new GuardProxyNode((GuardingNode) input, lex);
            case Memory:
                MemoryKill inputKill = (MemoryKill) input;
                return new MemoryProxyNode(inputKill, lex, DuplicationUtil.getLocationIdentity((Node) inputKill));
            default:
                throw GraalError.shouldNotReachHereUnexpectedValue(p.getInputType());
        }
    }

    /**
     * Inserts LoopExitNodes for counted exits that are plain begins leading straight to a control
     * sink, in three passes. First, each state input of such a sink is replaced by a duplicate,
     * and the affected loops drop their cached fragments and induction variables. Second, the
     * graph is scheduled and an exit with a proxied state is inserted per such exit. Third, the
     * loops data is rebuilt, and nodes after each new exit that use loop-defined values get
     * proxies on that exit.
     */
    public static void createLoopExitNodesForControlFlowSinks(StructuredGraph graph, LoopsDataProvider loopsDataProvider) {
        LoopsData ld = loopsDataProvider.getLoopsData(graph);
        ld.detectCountedLoops();
        EconomicSet<LoopBeginNode> stateChanges = null;
        // Each sink gets its own copy of its frame state, so that insertLoopExitNodeAndBuildState
        // can later rewrite a state used only here.
        for (Loop elex : ld.countedLoops()) {
            AbstractBeginNode abn = elex.counted().getCountedExit();
            if (!(abn instanceof LoopExitNode) && (abn.next() instanceof ControlSinkNode)) {
                ControlSinkNode sink = (ControlSinkNode) abn.next();
                for (Position p : sink.inputPositions()) {
                    Node input = p.get(sink);
                    if (input != null && p.getInputType() == InputType.State) {
                        if (stateChanges == null) {
                            stateChanges = EconomicSet.create();
                        }
                        stateChanges.add(elex.loopBegin());
                        FrameState fs = (FrameState) input;
                        p.set(sink, fs.duplicateWithVirtualState());
                    }
                }
            }
        }
        if (stateChanges != null) {
            graph.getDebug().dump(5, graph, "After making sink state usages unique");
            for (Loop elex : ld.countedLoops()) {
                if (stateChanges.contains(elex.loopBegin())) {
                    // The duplicated states add nodes, so cached fragments and induction variables
                    // of these loops are discarded and recomputed on later queries.
                    elex.invalidateFragmentsAndIVs();
                }
            }
        }
        // The EARLIEST schedule is taken before any exit is inserted. The third pass uses its
        // block map for dominance checks, and getBlockFromSchedule covers phis and proxies that
        // are missing from it.
        SchedulePhase.runWithoutContextOptimizations(graph, SchedulePhase.SchedulingStrategy.EARLIEST);
        StructuredGraph.ScheduleResult sched = graph.getLastSchedule();
        EconomicSet<LoopExitNode> createdExits = null;
        // Counted loops are detected again because the first pass changed the graph.
        ld.detectCountedLoops();
        for (Loop elex : ld.countedLoops()) {
            AbstractBeginNode abn = elex.counted().getCountedExit();
            if (!(abn instanceof LoopExitNode) && (abn.next() instanceof ControlSinkNode)) {
                if (createdExits == null) {
                    createdExits = EconomicSet.create();
                }
                LoopExitNode lex = insertLoopExitNodeAndBuildState(graph, abn, (EnterpriseLoop) elex);
                createdExits.add(lex);
            }
        }
        // inputs of the nodes after such a lex that are inside the loop need to be proxied
        if (createdExits != null) {
            // A fresh loops data is fetched so that the whole() fragments used below reflect the
            // inserted exits and proxies.
            ld = loopsDataProvider.getLoopsData(graph);
            ld.detectCountedLoops();
            for (Loop elex : ld.countedLoops()) {
                for (LoopExitNode lex : elex.loopBegin().loopExits()) {
                    if (createdExits.contains(lex)) {
                        // The flood works as a worklist. It starts at the node after the exit and
                        // grows through inputs that are neither in the loop nor defined before it,
                        // which collects the computation between the exit and the sink.
                        NodeFlood flood = new NodeFlood(graph);
                        flood.add(lex.next());
                        HIRBlock loopHeaderBlock = sched.getNodeToBlockMap().get(lex.loopBegin());
                        NodeBitMap usagesToProcess = null;
                        for (Node f : flood) {
                            for (Node input : f.inputs()) {
                                boolean alreadyInFlood = flood.isMarked(input);
                                if (alreadyInFlood) {
                                    continue;
                                }
                                // A node with an input defined inside the loop is marked for
                                // proxying, and the loop node itself is not explored.
                                boolean insideLoop = elex.whole().contains(input);
                                if (insideLoop) {
                                    if (usagesToProcess == null) {
                                        usagesToProcess = graph.createNodeBitMap();
                                    }
                                    usagesToProcess.mark(f);
                                    continue;
                                }
                                HIRBlock inputBlock = getBlockFromSchedule(sched, input);
                                // An input whose block strictly dominates the loop header is
                                // computed before the loop, needs no proxy, and is not flooded
                                // further.
                                boolean dominatesLoop = inputBlock.strictlyDominates(loopHeaderBlock);
                                if (dominatesLoop) {
                                    continue;
                                }
                                flood.add(input);
                            }
                        }
                        if (usagesToProcess != null) {
                            for (Node f : usagesToProcess) {
                                for (Position p : f.inputPositions()) {
                                    Node input = p.get(f);
                                    // State inputs are skipped here, since the states were already
                                    // made unique and proxied. Virtual objects are skipped as
                                    // well.
                                    if (input == null || !elex.whole().contains(input) || (input instanceof VirtualObjectNode) || p.getInputType() == InputType.State) {
                                        continue;
                                    }
                                    input = proxyNode(p, lex, (ValueNode) input);
                                    input = graph.addOrUnique(input);
                                    p.set(f, input);
                                }
                            }
                            graph.getDebug().dump(5, graph, "After proxying lex sink inputs for %s", lex.next());
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks a node up in the schedule's block map. A phi missing from the map falls back to the
     * block of its merge, and a proxy to the block of its proxy point. Any other missing node is
     * an error.
     */
    private static HIRBlock getBlockFromSchedule(StructuredGraph.ScheduleResult sched, Node input) {
        HIRBlock inputBlock = sched.getNodeToBlockMap().get(input);
        if (inputBlock == null) {
            if (input instanceof PhiNode) {
                inputBlock = sched.getNodeToBlockMap().get(((PhiNode) input).merge());
            } else if (input instanceof ProxyNode) {
                inputBlock = sched.getNodeToBlockMap().get(((ProxyNode) input).proxyPoint());
            } else {
                throw GraalError.shouldNotReachHere("Unknown node that is not in schedule " + input);
            }
        }
        return inputBlock;
    }

    /**
     * Routes all back edges of a loop with several loop ends through one MergeNode that feeds a
     * single new LoopEndNode. A loop with exactly one end is left unchanged and the method returns
     * false. For example, two ends that both pass i + 1 to a phi leave the new end with just i +
     * 1. If they pass different values, the new merge phi is used.
     */
    public static boolean mergeLoopEnds(LoopBeginNode loopBegin) {
        if (loopBegin.loopEnds().count() == 1) {
            return false;
        }
        try (DebugCloseable s = loopBegin.withNodeSourcePosition()) {
            MergeNode merge = loopBegin.graph().add(new MergeNode());
            for (LoopEndNode le : loopBegin.loopEnds()) {
                EndNode end = loopBegin.graph().add(new EndNode());
                merge.addForwardEnd(end);
                // The predecessor is cut from the old loop end before it is pointed at the new
                // EndNode, which becomes a forward end of the merge.
                FixedWithNextNode fwn = (FixedWithNextNode) le.predecessor();
                fwn.setNext(null);
                fwn.setNext(end);
            }
            // for all loop phis add a new phi on the merge and use it as an input on the new loop
            // end
            EconomicMap<PhiNode, PhiNode> old2New = EconomicMap.create(Equivalence.IDENTITY_WITH_SYSTEM_HASHCODE);
            // Each loop phi is copied onto the merge with one input per old end. Both loops walk
            // loopEnds in the same order, so the inputs line up with the forward ends added above.
            for (PhiNode phi : loopBegin.phis()) {
                PhiNode copy = phi.duplicateOn(merge);
                for (LoopEndNode le : loopBegin.loopEnds()) {
                    copy.addInput(phi.valueAt(le));
                }
                old2New.put(phi, copy);
            }
            assert old2New.size() == loopBegin.phis().count() : "Sizes for phi must match - old=" + old2New.size() + " vs " + loopBegin.phis().snapshot();
            // Creating the LoopEndNode registers it as an end of loopBegin, so the addInput below
            // supplies each loop phi's value for this new back edge. singleValueOrThis passes the
            // single common value when all merged inputs agree.
            LoopEndNode newEnd = loopBegin.graph().add(new LoopEndNode(loopBegin));
            for (PhiNode loopPhi : loopBegin.phis()) {
                PhiNode phi = old2New.get(loopPhi);
                loopPhi.addInput(phi.singleValueOrThis());
            }
            // remove all previous loop ends and safe delete them
            for (LoopEndNode le : loopBegin.loopEnds().snapshot()) {
                if (le == newEnd) {
                    continue;
                }
                loopBegin.removeEnd(le);
                le.safeDelete();
            }

            // The merge sits at the bottom of an iteration, so its state is a copy of the loop
            // begin's state in which references to loop phis are replaced by the values flowing to
            // the new back edge.
            if (loopBegin.stateAfter() != null) {
                FrameState duplicatedState = loopBegin.stateAfter().duplicateWithVirtualState();
                duplicatedState.applyToNonVirtual(new VirtualState.NodePositionClosure<>() {
                    @Override
                    public void apply(Node from, Position p) {
                        ValueNode usage = (ValueNode) p.get(from);
                        if (loopBegin.isPhiAtMerge(usage)) {
                            Node replacement = old2New.get((PhiNode) usage).singleValueOrThis();
                            p.set(from, replacement);
                        }
                    }
                });
                merge.setStateAfter(duplicatedState);
            }
            merge.setNext(newEnd);
        }
        return true;
    }

    /**
     * True only for a counted loop that cannot overflow, either by construction or through an
     * overflow guard. Its body, after any BeginNodes, must lead straight to a LoopEndNode, and
     * every phi on the loop begin must be an induction variable. A single phi without one, such as
     * a memory phi, makes it false. A loop begin with no phis passes the last test.
     */
    public static boolean isEmptyLoop(Loop loop) {
        if (loop.detectCounted() && ((loop.counted().counterNeverOverflows() || (loop.counted().getOverFlowGuard() != null)))) {
            FixedNode body = loop.counted().getBody();
            while (body instanceof BeginNode) {
                body = ((FixedWithNextNode) body).next();
            }
            if (!(body instanceof LoopEndNode)) {
                return false;
            }
            boolean allPhisAreInductive = true;
            for (PhiNode phi : loop.loopBegin().phis()) {
                InductionVariable iv = loop.getInductionVariables().get(phi);
                if (iv == null) {
                    allPhisAreInductive = false;
                    break;
                }
            }
            if (allPhisAreInductive) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a non-counted loop whose value phis each take only constant inputs and each have at
     * least one IntegerSwitchNode usage. Example: a phi over the constants 0, 1 and 2 that selects
     * a switch case passes. A non-counted loop with no value phis also returns true, because
     * nothing fails.
     */
    public static boolean maybeSwitchWhenLoop(Loop loop) {
        if (loop.isCounted()) {
            return false;
        }
        LoopBeginNode loopBegin = loop.loopBegin();
        for (PhiNode phi : loopBegin.valuePhis()) {
            if (phi.values().filter(ConstantNode.class).count() != phi.valueCount()) {
                return false;
            }
            if (phi.usages().filter(IntegerSwitchNode.class).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for counted loops whose counter never overflows and whose counted info is still
     * valid. A constant maximum trip count must be strictly below constantLimit: 10 passes with a
     * limit of 16, but 16 does not. Otherwise the decision rests on the stamp of the trip-count
     * node.
     */
    public static boolean isConstantLoopCount(Loop loop, long constantLimit) {
        if (loop.counted() == null) {
            return false;
        }
        CountedLoopInfo counted = loop.counted();
        if (!counted.counterNeverOverflows()) {
            return false;
        }
        if (!counted.countedIntegrityValid()) {
            return false;
        }
        if (counted.isConstantMaxTripCount()) {
            return counted.constantMaxTripCount().isLessThan(constantLimit);
        }
        // "real" miss, variable trip count
        ValueNode val = counted.maxTripCountNode();
        return nodeStampInRange(val, constantLimit, counted);
    }

    /**
     * Bounds the trip count from the integer stamp of maxTripCount; any non-integer stamp gives
     * false.
     */
    public static boolean nodeStampInRange(ValueNode maxTripCount, long iterationLimit, CountedLoopInfo counted) {
        Stamp limitStamp = maxTripCount.stamp(NodeView.DEFAULT);
        if (limitStamp instanceof IntegerStamp iS) {
            long lowerBound = iS.lowerBound();
            long upperBound = iS.upperBound();
            // A single-value stamp must satisfy 0 <= value < iterationLimit.
            if (lowerBound == upperBound) {
                return lowerBound >= 0 && lowerBound < iterationLimit;
            }
            // A range whose width does not fit in 64 bits is rejected outright.
            if (IntegerStamp.subtractionOverflows(upperBound, lowerBound, 64)) {
                return false;
            }
            try {
                long distanceLowerUpper = NumUtil.safeAbs(upperBound - lowerBound);
                // this can only overflow if the loop is not properly normalized
                InductionVariable counter = counted.getLimitCheckedIV();
                // The stamp width is divided by the absolute stride, taking 1 when the stride is
                // not constant. Example: stamp [0, 100] with stride 4 gives 25, which passes a
                // limit of 32, while stride 2 gives 50 and fails. A constant stride of 0, or
                // safeAbs of Long.MIN_VALUE, throws ArithmeticException, and the catch turns that
                // into false.
                long stride = counter.isConstantStride() ? NumUtil.safeAbs(counter.constantStride()) : 1;
                long strideRelativeStartToLimitDistance = distanceLowerUpper / stride;
                return strideRelativeStartToLimitDistance <= iterationLimit;
            } catch (ArithmeticException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
