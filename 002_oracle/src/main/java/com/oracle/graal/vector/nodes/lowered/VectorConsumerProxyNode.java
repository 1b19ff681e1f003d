/*
 * A floating node that passes one value through under its own stamp, so that the value can serve
 * as either an association input or a value input. Canonicalization removes the proxy as soon as
 * the wrapped value itself may be used as an association, and stamp inference keeps the proxy's
 * stamp in step with that value.
 */
package com.oracle.graal.vector.nodes.lowered;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;

@NodeInfo(allowedUsageTypes = {InputType.Association, InputType.Value}, cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public final class VectorConsumerProxyNode extends FloatingNode implements Canonicalizable {

    public VectorConsumerProxyNode(ValueNode value) {
        super(TYPE, value.stamp(NodeView.DEFAULT));
        this.value = value;
    }

    public static final NodeClass<VectorConsumerProxyNode> TYPE = NodeClass.create(VectorConsumerProxyNode.class);
    // The Unchecked input type lets any node be wrapped, whatever usage types that node itself
    // allows.
    @Input(InputType.Unchecked) ValueNode value;

    public Node canonical(CanonicalizerTool tool) {
        // The proxy is replaced by its value once that value may be used as an association
        return value.isAllowedUsageType(InputType.Association) ? value : this;
    }

    @Override
    public boolean inferStamp() {
        // Re-reads the wrapped value's stamp and reports whether the proxy's stamp changed.
        return updateStamp(value.stamp(NodeView.DEFAULT));
    }

    @NodeIntrinsic
    public static native PartialVectorConsumerNode.Consumer consumer(ConsumerParameter consumer);

    // Marker type for the argument of the consumer intrinsic.
    public interface ConsumerParameter {
    }

}
