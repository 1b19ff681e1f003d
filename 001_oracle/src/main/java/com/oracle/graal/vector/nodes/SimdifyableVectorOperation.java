/*
 * Vector operation that can build a SIMD value node from argument nodes for a given vector
 * architecture.
 */
package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.nodes.op.VectorOperation;

import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.vector.architecture.VectorArchitecture;

public interface SimdifyableVectorOperation extends VectorOperation {
    ValueNode simdify(VectorArchitecture architecture, ValueNode... args);
}
