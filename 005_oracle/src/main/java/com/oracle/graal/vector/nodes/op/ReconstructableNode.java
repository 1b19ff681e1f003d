package com.oracle.graal.vector.nodes.op;

import com.oracle.graal.vector.nodes.VectorNodeFactoryBase;

import org.graalvm.compiler.nodes.ValueNode;

/**
 * A node that can be rebuilt around replacement value inputs, keeping its other state; the
 * implementations shown expect as many inputs as getInputs returns.
 */
public interface ReconstructableNode extends VectorNodeFactoryBase, ValueInputsNode {

    /**
     * Returns a node of this node class with the new input values.
     *
     * @param inputs the new inputs.
     * @return a new node of this node class with the new inputs.
     */
    ReconstructableNode copyWithInputs(ValueNode... inputs);
}
