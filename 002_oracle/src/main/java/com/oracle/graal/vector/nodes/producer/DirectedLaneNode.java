package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.simd.LaneExtractNode;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.spi.NodeWithIdentity;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.loop.InductionVariable.Direction;

/**
 * A producer node whose lanes follow the direction of iteration: for downward iteration the lanes
 * are reversed.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class DirectedLaneNode extends UnaryProducerNode implements NodeWithIdentity {

    public static final NodeClass<DirectedLaneNode> TYPE = NodeClass.create(DirectedLaneNode.class);
    private final Direction direction;

    public DirectedLaneNode(ValueNode node, Direction direction) {
        super(TYPE, node);
        this.direction = direction;
    }

    @Override
    public ValueNode valueAt(int lanes, Integer offset) {
        // A single lane needs no extraction or reordering, so the input itself is returned.
        if (lanes == 1) {
            return input;
        }
        ValueNode extracted = (ValueNode) graph().unique(new LaneExtractNode(input, lanes));
        // Downward iteration reverses the lane order. With 4 lanes the indices are [3, 2, 1, 0], so
        // lane 0 reads the highest extracted lane.
        if (direction == Direction.Down) {
            int[] indices = new int[lanes];
            for (int i = 0, k = lanes - 1; i < lanes; i++, k--) {
                indices[i] = k;
            }
            return (ValueNode) graph().unique(new ShuffleNode(extracted, indices));
        } else {
            return extracted;
        }
    }
}
