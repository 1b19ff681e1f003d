/*
 * Rewrites loop-containing graphs in three steps run in order: read proxies are inserted, writes
 * are sunk, and the proxies are removed again. Graphs with no loops pass through untouched. Work
 * done inside the suite is scoped by an incremental canonicalizer built from the canonicalizer
 * given at construction.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion;

import com.oracle.graal.compiler.enterprise.phases.writemotion.preparation.InsertReadProxiesPhase;
import com.oracle.graal.compiler.enterprise.phases.writemotion.preparation.RemoveReadProxiesPhase;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.EnumOptionKey;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.PhaseSuite;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.IncrementalCanonicalizerPhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

public final class WriteMotionPhase extends PhaseSuite<CoreProviders> {
    public static final class Options {

        /**
         * Debug option read by the proxy insertion step, defaulting to the latest placement out of
         * loops.
         */
        public static final OptionKey<SchedulePhase.SchedulingStrategy> ReadProxySchedulingStrategy = new EnumOptionKey<>(SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS);

        /**
         * Unset by default; when given it names fields that write sinking must leave alone.
         */
        public static final OptionKey<String> WriteSinkingExcludeFields = new OptionKey<>(null);
    }

    private final CanonicalizerPhase canonicalizer;

    public WriteMotionPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
        // Proxies go in before sinking and come out after it, so the graph leaves the suite with
        // none left.
        appendPhase(new InsertReadProxiesPhase());
        appendPhase(new WriteSinkingPhase());
        appendPhase(new RemoveReadProxiesPhase());
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // Without loops all three sub-phases are skipped.
        if (shouldTrySink(graph)) {
            super.run(graph, context);
        }
    }

    public static boolean shouldTrySink(StructuredGraph graph) {
        return graph.hasLoops();
    }

    /**
     * Nodes changed by the suite are canonicalized incrementally with the supplied canonicalizer.
     */
    @Override
    protected BasePhase.ApplyScope applyScope(StructuredGraph graph, CoreProviders context) {
        return new IncrementalCanonicalizerPhase.Apply(graph, context, canonicalizer);
    }
}
