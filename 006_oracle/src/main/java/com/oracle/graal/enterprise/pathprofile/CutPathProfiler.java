/*
 * Replaces the frequency-based merge selection of PathProfilePhase with a purely count-based one.
 * Any merge reached by more paths than the cut threshold has all of its inbound arcs passed to the
 * configured policy, which either cuts or poisons them. Instrumentation and regeneration are
 * inherited unchanged, and both options are read from the merge's compilation context.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.concurrent.ConcurrentHashMap;

import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.x.CompilationContext;
import com.oracle.graal.enterprise.x.MergeInbound;
import com.oracle.graal.enterprise.x.PathCounters;

/**
 * Different implementation of the path profiling algorithm, which is more cut heavy -- in a
 * deterministic way.
 */
public class CutPathProfiler extends PathProfilePhase {

    /**
     * Static class responsible for keeping various CutPathProfiler options.
     */
    public static class CutOptions {
        /**
         * Default 10: with it, a merge reached by 11 or more paths has every inbound arc treated,
         * while exactly 10 paths leaves it alone.
         */
        public static final OptionKey<Integer> PathProfileCutThreshold = new OptionKey<>(10);
    }

    public CutPathProfiler(final PathCounters<Long> counters, final ConcurrentHashMap<Long, PathProfileData> graphData) {
        super(counters, graphData);
    }

    private class CutBlockProfiler extends BlockProfiler {

        @Override
        protected void onMergeNode(final MergeInbound mergeNode) {
            final CompilationContext context = mergeNode.getContext();
            final OptionValues options = context.getOptions();
            final int threshold = CutOptions.PathProfileCutThreshold.getValue(options);
            final PathPolicy pathPolicy = PathProfileOptions.PathProfilePolicy.getValue(options);
            // Frequencies play no part here: with threshold 10, a merge with 12 paths hands all of
            // its inbound arcs to the policy, even very hot ones.
            if (mergeNode.getPathCount() > threshold) {
                applyPolicy(pathPolicy, mergeNode.getInboundArcs().snapshot(), context, mergeNode);
            }
        }
    }

    @Override
    protected PathGraphBuilder createPathGraphBuilder() {
        return new CutBlockProfiler();
    }
}
