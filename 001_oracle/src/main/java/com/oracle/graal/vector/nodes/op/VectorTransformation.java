/*
 * Joins SimplifiableVectorNode with VectorOperation and requires createCopy, which rebuilds the
 * node with a given successor and inputs.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.SimplifiableVectorNode;

import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.ValueNode;

public interface VectorTransformation extends SimplifiableVectorNode, VectorOperation {
    VectorTransformation createCopy(FixedNode next, ValueNode... inputs);
}
