/*
 * Supplies an inlining expansion policy tuned by a single cost-factor option. Before expansion,
 * configure resets the profiles and candidate lists of every unvisited candidate node. Later,
 * shouldInline compares each candidate's type-profile frequency against a size-driven threshold.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.Collections;

import com.oracle.graal.phases.preciseinline.data.InlineProfile;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.IgnoredNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.InlineCandidateNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.PriorityInlineNode;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;

public class TunablePolicyFactory extends DefaultPolicyFactory {
    @Override
    public ExpansionRounds.ExpansionPolicy createPolicy(OptionValues optionValues) {
        return new TunablePolicy();
    }

    public static class Options {
        public static final OptionKey<Double> costFactor = new OptionKey<>(0.02);
    }

    private static class TunablePolicy extends ExpansionRounds.InlinePolicy {
        /**
         * Returns true when no successor is a CutoffNode, including when the successor list is
         * empty.
         */
        private static boolean hasNoBarrier(IgnoredNode ignoredNode) {
            for (InlineCandidateNode node : ignoredNode.successorList())
                if (node instanceof CutoffNode)
                    return false;
            return true;
        }

        private static void resetNode(InlineCandidateNode node) {
            // An ignored node with a cutoff successor loses its candidates and both profiles.
            if (node instanceof IgnoredNode && !hasNoBarrier((IgnoredNode) node)) {
                node.setCandidates(Collections.emptyList());
                node.setTypeProfile(InlineProfile.EMPTY);
                node.setMethodProfile(InlineProfile.EMPTY);
                return;
            }
            // Other non-priority nodes keep their candidates and method profile; only the type
            // profile is emptied.
            if (!(node instanceof AbstractPriorityNode)) {
                node.setTypeProfile(InlineProfile.EMPTY);
                return;
            }
            // The second profile value is weight2 for a PriorityInlineNode and 0 for any other
            // priority node.
            node.setTypeProfile(new InlineProfile(node.getBenefit(),
                    node instanceof PriorityInlineNode ? ((PriorityInlineNode) node).getWeight2() : 0));
            node.setCandidates(node.getChildren());
        }

        @Override
        protected boolean shouldInline(InlineCandidateNode inlineCandidate, int rootGraphSize) {
            InlineProfile typeProfile = inlineCandidate.getTypeProfile();
            double freq = typeProfile.getFrequency();
            double costFactor = Options.costFactor.getValue(inlineCandidate.getOptions());
            // The threshold grows with the graph sizes; the required frequency grows exponentially every 16 steps.
            long threshold = (inlineCandidate.getInliningGraph().getNodeCount() + typeProfile.getSize())
                    / (long) (120 + 2880 * costFactor) + rootGraphSize / 100;
            // With the default 0.02, the divisor truncates from 177.6 to 177. For 500 graph nodes,
            // profile size 100 and root size 250, threshold is 600/177 + 2 = 5, so freq must
            // exceed 6 * 2^0 / 200 = 0.03. A costFactor of 0 makes the bound infinite, so nothing
            // is inlined.
            boolean shouldInline = freq > (1 + threshold) * Math.pow(2, threshold >> 4) / (costFactor * 10000);
            logDecision(inlineCandidate, shouldInline, threshold, freq);
            return shouldInline;
        }

        @Override
        public void configure(InliningContext context) {
            // Only unvisited candidates are reset, so nodes already visited keep their current
            // state.
            context.forEachMatching(InlineCandidateNode::isUnvisited, TunablePolicy::resetNode);
        }
    }
}
