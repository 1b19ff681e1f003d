package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.simd.LaneExtractNode;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * A producer node that yields its input for a single lane and a {@link LaneExtractNode} of it
 * otherwise.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class LaneSelectNode extends UnaryProducerNode {
    public static final NodeClass<LaneSelectNode> TYPE = NodeClass.create(LaneSelectNode.class);

    public LaneSelectNode(ValueNode node) {
        super(TYPE, node);
    }

    @Override
    public ValueNode valueAt(int lanes, Integer offset) {
        // With one lane the input already is the value, so no LaneExtractNode is built.
        if (lanes == 1) {
            return input;
        }
        // unique lets repeated requests with the same input and lane count share one extract node.
        return (ValueNode) graph().unique(new LaneExtractNode(input, lanes));
    }
}
