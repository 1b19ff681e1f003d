/*
 * Adds two gates to the default loop policies. Partial unrolling is refused for loops that run too
 * rarely. Inversion passes only if no structural check vetoes it, and false-by-default Boolean
 * options relax some of those checks.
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
 * Loop inversion policy hooks.
 */
public class InvertingLoopPolicies extends DefaultLoopPolicies implements LoopInversionPolicy {

    @Override
    public boolean shouldPartiallyUnroll(Loop loop, CoreProviders providers) {
        // The minimum frequency comes from the loop's own option values. A loop below it never
        // reaches the default unrolling heuristics.
        if (loop.localLoopFrequency() < EnterprisePartialUnrollPhase.PartialUnrollOptions.minUnrollLoopFrequency.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        return super.shouldPartiallyUnroll(loop, providers);
    }

    @Override
    public boolean shouldInvert(Loop loop, IfNode ifNode, CoreProviders providers) {
        // Basic invertibility is checked first, so the later checks only narrow loops that
        // inversion can already handle.
        if (!LoopInversionPhase.canInvert(loop)) {
            return false;
        }
        // A loop with more than one end is rejected unless it is a strip-mined inner loop or the
        // multi-end option is on. For example, two loop ends with the option off return false.
        if (!loop.loopBegin().isStripMinedInner() && !LoopInversionOptions.invertMultiEndLoops.getValue(ifNode.getOptions()) && loop.loopBegin().getLoopEndCount() > 1) {
            return false;
        }
        // Pre-loops and post-loops are never inverted, whatever the options say.
        if (loop.loopBegin().isPreLoop() || loop.loopBegin().isPostLoop()) {
            return false;
        }
        // Loops that contain child loops pass only when the non-leaf option is set. Leaf loops
        // always pass this check.
        if (!LoopInversionOptions.invertNonLeafLoops.getValue(ifNode.getOptions()) && !loop.loop().getChildren().isEmpty()) {
            return false;
        }

        return true;
    }

    public static class LoopInversionOptions {
        public static final OptionKey<Boolean> invertVectorizableLoops = new OptionKey<>(false);

        public static final OptionKey<Boolean> invertMultiEndLoops = new OptionKey<>(false);

        public static final OptionKey<Boolean> invertNonLeafLoops = new OptionKey<>(false);

    }

}
