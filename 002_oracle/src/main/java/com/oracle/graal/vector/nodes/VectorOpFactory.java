package com.oracle.graal.vector.nodes;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.nodes.op.VectorNodeInputs;

import jdk.graal.compiler.nodes.ValueNode;

/**
 * Creates vector operation nodes.
 */
public interface VectorOpFactory extends VectorNodeInputs {

    /**
     * Creates the value node.
     *
     * @param architecture the vector architecture
     * @param inputs nodes to serve as inputs
     * @return a new value node
     */
    ValueNode create(VectorArchitecture architecture, ValueNode... inputs);
}
