/*
 * A floating proxy wraps a value so it can be passed where a consumer association is expected, and
 * disappears once the wrapped value itself may be used that way. The proxy copies its input's
 * stamp and keeps it in step through inferStamp. It may itself be used as an association or as a
 * value.
 */
package com.oracle.graal.vector.nodes.lowered;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;

/**
 * Proxy for a consumer value; it folds into its input once that input may be used as an
 * association.
 */
@NodeInfo(allowedUsageTypes = {InputType.Association, InputType.Value}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public final class VectorConsumerProxyNode extends FloatingNode implements Canonicalizable {
    public static final NodeClass<VectorConsumerProxyNode> TYPE = NodeClass.create(VectorConsumerProxyNode.class);

    // An Unchecked input, because the wrapped node need not allow association usage yet; the proxy
    // supplies that usage type until it folds.
    @Input(InputType.Unchecked) ValueNode association;

    public VectorConsumerProxyNode(ValueNode association) {
        super(TYPE, association.stamp(NodeView.DEFAULT));
        this.association = association;
    }

    @Override
    public Node canonical(CanonicalizerTool tool) {
        // Canonicalization replaces the proxy by its input as soon as the input allows Association
        // usage; until then the proxy stays in place.
        return association.isAllowedUsageType(InputType.Association) ? association : this;
    }

    @Override
    public boolean inferStamp() {
        // Copies the input's current stamp and returns true only if the proxy's stamp changed.
        return this.updateStamp(association.stamp(NodeView.DEFAULT));
    }

    // ConsumerProxyIntrinsicPlugin replaces calls to this method during graph building with a
    // proxy around p.
    @NodeIntrinsic
    public static native PartialVectorConsumerNode.Consumer consumer(ConsumerParameter p);

    /**
     * Marker type for the argument of {@link #consumer}.
     */
    public interface ConsumerParameter {
    }
}
