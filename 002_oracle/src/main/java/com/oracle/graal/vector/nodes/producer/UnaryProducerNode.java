/*
 * Abstract base for vector producer nodes that read one scalar input. Each constructor builds the
 * vector stamp from the input's unrestricted stamp, and subclasses decide through valueAt how that
 * input is spread across a given number of lanes.
 */
package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.VectorElementSource;
import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.type.VectorStamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public abstract class UnaryProducerNode extends VectorNode implements VectorElementSource {

    public static final NodeClass<UnaryProducerNode> TYPE = NodeClass.create(UnaryProducerNode.class);

    /**
     * Subclasses read this field directly when they build lane values.
     */
    @Input ValueNode input;

    /**
     * Subclasses pass their own NodeClass here, so the graph sees the concrete node type.
     */
    protected UnaryProducerNode(NodeClass<? extends VectorNode> c, ValueNode input) {
        super(c, new VectorStamp(input.stamp(NodeView.DEFAULT).unrestricted()));
        this.input = input;
    }

    public UnaryProducerNode(ValueNode input) {
        super(TYPE, new VectorStamp(input.stamp(NodeView.DEFAULT).unrestricted()));
        this.input = input;
    }
}
