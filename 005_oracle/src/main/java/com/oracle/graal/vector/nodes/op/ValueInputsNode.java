package com.oracle.graal.vector.nodes.op;

import java.util.List;

import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValueNodeInterface;

/**
 * A node with value inputs.
 */
public interface ValueInputsNode extends ValueNodeInterface {
    /**
     * Returns a list of all value inputs of this vector node.
     *
     * @return the value inputs of this node.
     */
    List<? extends ValueNode> getInputs();
}
