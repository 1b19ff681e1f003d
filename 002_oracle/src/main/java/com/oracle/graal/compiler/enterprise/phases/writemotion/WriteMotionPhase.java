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

/**
 * This is a composite phase necessary to perform write motion optimization.
 * <p>
 * Currently, the steps to perform write sinking are:
 * <ul>
 * <li>Insert from-block read proxies ({@link InsertReadProxiesPhase})</li>
 * <li>Perform the actual write sinking ({@link WriteSinkingPhase})</li>
 * <li>Cleanup from-block read proxies ({@link RemoveReadProxiesPhase})</li>
 * </ul>
 */
public final class WriteMotionPhase extends PhaseSuite<CoreProviders> {
    /**
     * Used only to build the incremental scope around the whole suite.
     */
    private final CanonicalizerPhase canonicalizer;

    public WriteMotionPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;

        // Appended order is run order: sinking runs while the from-block read proxies exist, and
        // they are removed only after it.
        appendPhase(new InsertReadProxiesPhase());
        appendPhase(new WriteSinkingPhase());
        appendPhase(new RemoveReadProxiesPhase());
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // Graphs without loops skip all three sub-phases, so no read proxies are ever inserted or
        // removed for them.
        if (graphHasLoops(graph)) {
            super.run(graph, context);
        }
    }

    public static boolean graphHasLoops(StructuredGraph graph) {
        return graph.hasLoops();
    }

    protected BasePhase.ApplyScope incrementalScope(StructuredGraph graph, CoreProviders context) {
        return new IncrementalCanonicalizerPhase.Apply(graph, context, canonicalizer);
    }

    @Override
    protected BasePhase.ApplyScope applyScope(StructuredGraph graph, CoreProviders context) {
        // The suite runs inside an incremental canonicalizer scope, so nodes changed by any
        // sub-phase are canonicalized once afterwards with the given canonicalizer.
        return incrementalScope(graph, context);
    }

    /**
     * Options related to this optimization.
     */
    public static final class WriteMotionOptions {
        /**
         * Scheduling strategy of the from-block read proxies.
         */
        public static final OptionKey<SchedulePhase.SchedulingStrategy> readProxySchedulingStrategy = new EnumOptionKey<>(SchedulePhase.SchedulingStrategy.LATEST_OUT_OF_LOOPS);

        /**
         * Exclude certain fields from write sinking. Fields are specified with the same syntax as
         * method filters, minus the signature part.
         */
        public static final OptionKey<String> writeSinkingExcludeFields = new OptionKey<>(null);
    }
}
