package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.VectorLowering;
import com.oracle.graal.vector.nodes.op.VectorNodeInputs;

import jdk.graal.compiler.nodes.FixedWithNextNodeInterface;
import jdk.graal.compiler.nodes.ValueNode;

/**
 * Fixed vector node with a length that reports its lane count for an architecture and lowers
 * itself with a lowering context.
 */
public interface VectorSplittableNode extends VectorNodeInputs, FixedWithNextNodeInterface {

    /**
     * The length is a graph value and may be non-constant, while getLaneCount returns a plain int
     * for one architecture.
     */
    ValueNode getLength();

    int getLaneCount(VectorArchitecture arch);

    void lowerWith(VectorLowering.LoweringContext c);

    /**
     * Returns true unless an implementation overrides it.
     */
    default boolean isLowerable() {
        return true;
    }
}
