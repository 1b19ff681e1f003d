/*
 * Builds the loop analysis for a compiler graph and wraps each loop of the control flow graph in
 * an EnterpriseLoop. A caller either supplies a control flow graph or lets compute build one with
 * loops, dominators, post-dominators and frequencies. Each loop is wrapped and indexed by its
 * LoopBeginNode, and only then pointed back at the finished data object.
 * EnterpriseLoopsDataProviderImpl calls compute to hand this data to the compiler.
 */
package com.oracle.graal.loops.enterprise;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.options.OptionKey;

import org.graalvm.collections.EconomicMap;

/**
 * Silences the javac warning for the debug scope variable in compute's try-with-resources, which
 * the body never reads.
 */
@SuppressWarnings("try")
public class EnterpriseLoopsData extends LoopsData {
    public static class Options {
        /**
         * Defaults to true. Its descriptor text says it applies the counted loop optimization to
         * tail-counted loops.
         */
        public static final OptionKey<Boolean> DetectInvertedLoopsAsCounted = new OptionKey<>(true);
    }

    protected EnterpriseLoopsData(ControlFlowGraph cfg, List<Loop> loops, EconomicMap<LoopBeginNode, Loop> loopBeginToEx) {
        super(cfg, loops, loopBeginToEx);
    }

    static EnterpriseLoopsData compute(final StructuredGraph graph) {
        // A null control flow graph makes compute build a fresh one from the graph.
        return compute(graph, null);
    }

    static EnterpriseLoopsData compute(final ControlFlowGraph cfg) {
        // Reuses the given control flow graph and takes the graph from it.
        return compute(cfg.graph, cfg);
    }

    @SuppressWarnings({"unchecked"})
    static EnterpriseLoopsData compute(final StructuredGraph graph, ControlFlowGraph cfg) {
        ControlFlowGraph effectiveCFG = null;
        if (cfg == null) {
            DebugContext debug = graph.getDebug();
            try (DebugContext.Scope s = debug.scope("ControlFlowGraph")) {
                // Once the graph has passed the final schedule, the blocks are built as
                // modifiable.
                boolean backendBlocks = graph.isAfterStage(GraphState.StageFlag.FINAL_SCHEDULE);
                effectiveCFG = ControlFlowGraph.newBuilder(graph).connectBlocks(true).modifiableBlocks(backendBlocks).computeLoops(true).computeDominators(true).computePostdominators(true).computeFrequency(true).build();
            } catch (Throwable e) {
                // Whatever debug.handle returns is rethrown, so any failure while building the
                // control flow graph ends compute.
                throw debug.handle(e);
            }
        } else {
            effectiveCFG = cfg;
        }

        // This is checked only when assertions are enabled. The message requires outer loops to
        // come first.
        assert checkLoopOrder(effectiveCFG.getLoops()) : "Outerloops first " + effectiveCFG.getLoops();

        final List<Loop> loops = new ArrayList<>(effectiveCFG.getLoops().size());
        final EconomicMap<LoopBeginNode, Loop> loopBeginToEx = EconomicMap.create();
        for (CFGLoop<HIRBlock> loop : effectiveCFG.getLoops()) {
            final Loop ex = new EnterpriseLoop(loop);
            loops.add(ex);
            loopBeginToEx.put(ex.loopBegin(), ex);
        }
        // Construction takes two passes because the data object needs the full loop list and each
        // loop needs the data object. The cast below always holds, since the first loop adds only
        // EnterpriseLoop instances.
        final EnterpriseLoopsData eeData = new EnterpriseLoopsData(effectiveCFG, loops, loopBeginToEx);
        for (Loop ex : loops) {
            ((EnterpriseLoop) ex).setData(eeData);
        }
        return eeData;
    }

}
