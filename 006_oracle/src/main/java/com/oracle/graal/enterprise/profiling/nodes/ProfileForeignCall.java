/*
 * Fixed node carrying a receiver value that, at lowering, is swapped for a foreign call built by
 * the profiling point factory. It holds the frame state of its position. Canonicalization always
 * keeps it as it is and escape analysis leaves it untouched, so it lasts until lowering.
 */
package com.oracle.graal.enterprise.profiling.nodes;

import org.graalvm.compiler.core.common.spi.ForeignCallsProvider;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.AbstractStateSplit;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;
import org.graalvm.compiler.nodes.spi.Lowerable;
import org.graalvm.compiler.nodes.spi.LoweringTool;
import org.graalvm.compiler.nodes.spi.Virtualizable;
import org.graalvm.compiler.nodes.spi.VirtualizerTool;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public final class ProfileForeignCall extends AbstractStateSplit implements Canonicalizable, Lowerable, Virtualizable {

    private static final NodeClass<ProfileForeignCall> TYPE = NodeClass.create(ProfileForeignCall.class);

    @Input ValueNode receiver;
    private final ProfilingPointFactory points;
    private final ForeignCallsProvider foreignCalls;

    public ProfileForeignCall(ValueNode value, ProfilingPointFactory points, ForeignCallsProvider foreignCalls) {
        super(TYPE, StampFactory.forVoid());
        this.receiver = value;
        this.points = points;
        this.foreignCalls = foreignCalls;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        return this;
    }

    @Override
    public void lower(LoweringTool tool) {
        // A frame state is required because it is moved onto the new foreign call.
        assert stateAfter() != null;
        ForeignCallNode foreignCall = points.newForeignCall(graph(), receiver, foreignCalls);
        // When the factory returns null, no call is made and this node is left in the graph.
        if (foreignCall != null) {
            foreignCall.setStateAfter(stateAfter());
            graph().replaceFixedWithFixed(this, foreignCall);
        }
    }

    @Override
    public void virtualize(VirtualizerTool tool) {
        // Nothing to virtualize.
    }
}
