package com.oracle.graal.enterprise.inversion;

import java.util.ArrayList;
import java.util.List;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ProfileData;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.loop.CountedLoopInfo;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.nodes.util.GraphUtil;
import org.graalvm.compiler.nodes.util.IntegerHelper;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;

/**
 * Narrows the stamps of counted loop counter phis from the bounds of the init value and the loop
 * limit, and caps the loop frequency to the iteration count the narrowed stamp allows. Usages of
 * changed phis are canonicalized afterwards.
 */
public class LoopCounterStampPhase extends BasePhase<CoreProviders> {

    /**
     * Returns the improved counter stamp, or null from tryImproveWith when the bounds give nothing
     * tighter.
     */
    public static Stamp computeCounterStamp(CountedLoopInfo info, InductionVariable iv, IntegerStamp initStamp, IntegerStamp limitStamp, IntegerStamp counterStamp, IntegerHelper helper) {
        long newLower;
        long newUpper;
        if (info.getDirection() == InductionVariable.Direction.Up) {
            newLower = helper.lowerBound(initStamp);
            /* The starting point. */
            long rangeLower = newLower;
            /* The theoretical maximum value of the up-counter. */
            long rangeUpper = helper.maxValue();
            // Adding the stride to the limit bound would overflow past maxValue here, so the full
            // range is kept.
            if (helper.isGreater(helper.upperBound(limitStamp), rangeUpper - iv.constantStride())) {
                /* Worst case - it does not get much better than this. */
                newUpper = rangeUpper;
            } else {
                // Example: limit upper bound 100 and stride 4 give an upper bound of 104 for the
                // counter.
                newUpper = helper.upperBound(limitStamp) + iv.constantStride();
                /* Bound smaller than start value (no iteration): keep the start value. */
                newUpper = helper.max(newUpper, rangeLower);
            }
        } else {
            assert info.getDirection() == InductionVariable.Direction.Down;
            newUpper = helper.upperBound(initStamp);
            /* Worst case - minimum value of the down-counter */
            long rangeLower = helper.minValue();
            // This mirrors the up case. The check stops the bound from wrapping below minValue
            // when the stride is added.
            if (helper.isSmaller(helper.lowerBound(limitStamp), rangeLower - iv.constantStride())) {
                /* Worst case - it does not get much better than this. */
                newLower = rangeLower;
            } else {
                // The stride is added as is, so for a down-counter it moves the bound downward.
                newLower = helper.lowerBound(limitStamp) + iv.constantStride();
                /* Bound greater than start value (no iterations): keep the start value. */
                newLower = helper.min(newLower, newUpper);
            }
        }
        return counterStamp.tryImproveWith(helper.stamp(newLower, newUpper));
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {

        if (graph.hasLoops()) {
            LoopsData data = context.getLoopsDataProvider().getLoopsData(graph);
            // Loops must be detected as counted before loop.counted() and the induction variable
            // data can be used.
            data.detectedCountedLoops();
            List<Node> nodesToInvalidate = new ArrayList<>();

            for (LoopEx loop : data.outerFirst()) {
                if (!loop.isCounted()){
                    continue;
                }
                CountedLoopInfo counted = loop.counted();
                InductionVariable iv = counted.getCounter();
                ValueNode valueNode = iv.valueNode();
                if (!(valueNode instanceof ValuePhiNode)) {
                    continue;
                }
                if (!iv.isConstantStride()) {
                    continue;
                }

                // The bounds below assume the counter never wraps, so loops that may overflow are
                // skipped.
                if (counted.counterNeverOverflows()) {
                    ValuePhiNode counterPhi = (ValuePhiNode) valueNode;
                    ValueNode extremum = iv.extremumNode();
                    ValueNode init = iv.initNode();

                    // The extremum and init nodes may have just been created for this query. Their
                    // stamps are inferred before being read, and they are removed afterwards only
                    // if nothing uses them.
                    extremum.inferStamp();
                    init.inferStamp();

                    IntegerStamp extremumStamp = (IntegerStamp) extremum.stamp(NodeView.DEFAULT);
                    IntegerStamp initStamp = (IntegerStamp) init.stamp(NodeView.DEFAULT);
                    IntegerStamp counterStamp = (IntegerStamp) counterPhi.stamp(NodeView.DEFAULT);
                    IntegerHelper integerHelper = counted.getCounterIntegerHelper();

                    Stamp result = computeCounterStamp(counted, iv, initStamp, extremumStamp, counterStamp, integerHelper);
                    if (result != null) {
                        counterPhi.setStamp(result);
                        // Usages are collected now and canonicalized once after all loops, so each
                        // can fold with the narrower phi stamp.
                        counterPhi.usages().snapshotTo(nodesToInvalidate);
                        // This is the width of the new counter range. It goes negative if the
                        // subtraction overflows, which the next check catches.
                        long minValue = ((IntegerStamp) result).upperBound() - ((IntegerStamp) result).lowerBound();
                        /* Cap the loop frequency to the iteration count the new stamp allows. */
                        if (minValue >= 0 && minValue < Long.MAX_VALUE) {
                            // Example: range [0, 104] with stride 4 allows 104 / 4 + 1 = 27
                            // iterations.
                            long newFreq = minValue / Math.abs(iv.constantStride()) + 1;
                            // The frequency is only ever lowered, never raised.
                            if (loop.loopBegin().loopFrequency() > newFreq) {
                                loop.loopBegin().setLoopFrequency(ProfileData.LoopFrequencyData.injected(newFreq));
                            }

                        }
                    }
                    iv.deleteUnusedNodes();
                    GraphUtil.tryKillUnused(extremum);
                    GraphUtil.tryKillUnused(init);
                }
            }
            if (!nodesToInvalidate.isEmpty()) {
                CanonicalizerPhase.create().applyIncremental(graph, context, nodesToInvalidate);
            }
        }
    }
}
