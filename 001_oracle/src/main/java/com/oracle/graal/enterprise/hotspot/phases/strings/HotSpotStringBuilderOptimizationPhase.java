/*
 * Specializes the string-builder optimization for HotSpot by supplying the inlining step for the
 * invokes it leaves behind. The constructor gives the superclass a factory that builds one
 * inlining phase per call, limited to the invokes passed in. If UsePriorityInlining is off, the
 * factory returns a greedy InliningPhase; otherwise it returns a PriorityInliningPhase whose
 * provider allows exactly those invokes at the root graph. In both cases a target counts as
 * force-inlined only when isSubjectToForceInlineVerification accepts the invoke against the
 * existing set and the parent rule also holds.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import com.oracle.graal.enterprise.hotspot.HotSpotDefaultInliningProvider;
import com.oracle.graal.enterprise.phases.strings.StringBuilderOptimizationPhase;
import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningPhase;

import java.util.LinkedList;
import java.util.List;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.hotspot.GraalHotSpotVMConfig;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.phases.common.AbstractInliningPhase;
import jdk.graal.compiler.phases.common.CanonicalizerPhase;
import jdk.graal.compiler.phases.common.inlining.InliningPhase;
import jdk.graal.compiler.phases.common.inlining.policy.GreedyInliningPolicy;
import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.collections.EconomicSet;

public class HotSpotStringBuilderOptimizationPhase extends StringBuilderOptimizationPhase {

    public HotSpotStringBuilderOptimizationPhase(GraalHotSpotVMConfig config) {
        // The lambda captures the VM config, which reaches HotSpotDefaultInliningProvider only on
        // the priority path.
        super((graph, invokes, existingInvokes) -> createRemainingInvokeInliningPhase(config, graph, invokes, existingInvokes));
    }

    private static AbstractInliningPhase createRemainingInvokeInliningPhase(GraalHotSpotVMConfig config, StructuredGraph graph, List<Invoke> invokes, EconomicSet<Invoke> existingInvokes) {
        if (!PriorityInliningPhase.Options.UsePriorityInlining.getValue(graph.getOptions())) {
            // The invokes are copied into a new LinkedList before they are handed to the greedy
            // phase.
            return new InliningPhase(new GreedyInliningPolicy(null), CanonicalizerPhase.create(), new LinkedList<>(invokes), graph.getOptions()) {
                @Override
                protected boolean isForceInlinedTarget(ResolvedJavaMethod targetMethod, Invoke invoke) {
                    return isSubjectToForceInlineVerification(existingInvokes, invoke) && super.isForceInlinedTarget(targetMethod, invoke);
                }
            };
        }
        return new PriorityInliningPhase(CanonicalizerPhase.create(), graph.getOptions(), new HotSpotDefaultInliningProvider(config) {
            @Override
            public List<Invoke> rootInvokeAllowed(StructuredGraph rootGraph) {
                // The allow list belongs to the graph the factory was called for, so any other
                // root graph fails this guarantee.
                GraalError.guarantee(rootGraph == graph, "Invoke allow list can only be used for the root graph.");
                return invokes;
            }
        }) {
            @Override
            protected boolean isForceInlinedTarget(ResolvedJavaMethod targetMethod, Invoke invoke) {
                return isSubjectToForceInlineVerification(existingInvokes, invoke) && super.isForceInlinedTarget(targetMethod, invoke);
            }
        };
    }

}
