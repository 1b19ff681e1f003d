/*
 * Lowers MonitorExitNode to cheaper unlock code when the exit follows a fast lock-acquire path.
 * lowerMonitorExit first searches backward from the exit for a merge with an end from
 * FastAcquireBiasedLockNode, and then for one with an end from AcquiredCASLockNode. For each
 * match, CostUtil duplicates the code after the merge into that end. The duplicated exit is then
 * replaced by monitorexitBiasedFast or monitorexitCasFast. The original exit node is not replaced
 * here. All snippet variants share one Counters object, whose counters sit in the same group as
 * the MonitorSnippets counters.
 */
package com.oracle.graal.enterprise.hotspot.replacements;

import static org.graalvm.compiler.core.common.GraalOptions.ImmutableCode;
import static org.graalvm.compiler.hotspot.replacements.HotSpotReplacementsUtil.DISPLACED_MARK_WORD_LOCATION;
import static org.graalvm.compiler.hotspot.replacements.HotSpotReplacementsUtil.MARK_WORD_LOCATION;
import static org.graalvm.compiler.hotspot.replacements.HotSpotReplacementsUtil.verifyOop;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.MONITOREXIT;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.decCounter;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.monitorexitStubC;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.trace;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.traceObject;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.Templates.isTracingEnabledForMethod;
import static org.graalvm.compiler.hotspot.replacements.MonitorSnippets.Templates.isTracingEnabledForType;
import static org.graalvm.compiler.nodes.extended.BranchProbabilityNode.probability;

import java.util.ArrayDeque;

import jdk.vm.ci.code.TargetDescription;

import org.graalvm.compiler.api.replacements.Snippet;
import org.graalvm.compiler.debug.DebugHandlersFactory;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.spi.SimplifierTool;
import org.graalvm.compiler.hotspot.GraalHotSpotVMConfig;
import org.graalvm.compiler.hotspot.meta.HotSpotProviders;
import org.graalvm.compiler.hotspot.nodes.AcquiredCASLockNode;
import org.graalvm.compiler.hotspot.nodes.CurrentLockNode;
import org.graalvm.compiler.hotspot.nodes.EndLockScopeNode;
import org.graalvm.compiler.hotspot.nodes.FastAcquireBiasedLockNode;
import org.graalvm.compiler.hotspot.replacements.HotSpotReplacementsUtil;
import org.graalvm.compiler.hotspot.replacements.MonitorSnippets;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.ControlSinkNode;
import org.graalvm.compiler.nodes.ControlSplitNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.debug.ControlFlowAnchored;
import org.graalvm.compiler.nodes.java.MonitorExitNode;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.SnippetCounter;
import org.graalvm.compiler.replacements.SnippetTemplate;
import org.graalvm.compiler.replacements.Snippets;
import org.graalvm.compiler.word.Word;
import org.graalvm.word.Pointer;

import com.oracle.graal.enterprise.slowpath.CostUtil;

public class EnterpriseMonitorSnippets implements Snippets {

    /**
     * On the biased fast-acquire path the object header was never changed, so unlocking writes no
     * memory. It only ends the lock scope, calls decCounter, traces and counts.
     */
    @Snippet
    public static void monitorexitBiasedFast(Object object, @Snippet.ConstantParameter boolean trace, @Snippet.ConstantParameter Counters counters) {
        trace(trace, "           object: 0x%016lx\n", Word.objectToTrackedPointer(object));
        EndLockScopeNode.endLockScope();
        decCounter();
        traceObject(trace, "-lock{bias:fast}", object, false);
        counters.biasedUnlockNopCounter.inc();
    }

    /**
     * Unlocks a lock taken by the CAS fast path by putting back the mark word saved in the lock
     * slot for lockDepth. The runtime stub runs only when that CAS fails.
     */
    @Snippet
    public static void monitorexitCasFast(Object object, @Snippet.ConstantParameter int lockDepth, @Snippet.ConstantParameter boolean trace, @Snippet.ConstantParameter Counters counters) {
        Word objectPointer = Word.objectToTrackedPointer(object);
        trace(trace, "           object: 0x%016lx\n", objectPointer);
        Word lock = CurrentLockNode.currentLock(lockDepth);
        // The displaced mark is the object's header value that was saved in the lock slot when the
        // lock was taken.
        Word dispReg = lock.readWord(HotSpotReplacementsUtil.lockDisplacedMarkOffset(GraalHotSpotVMConfig.INJECTED_VMCONFIG), DISPLACED_MARK_WORD_LOCATION);
        trace(trace, "    displacedMark: 0x%016lx\n", dispReg);
        verifyOop(object);
        // Test if object's mark word is pointing to the displaced mark word, and if so, restore
        // the displaced mark in the object - if the object's mark word is not pointing to
        // the displaced mark word, do unlocking via runtime call.
        if (probability(0.0010000000000000009, !((Pointer) objectPointer).logicCompareAndSwapWord(HotSpotReplacementsUtil.markOffset(GraalHotSpotVMConfig.INJECTED_VMCONFIG), lock, dispReg, MARK_WORD_LOCATION))) {
            // The object's mark word was not pointing to the displaced header.
            traceObject(trace, "-lock{stub}", object, false);
            // The stub path is marked rare by the probability above. It counts in the counter
            // shared with MonitorSnippets and passes both the object and the lock slot to the
            // runtime.
            counters.unlockStubCounter.inc();
            monitorexitStubC(MONITOREXIT, object, lock);
        } else {
            traceObject(trace, "-lock{cas:fast}", object, false);
            counters.casUnlockFastCounter.inc();
        }
        // Both branches reach this point, so the lock scope ends and the counter is decremented
        // only after the header is restored or the stub returns.
        EndLockScopeNode.endLockScope();
        decCounter();
    }

    /**
     * Holds the counters used by the fast unlock snippets; one instance is passed as a constant to
     * every snippet instantiation.
     */
    static class Counters {
        private final SnippetCounter biasedUnlockNopCounter;
        private final SnippetCounter casUnlockFastCounter;
        private final SnippetCounter unlockStubCounter;

        Counters(MonitorSnippets.Counters counters) {
            // The stub counter is the same object that MonitorSnippets uses, so stub unlocks from
            // both sets of snippets add up in one place.
            unlockStubCounter = counters.unlockStub;
            // The two new counters join the group of MonitorSnippets' unlockBias counter, so they
            // are reported alongside the standard monitor counters.
            SnippetCounter.Group group = counters.unlockBias.getGroup();
            biasedUnlockNopCounter = new SnippetCounter(group, "unlock{bias:nop}", "nop bias-unlocked an object");
            casUnlockFastCounter = new SnippetCounter(group, "unlock{cas:fast}", "cas-unlocked an object without testing for bias lock");
        }
    }

    public static class MonitorExitTemplates extends SnippetTemplate.AbstractTemplates {

        private final SnippetTemplate.SnippetInfo monitorexitBiasedFastInfo = snippet(EnterpriseMonitorSnippets.class, "monitorexitBiasedFast");
        /**
         * Only the CAS snippet names memory locations, the displaced and object mark words,
         * because the biased variant does not touch memory.
         */
        private final SnippetTemplate.SnippetInfo monitorexitCasFastInfo = snippet(EnterpriseMonitorSnippets.class, "monitorexitCasFast", DISPLACED_MARK_WORD_LOCATION, MARK_WORD_LOCATION);

        private final Counters counters;

        /**
         * Takes the standard MonitorSnippets templates only to reuse their counters.
         */
        public MonitorExitTemplates(OptionValues options, Iterable<DebugHandlersFactory> factories, HotSpotProviders providers, TargetDescription target, MonitorSnippets.Templates monitorSnippet) {
            super(options, factories, providers, providers.getSnippetReflection(), target);
            MonitorSnippets.Counters monitorCounters = monitorSnippet.counters;
            this.counters = new Counters(monitorCounters);
        }

        public void lowerMonitorExit(MonitorExitNode node, LoweringTool tool) {
            StructuredGraph graph = node.graph();
            // A non-null result is a fresh duplicate exit placed on the biased fast path. Only
            // that duplicate is instantiated here.
            MonitorExitNode biasedUnlockExit = EnterpriseMonitorSnippets.findBiasedUnlockExit(node, graph, tool);
            if (biasedUnlockExit != null) {
                SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(monitorexitBiasedFastInfo, graph.getGuardsStage(), tool.getLoweringStage());
                args.add("object", biasedUnlockExit.object());
                args.addConst("trace", isTracingEnabledForType(biasedUnlockExit.object()) || isTracingEnabledForMethod(graph));
                args.addConst("counters", counters);
                SnippetTemplate template = template(biasedUnlockExit, args);
                template.instantiate(providers.getMetaAccess(), biasedUnlockExit, SnippetTemplate.DEFAULT_REPLACER, args);
            }
            // The CAS search runs whether or not the biased search found a match, again starting
            // from the original node.
            MonitorExitNode casUnlockExit = EnterpriseMonitorSnippets.findCasUnlockExit(node, graph, tool);
            if (casUnlockExit != null) {
                SnippetTemplate.Arguments args = new SnippetTemplate.Arguments(monitorexitCasFastInfo, graph.getGuardsStage(), tool.getLoweringStage());
                args.add("object", casUnlockExit.object());
                // The lock depth comes from the original node's monitor id and selects the lock
                // slot that the snippet reads.
                args.addConst("lockDepth", node.getMonitorId().getLockDepth());
                args.addConst("trace", isTracingEnabledForType(casUnlockExit.object()) || isTracingEnabledForMethod(graph));
                args.addConst("counters", counters);
                SnippetTemplate template = template(casUnlockExit, args);
                template.instantiate(providers.getMetaAccess(), casUnlockExit, SnippetTemplate.DEFAULT_REPLACER, args);
            }
        }
    }

    /**
     * True for every fixed node except reads and writes. findBiasedUnlockExit stops its walk at
     * such a node.
     */
    private static boolean isNonMemoryAccess(FixedNode node) {
        return !(node instanceof ReadNode || node instanceof WriteNode);
    }

    /**
     * Walks back from {@code monitorExit} over memory reads and writes to a {@link MergeNode}. If a
     * forward end of that merge comes from a {@link FastAcquireBiasedLockNode}, the code after the
     * merge is duplicated into that end and the duplicated {@link MonitorExitNode} is returned;
     * otherwise {@code null}.
     */
    private static MonitorExitNode findBiasedUnlockExit(MonitorExitNode monitorExit, StructuredGraph graph, LoweringTool tool) {
        // Walks the fixed-node chain backward, starting at the exit's predecessor.
        for (FixedNode current : GraphUtil.predecessorIterable((FixedNode) monitorExit.predecessor())) {
            if (current instanceof MergeNode) {
                MergeNode mergeNode = (MergeNode) current;
                for (EndNode end : mergeNode.forwardEnds()) {
                    if (end.predecessor() instanceof FastAcquireBiasedLockNode) {
                        // Fast path of biased lock acquire
                        CostUtil.DuplicationState duplicationState = new CostUtil.DuplicationState(mergeNode, monitorExit, new ArrayDeque<>(), end);
                        OptionValues options = graph.getOptions();
                        // Stamps are inferred during simplification only when ImmutableCode is
                        // off.
                        final boolean isInferStamps = !ImmutableCode.getValue(options);
                        SimplifierTool simplifierTool = GraphUtil.getDefaultSimplifier(tool.getProviders(), isInferStamps, graph.getAssumptions(), options);
                        // The mark taken before duplication lets the loop below look only at nodes
                        // that duplication created.
                        Graph.Mark mark = graph.getMark();
                        CostUtil costUtil = new CostUtil(graph, simplifierTool);
                        // Copies the code between the merge and the exit into this single end, so
                        // that end's path gets its own MonitorExitNode.
                        costUtil.duplicate(mergeNode, duplicationState, null, null);
                        MonitorExitNode newMonitorExit = null;
                        for (Node node : graph.getNewNodes(mark)) {
                            if (node instanceof MonitorExitNode) {
                                // Exactly one MonitorExitNode is expected among the new nodes.
                                // Zero or several break the assertions.
                                assert newMonitorExit == null : "multiple duplicated MonitorExit nodes found";
                                newMonitorExit = (MonitorExitNode) node;
                            }
                        }
                        assert newMonitorExit != null;
                        return newMonitorExit;
                    }
                }
                // Only the first merge found is examined. If it has no biased end, the search ends
                // with null.
                break;
            } else if (isNonMemoryAccess(current)) {
                // Any node other than a read or write also ends the walk. For example, merge →
                // read → write → exit matches, but a call between the merge and the exit does not.
                break;
            }
        }
        return null;
    }

    /**
     * Walks back from {@code monitorExit} to a {@link MergeNode}, passing {@link ControlSplitNode}s
     * whose other successors end in a {@link ControlSinkNode}. If a forward end of that merge comes
     * from an {@link AcquiredCASLockNode}, the code after the merge is duplicated into that end and
     * the duplicated {@link MonitorExitNode} is returned; otherwise, or at a
     * {@link ControlFlowAnchored} node, {@code null}.
     */
    private static MonitorExitNode findCasUnlockExit(MonitorExitNode monitorExit, StructuredGraph graph, LoweringTool tool) {
        // Holds the node one step closer to the exit. At a split this is the begin node of the
        // branch the walk came up through.
        FixedNode previous = null;
        for (FixedNode current : GraphUtil.predecessorIterable((FixedNode) monitorExit.predecessor())) {
            if (current instanceof ControlFlowAnchored) {
                return null;
            } else if (current instanceof ControlSplitNode) {
                // Every other branch of a split must lead straight into a control sink. For
                // example, an if whose other branch begins and then ends at once is passed, while
                // any other node after that begin rejects the match.
                for (Node successor : current.successors()) {
                    AbstractBeginNode begin = (AbstractBeginNode) successor;
                    if (successor != previous && !(begin.next() instanceof ControlSinkNode)) {
                        return null;
                    }
                }
            } else if (current instanceof MergeNode) {
                MergeNode mergeNode = (MergeNode) current;
                for (EndNode end : mergeNode.forwardEnds()) {
                    if (end.predecessor() instanceof AcquiredCASLockNode) {
                        // Fast path of CAS lock acquire
                        CostUtil.DuplicationState duplicationState = new CostUtil.DuplicationState(mergeNode, monitorExit, new ArrayDeque<>(), end);
                        OptionValues options = graph.getOptions();
                        final boolean isInferStamps = !ImmutableCode.getValue(options);
                        SimplifierTool simplifierTool = GraphUtil.getDefaultSimplifier(tool.getProviders(), isInferStamps, graph.getAssumptions(), options);
                        Graph.Mark mark = graph.getMark();
                        CostUtil costUtil = new CostUtil(graph, simplifierTool);
                        costUtil.duplicate(mergeNode, duplicationState, null, null);
                        MonitorExitNode newMonitorExit = null;
                        for (Node node : graph.getNewNodes(mark)) {
                            if (node instanceof MonitorExitNode) {
                                assert newMonitorExit == null : "multiple duplicated MonitorExit nodes found";
                                newMonitorExit = (MonitorExitNode) node;
                            }
                        }
                        assert newMonitorExit != null;
                        return newMonitorExit;
                    }
                }
                // As in the biased search, only the first merge is examined.
                return null;
            }
            // Unlike the biased search, nodes that are neither splits, merges nor anchored are
            // passed over whatever their kind.
            previous = current;
        }
        return null;
    }
}
