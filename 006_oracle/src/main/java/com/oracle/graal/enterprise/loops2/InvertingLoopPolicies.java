package com.oracle.graal.enterprise.loops2;

import com.oracle.graal.enterprise.inversion.PartialUnroll.PartialUnrollOptions;

import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.loop.DefaultLoopPolicies;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;

/**
 * Policies for inverting/rotating loop logic.
 */
public class InvertingLoopPolicies extends DefaultLoopPolicies implements InversionPolicy {

    /**
     * Options controlling various loop-inversion phenomena.
     */
    public static class InversionOptions {

        /**
         * Option to allow inverting vectorizable loops. Default is {@code false}.
         */
        public static final OptionKey<Boolean> InvertVectorizableLoops = new OptionKey<>(false);

        /**
         * Option to allow inverting loops with multiple loop ends. Default is {@code false}.
         */
        public static final OptionKey<Boolean> InvertMultiEndLoops = new OptionKey<>(false);

        /**
         * Option to allow inverting loops with inner loops (i.e., non-leaf loops). Default is
         * {@code false}.
         */
        public static final OptionKey<Boolean> InvertNonLeafLoops = new OptionKey<>(false);
    }

    /**
     * Loops below PartialUnrollMinFrequency are rejected before the default policy is consulted.
     */
    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders providers) {
        if (loop.loopBegin().loopFrequency() < PartialUnrollOptions.PartialUnrollMinFrequency.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        return super.shouldPartiallyUnroll(loop, providers);
    }

    /**
     * Every condition below must pass for the loop to be inverted. The loop must already be
     * counted, since counted() is dereferenced without a check.
     */
    @Override
    public boolean shouldInvert(LoopEx loop, IfNode exitCondition, CoreProviders providers) {
        // Only a counted exit that is a LoopExitNode qualifies. Any other exit node rejects the
        // loop.
        if (!(loop.counted().getCountedExit() instanceof LoopExitNode)) {
            return false;
        }
        // Inversion duplicates the loop, so a loop that cannot be duplicated is rejected.
        if (!loop.canDuplicateLoop()) {
            return false;
        }
        if (loop.counted().isInverted()) {
            // already inverted
            return false;
        }

        // When InvertMultiEndLoops is off, any loop with more than one loop end is rejected.
        if (!InversionOptions.InvertMultiEndLoops.getValue(exitCondition.getOptions()) && loop.loopBegin().getLoopEndCount() > 1) {
            // lets not duplicate the guard for multi end loop body loops
            return false;
        }
        if (loop.loopBegin().isPreLoop() || loop.loopBegin().isPostLoop()) {
            // do not invert pre or post loops
            return false;
        }
        // Non-leaf loops, meaning loops with children, are inverted only when InvertNonLeafLoops
        // is on. InvertVectorizableLoops is not consulted by this method.
        if (!InversionOptions.InvertNonLeafLoops.getValue(exitCondition.getOptions()) && !loop.loop().getChildren().isEmpty()) {
            // do not invert non-leaf loops unless configured
            return false;
        }
        return true;
    }

}
