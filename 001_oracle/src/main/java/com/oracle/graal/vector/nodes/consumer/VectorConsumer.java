/*
 * Contract for fixed-position vector operations that expose a length node, report a maximum vector
 * length for a given architecture and accept a tree simplifier.
 */
package com.oracle.graal.vector.nodes.consumer;

import com.oracle.graal.vector.nodes.SimplifiableVectorNode;
import com.oracle.graal.vector.nodes.op.VectorOperation;

import jdk.graal.compiler.nodes.FixedWithNextNodeInterface;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.vector.architecture.VectorArchitecture;

public interface VectorConsumer extends VectorOperation, FixedWithNextNodeInterface {
    ValueNode getLength();

    int getMaxVectorLength(VectorArchitecture vectorArchitecture);

    void simplifyTree(SimplifiableVectorNode.VectorSimplifier vectorSimplifier);

    /**
     * Implementations allow unrolling unless they override this to return false.
     */
    default boolean allowUnrolling() {
        return true;
    }
}
