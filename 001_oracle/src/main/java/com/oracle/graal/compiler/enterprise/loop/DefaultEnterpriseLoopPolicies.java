/*
 * Supplies the enterprise loop heuristics by adding checks on top of the inherited default
 * policies. Partial unrolling is refused for loops whose local frequency is below a configured
 * minimum; otherwise the inherited decision stands. Inversion must first pass
 * LoopInversionPhase.canInvert and is then vetoed for multi-end loops, pre and post loops, and
 * loops containing nested loops. The multi-end and nested-loop vetoes can each be lifted by a
 * boolean option.
 */
package com.oracle.graal.compiler.enterprise.loop;

import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;

import jdk.graal.compiler.nodes.IfNode;
import jdk.graal.compiler.nodes.loop.DefaultLoopPolicies;
import jdk.graal.compiler.nodes.loop.Loop;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionKey;

/**
 * Default heuristics for the enterprise loop optimizations, see {@link EnterpriseLoopPolicies}.
 */
public class DefaultEnterpriseLoopPolicies extends DefaultLoopPolicies implements EnterpriseLoopPolicies {
    /**
     * Boolean switches that default to false, so each inversion restriction guarded by one stays
     * in force unless the option is set.
     */
    public static class Options {
        public static final OptionKey<Boolean> InvertVectorizableLoops = new OptionKey<>(false);
        public static final OptionKey<Boolean> InvertMultiEndLoops = new OptionKey<>(false);
        public static final OptionKey<Boolean> InvertNonLeafLoops = new OptionKey<>(false);
    }

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {
        // For example, a local frequency of 1.5 against a minimum of 2.0 returns false without
        // asking the superclass.
        if (loop.localLoopFrequency() < EnterprisePartialUnrollPhase.Options.PartialUnrollMinFrequency.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        return super.shouldPartiallyUnroll(loop, providers);
    }

    @Override
    public boolean shouldInvert(Loop loop, IfNode controlSplit, CoreProviders providers) {
        if (!LoopInversionPhase.canInvert(loop)) {
            return false;
        }
        // Non-counted strip-mined inner loops skip this check. The option is read from the control
        // split's options, not the loop begin's.
        if (!loop.loopBegin().isNonCountedStripMinedInner() && !Options.InvertMultiEndLoops.getValue(controlSplit.getOptions()) && loop.loopBegin().getLoopEndCount() > 1) {
            // loops with several ends are only inverted when explicitly allowed
            return false;
        }
        if (loop.loopBegin().isPreLoop() || loop.loopBegin().isPostLoop()) {
            // pre and post loops are never inverted
            return false;
        }
        // A CFG loop with children contains nested loops, so only innermost loops pass unless
        // InvertNonLeafLoops is set.
        if (!Options.InvertNonLeafLoops.getValue(controlSplit.getOptions()) && !loop.getCFGLoop().getChildren().isEmpty()) {
            return false;
        }
        // Reached only when every veto above has been passed.
        return true;
    }
}
