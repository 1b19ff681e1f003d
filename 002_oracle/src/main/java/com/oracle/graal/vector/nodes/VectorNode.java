package com.oracle.graal.vector.nodes;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.vector.nodes.type.VectorStamp;

import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.extended.GuardingNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

/**
 * Base class for floating nodes that operate on vectors.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, //
                cyclesRationale = "We cannot argue about vector nodes statically.", //
                size = NodeSize.SIZE_UNKNOWN, //
                sizeRationale = "We cannot argue about vector nodes statically.")
public abstract class VectorNode extends FloatingNode implements VectorValueNode {

    public static final NodeClass<VectorNode> TYPE = NodeClass.create(VectorNode.class);

    protected VectorNode(NodeClass<? extends VectorNode> c, Stamp s) {
        super(c, s);
    }

    @Override
    public VectorStamp vectorStamp() {
        // Throws ClassCastException if the stamp is not a VectorStamp, for example a SimdStamp.
        return (VectorStamp) this.stamp(NodeView.DEFAULT);
    }

    /**
     * Shifts the values in a vector without a guard.
     *
     * @param vector input vector
     * @param shiftAmount shift amount
     * @param constantReflection constant reflection provider
     * @return shifted vector
     */
    public static VectorValueNode shift(VectorValueNode vector, ValueNode shiftAmount, ConstantReflectionProvider constantReflection) {
        // A null guard marks the shift as unguarded. It is passed through unchanged.
        return shift(vector, shiftAmount, null, constantReflection);
    }

    /**
     * Shifts the values in a vector using a guard.
     *
     * @param vector input vector
     * @param shiftAmount shift amount
     * @param guard guarding condition
     * @param constantReflection constant reflection provider
     * @return shifted vector
     */
    public static VectorValueNode shift(VectorValueNode vector, ValueNode shiftAmount, GuardingNode guard, ConstantReflectionProvider constantReflection) {
        // This is only checked with assertions enabled. Without them, a non-shiftable node fails
        // with ClassCastException on the cast below.
        assert vector instanceof ShiftableVectorNode : "trying to shift non-shiftable vector node " + vector;
        return ((ShiftableVectorNode) vector).shift(shiftAmount, guard, constantReflection);
    }

    /**
     * Shifts a list of vectors.
     *
     * @param vectors vectors
     * @param shiftAmount shift amount
     * @param guard guarding condition
     * @param constantReflection constant reflection provider
     * @return shifted vectors
     */
    public static List<ValueNode> shiftAll(List<? extends ValueNode> vectors, ValueNode shiftAmount, GuardingNode guard, ConstantReflectionProvider constantReflection) {
        // The result has one shifted node per input, in input order. An empty list yields an empty
        // list.
        List<ValueNode> vectorsShifted = new ArrayList<>(vectors.size());
        for (ValueNode vector : vectors) {
            // Each element must implement VectorValueNode or the cast throws. asNode turns the
            // interface result back into a graph node.
            vectorsShifted.add(shift((VectorValueNode) vector, shiftAmount, guard, constantReflection).asNode());
        }
        return vectorsShifted;
    }
}
