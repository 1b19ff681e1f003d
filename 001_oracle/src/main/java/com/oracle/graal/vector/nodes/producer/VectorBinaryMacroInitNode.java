/*
 * Abstract vector node that holds one scalar starting value, which subclasses expand through
 * simdify. Both constructors derive the vector stamp from that value's stamp with its restrictions
 * removed, so the node's type does not depend on range facts about the single value.
 */
package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.AbstractVectorNode;
import com.oracle.graal.vector.nodes.SimdifyableVectorProducer;
import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public abstract class VectorBinaryMacroInitNode extends AbstractVectorNode implements SimdifyableVectorProducer {
    public static final NodeClass<VectorBinaryMacroInitNode> TYPE = NodeClass.create(VectorBinaryMacroInitNode.class);

    /**
     * The scalar seed value, declared as a graph input so it is tracked with the node's edges.
     */
    @Node.Input
    ValueNode initialElement;

    /**
     * For subclasses, which pass their own NodeClass in place of TYPE.
     */
    protected VectorBinaryMacroInitNode(NodeClass<? extends AbstractVectorNode> c, ValueNode initialElement) {
        super(c, new VectorStamp(initialElement.stamp(NodeView.DEFAULT).unrestricted()));
        this.initialElement = initialElement;
    }

    public VectorBinaryMacroInitNode(ValueNode initialElement) {
        super(TYPE, new VectorStamp(initialElement.stamp(NodeView.DEFAULT).unrestricted()));
        this.initialElement = initialElement;
    }
}
