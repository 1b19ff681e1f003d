/*
 * Vector operation over any number of operands that can rebuild itself from new ones.
 */
package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.VectorLowerable;

import jdk.graal.compiler.nodes.ValueNode;

public interface VectorNaryOp extends VectorLowerable, VectorNodeInputs {
    VectorNaryOp withOperands(ValueNode... operands);
}
