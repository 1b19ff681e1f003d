/*
 * Builds loop data for a compiled graph in which every loop is wrapped as a CountedLoopInfo2
 * instead of a plain Loop. Both static entry points lead into build2. It reuses a supplied control
 * flow graph or computes a new one, wraps each of its loops in order and records each wrapper
 * under its loop begin node. Only once the EnterpriseLoopsData instance exists does it hand that
 * instance back to every wrapper, so wrappers and data object end up referring to each other.
 */
package com.oracle.graal.loops.enterprise;

import java.util.ArrayList;
import java.util.List;

import jdk.graal.compiler.core.common.cfg.CFGLoop;
import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.options.OptionKey;

import org.graalvm.collections.EconomicMap;

public class EnterpriseLoopsData extends LoopsData {

    public static class Options {
        /**
         * Defaults to true; EnterpriseOptionDescriptors exposes it under the name
         * DetectInvertedLoopsAsCounted.
         */
        public static final OptionKey<Boolean> detectInvertedLoopsAsCounted = new OptionKey<>(true);
    }

    protected EnterpriseLoopsData(ControlFlowGraph cfg, List<Loop> loops, EconomicMap<LoopBeginNode, Loop> mapping) {
        super(cfg, loops, mapping);
    }

    static EnterpriseLoopsData forGraph(StructuredGraph graph) {
        // Passing a null control flow graph makes build2 compute a fresh one for this graph.
        return build2(graph, null);
    }

    static EnterpriseLoopsData forControlFlowGraph(ControlFlowGraph cfg) {
        return build2(cfg.graph, cfg);
    }

    static EnterpriseLoopsData build2(StructuredGraph graph, ControlFlowGraph cfg) {
        ControlFlowGraph controlFlowGraph = cfg;
        if (cfg == null) {
            DebugContext debug = graph.getDebug();
            try (DebugContext.Scope s = debug.scope("ControlFlowGraph")) {
                // The fresh graph connects blocks and computes loops, dominators, postdominators
                // and frequencies; any failure inside the debug scope goes to debug.handle, whose
                // returned exception is rethrown.
                controlFlowGraph = ControlFlowGraph.newBuilder(graph).connectBlocks(true).computeLoops(true).computeDominators(true).computePostdominators(true).computeFrequency(true).build();
            } catch (Throwable e) {
                throw debug.handle(e);
            }
        }
        // Loops must arrive outer loops first, as the assertion message states, and the list and
        // map below keep that same order.
        assert checkLoopOrder(controlFlowGraph.getLoops()) : "Outerloops first " + controlFlowGraph.getLoops();
        List<Loop> loops = new ArrayList<>(controlFlowGraph.getLoops().size());
        EconomicMap<LoopBeginNode, Loop> mapping = EconomicMap.create();

        for (CFGLoop cfgLoop : controlFlowGraph.getLoops()) {
            Loop loop = new CountedLoopInfo2(cfgLoop);
            loops.add(loop);
            mapping.put(loop.loopBegin(), loop);
        }

        EnterpriseLoopsData data = new EnterpriseLoopsData(controlFlowGraph, loops, mapping);
        // This second pass is needed because the data object can only be created after the loop
        // list and map are complete, so wrappers cannot receive it in their constructor.
        for (Loop loop : loops) {
            ((CountedLoopInfo2) loop).setLoopsData(data);
        }

        return data;
    }
}
