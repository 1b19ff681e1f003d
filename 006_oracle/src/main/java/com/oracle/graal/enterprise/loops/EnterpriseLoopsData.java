/*
 * Builds loop data in which every loop of the control-flow graph is wrapped as a CountedLoopEx.
 * The control-flow graph is computed first, then one wrapper per loop is created and mapped by its
 * loop begin. Only after the data object exists is it handed back to each wrapper, since wrappers
 * and data refer to each other. Also declares the DetectInvertedLoopsAsCounted option, defaulting
 * to true.
 */
package com.oracle.graal.enterprise.loops;

import java.util.ArrayList;
import java.util.List;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.core.common.cfg.Loop;
import org.graalvm.compiler.debug.DebugContext;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.cfg.ControlFlowGraph;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.options.OptionKey;

public class EnterpriseLoopsData extends LoopsData {

    public static class Options {
        /**
         * Registered by EnterpriseOptionDescriptors under the same name.
         */
        public static final OptionKey<Boolean> DetectInvertedLoopsAsCounted = new OptionKey<>(true);
    }

    protected EnterpriseLoopsData(ControlFlowGraph cfg, List<LoopEx> loops, EconomicMap<LoopBeginNode, LoopEx> loopBeginToEx) {
        super(cfg, loops, loopBeginToEx);
    }

    static EnterpriseLoopsData computeLoops(StructuredGraph graph) {
        final DebugContext debug = graph.getDebug();
        final ControlFlowGraph cfg;
        try (DebugContext.Scope s = debug.scope("ControlFlowGraph")) {
            // Computed inside a "ControlFlowGraph" debug scope, so any throwable is passed to
            // debug.handle and whatever it returns is thrown.
            cfg = ControlFlowGraph.compute(graph, true, true, true, true);
        } catch (Throwable e) {
            throw debug.handle(e);
        }

        // The loop order check runs only when assertions are enabled.
        assert LoopsData.checkLoopOrder(cfg.getLoops());
        // Presized to the loop count; the list keeps the graph's loop order.
        final List<LoopEx> loops = new ArrayList<>(cfg.getLoops().size());
        final EconomicMap<LoopBeginNode, LoopEx> loopBeginToEx = EconomicMap.create();
        for (Loop<?> loop : cfg.getLoops()) {
            LoopEx ex = new CountedLoopEx(loop);
            loops.add(ex);
            loopBeginToEx.put(ex.loopBegin(), ex);
        }
        final EnterpriseLoopsData data = new EnterpriseLoopsData(cfg, loops, loopBeginToEx);
        // A second pass is needed because the data object takes the finished list and map, so it
        // can exist only after every wrapper does; the cast holds because the first loop creates
        // only CountedLoopEx.
        for (LoopEx ex : loops) {
            ((CountedLoopEx) ex).setData(data);
        }
        return data;
    }
}
