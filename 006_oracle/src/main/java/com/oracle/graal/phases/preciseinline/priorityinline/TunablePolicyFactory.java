/*
 * Provides an inlining strategy that gives a cost to each outdated node in the inlining tree and
 * inlines a node only when its value-to-size ratio exceeds a limit. That limit rises with the size
 * of the inlining graph and with inlining depth, and it is scaled by InliningCoefficient. Root
 * nodes that have a cutoff successor, and nodes that are not containers, receive an infinite-size
 * cost, so their ratio is zero.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Collections;
import java.util.function.Predicate;

import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;

import com.oracle.graal.enterprise.cost.Cost;
import com.oracle.graal.enterprise.inlining.ContainerNode;
import com.oracle.graal.enterprise.inlining.CutoffNode;
import com.oracle.graal.enterprise.inlining.InlinedGraphNode;
import com.oracle.graal.enterprise.inlining.InliningNode;
import com.oracle.graal.enterprise.inlining.RootInliningNode;

/**
 * Policy factory whose inlining strategy is tuned by the {@code InliningCoefficient} option.
 */
public class TunablePolicyFactory extends DefaultPolicyFactory {
    public static class TunableOptions {
        /**
         * The default of 0.02 is read per node from that node's options in withinBudget.
         */
        public static final OptionKey<Double> InliningCoefficient = new OptionKey<>(0.02);
    }

    @Override
    public PriorityInliner.InliningPolicy2 createStrategy(OptionValues options) {
        return new TunableInliningStrategy();
    }

    private static class TunableInliningStrategy extends PriorityInliner.DefaultInliningPolicy {
        /**
         * Returns false at the first CutoffNode successor; a root with no successors counts as
         * having no branches.
         */
        private static boolean hasNoBranches(RootInliningNode rn) {
            for (InliningNode in : rn.getSuccessors()) {
                if (in instanceof CutoffNode) {
                    return false;
                }
            }
            return true;
        }

        private static void applyDefaultCosts(InliningNode ii) {
            if (ii instanceof RootInliningNode) {
                // Such a root loses its alternatives, and both of its costs become infinite, so it
                // sorts last by ratio.
                if (!hasNoBranches((RootInliningNode) ii)) {
                    ii.setAlternatives(Collections.emptyList());
                    ii.setInfo(Cost.INFINITE);
                    ii.setAuxInfo(Cost.INFINITE);
                    return;
                }
            }
            // A node that is not a container gets an infinite cost, but its alternatives are left
            // unchanged.
            if (!(ii instanceof ContainerNode)) {
                ii.setInfo(Cost.INFINITE);
                return;
            }
            // For example, frequency 2 with size 0 gives a ratio of 2 / 1e-7, which exceeds any
            // ordinary limit.
            ii.setInfo(new Cost(
                            ii.getFrequency(),
                            (ii instanceof InlinedGraphNode) ? ((InlinedGraphNode) ii).getInlinedSize() : 0));
            ii.setAlternatives(ii.getChildren());
        }

        // Inlines when the cost ratio exceeds a limit that grows with graph size and inlining depth.
        @Override
        protected boolean withinBudget(InliningNode ii, int inlineDepth) {
            // With coeff 0.02 the divisor is 177 (177.6 truncated); iSize 1000 and depth 3 give
            // iVar 5, and the limit is 6 * 1 / 200 = 0.03.
            Cost inc = ii.getInfo();
            double deltaRatio = inc.getRatio();
            double coeff = TunablePolicyFactory.TunableOptions.InliningCoefficient.getValue(ii.getOptions());
            long iSize = ii.getInliningGraph().getSize() + inc.getSize();
            long inlineCoefficient = (long) (120.0 + 2880.0 * coeff);
            long iVar = (iSize / inlineCoefficient) + (inlineDepth / 100);
            // The shift doubles the limit once iVar reaches 16 (for example, 17 * 2 / 200 = 0.17)
            // and doubles it again at each further multiple of 16.
            double limit = (iVar + 1) * (1 << (iVar >> 4)) / (coeff * 10_000.0);
            // The comparison is strict, so with a positive coefficient a zero ratio never passes.
            boolean inline = (deltaRatio > limit);
            this.logDecision(ii, inline, iVar, deltaRatio);
            return inline;
        }

        @Override
        public void assignPriorities(InliningTree inliner) {
            // Only nodes marked outdated get their costs recomputed.
            inliner.updateNodes(
                            (Predicate<InliningNode>) InliningNode::isOutdated, TunableInliningStrategy::applyDefaultCosts);
        }
    }
}
