package com.oracle.graal.compiler.enterprise.loop;

import com.oracle.graal.compiler.enterprise.phases.EnterprisePartialUnrollPhase;
import com.oracle.graal.compiler.enterprise.phases.LoopInversionPhase;

import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.loop.DefaultLoopPolicies;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;

/**
 * Default loop policies extended with checks for partial unrolling and loop inversion.
 */
public class BaseLoopPolicy extends DefaultLoopPolicies implements LoopTransformPolicy {

    @Override
    public boolean shouldPartiallyUnroll(LoopEx loop, CoreProviders context) {
        // Loops below the minimum local frequency are never partially unrolled. Only loops that
        // pass this check reach the default policy.
        if (loop.localLoopFrequency() < EnterprisePartialUnrollPhase.Options.minLocalLoopFrequency.getValue(loop.loopBegin().getOptions())) {
            return false;
        }
        return super.shouldPartiallyUnroll(loop, context);
    }

    /**
     * The checks run in order, and the first one that fails rejects inversion.
     */
    @Override
    public boolean shouldInvertLoop(LoopEx loop, IfNode ifNode, CoreProviders context) {
        // only invert loops accepted by the inversion phase
        if (!LoopInversionPhase.isInvertible(loop)) {
            return false;
        }
        // multi-end loops are only inverted when enabled or when they are strip mined inner loops
        if (!loop.loopBegin().isStripMinedInner() && !LoopOptionHolder.invertMultiEndLoops.getValue(ifNode.getOptions()) && loop.loopBegin().getLoopEndCount() > 1) {
            return false;
        }
        // pre loops and post loops are never inverted
        if (loop.loopBegin().isPreLoop() || loop.loopBegin().isPostLoop()) {
            return false;
        }

        // Loops with child loops are inverted only when InvertNonLeafLoops is set. All options
        // default to false, so by default only single-end or strip mined inner leaf loops pass.
        if (!LoopOptionHolder.invertNonLeafLoops.getValue(ifNode.getOptions()) && !loop.loop().getChildren().isEmpty()) {
            return false;
        }

        return true;
    }

    public static class LoopOptionHolder {
        public static final OptionKey<Boolean> invertVectorizableLoops = new OptionKey<>(false);
        public static final OptionKey<Boolean> invertMultiEndLoops = new OptionKey<>(false);
        public static final OptionKey<Boolean> invertNonLeafLoops = new OptionKey<>(false);
    }
}
