/*
 * Picks the inlining policy for priority inlining based on the HotSpot VM config. In xcomp mode it
 * uses a size-limited policy; in every other mode it uses the default strategy's factory. The
 * xcomp policy applies the default decision to callees under a size limit, and for larger callees
 * it returns whether the callsite can be inlined.
 */
package com.oracle.graal.enterprise.hotspot;

import com.oracle.graal.phases.preciseinline.priorityinline.DefaultInlineStrategy;
import com.oracle.graal.phases.preciseinline.priorityinline.DefaultPolicyFactory;
import com.oracle.graal.phases.preciseinline.priorityinline.InliningPolicies;
import com.oracle.graal.phases.preciseinline.priorityinline.PolicyFactory;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;

import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.tiers.HighTierContext;
import jdk.vm.ci.meta.ProfilingInfo;

public class HotSpotDefaultInliningProvider extends DefaultInlineStrategy {
    private final GraalHotSpotVMConfig vmConfig;

    public HotSpotDefaultInliningProvider(GraalHotSpotVMConfig vmConfig) {
        this.vmConfig = vmConfig;
    }

    @Override
    public PolicyFactory createPolicyFactory(StructuredGraph graph) {
        if (vmConfig.xcompMode) {
            return new XCompPolicyFactory();
        } else {
            return super.createPolicyFactory(graph);
        }
    }

    private static class XCompPolicyFactory extends DefaultPolicyFactory {
        /**
         * A callee under 35 is small. The 325 limit applies only with mature profiling info and a
         * callsite probability above 0.25.
         */
        public static final int smallCodeSizeLimit = 35;
        public static final int matureCodeSizeLimit = 325;

        public static final double hotProbabilityThreshold = 0.25;

        @Override
        public InliningPolicies.InliningPolicy2 createBudget(OptionValues options, HighTierContext context) {
            return new InliningPolicies.DefaultInliningPolicy() {
                @Override
                public boolean shouldInlineCallsite(CutoffNode callsite) {
                    // Profiling info comes from the method of the invoke's after-state frame; null
                    // or immature info keeps the small limit. For example, a 200-sized callee at
                    // probability 0.5 with mature info gets limit 325 and the default decision,
                    // while at probability 0.2 only canInline decides.
                    ProfilingInfo info = callsite.getInvoke().asNode().graph().getProfilingInfo(callsite.getInvoke().stateAfter().getMethod());
                    int limit = smallCodeSizeLimit;
                    if (info != null && info.isMature() && callsite.getProbability() > hotProbabilityThreshold) {
                        limit = matureCodeSizeLimit;
                    }
                    if (callsite.getTargetMethod2().getCodeSize() < limit) {
                        return super.shouldInlineCallsite(callsite);
                    }
                    return callsite.canInline();
                }
            };
        }
    };
}
