/*
 * Builds an initial vector from one scalar. simdify returns the scalar itself for a single lane
 * and otherwise broadcasts it across length lanes. When the loop stride runs upward, the lane
 * order is also reversed with a permutation node.
 */
package com.oracle.graal.vector.nodes.producer;

import com.oracle.graal.vector.nodes.simd.SimdFromScalarNode;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.graph.spi.NodeWithIdentity;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.loop.InductionVariable;
import jdk.graal.compiler.vector.nodes.simd.SimdPermuteNode;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class VectorHashInitNode extends VectorBinaryMacroInitNode implements NodeWithIdentity {
    public static final NodeClass<VectorHashInitNode> TYPE = NodeClass.create(VectorHashInitNode.class);
    /**
     * Direction of the loop's induction variable, fixed at construction; only Up causes the lane
     * reversal.
     */
    private final InductionVariable.Direction strideDirection;

    public VectorHashInitNode(ValueNode initialElement, InductionVariable.Direction strideDirection) {
        super(TYPE, initialElement);
        this.strideDirection = strideDirection;
    }

    @Override
    public ValueNode simdify(int length, InductionVariable.Direction consumerDirection) {
        // A single lane needs no vector node, so the scalar input itself is returned.
        if (length == 1) {
            return initialElement;
        }

        // unique reuses an equal node already in the graph instead of adding a second copy.
        ValueNode init = graph().unique(new SimdFromScalarNode(initialElement, length));
        if (strideDirection == InductionVariable.Direction.Up) {
            // insert permutation from value to inverse index
            // e.g. 0,1,2,3 -> 3,2,1,0
            int[] permute = new int[length];
            // forward permutation is inverse permutation
            for (int i = 0, j = length - 1; i < length; i++, j--) {
                permute[i] = j;
            }
            init = graph().unique(new SimdPermuteNode(init, permute));
        }
        return init;
    }
}
