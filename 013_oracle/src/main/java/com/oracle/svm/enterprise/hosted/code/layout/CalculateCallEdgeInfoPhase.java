/*
 * Records, for the method whose graph is compiled, which other methods it calls directly, and
 * stores that as a callee-to-count map in `CallEdgeInfoSupport` under the caller. Every count is
 * 1, so the map tells which callees exist, not how often they are called. Self-calls and delayed
 * targets are left out, and the phase only runs after final partial escape analysis.
 */
package com.oracle.svm.enterprise.hosted.code.layout;

import com.oracle.svm.hosted.meta.HostedMethod;

import java.util.Optional;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;

public class CalculateCallEdgeInfoPhase extends BasePhase<CoreProviders> {
    final CallEdgeInfoSupport callEdgeInfoSupport;

    public CalculateCallEdgeInfoPhase(CallEdgeInfoSupport callEdgeInfoSupport) {
        this.callEdgeInfoSupport = callEdgeInfoSupport;
    }

    /**
     * The phase is not applicable until the graph carries the `FINAL_PARTIAL_ESCAPE` stage flag.
     */
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FINAL_PARTIAL_ESCAPE, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        HostedMethod thisMethod = (HostedMethod) graph.method();
        // Each caller may be recorded only once; compiling the same method a second time with
        // assertions enabled fails here.
        assert callEdgeInfoSupport.callerNotPresent(thisMethod) : "CalculateCallEdgeInfoPhase: Caller-callee count should not be overwritten: double entry for " + thisMethod;
        // callee -> count
        EconomicMap<HostedMethod, Long> calleesCount = EconomicMap.create(Equivalence.IDENTITY);
        for (Node node : graph.getNodes()) {
            HostedMethod callee = getCallee(node);
            if (callee != null && !callee.equals(thisMethod)) {
                // Repeated calls to one callee keep the value 1: three invokes of B yield the
                // single entry B → 1.
                calleesCount.put(callee, 1L);
            }
        }
        callEdgeInfoSupport.setCallEdgeMap(thisMethod, calleesCount);
    }

    private static HostedMethod getCallee(Node node) {
        if (node instanceof Invoke && ((Invoke) node).getInvokeKind().isDirect()) {
            // only direct calls are considered
            HostedMethod targetMethod = (HostedMethod) ((Invoke) node).getTargetMethod();
            // Targets whose wrapped method reports `isDelayed()` are excluded, as are null
            // targets.
            if (targetMethod != null && !targetMethod.wrapped.isDelayed()) {
                return targetMethod;
            }
        }
        return null;
    }
}
